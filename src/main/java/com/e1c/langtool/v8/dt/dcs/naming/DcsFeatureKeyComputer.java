/*
 * Computes hierarchical feature keys for objects in EDT data composition schema (DCS) models, so
 * that each object can be addressed by a path of segments. isSupported decides whether an object
 * belongs to a DCS model, and computeFqn picks an overload by runtime type. Most overloads first
 * build the key of the container by calling computeFqn recursively on eContainer, then append a
 * kind keyword and the object's name, data path or template. Objects without a name of their own
 * defer to the inherited list or parent-feature helpers. The recursion ends at the root schema,
 * settings or conditional appearance of a resource, which yield the empty key, and a null key from
 * a step is passed up unchanged by most overloads.
 */
package com.e1c.langtool.v8.dt.dcs.naming;

import com._1c.g5.v8.dt.chart.model.ChartReferenceBand;
import com._1c.g5.v8.dt.chart.model.ChartReferenceBands;
import com._1c.g5.v8.dt.chart.model.ChartReferenceLine;
import com._1c.g5.v8.dt.chart.model.ChartReferenceLines;
import com._1c.g5.v8.dt.dcs.model.appearancetemplate.DataCompositionAppearanceTemplateArea;
import com._1c.g5.v8.dt.dcs.model.appearancetemplate.DataCompositionAppearanceTemplateAreaItem;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplate;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateChartAppearance;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateChartGroupAppearance;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateField;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateTableCell;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateTableRow;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionDetailsAreaParameter;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionDetailsAreaParameterFieldExpression;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionExpressionAreaParameter;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionDataSetFieldRole;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionExpression;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionOrderExpression;
import com._1c.g5.v8.dt.dcs.model.core.ChartReferenceBandValue;
import com._1c.g5.v8.dt.dcs.model.core.ChartReferenceBandsValue;
import com._1c.g5.v8.dt.dcs.model.core.ChartReferenceLineValue;
import com._1c.g5.v8.dt.dcs.model.core.ChartReferenceLinesValue;
import com._1c.g5.v8.dt.dcs.model.core.ChartTrendlinesValue;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameter;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameterLink;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameterLinks;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameters;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionField;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionParameter;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionParameterValue;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionTypeLink;
import com._1c.g5.v8.dt.dcs.model.core.DesignTimeValue;
import com._1c.g5.v8.dt.dcs.model.core.DesignTimeValueValue;
import com._1c.g5.v8.dt.dcs.model.core.LocalString;
import com._1c.g5.v8.dt.dcs.model.core.ParameterValues;
import com._1c.g5.v8.dt.dcs.model.core.Presentation;
import com._1c.g5.v8.dt.dcs.model.schema.AvailableValue;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetFieldFolder;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetLink;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetObject;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetUnion;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSource;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaFieldTemplate;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaGroupTemplate;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaNestedDataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTemplateDescription;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalFieldsTemplate;
import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com._1c.g5.v8.dt.dcs.model.schema.NestedDataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAppearanceField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAppearanceFields;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAutoGroupField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAutoOrderItem;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAutoSelectedField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionChart;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionChartGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionChartOutputParameterValues;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionConditionalAppearance;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionConditionalAppearanceItem;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionDataParameterValues;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionFilter;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionFilterItem;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionFilterItemGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionGroupField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionGroupFields;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionGroupOutputParameterValues;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionNestedObjectSettings;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionOrder;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionOrderItem;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionOutputParameterValues;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionSelectedField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionSelectedFieldGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionSelectedFields;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionSettings;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionTable;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionTableGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFields;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFieldsCaseVariants;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFieldsVariant;
import com._1c.g5.v8.dt.dcs.model.settings.SettingStructure;
import com._1c.g5.v8.dt.dcs.model.settings.SettingsParameterValue;
import com._1c.g5.v8.dt.dcs.model.settings.SettingsVariant;
import com._1c.g5.v8.dt.dcs.model.settings.UserField;
import com._1c.g5.v8.dt.mcore.FixedArrayValue;
import com._1c.g5.v8.dt.mcore.McorePackage;
import com._1c.g5.v8.dt.mcore.StringValue;
import com._1c.g5.v8.dt.mcore.Structure;
import com._1c.g5.v8.dt.mcore.StructureProperty;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.EcoreUtil2;

/**
 * Container-based feature Key computer implementation for the EDT
 * data composition schema (DCS) models.
 */
public class DcsFeatureKeyComputer extends AbstractFeatureKeyComputer
{

