// Stand-in for the host's model repository namespace: the top objects of one project, by fully qualified name.
package com._1c.g5.v8.bm.core;

import org.eclipse.core.resources.IProject;

public interface IBmNamespace
{
    IProject getProject();

    /** The name a top object is held under, or null if the namespace does not hold it. */
    String getTopObjectFqn(IBmObject object);

    /** Stores a top object under the name (replacing what was there). */
    void attachTopObject(IBmObject object, String fqn);
}
