// Stand-in for the translation tool's feature settings of the core value model: the string value.
package com.e1c.langtool.v8.dt.settings;

import java.util.List;

import com._1c.g5.v8.dt.mcore.McorePackage;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.settings.FeatureSettingsContributor;

/**
 * The translatable features of the core value model.
 */
public class McoreFeatureSettings
    implements FeatureSettingsContributor
{
    public interface Literals
    {
        /** The text of a string value. */
        EFeatureSettings STRING_VALUE__VALUE = new EFeatureSettings(McorePackage.Literals.STRING_VALUE__VALUE);
    }

    @Override
    public List<FeatureSettings> getFeatureSettings()
    {
        return List.of(Literals.STRING_VALUE__VALUE);
    }
}
