// Stand-in for the translation tool's contribution point of symbolic name delegates of translated projects.
package com.e1c.langtool.v8.dt.sync;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

/**
 * A contributed part of the {@link ITranslatedSymbolicNameService}: gives symbolic names of the targets it knows.
 * Each method answers {@code null} for a target it does not handle.
 */
public interface ITranslatedSymbolicNameServiceDelegate
{
    /**
     * @return the name of the target wherever it is referenced, or {@code null}
     */
    String generateCommonSymbolicName(EObject targetObject, IProjectTranslationProvider translationProvider);

    /**
     * @return the name of the target as referenced from the feature of the context object, or {@code null}
     */
    String generateContextSpecificSymbolicName(EObject targetObject, EObject contextObject,
        EReference contextFeature, IProjectTranslationProvider translationProvider);

    /**
     * @return the name of the target given by its URI, or {@code null}
     */
    String convertUriToCommonSymbolicName(URI targetUri);

    /**
     * @return the name of the target given by its URI as referenced from the context, or {@code null}
     */
    String convertUriToContextSpecificSymbolicName(URI targetUri, EObject contextObject, EReference contextFeature);
}
