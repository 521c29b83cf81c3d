// Stand-in for the host's metadata type index.
package com._1c.g5.v8.dt.md.typeinfo;

public interface IMdTypeIndex
{
}
