// Stand-in for the translation tool's object id feature: the feature of an object that an object id names.
package com.e1c.langtool.v8.dt.translator;

import java.util.Objects;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The feature part of an object id ({@code <object key>#<feature>}), handed to the object resolvers.
 */
public final class DelegatingObjectFeature
{
    private final EStructuralFeature feature;

    public DelegatingObjectFeature(EStructuralFeature feature)
    {
        this.feature = Objects.requireNonNull(feature, "feature");
    }

    public EStructuralFeature getFeature()
    {
        return feature;
    }
}
