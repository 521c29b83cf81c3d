/*
 * Gathers the settings objects for the features of the DCS model behind one shared instance and
 * hands them out as one list. INSTANCE is built once by DcsFeatureSettingsImpl.init(), and every
 * constant in the nested Literals interface is read from one of its getters. The Literals
 * constants are filled in only when Literals is first loaded, and reading INSTANCE there also
 * loads this interface and runs init(). Callers can therefore use either a Literals constant or
 * the matching getter, and getFeatureSettings hands the Literals values on as one list. All
 * constants are EFeatureSettings except DCS_KEY, which is a plain FeatureSettings.
 */
package com.e1c.langtool.v8.dt.dcs.settings;

import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.settings.FeatureSettingsContributor;
import com.e1c.langtool.v8.dt.dcs.settings.impl.DcsFeatureSettingsImpl;

import java.util.List;

/**
 * Interface consolidating all feature settings for DCS emf model.
 */
public interface DcsFeatureSettings extends FeatureSettingsContributor
{
    /**
     * Interface consolidating all literals.
     * <p>
     * Use these static constants to get all emf features settings in static fields.
     */
    public interface Literals
    {
        /**
         * @see DataCompositionField#getValue()
         */
        EFeatureSettings DATA_COMPOSITION_FIELD__VALUE = DcsFeatureSettings.INSTANCE.getDataCompositionField_Value();
        /**
         * @see DataCompositionParameter#getValue()
         */
        EFeatureSettings DATA_COMPOSITION_PARAMETER__VALUE = DcsFeatureSettings.INSTANCE
            .getDataCompositionParameter_Value();
        /**
         * @see DataCompositionChoiceParameterLink#getName()
         */
        EFeatureSettings DATA_COMPOSITION_CHOICE_PARAMETER_LINK__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionChoiceParameterLink_Name();
        /**
         * @see DataCompositionChoiceParameter#getName()
         */
        EFeatureSettings DATA_COMPOSITION_CHOICE_PARAMETER__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionChoiceParameter_Name();
        /**
         * @see DataCompositionSchemaDataSource#getName()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SOURCE__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSource_Name();
        /**
         * @see DataSet#getName()
         */
        EFeatureSettings DATA_SET__NAME = DcsFeatureSettings.INSTANCE
            .getDataSet_Name();
        /**
         * @see DataCompositionSchemaDataSetQuery#getDataSource()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__DATA_SOURCE = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetQuery_DataSource();
        /**
         * @see DataCompositionSchemaDataSetQuery#getQuery()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetQuery_Query();
        /**
         * @see DataCompositionSchemaDataSetObject#getDataSource()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__DATA_SOURCE = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetObject_DataSource();
        /**
         * @see DataCompositionSchemaDataSetObject#getObjectName()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__OBJECT_NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetObject_ObjectName();
        /**
         * @see DataCompositionSchemaDataSetFieldFolder#getDataPath()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD_FOLDER__DATA_PATH = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetFieldFolder_DataPath();
        /**
         * @see DataCompositionSchemaDataSetField#getDataPath()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetField_DataPath();
        /**
         * @see DataCompositionSchemaDataSetField#getField()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetField_Field();
        /**
         * @see DataCompositionSchemaDataSetField#getInHierarchyDataSet()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__IN_HIERARCHY_DATA_SET = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetField_InHierarchyDataSet();
        /**
         * @see DataCompositionSchemaDataSetField#getInHierarchyDataSetParameter()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__IN_HIERARCHY_DATA_SET_PARAMETER = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetField_InHierarchyDataSetParameter();
        /**
         * @see DataCompositionSchemaNestedDataSet#getDataPath()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__DATA_PATH =
            DcsFeatureSettings.INSTANCE.getDataCompositionSchemaNestedDataSet_DataPath();
        /**
         * @see DataCompositionSchemaNestedDataSet#getField()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__FIELD =
            DcsFeatureSettings.INSTANCE.getDataCompositionSchemaNestedDataSet_Field();
        /**
         * @see DataCompositionSchemaCalculatedField#getDataPath()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaCalculatedField_DataPath();
        /**
         * @see DataCompositionSchemaTotalField#getDataPath()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__DATA_PATH = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaTotalField_DataPath();
        /**
         * @see DataCompositionSchemaDataSetLink#getSourceDataSet()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_DATA_SET = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetLink_SourceDataSet();
        /**
         * @see DataCompositionSchemaDataSetLink#getDestinationDataSet()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_DATA_SET = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetLink_DestinationDataSet();
        /**
         * @see DataCompositionSchemaDataSetLink#getParameter()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__PARAMETER = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetLink_Parameter();
        /**
         * @see DataCompositionSchemaParameter#getName()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_PARAMETER__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaParameter_Name();
        /**
         * @see DataCompositionSchemaParameter#getFunctionalOptionsParameter()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_PARAMETER__FUNCTIONAL_OPTIONS_PARAMETER = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaParameter_FunctionalOptionsParameter();
        /**
         * @see NestedDataCompositionSchema#getName()
         */
        EFeatureSettings NESTED_DATA_COMPOSITION_SCHEMA__NAME = DcsFeatureSettings.INSTANCE
            .getNestedDataCompositionSchema_Name();
        /**
         * @see DataCompositionSchemaFieldTemplate#getTemplate()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_FIELD_TEMPLATE__TEMPLATE = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaFieldTemplate_Template();
        /**
         * @see DataCompositionSchemaGroupTemplate#getTemplate()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__TEMPLATE = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaGroupTemplate_Template();
        /**
         * @see DataCompositionSchemaGroupTemplate#getGroupName()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__GROUP_NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaGroupTemplate_GroupName();
        /**
         * @see DataCompositionSchemaTotalFieldsTemplate#getTemplate()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__TEMPLATE = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaTotalFieldsTemplate_Template();
        /**
         * @see DataCompositionSchemaTotalFieldsTemplate#getGroupName1()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__GROUP_NAME1 = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaTotalFieldsTemplate_GroupName1();
        /**
         * @see DataCompositionSchemaTotalFieldsTemplate#getGroupName2()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__GROUP_NAME2 = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaTotalFieldsTemplate_GroupName2();
        /**
         * @see DataCompositionSchemaTemplateDescription#getName()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_TEMPLATE_DESCRIPTION__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaTemplateDescription_Name();
        /**
         * @see UserField#getDataPath()
         */
        EFeatureSettings USER_FIELD__DATA_PATH = DcsFeatureSettings.INSTANCE.getUserField_DataPath();
        /**
         * @see DataCompositionGroup#getName()
         */
        EFeatureSettings DATA_COMPOSITION_GROUP__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionGroup_Name();
        /**
         * @see DataCompositionTable#getName()
         */
        EFeatureSettings DATA_COMPOSITION_TABLE__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionTable_Name();
        /**
         * @see DataCompositionTableGroup#getName()
         */
        EFeatureSettings DATA_COMPOSITION_TABLE_GROUP__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionTableGroup_Name();
        /**
         * @see DataCompositionChart#getName()
         */
        EFeatureSettings DATA_COMPOSITION_CHART__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionChart_Name();
        /**
         * @see DataCompositionChartGroup#getName()
         */
        EFeatureSettings DATA_COMPOSITION_CHART_GROUP__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionChartGroup_Name();
        /**
         * @see DataCompositionNestedObjectSettings#getObjectID()
         */
        EFeatureSettings DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__OBJECT_ID = DcsFeatureSettings.INSTANCE
            .getDataCompositionNestedObjectSettings_ObjectID();
        /**
         * @see DataCompositionNestedObjectSettings#getName()
         */
        EFeatureSettings DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionNestedObjectSettings_Name();
        /**
         * @see SettingsVariant#getName()
         */
        EFeatureSettings SETTINGS_VARIANT__NAME = DcsFeatureSettings.INSTANCE
            .getSettingsVariant_Name();
        /**
         * @see DataCompositionDataSetFieldRole#getParentDimension()
         */
        EFeatureSettings DATA_COMPOSITION_DATA_SET_FIELD_ROLE__PARENT_DIMENSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionDataSetFieldRole_ParentDimension();
        /**
         * @see DataCompositionDataSetFieldRole#getBalanceGroupName()
         */
        EFeatureSettings DATA_COMPOSITION_DATA_SET_FIELD_ROLE__BALANCE_GROUP_NAME = DcsFeatureSettings.INSTANCE
            .getDataCompositionDataSetFieldRole_BalanceGroupName();
        /**
         * @see DataCompositionDataSetFieldRole#getAccountField()
         */
        EFeatureSettings DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_FIELD = DcsFeatureSettings.INSTANCE
            .getDataCompositionDataSetFieldRole_AccountField();
        /**
         * @see AreaTemplateParameter#getName()
         */
        EFeatureSettings AREA_TEMPLATE_PARAMETER__NAME = DcsFeatureSettings.INSTANCE
            .getAreaTemplateParameter_Name();
        /**
         * @see DataCompositionDetailsAreaParameterFieldExpression#getField()
         */
        EFeatureSettings DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__FIELD = DcsFeatureSettings.INSTANCE
            .getDataCompositionDetailsAreaParameterFieldExpression_Field();
        /**
         * @see LocalString#getContent()
         */
        EFeatureSettings LOCAL_STRING__CONTENT = DcsFeatureSettings.INSTANCE
            .getLocalString_Content();
        /**
         * @see DataCompositionAreaTemplateChartGroupAppearance#getStackGroupInChart()
         */
        EFeatureSettings DATA_COMPOSITION_AREA_TEMPLATE_CHART_GROUP_APPEARANCE__STACK_GROUP_IN_CHART =
            DcsFeatureSettings.INSTANCE.getDataCompositionAreaTemplateChartGroupAppearance_StackGroupInChart();
        /**
         * @see DataCompositionAppearance#getStackGroupInChart()
         */
        EFeatureSettings DATA_COMPOSITION_APPEARANCE__STACK_GROUP_IN_CHART = DcsFeatureSettings.INSTANCE
            .getDataCompositionAppearance_StackGroupInChart();
        /**
         * @see DesignTimeValue#getValue()
         */
        EFeatureSettings DESIGN_TIME_VALUE__VALUE = DcsFeatureSettings.INSTANCE
            .getDesignTimeValue_Value();
        /**
         * @see DataCompositionDataSetFieldRole#getAccountTypeExpression()
         */
        EFeatureSettings DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_TYPE_EXPRESSION =
            DcsFeatureSettings.INSTANCE.getDataCompositionDataSetFieldRole_AccountTypeExpression();
        /**
         * @see DataCompositionExpression#getValue()
         */
        EFeatureSettings DATA_COMPOSITION_EXPRESSION__VALUE = DcsFeatureSettings.INSTANCE
            .getDataCompositionExpression_Value();
        /**
         * @see DataCompositionOrderExpression#getExpression()
         */
        EFeatureSettings DATA_COMPOSITION_ORDER_EXPRESSION__EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionOrderExpression_Expression();
        /**
         * @see DataCompositionSchemaDataSetField#getPresentationExpression()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__PRESENTATION_EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetField_PresentationExpression();
        /**
         * @see DataCompositionSchemaCalculatedField#getExpression()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaCalculatedField_Expression();
        /**
         * @see DataCompositionSchemaCalculatedField#getPresentationExpression()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__PRESENTATION_EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaCalculatedField_PresentationExpression();
        /**
         * @see DataCompositionSchemaTotalField#getExpression()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaTotalField_Expression();
        /**
         * @see DataCompositionSchemaDataSetLink#getSourceExpression()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetLink_SourceExpression();
        /**
         * @see DataCompositionSchemaDataSetLink#getDestinationExpression()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetLink_DestinationExpression();
        /**
         * @see DataCompositionSchemaDataSetLink#getLinkConditionExpression()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__LINK_CONDITION_EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetLink_LinkConditionExpression();
        /**
         * @see DataCompositionSchemaDataSetLink#getStartExpression()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__START_EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaDataSetLink_StartExpression();
        /**
         * @see DataCompositionSchemaParameter#getExpression()
         */
        EFeatureSettings DATA_COMPOSITION_SCHEMA_PARAMETER__EXPRESSION = DcsFeatureSettings.INSTANCE
            .getDataCompositionSchemaParameter_Expression();
        /**
         * @see DataCompositionUserFieldExpression#getDetailExpression()
         */
        EFeatureSettings DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION = DcsFeatureSettings.INSTANCE.getDataCompositionUserFieldExpression_DetailExpression();
        /**
         * @see DataCompositionUserFieldExpression#getDetailExpressionPresentation()
         */
        EFeatureSettings DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION_PRESENTATION = DcsFeatureSettings.INSTANCE.getDataCompositionUserFieldExpression_DetailExpressionPresentation();
        /**
         * @see DataCompositionUserFieldExpression#getTotalExpression()
         */
        EFeatureSettings DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION = DcsFeatureSettings.INSTANCE.getDataCompositionUserFieldExpression_TotalExpression();
        /**
         * @see DataCompositionUserFieldExpression#getTotalExpressionPresentation()
         */
        EFeatureSettings DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION_PRESENTATION = DcsFeatureSettings.INSTANCE.getDataCompositionUserFieldExpression_TotalExpressionPresentation();
        /**
         * @see DataCompositionExpressionAreaParameter#getExpression()
         */
        EFeatureSettings DATA_COMPOSITION_EXPRESSION_AREA_PARAMETER__EXPRESSION = DcsFeatureSettings.INSTANCE.getDataCompositionExpressionAreaParameter_Expression();
        /**
         * @see DataCompositionDetailsAreaParameterFieldExpression#getExpression()
         */
        EFeatureSettings DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__EXPRESSION = DcsFeatureSettings.INSTANCE.getDataCompositionDetailsAreaParameterFieldExpression_Expression();
        /**
         * @see DcsSettings#getKey()
         */
        FeatureSettings DCS_KEY = DcsFeatureSettings.INSTANCE.getDcs_Key();
    }

