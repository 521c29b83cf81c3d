// Stand-in for the host's input (edit) parameters of a data composition field (listed in dcs-parameters.txt).
package com._1c.g5.v8.dt.dcs.parameters.input;

import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;

public class DcsInputParameters
    extends DcsParameterValuesBase
{
}
