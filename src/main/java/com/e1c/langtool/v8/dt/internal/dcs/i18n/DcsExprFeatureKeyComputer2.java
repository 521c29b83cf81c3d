/*
 * Exposes the inherited expression feature key computation for a feature settings entry instead of
 * a raw structural feature.
 */
package com.e1c.langtool.v8.dt.internal.dcs.i18n;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.expressions.naming.DcsExprFeatureKeyComputer;
import com.google.inject.Singleton;

import org.eclipse.emf.ecore.EObject;

@Singleton
public class DcsExprFeatureKeyComputer2
extends DcsExprFeatureKeyComputer
{

    /**
     * Unwraps the settings to its EStructuralFeature and delegates to computeExpressionFeatureFQN.
     */
    public FeatureKey computeFqn(EObject object, EFeatureSettings field)
    {
        return computeExpressionFeatureFQN(object, field.getEFeature());
    }

}
