// Stand-in for the translation tool's base of the model-specific feature key computers: the generic list and
// parent-feature keys.
package com.e1c.langtool.v8.dt.naming;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.common.StringUtils;

/**
 * Computes the feature key of a model object from its container's key. Subclasses dispatch on the object type in
 * {@link #computeFqn(EObject)} and use the generic keys for types without a name:
 * <ul>
 * <li>{@link #_computeParentFeatureFqn(EObject)}: the container's key plus the capitalized name of the holding
 * feature, e.g. {@code .../Title};</li>
 * <li>{@link #_computeListFqn(EObject)}: the container's key plus the capitalized name of the holding list and the
 * position in it, e.g. {@code .../SettingsVariants/0}.</li>
 * </ul>
 */
public abstract class AbstractFeatureKeyComputer
{
    /**
     * @return whether this computer gives the keys of the object
     */
    public abstract boolean isSupported(EObject object);

    /**
     * @return the key of the object, or {@code null} when it has none
     */
    public abstract FeatureKey computeFqn(EObject object);

    /**
     * @return the one-segment key of a name or keyword; a dotted name stays one segment
     */
    protected FeatureKey toFeatureKey(String name)
    {
        return SegmentFeatureKey.of(name);
    }

    /**
     * @return the container's key plus the capitalized holding feature name; {@code null} for {@code null}, a
     *     detached object or a container without a key
     */
    protected FeatureKey _computeParentFeatureFqn(EObject object)
    {
        if (object == null || object.eContainingFeature() == null)
            return null;
        FeatureKey fqn = computeFqn(object.eContainer());
        if (fqn == null)
            return null;
        return fqn.append(toFeatureKey(StringUtils.capitalize(object.eContainingFeature().getName())));
    }

    /**
     * @return the container's key plus the capitalized holding list name and the object's position in that list;
     *     the parent-feature key when the holding feature is single; {@code null} as for the parent-feature key
     */
    protected FeatureKey _computeListFqn(EObject object)
    {
        if (object == null || object.eContainingFeature() == null)
            return null;
        EStructuralFeature feature = object.eContainingFeature();
        if (!feature.isMany())
            return _computeParentFeatureFqn(object);
        FeatureKey fqn = computeFqn(object.eContainer());
        if (fqn == null)
            return null;
        int index = ((List<?>)object.eContainer().eGet(feature)).indexOf(object);
        return fqn.append(toFeatureKey(StringUtils.capitalize(feature.getName())))
            .append(toFeatureKey(Integer.toString(index)));
    }

    /**
     * @return the list key when the object is held in a list, else the parent-feature key (as
     *     {@link #_computeListFqn(EObject)})
     */
    protected FeatureKey computeListOrParent(EObject object)
    {
        return _computeListFqn(object);
    }
}
