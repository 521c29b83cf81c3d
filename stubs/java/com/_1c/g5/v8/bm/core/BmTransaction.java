// Stand-in for the host's model repository transaction: opened on one namespace, it hands out the objects the
// namespace holds (one shared instance per object, no isolation).
package com._1c.g5.v8.bm.core;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class BmTransaction
    implements IBmPlatformTransaction
{
    private final IBmNamespace namespace;
    private final Runnable onEnd;
    private boolean active = true;

    /**
     * @param onEnd run once when the transaction is committed (the engine forgets it as the current one)
     */
    public BmTransaction(IBmNamespace namespace, Runnable onEnd)
    {
        this.namespace = namespace;
        this.onEnd = onEnd;
    }

    @Override
    public <T extends EObject> T toTransactionObject(T object)
    {
        checkActive();
        if (object == null)
            return null;
        EObject root = EcoreUtil.getRootContainer(object);
        if (!(root instanceof IBmObject) || namespace.getTopObjectFqn((IBmObject)root) == null)
            throw new IllegalArgumentException("object is not held by " + namespace + ": " + object);
        return object;
    }

    @Override
    public void commit()
    {
        checkActive();
        active = false;
        onEnd.run();
    }

    private void checkActive()
    {
        if (!active)
            throw new IllegalStateException("transaction has ended");
    }
}
