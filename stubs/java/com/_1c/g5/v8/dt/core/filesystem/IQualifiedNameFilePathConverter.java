// Stand-in for the host's qualified name to file path converter (bound only).
package com._1c.g5.v8.dt.core.filesystem;

public interface IQualifiedNameFilePathConverter
{
}
