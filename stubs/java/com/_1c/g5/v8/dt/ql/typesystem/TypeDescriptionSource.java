// Stand-in for the host's source of a value type description: the type items of a field's value type.
package com._1c.g5.v8.dt.ql.typesystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com._1c.g5.v8.dt.mcore.TypeItem;

public class TypeDescriptionSource
{
    private final List<TypeItem> types;

    public TypeDescriptionSource(Collection<? extends TypeItem> types)
    {
        this.types = new ArrayList<>(types);
    }

    /**
     * @return the type items, never {@code null}
     */
    public List<TypeItem> getTypes()
    {
        return types;
    }
}
