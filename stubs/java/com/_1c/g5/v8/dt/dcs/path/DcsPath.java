// Stand-in for the host's data path of a composition field: parts separated by dots. Subset parsed: a part is a name
// (a letter or '_' first, then letters, digits, '_') or a bracketed text without ']' (e.g. [Field 1]); the empty
// text is the empty path; anything else (empty part, spaces, other characters) is refused.
package com._1c.g5.v8.dt.dcs.path;

import java.util.ArrayList;
import java.util.List;

public final class DcsPath
    extends DcsPathBase
{
    private final List<DcsPathPart> parts;

    /** The empty path. */
    public DcsPath()
    {
        parts = List.of();
    }

    /**
     * Parses a dotted data path.
     *
     * @throws DcsPathException when the text is not a data path
     */
    public DcsPath(String text) throws DcsPathException
    {
        parts = parse(text);
    }

    private DcsPath(List<DcsPathPart> parts)
    {
        this.parts = List.copyOf(parts);
    }

    public boolean isEmpty()
    {
        return parts.isEmpty();
    }

    public List<DcsPathPart> getParts()
    {
        return parts;
    }

    /** The path without its last part (empty for a single-part or empty path). */
    public DcsPath nearParentPath()
    {
        return parts.isEmpty() ? this : new DcsPath(parts.subList(0, parts.size() - 1));
    }

    /** A new path: this one followed by the part or path. */
    public DcsPath append(DcsPathBase tail)
    {
        List<DcsPathPart> all = new ArrayList<>(parts);
        all.addAll(tail.parts());
        return new DcsPath(all);
    }

    /**
     * Adds the parts of a path of more than one part to the list.
     *
     * @return false (adding nothing) for a path of one part or none
     */
    public boolean splitNotSingle(List<DcsPathPart> out) throws DcsPathException
    {
        if (parts.size() < 2)
            return false;
        out.addAll(parts);
        return true;
    }

    @Override
    List<DcsPathPart> parts()
    {
        return parts;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof DcsPath other && other.parts.equals(parts);
    }

    @Override
    public int hashCode()
    {
        return parts.hashCode();
    }

    /** The dotted text, which parses back to an equal path. */
    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        for (DcsPathPart part : parts)
            text.append(text.length() == 0 ? "" : ".").append(part);
        return text.toString();
    }

    private static List<DcsPathPart> parse(String text) throws DcsPathException
    {
        if (text == null)
            throw new DcsPathException("no data path");
        List<DcsPathPart> result = new ArrayList<>();
        int i = 0;
        while (i < text.length())
        {
            int start = i;
            if (text.charAt(i) == '[')
            {
                int end = text.indexOf(']', i);
                if (end < 0 || end == i + 1)
                    throw new DcsPathException("bad bracketed part at " + i + " of data path '" + text + "'");
                i = end + 1;
            }
            else
            {
                while (i < text.length() && isNameChar(text.charAt(i), i == start))
                    i++;
                if (i == start)
                    throw new DcsPathException("bad character at " + i + " of data path '" + text + "'");
            }
            result.add(new DcsPathPart(text.substring(start, i)));
            if (i < text.length())
            {
                if (text.charAt(i) != '.' || i + 1 == text.length())
                    throw new DcsPathException("bad character at " + i + " of data path '" + text + "'");
                i++;
            }
        }
        return List.copyOf(result);
    }

    private static boolean isNameChar(char c, boolean first)
    {
        return c == '_' || (first ? Character.isLetter(c) : Character.isLetterOrDigit(c));
    }
}