	// Global object keywords
	private static final String STR_DATA_SET = "DataSet"; //$NON-NLS-1$
	/**
	 * Keyword segment placed before the name of a schema parameter and of both kinds of
	 * area-template parameter, so all three share the same path shape: parent key, then
	 * "Parameter", then the name.
	 */
	private static final String STR_PARAMETER = "Parameter"; //$NON-NLS-1$

	/**
	 * Creates a new Computer with Dsl specific micro-Dependency Injection
	 * support.
	 * 
	 * @return created instance
	 */
	public static DcsFeatureKeyComputer create()
	{
		// The constructor alone leaves injected members unset, so callers must obtain instances
		// through this factory and not with plain new.
		DcsFeatureKeyComputer computer = new DcsFeatureKeyComputer();
		// Member injection has to happen before the instance is returned, because the inherited
		// helpers used by the _computeFqn overloads may rely on the injected members.
		DcsPlugin.getDefault().getInjector().injectMembers(computer);
		return computer;
	}

	@Override
	public boolean isSupported(EObject object)
	{
		// For types from the mcore package and from the schema, common and core DCS packages, the
		// package of the resource's root object is tested instead of the object's own package. An
		// mcore value is therefore accepted only when it sits in a resource whose first root is a
		// DCS object, and a schema, common or core object is rejected when its resource root comes
		// from a non-DCS package.
		EPackage objectPackage = object.eClass().getEPackage();
		if ((objectPackage.equals(McorePackage.eINSTANCE)
				|| objectPackage.equals(DcsPackage.eINSTANCE)
				|| objectPackage.equals(com._1c.g5.v8.dt.dcs.model.common.DcsPackage.eINSTANCE)
				|| objectPackage.equals(com._1c.g5.v8.dt.dcs.model.core.DcsPackage.eINSTANCE))
				&& object.eResource() != null && !object.eResource().getContents().isEmpty())
		{
			// The first root of the resource stands for the whole model, and the check below uses
			// its package. Objects with no resource, or whose resource is empty, keep their own
			// package.
			EObject container = object.eResource().getContents().get(0);
			objectPackage = container.eClass().getEPackage();
		}
		// Objects from the areaTemplate, details and settings packages skip the redirection above
		// and are judged by their own package only.
		return isDcsPackage(objectPackage);
	}

	private boolean isDcsPackage(EPackage objectPackage)
	{
		// The mcore package is not in this list, so an mcore object passes isSupported only
		// through the root-object redirection in that method.
		if (objectPackage.equals(DcsPackage.eINSTANCE)
				|| objectPackage.equals(com._1c.g5.v8.dt.dcs.model.common.DcsPackage.eINSTANCE)
				|| objectPackage.equals(com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage.eINSTANCE)
				|| objectPackage.equals(com._1c.g5.v8.dt.dcs.model.core.DcsPackage.eINSTANCE)
				|| objectPackage.equals(com._1c.g5.v8.dt.dcs.model.details.DcsPackage.eINSTANCE)
				|| objectPackage.equals(com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.eINSTANCE))
		{
			return true;
		}
		return false;
	}

