// Stand-in for the translation tool's key converter service over the contributed key converter extensions.
package com.e1c.langtool.converter;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.naming.IFeatureKeyConverterExtension;
import com.e1c.langtool.platform.ITranslateProject;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

/**
 * The converter service over the contributed extensions (a live list the launcher fills). An extension that is also a
 * key computer is asked only for the objects it supports.
 */
public class ConverterService
    implements IConverterService
{
    private final List<IFeatureKeyConverterExtension> extensions;

    public ConverterService(List<IFeatureKeyConverterExtension> extensions)
    {
        this.extensions = extensions;
    }

    @Override
    public FeatureKey getConvertedFeatureKey(EObject object, String translation, ITranslateProject project)
    {
        if (object == null)
            return null;
        for (IFeatureKeyConverterExtension extension : extensions)
        {
            if (extension instanceof AbstractFeatureKeyComputer computer && !computer.isSupported(object))
                continue;
            FeatureKey key = extension.getConvertedFeatureKey(object, translation, project);
            if (key != null)
                return key;
        }
        return null;
    }
}
