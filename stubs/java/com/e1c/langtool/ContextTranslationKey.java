// Stand-in for the translation tool's context translation key: a feature key in a file, with the source text.
package com.e1c.langtool;

import org.eclipse.core.resources.IFile;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.settings.FeatureSettings;

/**
 * Identifies one translation in a context storage: the owning file, the feature key, the feature settings and the
 * untranslated (source) text. Keys with equal parts are equal.
 */
public interface ContextTranslationKey
{
    /**
     * @return the owning file, may be {@code null}
     */
    IFile getFile();

    /**
     * @return the feature key, may be {@code null}
     */
    FeatureKey getFeatureKey();

    /**
     * @return the settings of the translated feature
     */
    FeatureSettings getSettings();

    /**
     * @return the untranslated text the translation belongs to, may be {@code null}
     */
    String getSourceText();
}
