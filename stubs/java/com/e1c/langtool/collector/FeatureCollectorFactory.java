// Stand-in for the translation tool's contribution point that creates the collectors of a source object.
package com.e1c.langtool.collector;

import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Creates the collectors of the translatable strings of the objects it supports.
 */
public interface FeatureCollectorFactory
{
    /**
     * @return whether this factory creates collectors for the object
     */
    boolean isSupport(Object object);

    /**
     * @return the collectors of the object, each handing its values to {@code addAction}; empty when unsupported
     */
    Set<FeatureValueCollector> createCollectors(Object object, ICollectingParameters parameters,
        BiConsumer<Object, FeatureValue> addAction);
}
