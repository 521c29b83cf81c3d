// Stand-in for the translation tool's translation properties of a project: filling empty interface languages, read
// from project.properties.
package com.e1c.langtool.v8.dt;

import java.util.Properties;

import org.eclipse.core.resources.IProject;

import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.platform.TranslatingProjectManager;

/**
 * The project's rules for an interface language without text: {@code fillEmptyInterfaceTranslation=true|false} turns
 * filling on, and {@code fillEmpty.<lang>=<other lang>} names the language an empty {@code <lang>} is filled from.
 */
public class TranslationProperties
{
    private final Properties properties;

    private TranslationProperties(Properties properties)
    {
        this.properties = properties == null ? new Properties() : properties;
    }

    /**
     * @return the properties read from the project's {@code project.properties} (none when it is missing)
     */
    public static TranslationProperties of(IProject project)
    {
        return new TranslationProperties(TranslatingProjectManager.readProperties(project));
    }

    /**
     * @return whether an empty interface language is filled from another language
     */
    public boolean fillEmptyInterfaceTranslation()
    {
        return Boolean.parseBoolean(properties.getProperty("fillEmptyInterfaceTranslation", "false").trim()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @return the language an empty text of the given language is filled from, or {@code null} for none
     */
    public TranslateLanguage getLanguageToFillEmptyInterfaceTranslation(TranslateLanguage language)
    {
        if (language == null)
            return null;
        String code = properties.getProperty("fillEmpty." + language.getLanguageCode()); //$NON-NLS-1$
        return code == null || code.isBlank() ? null : new TranslateLanguage(code.trim());
    }
}
