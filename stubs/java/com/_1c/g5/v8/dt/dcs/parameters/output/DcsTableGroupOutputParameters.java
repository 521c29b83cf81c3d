// Stand-in for the host's output parameters of a table grouping (its parameters are listed in the stand-in catalogue).
package com._1c.g5.v8.dt.dcs.parameters.output;

import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;

public class DcsTableGroupOutputParameters
    extends DcsParameterValuesBase
{
}
