// Stand-in for the translation tool's storage id: names a translation storage of a project (its folder).
package com.e1c.langtool.storage;

import java.util.Objects;

/**
 * Identifies a translation storage of a project: the project-relative folder holding its per-language files.
 */
public final class StorageID
{
    /** The storage every project has: the folder {@code storage}. */
    public static final StorageID DEFAULT = new StorageID("storage"); //$NON-NLS-1$

    private final String id;

    public StorageID(String id)
    {
        this.id = Objects.requireNonNull(id, "id");
    }

    /**
     * @return the project-relative folder of the storage
     */
    public String getId()
    {
        return id;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof StorageID other && id.equals(other.id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    @Override
    public String toString()
    {
        return id;
    }
}
