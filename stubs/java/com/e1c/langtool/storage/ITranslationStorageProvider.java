// Stand-in for the translation tool's translation storage kinds: a storage read by feature key, and a context
// storage read and written by context key.
package com.e1c.langtool.storage;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IFile;

import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.platform.TranslateLanguage;
import com.google.common.hash.HashFunction;

/**
 * The storage kinds a storage provider hands out.
 */
public interface ITranslationStorageProvider
{
    /**
     * A translation storage: translations per language under feature keys.
     */
    interface Storage
    {
        /**
         * @return the translation stored under the key in the language, or {@code null}
         */
        String getTranslation(FeatureKey key, TranslateLanguage language);
    }

    /**
     * A storage that also keeps translations under context keys (feature key and source text), and can be edited.
     * Edits stay in memory until the language's file is saved.
     */
    interface ContextStorage
        extends Storage
    {
        /**
         * @return the translation stored under the context key in the language, or {@code null}
         */
        String getTranslation(ContextTranslationKey key, TranslateLanguage language);

        /**
         * Stores a translation.
         *
         * @param save whether the language's file is written at once
         */
        void setTranslation(ContextTranslationKey key, TranslateLanguage language, String text, boolean save);

        /**
         * Removes a translation.
         *
         * @param save whether the language's file is written at once
         */
        void removeTranslation(ContextTranslationKey key, TranslateLanguage language, boolean save);

        /**
         * Writes the language's file when any of the keys is given.
         *
         * @return each written file with the hash of its content; empty when nothing was written
         */
        Map<IFile, byte[]> saveFiles(Collection<ContextTranslationKey> keys, TranslateLanguage language,
            HashFunction hashFunction);
    }
}
