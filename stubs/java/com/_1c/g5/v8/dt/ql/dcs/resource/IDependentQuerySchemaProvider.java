// Stand-in for the host's provider of the query schema of a query data set.
package com._1c.g5.v8.dt.ql.dcs.resource;

public interface IDependentQuerySchemaProvider
{
}
