// Stand-in for the translation tool's document processing settings (bound only).
package com.e1c.langtool.v8.dt.documentprocessingsettings;

public interface IDocumentProcessingSettingsManager
{
}
