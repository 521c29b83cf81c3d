// Stand-in for the translation tool's pair value: a key (e.g. an untranslated name) and a value (e.g. its translation).
package com.e1c.langtool.common;

import java.util.Objects;

/**
 * An immutable pair with value equality.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class Pair<K, V>
{
    private final K key;
    private final V value;

    public Pair(K key, V value)
    {
        this.key = key;
        this.value = value;
    }

    public K getKey()
    {
        return key;
    }

    public V getValue()
    {
        return value;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Pair<?, ?> other && Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(key, value);
    }

    @Override
    public String toString()
    {
        return "(" + key + ", " + value + ")";
    }
}
