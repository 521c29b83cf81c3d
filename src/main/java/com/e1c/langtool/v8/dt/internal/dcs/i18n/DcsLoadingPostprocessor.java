/*
 * Rewrites the user-facing strings of a data composition schema so that they carry translations
 * taken from a translation storage. doProcess receives objects together with their class and
 * dispatches three ways. Presentations, and settings parameter values whose parameter accepts a
 * LocalString, are turned into LocalString maps keyed by language code. String features of the
 * classes listed by ExpressionsField get their NStr calls rewritten through DcsNStrUtil, with
 * processNStr as the callback. In each path the text under defaultLanguageCode, combined with a
 * feature key, identifies the stored translation; every configured language then receives its
 * stored translation and, when enabled, empty languages are filled from a chain of fallback
 * languages.
 */
package com.e1c.langtool.v8.dt.internal.dcs.i18n;

import com._1c.g5.v8.dt.core.platform.V8ParametersStringParser;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionParameter;
import com._1c.g5.v8.dt.dcs.model.core.DcsFactory;
import com._1c.g5.v8.dt.dcs.model.core.DcsPackage;
import com._1c.g5.v8.dt.dcs.model.core.LocalString;
import com._1c.g5.v8.dt.dcs.model.core.Presentation;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.settings.SettingsParameterValue;
import com._1c.g5.v8.dt.dcs.parameters.DcsAvailableParameter;
import com._1c.g5.v8.dt.dcs.parameters.DcsAvailableParameters;
import com._1c.g5.v8.dt.dcs.parameters.DcsAvailableParametersService;
import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;
import com._1c.g5.v8.dt.dcs.parameters.appearance.AppearanceTemplateAppearanceParameters;
import com._1c.g5.v8.dt.dcs.parameters.appearance.DynamicListAppearanceParameters;
import com._1c.g5.v8.dt.dcs.parameters.appearance.FormAppearanceParameters;
import com._1c.g5.v8.dt.dcs.parameters.input.DcsInputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsChartGroupOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsChartOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsGroupOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsTableGroupOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsTableOutputParameters;
import com._1c.g5.v8.dt.dcs.path.DcsPathException;
import com._1c.g5.v8.dt.mcore.StringValue;
import com._1c.g5.v8.dt.mcore.TypeItem;
import com._1c.g5.v8.dt.mcore.Value;
import com._1c.g5.v8.dt.platform.version.IRuntimeVersionSupport;
import com._1c.g5.v8.dt.platform.version.Version;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.storage.ITranslationStorageProvider;
import com.e1c.langtool.v8.dt.TranslationProperties;
import com.e1c.langtool.v8.dt.dcs.DcsProcessor;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.impl.ExpressionsField;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DcsLoadingPostprocessor
extends DcsProcessor
{

    /**
     * Builds keys for presentations and LocalString parameter values; expression fields use
     * featureKeyComputer instead.
     */
    private final ITranslationFeatureKeyProvider featureKeyProvider;
    /**
     * Used only when building NStr translation keys, together with resourceFile.
     */
    private final URI resourceURI;
    private final IFile resourceFile;
    /**
     * Code under which the source text sits in LocalString content and in NStr parameters; it is
     * also passed when loading available parameters.
     */
    private final String defaultLanguageCode;
    /**
     * Target languages; their iteration order decides which empty languages are filled first, so
     * an earlier filled language can serve as fallback for a later one.
     */
    private final Collection<TranslateLanguage> languages;
    /**
     * Gives the stored translation for a context key and language; an empty result leaves the
     * existing text in place.
     */
    private final ITranslationStorageProvider.ContextStorage storage;
    /**
     * Switches fallback filling on or off and names each language's fallback language.
     */
    private final TranslationProperties properties;
    private final DcsExprFeatureKeyComputer2 featureKeyComputer;

    /**
     * Field-injected and not set by the constructor, so members must be injected before any
     * SettingsParameterValue is processed, because isLocalStringParameter calls it.
     */
    @Inject
    private IRuntimeVersionSupport runtimeVersionSupport;


    public DcsLoadingPostprocessor(ITranslationFeatureKeyProvider featureKeyProvider, DcsExprFeatureKeyComputer2 featureKeyComputer, DataCompositionSchema document, URI resourceURI, IFile resourceFile,
            String defaultLanguageCode, Collection<TranslateLanguage> languages, ITranslationStorageProvider.ContextStorage storage, TranslationProperties properties)
    {
        super(document);
        this.featureKeyProvider = featureKeyProvider;
        this.featureKeyComputer = featureKeyComputer;
        this.resourceURI = resourceURI;
        this.resourceFile = resourceFile;
        this.defaultLanguageCode = defaultLanguageCode;
        this.languages = languages;
        this.storage = storage;
        this.properties = properties;
    }

    /**
     * Matches on exact class equality, not instanceof, so the class token passed in decides the
     * branch; classes that are neither of the two named types nor supported by ExpressionsField
     * are ignored.
     */
    @Override
    protected <T extends EObject> void doProcess(T object, Class<T> clazz)
    {
        if (clazz.equals(Presentation.class))
        {
            doProcessInternal((Presentation)object);
        }
        else if (clazz.equals(SettingsParameterValue.class))
        {
            doProcessInternal((SettingsParameterValue)object);
        }
        else
        {
            Set<Class<?>> allSupportedClasses = ExpressionsField.getAllSupportedClasses();
            if (allSupportedClasses.contains(clazz))
            {
                processObjectFieldsWithNStr(object, clazz);
            }
        }
    }

    /**
     * Only a single StringValue of a parameter whose type includes LocalString is converted; an
     * empty list, several values or a non-string value are left untouched.
     */
    private void doProcessInternal(SettingsParameterValue parameterValue)
    {

        if (isLocalStringParameter(parameterValue.getParameter()))
        {
            EList<Value> values = parameterValue.getValues();
            if (values.size() == 1)
            {
                Value value = values.get(0);
                if (value instanceof StringValue)
                {
                    StringValue stringValue = (StringValue)value;
                    String stringValueContent = stringValue.getValue();

                    // Key and source text are taken from the StringValue before values.clear()
                    // removes it, so the LocalString that replaces it is looked up under the same
                    // text.
                    FeatureKey featureKey = featureKeyProvider.getFeatureKey(stringValue, DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT);
                    ContextTranslationKey contextKey = new ContextTranslationKeyImpl(resourceFile, featureKey,
                        DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT, stringValueContent);

                    LocalString localString = DcsFactory.eINSTANCE.createLocalString();

                    EMap<String, String> localStringContent = localString.getContent();
                    // Example: value "Report" with default code "en" becomes a LocalString
                    // {en=Report}, then stored translations add entries for the other languages.
                    localStringContent.put(defaultLanguageCode, stringValueContent);
                    values.clear();
                    values.add(localString);

                    fillStringsWithTranslations(contextKey, localStringContent);
                }
            }
        }

    }

    /**
     * True when any of the parameter-value classes lists a parameter with this name whose type
     * list contains a type named "LocalString"; set order does not matter because the first match
     * returns.
     */
    private boolean isLocalStringParameter(DataCompositionParameter parameter)
    {
        String parameterName = parameter.getValue();
        Version version = runtimeVersionSupport.getRuntimeVersion(parameter);
        for (Class<? extends DcsParameterValuesBase> clazz : PARAMETER_CREATORS_SET)
        {
            // Null when loading failed for this class, which simply skips it.
            DcsAvailableParameters availableParameters = getAvailableParameters(clazz, version);
            if (availableParameters != null)
            {
                DcsAvailableParameter availableParameter = availableParameters.getParameters().findItem(parameterName);
                if (availableParameter != null)
                {
                    EList<TypeItem> types = availableParameter.getType().getTypes();
                    for (TypeItem type : types)
                    {
                        if ("LocalString".equals(type.getName()))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads the available parameters of one parameter-value class for a runtime version; a
     * DcsPathException is logged and turned into null rather than stopping the scan.
     */
    private DcsAvailableParameters getAvailableParameters(Class<? extends DcsParameterValuesBase> clazz, Version version)
    {
        if (clazz != null)
        {
            try
            {
                DcsParameterValuesBase parameterValues = DcsAvailableParametersService.INSTANCE.loadParameterValues(null, clazz, version, defaultLanguageCode);
                return parameterValues.getAvailableParameters();
            }
            catch (DcsPathException e)
            {
                DcsPlugin.log(DcsPlugin.createErrorStatus(e.getMessage(), e));
            }
        }
        return null;
    }


    /**
     * Moves a plain presentation value into a LocalString under defaultLanguageCode and then fills
     * translations for it.
     */
    private void doProcessInternal(Presentation object)
    {
        String value = object.getValue();

        // No LocalString yet: create one, drop the plain value, and store that value under the
        // default code.
        if (object.getLocalValue() == null)
        {
            LocalString localString = DcsFactory.eINSTANCE.createLocalString();
            object.setLocalValue(localString);
            object.eUnset(DcsPackage.Literals.PRESENTATION__VALUE);

            EMap<String, String> localStringContent = localString.getContent();
            localStringContent.put(defaultLanguageCode, value);
        }
        else if (object.eIsSet(DcsPackage.Literals.PRESENTATION__VALUE))
        {
            // Both forms present: the plain value wins for the default language and is then unset,
            // so only the LocalString remains.
            object.eUnset(DcsPackage.Literals.PRESENTATION__VALUE);

            EMap<String, String> localStringContent = object.getLocalValue().getContent();
            localStringContent.put(defaultLanguageCode, value);
        }

        // Re-reads the default-language text so the key matches what the LocalString holds,
        // including when no plain value was set.
        if (object.getLocalValue().getContent().containsKey(defaultLanguageCode))
        {
            value = object.getLocalValue().getContent().get(defaultLanguageCode);
        }
        EMap<String, String> localStringContent = object.getLocalValue().getContent();
        // Example: value "Total", default "en", no local value: content becomes {en=Total}, the
        // key carries "Total", and a stored German "Summe" adds de=Summe.
        FeatureKey featureKey = featureKeyProvider.getFeatureKey(object, DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT);
        ContextTranslationKey contextKey = new ContextTranslationKeyImpl(resourceFile, featureKey,
            DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT, value);

        fillStringsWithTranslations(contextKey, localStringContent);
    }

    /**
     * Applies all stored translations first, then fallback filling, so a fallback can copy a
     * translation just stored.
     */
    private void fillStringsWithTranslations(ContextTranslationKey contextKey, EMap<String, String> localStringContent)
    {
        for (TranslateLanguage language : languages)
        {
            String translation = storage.getTranslation(contextKey, language);
            // Null or empty translations are skipped, keeping any text already present for that
            // language.
            if (StringUtils.isNotEmpty(translation))
            {
                // Writes only when the stored text differs from the current entry.
                if (!translation.equals(localStringContent.get(language.getLanguageCode())))
                {
                    localStringContent.put(language.getLanguageCode(), translation);
                }
            }
        }

        if (properties.fillEmptyInterfaceTranslation())
        {
            for (TranslateLanguage language : languages)
            {
                // A language counts as empty when its key is absent or maps to null or an empty
                // string.
                if (!localStringContent.containsKey(language.getLanguageCode())
                    || StringUtils.isNullOrEmpty(localStringContent.get(language.getLanguageCode())))
                {
                    fillupEmptyInterface(localStringContent, language);
                }
            }
        }
    }

    /**
     * For each set feature that ExpressionsField lists for the class, rewrites the NStr calls in
     * its expression with translations and writes the result back.
     */
    @SuppressWarnings("unchecked")
    private <T extends EObject> void processObjectFieldsWithNStr(EObject object, Class<T> clazz)
    {
        for (EFeatureSettings field : ExpressionsField.getFeatures(clazz))
        {
            EStructuralFeature structuralFeature = field.getEFeature();
            // Unset features are skipped, so defaults are not written into the object.
            if (!object.eIsSet(structuralFeature))
            {
                continue;
            }
            // The listed features are read as strings; the cast relies on ExpressionsField naming
            // only string-valued features.
            String expression = (String)object.eGet(structuralFeature);
            FeatureKey fieldFeatureKey = featureKeyComputer.computeFqn(object, field);
            String processedExpression = DcsNStrUtil.processExpressionWithNStr(fieldFeatureKey, expression, this::processNStr);
            // Written back even when no NStr was changed.
            object.eSet(structuralFeature, processedExpression);
        }
    }

    /**
     * Adds translations to one NStr parameter string and returns it re-formatted; text the parser
     * rejects is returned unchanged.
     */
    private String processNStr(FeatureKey fieldFeatureKey, String value)
    {
        V8ParametersStringParser parser = new V8ParametersStringParser(value);
        if (parser.getStatus().isOK())
        {
            Map<String, String> parameters = parser.getParameters();
            // The default-language text is the source for the lookup key, which also uses the
            // resource and the field's key.
            String sourceString = parameters.get(defaultLanguageCode);
            ContextTranslationKey contextKey = DcsNStrUtil.buildNStrContextTranslationKey(resourceFile, resourceURI, fieldFeatureKey, sourceString);

            // Same rules as fillStringsWithTranslations: non-empty stored translations overwrite
            // differing entries before any fallback filling.
            for (TranslateLanguage language : languages)
            {
                String translation = storage.getTranslation(contextKey, language);
                if (StringUtils.isNotEmpty(translation))
                {
                    if (!translation.equals(parameters.get(language.getLanguageCode())))
                    {
                        parameters.put(language.getLanguageCode(), translation);
                    }
                }
            }

            if (properties.fillEmptyInterfaceTranslation())
            {
                for (TranslateLanguage language : languages)
                {
                    if (!parameters.containsKey(language.getLanguageCode())
                        || StringUtils.isNullOrEmpty(parameters.get(language.getLanguageCode())))
                    {
                        fillupEmptyInterface(parameters, language);
                    }
                }
            }

            // Example: "en = 'Total'" with a stored German "Summe" yields parameters {en=Total,
            // de=Summe}, which DcsNStrUtil formats back into an NStr string.
            return DcsNStrUtil.formatNStr(parameters);
        }
        return value;
    }

    /**
     * Walks the fallback chain of a language and copies the first non-empty value found; if none
     * is found the entry stays as it was.
     */
    private void fillupEmptyInterface(EMap<String, String> values, TranslateLanguage language)
    {
        TranslateLanguage newLang = properties.getLanguageToFillEmptyInterfaceTranslation(language);
        if (newLang == null)
        {
            return;
        }

        Set<String> checked = new HashSet<>();
        checked.add(language.getLanguageCode());
        // The checked set stops cyclic chains: with de→en→de and en empty, the loop ends after
        // visiting en instead of looping forever.
        while (newLang != null && (!checked.contains(newLang.getLanguageCode())))
        {
            String value = values.get(newLang.getLanguageCode());
            if (!StringUtils.isNullOrEmpty(value))
            {
                values.put(language.getLanguageCode(), value);
                return;
            }
            checked.add(newLang.getLanguageCode());
            newLang = properties.getLanguageToFillEmptyInterfaceTranslation(newLang);
        }
    }

    /**
     * Same logic as the EMap overload, needed because EMap is not a java.util.Map.
     */
    private void fillupEmptyInterface(Map<String, String> values, TranslateLanguage language)
    {
        TranslateLanguage newLang = properties.getLanguageToFillEmptyInterfaceTranslation(language);
        if (newLang == null)
        {
            return;
        }

        Set<String> checked = new HashSet<>();
        checked.add(language.getLanguageCode());
        while (newLang != null && (!checked.contains(newLang.getLanguageCode())))
        {
            String value = values.get(newLang.getLanguageCode());
            if (!StringUtils.isNullOrEmpty(value))
            {
                values.put(language.getLanguageCode(), value);
                return;
            }
            checked.add(newLang.getLanguageCode());
            newLang = properties.getLanguageToFillEmptyInterfaceTranslation(newLang);
        }
    }

    /**
     * The ten parameter-value classes searched by isLocalStringParameter.
     */
    private static final Set<Class<? extends DcsParameterValuesBase>> PARAMETER_CREATORS_SET = new HashSet<>();
    static
    {
        PARAMETER_CREATORS_SET.add(DynamicListAppearanceParameters.class);
        PARAMETER_CREATORS_SET.add(DcsChartGroupOutputParameters.class);
        PARAMETER_CREATORS_SET.add(DcsChartOutputParameters.class);
        PARAMETER_CREATORS_SET.add(DcsGroupOutputParameters.class);
        PARAMETER_CREATORS_SET.add(DcsOutputParameters.class);
        PARAMETER_CREATORS_SET.add(DcsTableGroupOutputParameters.class);
        PARAMETER_CREATORS_SET.add(DcsTableOutputParameters.class);
        PARAMETER_CREATORS_SET.add(AppearanceTemplateAppearanceParameters.class);
        PARAMETER_CREATORS_SET.add(FormAppearanceParameters.class);
        PARAMETER_CREATORS_SET.add(DcsInputParameters.class);
    }

}
