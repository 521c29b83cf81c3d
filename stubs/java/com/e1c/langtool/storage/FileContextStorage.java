// Stand-in for the translation tool's file translation storage: one Java properties file per language in a folder
// of the project (storage/<languageCode>.properties, UTF-8).
package com.e1c.langtool.storage;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.storage.ITranslationStorageProvider.ContextStorage;
import com.google.common.hash.HashFunction;

/**
 * A context storage over the files {@code <storage folder>/<languageCode>.properties} of a project. A line's key is
 * the feature key text ({@code DataSet/Orders/Field/Weight/Title}); a context key adds {@code |} and its source text
 * ({@code DataSet/Orders/Field/Weight/Title|Weight}); the value is the translation. A file is read on first use and
 * written sorted by key, without a date, so equal contents give equal bytes.
 */
public class FileContextStorage
    implements ContextStorage
{
    private final IProject project;
    private final StorageID id;
    private final Map<String, Map<String, String>> languages = new HashMap<>();

    public FileContextStorage(IProject project, StorageID id)
    {
        this.project = project;
        this.id = id;
    }

    private static String toStorageKey(ContextTranslationKey key)
    {
        if (key == null || key.getFeatureKey() == null)
            return null;
        String text = key.getFeatureKey().toString();
        return key.getSourceText() == null ? text : text + "|" + key.getSourceText(); //$NON-NLS-1$
    }

    @Override
    public synchronized String getTranslation(FeatureKey key, TranslateLanguage language)
    {
        return key == null ? null : entries(language).get(key.toString());
    }

    @Override
    public synchronized String getTranslation(ContextTranslationKey key, TranslateLanguage language)
    {
        String storageKey = toStorageKey(key);
        return storageKey == null ? null : entries(language).get(storageKey);
    }

    @Override
    public synchronized void setTranslation(ContextTranslationKey key, TranslateLanguage language, String text,
        boolean save)
    {
        String storageKey = toStorageKey(key);
        if (storageKey == null)
            return;
        entries(language).put(storageKey, text);
        if (save)
            write(language);
    }

    @Override
    public synchronized void removeTranslation(ContextTranslationKey key, TranslateLanguage language, boolean save)
    {
        String storageKey = toStorageKey(key);
        if (storageKey == null)
            return;
        entries(language).remove(storageKey);
        if (save)
            write(language);
    }

    @Override
    public synchronized Map<IFile, byte[]> saveFiles(Collection<ContextTranslationKey> keys,
        TranslateLanguage language, HashFunction hashFunction)
    {
        if (keys == null || keys.isEmpty())
            return Map.of();
        byte[] content = write(language);
        Map<IFile, byte[]> result = new HashMap<>();
        result.put(getFile(language), hashFunction.hashBytes(content).asBytes());
        return result;
    }

    private IFile getFile(TranslateLanguage language)
    {
        return project.getFile(id.getId() + "/" + language.getLanguageCode() + ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private Path path(TranslateLanguage language)
    {
        return project.getLocation().toFile().toPath().resolve(id.getId())
            .resolve(language.getLanguageCode() + ".properties"); //$NON-NLS-1$
    }

    private Map<String, String> entries(TranslateLanguage language)
    {
        return languages.computeIfAbsent(language.getLanguageCode(), code -> read(path(language)));
    }

    private static Map<String, String> read(Path file)
    {
        Map<String, String> entries = new TreeMap<>();
        if (!Files.isRegularFile(file))
            return entries;
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8))
        {
            properties.load(reader);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        properties.forEach((key, value) -> entries.put((String)key, (String)value));
        return entries;
    }

    private byte[] write(TranslateLanguage language)
    {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(entries(language)).entrySet())
            text.append(escape(entry.getKey(), true)).append('=').append(escape(entry.getValue(), false)).append('\n');
        byte[] content = text.toString().getBytes(StandardCharsets.UTF_8);
        Path file = path(language);
        try
        {
            Files.createDirectories(file.getParent());
            Files.write(file, content);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return content;
    }

    /**
     * Escapes a key or value the way {@link Properties#load(Reader)} reads it back (non-ASCII text is kept as is).
     */
    private static String escape(String text, boolean key)
    {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
            case '\\':
                result.append("\\\\"); //$NON-NLS-1$
                break;
            case '\n':
                result.append("\\n"); //$NON-NLS-1$
                break;
            case '\r':
                result.append("\\r"); //$NON-NLS-1$
                break;
            case '\t':
                result.append("\\t"); //$NON-NLS-1$
                break;
            case '\f':
                result.append("\\f"); //$NON-NLS-1$
                break;
            case ' ':
                result.append(key || i == 0 ? "\\ " : " "); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case '=':
            case ':':
            case '#':
            case '!':
                if (key || i == 0)
                    result.append('\\');
                result.append(c);
                break;
            default:
                result.append(c);
            }
        }
        return result.toString();
    }
}
