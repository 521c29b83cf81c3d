// Stand-in for the translation tool's symbolic name service of translated projects: asks the contributed delegates
// in turn.
package com.e1c.langtool.v8.dt.sync;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

/**
 * Asks each contributed delegate, in contribution order, for the context-specific name of the target (when a context
 * is given), then for its common name; the first non-null answer wins.
 */
public class TranslatedSymbolicNameService
    implements ITranslatedSymbolicNameService
{
    private final List<ITranslatedSymbolicNameServiceDelegate> delegates;

    /**
     * @param delegates the contributed delegates, a live list the host fills
     */
    public TranslatedSymbolicNameService(List<ITranslatedSymbolicNameServiceDelegate> delegates)
    {
        this.delegates = delegates;
    }

    @Override
    public String generateSymbolicName(EObject model, EObject object, EReference feature,
        IProjectTranslationProvider translationProvider)
    {
        if (model == null)
            return null;
        if (object != null && feature != null)
        {
            for (ITranslatedSymbolicNameServiceDelegate delegate : delegates)
            {
                String name = delegate.generateContextSpecificSymbolicName(model, object, feature, translationProvider);
                if (name != null)
                    return name;
            }
        }
        for (ITranslatedSymbolicNameServiceDelegate delegate : delegates)
        {
            String name = delegate.generateCommonSymbolicName(model, translationProvider);
            if (name != null)
                return name;
        }
        return null;
    }
}
