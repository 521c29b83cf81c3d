// Stand-in for the host's model index manager: handed to the available-settings source, which in this subset needs no
// index, so no member is called.
package com._1c.g5.v8.dt.bm.index.emf;

public interface IBmEmfIndexManager
{
}
