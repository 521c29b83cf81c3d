// Stand-in for the host's model repository transaction: hands out the objects of the namespace it was opened on.
package com._1c.g5.v8.bm.core;

import org.eclipse.emf.ecore.EObject;

public interface IBmTransaction
{
    /**
     * The instance of the object bound to this transaction. The stand-in repository keeps one instance per object, so
     * this is the object itself; an object whose top object is not held by the namespace is refused.
     */
    <T extends EObject> T toTransactionObject(T object);

    void commit();
}
