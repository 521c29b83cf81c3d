// Stand-in for the translation tool's language of a project: a language code.
package com.e1c.langtool.platform;

import java.util.Objects;

/**
 * A language of a translated or translating project, identified by its code (e.g. "en", "ru"). Equal by code.
 */
public final class TranslateLanguage
{
    private final String languageCode;

    public TranslateLanguage(String languageCode)
    {
        this.languageCode = Objects.requireNonNull(languageCode, "languageCode");
    }

    public String getLanguageCode()
    {
        return languageCode;
    }

    /**
     * @return the name shown to users: the code as the project lists it
     */
    public String getName()
    {
        return languageCode;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof TranslateLanguage other && languageCode.equals(other.languageCode);
    }

    @Override
    public int hashCode()
    {
        return languageCode.hashCode();
    }

    @Override
    public String toString()
    {
        return languageCode;
    }
}
