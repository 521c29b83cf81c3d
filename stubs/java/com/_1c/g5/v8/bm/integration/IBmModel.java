// Stand-in for the host's model repository model of one project: its namespace and the engine of its transactions.
package com._1c.g5.v8.bm.integration;

import com._1c.g5.v8.bm.core.IBmNamespace;

public interface IBmModel
{
    IBmEngine getEngine();

    IBmNamespace getNamespace();
}
