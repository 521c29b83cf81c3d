// Stand-in for the host's runtime version support.
package com._1c.g5.v8.dt.platform.version;

public interface IRuntimeVersionSupport
{
}
