// Stand-in for the host's model repository model: one namespace and an engine that tracks the open transaction per
// thread (read-only and read-write transactions are alike here).
package com._1c.g5.v8.bm.integration;

import com._1c.g5.v8.bm.core.BmTransaction;
import com._1c.g5.v8.bm.core.IBmNamespace;
import com._1c.g5.v8.bm.core.IBmPlatformTransaction;
import com._1c.g5.v8.bm.core.IBmTransaction;

public class BmModel
    implements IBmModel
{
    private final IBmNamespace namespace;
    private final ThreadLocal<BmTransaction> current = new ThreadLocal<>();
    private final IBmEngine engine = new IBmEngine()
    {
        @Override
        public IBmTransaction getCurrentTransaction()
        {
            return current.get();
        }

        @Override
        public IBmTransaction beginReadOnlyTransaction(boolean exclusive)
        {
            return begin();
        }

        @Override
        public IBmPlatformTransaction beginTransaction()
        {
            return begin();
        }
    };

    public BmModel(IBmNamespace namespace)
    {
        this.namespace = namespace;
    }

    @Override
    public IBmEngine getEngine()
    {
        return engine;
    }

    @Override
    public IBmNamespace getNamespace()
    {
        return namespace;
    }

    private BmTransaction begin()
    {
        if (current.get() != null)
            throw new IllegalStateException("a transaction is already open on this thread");
        BmTransaction transaction = new BmTransaction(namespace, current::remove);
        current.set(transaction);
        return transaction;
    }
}
