// Stand-in for the translation tool's context translation key implementation (value equality).
package com.e1c.langtool;

import java.util.Objects;

import org.eclipse.core.resources.IFile;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.settings.FeatureSettings;

/**
 * A context translation key with value equality over all four parts.
 */
public class ContextTranslationKeyImpl
    implements ContextTranslationKey
{
    private final IFile file;
    private final FeatureKey featureKey;
    private final FeatureSettings settings;
    private final String sourceText;

    /**
     * @param file the owning file, may be {@code null}
     * @param featureKey the feature key
     * @param settings the settings of the translated feature
     * @param sourceText the untranslated text, may be {@code null}
     */
    public ContextTranslationKeyImpl(IFile file, FeatureKey featureKey, FeatureSettings settings, String sourceText)
    {
        this.file = file;
        this.featureKey = featureKey;
        this.settings = settings;
        this.sourceText = sourceText;
    }

    @Override
    public IFile getFile()
    {
        return file;
    }

    @Override
    public FeatureKey getFeatureKey()
    {
        return featureKey;
    }

    @Override
    public FeatureSettings getSettings()
    {
        return settings;
    }

    @Override
    public String getSourceText()
    {
        return sourceText;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ContextTranslationKey other && Objects.equals(file, other.getFile())
            && Objects.equals(featureKey, other.getFeatureKey()) && Objects.equals(settings, other.getSettings())
            && Objects.equals(sourceText, other.getSourceText());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(file, featureKey, settings, sourceText);
    }

    @Override
    public String toString()
    {
        return featureKey + (sourceText == null ? "" : "|" + sourceText);
    }
}
