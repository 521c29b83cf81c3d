// Stand-in for the translation tool's service that tells computed strings.
package com.e1c.langtool.emf.collector;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.emf.settings.EFeatureSettings;

/**
 * Tells whether a string feature is computed, so that it is not collected.
 */
public interface IComputedNameService
{
    /**
     * @return whether a contributed provider that supports the object says the feature is computed
     */
    boolean isComputedString(EObject object, EFeatureSettings stringFeature);
}
