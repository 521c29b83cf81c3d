// Stand-in for the translation tool's cache of translated model names, per object URI.
package com.e1c.langtool.v8.dt.translator;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.common.util.URI;

import com.google.inject.Provider;

/**
 * Caches a translated name per model object URI; the provider computes a missing one ({@code null} is cached too).
 */
public class ModelNameTranslationCache
{
    private final Map<URI, Optional<String>> names = new ConcurrentHashMap<>();

    public String getTranslation(URI uri, Provider<String> provider)
    {
        Optional<String> name = names.get(uri);
        if (name == null)
        {
            name = Optional.ofNullable(provider.get());
            names.put(uri, name);
        }
        return name.orElse(null);
    }
}
