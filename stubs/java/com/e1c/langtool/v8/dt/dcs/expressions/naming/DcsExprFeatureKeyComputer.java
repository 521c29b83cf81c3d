// Stand-in for the translation tool's feature key computer of DCS expressions: keys of the objects of an expression
// below the key of the expression feature of the schema object that holds it.
package com.e1c.langtool.v8.dt.dcs.expressions.naming;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com._1c.g5.v8.dt.bm.xtext.DependentModelResource;
import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com._1c.g5.v8.dt.dcs.expressions.model.Field;
import com._1c.g5.v8.dt.dcs.expressions.model.NStrStringLiteral;
import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com._1c.g5.v8.dt.dcs.expressions.model.Parameter;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

/**
 * Keys, with {@code <feature>} the key of the expression feature of the owning object (e.g.
 * {@code Calc/Weight/Expression}):
 * <ul>
 * <li>the expressions root: {@code <feature>};</li>
 * <li>a field: {@code <feature>/Field/<path>}; a part of a field path: {@code <feature>/Name/<part>};</li>
 * <li>a parameter reference: {@code <feature>/Parameter/<value>};</li>
 * <li>an NStr call: {@code <feature>/NStr/<body>};</li>
 * <li>anything else: the generic list or parent key.</li>
 * </ul>
 * Built with no arguments (as Guice does for the bundle's subclass) it uses the services the host registered.
 */
public class DcsExprFeatureKeyComputer
    extends AbstractFeatureKeyComputer
{
    private final IDependentModelProvider dependentModelProvider;
    private final ITranslationFeatureKeyProvider featureKeyProvider;

    public DcsExprFeatureKeyComputer()
    {
        this(ServiceAccess.get(IDependentModelProvider.class), ServiceAccess.get(ITranslationFeatureKeyProvider.class));
    }

    public DcsExprFeatureKeyComputer(IDependentModelProvider dependentModelProvider,
        ITranslationFeatureKeyProvider featureKeyProvider)
    {
        this.dependentModelProvider = dependentModelProvider;
        this.featureKeyProvider = featureKeyProvider;
    }

    @Override
    public boolean isSupported(EObject object)
    {
        return object != null && object.eClass().getEPackage() == ExpressionsPackage.eINSTANCE
            && DependentModelResource.of(object) != null;
    }

    @Override
    public FeatureKey computeFqn(EObject object)
    {
        if (object == null)
            return null;
        if (object instanceof Expressions)
        {
            DependentModelResource resource = DependentModelResource.of(object);
            EObject owner = dependentModelProvider.getParent(object);
            return resource == null || owner == null ? null
                : computeExpressionFeatureFQN(owner, resource.getFeature());
        }
        FeatureKey root = computeFqn(EcoreUtil.getRootContainer(object));
        if (root == null)
            return null;
        if (object instanceof Field field && field.getPath() != null)
            return root.append(toFeatureKey("Field")).append(toFeatureKey(field.getPath().getFullContent()));
        if (object instanceof Name name)
            return root.append(toFeatureKey("Name")).append(toFeatureKey(name.getContent()));
        if (object instanceof Parameter parameter)
            return root.append(toFeatureKey("Parameter")).append(toFeatureKey(parameter.getValue()));
        if (object instanceof NStrStringLiteral literal)
            return root.append(toFeatureKey("NStr")).append(toFeatureKey(literal.getValue()));
        return computeListOrParent(object);
    }

    /**
     * @return the key of an expression feature of a schema object (the key the expression string itself is
     *     collected under), or {@code null} when the object has no key
     */
    public FeatureKey computeExpressionFeatureFQN(EObject object, EStructuralFeature feature)
    {
        if (object == null || feature == null)
            return null;
        return featureKeyProvider.getFeatureKey(object, new EFeatureSettings(feature));
    }
}
