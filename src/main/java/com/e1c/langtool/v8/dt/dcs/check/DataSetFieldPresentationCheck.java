/*
 * Reports data composition schema fields and field folders, in schemas and in forms, whose title
 * has no text in the project's default language. check passes each DataSetField to
 * checkDataSetField. That method skips names matching the optional exclusion regex and tests the
 * title with isPresentationEmpty. For fields only, it also asks hasNameEqualedSource whether the
 * field's name already matches its source. That lookup goes from the field's container to its
 * query schema, finds the select field whose alias equals the name, and compares its expression
 * with the database view element it resolves to, recursing through fields taken from nested
 * queries.
 */
package com.e1c.langtool.v8.dt.dcs.check;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8Project;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.dcs.model.core.Presentation;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetFieldFolder;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetObject;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetUnion;
import com._1c.g5.v8.dt.dcs.model.schema.DataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com._1c.g5.v8.dt.form.model.DynamicListExtInfo;
import com._1c.g5.v8.dt.form.model.FormPackage;
import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.metadata.dbview.DbViewVirtualFieldDef;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.ql.dcs.resource.IDependentQuerySchemaProvider;
import com._1c.g5.v8.dt.ql.model.AbstractQuerySchemaQuery;
import com._1c.g5.v8.dt.ql.model.CommonExpression;
import com._1c.g5.v8.dt.ql.model.DbViewFieldFieldDefFromQuery;
import com._1c.g5.v8.dt.ql.model.MultiPartCommonExpression;
import com._1c.g5.v8.dt.ql.model.QuerySchema;
import com._1c.g5.v8.dt.ql.model.QuerySchemaExpression;
import com._1c.g5.v8.dt.ql.model.QuerySchemaOperator;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSelectQuery;
import com._1c.g5.v8.dt.ql.resource.QlMapper;
import com._1c.g5.v8.dt.ql.typesystem.IDynamicDbViewFieldComputer;
import com.e1c.g5.v8.dt.check.CheckComplexity;
import com.e1c.g5.v8.dt.check.ICheckParameters;
import com.e1c.g5.v8.dt.check.components.BasicCheck;
import com.e1c.g5.v8.dt.check.settings.IssueSeverity;
import com.e1c.g5.v8.dt.check.settings.IssueType;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.v8.dt.check.DefaultDisbledCheckExtension;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.google.inject.Inject;

import java.text.MessageFormat;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.util.CancelIndicator;