    /**
     * Instance of interface.
     */
    DcsFeatureSettings INSTANCE = DcsFeatureSettingsImpl.init();

    /**
     * @return {@link Literals#DATA_COMPOSITION_FIELD__VALUE}
     */
    EFeatureSettings getDataCompositionField_Value();

    /**
     * @return {@link Literals#DATA_COMPOSITION_PARAMETER__VALUE}
     */
    EFeatureSettings getDataCompositionParameter_Value();

    /**
     * @return {@link Literals#DATA_COMPOSITION_CHOICE_PARAMETER_LINK__NAME}
     */
    EFeatureSettings getDataCompositionChoiceParameterLink_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_CHOICE_PARAMETER__NAME}
     */
    EFeatureSettings getDataCompositionChoiceParameter_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SOURCE__NAME}
     */
    EFeatureSettings getDataCompositionSchemaDataSource_Name();

    /**
     * @return {@link Literals#DATA_SET__NAME}
     */
    EFeatureSettings getDataSet_Name();
    
    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__DATA_SOURCE}
     */
    EFeatureSettings getDataCompositionSchemaDataSetQuery_DataSource();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY}
     */
    EFeatureSettings getDataCompositionSchemaDataSetQuery_Query();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__DATA_SOURCE}
     */
    EFeatureSettings getDataCompositionSchemaDataSetObject_DataSource();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__OBJECT_NAME}
     */
    EFeatureSettings getDataCompositionSchemaDataSetObject_ObjectName();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD_FOLDER__DATA_PATH}
     */
    EFeatureSettings getDataCompositionSchemaDataSetFieldFolder_DataPath();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH}
     */
    EFeatureSettings getDataCompositionSchemaDataSetField_DataPath();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD}
     */
    EFeatureSettings getDataCompositionSchemaDataSetField_Field();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__IN_HIERARCHY_DATA_SET}
     */
    EFeatureSettings getDataCompositionSchemaDataSetField_InHierarchyDataSet();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__IN_HIERARCHY_DATA_SET_PARAMETER}
     */
    EFeatureSettings getDataCompositionSchemaDataSetField_InHierarchyDataSetParameter();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__DATA_PATH}
     */
    EFeatureSettings getDataCompositionSchemaNestedDataSet_DataPath();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__FIELD}
     */
    EFeatureSettings getDataCompositionSchemaNestedDataSet_Field();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH}
     */
    EFeatureSettings getDataCompositionSchemaCalculatedField_DataPath();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__DATA_PATH}
     */
    EFeatureSettings getDataCompositionSchemaTotalField_DataPath();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_DATA_SET}
     */
    EFeatureSettings getDataCompositionSchemaDataSetLink_SourceDataSet();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_DATA_SET}
     */
    EFeatureSettings getDataCompositionSchemaDataSetLink_DestinationDataSet();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_EXPRESSION}
     */
    EFeatureSettings getDataCompositionSchemaDataSetLink_SourceExpression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_EXPRESSION}
     */
    EFeatureSettings getDataCompositionSchemaDataSetLink_DestinationExpression();

    
    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__PARAMETER}
     */
    EFeatureSettings getDataCompositionSchemaDataSetLink_Parameter();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_PARAMETER__NAME}
     */
    EFeatureSettings getDataCompositionSchemaParameter_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_PARAMETER__FUNCTIONAL_OPTIONS_PARAMETER}
     */
    EFeatureSettings getDataCompositionSchemaParameter_FunctionalOptionsParameter();

    /**
     * @return {@link Literals#NESTED_DATA_COMPOSITION_SCHEMA__NAME}
     */
    EFeatureSettings getNestedDataCompositionSchema_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_FIELD_TEMPLATE__TEMPLATE}
     */
    EFeatureSettings getDataCompositionSchemaFieldTemplate_Template();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__TEMPLATE}
     */
    EFeatureSettings getDataCompositionSchemaGroupTemplate_Template();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__GROUP_NAME}
     */
    EFeatureSettings getDataCompositionSchemaGroupTemplate_GroupName();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__TEMPLATE}
     */
    EFeatureSettings getDataCompositionSchemaTotalFieldsTemplate_Template();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__GROUP_NAME1}
     */
    EFeatureSettings getDataCompositionSchemaTotalFieldsTemplate_GroupName1();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__GROUP_NAME2}
     */
    EFeatureSettings getDataCompositionSchemaTotalFieldsTemplate_GroupName2();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_TEMPLATE_DESCRIPTION__NAME}
     */
    EFeatureSettings getDataCompositionSchemaTemplateDescription_Name();

    /**
     * @return {@link Literals#USER_FIELD__DATA_PATH}
     */
    EFeatureSettings getUserField_DataPath();

    /**
     * @return {@link Literals#DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION_PRESENTATION}
     */
    EFeatureSettings getDataCompositionUserFieldExpression_DetailExpressionPresentation();

    /**
     * @return {@link Literals#DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION_PRESENTATION}
     */
    EFeatureSettings getDataCompositionUserFieldExpression_TotalExpressionPresentation();

    /**
     * @return {@link Literals#DATA_COMPOSITION_GROUP__NAME}
     */
    EFeatureSettings getDataCompositionGroup_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_TABLE__NAME}
     */
    EFeatureSettings getDataCompositionTable_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_TABLE_GROUP__NAME}
     */
    EFeatureSettings getDataCompositionTableGroup_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_CHART__NAME}
     */
    EFeatureSettings getDataCompositionChart_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_CHART_GROUP__NAME}
     */
    EFeatureSettings getDataCompositionChartGroup_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__OBJECT_ID}
     */
    EFeatureSettings getDataCompositionNestedObjectSettings_ObjectID();

    /**
     * @return {@link Literals#DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__NAME}
     */
    EFeatureSettings getDataCompositionNestedObjectSettings_Name();

    /**
     * @return {@link Literals#SETTINGS_VARIANT__NAME}
     */
    EFeatureSettings getSettingsVariant_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_DATA_SET_FIELD_ROLE__PARENT_DIMENSION}
     */
    EFeatureSettings getDataCompositionDataSetFieldRole_ParentDimension();

    /**
     * @return {@link Literals#DATA_COMPOSITION_DATA_SET_FIELD_ROLE__BALANCE_GROUP_NAME}
     */
    EFeatureSettings getDataCompositionDataSetFieldRole_BalanceGroupName();

    /**
     * @return {@link Literals#DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_FIELD}
     */
    EFeatureSettings getDataCompositionDataSetFieldRole_AccountField();

    /**
     * @return {@link Literals#AREA_TEMPLATE_PARAMETER__NAME}
     */
    EFeatureSettings getAreaTemplateParameter_Name();

    /**
     * @return {@link Literals#DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__FIELD}
     */
    EFeatureSettings getDataCompositionDetailsAreaParameterFieldExpression_Field();

    /**
     * @return {@link Literals#LOCAL_STRING__CONTENT}
     */
    EFeatureSettings getLocalString_Content();

    /**
     * @return {@link Literals#DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__EXPRESSION}
     */
    EFeatureSettings getDataCompositionDetailsAreaParameterFieldExpression_Expression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_EXPRESSION_AREA_PARAMETER__EXPRESSION}
     */
    EFeatureSettings getDataCompositionExpressionAreaParameter_Expression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION}
     */
    EFeatureSettings getDataCompositionUserFieldExpression_DetailExpression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION}
     */
    EFeatureSettings getDataCompositionUserFieldExpression_TotalExpression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_PARAMETER__EXPRESSION}
     */
    EFeatureSettings getDataCompositionSchemaParameter_Expression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__START_EXPRESSION}
     */
    EFeatureSettings getDataCompositionSchemaDataSetLink_StartExpression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__LINK_CONDITION_EXPRESSION}
     */
    EFeatureSettings getDataCompositionSchemaDataSetLink_LinkConditionExpression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__EXPRESSION}
     */
    EFeatureSettings getDataCompositionSchemaTotalField_Expression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__PRESENTATION_EXPRESSION}
     */
    EFeatureSettings getDataCompositionSchemaCalculatedField_PresentationExpression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__EXPRESSION}
     */
    EFeatureSettings getDataCompositionSchemaCalculatedField_Expression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__PRESENTATION_EXPRESSION}
     */
    EFeatureSettings getDataCompositionSchemaDataSetField_PresentationExpression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_ORDER_EXPRESSION__EXPRESSION}
     */
    EFeatureSettings getDataCompositionOrderExpression_Expression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_EXPRESSION__VALUE}
     */
    EFeatureSettings getDataCompositionExpression_Value();

    /**
     * @return {@link Literals#DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_TYPE_EXPRESSION}
     */
    EFeatureSettings getDataCompositionDataSetFieldRole_AccountTypeExpression();

    /**
     * @return {@link Literals#DATA_COMPOSITION_AREA_TEMPLATE_CHART_GROUP_APPEARANCE__STACK_GROUP_IN_CHART}
     */
    EFeatureSettings getDataCompositionAreaTemplateChartGroupAppearance_StackGroupInChart();

    /**
     * @return {@link Literals#DATA_COMPOSITION_APPEARANCE__STACK_GROUP_IN_CHART}
     */
    EFeatureSettings getDataCompositionAppearance_StackGroupInChart();

    /**
     * @return {@link Literals#DESIGN_TIME_VALUE__VALUE}
     */
    EFeatureSettings getDesignTimeValue_Value();

    /**
     * @return {@link Literals#DCS_KEY}
     */
    FeatureSettings getDcs_Key();
    
    /**
     * Lists the settings this interface contributes through FeatureSettingsContributor. It does
     * this by collecting the Literals constants, not by calling the getters again, so it returns
     * the objects the getters gave back when Literals was first loaded. Each Literals constant
     * appears exactly once, with DCS_KEY placed among the others rather than last as it is
     * declared. A new Literals constant is not reported until it is also added here. The list is
     * built again on every call, not cached.
     */
    @Override
    public default List<FeatureSettings> getFeatureSettings()
    {
    	// List.of takes its element type from the List<FeatureSettings> return type, so every
    	// EFeatureSettings entry must also be a FeatureSettings for this to compile. The list
    	// cannot be changed, and any attempt to add or remove an entry throws
    	// UnsupportedOperationException. If any getter gave back null when Literals was loaded,
    	// List.of throws NullPointerException here instead of returning a list with a gap. Entries
    	// keep the order written here, so callers that depend on position see DCS_KEY between the
    	// design-time value and the account-type expression.
    	return List.of(
    			   Literals.DATA_COMPOSITION_FIELD__VALUE
    			,  Literals.DATA_COMPOSITION_PARAMETER__VALUE
    			,  Literals.DATA_COMPOSITION_CHOICE_PARAMETER_LINK__NAME
    			,  Literals.DATA_COMPOSITION_CHOICE_PARAMETER__NAME
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SOURCE__NAME
    			,  Literals.DATA_SET__NAME
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__DATA_SOURCE
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__DATA_SOURCE
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__OBJECT_NAME
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD_FOLDER__DATA_PATH
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__IN_HIERARCHY_DATA_SET
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__IN_HIERARCHY_DATA_SET_PARAMETER
    			,  Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__DATA_PATH
    			,  Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__FIELD
    			,  Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH
    			,  Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__DATA_PATH
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_DATA_SET
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_DATA_SET
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__PARAMETER
    			,  Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME
    			,  Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__FUNCTIONAL_OPTIONS_PARAMETER
    			,  Literals.NESTED_DATA_COMPOSITION_SCHEMA__NAME
    			,  Literals.DATA_COMPOSITION_SCHEMA_FIELD_TEMPLATE__TEMPLATE
    			,  Literals.DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__TEMPLATE
    			,  Literals.DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__GROUP_NAME
    			,  Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__TEMPLATE
    			,  Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__GROUP_NAME1
    			,  Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__GROUP_NAME2
    			,  Literals.DATA_COMPOSITION_SCHEMA_TEMPLATE_DESCRIPTION__NAME
    			,  Literals.USER_FIELD__DATA_PATH
    			,  Literals.DATA_COMPOSITION_GROUP__NAME
    			,  Literals.DATA_COMPOSITION_TABLE__NAME
    			,  Literals.DATA_COMPOSITION_TABLE_GROUP__NAME
    			,  Literals.DATA_COMPOSITION_CHART__NAME
    			,  Literals.DATA_COMPOSITION_CHART_GROUP__NAME
    			,  Literals.DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__OBJECT_ID
    			,  Literals.DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__NAME
    			,  Literals.SETTINGS_VARIANT__NAME
    			,  Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__PARENT_DIMENSION
    			,  Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__BALANCE_GROUP_NAME
    			,  Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_FIELD
    			,  Literals.AREA_TEMPLATE_PARAMETER__NAME
    			,  Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__FIELD
    			,  Literals.LOCAL_STRING__CONTENT
    			,  Literals.DATA_COMPOSITION_AREA_TEMPLATE_CHART_GROUP_APPEARANCE__STACK_GROUP_IN_CHART
    			,  Literals.DATA_COMPOSITION_APPEARANCE__STACK_GROUP_IN_CHART
    			,  Literals.DESIGN_TIME_VALUE__VALUE
    			,  Literals.DCS_KEY
    			,  Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_TYPE_EXPRESSION
    			,  Literals.DATA_COMPOSITION_EXPRESSION__VALUE
    			,  Literals.DATA_COMPOSITION_ORDER_EXPRESSION__EXPRESSION
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__PRESENTATION_EXPRESSION
    			,  Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__EXPRESSION
    			,  Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__PRESENTATION_EXPRESSION
    			,  Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__EXPRESSION
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_EXPRESSION
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_EXPRESSION
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__LINK_CONDITION_EXPRESSION
    			,  Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__START_EXPRESSION
    			,  Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__EXPRESSION
    			,  Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION
    			,  Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION_PRESENTATION
    			,  Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION
    			,  Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION_PRESENTATION
    			,  Literals.DATA_COMPOSITION_EXPRESSION_AREA_PARAMETER__EXPRESSION
    			,  Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__EXPRESSION
    			);
    }
}
