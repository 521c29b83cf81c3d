// Stand-in for the translation tool's storage id: names a translation storage of a project (its folder).
package com.e1c.langtool.storage;

/**
 * Identifies a translation storage of a project: the project-relative folder holding its per-language files.
 */
public final class StorageID
{
    /** The storage every project has: the folder {@code storage}. */
    public static final StorageID DEFAULT = new StorageID("storage"); //$NON-NLS-1$

    private final String id;

    private StorageID(String id)
    {
        this.id = id;
    }

    /**
     * @return the project-relative folder of the storage
     */
    public String getId()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return id;
    }
}
