// Stand-in for the host's model repository engine: opens transactions on a model's namespace.
package com._1c.g5.v8.bm.integration;

import com._1c.g5.v8.bm.core.IBmPlatformTransaction;
import com._1c.g5.v8.bm.core.IBmTransaction;

public interface IBmEngine
{
    /** The transaction open on the calling thread, or null. */
    IBmTransaction getCurrentTransaction();

    /** Opens a read-only transaction and makes it the current one of the calling thread. */
    IBmTransaction beginReadOnlyTransaction(boolean exclusive);

    /** Opens a read-write transaction and makes it the current one of the calling thread. */
    IBmPlatformTransaction beginTransaction();
}
