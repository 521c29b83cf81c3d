// Stand-in for the host's computer of query table fields.
package com._1c.g5.v8.dt.ql.typesystem;

public interface IDynamicDbViewFieldComputer
{
}
