// Stand-in for the translation tool's query text editor: rewrites a query for the translated project.
package com.e1c.langtool.v8.dt.ql.translator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.resource.IResourceServiceProvider;

import com._1c.g5.v8.dt.bm.xtext.DependentModelResource;
import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.metadata.dbview.DbViewSelectDef;
import com._1c.g5.v8.dt.metadata.dbview.DbViewSelectParamDef;
import com._1c.g5.v8.dt.metadata.dbview.DbViewVirtualFieldDef;
import com._1c.g5.v8.dt.metadata.mdclass.DbObjectTabularSection;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com._1c.g5.v8.dt.mcore.FieldSource;
import com._1c.g5.v8.dt.ql.QlUtil;
import com._1c.g5.v8.dt.ql.model.AbstractQuerySchemaTable;
import com._1c.g5.v8.dt.ql.model.CommonExpression;
import com._1c.g5.v8.dt.ql.model.DbViewFieldFieldDefFromQuery;
import com._1c.g5.v8.dt.ql.model.DbViewFromQuery;
import com._1c.g5.v8.dt.ql.model.MultiPartCommonExpression;
import com._1c.g5.v8.dt.ql.model.ParameterExpression;
import com._1c.g5.v8.dt.ql.model.QuerySchema;
import com._1c.g5.v8.dt.ql.model.QuerySchemaExpression;
import com._1c.g5.v8.dt.ql.model.QuerySchemaMetadataTable;
import com._1c.g5.v8.dt.ql.model.QuerySchemaNestedQuery;
import com._1c.g5.v8.dt.ql.model.QuerySchemaOperator;
import com._1c.g5.v8.dt.ql.model.QuerySchemaQuerySourceJoin;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSelectQuery;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSource;
import com._1c.g5.v8.dt.ql.model.QuerySchemaTable;
import com._1c.g5.v8.dt.ql.typesystem.IDynamicDbViewFieldComputer;
import com._1c.g5.v8.dt.ql.typesystem.QlMetadata;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.ql.settings.QlFeatureSettings;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

/**
 * The text of a parsed query (its dependent resource's text) rewritten for the translated project (its script
 * variant and default language); everything not listed stays as written:
 * <ul>
 * <li>a metadata table name: its type word (and virtual table name) in the target script variant, the object and
 * tabular section names translated by the tool's name provider; a table without an alias gets its former alias
 * written out ({@code AS Customers}; AS in the script variant of the query's first keyword), so paths through it stay
 * valid;</li>
 * <li>a field part of a path ({@code Alias.Field} or {@code Field}) that resolves through the query field computer
 * (registered for qldcs): a standard field in the target script variant, an attribute or tabular section by the name
 * provider, a virtual table resource field as the translated resource plus the suffix of the target script variant,
 * a field of a nested query as that query's new alias;</li>
 * <li>a field alias written with AS: its stored translation (settings {@code QUERY_SCHEMA_EXPRESSION__ALIAS}); an
 * alias left out follows the translated field name;</li>
 * <li>a parameter: a virtual table parameter name in the target script variant, else its stored translation (the
 * context key of {@code PARAMETER_EXPRESSION__NAME} and its name);</li>
 * <li>an ORDER BY name of a field alias: the alias's new name.</li>
 * </ul>
 * {@link #getFieldMaps()} gives, per query of the batch, each field alias of its first select (the union's columns)
 * to its new name. The services are those the host registered. Subset: aliases are always translated (the only mode
 * the bundle asks for).
 */
public final class QlTextEditor
{
    private final IProjectTranslationProvider translationProvider;
    private final QuerySchema schema;
    private String processedText;
    private final List<Map<String, String>> fieldMaps = new ArrayList<>();

    private DependentModelResource resource;
    private boolean russian;
    private String asKeyword;
    private TranslateLanguage language;
    private IDynamicDbViewFieldComputer computer;
    private INamedEObjectNameProvider nameProvider;
    private final Map<Integer, Pair<Integer, String>> edits = new TreeMap<>();
    private final Map<EObject, Map<String, String>> queryMaps = new HashMap<>();
    private final Map<String, DbViewSelectParamDef> virtualParameters = new HashMap<>();

    private QlTextEditor(IProjectTranslationProvider translationProvider, QuerySchema schema)
    {
        this.translationProvider = translationProvider;
        this.schema = schema;
    }

    /**
     * @param translateAliases not read: aliases are always translated
     */
    public static QlTextEditor create(IProjectTranslationProvider translationProvider, QuerySchema schema,
        boolean translateAliases)
    {
        return new QlTextEditor(translationProvider, schema);
    }

