// Stand-in for the translation tool's base of providers that translate the name of a choice parameter (a filter of
// the choice form, e.g. "Filter.Kind").
package com.e1c.langtool.v8.dt.md.sync;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;

/**
 * A computed string provider for choice parameter names; subclasses decide which names are computed and compute
 * them.
 */
public abstract class AbstractChoiceParameterFilterTranslationProvider
    implements IComputedStringFeatureTranslationProvider
{
    protected AbstractChoiceParameterFilterTranslationProvider()
    {
    }

    /**
     * @return the choice parameter name held by the object, or {@code null} for any other object
     */
    protected abstract String getFilterName(EObject object);
}
