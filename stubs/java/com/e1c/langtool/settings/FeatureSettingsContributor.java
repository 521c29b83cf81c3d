// Stand-in for the translation tool's contribution point that declares the feature settings of a model.
package com.e1c.langtool.settings;

import java.util.List;

/**
 * Declares the feature settings a bundle contributes.
 */
public interface FeatureSettingsContributor
{
    /**
     * @return every feature setting of this contributor, never {@code null}
     */
    List<FeatureSettings> getFeatureSettings();
}
