// Stand-in for the translation tool's base of translation checks: reports translatable strings of an object that
// lack a stored translation in the interface languages of a translating project.
package com.e1c.langtool.v8.dt.check;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com.e1c.g5.v8.dt.check.ICheckParameters;
import com.e1c.g5.v8.dt.check.components.BasicCheck;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.ContextStorage;
import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;
import com.google.inject.Inject;

/**
 * Base of the checks that every translatable string has a translation in each interface language of its project.
 * Subclasses are created by Guice, which fills the fields.
 */
public abstract class AbstractTranslationValidator
    extends BasicCheck
{
    @Inject
    protected IResourceLookup resourceLookup;

    @Inject
    protected ITranslatingProjectManager projectManager;

    @Inject
    protected ITranslationFeatureKeyProvider featureKeyProvider;

    @Inject
    protected IFeatureSettingsService featureSettingsService;

    @Inject
    protected ITranslationStorageManager storageManager;

    @Inject
    protected IComputedNameService computedNameService;

    /**
     * Nothing to configure; subclasses add their own configuration.
     */
    @Override
    protected void configureCheck(CheckConfigurer builder)
    {
    }

    /**
     * For each contributed translatable string feature of the object's class that has a value and that no contributed
     * provider computes, reports through {@link #addNoTranslationMessage} the interface languages of the object's
     * translating project that have no translation of it. The value of a multi-language string map is its
     * default-language text. A language has a translation when the map holds a non-blank text for it, or the
     * project's edited storage does under the feature key or under the context key (feature key, value). Objects
     * outside a translating project give no issue.
     */
    protected void checkTranslation(EObject object, ResultAcceptor resultAcceptor, ICheckParameters parameters,
        IProgressMonitor monitor)
    {
        IProject project = resourceLookup.getProject(object);
        if (project == null)
            return;
        ITranslatingProject translatingProject = projectManager.getProject(project);
        if (translatingProject == null || !translatingProject.isTranslating())
            return;
        List<TranslateLanguage> languages = translatingProject.getInterfaceLanguages();
        Storage storage = storageManager.getStorage(project);
        for (EFeatureSettings settings : featureSettingsService.getFeatureSettings(object.eClass()))
        {
            if (monitor != null && monitor.isCanceled())
                return;
            if (computedNameService.isComputedString(object, settings))
                continue;
            Object featureValue = object.eGet(settings.getEFeature());
            Map<?, ?> localStrings = featureValue instanceof EMap<?, ?> map ? map.map() : null;
            String value = localStrings != null
                ? asString(localStrings.get(translatingProject.getDefaultLanguage().getLanguageCode()))
                : asString(featureValue);
            if (value == null || value.isBlank())
                continue;
            FeatureKey key = featureKeyProvider.getFeatureKey(object, settings);
            if (key == null)
                continue;
            ContextTranslationKey contextKey = new ContextTranslationKeyImpl(null, key, settings, value);
            List<String> missing = new ArrayList<>();
            for (TranslateLanguage language : languages)
            {
                boolean translated = localStrings != null
                    && isNotBlank(asString(localStrings.get(language.getLanguageCode())));
                translated = translated || isNotBlank(storage.getTranslation(key, language));
                translated = translated || storage instanceof ContextStorage contextStorage
                    && isNotBlank(contextStorage.getTranslation(contextKey, language));
                if (!translated)
                    missing.add(language.getName());
            }
            if (!missing.isEmpty())
                addNoTranslationMessage(object, resultAcceptor, value, key, settings, missing);
        }
    }

    private static String asString(Object value)
    {
        return value instanceof String text ? text : null;
    }

    private static boolean isNotBlank(String text)
    {
        return text != null && !text.isBlank();
    }

    /**
     * Reports that the value has no translation in the given languages, on the object and on the feature that
     * {@link #getMessageFeature(FeatureSettings)} gives. An empty language list leaves the languages out of the
     * message.
     */
    protected void addNoTranslationMessage(EObject object, ResultAcceptor resultAcceptor, String value,
        FeatureKey key, FeatureSettings featureSettings, Collection<String> languages)
    {
        String message = languages.isEmpty()
            ? MessageFormat.format("No translation of \"{0}\" ({1})", value, key) //$NON-NLS-1$
            : MessageFormat.format("No translation of \"{0}\" ({1}) in: {2}", value, key, //$NON-NLS-1$
                String.join(", ", languages)); //$NON-NLS-1$
        resultAcceptor.addIssue(object, message, getMessageFeature(featureSettings));
    }

    /**
     * @return the feature an issue about the settings is attached to: the settings' EMF feature, or {@code null}
     */
    protected EStructuralFeature getMessageFeature(FeatureSettings featureSettings)
    {
        return featureSettings instanceof EFeatureSettings eSettings ? eSettings.getEFeature() : null;
    }
}
