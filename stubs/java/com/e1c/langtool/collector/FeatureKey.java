// Stand-in for the translation tool's feature key: an immutable path of segments, written with '/'.
package com.e1c.langtool.collector;

import java.util.List;

/**
 * The key under which a translatable string is collected and stored: an immutable list of segments. Appending gives
 * a new key and never changes the receiver. Keys are equal when their segments are.
 */
public interface FeatureKey
{
    /**
     * @return a new key with the segments of this key followed by those of the given one ({@code null} adds nothing)
     */
    FeatureKey append(FeatureKey key);

    /**
     * @return a new key with one more raw segment; {@code null} is kept as the segment "null"
     */
    FeatureKey append(String segment);

    /**
     * @return the segments, unmodifiable
     */
    List<String> getSegments();

    /**
     * @return the segments joined with '/', e.g. {@code DataSet/Orders/Field/Weight/Title}; the empty key gives ""
     */
    @Override
    String toString();
}
