// Stand-in for the translation tool's manager of translating projects: reads project.properties of a project folder.
package com.e1c.langtool.platform;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.v8.dt.platform.ITranslatedV8Project;

/**
 * Reads the translation settings of a project from {@code project.properties} in its folder (keys
 * {@code defaultLanguage}, {@code languages}, {@code interfaceLanguages}, {@code scriptVariant}; for the translated
 * project {@code translation.defaultLanguage}, {@code translation.scriptVariant},
 * {@code translation.interfaceLanguages}, each defaulting to the source project's value). The file is read on every
 * call.
 */
public class TranslatingProjectManager
    implements ITranslatingProjectManager
{
    /** The settings file in the project folder. */
    public static final String PROPERTIES_FILE = "project.properties"; //$NON-NLS-1$

    @Override
    public ITranslatingProject getProject(IProject project)
    {
        Properties properties = readProperties(project);
        return properties == null ? null : new SourceProject(project, properties);
    }

    /**
     * @return the translated project built from the project's {@code translation.*} settings, or {@code null} when
     *     the project has no settings
     */
    public ITranslatedV8Project getTranslatedProject(IProject project)
    {
        Properties properties = readProperties(project);
        if (properties == null)
            return null;
        SourceProject source = new SourceProject(project, properties);
        TranslateLanguage defaultLanguage = language(properties.getProperty("translation.defaultLanguage"), //$NON-NLS-1$
            source.getDefaultLanguage());
        ScriptVariant scriptVariant = scriptVariant(properties.getProperty("translation.scriptVariant"), //$NON-NLS-1$
            source.getScriptVariant());
        String interfaceLanguages = properties.getProperty("translation.interfaceLanguages"); //$NON-NLS-1$
        return new TranslatedProject(source, defaultLanguage,
            interfaceLanguages == null ? source.getInterfaceLanguages() : languages(interfaceLanguages), scriptVariant);
    }

    /**
     * @return the project's {@code project.properties} (UTF-8), or {@code null} when the project or file is missing
     */
    public static Properties readProperties(IProject project)
    {
        if (project == null)
            return null;
        IPath location = project.getLocation();
        if (location == null)
            return null;
        Path file = location.toFile().toPath().resolve(PROPERTIES_FILE);
        if (!Files.isRegularFile(file))
            return null;
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8))
        {
            properties.load(reader);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    /**
     * @return the languages of a comma separated list of codes, in order, blanks dropped
     */
    private static List<TranslateLanguage> languages(String codes)
    {
        List<TranslateLanguage> result = new ArrayList<>();
        if (codes != null)
        {
            for (String code : codes.split(",")) //$NON-NLS-1$
            {
                TranslateLanguage language = language(code, null);
                if (language != null && !result.contains(language))
                    result.add(language);
            }
        }
        return result;
    }

    private static TranslateLanguage language(String code, TranslateLanguage defaultValue)
    {
        return code == null || code.isBlank() ? defaultValue : new TranslateLanguage(code.trim());
    }

    private static ScriptVariant scriptVariant(String text, ScriptVariant defaultValue)
    {
        if (text == null || text.isBlank())
            return defaultValue;
        for (ScriptVariant variant : ScriptVariant.VALUES)
        {
            if (variant.getLiteral().equalsIgnoreCase(text.trim()) || variant.getName().equalsIgnoreCase(text.trim()))
                return variant;
        }
        throw new IllegalArgumentException("unknown script variant: " + text); //$NON-NLS-1$
    }

    private static final class SourceProject
        implements ITranslatingProject
    {
        private final IProject project;
        private final TranslateLanguage defaultLanguage;
        private final List<TranslateLanguage> languages;
        private final List<TranslateLanguage> interfaceLanguages;
        private final ScriptVariant scriptVariant;

        SourceProject(IProject project, Properties properties)
        {
            this.project = project;
            this.defaultLanguage = language(properties.getProperty("defaultLanguage"), new TranslateLanguage("en")); //$NON-NLS-1$ //$NON-NLS-2$
            this.interfaceLanguages = languages(properties.getProperty("interfaceLanguages")); //$NON-NLS-1$
            List<TranslateLanguage> all = languages(properties.getProperty("languages")); //$NON-NLS-1$
            if (!all.contains(defaultLanguage))
                all.add(0, defaultLanguage);
            for (TranslateLanguage language : interfaceLanguages)
            {
                if (!all.contains(language))
                    all.add(language);
            }
            this.languages = List.copyOf(all);
            this.scriptVariant = scriptVariant(properties.getProperty("scriptVariant"), ScriptVariant.ENGLISH); //$NON-NLS-1$
        }

        @Override
        public IProject getProject()
        {
            return project;
        }

        @Override
        public TranslateLanguage getDefaultLanguage()
        {
            return defaultLanguage;
        }

        @Override
        public List<TranslateLanguage> getInterfaceLanguages()
        {
            return interfaceLanguages;
        }

        @Override
        public List<TranslateLanguage> getLanguages()
        {
            return languages;
        }

        @Override
        public ScriptVariant getScriptVariant()
        {
            return scriptVariant;
        }

        @Override
        public boolean isTranslating()
        {
            return !interfaceLanguages.isEmpty();
        }
    }

    private static final class TranslatedProject
        implements ITranslatedV8Project
    {
        private final ITranslatingProject source;
        private final TranslateLanguage defaultLanguage;
        private final List<TranslateLanguage> interfaceLanguages;
        private final ScriptVariant scriptVariant;

        TranslatedProject(ITranslatingProject source, TranslateLanguage defaultLanguage,
            List<TranslateLanguage> interfaceLanguages, ScriptVariant scriptVariant)
        {
            this.source = source;
            this.defaultLanguage = defaultLanguage;
            this.interfaceLanguages = List.copyOf(interfaceLanguages);
            this.scriptVariant = scriptVariant;
        }

        @Override
        public IProject getProject()
        {
            return source.getProject();
        }

        @Override
        public TranslateLanguage getDefaultLanguage()
        {
            return defaultLanguage;
        }

        @Override
        public List<TranslateLanguage> getInterfaceLanguages()
        {
            return interfaceLanguages;
        }

        @Override
        public ScriptVariant getScriptVariant()
        {
            return scriptVariant;
        }

        @Override
        public ITranslatingProject getSourceProject()
        {
            return source;
        }

        @Override
        public boolean isChangeDefaultLanguage()
        {
            return !defaultLanguage.equals(source.getDefaultLanguage());
        }

        @Override
        public boolean isChangeScriptVariant()
        {
            return scriptVariant != source.getScriptVariant();
        }
    }
}
