// Stand-in for the host's appearance parameters of a data composition picture output (its parameters are listed in the stand-in catalogue).
package com._1c.g5.v8.dt.dcs.parameters.appearance;

import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;

public class DcsAppearanceParameters
    extends DcsParameterValuesBase
{
}
