// Stand-in for the translation tool's collector factory of query schemas: collects a query's own translatable strings
// (parameter names and explicit field aliases) under keys below the key of the query's owner.
package com.e1c.langtool.v8.dt.ql.collector;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.bm.xtext.DependentModelResource;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.ql.dcs.resource.IDependentQuerySchemaProvider;
import com._1c.g5.v8.dt.ql.model.ParameterExpression;
import com._1c.g5.v8.dt.ql.model.QuerySchema;
import com._1c.g5.v8.dt.ql.model.QuerySchemaExpression;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.PersistableFeatureValue;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.collector.FeaturesCollectorUtil;
import com.e1c.langtool.v8.dt.ql.settings.QlFeatureSettings;

/**
 * Supports query schemas. When model strings are collected, its collector hands over, in text order, each parameter
 * name once (settings {@link QlFeatureSettings.Literals#PARAMETER_EXPRESSION__NAME}) and each alias written with AS
 * once ({@link QlFeatureSettings.Literals#QUERY_SCHEMA_EXPRESSION__ALIAS}), keyed by the key provider (see
 * QlFeatureKeyComputer), in the file of the query's owner, with the text as the per-language string of the owner's
 * project default language (when that language is collected).
 */
public class QlFeatureCollectorFactory
    implements FeatureCollectorFactory
{
    private final IResourceLookup resourceLookup;
    private final IDependentQuerySchemaProvider querySchemaProvider;
    private final ITranslationFeatureKeyProvider featureKeyProvider;
    private final IV8ProjectManager projectManager;

    public QlFeatureCollectorFactory(IResourceLookup resourceLookup, IDependentQuerySchemaProvider querySchemaProvider,
        ITranslationFeatureKeyProvider featureKeyProvider, IV8ProjectManager projectManager)
    {
        this.projectManager = projectManager;
        this.resourceLookup = resourceLookup;
        this.querySchemaProvider = querySchemaProvider;
        this.featureKeyProvider = featureKeyProvider;
    }

    @Override
    public boolean isSupport(Object object)
    {
        return object instanceof QuerySchema;
    }

    @Override
    public Set<FeatureValueCollector> createCollectors(Object object, ICollectingParameters parameters,
        BiConsumer<Object, FeatureValue> addAction)
    {
        if (!isSupport(object))
            return Set.of();
        return Set.of(monitor -> collect((QuerySchema)object, parameters, addAction, monitor));
    }

    private void collect(QuerySchema schema, ICollectingParameters parameters,
        BiConsumer<Object, FeatureValue> addAction, IProgressMonitor monitor)
    {
        if (!parameters.isCollectModelStrings())
            return;
        EObject owner = querySchemaProvider.getParent(schema);
        IFile file = resourceLookup.getPlatformResource(owner);
        DependentModelResource resource = DependentModelResource.of(schema);
        Set<FeatureKey> collected = new HashSet<>();
        String language = FeaturesCollectorUtil.getDefaultLanguageCode(owner, projectManager);
        for (TreeIterator<EObject> iterator = schema.eAllContents(); iterator.hasNext();)
        {
            if (monitor != null && monitor.isCanceled())
                return;
            EObject object = iterator.next();
            if (object instanceof ParameterExpression parameter)
                add(parameter, QlFeatureSettings.Literals.PARAMETER_EXPRESSION__NAME, parameter.getName(), file,
                    collected, addAction, language, parameters);
            else if (object instanceof QuerySchemaExpression field && resource != null
                && resource.getRegion(field, "alias") != null)
                add(field, QlFeatureSettings.Literals.QUERY_SCHEMA_EXPRESSION__ALIAS, field.getAlias(), file,
                    collected, addAction, language, parameters);
        }
    }

    private void add(EObject object, EFeatureSettings settings, String value, IFile file, Set<FeatureKey> collected,
        BiConsumer<Object, FeatureValue> addAction, String language, ICollectingParameters parameters)
    {
        FeatureKey key = featureKeyProvider.getFeatureKey(object, settings);
        if (key == null || value == null || value.isEmpty() || !collected.add(key))
            return;
        FeatureValue featureValue = new PersistableFeatureValue(file, key, settings, value, false);
        if (language != null)
            FeaturesCollectorUtil.fillLocalStrings(featureValue.getLocalStrings(), Map.of(language, value),
                parameters.getLanguages());
        addAction.accept(object, featureValue);
    }
}
