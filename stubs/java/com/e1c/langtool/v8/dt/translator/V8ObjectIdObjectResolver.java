// Stand-in for the translation tool's contribution point that resolves a feature of an object to a dependent model
// (e.g. the query schema of a query text, the expressions of an expression string).
package com.e1c.langtool.v8.dt.translator;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Resolves object ids whose object is of one of its source classes.
 */
public interface V8ObjectIdObjectResolver
{
    /**
     * @return the classes of the objects this resolver handles (instances of subclasses included)
     */
    Collection<EClass> getSourceObjects();

    /**
     * @return the class of what it resolves to
     */
    EClass getTargetObject();

    /**
     * @return what the object's feature resolves to, or {@code null}
     */
    Object resolveObject(EObject parent, DelegatingObjectFeature feature);
}
