// Stand-in for the host's read-write model repository transaction: a transaction that can also attach top objects.
package com._1c.g5.v8.bm.core;

public interface IBmPlatformTransaction
    extends IBmTransaction
{
    /**
     * Stores a top object in the namespace under the given fully qualified name (replacing what was there).
     */
    void attachTopObject(IBmObject object, String fqn);
}
