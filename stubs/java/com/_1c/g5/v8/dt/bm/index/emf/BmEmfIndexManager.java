// Stand-in for the host's model index manager (no member is called; see IBmEmfIndexManager).
package com._1c.g5.v8.dt.bm.index.emf;

public class BmEmfIndexManager
    implements IBmEmfIndexManager
{
}
