// Stand-in for the host's computer of query table fields.
package com._1c.g5.v8.dt.ql.typesystem;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.ql.model.CommonExpression;

/**
 * Computes the database view of query objects: the fields a query table offers and the field an expression refers to.
 */
public interface IDynamicDbViewFieldComputer
{
    /**
     * @param expression a field reference of a query ({@code Table.Field} or {@code Field})
     * @return the view of the referenced field, or {@code null} when it refers to nothing known
     */
    DbViewElement computeDbView(CommonExpression expression);

    /**
     * @param semanticObject a table of a query (a metadata table or a nested query)
     * @return the fields the table offers, never {@code null}
     */
    List<DbViewElement> computeFieldsBySemanticObject(EObject semanticObject);
}
