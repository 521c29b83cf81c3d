// Stand-in for the host's available data composition parameter: its name per script variant and its value types.
package com._1c.g5.v8.dt.dcs.parameters;

import com._1c.g5.v8.dt.mcore.TypeDescription;

public final class DcsAvailableParameter
{
    private final DcsParameterField[] names;
    private final TypeDescription type;

    DcsAvailableParameter(DcsParameterField name, DcsParameterField nameRu, TypeDescription type)
    {
        this.names = new DcsParameterField[] { name, nameRu };
        this.type = type;
    }

    /** The name in a script variant: 0 English, 1 Russian. */
    public DcsParameterField getName(int scriptVariant)
    {
        return names[scriptVariant];
    }

    /** The value types (type items named as the platform names its types, e.g. LocalString). */
    public TypeDescription getType()
    {
        return type;
    }
}
