// Stand-in for the host's manager of configuration projects: finds the project of a model object.
package com._1c.g5.v8.dt.core.platform;

import org.eclipse.emf.ecore.EObject;

public interface IV8ProjectManager
{
    /** The project the object belongs to, or null. */
    IV8Project getProject(EObject object);
}
