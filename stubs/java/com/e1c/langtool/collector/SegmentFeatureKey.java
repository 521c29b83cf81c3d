// Stand-in for the translation tool's segment list feature key (with the empty key EMPTY).
package com.e1c.langtool.collector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A feature key made of a list of segments.
 */
public final class SegmentFeatureKey
    implements FeatureKey
{
    /** The key with no segments. */
    public static final SegmentFeatureKey EMPTY = new SegmentFeatureKey(List.of());

    private final List<String> segments;

    private SegmentFeatureKey(List<String> segments)
    {
        this.segments = List.copyOf(segments);
    }

    /**
     * @return the key made of the given segments in order ({@code null} segments become "null")
     */
    public static SegmentFeatureKey of(String... segments)
    {
        return EMPTY.appendAll(Arrays.asList(segments));
    }

    @Override
    public FeatureKey append(FeatureKey key)
    {
        return key == null ? this : appendAll(key.getSegments());
    }

    @Override
    public FeatureKey append(String segment)
    {
        return appendAll(Arrays.asList(segment));
    }

    private SegmentFeatureKey appendAll(List<String> more)
    {
        List<String> all = new ArrayList<>(segments);
        for (String segment : more)
            all.add(String.valueOf(segment));
        return new SegmentFeatureKey(all);
    }

    @Override
    public List<String> getSegments()
    {
        return segments;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof FeatureKey other && segments.equals(other.getSegments());
    }

    @Override
    public int hashCode()
    {
        return segments.hashCode();
    }

    @Override
    public String toString()
    {
        return String.join("/", segments);
    }
}
