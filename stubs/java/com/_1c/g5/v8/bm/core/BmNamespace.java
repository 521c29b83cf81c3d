// Stand-in for the host's model repository namespace: a plain in-memory map of one project's top objects by name.
package com._1c.g5.v8.bm.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.resources.IProject;

public class BmNamespace
    implements IBmNamespace
{
    private final IProject project;
    private final Map<String, IBmObject> topObjects = Collections.synchronizedMap(new LinkedHashMap<>());

    public BmNamespace(IProject project)
    {
        this.project = project;
    }

    @Override
    public IProject getProject()
    {
        return project;
    }

    @Override
    public String getTopObjectFqn(IBmObject object)
    {
        synchronized (topObjects)
        {
            for (Entry<String, IBmObject> entry : topObjects.entrySet())
            {
                if (entry.getValue() == object)
                    return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void attachTopObject(IBmObject object, String fqn)
    {
        topObjects.put(fqn, object);
    }

    @Override
    public String toString()
    {
        return "namespace " + project.getName();
    }
}
