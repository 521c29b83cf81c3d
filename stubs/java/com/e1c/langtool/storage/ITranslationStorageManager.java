// Stand-in for the translation tool's translation storage manager.
package com.e1c.langtool.storage;

public interface ITranslationStorageManager
{
}
