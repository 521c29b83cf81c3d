// Stand-in for the translation tool's collecting service over the contributed collector factories.
package com.e1c.langtool.collector;

import java.util.List;
import java.util.function.BiConsumer;

import org.eclipse.core.runtime.IProgressMonitor;

import com.e1c.langtool.TranslationSource;

/**
 * The collecting service over the contributed {@link FeatureCollectorFactory}s (a live list the launcher fills).
 */
public class FeatureValueCollectingService
    implements IFeatureValueCollectingService
{
    private final List<FeatureCollectorFactory> factories;

    public FeatureValueCollectingService(List<FeatureCollectorFactory> factories)
    {
        this.factories = factories;
    }

    @Override
    public void forEachCollected(TranslationSource source, ICollectingParameters parameters,
        IProgressMonitor monitor, BiConsumer<Object, FeatureValue> action)
    {
        Object object = source.getSource();
        for (FeatureCollectorFactory factory : factories)
        {
            if (monitor != null && monitor.isCanceled())
                return;
            if (!factory.isSupport(object))
                continue;
            for (FeatureValueCollector collector : factory.createCollectors(object, parameters, action))
                collector.process(monitor);
        }
    }
}
