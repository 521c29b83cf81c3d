// Stand-in for the host's output parameters of a chart (listed in dcs-parameters.txt).
package com._1c.g5.v8.dt.dcs.parameters.output;

import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;

public class DcsChartOutputParameters
    extends DcsParameterValuesBase
{
}
