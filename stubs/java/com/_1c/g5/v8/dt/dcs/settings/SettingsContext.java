// Stand-in for the host's context of an available-settings source: the project and the services it may consult. The
// stand-in source computes the fields from the schema alone, so it keeps none of them.
package com._1c.g5.v8.dt.dcs.settings;

import com._1c.g5.v8.bm.integration.IBmModel;
import com._1c.g5.v8.dt.bm.index.emf.IBmEmfIndexManager;
import com._1c.g5.v8.dt.core.platform.IDtProject;
import com._1c.g5.v8.dt.md.typeinfo.IMdTypeIndex;

public class SettingsContext
{
    public SettingsContext(IDtProject project, IBmModel model, IMdTypeIndex typeIndex, IBmEmfIndexManager indexManager)
    {
    }
}
