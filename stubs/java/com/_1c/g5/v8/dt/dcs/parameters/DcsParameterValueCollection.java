// Stand-in for the host's list of parameter values: one value per available parameter, in catalogue order.
package com._1c.g5.v8.dt.dcs.parameters;

import java.util.List;

public final class DcsParameterValueCollection
{
    private final List<DcsParameterValueBase> items;

    DcsParameterValueCollection(List<DcsParameterValueBase> items)
    {
        this.items = List.copyOf(items);
    }

    public int itemsCount()
    {
        return items.size();
    }

    public DcsParameterValueBase getItemAt(int index)
    {
        return items.get(index);
    }
}
