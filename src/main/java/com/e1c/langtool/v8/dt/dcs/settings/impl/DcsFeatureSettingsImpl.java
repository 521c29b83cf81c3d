/*
 * Builds one settings object per DCS model feature that the tool handles, plus one settings object
 * for a key that is not a model feature, and exposes each through a getter of DcsFeatureSettings.
 * Every field is final and filled by its own initializer, so construction does all the work and
 * the getters only read. Each EFeatureSettings wraps a feature literal taken from one of five
 * generated packages (core, schema, settings, common, areaTemplate). All five packages use the
 * simple name DcsPackage, so every literal is written with its full package name. Each call of
 * init() yields a separate instance with its own set of objects.
 */
package com.e1c.langtool.v8.dt.dcs.settings.impl;

import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;

/**
 * The feature settings of the DCS model: one {@link EFeatureSettings} per model feature, and the key of the parts of
 * dotted names. Everything is built by the constructor, because {@link #init()} runs while this class may not be
 * initialised yet.
 */
public class DcsFeatureSettingsImpl implements DcsFeatureSettings
{
    /**
     * By EMF's naming of generated Literals, a constant TYPE__FEATURE stands for the feature
     * FEATURE of the class TYPE, so this wraps the value feature of DataCompositionField; every
     * field name follows the same Type_Feature pattern.
     */
    private final EFeatureSettings dataCompositionField_Value = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.DATA_COMPOSITION_FIELD__VALUE);

    /**
     * A feature named value on a different class gets its own settings object, so it can be
     * configured apart from the field value above.
     */
    private final EFeatureSettings dataCompositionParameter_Value = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.DATA_COMPOSITION_PARAMETER__VALUE);

    /**
     * The choice parameter link and the choice parameter each have a name feature, and each gets a
     * separate object; changing one leaves the other as it is.
     */
    private final EFeatureSettings dataCompositionChoiceParameterLink_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.DATA_COMPOSITION_CHOICE_PARAMETER_LINK__NAME);

    private final EFeatureSettings dataCompositionChoiceParameter_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.DATA_COMPOSITION_CHOICE_PARAMETER__NAME);

    /**
     * From here to the template description, the literals come from the schema package. Its
     * DcsPackage shares its simple name with the core one, so an import of either would clash and
     * the full name is the only way to tell them apart.
     */
    private final EFeatureSettings dataCompositionSchemaDataSource_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SOURCE__NAME);

    /**
     * The type here is DataSet rather than a DataCompositionSchema type, yet its literal still
     * comes from the schema package.
     */
    private final EFeatureSettings dataSet_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_SET__NAME);

    /**
     * Both the query data set and the object data set have a data source feature; each gets its
     * own object, so the two can be treated differently.
     */
    private final EFeatureSettings dataCompositionSchemaDataSetQuery_DataSource = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__DATA_SOURCE);

    /**
     * The query text feature of the query data set, kept apart from its data source above.
     */
    private final EFeatureSettings dataCompositionSchemaDataSetQuery_Query = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY);

    private final EFeatureSettings dataCompositionSchemaDataSetObject_DataSource = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__DATA_SOURCE);

    /**
     * The object name of an object data set, separate from that data set's data source feature.
     */
    private final EFeatureSettings dataCompositionSchemaDataSetObject_ObjectName = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__OBJECT_NAME);

    /**
     * A data path feature appears on many types: the field folder, data set field, nested data
     * set, calculated field, total field and, in the settings package, the user field. Each of
     * these has one object here, never a shared one.
     */
    private final EFeatureSettings dataCompositionSchemaDataSetFieldFolder_DataPath = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD_FOLDER__DATA_PATH);

    private final EFeatureSettings dataCompositionSchemaDataSetField_DataPath = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH);

    /**
     * The data set field carries several settings objects: data path, field, two hierarchy
     * features and a presentation expression further down.
     */
    private final EFeatureSettings dataCompositionSchemaDataSetField_Field = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD);

    /**
     * The two in-hierarchy features of the data set field are separate features, each with its own
     * settings object.
     */
    private final EFeatureSettings dataCompositionSchemaDataSetField_InHierarchyDataSet = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__IN_HIERARCHY_DATA_SET);

    private final EFeatureSettings dataCompositionSchemaDataSetField_InHierarchyDataSetParameter = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__IN_HIERARCHY_DATA_SET_PARAMETER);

    /**
     * The nested data set pairs a data path with a field, as the data set field does, and each of
     * the two has its own object.
     */
    private final EFeatureSettings dataCompositionSchemaNestedDataSet_DataPath = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__DATA_PATH);

    private final EFeatureSettings dataCompositionSchemaNestedDataSet_Field = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__FIELD);

    private final EFeatureSettings dataCompositionSchemaCalculatedField_DataPath = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH);

    private final EFeatureSettings dataCompositionSchemaTotalField_DataPath = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__DATA_PATH);

    /**
     * The data set link has source, destination and parameter features here. Its four expression
     * features come later in the list, each also with its own object.
     */
    private final EFeatureSettings dataCompositionSchemaDataSetLink_SourceDataSet = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_DATA_SET);

    private final EFeatureSettings dataCompositionSchemaDataSetLink_DestinationDataSet = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_DATA_SET);

    private final EFeatureSettings dataCompositionSchemaDataSetLink_Parameter = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__PARAMETER);

    /**
     * The schema parameter's name is kept apart from its functional options parameter feature and
     * from its expression feature further down.
     */
    private final EFeatureSettings dataCompositionSchemaParameter_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME);

    private final EFeatureSettings dataCompositionSchemaParameter_FunctionalOptionsParameter = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__FUNCTIONAL_OPTIONS_PARAMETER);

    /**
     * This is the name of a nested schema, distinct from the schema parameter names above.
     */
    private final EFeatureSettings nestedDataCompositionSchema_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.NESTED_DATA_COMPOSITION_SCHEMA__NAME);

    /**
     * From the field, group and total fields templates, each template feature has its own
     * settings, as does each group name feature.
     */
    private final EFeatureSettings dataCompositionSchemaFieldTemplate_Template = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_FIELD_TEMPLATE__TEMPLATE);

    private final EFeatureSettings dataCompositionSchemaGroupTemplate_Template = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__TEMPLATE);

    private final EFeatureSettings dataCompositionSchemaGroupTemplate_GroupName = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__GROUP_NAME);

    private final EFeatureSettings dataCompositionSchemaTotalFieldsTemplate_Template = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__TEMPLATE);

    /**
     * GroupName1 and GroupName2 are two distinct features of the total fields template, so there
     * are two objects rather than one per type.
     */
    private final EFeatureSettings dataCompositionSchemaTotalFieldsTemplate_GroupName1 = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__GROUP_NAME1);

    private final EFeatureSettings dataCompositionSchemaTotalFieldsTemplate_GroupName2 = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__GROUP_NAME2);

    /**
     * This is the last literal taken from the schema package before the settings package starts.
     */
    private final EFeatureSettings dataCompositionSchemaTemplateDescription_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_TEMPLATE_DESCRIPTION__NAME);

    /**
     * From here to the settings variant name, the literals come from the settings package, which
     * also uses the simple name DcsPackage.
     */
    private final EFeatureSettings userField_DataPath = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.USER_FIELD__DATA_PATH);

    /**
     * The group, table, table group, chart and chart group types each have a name feature, and
     * each is wrapped separately.
     */
    private final EFeatureSettings dataCompositionGroup_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_GROUP__NAME);

    private final EFeatureSettings dataCompositionTable_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_TABLE__NAME);

    private final EFeatureSettings dataCompositionTableGroup_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_TABLE_GROUP__NAME);

    private final EFeatureSettings dataCompositionChart_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_CHART__NAME);

    private final EFeatureSettings dataCompositionChartGroup_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_CHART_GROUP__NAME);

    /**
     * The nested object settings have both an object ID and a name feature, and each gets its own
     * object.
     */
    private final EFeatureSettings dataCompositionNestedObjectSettings_ObjectID = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__OBJECT_ID);

    private final EFeatureSettings dataCompositionNestedObjectSettings_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__NAME);

    private final EFeatureSettings settingsVariant_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.SETTINGS_VARIANT__NAME);

    /**
     * The common package starts here; the data set field role contributes parent dimension,
     * balance group name and account field, and an account type expression further down.
     */
    private final EFeatureSettings dataCompositionDataSetFieldRole_ParentDimension = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.common.DcsPackage.Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__PARENT_DIMENSION);

    private final EFeatureSettings dataCompositionDataSetFieldRole_BalanceGroupName = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.common.DcsPackage.Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__BALANCE_GROUP_NAME);

    private final EFeatureSettings dataCompositionDataSetFieldRole_AccountField = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.common.DcsPackage.Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_FIELD);

    /**
     * The areaTemplate package starts here; its area template parameter name is separate from the
     * schema parameter names.
     */
    private final EFeatureSettings areaTemplateParameter_Name = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage.Literals.AREA_TEMPLATE_PARAMETER__NAME);

    /**
     * This and the expression feature near the end belong to the same areaTemplate type but are
     * distinct features, so there is one object for each.
     */
    private final EFeatureSettings dataCompositionDetailsAreaParameterFieldExpression_Field = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage.Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__FIELD);

    /**
     * This literal comes from the core package again, so the field order does not follow the
     * package order. No initializer reads another field, so reordering the declarations changes
     * nothing.
     */
    private final EFeatureSettings localString_Content = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.LOCAL_STRING__CONTENT);

    /**
     * The stack-group-in-chart feature exists on two types in two packages (areaTemplate here,
     * core just below), and each has its own object.
     */
    private final EFeatureSettings dataCompositionAreaTemplateChartGroupAppearance_StackGroupInChart = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage.Literals.DATA_COMPOSITION_AREA_TEMPLATE_CHART_GROUP_APPEARANCE__STACK_GROUP_IN_CHART);

    private final EFeatureSettings dataCompositionAppearance_StackGroupInChart = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.DATA_COMPOSITION_APPEARANCE__STACK_GROUP_IN_CHART);

    /**
     * This is the value feature of the design-time value type, separate from the other value
     * features.
     */
    private final EFeatureSettings designTimeValue_Value = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.DESIGN_TIME_VALUE__VALUE);

    /**
     * From here to the end, every literal names an expression or expression-presentation feature.
     * They are drawn from the common, schema, settings and areaTemplate packages.
     */
    private final EFeatureSettings dataCompositionDataSetFieldRole_AccountTypeExpression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.common.DcsPackage.Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_TYPE_EXPRESSION);

    private final EFeatureSettings dataCompositionExpression_Value = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.common.DcsPackage.Literals.DATA_COMPOSITION_EXPRESSION__VALUE);

    /**
     * The order expression has a feature that is itself named expression, so the field name
     * repeats the word.
     */
    private final EFeatureSettings dataCompositionOrderExpression_Expression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.common.DcsPackage.Literals.DATA_COMPOSITION_ORDER_EXPRESSION__EXPRESSION);

    private final EFeatureSettings dataCompositionSchemaDataSetField_PresentationExpression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__PRESENTATION_EXPRESSION);

    /**
     * The calculated field has both an expression and a presentation expression, plus the data
     * path above, with three objects in all.
     */
    private final EFeatureSettings dataCompositionSchemaCalculatedField_Expression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__EXPRESSION);

    private final EFeatureSettings dataCompositionSchemaCalculatedField_PresentationExpression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__PRESENTATION_EXPRESSION);

    private final EFeatureSettings dataCompositionSchemaTotalField_Expression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__EXPRESSION);

    /**
     * The data set link's source, destination, link condition and start expressions are four
     * features with four objects.
     */
    private final EFeatureSettings dataCompositionSchemaDataSetLink_SourceExpression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_EXPRESSION);

    private final EFeatureSettings dataCompositionSchemaDataSetLink_DestinationExpression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_EXPRESSION);

    private final EFeatureSettings dataCompositionSchemaDataSetLink_LinkConditionExpression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__LINK_CONDITION_EXPRESSION);

    private final EFeatureSettings dataCompositionSchemaDataSetLink_StartExpression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__START_EXPRESSION);

    private final EFeatureSettings dataCompositionSchemaParameter_Expression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__EXPRESSION);

    /**
     * The user field expression has detail and total expressions, each with its own presentation
     * feature, making four objects.
     */
    private final EFeatureSettings dataCompositionUserFieldExpression_DetailExpression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION);

    private final EFeatureSettings dataCompositionUserFieldExpression_DetailExpressionPresentation = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION_PRESENTATION);

    private final EFeatureSettings dataCompositionUserFieldExpression_TotalExpression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION);

    private final EFeatureSettings dataCompositionUserFieldExpression_TotalExpressionPresentation = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION_PRESENTATION);

    /**
     * Both expression-bearing types of the areaTemplate package end the list, after which comes
     * the one setting that is not a model feature.
     */
    private final EFeatureSettings dataCompositionExpressionAreaParameter_Expression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage.Literals.DATA_COMPOSITION_EXPRESSION_AREA_PARAMETER__EXPRESSION);

    private final EFeatureSettings dataCompositionDetailsAreaParameterFieldExpression_Expression = new EFeatureSettings(
        com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage.Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__EXPRESSION);

    /**
     * This is the only field typed as plain FeatureSettings. It wraps no EMF literal and gets its
     * behaviour from the nested class below, once per instance.
     */
    private final FeatureSettings dcs_Key = new DcsKeySettings();

    /**
     * Creates the instance held by {@link DcsFeatureSettings#INSTANCE}.
     */
    public static DcsFeatureSettings init()
    {
        // Every call builds a new object, so two calls return distinct instances whose settings
        // objects are not shared.
        return new DcsFeatureSettingsImpl();
    }

    /**
     * Each getter only returns its field, with no lookup or lazy creation. Because every field is
     * final and set with new, the result is never null, and it is the same object on each call to
     * one instance.
     */
    @Override
    public EFeatureSettings getDataCompositionField_Value()
    {
        return dataCompositionField_Value;
    }

    @Override
    public EFeatureSettings getDataCompositionParameter_Value()
    {
        return dataCompositionParameter_Value;
    }

    @Override
    public EFeatureSettings getDataCompositionChoiceParameterLink_Name()
    {
        return dataCompositionChoiceParameterLink_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionChoiceParameter_Name()
    {
        return dataCompositionChoiceParameter_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSource_Name()
    {
        return dataCompositionSchemaDataSource_Name;
    }

    @Override
    public EFeatureSettings getDataSet_Name()
    {
        // This returns the same object on every call, so callers may compare the result by
        // identity for one instance.
        return dataSet_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetQuery_DataSource()
    {
        return dataCompositionSchemaDataSetQuery_DataSource;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetQuery_Query()
    {
        return dataCompositionSchemaDataSetQuery_Query;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetObject_DataSource()
    {
        return dataCompositionSchemaDataSetObject_DataSource;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetObject_ObjectName()
    {
        return dataCompositionSchemaDataSetObject_ObjectName;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetFieldFolder_DataPath()
    {
        return dataCompositionSchemaDataSetFieldFolder_DataPath;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetField_DataPath()
    {
        return dataCompositionSchemaDataSetField_DataPath;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetField_Field()
    {
        return dataCompositionSchemaDataSetField_Field;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetField_InHierarchyDataSet()
    {
        return dataCompositionSchemaDataSetField_InHierarchyDataSet;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetField_InHierarchyDataSetParameter()
    {
        return dataCompositionSchemaDataSetField_InHierarchyDataSetParameter;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaNestedDataSet_DataPath()
    {
        return dataCompositionSchemaNestedDataSet_DataPath;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaNestedDataSet_Field()
    {
        return dataCompositionSchemaNestedDataSet_Field;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaCalculatedField_DataPath()
    {
        return dataCompositionSchemaCalculatedField_DataPath;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaTotalField_DataPath()
    {
        return dataCompositionSchemaTotalField_DataPath;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetLink_SourceDataSet()
    {
        return dataCompositionSchemaDataSetLink_SourceDataSet;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetLink_DestinationDataSet()
    {
        return dataCompositionSchemaDataSetLink_DestinationDataSet;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetLink_Parameter()
    {
        return dataCompositionSchemaDataSetLink_Parameter;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaParameter_Name()
    {
        return dataCompositionSchemaParameter_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaParameter_FunctionalOptionsParameter()
    {
        return dataCompositionSchemaParameter_FunctionalOptionsParameter;
    }

    @Override
    public EFeatureSettings getNestedDataCompositionSchema_Name()
    {
        return nestedDataCompositionSchema_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaFieldTemplate_Template()
    {
        return dataCompositionSchemaFieldTemplate_Template;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaGroupTemplate_Template()
    {
        return dataCompositionSchemaGroupTemplate_Template;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaGroupTemplate_GroupName()
    {
        return dataCompositionSchemaGroupTemplate_GroupName;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaTotalFieldsTemplate_Template()
    {
        return dataCompositionSchemaTotalFieldsTemplate_Template;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaTotalFieldsTemplate_GroupName1()
    {
        // GroupName1 and GroupName2 have separate getters returning separate objects, so they must
        // not be assumed to be interchangeable.
        return dataCompositionSchemaTotalFieldsTemplate_GroupName1;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaTotalFieldsTemplate_GroupName2()
    {
        return dataCompositionSchemaTotalFieldsTemplate_GroupName2;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaTemplateDescription_Name()
    {
        return dataCompositionSchemaTemplateDescription_Name;
    }

    @Override
    public EFeatureSettings getUserField_DataPath()
    {
        return userField_DataPath;
    }

    @Override
    public EFeatureSettings getDataCompositionGroup_Name()
    {
        return dataCompositionGroup_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionTable_Name()
    {
        return dataCompositionTable_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionTableGroup_Name()
    {
        return dataCompositionTableGroup_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionChart_Name()
    {
        return dataCompositionChart_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionChartGroup_Name()
    {
        return dataCompositionChartGroup_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionNestedObjectSettings_ObjectID()
    {
        return dataCompositionNestedObjectSettings_ObjectID;
    }

    @Override
    public EFeatureSettings getDataCompositionNestedObjectSettings_Name()
    {
        return dataCompositionNestedObjectSettings_Name;
    }

    @Override
    public EFeatureSettings getSettingsVariant_Name()
    {
        return settingsVariant_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionDataSetFieldRole_ParentDimension()
    {
        return dataCompositionDataSetFieldRole_ParentDimension;
    }

    @Override
    public EFeatureSettings getDataCompositionDataSetFieldRole_BalanceGroupName()
    {
        return dataCompositionDataSetFieldRole_BalanceGroupName;
    }

    @Override
    public EFeatureSettings getDataCompositionDataSetFieldRole_AccountField()
    {
        return dataCompositionDataSetFieldRole_AccountField;
    }

    @Override
    public EFeatureSettings getAreaTemplateParameter_Name()
    {
        return areaTemplateParameter_Name;
    }

    @Override
    public EFeatureSettings getDataCompositionDetailsAreaParameterFieldExpression_Field()
    {
        // The field feature of the details area parameter field expression; its expression feature
        // comes from a separate getter near the end.
        return dataCompositionDetailsAreaParameterFieldExpression_Field;
    }

    @Override
    public EFeatureSettings getLocalString_Content()
    {
        return localString_Content;
    }

    @Override
    public EFeatureSettings getDataCompositionAreaTemplateChartGroupAppearance_StackGroupInChart()
    {
        return dataCompositionAreaTemplateChartGroupAppearance_StackGroupInChart;
    }

    @Override
    public EFeatureSettings getDataCompositionAppearance_StackGroupInChart()
    {
        return dataCompositionAppearance_StackGroupInChart;
    }

    @Override
    public EFeatureSettings getDesignTimeValue_Value()
    {
        return designTimeValue_Value;
    }

    @Override
    public EFeatureSettings getDataCompositionDataSetFieldRole_AccountTypeExpression()
    {
        return dataCompositionDataSetFieldRole_AccountTypeExpression;
    }

    @Override
    public EFeatureSettings getDataCompositionExpression_Value()
    {
        return dataCompositionExpression_Value;
    }

    @Override
    public EFeatureSettings getDataCompositionOrderExpression_Expression()
    {
        return dataCompositionOrderExpression_Expression;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetField_PresentationExpression()
    {
        return dataCompositionSchemaDataSetField_PresentationExpression;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaCalculatedField_Expression()
    {
        return dataCompositionSchemaCalculatedField_Expression;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaCalculatedField_PresentationExpression()
    {
        return dataCompositionSchemaCalculatedField_PresentationExpression;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaTotalField_Expression()
    {
        return dataCompositionSchemaTotalField_Expression;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetLink_SourceExpression()
    {
        return dataCompositionSchemaDataSetLink_SourceExpression;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetLink_DestinationExpression()
    {
        return dataCompositionSchemaDataSetLink_DestinationExpression;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetLink_LinkConditionExpression()
    {
        return dataCompositionSchemaDataSetLink_LinkConditionExpression;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaDataSetLink_StartExpression()
    {
        return dataCompositionSchemaDataSetLink_StartExpression;
    }

    @Override
    public EFeatureSettings getDataCompositionSchemaParameter_Expression()
    {
        return dataCompositionSchemaParameter_Expression;
    }

    @Override
    public EFeatureSettings getDataCompositionUserFieldExpression_DetailExpression()
    {
        return dataCompositionUserFieldExpression_DetailExpression;
    }

    @Override
    public EFeatureSettings getDataCompositionUserFieldExpression_DetailExpressionPresentation()
    {
        return dataCompositionUserFieldExpression_DetailExpressionPresentation;
    }

    @Override
    public EFeatureSettings getDataCompositionUserFieldExpression_TotalExpression()
    {
        return dataCompositionUserFieldExpression_TotalExpression;
    }

    @Override
    public EFeatureSettings getDataCompositionUserFieldExpression_TotalExpressionPresentation()
    {
        return dataCompositionUserFieldExpression_TotalExpressionPresentation;
    }

    @Override
    public EFeatureSettings getDataCompositionExpressionAreaParameter_Expression()
    {
        return dataCompositionExpressionAreaParameter_Expression;
    }

    @Override
    public EFeatureSettings getDataCompositionDetailsAreaParameterFieldExpression_Expression()
    {
        // This is the last feature getter, and like the others it returns the object built during
        // construction.
        return dataCompositionDetailsAreaParameterFieldExpression_Expression;
    }

    @Override
    public FeatureSettings getDcs_Key()
    {
        // The return type is FeatureSettings rather than EFeatureSettings, because this object is
        // tied to no model feature.
        return dcs_Key;
    }

    /**
     * The settings of a part of a dotted name (a field folder's path): not a model feature.
     */
    private static final class DcsKeySettings
        implements FeatureSettings
    {
        /**
         * The name is a fixed string, the same for all instances. The class is static, so it keeps
         * no reference to the enclosing settings object.
         */
        @Override
        public String getName()
        {
            return "DcsSettings.key"; //$NON-NLS-1$
        }
    }
}
