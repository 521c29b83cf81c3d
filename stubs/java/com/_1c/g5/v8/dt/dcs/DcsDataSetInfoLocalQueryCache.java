// Stand-in for the host's plug-in-wide cache of data set information: values computed per data set, until cleared.
package com._1c.g5.v8.dt.dcs;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

public final class DcsDataSetInfoLocalQueryCache
{
    private final Map<EObject, Object> values = new WeakHashMap<>();

    DcsDataSetInfoLocalQueryCache()
    {
    }

    /** The cached value of the data set, computed now if there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(EObject dataSet, Function<EObject, T> compute)
    {
        Object value = values.get(dataSet);
        if (value == null)
        {
            value = compute.apply(dataSet);
            values.put(dataSet, value);
        }
        return (T)value;
    }

    /** Forgets every cached value, for all schemas. */
    public synchronized void clearAll()
    {
        values.clear();
    }
}
