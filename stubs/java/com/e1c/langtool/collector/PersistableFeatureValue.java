// Stand-in for the translation tool's collected value of a model feature that is kept in the translation storage.
package com.e1c.langtool.collector;

import org.eclipse.core.resources.IFile;

import com.e1c.langtool.emf.settings.EFeatureSettings;

/**
 * A feature value of an EMF feature, stored under its key in the translation storage.
 */
public class PersistableFeatureValue
    extends FeatureValue
{
    private final boolean computed;

    /**
     * @param file the file the value comes from, may be {@code null}
     * @param key the feature key
     * @param settings the feature settings
     * @param value the value, may be {@code null} or empty
     * @param computed whether the value is computed from other strings rather than translated on its own
     */
    public PersistableFeatureValue(IFile file, FeatureKey key, EFeatureSettings settings, String value,
        boolean computed)
    {
        super(file, key, settings, value);
        this.computed = computed;
    }

    @Override
    public EFeatureSettings getSettings()
    {
        return (EFeatureSettings)super.getSettings();
    }

    public boolean isComputed()
    {
        return computed;
    }
}
