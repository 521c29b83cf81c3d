/*
 * Connects DCS model objects that carry expression features to their dependent expressions model.
 * getSourceObjects and getTargetObject name the EClasses this resolver links. resolveObject does
 * the lookup: it finds the parent's platform file, checks that the parent and the requested
 * feature are expression ones, and asks the dependent model provider for the model under a path
 * ending in "dcsexpr". The two injected fields must be set before resolveObject is called.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.impl.ExpressionsField;
import com.e1c.langtool.v8.dt.translator.DelegatingObjectFeature;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdObjectResolver;
import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.util.CancelIndicator;

public class V8ObjectIdExpressionsResolver implements V8ObjectIdObjectResolver
{
  /**
   * Features taken from every ExpressionsField setting. resolveObject only resolves a feature
   * found here, so a feature missing from ExpressionsField always yields null.
   */
  private static final Set<EStructuralFeature> FEATURES = ExpressionsField.allSettings().stream().map(EFeatureSettings::getEFeature).collect(Collectors.toSet());
  /**
   * Classes whose instances may hold expression features, returned as they are by
   * getSourceObjects. The list is immutable, so callers cannot change it.
   */
  private static final List<EClass> CLASSES = ImmutableList.<EClass> builder().add(com._1c.g5.v8.dt.dcs.model.common.DcsPackage.Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE)
      .add(com._1c.g5.v8.dt.dcs.model.common.DcsPackage.Literals.DATA_COMPOSITION_EXPRESSION).add(com._1c.g5.v8.dt.dcs.model.common.DcsPackage.Literals.DATA_COMPOSITION_ORDER_EXPRESSION).add(com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD)
      .add(com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD).add(com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD).add(com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK)
      .add(com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER).add(com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION)
      .add(DcsPackage.Literals.DATA_COMPOSITION_EXPRESSION_AREA_PARAMETER).add(DcsPackage.Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION).build();

  @Inject
  private IResourceLookup resourceLookup;

  @Inject
  private IDependentModelProvider dependentModelProvider;

  @Override
  public Collection<EClass> getSourceObjects()
  {
    return CLASSES;
  }

  @Override
  public EClass getTargetObject()
  {
    return ExpressionsPackage.Literals.EXPRESSIONS;
  }

  @Override
  public Object resolveObject(EObject parent, DelegatingObjectFeature objectFeature)
  {
    // Without a platform file there is no path to build the model key from, so nothing is
    // resolved.
    IFile file = resourceLookup.getPlatformResource(parent);
    if (file == null)
    {
      return null;
    }

    // Both checks must pass: the parent must carry an expression feature, and the requested
    // feature must be one of the registered ones.
    if (ExpressionsField.hasExpressionFeature(parent) && FEATURES.contains(objectFeature.getFeature()))
    {
      // Only the last extension is swapped. For example, "src/Reports/R/Template.dcs" becomes
      // "src/Reports/R/Template.dcsexpr".
      IPath basePath = file.getProjectRelativePath()
        .removeFileExtension()
        .addFileExtension("dcsexpr");
      // NullImpl means this lookup cannot be cancelled by the caller.
      return dependentModelProvider.getDependentModel(parent, objectFeature.getFeature(), basePath, CancelIndicator.NullImpl);
    }
    return null;
  }
}
