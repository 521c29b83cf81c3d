// Stand-in for the translation tool's translation storage manager: one file storage per project folder and id.
package com.e1c.langtool.storage;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IProject;

import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;

/**
 * Hands out {@link FileContextStorage}s over the storage folders of project folders; the same project folder and id
 * give the same storage, so edits are seen by every reader in the run.
 */
public class TranslationStorageManager
    implements ITranslationStorageManager
{
    private final IStorageSettingsManager settingsManager;
    private final Map<String, FileContextStorage> storages = new ConcurrentHashMap<>();

    public TranslationStorageManager(IStorageSettingsManager settingsManager)
    {
        this.settingsManager = settingsManager;
    }

    @Override
    public Storage getStorage(IProject project, StorageID storageId)
    {
        Path folder = project.getLocation().toFile().toPath().toAbsolutePath().normalize();
        return storages.computeIfAbsent(folder + "\n" + storageId, //$NON-NLS-1$
            k -> new FileContextStorage(project, storageId));
    }

    @Override
    public Storage getStorage(IProject project)
    {
        return getStorage(project, settingsManager.getSettingsOrDefault(project).getEdit().getStorageId());
    }
}
