// Stand-in for the host's provider of models that depend on a feature of another object (e.g. expressions).
package com._1c.g5.v8.dt.bm.xtext;

public interface IDependentModelProvider
{
}
