// Stand-in for the translation tool's document processing settings (bound only): the service instance the host
// registers.
package com.e1c.langtool.v8.dt.documentprocessingsettings;

/**
 * The registered document processing settings manager; the bundle only binds it.
 */
public class DocumentProcessingSettingsManager
    implements IDocumentProcessingSettingsManager
{
}
