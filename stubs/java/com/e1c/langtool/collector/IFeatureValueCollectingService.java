// Stand-in for the translation tool's collecting service: runs the contributed collectors on a source.
package com.e1c.langtool.collector;

import java.util.function.BiConsumer;

import org.eclipse.core.runtime.IProgressMonitor;

import com.e1c.langtool.TranslationSource;

/**
 * Collects the translatable strings of a source through the contributed collector factories.
 */
public interface IFeatureValueCollectingService
{
    /**
     * Runs every collector that a contributed factory supporting the source's object creates, in contribution order;
     * each collected value goes to {@code action} with its object.
     */
    void forEachCollected(TranslationSource source, ICollectingParameters parameters, IProgressMonitor monitor,
        BiConsumer<Object, FeatureValue> action);
}
