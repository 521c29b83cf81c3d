// Stand-in for the translation tool's translation storage manager: the storages of a project.
package com.e1c.langtool.storage;

import org.eclipse.core.resources.IProject;

import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;

/**
 * Gives the translation storages of projects.
 */
public interface ITranslationStorageManager
{
    /**
     * @return the project's storage with the id (the same instance for the same project and id)
     */
    Storage getStorage(IProject project, StorageID storageId);

    /**
     * @return the project's edited storage (as its storage settings name it)
     */
    Storage getStorage(IProject project);
}
