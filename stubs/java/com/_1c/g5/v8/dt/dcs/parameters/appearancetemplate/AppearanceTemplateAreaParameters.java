// Stand-in for the host's area parameters of an appearance template (listed in dcs-parameters.txt).
package com._1c.g5.v8.dt.dcs.parameters.appearancetemplate;

import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;

public class AppearanceTemplateAreaParameters
    extends DcsParameterValuesBase
{
}
