// Stand-in for the host's configuration provider (bound only).
package com._1c.g5.v8.dt.core.platform;

public interface IConfigurationProvider
{
}
