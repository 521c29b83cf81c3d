// Stand-in for the translation tool's provider of translated names of named objects.
package com.e1c.langtool.v8.dt.translator;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.common.Pair;

/**
 * Gives the name of a named object and its name in a translated project.
 */
public interface INamedEObjectNameProvider
{
    /**
     * @return the pair (name, translated name), or {@code null} for an object without a name
     */
    Pair<String, String> getTranslatedName(EObject object, IProjectTranslationProvider translationProvider);
}
