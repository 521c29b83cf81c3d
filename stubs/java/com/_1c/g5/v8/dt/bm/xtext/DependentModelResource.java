// Stand-in for the host's resource of a dependent model: the model parsed from a string feature of another object,
// with the object and feature it came from, the parsed text and the text region of each parsed object.
package com._1c.g5.v8.dt.bm.xtext;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * A resource holding a model parsed from the text of {@link #getFeature()} of {@link #getOwner()}. It is not added to
 * any resource set. The parser records where each object stands in {@link #getText()}, so that editors can rewrite the
 * text piece by piece (what the node model does for the host's languages).
 */
public class DependentModelResource
    extends ResourceImpl
{
    public record Region(int offset, int length)
    {
        public int end()
        {
            return offset + length;
        }
    }

    private EObject owner;
    private final EStructuralFeature feature;
    private final String text;
    private final Map<EObject, Map<String, Region>> regions = new HashMap<>();

    public DependentModelResource(URI uri, EObject owner, EStructuralFeature feature, String text)
    {
        super(uri);
        this.owner = owner;
        this.feature = feature;
        this.text = text;
    }

    /**
     * @return the resource of the dependent model the object belongs to, or {@code null}
     */
    public static DependentModelResource of(EObject object)
    {
        Resource resource = object == null ? null : object.eResource();
        return resource instanceof DependentModelResource dependent ? dependent : null;
    }

    /**
     * @return the object whose feature holds the text, {@code null} once unloaded
     */
    public EObject getOwner()
    {
        return owner;
    }

    public EStructuralFeature getFeature()
    {
        return feature;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Records the region of a part of an object ({@code role} {@code null}: the object itself, else e.g. "alias").
     */
    public void setRegion(EObject object, String role, int offset, int length)
    {
        regions.computeIfAbsent(object, o -> new HashMap<>()).put(role, new Region(offset, length));
    }

    /**
     * @return the region of the part of the object, or {@code null} when the text does not hold it
     */
    public Region getRegion(EObject object, String role)
    {
        Map<String, Region> parts = regions.get(object);
        return parts == null ? null : parts.get(role);
    }

    @Override
    protected void doUnload()
    {
        super.doUnload();
        regions.clear();
        owner = null;
    }
}
