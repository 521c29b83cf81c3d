// Stand-in for the translation tool's key converter service: converted keys through the contributed extensions.
package com.e1c.langtool.converter;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.platform.ITranslateProject;

/**
 * Converts feature keys for a translated project.
 */
public interface IConverterService
{
    /**
     * @return the key of the object in the translated project, from the first contributed converter extension that
     *     supports the object and gives a key; {@code null} when none does
     */
    FeatureKey getConvertedFeatureKey(EObject object, String translation, ITranslateProject project);
}
