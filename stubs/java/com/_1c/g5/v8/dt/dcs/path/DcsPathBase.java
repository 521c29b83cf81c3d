// Stand-in for the host's common base of a data path and one part of it: its text is its toString().
package com._1c.g5.v8.dt.dcs.path;

import java.util.List;

public abstract class DcsPathBase
{
    DcsPathBase()
    {
    }

    /** The parts of this path (a part is its own single part). */
    abstract List<DcsPathPart> parts();
}
