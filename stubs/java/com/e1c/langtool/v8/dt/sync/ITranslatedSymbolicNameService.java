// Stand-in for the translation tool's symbolic name service of translated projects: asks the contributed delegates
// for the name of a target object in the translated project.
package com.e1c.langtool.v8.dt.sync;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

/**
 * Gives the symbolic name (a textual reference, e.g. {@code Catalog.Customers.EmptyRef}) of a target object as the
 * translated project writes it.
 */
public interface ITranslatedSymbolicNameService
{
    /**
     * @param model the target object the text refers to
     * @param object the object holding the reference text
     * @param feature the feature of {@code object} holding the reference text
     * @param translationProvider the translation provider of the translated project
     * @return the symbolic name in the translated project, or {@code null} when no delegate gives one
     */
    String generateSymbolicName(EObject model, EObject object, EReference feature,
        IProjectTranslationProvider translationProvider);
}
