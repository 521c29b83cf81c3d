// Stand-in for the host's appearance parameters of conditional appearance (listed in dcs-parameters.txt).
package com._1c.g5.v8.dt.dcs.parameters.appearance;

import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;

public class FormAppearanceParameters
    extends DcsParameterValuesBase
{
}
