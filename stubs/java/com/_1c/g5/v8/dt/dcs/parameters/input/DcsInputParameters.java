// Stand-in for the host's input (edit) parameters of a data composition field (its parameters are listed in the stand-in catalogue).
package com._1c.g5.v8.dt.dcs.parameters.input;

import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;

public class DcsInputParameters
    extends DcsParameterValuesBase
{
}