	@Override
	public FeatureKey computeFqn(EObject obj)
	{
		// The first instanceof test that matches wins. Wherever one of these types extends
		// another, its branch must stay above the branch for the more general type, or the general
		// overload would handle it and produce a different key.
		if (obj instanceof DataCompositionSchema)
		{
			return _computeFqn((DataCompositionSchema)obj);
		}
		else if (obj instanceof DataCompositionSchemaDataSetObject)
		{
			return _computeFqn((DataCompositionSchemaDataSetObject)obj);
		}
		else if (obj instanceof DataCompositionSchemaDataSetQuery)
		{
			return _computeFqn((DataCompositionSchemaDataSetQuery)obj);
		}
		else if (obj instanceof DataCompositionSchemaDataSetUnion)
		{
			return _computeFqn((DataCompositionSchemaDataSetUnion)obj);
		}
		else if (obj instanceof DataCompositionSchemaDataSource)
		{
			return _computeFqn((DataCompositionSchemaDataSource)obj);
		}
		else if (obj instanceof DataCompositionSchemaDataSetLink)
		{
			return _computeFqn((DataCompositionSchemaDataSetLink)obj);
		}
		else if (obj instanceof DataCompositionSchemaCalculatedField)
		{
			return _computeFqn((DataCompositionSchemaCalculatedField)obj);
		}
		else if (obj instanceof DataCompositionSchemaTotalField)
		{
			return _computeFqn((DataCompositionSchemaTotalField)obj);
		}
		else if (obj instanceof DataCompositionSchemaParameter)
		{
			return _computeFqn((DataCompositionSchemaParameter)obj);
		}
		else if (obj instanceof DataCompositionSchemaFieldTemplate)
		{
			return _computeFqn((DataCompositionSchemaFieldTemplate)obj);
		}
		else if (obj instanceof DataCompositionSchemaGroupTemplate)
		{
			return _computeFqn((DataCompositionSchemaGroupTemplate)obj);
		}
		else if (obj instanceof DataCompositionSchemaTotalFieldsTemplate)
		{
			return _computeFqn((DataCompositionSchemaTotalFieldsTemplate)obj);
		}
		else if (obj instanceof NestedDataCompositionSchema)
		{
			return _computeFqn((NestedDataCompositionSchema)obj);
		}
		else if (obj instanceof DataCompositionSchemaTemplateDescription)
		{
			return _computeFqn((DataCompositionSchemaTemplateDescription)obj);
		}
		else if (obj instanceof SettingsVariant)
		{
			return _computeFqn((SettingsVariant)obj);
		}
		else if (obj instanceof DataCompositionSchemaDataSetField)
		{
			return _computeFqn((DataCompositionSchemaDataSetField)obj);
		}
		else if (obj instanceof DataCompositionSchemaDataSetFieldFolder)
		{
			return _computeFqn((DataCompositionSchemaDataSetFieldFolder)obj);
		}
		else if (obj instanceof DataCompositionSchemaNestedDataSet)
		{
			return _computeFqn((DataCompositionSchemaNestedDataSet)obj);
		}
		else if (obj instanceof AvailableValue)
		{
			return _computeFqn((AvailableValue)obj);
		}
		else if (obj instanceof DataCompositionField)
		{
			return _computeFqn((DataCompositionField)obj);
		}
		else if (obj instanceof DataCompositionSettings)
		{
			return _computeFqn((DataCompositionSettings)obj);
		}
		else if (obj instanceof DataCompositionExpressionAreaParameter)
		{
			return _computeFqn((DataCompositionExpressionAreaParameter)obj);
		}
		else if (obj instanceof DataCompositionDetailsAreaParameter)
		{
			return _computeFqn((DataCompositionDetailsAreaParameter)obj);
		}
		else if (obj instanceof DataCompositionAreaTemplate)
		{
			return _computeFqn((DataCompositionAreaTemplate)obj);
		}
		else if (obj instanceof Presentation)
		{
			return _computeFqn((Presentation)obj);
		}
		else if (obj instanceof LocalString)
		{
			return _computeFqn((LocalString)obj);
		}
		else if (obj instanceof DataCompositionAreaTemplateTableRow)
		{
			return _computeFqn((DataCompositionAreaTemplateTableRow)obj);
		}
		else if (obj instanceof DataCompositionAreaTemplateTableCell)
		{
			return _computeFqn((DataCompositionAreaTemplateTableCell)obj);
		}
		else if (obj instanceof DataCompositionAreaTemplateField)
		{
			return _computeFqn((DataCompositionAreaTemplateField)obj);
		}
		else if (obj instanceof DataCompositionConditionalAppearance)
		{
			return _computeFqn((DataCompositionConditionalAppearance)obj);
		}
		else if (obj instanceof DataCompositionUserFields)
		{
			return _computeFqn((DataCompositionUserFields)obj);
		}
		else if (obj instanceof DataCompositionSelectedFields)
		{
			return _computeFqn((DataCompositionSelectedFields)obj);
		}
		else if (obj instanceof DataCompositionFilter)
		{
			return _computeFqn((DataCompositionFilter)obj);
		}
		else if (obj instanceof DataCompositionDataParameterValues)
		{
			return _computeFqn((DataCompositionDataParameterValues)obj);
		}
		else if (obj instanceof DataCompositionOrder)
		{
			return _computeFqn((DataCompositionOrder)obj);
		}
		else if (obj instanceof DataCompositionOutputParameterValues)
		{
			return _computeFqn((DataCompositionOutputParameterValues)obj);
		}
		else if (obj instanceof DataCompositionGroupOutputParameterValues)
		{
			return _computeFqn((DataCompositionGroupOutputParameterValues)obj);
		}
		else if (obj instanceof DataCompositionChartOutputParameterValues)
		{
			return _computeFqn((DataCompositionChartOutputParameterValues)obj);
		}
		else if (obj instanceof DataCompositionGroup)
		{
			return _computeFqn((DataCompositionGroup)obj);
		}
		else if (obj instanceof DataCompositionTable)
		{
			return _computeFqn((DataCompositionTable)obj);
		}
		else if (obj instanceof DataCompositionTableGroup)
		{
			return _computeFqn((DataCompositionTableGroup)obj);
		}
		else if (obj instanceof DataCompositionChart)
		{
			return _computeFqn((DataCompositionChart)obj);
		}
		else if (obj instanceof DataCompositionChartGroup)
		{
			return _computeFqn((DataCompositionChartGroup)obj);
		}
		else if (obj instanceof DataCompositionNestedObjectSettings)
		{
			return _computeFqn((DataCompositionNestedObjectSettings)obj);
		}
		else if (obj instanceof DataCompositionGroupFields)
		{
			return _computeFqn((DataCompositionGroupFields)obj);
		}
		else if (obj instanceof DataCompositionGroupField)
		{
			return _computeFqn((DataCompositionGroupField)obj);
		}
		else if (obj instanceof DataCompositionAutoGroupField)
		{
			return _computeFqn((DataCompositionAutoGroupField)obj);
		}
		else if (obj instanceof DataCompositionAutoOrderItem)
		{
			return _computeFqn((DataCompositionAutoOrderItem)obj);
		}
		else if (obj instanceof SettingStructure)
		{
			return _computeFqn((SettingStructure)obj);
		}
		else if (obj instanceof DataCompositionConditionalAppearanceItem)
		{
			return _computeFqn((DataCompositionConditionalAppearanceItem)obj);
		}
		else if (obj instanceof DataCompositionAppearanceFields)
		{
			return _computeFqn((DataCompositionAppearanceFields)obj);
		}
		else if (obj instanceof UserField)
		{
			return _computeFqn((UserField)obj);
		}
		else if (obj instanceof DataCompositionSelectedField)
		{
			return _computeFqn((DataCompositionSelectedField)obj);
		}
		else if (obj instanceof DataCompositionSelectedFieldGroup)
		{
			return _computeFqn((DataCompositionSelectedFieldGroup)obj);
		}
		else if (obj instanceof DataCompositionAutoSelectedField)
		{
			return _computeFqn((DataCompositionAutoSelectedField)obj);
		}
		else if (obj instanceof DataCompositionFilterItem)
		{
			return _computeFqn((DataCompositionFilterItem)obj);
		}
		else if (obj instanceof DataCompositionFilterItemGroup)
		{
			return _computeFqn((DataCompositionFilterItemGroup)obj);
		}
		else if (obj instanceof DataCompositionOrderItem)
		{
			return _computeFqn((DataCompositionOrderItem)obj);
		}
		else if (obj instanceof DataCompositionAppearanceField)
		{
			return _computeFqn((DataCompositionAppearanceField)obj);
		}
		else if (obj instanceof ParameterValues)
		{
			return _computeFqn((ParameterValues)obj);
		}
		else if (obj instanceof SettingsParameterValue)
		{
			return _computeFqn((SettingsParameterValue)obj);
		}
		else if (obj instanceof DataCompositionParameterValue)
		{
			return _computeFqn((DataCompositionParameterValue)obj);
		}
		else if (obj instanceof DataCompositionParameter)
		{
			return _computeFqn((DataCompositionParameter)obj);
		}
		else if (obj instanceof DataCompositionUserFieldsCaseVariants)
		{
			return _computeFqn((DataCompositionUserFieldsCaseVariants)obj);
		}
		else if (obj instanceof DataCompositionUserFieldsVariant)
		{
			return _computeFqn((DataCompositionUserFieldsVariant)obj);
		}
		else if (obj instanceof DataCompositionDataSetFieldRole)
		{
			return _computeFqn((DataCompositionDataSetFieldRole)obj);
		}
		else if (obj instanceof DataCompositionOrderExpression)
		{
			return _computeFqn((DataCompositionOrderExpression)obj);
		}
		else if (obj instanceof DataCompositionDetailsAreaParameterFieldExpression)
		{
			return _computeFqn((DataCompositionDetailsAreaParameterFieldExpression)obj);
		}
		else if (obj instanceof DataCompositionExpression)
		{
			return _computeFqn((DataCompositionExpression)obj);
		}
		else if (obj instanceof DataCompositionAreaTemplateChartGroupAppearance)
		{
			return _computeFqn((DataCompositionAreaTemplateChartGroupAppearance)obj);
		}
		else if (obj instanceof DataCompositionAreaTemplateChartAppearance)
		{
			return _computeFqn((DataCompositionAreaTemplateChartAppearance)obj);
		}
		else if (obj instanceof ChartReferenceBands)
		{
			return _computeFqn((ChartReferenceBands)obj);
		}
		else if (obj instanceof ChartReferenceLines)
		{
			return _computeFqn((ChartReferenceLines)obj);
		}
		else if (obj instanceof ChartReferenceBand)
		{
			return _computeFqn((ChartReferenceBand)obj);
		}
		else if (obj instanceof ChartReferenceLine)
		{
			return _computeFqn((ChartReferenceLine)obj);
		}
		else if (obj instanceof ChartReferenceLinesValue)
		{
			return _computeFqn((ChartReferenceLinesValue)obj);
		}
		else if (obj instanceof ChartReferenceLineValue)
		{
			return _computeFqn((ChartReferenceLineValue)obj);
		}
		else if (obj instanceof ChartReferenceBandsValue)
		{
			return _computeFqn((ChartReferenceBandsValue)obj);
		}
		else if (obj instanceof ChartReferenceBandValue)
		{
			return _computeFqn((ChartReferenceBandValue)obj);
		}
		else if (obj instanceof ChartTrendlinesValue)
		{
			return _computeFqn((ChartTrendlinesValue)obj);
		}
		else if (obj instanceof FixedArrayValue)
		{
			return _computeFqn((FixedArrayValue)obj);
		}
		else if (obj instanceof DataCompositionChoiceParameter)
		{
			return _computeFqn((DataCompositionChoiceParameter)obj);
		}
		else if (obj instanceof DataCompositionChoiceParameters)
		{
			return _computeFqn((DataCompositionChoiceParameters)obj);
		}
		else if (obj instanceof DataCompositionChoiceParameterLink)
		{
			return _computeFqn((DataCompositionChoiceParameterLink)obj);
		}
		else if (obj instanceof DataCompositionChoiceParameterLinks)
		{
			return _computeFqn((DataCompositionChoiceParameterLinks)obj);
		}
		else if (obj instanceof DataCompositionTypeLink)
		{
			return _computeFqn((DataCompositionTypeLink)obj);
		}
		else if (obj instanceof DataCompositionAppearanceTemplateArea)
		{
			return _computeFqn((DataCompositionAppearanceTemplateArea)obj);
		}
		else if (obj instanceof DataCompositionAppearanceTemplateAreaItem)
		{
			return _computeFqn((DataCompositionAppearanceTemplateAreaItem)obj);
		}
		else if (obj instanceof StringValue)
		{
			return _computeFqn((StringValue)obj);
		}
		else if (obj instanceof DesignTimeValue)
		{
			return _computeFqn((DesignTimeValue)obj);
		}
		else if (obj instanceof DesignTimeValueValue)
		{
			return _computeFqn((DesignTimeValueValue)obj);
		}
		else if (obj instanceof StructureProperty)
		{
			return _computeFqn((StructureProperty)obj);
		}
		else
		{
			// Types not listed above are logged as a warning with the object's string form, and
			// the key is still computed. Adding a new model type therefore needs a branch here as
			// well as an overload.
			DcsPlugin.log(
					DcsPlugin.createWarningStatus(MessageFormat.format("DCS: Unhandled Feature Key parameter type: {0}", obj))); //$NON-NLS-1$
			// The inherited list-or-parent fallback is used so that an unknown object still gets a
			// key derived from its position or its containing feature.
			return computeListOrParent(obj);
		}
	}

