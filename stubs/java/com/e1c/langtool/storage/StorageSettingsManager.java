// Stand-in for the translation tool's storage settings manager: every project edits its default storage.
package com.e1c.langtool.storage;

import org.eclipse.core.resources.IProject;

/**
 * Gives every project the settings of the {@link StorageID#DEFAULT} storage.
 */
public class StorageSettingsManager
    implements IStorageSettingsManager
{
    @Override
    public StorageSettings getSettingsOrDefault(IProject project)
    {
        return new StorageSettings(new StorageEntry(StorageID.DEFAULT));
    }
}
