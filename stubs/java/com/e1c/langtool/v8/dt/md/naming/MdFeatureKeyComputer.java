// Stand-in for the translation tool's feature key computer of the metadata model: keys of metadata objects and
// predefined items by type word and name.
package com.e1c.langtool.v8.dt.md.naming;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.PredefinedItem;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.v8.dt.md.MdTranslateUtil;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

/**
 * Keys of metadata: a metadata object's key is its containing metadata object's key (none for an outermost one) plus
 * its English type word and its name, e.g. {@code Catalog/Customers} or {@code Enum/Kinds/EnumValue/Retail}; a
 * predefined item's key is its metadata object's key plus {@code PredefinedItem} and its name. An object without a
 * name has no key.
 */
public class MdFeatureKeyComputer
    extends AbstractFeatureKeyComputer
{
    private static final String PREDEFINED_ITEM = "PredefinedItem"; //$NON-NLS-1$

    @Override
    public boolean isSupported(EObject object)
    {
        return object instanceof MdObject || object instanceof PredefinedItem;
    }

    @Override
    public FeatureKey computeFqn(EObject object)
    {
        if (object instanceof MdObject mdObject)
        {
            if (mdObject.getName() == null || mdObject.getName().isEmpty())
                return null;
            FeatureKey parent =
                mdObject.eContainer() instanceof MdObject ? computeFqn(mdObject.eContainer()) : SegmentFeatureKey.EMPTY;
            return parent == null ? null
                : parent.append(toFeatureKey(MdTranslateUtil.getTypeWord(mdObject.eClass(), ScriptVariant.ENGLISH)))
                    .append(toFeatureKey(mdObject.getName()));
        }
        if (object instanceof PredefinedItem item)
        {
            if (item.getName() == null || item.getName().isEmpty() || !(item.eContainer() instanceof MdObject))
                return null;
            FeatureKey parent = computeFqn(item.eContainer());
            return parent == null ? null
                : parent.append(toFeatureKey(PREDEFINED_ITEM)).append(toFeatureKey(item.getName()));
        }
        return null;
    }
}