public class DataSetFieldPresentationCheck
    extends BasicCheck
{

    public static final String CHECK_ID = "dcs-field-title";

    /**
     * Name of the string parameter holding a regular expression; fields or folders whose name
     * matches it in full are not reported. Only the schema top object declares it, with an empty
     * default that excludes nothing.
     */
    private static final String EXCLUDE_FIELD_NAME_PARAMETER_NAME = "excludeFieldNamePattern";//$NON-NLS-1$

    private final IV8ProjectManager v8ProjectManager;

    /**
     * Resolves a query expression to the database view element it selects, so a field's name can
     * be compared with its source's name.
     */
    private final IDynamicDbViewFieldComputer dynamicDbViewFieldComputer;

    private final ITranslationFeatureKeyProvider featureKeyProvider;

    private final IResourceLookup resourceLookup;

    /**
     * Builds the query schema from the query text attribute of a query data set or a dynamic list.
     */
    private final IDependentQuerySchemaProvider dependentModelProvider;

    /**
     * Maps a field defined by a nested query back to the query expressions it came from.
     */
    private final QlMapper qlMapper;

    @Inject
    public DataSetFieldPresentationCheck(IV8ProjectManager v8ProjectManager,
        IDynamicDbViewFieldComputer dynamicDbViewFieldComputer, ITranslationFeatureKeyProvider featureKeyProvider,
        IResourceLookup resourceLookup, IDependentQuerySchemaProvider dependentModelProvider, QlMapper qlMapper)
    {
        this.v8ProjectManager = v8ProjectManager;
        this.dynamicDbViewFieldComputer = dynamicDbViewFieldComputer;
        this.featureKeyProvider = featureKeyProvider;
        this.resourceLookup = resourceLookup;
        this.dependentModelProvider = dependentModelProvider;
        this.qlMapper = qlMapper;
    }

    @Override
    public String getCheckId()
    {
        return CHECK_ID;
    }

    @Override
    protected void configureCheck(CheckConfigurer builder)
    {
        @SuppressWarnings("rawtypes")
        CheckConfigurer configurer = builder.title(Messages.DataSetFieldPresentationCheck_title)
            .description(Messages.DataSetFieldPresentationCheck_description)
            .complexity(CheckComplexity.NORMAL)
            .severity(IssueSeverity.MAJOR)
            .issueType(IssueType.WARNING)
            .extension(new DefaultDisbledCheckExtension());

        // In schemas every DataSetField is checked on changes to the field or folder title, and
        // the exclusion pattern parameter is available.
        configurer.topObject(DcsPackage.Literals.DATA_COMPOSITION_SCHEMA)
            .containment(DcsPackage.Literals.DATA_SET_FIELD)
            .features(DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD_FOLDER__TITLE,
                DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__TITLE)
            .parameter(EXCLUDE_FIELD_NAME_PARAMETER_NAME,
                String.class,
                "", Messages.DataSetFieldPresentationCheck_Exclude_DCS_field_name_pattern); //$NON-NLS-1$

        // Forms get the same containment and title features but declare no parameter.
        configurer.topObject(FormPackage.Literals.FORM)
            .containment(DcsPackage.Literals.DATA_SET_FIELD)
            .features(DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD_FOLDER__TITLE,
                DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__TITLE);
    }

    @Override
    protected void check(Object object,
        ResultAcceptor resultAcceptor,
        ICheckParameters parameters,
        IProgressMonitor monitor)
    {
        // Cancellation stops the check before any model access.
        if (monitor.isCanceled())
            return;

        // Any other object from the registered containment is ignored.
        if (object instanceof DataSetField)
            checkDataSetField(object, parameters, resultAcceptor);
    }

    private void checkDataSetField(Object object, ICheckParameters parameters, ResultAcceptor resultAcceptor)
    {
        DataSetField eObject = (DataSetField)object;
        // Fields are identified by getField and folders by getDataPath, and only fields get the
        // source-name exemption.
        if (eObject instanceof DataCompositionSchemaDataSetField)
        {
            DataCompositionSchemaDataSetField field = (DataCompositionSchemaDataSetField)eObject;
            String excludeFieldNamePattern = parameters.getString(EXCLUDE_FIELD_NAME_PARAMETER_NAME);
            // Pattern.matches needs the whole name to match, so the pattern "Amount" skips
            // "Amount" but not "TotalAmount"; an empty or unset parameter skips nothing.
            if (StringUtils.isNotEmpty(excludeFieldNamePattern)
                && Pattern.matches(excludeFieldNamePattern, field.getField()))
            {
                return;
            }

            Presentation title = field.getTitle();
            IV8Project project = v8ProjectManager.getProject(eObject);
            // Without a default language nothing is reported; otherwise a field is reported only
            // if its title is empty and hasNameEqualedSource finds no source with the same name.
            if (project.getDefaultLanguage() != null && isPresentationEmpty(title,
                project.getDefaultLanguage().getLanguageCode()) && !hasNameEqualedSource(field))
            {
                // The data set name in the message comes from the feature key of the field's
                // container, falling back to the field's own key.
                String dataSetName = getDataSetName(eObject);

                String message = MessageFormat.format(Messages.DataSetFieldPresentationCheck_Data_set__0__field__1__title_is_empty,
                    dataSetName,
                    field.getField());

                // The issue is attached to the title feature so it points at the empty title.
                resultAcceptor.addIssue(message,
                    DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__TITLE);
            }
        }
        else if (eObject instanceof DataCompositionSchemaDataSetFieldFolder)
        {
            DataCompositionSchemaDataSetFieldFolder folder = (DataCompositionSchemaDataSetFieldFolder)eObject;
            String excludeFieldNamePattern = parameters.getString(EXCLUDE_FIELD_NAME_PARAMETER_NAME);
            if (StringUtils.isNotEmpty(excludeFieldNamePattern)
                && Pattern.matches(excludeFieldNamePattern, folder.getDataPath()))
            {
                return;
            }

            Presentation title = folder.getTitle();
            IV8Project project = v8ProjectManager.getProject(eObject);
            if (project.getDefaultLanguage() != null && isPresentationEmpty(title,
                project.getDefaultLanguage().getLanguageCode()))
            {
                String dataSetName = getDataSetName(eObject);

                String message =
                    MessageFormat.format(Messages.DataSetFieldPresentationCheck_Data_set__0__field_folder__1__title_is_empty,
                        dataSetName,
                        folder.getDataPath());

                resultAcceptor.addIssue(message,
                    DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD_FOLDER__TITLE);
            }
        }
    }

    /**
     * Decides from the field's container whether the name matches its source. A field whose data
     * set is itself inside a DataSet, or a field of a union, counts as matching, and a field of an
     * object data set never does. Query data sets and dynamic lists are resolved through their
     * query text, and null or empty names never match.
     */
    private boolean hasNameEqualedSource(DataCompositionSchemaDataSetField field)
    {
        String fieldName = field.getField();
        if (StringUtils.isNullOrEmpty(fieldName))
            return false;

        EObject parent = field.eContainer();
        if (parent.eContainer() instanceof DataSet)
            return true;

        if (parent instanceof DataCompositionSchemaDataSetUnion)
            return true;

        else if (parent instanceof DataCompositionSchemaDataSetObject)
            return false;

        else if (parent instanceof DataCompositionSchemaDataSetQuery)
        {
            // With auto-fill on, a field absent from the query's select list is treated as
            // matching.
            boolean isAutoFillAvailableFields = ((DataCompositionSchemaDataSetQuery)parent).isAutoFillAvailableFields();

            return hasQueryFieldEqualedSource(fieldName,
                parent, DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY, isAutoFillAvailableFields);
        }
        else if (parent instanceof DynamicListExtInfo)
        {
            boolean isAutoFillAvailableFields = ((DynamicListExtInfo)parent).isAutoFillAvailableFields();

            return hasQueryFieldEqualedSource(fieldName,
                parent, FormPackage.Literals.DYNAMIC_LIST_EXT_INFO__QUERY_TEXT, isAutoFillAvailableFields);
        }
        return false;
    }

    /**
     * Parses the query held in structuralFeature of parent and looks up the select field whose
     * alias equals fieldName; without a platform file, a query schema or any query the result is
     * false.
     */
    private boolean hasQueryFieldEqualedSource(String fieldName,
        EObject parent,
        EAttribute structuralFeature,
        boolean isAutoFillAvailableFields)
    {
        IFile file = resourceLookup.getPlatformResource(parent);
        if (file == null)
            return false;

        // CancelIndicator.NullImpl means this lookup is never interrupted.
        QuerySchema schema = dependentModelProvider.getQuerySchema(parent, structuralFeature, CancelIndicator.NullImpl);

        if (schema == null || schema.getQueries().isEmpty())
            return false;

        QuerySchemaExpression queryField = getFieldSource(schema, fieldName);

        // With auto-fill off, a missing select field is passed on as null, and the next call then
        // returns false.
        if (queryField == null && isAutoFillAvailableFields)
        {
            return true;
        }
        return hasNameEqualedSource(queryField, fieldName);
    }

    /**
     * A select field matches only when its expression is a CommonExpression whose text equals its
     * alias and whose resolved view element carries that text as a name. Alias "Name" over
     * expression "Name" passes the first test, while alias "Title" over "Name" fails it.
     */
    private boolean hasNameEqualedSource(QuerySchemaExpression field, String fieldName)
    {
        if (field != null && field.getExpression() instanceof CommonExpression)
        {
            CommonExpression expression = (CommonExpression)field.getExpression();
            if (isAliasEqualsContent(expression, fieldName)
                && hasNameEqualedSource(expression, expression.getContent(), field))
                return true;
            else return false;
        }
        else return false;
    }

    /**
     * Resolves expression to a database view element and compares fieldName, ignoring case, with
     * the element's Russian or default name. Virtual field definitions and elements backed by a
     * metadata object are compared directly. A field defined by a nested query is traced to its
     * first source expression and checked again, so chains of nested queries are followed down to
     * a direct element. Any other element never matches.
     */
    private boolean hasNameEqualedSource(CommonExpression expression, String fieldName, EObject context)
    {
        DbViewElement dbView = null;
        try
        {
            // Any failure in the computation is logged and counted as no match, so one broken
            // query does not stop the check.
            dbView = dynamicDbViewFieldComputer.computeDbView(expression);
        }
        catch (Exception e)
        {
            DcsPlugin.logError(e);
            return false;
        }

        if (dbView == null)
            return false;

        // Proxies are resolved against context so getName and getMdObject read the real element.
        if (dbView != null && dbView.eIsProxy())
            dbView = (DbViewElement)EcoreUtil.resolve(dbView, context);

        if (dbView instanceof DbViewVirtualFieldDef)
        {
            if (fieldName.equalsIgnoreCase(dbView.getNameRu()) || fieldName.equalsIgnoreCase(dbView.getName()))
            {
                return true;
            }
            else
                return false;
        }
        else

        {
            EObject mdObject = dbView.getMdObject();
            if (mdObject instanceof MdObject)
            {
                if (fieldName.equalsIgnoreCase(dbView.getNameRu()) || fieldName.equalsIgnoreCase(dbView.getName()))
                {
                    return true;
                }
                else
                    return false;
            }
            else
            {
                if (dbView instanceof DbViewFieldFieldDefFromQuery)
                {
                    Set<EObject> sourceObjects = qlMapper.getSourceObjects(dbView);
                    if (!sourceObjects.isEmpty())
                    {
                        // When several sources are mapped, only the first one is examined.
                        EObject source = sourceObjects.iterator().next();
                        if (source instanceof QuerySchemaExpression)
                        {
                            return hasNameEqualedSource((QuerySchemaExpression)source, fieldName);
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * Only the last query of the schema is searched, across all its operators, and the first
     * select field whose alias equals fieldName ignoring case wins; if that last query is not a
     * select query, the result is null.
     */
    private QuerySchemaExpression getFieldSource(QuerySchema schema, String fieldName)
    {
        AbstractQuerySchemaQuery query = schema.getQueries()
            .get(schema.getQueries().size() - 1);

        if (query instanceof QuerySchemaSelectQuery)
        {
            for (QuerySchemaOperator operator : ((QuerySchemaSelectQuery)query).getOperators())
            {
                for (QuerySchemaExpression field : operator.getSelectFields())
                {
                    if (fieldName.equalsIgnoreCase(field.getAlias()))
                        return field;
                }
            }
        }
        return null;
    }

    private String getDataSetName(DataSetField eObject)
    {
        EObject parent = eObject.eContainer();
        FeatureKey featureKey = featureKeyProvider.getKey(parent);

        if (featureKey != null)
            return featureKey.toString();

        featureKey = featureKeyProvider.getKey(eObject);

        return featureKey.toString();
    }

    /**
     * A title counts as empty unless it exists and has either a non-empty plain value or a
     * non-empty localized entry for defaultLanguageCode. For example, a title with value "" and
     * local content {"en" -> "Sum"} is empty for "ru" but not for "en".
     */
    private static boolean isPresentationEmpty(Presentation title, String defaultLanguageCode)
    {
        return !(title != null && (!StringUtils.isNullOrEmpty(title.getValue())
            || (title.getLocalValue() != null && (!StringUtils.isNullOrEmpty(title.getLocalValue()
                .getContent().get(defaultLanguageCode))))));
    }

    /**
     * Compares alias with the expression's content, then with ever longer strings built by
     * prepending each source table's content. For content "B" whose source table content is "A",
     * alias is compared with "B" and then with "AB", ignoring case.
     */
    private boolean isAliasEqualsContent(CommonExpression expression, String alias)
    {
        final StringBuilder sb = new StringBuilder(expression.getContent());
        CommonExpression current = expression;

        while (current instanceof MultiPartCommonExpression)
        {
            if (alias.equalsIgnoreCase(sb.toString()))
                return true;

            current = ((MultiPartCommonExpression)current).getSourceTable();
            sb.insert(0, current.getContent());

        }
        return alias.equalsIgnoreCase(sb.toString());
    }

}
