// Stand-in for the host's base of the parameter value sets (output, appearance, input...): the available parameters
// of the set's class and one value per parameter.
package com._1c.g5.v8.dt.dcs.parameters;

import java.util.ArrayList;
import java.util.List;

public abstract class DcsParameterValuesBase
{
    private DcsAvailableParameters availableParameters;
    private DcsParameterValueCollection parameterValues;

    void load(DcsAvailableParameters parameters)
    {
        availableParameters = parameters;
        List<DcsParameterValueBase> values = new ArrayList<>();
        for (DcsAvailableParameter parameter : parameters.getParameters().getItems())
            values.add(new DcsParameterValueBase(parameter));
        parameterValues = new DcsParameterValueCollection(values);
    }

    public DcsAvailableParameters getAvailableParameters()
    {
        return availableParameters;
    }

    public DcsParameterValueCollection getParameterValues()
    {
        return parameterValues;
    }
}
