// Stand-in for the host's symbolic name service (bound only).
package com._1c.g5.v8.dt.core.naming;

public interface ISymbolicNameService
{
}
