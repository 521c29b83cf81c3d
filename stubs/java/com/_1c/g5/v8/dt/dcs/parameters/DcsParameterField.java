// Stand-in for the host's name of an available data composition parameter in one script variant: its data path.
package com._1c.g5.v8.dt.dcs.parameters;

import com._1c.g5.v8.dt.dcs.path.DcsPath;

public final class DcsParameterField
{
    private final DcsPath dataPath;

    DcsParameterField(DcsPath dataPath)
    {
        this.dataPath = dataPath;
    }

    public DcsPath getDataPath()
    {
        return dataPath;
    }

    @Override
    public String toString()
    {
        return dataPath.toString();
    }
}
