// Stand-in for the host's model repository namespace: the top objects of one project, by fully qualified name.
package com._1c.g5.v8.bm.core;

import java.util.Set;

import org.eclipse.core.resources.IProject;

public interface IBmNamespace
{
    /** The project the namespace belongs to. */
    IProject getProject();

    /** The top object held under the name, or null. */
    IBmObject getTopObject(String fqn);

    /** The name a top object is held under, or null if the namespace does not hold it. */
    String getTopObjectFqn(IBmObject object);

    /** The names of the held top objects, in the order they were attached. */
    Set<String> getTopObjectFqns();

    /** Stores a top object under the name (replacing what was there). */
    void attachTopObject(IBmObject object, String fqn);
}
