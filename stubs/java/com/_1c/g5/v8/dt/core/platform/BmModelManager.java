// Stand-in for the host's model repository manager: plain in-memory models, one per project, created on first use.
package com._1c.g5.v8.dt.core.platform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com._1c.g5.v8.bm.core.BmNamespace;
import com._1c.g5.v8.bm.core.IBmNamespace;
import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.bm.integration.BmModel;
import com._1c.g5.v8.bm.integration.IBmModel;

public class BmModelManager
    implements IBmModelManager
{
    private final Map<IProject, IBmModel> models = new LinkedHashMap<>();

    @Override
    public IBmModel getModel(EObject object)
    {
        if (object == null)
            return null;
        EObject root = EcoreUtil.getRootContainer(object);
        if (!(root instanceof IBmObject))
            return null;
        for (IBmModel model : snapshot())
        {
            if (model.getNamespace().getTopObjectFqn((IBmObject)root) != null)
                return model;
        }
        return null;
    }

    @Override
    public IBmModel getModel(IDtProject project)
    {
        return project == null ? null : getModel(project.getWorkspaceProject());
    }

    @Override
    public synchronized IBmModel getModel(IProject project)
    {
        if (project == null)
            return null;
        return models.computeIfAbsent(project, p -> new BmModel(new BmNamespace(p)));
    }

    @Override
    public IBmNamespace getBmNamespace(IProject project)
    {
        IBmModel model = getModel(project);
        return model == null ? null : model.getNamespace();
    }

    private synchronized Iterable<IBmModel> snapshot()
    {
        return new ArrayList<>(models.values());
    }
}
