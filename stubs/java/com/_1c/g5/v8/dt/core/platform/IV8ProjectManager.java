// Stand-in for the host's manager of configuration projects.
package com._1c.g5.v8.dt.core.platform;

public interface IV8ProjectManager
{
}
