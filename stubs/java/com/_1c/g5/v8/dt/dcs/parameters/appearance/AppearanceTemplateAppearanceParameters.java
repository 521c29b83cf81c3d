// Stand-in for the host's appearance parameters of an area template's cells, fields and charts (its parameters are listed in the stand-in catalogue).
package com._1c.g5.v8.dt.dcs.parameters.appearance;

import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;

public class AppearanceTemplateAppearanceParameters
    extends DcsParameterValuesBase
{
}
