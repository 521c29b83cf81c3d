// Stand-in for the translation tool's service that translates a computed string through the contributed providers.
package com.e1c.langtool.v8.dt.translator;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;

/**
 * Computes translated strings through the contributed {@link IComputedStringFeatureTranslationProvider}s.
 */
public interface IComputedNameTranslationService
{
    /**
     * @return whether a contributed translation provider that supports the object says the string is computed
     */
    boolean isComputedString(EObject object, EFeatureSettings stringFeature);

    /**
     * @return the translation computed by the first contributed provider that supports the object and says the string
     *     is computed, or {@code null} when none does (or it gives none)
     */
    String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language);
}
