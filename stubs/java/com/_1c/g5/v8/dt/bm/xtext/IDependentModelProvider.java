// Stand-in for the host's provider of models that depend on a feature of another object (e.g. expressions).
package com._1c.g5.v8.dt.bm.xtext;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.util.CancelIndicator;

/**
 * Parses the string value of a feature of an object into a model of its own (a dependent model), kept in a resource
 * whose parent is that object.
 */
public interface IDependentModelProvider
{
    /**
     * @param basePath the project-relative path of the dependent resource
     * @return the root of the parsed model, or {@code null} when there is no text or it does not parse
     */
    <T extends EObject> T getDependentModel(EObject owner, EStructuralFeature feature, IPath basePath,
        CancelIndicator cancelIndicator);

    /**
     * @param root the root (or any object) of a dependent model
     * @return the object owning the dependent model, or {@code null} for an object of no dependent model
     */
    EObject getParent(EObject root);

    /**
     * Drops a dependent model; {@code null} is ignored.
     */
    void unload(EObject root);
}
