// Stand-in for the host's list of available data composition parameters of one parameter class.
package com._1c.g5.v8.dt.dcs.parameters;

import java.util.List;

public final class DcsAvailableParameterCollection
{
    private final List<DcsAvailableParameter> items;

    DcsAvailableParameterCollection(List<DcsAvailableParameter> items)
    {
        this.items = List.copyOf(items);
    }

    List<DcsAvailableParameter> getItems()
    {
        return items;
    }

    /** The parameter named so in either script variant (without regard to case), or null. */
    public DcsAvailableParameter findItem(String name)
    {
        if (name == null)
            return null;
        for (DcsAvailableParameter item : items)
        {
            if (name.equalsIgnoreCase(item.getName(0).toString()) || name.equalsIgnoreCase(item.getName(1).toString()))
                return item;
        }
        return null;
    }
}
