// Stand-in for the host's resource lookup: maps a model object to a file of the project folder.
package com._1c.g5.v8.dt.core.platform;

public interface IResourceLookup
{
}
