/*
 * Decides which model objects the DCS feature collector handles and creates that collector for
 * them. isSupport accepts EObjects whose class belongs to one of the DCS packages. It also accepts
 * an mcore object when the first root of its resource is a DCS object. createCollectors repeats
 * that check and returns a set holding one DcsFeaturesCollector.
 */
package com.e1c.langtool.v8.dt.internal.dcs;

import com._1c.g5.v8.dt.dcs.model.core.DcsPackage;
import com._1c.g5.v8.dt.mcore.McorePackage;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.v8.dt.dcs.DcsFeaturesCollector;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.function.BiConsumer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class DcsFeatureCollectorFactory implements FeatureCollectorFactory
{

  public boolean isSupport(Object obj)
  {
    if (!(obj instanceof EObject))
    {
      return false;
    }
    EObject object = (EObject) obj;
    EPackage objectPackage = object.eClass().getEPackage();
    // An object from the mcore package is judged by the first root of its resource instead.
    // Without a resource or with an empty one, the mcore package itself is tested and rejected.
    if (objectPackage.equals(McorePackage.eINSTANCE) && object.eResource() != null && !object.eResource().getContents().isEmpty())
    {
      object = object.eResource().getContents().get(0);
      objectPackage = object.eClass().getEPackage();
    }

    // Six DCS packages are accepted: core, common, schema, settings, areaTemplate and details.
    if (!objectPackage.equals(DcsPackage.eINSTANCE) && !objectPackage.equals(com._1c.g5.v8.dt.dcs.model.common.DcsPackage.eINSTANCE)
        && !objectPackage.equals(com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.eINSTANCE) && !objectPackage.equals(com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.eINSTANCE)
        && !objectPackage.equals(com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage.eINSTANCE) && !objectPackage.equals(com._1c.g5.v8.dt.dcs.model.details.DcsPackage.eINSTANCE))
    {
      return false;
    }

    return true;
  }

  public Set<FeatureValueCollector> createCollectors(Object obj, ICollectingParameters parameters, BiConsumer<Object, FeatureValue> addAction)
  {
    if (!isSupport(obj))
    {
      // Unsupported input gives an empty set rather than null.
      return Sets.newHashSet();
    }

    // The linked set keeps insertion order. Here it only ever holds the one collector added below.
    Set<FeatureValueCollector> collectors = Sets.newLinkedHashSet();
    EObject object = (EObject) obj;
    collectors.add(DcsFeaturesCollector.create(object, parameters, addAction));
    return collectors;
  }

}
