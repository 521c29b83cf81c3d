// Stand-in for the host's provider of the query schema of a query data set: parses the query text held by a feature of
// an object into the ql stand-in model (the subset of the query language is stated in QueryParser).
package com._1c.g5.v8.dt.ql.dcs.resource;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.util.CancelIndicator;

import com._1c.g5.v8.dt.bm.xtext.DependentModelProvider;
import com._1c.g5.v8.dt.bm.xtext.DependentModelResource;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.ql.model.QuerySchema;
import com._1c.g5.v8.dt.ql.typesystem.QlMetadata;

/**
 * Each call parses afresh into a new {@link DependentModelResource} beside the owner's file (extension qldcs) whose
 * owner is the object; table names resolve against the metadata of the owner's project.
 */
public class DependentQuerySchemaProvider
    implements IDependentQuerySchemaProvider
{
    private final IResourceLookup resourceLookup;

    /**
     * @param resourceLookup finds the project (and so the metadata) of an owner
     */
    public DependentQuerySchemaProvider(IResourceLookup resourceLookup)
    {
        this.resourceLookup = resourceLookup;
    }

    @Override
    public QuerySchema getQuerySchema(EObject owner, EStructuralFeature feature, CancelIndicator cancelIndicator)
    {
        if (owner == null || feature == null || !owner.eClass().getEAllStructuralFeatures().contains(feature))
            return null;
        if (!(owner.eGet(feature) instanceof String text) || text.isBlank())
            return null;
        if (cancelIndicator != null && cancelIndicator.isCanceled())
            return null;
        DependentModelResource resource = new DependentModelResource(DependentModelProvider.uriOf(owner, null, "qldcs"),
            owner, feature, text);
        QuerySchema schema = new QueryParser(text, resource, QlMetadata.getMetadata(owner, resourceLookup)).parse();
        if (schema == null)
            return null;
        resource.getContents().add(schema);
        return schema;
    }

    @Override
    public EObject getParent(EObject object)
    {
        DependentModelResource resource = DependentModelResource.of(object);
        return resource == null ? null : resource.getOwner();
    }

    @Override
    public void unload(EObject querySchema)
    {
        DependentModelResource resource = DependentModelResource.of(querySchema);
        if (resource != null)
            resource.unload();
    }
}
