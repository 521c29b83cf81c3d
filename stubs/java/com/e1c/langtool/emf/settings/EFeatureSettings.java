// Stand-in for the translation tool's settings of one EMF feature: wraps an EStructuralFeature.
package com.e1c.langtool.emf.settings;

import java.util.Objects;

import org.eclipse.emf.ecore.EStructuralFeature;

import com.e1c.langtool.settings.FeatureSettings;

/**
 * Feature settings of one EMF structural feature. Two settings are equal when they wrap the same feature.
 */
public class EFeatureSettings
    implements FeatureSettings
{
    private final EStructuralFeature feature;

    /**
     * @param feature the wrapped feature, not {@code null}
     */
    public EFeatureSettings(EStructuralFeature feature)
    {
        this.feature = Objects.requireNonNull(feature, "feature");
    }

    /**
     * @return the wrapped feature, never {@code null}
     */
    public EStructuralFeature getEFeature()
    {
        return feature;
    }

    @Override
    public String getName()
    {
        return feature.getName();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof EFeatureSettings other && other.feature == feature;
    }

    @Override
    public int hashCode()
    {
        return System.identityHashCode(feature);
    }

    @Override
    public String toString()
    {
        return feature.getEContainingClass().getName() + "." + feature.getName();
    }
}