	protected FeatureKey _computeFqn(DataCompositionSchema obj)
	{
		FeatureKey fqn = null;
		Resource resource = obj.eResource();
		if (resource != null)
		{
			// An empty resource gives a null root. equals then fails, and the schema is keyed
			// through its parent feature as if it were nested.
			EObject root = resource.getContents().isEmpty() ? null : resource.getContents().get(0);
			// The root schema of its resource starts every path with the empty key. For example, a
			// data set named Q directly under it gets the key DataSet/Q.
			if (obj.equals(root))
			{
				fqn = SegmentFeatureKey.EMPTY;
			}
			else
			{
				// A schema that is not the resource root, such as one embedded in another object,
				// takes its key from its containing feature.
				fqn = _computeParentFeatureFqn(obj);
			}
		}
		else
		{
			// Unlike the settings and conditional appearance overloads, a schema with no resource
			// is treated as a root and gets the empty key.
			fqn = SegmentFeatureKey.EMPTY;
		}
		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaDataSetQuery obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		// A query with a null or empty name gets no key at all, and the method returns null. The
		// same name guard appears in the other named overloads below.
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				// EcoreUtil2.getContainerOfType tests the object itself and then its ancestors, so
				// a query is never a union and the result here is a union that encloses it, if
				// any.
				EObject superContainer = EcoreUtil2.getContainerOfType(obj, DataCompositionSchemaDataSetUnion.class);
				if (superContainer == null)
				{
					// The DataSet keyword is written once, at the outermost data set. For a union
					// U at the top level holding query Q, the union yields DataSet/U and Q appends
					// only its name, giving DataSet/U/Q.
					fqn = fqn.append(toFeatureKey(STR_DATA_SET));
				}
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaDataSetObject obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				// Same rule as for queries: an object data set inside a union appends only its
				// name after the union's key.
				EObject superContainer = EcoreUtil2.getContainerOfType(obj, DataCompositionSchemaDataSetUnion.class);
				if (superContainer == null)
				{
					fqn = fqn.append(toFeatureKey(STR_DATA_SET));
				}
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaDataSetUnion obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				// The search starts at the container because getContainerOfType also matches the
				// object itself, and a union would always find itself. A nested union U2 inside U
				// therefore gets DataSet/U/U2, while a top-level union gets DataSet/U.
				EObject superContainer =
						EcoreUtil2.getContainerOfType(obj.eContainer(), DataCompositionSchemaDataSetUnion.class);
				if (superContainer == null)
				{
					fqn = fqn.append(toFeatureKey(STR_DATA_SET));
				}
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaDataSource obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				// The DataSource keyword is left out when the source lies inside a union. In that
				// case only the source name follows the union's key.
				EObject superContainer = EcoreUtil2.getContainerOfType(obj, DataCompositionSchemaDataSetUnion.class);
				if (superContainer == null)
				{
					fqn = fqn.append(toFeatureKey("DataSource")); //$NON-NLS-1$
				}
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaDataSetLink obj)
	{
		FeatureKey fqn = null;

		// -1 marks "position unknown". If it is still -1 at the end, no link segments are appended
		// and the key of the container, or null, is returned as is.
		int index = -1;
		EObject container = obj.eContainer();
		EStructuralFeature containingFeature = obj.eContainingFeature();
		// When the link is held directly by a schema, its position is taken from the list value of
		// the feature that contains it. For example, the third link in the root schema's list has
		// index 2 and gets the key DataSetLink/2.
		if (container instanceof DataCompositionSchema && containingFeature != null)
		{
			Object list = container.eGet(containingFeature);
			if (list instanceof List<?>)
			{
				index = ((List<?>)list).indexOf(obj);
			}
			fqn = computeFqn(container);
		}
		else if (container != null && container instanceof List<?>)
		{
			index = ((List<?>)container).indexOf(obj);
			fqn = computeFqn(container.eContainer());
		}

		// Links are keyed by position, not by name, so inserting or removing an earlier link in
		// the list changes the keys of all later links.
		if (index != -1 && fqn != null)
		{
			fqn = fqn.append(toFeatureKey("DataSetLink")); //$NON-NLS-1$
			fqn = fqn.append(toFeatureKey(Integer.toString(index)));
		}
		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaDataSetField obj)
	{
		FeatureKey fqn = null;

		String name = obj.getField();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			// Unlike the other named overloads, a field whose parent has no key is still keyed,
			// starting from the empty key. An orphan field f therefore gets Field/f and not null.
			if (fqn == null)
			{
				fqn = SegmentFeatureKey.EMPTY;
			}

			fqn = fqn.append(toFeatureKey("Field")); //$NON-NLS-1$
			fqn = fqn.append(toFeatureKey(name));
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaNestedDataSet obj)
	{
		FeatureKey fqn = null;

		// Nested data sets share the Field keyword with ordinary data set fields, so a nested set
		// and a field with the same name under one parent produce the same key.
		String name = obj.getField();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Field")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaDataSetFieldFolder obj)
	{
		FeatureKey fqn = null;

		// Folders are identified by their data path, not by a name, under the Folder keyword.
		String name = obj.getDataPath();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Folder")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaParameter obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey(STR_PARAMETER));
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaFieldTemplate obj)
	{
		FeatureKey fqn = null;

		// Field templates are keyed by their template string under the FieldTemplate keyword.
		String name = obj.getTemplate();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("FieldTemplate")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaGroupTemplate obj)
	{
		FeatureKey fqn = null;

		String name = obj.getTemplate();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				// The kind segment comes from the name of the feature that holds this template,
				// passed through StringUtils.capitalize. Group templates held in different
				// features of the same parent therefore get different keyword segments even when
				// their template strings are equal.
				fqn = fqn.append(toFeatureKey(StringUtils.capitalize(obj.eContainingFeature().getName())));
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaTotalFieldsTemplate obj)
	{
		FeatureKey fqn = null;

		String name = obj.getTemplate();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("TotalFieldsTemplate")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(NestedDataCompositionSchema obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				// A named nested schema opens a DCS segment after its container's key. Objects
				// inside it then extend that path.
				fqn = fqn.append(toFeatureKey("DCS")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaTemplateDescription obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				// Template descriptions are keyed by name under the Template keyword.
				fqn = fqn.append(toFeatureKey("Template")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(SettingsVariant obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				// Settings variants are keyed by name under the Variant keyword. Their nested
				// settings objects then extend this path through their parent features.
				fqn = fqn.append(toFeatureKey("Variant")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaCalculatedField obj)
	{
		FeatureKey fqn = null;

		// Calculated and total fields are both identified by data path, under the distinct
		// keywords Calc and Total, so the same path used in both places still gives two different
		// keys.
		String path = obj.getDataPath();
		if (!StringUtils.isNullOrEmpty(path))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Calc")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(path));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSchemaTotalField obj)
	{
		FeatureKey fqn = null;

		String path = obj.getDataPath();
		if (!StringUtils.isNullOrEmpty(path))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Total")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(path));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(Presentation obj)
	{
		// A presentation has no name of its own. Its key is the owner's key plus the capitalized
		// name of the feature that holds it, so two presentations of one owner in different
		// features stay distinct.
		FeatureKey fqn = computeFqn(obj.eContainer());
		if (fqn != null)
		{
			// This call passes the segment text straight to append, while the named overloads pass
			// it through toFeatureKey first.
			fqn = fqn.append(StringUtils.capitalize(obj.eContainingFeature().getName()));
		}
		return fqn;
	}

	protected FeatureKey _computeFqn(LocalString obj)
	{
		// A local string adds no segment and takes exactly the key of its container.
		return computeFqn(obj.eContainer());
	}

	protected FeatureKey _computeFqn(AvailableValue obj)
	{
		// Available values have no name, so the inherited list helper supplies their key.
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionField obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionSettings obj)
	{
		FeatureKey fqn = null;
		Resource resource = obj.eResource();
		if (resource != null)
		{
			// Same root test as for the schema: settings that are the first root of their resource
			// start paths with the empty key.
			EObject root = resource.getContents().isEmpty() ? null : resource.getContents().get(0);
			if (obj.equals(root))
			{
				fqn = SegmentFeatureKey.EMPTY;
			}
			else
			{
				fqn = _computeParentFeatureFqn(obj);
			}
		}
		else
		{
			// Settings with no resource, for example settings held inside a variant, are keyed
			// through their containing feature and not as an empty root.
			fqn = _computeParentFeatureFqn(obj);
		}
		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionExpressionAreaParameter obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey(STR_PARAMETER));
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionDetailsAreaParameter obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey(STR_PARAMETER));
				fqn = fqn.append(toFeatureKey(name));
			}
		}

		return fqn;
	}

	/**
	 * An area template takes its parent's key plus the capitalized name of its containing feature.
	 * This gives the same path shape as a presentation.
	 */
	protected FeatureKey _computeFqn(DataCompositionAreaTemplate obj)
	{
		FeatureKey fqn = computeFqn(obj.eContainer());
		if (fqn != null)
		{
			fqn = fqn.append(StringUtils.capitalize(obj.eContainingFeature().getName()));
		}
		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionAreaTemplateTableRow obj)
	{
		// Table rows, cells and area fields have no names, so the list helper keys them.
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAreaTemplateTableCell obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAreaTemplateField obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionConditionalAppearance obj)
	{
		FeatureKey fqn = null;
		Resource resource = obj.eResource();
		if (resource != null)
		{
			// Same resource-root rule as the settings overload: a conditional appearance that is
			// the resource's first root gets the empty key, and in every other case it is keyed
			// through its parent feature.
			EObject root = resource.getContents().isEmpty() ? null : resource.getContents().get(0);
			if (obj.equals(root))
			{
				fqn = SegmentFeatureKey.EMPTY;
			}
			else
			{
				fqn = _computeParentFeatureFqn(obj);
			}
		}
		else
		{
			fqn = _computeParentFeatureFqn(obj);
		}
		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionUserFields obj)
	{
		// The user fields collection adds no segment, so each user field's key continues straight
		// from the owner's key.
		return computeFqn(obj.eContainer());
	}

	protected FeatureKey _computeFqn(DataCompositionSelectedFields obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionFilter obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionDataParameterValues obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionOrder obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionOutputParameterValues obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionGroupOutputParameterValues obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionChartOutputParameterValues obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionGroup obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		// A named group gets Group/name after its container's key. For example, a group G under
		// root settings gets Group/G.
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Group")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}
		else
		{
			// An unnamed group takes the inherited list key and then appends Group. The keyword
			// therefore comes after the positional part, the reverse of the named form.
			fqn = _computeListFqn(obj);
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Group")); //$NON-NLS-1$
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionTable obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Table")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}
		else
		{
			// An unnamed table follows the same pattern as an unnamed group: the list key followed
			// by Table.
			fqn = _computeListFqn(obj);
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Table")); //$NON-NLS-1$
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionTableGroup obj)
	{
		// Table groups and chart groups are always keyed by list position, even when they carry
		// names.
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionChart obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Chart")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}
		else
		{
			// An unnamed chart follows the same pattern: the list key followed by Chart.
			fqn = _computeListFqn(obj);
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("Chart")); //$NON-NLS-1$
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionChartGroup obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionNestedObjectSettings obj)
	{
		FeatureKey fqn = null;

		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				// Named nested object settings get DCSSettings/name. Unnamed ones get the list key
				// followed by DCSSettings.
				fqn = fqn.append(toFeatureKey("DCSSettings")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(name));
			}
		}
		else
		{
			fqn = _computeListFqn(obj);
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("DCSSettings")); //$NON-NLS-1$
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionGroupFields obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionGroupField obj)
	{
		// Group fields, auto group fields and auto order items have no stable name, so they are
		// keyed through the list helper.
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAutoGroupField obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAutoOrderItem obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(SettingStructure obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionConditionalAppearanceItem obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAppearanceFields obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(UserField obj)
	{
		FeatureKey fqn = null;

		// User fields are keyed by data path under the UserField keyword. A user field with an
		// empty path returns null.
		String path = obj.getDataPath();
		if (!StringUtils.isNullOrEmpty(path))
		{
			fqn = computeFqn(obj.eContainer());
			if (fqn != null)
			{
				fqn = fqn.append(toFeatureKey("UserField")); //$NON-NLS-1$
				fqn = fqn.append(toFeatureKey(path));
			}
		}

		return fqn;
	}

	protected FeatureKey _computeFqn(DataCompositionSelectedField obj)
	{
		// Selection, filter, order and appearance items, and their groups, are keyed by list
		// position, so reordering them changes their keys.
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionSelectedFieldGroup obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAutoSelectedField obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionFilterItem obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionFilterItemGroup obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionOrderItem obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAppearanceField obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(ParameterValues obj)
	{
		// The parameter value collection is keyed through its containing feature, and the
		// individual values through the list helper below it.
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(SettingsParameterValue obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionParameterValue obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionParameter obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionExpression obj)
	{
		// A general expression takes the key of its containing feature. The field and order
		// expressions below are keyed by position in their lists.
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionDetailsAreaParameterFieldExpression obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionOrderExpression obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionDataSetFieldRole obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionUserFieldsVariant obj)
	{
		return _computeListFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionUserFieldsCaseVariants obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAreaTemplateChartGroupAppearance obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAreaTemplateChartAppearance obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(ChartReferenceBands obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(ChartReferenceLines obj)
	{
		return _computeParentFeatureFqn(obj);
	}

	protected FeatureKey _computeFqn(ChartReferenceLine obj)
	{
		// Chart reference lines, bands, their value wrappers and trend lines all defer to the
		// inherited list-or-parent helper.
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(ChartReferenceBand obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(ChartReferenceLinesValue obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(ChartReferenceLineValue obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(ChartReferenceBandsValue obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(ChartReferenceBandValue obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(ChartTrendlinesValue obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(FixedArrayValue obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionChoiceParameters obj)
	{
		// Choice parameters, their links and type links are keyed by the same list-or-parent
		// fallback used for unhandled types.
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionChoiceParameter obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionChoiceParameterLinks obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionChoiceParameterLink obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionTypeLink obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAppearanceTemplateArea obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(DataCompositionAppearanceTemplateAreaItem obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(StringValue obj)
	{
		// Plain mcore values such as strings and design-time values reach this class only through
		// the resource-root check in isSupported, and are keyed by the list-or-parent fallback.
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(DesignTimeValue obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(DesignTimeValueValue obj)
	{
		return computeListOrParent(obj);
	}

	protected FeatureKey _computeFqn(StructureProperty obj)
	{
		// A named property that belongs directly to a Structure gets the structure's
		// list-or-parent key followed by the property name. For example, a property p of a
		// structure whose key is K gets K/p.
		String name = obj.getName();
		if (!StringUtils.isNullOrEmpty(name))
		{
			EObject container = obj.eContainer();
			if (container instanceof Structure)
			{
				FeatureKey fqn = computeListOrParent(container);
				if (fqn != null)
				{
					fqn = fqn.append(toFeatureKey(name));
				}
				// If the structure itself has no key, null is returned here, and the fallback
				// below is not tried.
				return fqn;
			}
		}
		// A property with an empty name, or one held by something other than a Structure, is keyed
		// only by its own list position or containing feature.
		return computeListOrParent(obj);
	}
}
