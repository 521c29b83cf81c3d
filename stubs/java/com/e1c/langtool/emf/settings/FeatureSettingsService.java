// Stand-in for the translation tool's feature settings service: collects the contributed settings per EClass.
package com.e1c.langtool.emf.settings;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.settings.FeatureSettingsContributor;

/**
 * The settings service over the contributed {@link FeatureSettingsContributor}s (a live list the launcher fills).
 */
public class FeatureSettingsService
    implements IFeatureSettingsService
{
    private final List<FeatureSettingsContributor> contributors;

    public FeatureSettingsService(List<FeatureSettingsContributor> contributors)
    {
        this.contributors = contributors;
    }

    @Override
    public List<EFeatureSettings> getFeatureSettings(EClass eClass)
    {
        Set<EFeatureSettings> result = new LinkedHashSet<>();
        if (eClass == null)
            return List.of();
        for (FeatureSettingsContributor contributor : contributors)
        {
            for (FeatureSettings settings : contributor.getFeatureSettings())
            {
                if (settings instanceof EFeatureSettings eSettings
                    && eClass.getEAllStructuralFeatures().contains(eSettings.getEFeature()))
                    result.add(eSettings);
            }
        }
        return List.copyOf(result);
    }
}
