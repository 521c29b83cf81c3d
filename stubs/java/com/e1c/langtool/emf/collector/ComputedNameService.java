// Stand-in for the translation tool's computed string service over the contributed computed string providers.
package com.e1c.langtool.emf.collector;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.emf.settings.EFeatureSettings;

/**
 * The computed string service over the contributed {@link IComputedStringFeatureProvider}s (a live list the launcher
 * fills; translation providers are computed string providers too).
 */
public class ComputedNameService
    implements IComputedNameService
{
    private final List<? extends IComputedStringFeatureProvider> providers;

    public ComputedNameService(List<? extends IComputedStringFeatureProvider> providers)
    {
        this.providers = providers;
    }

    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        if (object == null)
            return false;
        for (IComputedStringFeatureProvider provider : providers)
        {
            if (provider.isSupported(object) && provider.isComputedString(object, stringFeature))
                return true;
        }
        return false;
    }
}
