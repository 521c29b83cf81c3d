// Stand-in for the host's resource lookup: maps a model object to the file of the project folder it was read from.
package com._1c.g5.v8.dt.core.platform;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;

public interface IResourceLookup
{
    /** The file the object's resource was read from, or null for an object not backed by a project file. */
    IFile getPlatformResource(EObject object);

    /** The project of the object's file, else of the repository namespace holding it, else null. */
    IProject getProject(EObject object);
}
