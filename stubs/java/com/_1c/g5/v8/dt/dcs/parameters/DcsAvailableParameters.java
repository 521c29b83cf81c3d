// Stand-in for the host's available data composition parameters of one parameter class.
package com._1c.g5.v8.dt.dcs.parameters;

public final class DcsAvailableParameters
{
    private final DcsAvailableParameterCollection parameters;

    DcsAvailableParameters(DcsAvailableParameterCollection parameters)
    {
        this.parameters = parameters;
    }

    public DcsAvailableParameterCollection getParameters()
    {
        return parameters;
    }
}
