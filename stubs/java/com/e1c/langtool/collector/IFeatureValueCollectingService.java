// Stand-in for the translation tool's collecting service: runs the contributed collectors on a source.
package com.e1c.langtool.collector;

public interface IFeatureValueCollectingService
{
}
