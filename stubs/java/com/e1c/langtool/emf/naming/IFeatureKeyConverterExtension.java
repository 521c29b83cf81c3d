// Stand-in for the translation tool's key converter extension: keys built from translated names.
package com.e1c.langtool.emf.naming;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.platform.ITranslateProject;

/**
 * Gives the key an object has in a translated project, where the names in the key are translated.
 */
public interface IFeatureKeyConverterExtension
{
    /**
     * @param object the source object
     * @param translation the translation of the object's name
     * @param project the translated project
     * @return the converted key, or {@code null}
     */
    FeatureKey getConvertedFeatureKey(EObject object, String translation, ITranslateProject project);

    /**
     * @return the object's key as this extension computes it, or {@code null}
     */
    FeatureKey getFeatureKey(EObject object);
}
