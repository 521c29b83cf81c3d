// Stand-in for the translation tool's generic collecting step: the contributed string features of one model object.
package com.e1c.langtool.v8.dt.collector;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

import com._1c.g5.v8.dt.core.platform.IV8Project;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.PersistableFeatureValue;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;

/**
 * Collects the contributed string features of one object. A single-valued string feature is a model string; a
 * multi-language string map (a list of string-to-string entries, e.g. a local string's content) is an interface
 * string whose default-language text is the value and whose per-language texts are the local strings.
 */
public final class FeaturesCollectorUtil
{
    private FeaturesCollectorUtil()
    {
    }

    /**
     * Hands each contributed string feature of the object to the context's consumer as a feature value with its key,
     * following the parameters (model strings, interface strings, empty values, languages). A feature that a
     * contributed provider computes, or an object without a key, gives nothing.
     */
    public static void collectFeatures(EObject object, CollectingContext context, IProgressMonitor monitor)
    {
        if (object == null || (monitor != null && monitor.isCanceled()))
            return;
        ICollectingParameters parameters = context.getParameters();
        for (EFeatureSettings settings : context.getSettingsService().getFeatureSettings(object.eClass()))
        {
            EStructuralFeature feature = settings.getEFeature();
            boolean localString = isStringMap(feature);
            boolean modelString = !feature.isMany() && feature.getEType().getInstanceClass() == String.class;
            if ((localString && !parameters.isCollectInterfaceStrings())
                || (modelString && !parameters.isCollectModelStrings()) || (!localString && !modelString))
                continue;
            if (context.getComputedNameService().isComputedString(object, settings))
                continue;
            FeatureKey key = context.getFeatureKeyProvider().getFeatureKey(object, settings);
            if (key == null)
                continue;

            Map<String, String> nls = new LinkedHashMap<>();
            String value;
            if (localString)
            {
                @SuppressWarnings("unchecked")
                EMap<String, String> content = (EMap<String, String>)object.eGet(feature);
                nls.putAll(content.map());
                value = nls.get(context.getDefaultLanguageCode());
            }
            else
            {
                value = (String)object.eGet(feature);
                if (!isBlank(value) && context.getDefaultLanguageCode() != null)
                    nls.put(context.getDefaultLanguageCode(), value);
            }
            FeatureValue featureValue = new PersistableFeatureValue(context.getResourceFile(), key, settings, value,
                false);
            fillLocalStrings(featureValue.getLocalStrings(), nls, parameters.getLanguages());
            boolean hasValue = !isBlank(value) || !featureValue.getLocalStrings().isEmpty();
            if (!hasValue && !parameters.isCollectEmptyValue())
                continue;
            context.getAddAction().accept(object, featureValue);
        }
    }

    /**
     * Copies the non-blank texts of the given languages (every language when the list is empty) from {@code nls} into
     * {@code localStrings}.
     */
    public static void fillLocalStrings(Map<String, String> localStrings, Map<String, String> nls,
        Collection<TranslateLanguage> languages)
    {
        for (Map.Entry<String, String> entry : nls.entrySet())
        {
            if (entry.getKey() == null || isBlank(entry.getValue()))
                continue;
            if (languages.isEmpty() || languages.contains(new TranslateLanguage(entry.getKey())))
                localStrings.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * @return the code of the default language of the object's project, or {@code null} when it has none
     */
    public static String getDefaultLanguageCode(EObject object, IV8ProjectManager projectManager)
    {
        if (object == null)
            return null;
        IV8Project project = projectManager.getProject(object);
        if (project == null || project.getDefaultLanguage() == null)
            return null;
        return project.getDefaultLanguage().getLanguageCode();
    }

    private static boolean isStringMap(EStructuralFeature feature)
    {
        return feature instanceof EReference && feature.isMany()
            && feature.getEType().getInstanceClass() == Map.Entry.class;
    }

    private static boolean isBlank(String value)
    {
        return value == null || value.isBlank();
    }
}
