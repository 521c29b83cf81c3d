// Stand-in for the translation tool's computed string translation service over the contributed translation providers.
package com.e1c.langtool.v8.dt.translator;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;

/**
 * The service over the contributed {@link IComputedStringFeatureTranslationProvider}s (a live list the launcher
 * fills), in contribution order: the first that supports the object and says the string is computed answers.
 */
public class ComputedNameTranslationService
    implements IComputedNameTranslationService
{
    private final List<IComputedStringFeatureTranslationProvider> providers;

    public ComputedNameTranslationService(List<IComputedStringFeatureTranslationProvider> providers)
    {
        this.providers = providers;
    }

    private IComputedStringFeatureTranslationProvider getProvider(EObject object, EFeatureSettings stringFeature)
    {
        if (object == null || stringFeature == null)
            return null;
        for (IComputedStringFeatureTranslationProvider provider : providers)
        {
            if (provider.isSupported(object) && provider.isComputedString(object, stringFeature))
                return provider;
        }
        return null;
    }

    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        return getProvider(object, stringFeature) != null;
    }

    @Override
    public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        IComputedStringFeatureTranslationProvider provider = getProvider(object, stringFeature);
        return provider == null ? null
            : provider.computeTranslatedString(object, stringFeature, translationProvider, language);
    }
}
