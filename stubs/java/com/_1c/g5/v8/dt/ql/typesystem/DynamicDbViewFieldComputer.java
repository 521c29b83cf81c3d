// Stand-in for the host's computer of query table fields: the fields of a metadata table (QlMetadata) or of a nested
// query, and the field a path of a query refers to.
package com._1c.g5.v8.dt.ql.typesystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.ql.model.CommonExpression;
import com._1c.g5.v8.dt.ql.model.DbViewFieldFieldDefFromQuery;
import com._1c.g5.v8.dt.ql.model.MultiPartCommonExpression;
import com._1c.g5.v8.dt.ql.model.QlFactory;
import com._1c.g5.v8.dt.ql.model.QuerySchemaExpression;
import com._1c.g5.v8.dt.ql.model.QuerySchemaMetadataTable;
import com._1c.g5.v8.dt.ql.model.QuerySchemaNestedQuery;
import com._1c.g5.v8.dt.ql.model.QuerySchemaOperator;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSelectQuery;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSource;
import com._1c.g5.v8.dt.ql.model.QuerySchemaTable;

/**
 * A path {@code Alias.Field} refers to the field of the source table with that alias in the path's select operator;
 * a path {@code Field} to the first source table offering that field. Longer paths (dereferences) refer to nothing
 * here.
 */
public class DynamicDbViewFieldComputer
    implements IDynamicDbViewFieldComputer
{
    @Override
    public DbViewElement computeDbView(CommonExpression expression)
    {
        List<String> parts = new ArrayList<>();
        for (CommonExpression part = expression; part != null; part =
            part instanceof MultiPartCommonExpression multiPart ? multiPart.getSourceTable() : null)
            parts.add(0, part.getContent());
        QuerySchemaOperator operator = getOperator(expression);
        if (operator == null || parts.size() > 2)
            return null;
        for (QuerySchemaSource source : operator.getSources())
        {
            EObject table = source.getSource();
            if (parts.size() == 2 && !parts.get(0).equalsIgnoreCase(getAlias(table)))
                continue;
            DbViewElement field =
                QlMetadata.findField(computeFieldsBySemanticObject(table), parts.get(parts.size() - 1));
            if (field != null || parts.size() == 2)
                return field;
        }
        return null;
    }

    @Override
    public List<DbViewElement> computeFieldsBySemanticObject(EObject semanticObject)
    {
        EObject table =
            semanticObject instanceof QuerySchemaTable schemaTable ? schemaTable.getTable() : semanticObject;
        List<DbViewElement> fields = new ArrayList<>();
        if (table instanceof QuerySchemaMetadataTable metadataTable
            && metadataTable.getMdObject() instanceof MdObject mdObject)
        {
            QlMetadata.VirtualTable virtualTable = metadataTable.getVirtualTable() == null ? null
                : QlMetadata.findVirtualTable(mdObject, metadataTable.getVirtualTable());
            fields.addAll(QlMetadata.getFields(mdObject, virtualTable));
        }
        else if (table instanceof QuerySchemaNestedQuery nested && nested.getQuery() != null
            && !nested.getQuery().getOperators().isEmpty())
        {
            for (QuerySchemaExpression field : nested.getQuery().getOperators().get(0).getSelectFields())
            {
                if (field.getAlias() == null)
                    continue;
                DbViewFieldFieldDefFromQuery view = QlFactory.eINSTANCE.createDbViewFieldFieldDefFromQuery();
                view.setName(field.getAlias());
                view.setNameRu(field.getAlias());
                view.setQuery(nested.getQuery());
                fields.add(view);
            }
        }
        return fields;
    }

    private static String getAlias(EObject table)
    {
        if (table instanceof QuerySchemaTable schemaTable)
            return schemaTable.getAlias();
        if (table instanceof QuerySchemaNestedQuery nested)
            return nested.getAlias();
        return null;
    }

    /**
     * The select operator a path belongs to; for a path of a query's ORDER BY, the query's first operator.
     */
    private static QuerySchemaOperator getOperator(EObject object)
    {
        QuerySchemaOperator operator = EcoreUtil2.getContainerOfType(object, QuerySchemaOperator.class);
        if (operator != null)
            return operator;
        QuerySchemaSelectQuery query = EcoreUtil2.getContainerOfType(object, QuerySchemaSelectQuery.class);
        return query == null || query.getOperators().isEmpty() ? null : query.getOperators().get(0);
    }
}
