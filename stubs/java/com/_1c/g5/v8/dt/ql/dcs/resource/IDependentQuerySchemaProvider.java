// Stand-in for the host's provider of the query schema of a query data set.
package com._1c.g5.v8.dt.ql.dcs.resource;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.util.CancelIndicator;

import com._1c.g5.v8.dt.ql.model.QuerySchema;

/**
 * Parses the query text held by a feature of an object (a query data set, a dynamic list) into a query schema.
 */
public interface IDependentQuerySchemaProvider
{
    /**
     * @return the query schema of the text, or {@code null} when there is no text or it does not parse
     */
    QuerySchema getQuerySchema(EObject owner, EStructuralFeature feature, CancelIndicator cancelIndicator);

    /**
     * @return the object owning the query schema the given object belongs to, or {@code null}
     */
    EObject getParent(EObject object);

    /**
     * Drops a query schema; {@code null} is ignored.
     */
    void unload(EObject querySchema);
}
