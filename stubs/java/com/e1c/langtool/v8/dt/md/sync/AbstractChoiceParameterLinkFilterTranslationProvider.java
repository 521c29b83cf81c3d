// Stand-in for the translation tool's base of providers that translate the name of a choice parameter link (a filter
// of the choice form filled from another field, e.g. "Filter.Kind").
package com.e1c.langtool.v8.dt.md.sync;

import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;

/**
 * A computed string provider for choice parameter link names; subclasses decide which names are computed and
 * compute them.
 */
public abstract class AbstractChoiceParameterLinkFilterTranslationProvider
    implements IComputedStringFeatureTranslationProvider
{
    protected AbstractChoiceParameterLinkFilterTranslationProvider()
    {
    }
}
