// Stand-in for the host's manager of configuration projects: finds the project of a model object or workspace project.
package com._1c.g5.v8.dt.core.platform;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;

public interface IV8ProjectManager
{
    /** The project the object belongs to, or null. */
    IV8Project getProject(EObject object);

    /** The configuration project of the workspace project, or null. */
    IV8Project getProject(IProject project);
}
