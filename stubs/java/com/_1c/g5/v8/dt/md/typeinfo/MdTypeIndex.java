// Stand-in for the host's metadata type index (no member is called; see IMdTypeIndex).
package com._1c.g5.v8.dt.md.typeinfo;

public class MdTypeIndex
    implements IMdTypeIndex
{
}
