// Stand-in for the translation tool's collecting parameters: a plain value the launcher builds from its options.
package com.e1c.langtool.collector;

import java.util.Collection;
import java.util.List;

import com.e1c.langtool.platform.TranslateLanguage;

/**
 * Fixed collecting parameters.
 */
public class CollectingParameters
    implements ICollectingParameters
{
    private final boolean childObjects;
    private final boolean modelStrings;
    private final boolean interfaceStrings;
    private final boolean emptyValue;
    private final Collection<TranslateLanguage> languages;

    /**
     * @param languages the languages kept, {@code null} or empty for every language
     */
    public CollectingParameters(boolean childObjects, boolean modelStrings, boolean interfaceStrings,
        boolean emptyValue, Collection<TranslateLanguage> languages)
    {
        this.childObjects = childObjects;
        this.modelStrings = modelStrings;
        this.interfaceStrings = interfaceStrings;
        this.emptyValue = emptyValue;
        this.languages = languages == null ? List.of() : List.copyOf(languages);
    }

    @Override
    public boolean isCollectChildObjects()
    {
        return childObjects;
    }

    @Override
    public boolean isCollectModelStrings()
    {
        return modelStrings;
    }

    @Override
    public boolean isCollectInterfaceStrings()
    {
        return interfaceStrings;
    }

    @Override
    public boolean isCollectEmptyValue()
    {
        return emptyValue;
    }

    @Override
    public Collection<TranslateLanguage> getLanguages()
    {
        return languages;
    }
}
