// Stand-in for the translation tool's copier of a top object into a translated project: an EMF copier that writes
// every contributed translatable string's translation into the copy.
package com.e1c.langtool.v8.dt.sync;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com._1c.g5.v8.bm.core.IBmNamespace;
import com._1c.g5.v8.bm.core.IBmPlatformTransaction;
import com._1c.g5.v8.dt.platform.version.Version;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

/**
 * Copies a top object of the source project for the translated project. After EMF copies a single-valued string
 * attribute that is a contributed translatable feature of its class, the copy gets the translation in the translated
 * project's default language (computed by a contributed provider or read from the storage, as the translation
 * provider decides); without a translation the source value stays. A contributed multi-language string map (language
 * code to text) keeps only the languages of {@link #getLanguageCodes()} and takes each non-empty translation: the one
 * stored under its context key (feature key, source default-language text), else the one the translation
 * provider gives for the feature.
 * Created with {@code new} by a synchronizer, then member-injected.
 */
public abstract class BmObjectCopier
    extends EcoreUtil.Copier
{
    private static final long serialVersionUID = 1L;

    protected final transient IProjectTranslationProvider translationProvider;

    @Inject
    private transient IFeatureSettingsService featureSettingsService;

    @Inject
    private transient ITranslationFeatureKeyProvider featureKeyProvider;

    private final transient EObject sourceTopObject;

    private final transient IBmNamespace translatedTopObjectNamespace;

    public BmObjectCopier(IProject sourceProject, IBmPlatformTransaction sourceRootTransaction,
        EObject sourceTopObject, IProjectTranslationProvider translationProvider,
        IBmNamespace translatedTopObjectNamespace, Version sourceIbVersion)
    {
        this.sourceTopObject = sourceTopObject;
        this.translationProvider = translationProvider;
        this.translatedTopObjectNamespace = translatedTopObjectNamespace;
    }

    /**
     * Copies the source top object with everything it contains, then its references.
     *
     * @return the copy
     */
    public EObject copyTopObject()
    {
        EObject copy = copy(sourceTopObject);
        copyReferences();
        return copy;
    }

    @Override
    protected void copyAttribute(EAttribute eAttribute, EObject eObject, EObject copyEObject)
    {
        super.copyAttribute(eAttribute, eObject, copyEObject);
        if (eAttribute.isMany() || eAttribute.getEAttributeType().getInstanceClass() != String.class
            || !eObject.eIsSet(eAttribute))
            return;
        EFeatureSettings settings = getSettings(eObject, eAttribute);
        if (settings == null)
            return;
        String translation = translationProvider.getTranslation(eObject, settings,
            translationProvider.getProject().getDefaultLanguage());
        if (translation != null && !translation.isEmpty())
            copyEObject.eSet(eAttribute, translation);
    }

    @Override
    protected void copyContainment(EReference eReference, EObject eObject, EObject copyEObject)
    {
        super.copyContainment(eReference, eObject, copyEObject);
        if (!eReference.isMany() || !(copyEObject.eGet(eReference) instanceof EMap<?, ?>))
            return;
        EFeatureSettings settings = getSettings(eObject, eReference);
        if (settings == null)
            return;
        @SuppressWarnings("unchecked")
        EMap<Object, Object> map = (EMap<Object, Object>)copyEObject.eGet(eReference);
        Collection<String> codes = getLanguageCodes();
        map.removeIf(entry -> !codes.contains(String.valueOf(entry.getKey())));

        Object sourceText = ((EMap<?, ?>)eObject.eGet(eReference))
            .get(translationProvider.getProject().getSourceProject().getDefaultLanguage().getLanguageCode());
        ContextTranslationKey contextKey = new ContextTranslationKeyImpl(null,
            featureKeyProvider.getFeatureKey(eObject, settings), settings, sourceText instanceof String text ? text : null);
        for (TranslateLanguage language : getLanguages())
        {
            String translation = translationProvider.getTranslation(eObject, contextKey, language);
            if (translation == null || translation.isEmpty())
                translation = translationProvider.getTranslation(eObject, settings, language);
            if (translation != null && !translation.isEmpty())
                map.put(language.getLanguageCode(), translation);
        }
    }

    /**
     * @return the FQN of the copy in the translated project
     */
    protected abstract String getTranslatedTopObjectFqn();

    /**
     * @return the codes of the translated project's languages: its default language and its interface languages
     */
    protected Collection<String> getLanguageCodes()
    {
        Set<String> codes = new LinkedHashSet<>();
        getLanguages().forEach(language -> codes.add(language.getLanguageCode()));
        return codes;
    }

    private List<TranslateLanguage> getLanguages()
    {
        Set<TranslateLanguage> languages = new LinkedHashSet<>();
        languages.add(translationProvider.getProject().getDefaultLanguage());
        languages.addAll(translationProvider.getProject().getInterfaceLanguages());
        return List.copyOf(languages);
    }

    private EFeatureSettings getSettings(EObject eObject, EStructuralFeature feature)
    {
        for (EFeatureSettings settings : featureSettingsService.getFeatureSettings(eObject.eClass()))
        {
            if (settings.getEFeature() == feature)
                return settings;
        }
        return null;
    }

    /**
     * @return the namespace of the translated project the copy goes to
     */
    public IBmNamespace getTranslatedTopObjectNamespace()
    {
        return translatedTopObjectNamespace;
    }
}
