// Stand-in for the translation tool's feature settings service: the contributed settings of a model class.
package com.e1c.langtool.emf.settings;

import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * Gives the contributed EMF feature settings that apply to a model class.
 */
public interface IFeatureSettingsService
{
    /**
     * @return the contributed settings whose feature belongs to the class or one of its supertypes, in contribution
     *     order, each once; empty for {@code null}
     */
    List<EFeatureSettings> getFeatureSettings(EClass eClass);
}
