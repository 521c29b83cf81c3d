// Stand-in for the translation tool's translation provider of a translated project.
package com.e1c.langtool.v8.dt.translator;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.platform.ITranslatedV8Project;

/**
 * Gives the translations of a source project's strings for a translated project.
 */
public interface IProjectTranslationProvider
{
    /**
     * @return the translation of the object's string feature: computed by the first contributed provider that
     *     supports the object and says the string is computed, else read from the storage under the object's feature
     *     key; {@code null} when there is none
     */
    String getTranslation(EObject object, EFeatureSettings settings, TranslateLanguage language);

    /**
     * @return the translation stored under the context key, or {@code null}
     */
    String getTranslation(EObject object, ContextTranslationKey key, TranslateLanguage language);

    /**
     * @return {@link #getTranslation(EObject, EFeatureSettings, TranslateLanguage)} as an optional
     */
    Optional<String> getOptionalTranslation(EObject object, EFeatureSettings settings, TranslateLanguage language);

    /**
     * @return {@link #getTranslation(EObject, ContextTranslationKey, TranslateLanguage)} as an optional
     */
    Optional<String> getOptionalTranslation(EObject object, ContextTranslationKey key, TranslateLanguage language);

    /**
     * @return the translated project
     */
    ITranslatedV8Project getProject();

    /**
     * @return this provider's cache of the given type, created on first use with its no-argument constructor
     */
    <T> T getCache(Class<T> type);
}
