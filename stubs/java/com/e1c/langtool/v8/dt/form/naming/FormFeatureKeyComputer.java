// Stand-in for the translation tool's feature key computer of the form model: keys of a form's objects by position.
package com.e1c.langtool.v8.dt.form.naming;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com._1c.g5.v8.dt.form.model.Form;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

/**
 * Keys of the objects of a form: the form has the empty key, any object in it its container's key plus its holding
 * feature and its position, e.g. {@code ExtInfos/0/Fields/2}.
 */
public class FormFeatureKeyComputer
    extends AbstractFeatureKeyComputer
{
    @Override
    public boolean isSupported(EObject object)
    {
        return EcoreUtil.getRootContainer(object) instanceof Form;
    }

    @Override
    public FeatureKey computeFqn(EObject object)
    {
        return object instanceof Form ? SegmentFeatureKey.EMPTY : computeListOrParent(object);
    }
}
