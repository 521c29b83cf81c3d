// Stand-in for the host's query mapper: maps a field of a nested query's view back to the query objects it comes from.
package com._1c.g5.v8.dt.ql.resource;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.ql.model.DbViewFieldFieldDefFromQuery;
import com._1c.g5.v8.dt.ql.model.QuerySchemaExpression;
import com._1c.g5.v8.dt.ql.model.QuerySchemaOperator;

/**
 * Constructed by Guice (a public no-argument constructor).
 */
public class QlMapper
{
    /**
     * @return for a field of a nested query's view, the select fields of that query with the field's alias (one per
     *     operator of a union, in order); nothing for another object; never {@code null}
     */
    public Set<EObject> getSourceObjects(EObject element)
    {
        Set<EObject> sources = new LinkedHashSet<>();
        if (element instanceof DbViewFieldFieldDefFromQuery field && field.getQuery() != null
            && field.getName() != null)
        {
            for (QuerySchemaOperator operator : field.getQuery().getOperators())
            {
                for (QuerySchemaExpression select : operator.getSelectFields())
                {
                    if (field.getName().equalsIgnoreCase(select.getAlias()))
                    {
                        sources.add(select);
                        break;
                    }
                }
            }
        }
        return sources;
    }
}
