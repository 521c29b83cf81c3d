// Stand-in for the translation tool's storage settings manager.
package com.e1c.langtool.storage;

public interface IStorageSettingsManager
{
}