    /**
     * Computes the text and the field maps; a schema not made by the host's parser gives a {@code null} text.
     */
    public void process(IProgressMonitor monitor)
    {
        resource = DependentModelResource.of(schema);
        if (resource == null)
            return;
        russian = translationProvider.getProject().getScriptVariant() == ScriptVariant.RUSSIAN;
        language = translationProvider.getProject().getDefaultLanguage();
        asKeyword = resource.getText().strip().toUpperCase(Locale.ROOT).startsWith("ВЫБРАТЬ") ? " КАК " : " AS "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        URI qldcs = URI.createURI("*.qldcs"); //$NON-NLS-1$
        computer = IResourceServiceProvider.Registry.INSTANCE.getResourceServiceProvider(qldcs)
            .get(IDynamicDbViewFieldComputer.class);
        nameProvider = ServiceAccess.get(INamedEObjectNameProvider.class);
        collectVirtualParameters();
        for (EObject query : schema.getQueries())
        {
            if (monitor != null && monitor.isCanceled())
                return;
            fieldMaps.add(query instanceof QuerySchemaSelectQuery select ? processQuery(select) : null);
        }
        String text = resource.getText();
        StringBuilder builder = new StringBuilder();
        int position = 0;
        for (Map.Entry<Integer, Pair<Integer, String>> edit : edits.entrySet())
        {
            builder.append(text, position, edit.getKey()).append(edit.getValue().getValue());
            position = edit.getValue().getKey();
        }
        processedText = builder.append(text.substring(position)).toString();
    }

    /**
     * @return the rewritten text, or {@code null} before {@link #process(IProgressMonitor)}
     */
    public String getProcessedText()
    {
        return processedText;
    }

    /**
     * @return one map per query of the batch (null for a query that is not a select): field alias to new name
     */
    public List<Map<String, String>> getFieldMaps()
    {
        return fieldMaps;
    }

    private Map<String, String> processQuery(QuerySchemaSelectQuery query)
    {
        Map<String, String> map = new LinkedHashMap<>();
        boolean first = true;
        for (QuerySchemaOperator operator : query.getOperators())
        {
            for (QuerySchemaSource source : operator.getSources())
                processTable(source.getSource());
            for (QuerySchemaSource source : operator.getSources())
            {
                if (source.getSource() instanceof QuerySchemaTable table && table.getTable() != null)
                {
                    for (EObject parameter : table.getTable().getParameters())
                        processExpression(parameter);
                }
                for (QuerySchemaQuerySourceJoin join : source.getJoins())
                    processExpression(join.getCondition());
            }
            for (QuerySchemaExpression field : operator.getSelectFields())
                processField(field, first ? map : new HashMap<>());
            for (EObject expression : operator.getExpressions())
                processExpression(expression);
            first = false;
        }
        for (EObject expression : query.getExpressions())
        {
            if (!(expression instanceof MultiPartCommonExpression) && expression instanceof CommonExpression path
                && map.containsKey(path.getContent()))
                edit(resource.getRegion(path, null), path.getContent(), map.get(path.getContent()));
            else
                processExpression(expression);
        }
        queryMaps.put(query, map);
        return map;
    }

    private void processTable(AbstractQuerySchemaTable source)
    {
        if (source instanceof QuerySchemaNestedQuery nested && nested.getQuery() != null)
            processQuery(nested.getQuery());
        else if (source instanceof QuerySchemaTable table && table.getTable() != null)
        {
            QuerySchemaMetadataTable metadataTable = table.getTable();
            String name = translateTableName(metadataTable);
            if (name == null || name.equals(metadataTable.getName()))
                return;
            edit(resource.getRegion(metadataTable, null), metadataTable.getName(), name);
            DependentModelResource.Region region = resource.getRegion(table, null);
            if (resource.getRegion(table, "alias") == null && region != null && table.getAlias() != null)
                edits.putIfAbsent(region.end(), new Pair<>(region.end(), asKeyword + table.getAlias()));
        }
    }

    private void processField(QuerySchemaExpression field, Map<String, String> map)
    {
        String translated = processExpression(field.getExpression());
        String alias = field.getAlias();
        if (alias == null)
            return;
        DependentModelResource.Region aliasRegion = resource.getRegion(field, "alias");
        if (aliasRegion != null)
        {
            String translation = translationProvider.getTranslation(field,
                QlFeatureSettings.Literals.QUERY_SCHEMA_EXPRESSION__ALIAS, language);
            String name = StringUtils.isNullOrEmpty(translation) ? alias : translation;
            edit(aliasRegion, alias, name);
            map.putIfAbsent(alias, name);
        }
        else
            map.putIfAbsent(alias, translated != null ? translated : alias);
    }

