// Stand-in for the host's model repository manager.
package com._1c.g5.v8.dt.core.platform;

public interface IBmModelManager
{
}
