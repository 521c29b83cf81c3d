// Stand-in for the host's context of an available-settings source: the project and the services it may consult.
package com._1c.g5.v8.dt.dcs.settings;

import com._1c.g5.v8.bm.integration.IBmModel;
import com._1c.g5.v8.dt.bm.index.emf.IBmEmfIndexManager;
import com._1c.g5.v8.dt.core.platform.IDtProject;
import com._1c.g5.v8.dt.md.typeinfo.IMdTypeIndex;

public class SettingsContext
{
    private final IDtProject project;
    private final IBmModel model;
    private final IMdTypeIndex typeIndex;
    private final IBmEmfIndexManager indexManager;

    public SettingsContext(IDtProject project, IBmModel model, IMdTypeIndex typeIndex, IBmEmfIndexManager indexManager)
    {
        this.project = project;
        this.model = model;
        this.typeIndex = typeIndex;
        this.indexManager = indexManager;
    }

    public IDtProject getProject()
    {
        return project;
    }

    public IBmModel getModel()
    {
        return model;
    }

    public IMdTypeIndex getTypeIndex()
    {
        return typeIndex;
    }

    public IBmEmfIndexManager getIndexManager()
    {
        return indexManager;
    }
}
