// Stand-in for the host's project manager (bound only).
package com._1c.g5.v8.dt.core.platform;

public interface IDtProjectManager
{
}
