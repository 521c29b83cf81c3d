// Stand-in for the translation tool's contribution point that gives the translated names of some model classes.
package com.e1c.langtool.v8.dt.translator;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.common.Pair;

/**
 * Gives the names of the objects of the classes it supports.
 */
public interface INamedEObjectNameProviderDelegate
{
    /**
     * @return the pair (name, translated name), or {@code null}
     */
    Pair<String, String> getTranslatedName(EObject object, IProjectTranslationProvider translationProvider);

    /**
     * @return the object's name, or {@code null}
     */
    String getName(EObject object);

    /**
     * @return the classes whose objects (instances of them or of their subclasses) this delegate names
     */
    Collection<EClass> getSupportEClass();
}
