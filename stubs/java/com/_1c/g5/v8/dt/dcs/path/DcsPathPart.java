// Stand-in for the host's part of a data path: a name, or a bracketed text such as [Field 1].
package com._1c.g5.v8.dt.dcs.path;

import java.util.List;

public final class DcsPathPart
    extends DcsPathBase
{
    private final String text;

    DcsPathPart(String text)
    {
        this.text = text;
    }

    /** The name of the part: its text without the brackets of a bracketed part. */
    public String getName()
    {
        return text.startsWith("[") ? text.substring(1, text.length() - 1) : text;
    }

    @Override
    List<DcsPathPart> parts()
    {
        return List.of(this);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof DcsPathPart other && other.text.equals(text);
    }

    @Override
    public int hashCode()
    {
        return text.hashCode();
    }

    /** The text of the part as written in a path. */
    @Override
    public String toString()
    {
        return text;
    }
}
