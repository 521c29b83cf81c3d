// Stand-in for the translation tool's feature key provider: the keys of objects and of their features.
package com.e1c.langtool.emf.naming;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.settings.EFeatureSettings;

/**
 * Gives feature keys through the contributed key computers.
 */
public interface ITranslationFeatureKeyProvider
{
    /**
     * @return the key of the object, or {@code null} when no computer supports it or it has no key
     */
    FeatureKey getKey(EObject object);

    /**
     * @return the key of the object's string feature: the object's key, plus the capitalized feature name when the
     *     feature is a single-valued feature of the object's class (a multi-language string map or a feature of
     *     another class, e.g. a local string's content asked for its presentation, adds nothing); {@code null} when
     *     the object has no key
     */
    FeatureKey getFeatureKey(EObject object, EFeatureSettings settings);
}
