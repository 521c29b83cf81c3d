// Stand-in for the host's project: wraps a workspace project handle (equal when the handles are).
package com._1c.g5.v8.dt.core.platform;

import org.eclipse.core.resources.IProject;

public final class DtProject
    implements IDtProject
{
    private final IProject project;

    public DtProject(IProject project)
    {
        this.project = project;
    }

    @Override
    public IProject getWorkspaceProject()
    {
        return project;
    }

    @Override
    public String getName()
    {
        return project.getName();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof DtProject other && other.project.equals(project);
    }

    @Override
    public int hashCode()
    {
        return project.hashCode();
    }

    @Override
    public String toString()
    {
        return "project " + project.getName();
    }
}
