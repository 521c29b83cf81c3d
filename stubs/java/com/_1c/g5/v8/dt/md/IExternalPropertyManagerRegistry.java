// Stand-in for the host's external property manager registry (bound only).
package com._1c.g5.v8.dt.md;

public interface IExternalPropertyManagerRegistry
{
}
