// Stand-in for the translation tool's feature settings service.
package com.e1c.langtool.emf.settings;

public interface IFeatureSettingsService
{
}
