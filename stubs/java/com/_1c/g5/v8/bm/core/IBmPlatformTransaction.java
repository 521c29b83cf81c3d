// Stand-in for the host's read-write model repository transaction (what IBmEngine.beginTransaction() opens).
package com._1c.g5.v8.bm.core;

public interface IBmPlatformTransaction
    extends IBmTransaction
{
}
