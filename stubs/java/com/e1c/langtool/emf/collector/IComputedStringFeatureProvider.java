// Stand-in for the translation tool's contribution point that marks string features computed (not translated on
// their own, so not collected).
package com.e1c.langtool.emf.collector;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.emf.settings.EFeatureSettings;

/**
 * Tells which strings of the objects it supports are computed.
 */
public interface IComputedStringFeatureProvider
{
    /**
     * @return whether this provider handles the object
     */
    boolean isSupported(EObject object);

    /**
     * @return whether the object's string feature is computed
     */
    boolean isComputedString(EObject object, EFeatureSettings stringFeature);
}
