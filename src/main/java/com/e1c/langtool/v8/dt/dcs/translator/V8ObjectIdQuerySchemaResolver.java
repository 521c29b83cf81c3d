/*
 * Resolves the query of a DCS data set query object to its query schema model. getSourceObjects
 * and getTargetObject declare that link, and resolveObject returns a schema only for
 * DataCompositionSchemaDataSetQuery parents asked for their query feature; any other input yields
 * null.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com._1c.g5.v8.dt.ql.dcs.resource.IDependentQuerySchemaProvider;
import com._1c.g5.v8.dt.ql.model.QlPackage;
import com.e1c.langtool.v8.dt.translator.DelegatingObjectFeature;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdObjectResolver;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.util.CancelIndicator;

public class V8ObjectIdQuerySchemaResolver implements V8ObjectIdObjectResolver
{

  @Inject
  private IResourceLookup resourceLookup;

  @Inject
  private IDependentQuerySchemaProvider dependentModelProvider;

  @Override
  public Collection<EClass> getSourceObjects()
  {
    // A new mutable list with the single source class is built on each call.
    return Lists.newArrayList(DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY);
  }

  @Override
  public EClass getTargetObject()
  {
    return QlPackage.Literals.QUERY_SCHEMA;
  }

  @Override
  public Object resolveObject(EObject parent, DelegatingObjectFeature objectFeature)
  {
    IFile file = resourceLookup.getPlatformResource(parent);
    // Three cases return null: the parent has no platform file, the parent is not a data set
    // query, or the feature is not the query feature. The file is only checked here and is not
    // passed on.
    if (file == null || !(parent instanceof DataCompositionSchemaDataSetQuery) || !objectFeature.getFeature().equals(DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY))
    {
      return null;
    }

    // The feature is passed as the fixed query literal, which equals the checked feature, and the
    // lookup cannot be cancelled.
    return dependentModelProvider.getQuerySchema(parent, DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY, CancelIndicator.NullImpl);
  }
}
