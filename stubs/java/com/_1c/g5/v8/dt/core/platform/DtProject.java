// Stand-in for the host's project: wraps a workspace project handle.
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
}
