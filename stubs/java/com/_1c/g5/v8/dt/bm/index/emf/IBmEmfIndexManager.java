// Stand-in for the host's model index manager.
package com._1c.g5.v8.dt.bm.index.emf;

public interface IBmEmfIndexManager
{
}
