// Stand-in for the host's model repository manager: one in-memory model (namespace of top objects) per project.
package com._1c.g5.v8.dt.core.platform;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.bm.core.IBmNamespace;
import com._1c.g5.v8.bm.integration.IBmModel;

public interface IBmModelManager
{
    /**
     * The model whose namespace holds the object's top object, or null for an object that is not in the repository
     * (e.g. a schema read straight from a file).
     */
    IBmModel getModel(EObject object);

    /** The model of the project, created empty on first use. */
    IBmModel getModel(IDtProject project);

    IBmModel getModel(IProject project);

    IBmNamespace getBmNamespace(IProject project);
}
