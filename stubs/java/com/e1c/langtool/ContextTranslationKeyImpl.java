// Stand-in for the translation tool's context translation key implementation (value equality).
package com.e1c.langtool;

import java.util.Objects;

import org.eclipse.core.resources.IFile;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.settings.FeatureSettings;

/**
 * A context translation key, equal to another with the same feature key and source text (what a storage line is
 * keyed by; the file and settings are not kept).
 */
public class ContextTranslationKeyImpl
    implements ContextTranslationKey
{
    private final FeatureKey featureKey;
    private final String sourceText;

    public ContextTranslationKeyImpl(IFile file, FeatureKey featureKey, FeatureSettings settings, String sourceText)
    {
        this.featureKey = featureKey;
        this.sourceText = sourceText;
    }

    @Override
    public FeatureKey getFeatureKey()
    {
        return featureKey;
    }

    @Override
    public String getSourceText()
    {
        return sourceText;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ContextTranslationKey other && Objects.equals(featureKey, other.getFeatureKey())
            && Objects.equals(sourceText, other.getSourceText());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(featureKey, sourceText);
    }
}
