// Stand-in for the translation tool's collector factory of DCS expressions: collects the texts of the NStr calls of an
// expression, keyed as the bundle's exporter stores them.
package com.e1c.langtool.v8.dt.dcs.expressions.collector;

import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.bm.xtext.DependentModelResource;
import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.core.platform.V8ParametersStringParser;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.NStrStringLiteral;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.PersistableFeatureValue;
import com.e1c.langtool.v8.dt.collector.FeaturesCollectorUtil;
import com.e1c.langtool.v8.dt.dcs.expressions.naming.DcsExprFeatureKeyComputer;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;

/**
 * Supports expressions roots. When interface strings are collected, its collector hands over each NStr call whose
 * body parses as {@code lang = 'text'; ...}: value = the text of the project's default language, per-language strings
 * = the body's texts (of the collected languages), key = {@code <expression feature key>/NStr/<value>/Value},
 * settings {@link DcsExprFeatureSettings.Literals#NSTR_STRING_LITERAL__VALUE}, in the file of the expression's owner.
 */
public class DcsExprFeatureCollectorFactory
    implements FeatureCollectorFactory
{
    private final IResourceLookup resourceLookup;
    private final IV8ProjectManager projectManager;
    private final IDependentModelProvider dependentModelProvider;
    private final DcsExprFeatureKeyComputer keyComputer;

    public DcsExprFeatureCollectorFactory(IResourceLookup resourceLookup, IV8ProjectManager projectManager,
        IDependentModelProvider dependentModelProvider, DcsExprFeatureKeyComputer keyComputer)
    {
        this.resourceLookup = resourceLookup;
        this.projectManager = projectManager;
        this.dependentModelProvider = dependentModelProvider;
        this.keyComputer = keyComputer;
    }

    @Override
    public boolean isSupport(Object object)
    {
        return object instanceof Expressions;
    }

    @Override
    public Set<FeatureValueCollector> createCollectors(Object object, ICollectingParameters parameters,
        BiConsumer<Object, FeatureValue> addAction)
    {
        if (!isSupport(object))
            return Set.of();
        return Set.of(monitor -> collect((Expressions)object, parameters, addAction, monitor));
    }

    private void collect(Expressions expressions, ICollectingParameters parameters,
        BiConsumer<Object, FeatureValue> addAction, IProgressMonitor monitor)
    {
        if (!parameters.isCollectInterfaceStrings())
            return;
        EObject owner = dependentModelProvider.getParent(expressions);
        DependentModelResource resource = DependentModelResource.of(expressions);
        if (owner == null || resource == null)
            return;
        FeatureKey featureKey = keyComputer.computeExpressionFeatureFQN(owner, resource.getFeature());
        if (featureKey == null)
            return;
        IFile file = resourceLookup.getPlatformResource(owner);
        String defaultLanguage = FeaturesCollectorUtil.getDefaultLanguageCode(owner, projectManager);
        for (EObject item : expressions.getItems())
        {
            if (monitor != null && monitor.isCanceled())
                return;
            if (!(item instanceof NStrStringLiteral literal))
                continue;
            V8ParametersStringParser parser = new V8ParametersStringParser(literal.getValue());
            if (!parser.getStatus().isOK())
                continue;
            Map<String, String> texts = parser.getParameters();
            String value = defaultLanguage == null ? null : texts.get(defaultLanguage);
            FeatureValue featureValue = new PersistableFeatureValue(file,
                featureKey.append("NStr").append(value).append("Value"),
                DcsExprFeatureSettings.Literals.NSTR_STRING_LITERAL__VALUE, value, false);
            FeaturesCollectorUtil.fillLocalStrings(featureValue.getLocalStrings(), texts, parameters.getLanguages());
            boolean empty = (value == null || value.isEmpty()) && featureValue.getLocalStrings().isEmpty();
            if (empty && !parameters.isCollectEmptyValue())
                continue;
            addAction.accept(literal, featureValue);
        }
    }
}
