// Stand-in for the translation tool's feature settings of the metadata model: the translatable names of metadata
// objects and predefined items.
package com.e1c.langtool.v8.dt.md.settings;

import java.util.List;

import com._1c.g5.v8.dt.metadata.mdclass.MdclassPackage;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.settings.FeatureSettingsContributor;

/**
 * The translatable features of metadata objects.
 */
public class MdFeatureSettings
    implements FeatureSettingsContributor
{
    public interface Literals
    {
        /** The name of a metadata object (including enum values). */
        EFeatureSettings MD_OBJECT__NAME = new EFeatureSettings(MdclassPackage.Literals.MD_OBJECT__NAME);

        /** The name of a predefined item. */
        EFeatureSettings PREDEFINED_ITEM__NAME = new EFeatureSettings(MdclassPackage.Literals.PREDEFINED_ITEM__NAME);
    }

    @Override
    public List<FeatureSettings> getFeatureSettings()
    {
        return List.of(Literals.MD_OBJECT__NAME, Literals.PREDEFINED_ITEM__NAME);
    }
}
