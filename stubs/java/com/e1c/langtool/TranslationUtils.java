// Stand-in for the translation tool's helpers: the translation source of a model object.
package com.e1c.langtool;

import org.eclipse.emf.ecore.EObject;

/**
 * Translation helpers.
 */
public final class TranslationUtils
{
    private TranslationUtils()
    {
    }

    /**
     * @return the source that collects the strings of the given model root (a schema, a query schema, an expressions
     *     root), or {@code null} for {@code null}
     */
    public static TranslationSource getTranslationSource(EObject object)
    {
        return object == null ? null : new TranslationSource(object);
    }
}
