// Stand-in for the host's configuration language as a configuration project names it: only its language code.
package com._1c.g5.v8.dt.core.platform;

public record ProjectLanguage(String languageCode)
{
    public String getLanguageCode()
    {
        return languageCode;
    }
}
