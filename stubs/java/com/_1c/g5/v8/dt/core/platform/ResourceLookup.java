// Stand-in for the host's resource lookup: a model object's file is the project file its resource was read from
// (host.ProjectFolder); its project is that file's, else that of the repository namespace holding it.
package com._1c.g5.v8.dt.core.platform;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

import com._1c.g5.v8.bm.integration.IBmModel;

import host.ProjectFolder;

public class ResourceLookup
    implements IResourceLookup
{
    private final IBmModelManager modelManager;

    public ResourceLookup(IBmModelManager modelManager)
    {
        this.modelManager = modelManager;
    }

    @Override
    public IFile getPlatformResource(EObject object)
    {
        Resource resource = object == null ? null : object.eResource();
        return resource == null ? null : ProjectFolder.fileOf(resource.getURI());
    }

    @Override
    public IProject getProject(EObject object)
    {
        IFile file = getPlatformResource(object);
        if (file != null)
            return file.getProject();
        IBmModel model = modelManager.getModel(object);
        return model == null ? null : model.getNamespace().getProject();
    }
}
