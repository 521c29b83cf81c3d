// Stand-in for the host's project file system support (bound only).
package com._1c.g5.v8.dt.core.filesystem;

public interface IProjectFileSystemSupportProvider
{
}
