// Stand-in for the translation tool's feature key provider over the contributed key computers.
package com.e1c.langtool.emf.naming;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

/**
 * Asks the first contributed key computer that supports an object (a live list the launcher fills).
 */
public class TranslationFeatureKeyProvider
    implements ITranslationFeatureKeyProvider
{
    private final List<AbstractFeatureKeyComputer> computers;

    public TranslationFeatureKeyProvider(List<AbstractFeatureKeyComputer> computers)
    {
        this.computers = computers;
    }

    @Override
    public FeatureKey getKey(EObject object)
    {
        if (object == null)
            return null;
        for (AbstractFeatureKeyComputer computer : computers)
        {
            if (computer.isSupported(object))
                return computer.computeFqn(object);
        }
        return null;
    }

    @Override
    public FeatureKey getFeatureKey(EObject object, EFeatureSettings settings)
    {
        FeatureKey key = getKey(object);
        if (key == null)
            return null;
        EStructuralFeature feature = settings.getEFeature();
        if (!feature.isMany() && object.eClass().getEAllStructuralFeatures().contains(feature))
            key = key.append(StringUtils.capitalize(feature.getName()));
        return key;
    }
}
