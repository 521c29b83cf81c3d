// Stand-in for the host's data composition plug-in: only its plug-in-wide cache of data set information.
package com._1c.g5.v8.dt.dcs;

public final class DcsPlugin
{
    private static final DcsPlugin INSTANCE = new DcsPlugin();

    private final DcsDataSetInfoLocalQueryCache dataSetInfoCache = new DcsDataSetInfoLocalQueryCache();

    private DcsPlugin()
    {
    }

    public static DcsPlugin getDefault()
    {
        return INSTANCE;
    }

    /** The cache of what the available-settings sources computed per data set. */
    public DcsDataSetInfoLocalQueryCache getDcsDataSetInfoLocalQueryCache()
    {
        return dataSetInfoCache;
    }
}
