// Stand-in for the translation tool's translation source: the object a collecting run starts from.
package com.e1c.langtool;

import java.util.Objects;

/**
 * Wraps the object whose translatable strings are to be collected (a schema, a query schema, an expressions root...).
 */
public final class TranslationSource
{
    private final Object source;

    public TranslationSource(Object source)
    {
        this.source = Objects.requireNonNull(source, "source");
    }

    /**
     * @return the wrapped object, never {@code null}
     */
    public Object getSource()
    {
        return source;
    }
}
