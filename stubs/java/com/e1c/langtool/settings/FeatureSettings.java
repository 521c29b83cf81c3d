// Stand-in for the translation tool's feature settings: one translatable (or key-forming) feature of a model.
package com.e1c.langtool.settings;

/**
 * A feature whose values the translation tool collects or translates. EMF features are wrapped by
 * {@link com.e1c.langtool.emf.settings.EFeatureSettings}; other features (e.g. a key segment) implement this directly.
 */
public interface FeatureSettings
{
    /**
     * @return the name of the feature, used as the last segment of its feature key
     */
    String getName();
}
