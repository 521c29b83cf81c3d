// Stand-in for the host's metadata type index: handed to the available-settings source, which in this subset reads
// value types from the schema itself, so no member is called.
package com._1c.g5.v8.dt.md.typeinfo;

public interface IMdTypeIndex
{
}