    /**
     * Rewrites the paths and parameters of an expression.
     *
     * @return for an expression that is a single path, the path's new last part (its former one when unchanged)
     */
    private String processExpression(EObject expression)
    {
        if (expression == null)
            return null;
        String result = null;
        List<EObject> objects = new ArrayList<>();
        objects.add(expression);
        for (TreeIterator<EObject> iterator = expression.eAllContents(); iterator.hasNext();)
            objects.add(iterator.next());
        for (EObject object : objects)
        {
            if (object instanceof CommonExpression path && !(object.eContainer() instanceof MultiPartCommonExpression))
            {
                String name = processPath(path);
                if (object == expression)
                    result = name;
            }
            else if (object instanceof ParameterExpression parameter)
                processParameter(parameter);
        }
        return result;
    }

    private String processPath(CommonExpression path)
    {
        DbViewElement view = computer.computeDbView(path);
        String name = view == null ? null : translateFieldName(view);
        if (name == null)
            return path.getContent();
        edit(resource.getRegion(path, null), path.getContent(), name);
        return name;
    }

    private void processParameter(ParameterExpression parameter)
    {
        String name = parameter.getName();
        String translation;
        DbViewSelectParamDef virtual = virtualParameters.get(name);
        if (virtual != null)
            translation = russian ? virtual.getNameRu() : virtual.getName();
        else
        {
            FeatureKey key = ServiceAccess.get(ITranslationFeatureKeyProvider.class).getFeatureKey(parameter,
                QlFeatureSettings.Literals.PARAMETER_EXPRESSION__NAME);
            translation = key == null ? null : translationProvider.getTranslation(parameter,
                new ContextTranslationKeyImpl(null, key, QlFeatureSettings.Literals.PARAMETER_EXPRESSION__NAME, name),
                language);
        }
        edit(resource.getRegion(parameter, null), name, translation);
    }

    /**
     * The parameters of the virtual tables of the batch, by either name (as the schema parameters that come from
     * them are found).
     */
    private void collectVirtualParameters()
    {
        for (TreeIterator<EObject> iterator = schema.eAllContents(); iterator.hasNext();)
        {
            if (iterator.next() instanceof QuerySchemaOperator operator)
            {
                for (Object view : operator.getDbViewByFrom())
                {
                    if (view instanceof DbViewFromQuery fromQuery
                        && QlUtil.getDbView(fromQuery.getMdObject(), computer) instanceof DbViewSelectDef select)
                    {
                        for (DbViewSelectParamDef param : select.getParams())
                        {
                            virtualParameters.putIfAbsent(param.getName(), param);
                            virtualParameters.putIfAbsent(param.getNameRu(), param);
                        }
                    }
                }
            }
        }
    }

    private String translateTableName(QuerySchemaMetadataTable table)
    {
        if (!(table.getMdObject() instanceof MdObject object))
            return null;
        List<String> parts = new ArrayList<>();
        MdObject top = object instanceof DbObjectTabularSection && object.eContainer() instanceof MdObject owner
            ? owner : object;
        String typeWord = QlMetadata.getTypeWord(top.eClass(), russian);
        if (typeWord == null)
            return null;
        parts.add(typeWord);
        parts.add(translateName(top));
        if (top != object)
            parts.add(translateName(object));
        else if (table.getVirtualTable() != null)
        {
            QlMetadata.VirtualTable virtualTable = QlMetadata.findVirtualTable(object, table.getVirtualTable());
            parts.add(virtualTable == null ? table.getVirtualTable() : virtualTable.name().get(russian));
        }
        return String.join(".", parts);
    }

    private String translateFieldName(DbViewElement view)
    {
        if (view instanceof DbViewFieldFieldDefFromQuery fromQuery)
        {
            Map<String, String> map = queryMaps.get(fromQuery.getQuery());
            return map == null ? null : map.get(view.getName());
        }
        if (!(view.getMdObject() instanceof MdObject object))
            return russian ? view.getNameRu() : view.getName();
        if (view instanceof DbViewVirtualFieldDef && object.getName() != null && view.getName() != null
            && view.getName().startsWith(object.getName()))
        {
            String suffix = russian ? view.getNameRu() : view.getName();
            return translateName(object) + suffix.substring(Math.min(object.getName().length(), suffix.length()));
        }
        if (object instanceof FieldSource && QlMetadata.getStandardFields(object).stream()
            .anyMatch(name -> name.name().equals(view.getName())))
            return russian ? view.getNameRu() : view.getName();
        return translateName(object);
    }

    private String translateName(MdObject object)
    {
        Pair<String, String> pair = nameProvider.getTranslatedName(object, translationProvider);
        return pair == null || StringUtils.isNullOrEmpty(pair.getValue()) ? object.getName() : pair.getValue();
    }

    private void edit(DependentModelResource.Region region, String source, String translation)
    {
        if (region != null && StringUtils.isNotEmpty(translation) && !translation.equals(source))
            edits.putIfAbsent(region.offset(), new Pair<>(region.end(), translation));
    }
}
