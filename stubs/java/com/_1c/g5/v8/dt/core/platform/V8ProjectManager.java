// Stand-in for the host's manager of configuration projects: the project of an object is the project folder its file
// (or its repository namespace) belongs to.
package com._1c.g5.v8.dt.core.platform;

import org.eclipse.emf.ecore.EObject;

import host.ProjectFolder;

public class V8ProjectManager
    implements IV8ProjectManager
{
    private final IResourceLookup resourceLookup;

    public V8ProjectManager(IResourceLookup resourceLookup)
    {
        this.resourceLookup = resourceLookup;
    }

    @Override
    public IV8Project getProject(EObject object)
    {
        ProjectFolder folder = object == null ? null : ProjectFolder.of(resourceLookup.getProject(object));
        return folder == null ? null : new V8Project(folder);
    }
}
