// Stand-in for the translation tool's collected value: one translatable string with its key and per-language strings.
package com.e1c.langtool.collector;

import java.util.LinkedHashMap;
import java.util.Map;

import com.e1c.langtool.settings.FeatureSettings;

/**
 * A collected translatable string: its feature key, its feature settings, its value (the default-language text, may
 * be {@code null}) and the per-language strings (language code to text, mutable, in insertion order).
 */
public class FeatureValue
{
    private final FeatureKey key;
    private final FeatureSettings settings;
    private final String value;
    private final Map<String, String> localStrings = new LinkedHashMap<>();

    public FeatureValue(FeatureKey key, FeatureSettings settings, String value)
    {
        this.key = key;
        this.settings = settings;
        this.value = value;
    }

    public FeatureKey getKey()
    {
        return key;
    }

    public FeatureSettings getSettings()
    {
        return settings;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * @return the per-language strings, language code to text; mutable
     */
    public Map<String, String> getLocalStrings()
    {
        return localStrings;
    }
}
