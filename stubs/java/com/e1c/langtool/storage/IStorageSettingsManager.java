// Stand-in for the translation tool's storage settings manager: which storage of a project is edited.
package com.e1c.langtool.storage;

import org.eclipse.core.resources.IProject;

/**
 * Gives the storage settings of a project.
 */
public interface IStorageSettingsManager
{
    /**
     * @return the project's storage settings
     */
    StorageSettings getSettingsOrDefault(IProject project);

    /**
     * The storage settings of a project.
     */
    final class StorageSettings
    {
        private final StorageEntry edit;

        public StorageSettings(StorageEntry edit)
        {
            this.edit = edit;
        }

        /**
         * @return the storage that edits write to
         */
        public StorageEntry getEdit()
        {
            return edit;
        }
    }

    /**
     * One storage named in the settings.
     */
    final class StorageEntry
    {
        private final StorageID storageId;

        public StorageEntry(StorageID storageId)
        {
            this.storageId = storageId;
        }

        public StorageID getStorageId()
        {
            return storageId;
        }
    }
}
