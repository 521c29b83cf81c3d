// Stand-in for the translation tool's collector of translatable strings.
package com.e1c.langtool.collector;

import com.e1c.langtool.IBasicProcessor;

/**
 * Collects feature values while it processes its source.
 */
public interface FeatureValueCollector
    extends IBasicProcessor
{
}
