// Stand-in for the host's value of one data composition parameter (the stand-in keeps no value, only the parameter).
package com._1c.g5.v8.dt.dcs.parameters;

public final class DcsParameterValueBase
{
    private final DcsAvailableParameter availableParameter;

    DcsParameterValueBase(DcsAvailableParameter availableParameter)
    {
        this.availableParameter = availableParameter;
    }

    public DcsAvailableParameter getAvailableParameter()
    {
        return availableParameter;
    }
}
