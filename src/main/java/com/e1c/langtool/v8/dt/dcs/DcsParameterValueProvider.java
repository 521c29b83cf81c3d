/*
 * Converts DCS parameter names between their English and Russian forms, using the platform's lists
 * of available parameters. A type name selects one parameter-values class from a fixed table, and
 * that class's list for the given platform version is loaded. The list is scanned for a
 * case-insensitive match on either language's name, and the name in the requested language is
 * returned. When the type is not known, a second entry point tries the table entries in order.
 * Null means there was no match, the type was unknown, or a load failed, and load failures are
 * logged.
 */
package com.e1c.langtool.v8.dt.dcs;

import com._1c.g5.v8.dt.dcs.parameters.DcsAvailableParametersService;
import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValueBase;
import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValueCollection;
import com._1c.g5.v8.dt.dcs.parameters.DcsParameterValuesBase;
import com._1c.g5.v8.dt.dcs.parameters.appearance.AppearanceTemplateAppearanceParameters;
import com._1c.g5.v8.dt.dcs.parameters.appearance.DcsAppearanceParameters;
import com._1c.g5.v8.dt.dcs.parameters.appearance.DynamicListAppearanceParameters;
import com._1c.g5.v8.dt.dcs.parameters.appearance.FormAppearanceParameters;
import com._1c.g5.v8.dt.dcs.parameters.appearancetemplate.AppearanceTemplateAreaParameters;
import com._1c.g5.v8.dt.dcs.parameters.input.DcsInputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsChartGroupOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsChartOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsGroupOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsTableGroupOutputParameters;
import com._1c.g5.v8.dt.dcs.parameters.output.DcsTableOutputParameters;
import com._1c.g5.v8.dt.dcs.path.DcsPathException;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com._1c.g5.v8.dt.platform.version.Version;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Singleton;

import java.util.Map;

/**
 * Provides DCS parameter values from DCS model
 *
 */
@Singleton
public class DcsParameterValueProvider
{

	/**
	 * Maps platform type names to parameter-values classes. Several appearance types share
	 * AppearanceTemplateAppearanceParameters. ImmutableMap keeps insertion order, so lookups
	 * without a type follow this order.
	 */
	private static final Map<String, Class<? extends DcsParameterValuesBase>> PARAMETERS_VALUE_BY_TYPE_NAME =
		ImmutableMap.<String, Class<? extends DcsParameterValuesBase>>builder()
			.put("DynamicListCellAppearance", DynamicListAppearanceParameters.class)
			.put("DataCompositionChartGroupOutputParameterValues", DcsChartGroupOutputParameters.class)
			.put("DataCompositionChartOutputParameterValues", DcsChartOutputParameters.class)
			.put("DataCompositionGroupOutputParameterValues", DcsGroupOutputParameters.class)
			.put("DataCompositionOutputParameterValues", DcsOutputParameters.class)
			.put("DataCompositionTableGroupOutputParameterValues", DcsTableGroupOutputParameters.class)
			.put("DataCompositionTableOutputParameterValues", DcsTableOutputParameters.class)
			.put("DataCompositionAreaTemplateChartAppearance", AppearanceTemplateAppearanceParameters.class)
			.put("DataCompositionAreaTemplateChartGroupAppearance", AppearanceTemplateAppearanceParameters.class)
			.put("DataCompositionAreaTemplateChartResourceAppearance", AppearanceTemplateAppearanceParameters.class)
			.put("DataCompositionAreaTemplateFieldAppearance", AppearanceTemplateAppearanceParameters.class)
			.put("DataCompositionAreaTemplateTableCellAppearance", AppearanceTemplateAppearanceParameters.class)
			.put("DataCompositionAppearance", FormAppearanceParameters.class)
			.put("DataCompositionEditParameters", DcsInputParameters.class)
			.put("DataCompositionPictureOutputType", DcsAppearanceParameters.class)
			.put("DataCompositionAppearanceTemplate", AppearanceTemplateAreaParameters.class)
			.build();

	/**
	 * Returns null for a null or unmapped type name. If the list for that type holds a parameter
	 * whose English name equals the input ignoring case and isRussian is true, the method returns
	 * that parameter's Russian name.
	 */
	public String getParameterName(String parameterName, String typeName, Version version, boolean isRussian)
	{
		if (typeName == null)
			return null;

		Class<? extends DcsParameterValuesBase> clazz = PARAMETERS_VALUE_BY_TYPE_NAME.get(typeName);
		if (clazz != null)
		{
			DcsParameterValueCollection parameterValues = getParameterValues(clazz, version);
			if (parameterValues != null)
				return getParameterName(parameterValues, parameterName, isRussian);
		}

		return null;
	}

	/**
	 * Tries to get parameter on all possible available lists
	 */
	public String getParameterName(String parameterName, Version version, boolean isRussian)
	{
		// The first list that contains a match wins. Values repeat in the table, so the same class
		// may be loaded and scanned several times.
		for (Class<? extends DcsParameterValuesBase> clazz : PARAMETERS_VALUE_BY_TYPE_NAME.values())
		{
			DcsParameterValueCollection parameterValues = getParameterValues(clazz, version);
			if (parameterValues != null)
			{
				String newParameterName = getParameterName(parameterValues, parameterName, isRussian);
				if (newParameterName != null)
					return newParameterName;
			}
		}

		return null;
	}

	private String getParameterName(DcsParameterValueCollection parameterValues, String parameterName, boolean isRussian)
	{
		// Each item's name is read in both script variants, so the caller may pass either form.
		for (int i = 0; i < parameterValues.itemsCount(); i++)
		{
			DcsParameterValueBase parameter = parameterValues.getItemAt(i);
			String name = parameter.getAvailableParameter().getName(ScriptVariant.ENGLISH_VALUE).getDataPath().toString();
			String nameRu = parameter.getAvailableParameter().getName(ScriptVariant.RUSSIAN_VALUE).getDataPath().toString();

			if (parameterName.equalsIgnoreCase(nameRu) || parameterName.equalsIgnoreCase(name))
				return isRussian ? nameRu : name;
		}
		return null;
	}

	private DcsParameterValueCollection getParameterValues(Class<? extends DcsParameterValuesBase> clazz,
		Version version)
	{
		if (clazz != null)
		{
			try
			{
				DcsParameterValuesBase availableParameters =
					DcsAvailableParametersService.INSTANCE.loadParameterValues(null, clazz, version, "en");
				return availableParameters.getParameterValues();
			}
			catch (DcsPathException e)
			{
				// A failed load is logged and then treated by callers like a missing list, so the
				// search simply moves on.
				DcsPlugin.log(DcsPlugin.createErrorStatus(e.getMessage(), e));
			}
		}
		return null;
	}

}
