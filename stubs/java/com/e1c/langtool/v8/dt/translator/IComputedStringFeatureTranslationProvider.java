// Stand-in for the translation tool's contribution point that computes the translation of strings made from other
// translations (references to named elements, paths, query texts, expressions).
package com.e1c.langtool.v8.dt.translator;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.emf.collector.IComputedStringFeatureProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;

/**
 * Tells which strings of the objects it supports are computed, and computes their translations.
 */
public interface IComputedStringFeatureTranslationProvider
    extends IComputedStringFeatureProvider
{
    /**
     * @return the translated string in the language, or {@code null} when it cannot be computed
     */
    String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language);
}
