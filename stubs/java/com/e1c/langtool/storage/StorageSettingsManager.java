// Stand-in for the translation tool's storage settings manager: the key "storage" of project.properties.
package com.e1c.langtool.storage;

import java.util.Properties;

import org.eclipse.core.resources.IProject;

import com.e1c.langtool.platform.TranslatingProjectManager;

/**
 * Reads the edited storage from the optional {@code storage} key of {@code project.properties} (a project-relative
 * folder); without it the storage is {@link StorageID#DEFAULT}.
 */
public class StorageSettingsManager
    implements IStorageSettingsManager
{
    @Override
    public StorageSettings getSettingsOrDefault(IProject project)
    {
        Properties properties = TranslatingProjectManager.readProperties(project);
        String folder = properties == null ? null : properties.getProperty("storage"); //$NON-NLS-1$
        StorageID id = folder == null || folder.isBlank() ? StorageID.DEFAULT : new StorageID(folder.trim());
        return new StorageSettings(new StorageEntry(id));
    }
}
