// Stand-in for the host's runtime version support: the version comes from the object's configuration project.
package com._1c.g5.v8.dt.platform.version;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.core.platform.IV8Project;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;

public class RuntimeVersionSupport
    implements IRuntimeVersionSupport
{
    private final IV8ProjectManager projectManager;

    public RuntimeVersionSupport(IV8ProjectManager projectManager)
    {
        this.projectManager = projectManager;
    }

    @Override
    public Version getRuntimeVersion(EObject object)
    {
        return getRuntimeVersionOrDefault(object, Version.LATEST);
    }

    @Override
    public Version getRuntimeVersionOrDefault(EObject object, Version defaultVersion)
    {
        IV8Project project = projectManager.getProject(object);
        return project == null ? defaultVersion : project.getVersion();
    }
}
