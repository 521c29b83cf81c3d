/*
 * Maps each supported DCS model type to the expression features it carries, and also keeps one
 * flat set of all those features, so callers can ask either by type or by feature. Both tables are
 * built once in static initializers from the per-type arrays and are not changed afterwards. The
 * class lookup uses an exact Class key, while hasExpressionFeature tests objects with instanceof
 * against the same eleven types.
 */
package com.e1c.langtool.v8.dt.dcs.settings.impl;

import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionDetailsAreaParameterFieldExpression;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionExpressionAreaParameter;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionDataSetFieldRole;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionExpression;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionOrderExpression;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetLink;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFieldExpression;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public final class ExpressionsField
{

	/**
	 * Each array lists the expression features of one type and feeds both the map and the flat
	 * set, so a new feature added to its array here shows up in both views.
	 */
	private static final EFeatureSettings[] dataCompositionDataSetFieldRole =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_TYPE_EXPRESSION, };
	private static final EFeatureSettings[] dataCompositionExpression =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_EXPRESSION__VALUE, };
	private static final EFeatureSettings[] dataCompositionOrderExpression =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_ORDER_EXPRESSION__EXPRESSION, };
	private static final EFeatureSettings[] dataCompositionSchemaDataSetField =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__PRESENTATION_EXPRESSION, };
	private static final EFeatureSettings[] dataCompositionSchemaCalculatedField =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__EXPRESSION,
			DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__PRESENTATION_EXPRESSION, };
	private static final EFeatureSettings[] dataCompositionSchemaTotalField =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__EXPRESSION, };
	/**
	 * The link type carries the most expression features, four in all.
	 */
	private static final EFeatureSettings[] dataCompositionSchemaDataSetLink =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_EXPRESSION,
			DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_EXPRESSION,
			DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__LINK_CONDITION_EXPRESSION,
			DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__START_EXPRESSION, };
	private static final EFeatureSettings[] dataCompositionSchemaParameter =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__EXPRESSION, };
	private static final EFeatureSettings[] dataCompositionUserFieldExpression =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION,
			DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION, };
	private static final EFeatureSettings[] dataCompositionExpressionAreaParameter =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_EXPRESSION_AREA_PARAMETER__EXPRESSION, };
	private static final EFeatureSettings[] dataCompositionDetailsAreaParameterFieldExpression =
		{ DcsFeatureSettings.Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__EXPRESSION, };

	/**
	 * ImmutableMap rejects a duplicate key when built, so each type may appear only once.
	 */
	private static final Map<Class<?>, EFeatureSettings[]> fields = ImmutableMap.<Class<?>, EFeatureSettings[]>builder()
			.put(DataCompositionDataSetFieldRole.class, dataCompositionDataSetFieldRole)
			.put(DataCompositionExpression.class, dataCompositionExpression)
			.put(DataCompositionOrderExpression.class, dataCompositionOrderExpression)
			.put(DataCompositionSchemaDataSetField.class, dataCompositionSchemaDataSetField)
			.put(DataCompositionSchemaCalculatedField.class, dataCompositionSchemaCalculatedField)
			.put(DataCompositionSchemaTotalField.class, dataCompositionSchemaTotalField)
			.put(DataCompositionSchemaDataSetLink.class, dataCompositionSchemaDataSetLink)
			.put(DataCompositionSchemaParameter.class, dataCompositionSchemaParameter)
			.put(DataCompositionUserFieldExpression.class, dataCompositionUserFieldExpression)
			.put(DataCompositionExpressionAreaParameter.class, dataCompositionExpressionAreaParameter)
			.put(DataCompositionDetailsAreaParameterFieldExpression.class,
					dataCompositionDetailsAreaParameterFieldExpression)
			.build();

	/**
	 * add(E...) adds each element of the array, not the array itself, so the set holds the sixteen
	 * individual features; a feature repeated across arrays would be stored once.
	 */
	private static final Set<EFeatureSettings> features = ImmutableSet.<EFeatureSettings>builder()
			.add(dataCompositionDataSetFieldRole)
			.add(dataCompositionExpression)
			.add(dataCompositionOrderExpression)
			.add(dataCompositionSchemaDataSetField)
			.add(dataCompositionSchemaCalculatedField)
			.add(dataCompositionSchemaTotalField)
			.add(dataCompositionSchemaDataSetLink)
			.add(dataCompositionSchemaParameter)
			.add(dataCompositionUserFieldExpression)
			.add(dataCompositionExpressionAreaParameter)
			.add(dataCompositionDetailsAreaParameterFieldExpression)
			.build();

	/**
	 * Returns the map's immutable key view, the eleven types in the order they were put.
	 */
	public static Set<Class<?>> getAllSupportedClasses()
	{
		return fields.keySet();
	}

	/**
	 * The lookup needs the exact key class, such as DataCompositionExpression.class; a subtype or
	 * implementation class that is not itself a key misses and gets a new empty array, so callers
	 * can loop without a null check. On a hit the stored array itself is returned, not a copy.
	 */
	public static <T extends EObject> EFeatureSettings[] getFeatures(Class<T> clazz)
	{
		EFeatureSettings[] result = fields.get(clazz);

		if (result == null)
		{
			return new EFeatureSettings[] {};
		}
		return result;
	}

	/**
	 * True for any of the sixteen features, whichever type owns it.
	 */
	public static boolean isExpression(EFeatureSettings feature)
	{
		return features.contains(feature);
	}

	/**
	 * Returns the same immutable set on every call.
	 */
	public static Set<EFeatureSettings> allSettings()
	{
		return features;
	}

	/**
	 * Unlike getFeatures, instanceof also accepts subtypes and implementation objects of the
	 * eleven types. The answer depends on the type alone, not on whether an expression value is
	 * set, and null yields false.
	 */
	public static boolean hasExpressionFeature(EObject object)
	{
		if ((object instanceof DataCompositionDataSetFieldRole) // accountTypeExpression
				|| (object instanceof DataCompositionExpression) // value
				|| (object instanceof DataCompositionOrderExpression) // expression
				|| (object instanceof DataCompositionSchemaDataSetField) // presentationExpression
				|| (object instanceof DataCompositionSchemaCalculatedField) // expression, presentationExpression
				|| (object instanceof DataCompositionSchemaTotalField) // expression
				|| (object instanceof DataCompositionSchemaDataSetLink) // sourceExpression, destinationExpression,
																		// linkConditionExpression, startExpression
				|| (object instanceof DataCompositionSchemaParameter) // expression
				|| (object instanceof DataCompositionUserFieldExpression) // detailExpression, totalExpression
				|| (object instanceof DataCompositionExpressionAreaParameter) // expression
				|| (object instanceof DataCompositionDetailsAreaParameterFieldExpression)) // expression
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
