// Stand-in for the translation tool's context translation key: a feature key with the source text.
package com.e1c.langtool;

import com.e1c.langtool.collector.FeatureKey;

/**
 * Identifies one translation in a context storage: the feature key and the untranslated (source) text.
 */
public interface ContextTranslationKey
{
    /**
     * @return the feature key, may be {@code null}
     */
    FeatureKey getFeatureKey();

    /**
     * @return the untranslated text the translation belongs to, may be {@code null}
     */
    String getSourceText();
}
