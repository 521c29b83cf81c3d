// Stand-in for the translation tool's feature key computer of query schemas: keys of the objects of a query below the
// key of the query feature of the object that holds it.
package com.e1c.langtool.v8.dt.ql.naming;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com._1c.g5.v8.dt.bm.xtext.DependentModelResource;
import com._1c.g5.v8.dt.ql.dcs.resource.IDependentQuerySchemaProvider;
import com._1c.g5.v8.dt.ql.model.ParameterExpression;
import com._1c.g5.v8.dt.ql.model.QlPackage;
import com._1c.g5.v8.dt.ql.model.QuerySchema;
import com._1c.g5.v8.dt.ql.model.QuerySchemaExpression;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

/**
 * Keys, with {@code <query>} the key of the query feature of the owning object (e.g. {@code DataSet/Q/Query}):
 * <ul>
 * <li>the query schema: {@code <query>};</li>
 * <li>a parameter: {@code <query>/Parameter/<name>} (every use of a parameter has the same key);</li>
 * <li>a selected field: {@code <query>/Field/<alias>};</li>
 * <li>anything else: the generic list or parent key.</li>
 * </ul>
 */
public class QlFeatureKeyComputer
    extends AbstractFeatureKeyComputer
{
    private final IDependentQuerySchemaProvider querySchemaProvider;
    private final ITranslationFeatureKeyProvider featureKeyProvider;

    public QlFeatureKeyComputer(IDependentQuerySchemaProvider querySchemaProvider,
        ITranslationFeatureKeyProvider featureKeyProvider)
    {
        this.querySchemaProvider = querySchemaProvider;
        this.featureKeyProvider = featureKeyProvider;
    }

    @Override
    public boolean isSupported(EObject object)
    {
        return object != null && object.eClass().getEPackage() == QlPackage.eINSTANCE
            && DependentModelResource.of(object) != null;
    }

    @Override
    public FeatureKey computeFqn(EObject object)
    {
        if (object == null)
            return null;
        if (object instanceof QuerySchema)
        {
            DependentModelResource resource = DependentModelResource.of(object);
            EObject owner = querySchemaProvider.getParent(object);
            return resource == null || owner == null ? null
                : featureKeyProvider.getFeatureKey(owner, new EFeatureSettings(resource.getFeature()));
        }
        if (object instanceof ParameterExpression parameter)
            return append(parameter, "Parameter", parameter.getName());
        if (object instanceof QuerySchemaExpression field && field.getAlias() != null)
            return append(field, "Field", field.getAlias());
        return computeListOrParent(object);
    }

    private FeatureKey append(EObject object, String kind, String name)
    {
        FeatureKey key = computeFqn(EcoreUtil.getRootContainer(object));
        return key == null ? null : key.append(toFeatureKey(kind)).append(toFeatureKey(name));
    }
}
