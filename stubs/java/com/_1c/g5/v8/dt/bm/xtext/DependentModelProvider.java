// Stand-in for the host's dependent model provider: parses the DCS expression held by a string feature of an object
// into the expressions stand-in model (the subset of the expression language is stated in DcsExpressionParser).
package com._1c.g5.v8.dt.bm.xtext;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.util.CancelIndicator;

import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;

/**
 * Each call parses afresh into a new {@link DependentModelResource} at the given path, whose owner is the object; the
 * resource joins no resource set and lives until {@link #unload(EObject)}.
 */
public class DependentModelProvider
    implements IDependentModelProvider
{
    @SuppressWarnings("unchecked")
    @Override
    public <T extends EObject> T getDependentModel(EObject owner, EStructuralFeature feature, IPath basePath,
        CancelIndicator cancelIndicator)
    {
        if (owner == null || feature == null || !owner.eClass().getEAllStructuralFeatures().contains(feature))
            return null;
        if (!(owner.eGet(feature) instanceof String text) || text.isEmpty())
            return null;
        if (cancelIndicator != null && cancelIndicator.isCanceled())
            return null;
        DependentModelResource resource =
            new DependentModelResource(uriOf(owner, basePath, "dcsexpr"), owner, feature, text);
        Expressions expressions = new DcsExpressionParser(text, resource).parse();
        if (expressions == null)
            return null;
        resource.getContents().add(expressions);
        return (T)expressions;
    }

    @Override
    public EObject getParent(EObject root)
    {
        DependentModelResource resource = DependentModelResource.of(root);
        return resource == null ? null : resource.getOwner();
    }

    @Override
    public void unload(EObject root)
    {
        DependentModelResource resource = DependentModelResource.of(root);
        if (resource != null)
            resource.unload();
    }

    /**
     * The URI of a dependent resource: the project-relative path placed where the owner's file stands (its URI with
     * that many trailing segments replaced), or the owner's URI with the given extension when no path is given.
     */
    public static URI uriOf(EObject owner, IPath basePath, String extension)
    {
        Resource ownerResource = owner.eResource();
        URI ownerUri = ownerResource == null ? null : ownerResource.getURI();
        if (ownerUri == null || !ownerUri.isHierarchical())
            return URI.createURI(basePath != null ? basePath.toString() : "dependent." + extension);
        if (basePath == null)
            return ownerUri.trimFileExtension().appendFileExtension(extension);
        return ownerUri.trimSegments(Math.min(basePath.segmentCount(), ownerUri.segmentCount()))
            .appendSegments(basePath.segments());
    }
}
