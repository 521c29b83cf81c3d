// Stand-in for the translation tool's object id provider: resolves "<object key>#<feature>" in a model through the
// contributed object resolvers.
package com.e1c.langtool.v8.dt.translator;

import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;

/**
 * Object ids are {@code <object key>#<feature name>}, the object key being the feature key text of the object (the
 * empty text for the root). The object is the first one in the model's tree order with that key; the id resolves to the
 * first non-null answer of the contributed resolvers (a live list the launcher fills) whose source classes include the
 * object's class.
 */
public class V8ObjectIdProvider
{
    private final List<V8ObjectIdObjectResolver> resolvers;
    private final ITranslationFeatureKeyProvider keyProvider;

    public V8ObjectIdProvider(List<V8ObjectIdObjectResolver> resolvers, ITranslationFeatureKeyProvider keyProvider)
    {
        this.resolvers = resolvers;
        this.keyProvider = keyProvider;
    }

    /**
     * @return the object of the model (the root or one of its contents) with the given key text, or {@code null}
     */
    private EObject findObject(EObject root, String objectKey)
    {
        if (root == null || objectKey == null)
            return null;
        if (matches(root, objectKey))
            return root;
        for (TreeIterator<EObject> it = root.eAllContents(); it.hasNext();)
        {
            EObject object = it.next();
            if (matches(object, objectKey))
                return object;
        }
        return null;
    }

    /**
     * @return what the id resolves to in the model, or {@code null}
     */
    public Object resolve(EObject root, String objectId)
    {
        if (objectId == null)
            return null;
        int hash = objectId.lastIndexOf('#');
        if (hash < 0)
            return null;
        EObject object = findObject(root, objectId.substring(0, hash));
        if (object == null)
            return null;
        EStructuralFeature feature = object.eClass().getEStructuralFeature(objectId.substring(hash + 1));
        if (feature == null)
            return null;
        for (V8ObjectIdObjectResolver resolver : resolvers)
        {
            if (!supports(resolver, object.eClass()))
                continue;
            Object result = resolver.resolveObject(object, new DelegatingObjectFeature(feature));
            if (result != null)
                return result;
        }
        return null;
    }

    private boolean matches(EObject object, String objectKey)
    {
        FeatureKey key = keyProvider.getKey(object);
        return key != null && key.toString().equals(objectKey);
    }

    private static boolean supports(V8ObjectIdObjectResolver resolver, EClass eClass)
    {
        for (EClass source : resolver.getSourceObjects())
        {
            if (source.isSuperTypeOf(eClass))
                return true;
        }
        return false;
    }
}
