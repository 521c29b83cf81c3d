// Stand-in for the translation tool's collected value of a model feature that is kept in the translation storage.
package com.e1c.langtool.collector;

import org.eclipse.core.resources.IFile;

import com.e1c.langtool.emf.settings.EFeatureSettings;

/**
 * A feature value of an EMF feature, stored under its key in the translation storage. The file and the computed flag
 * are not kept: nothing reads them.
 */
public class PersistableFeatureValue
    extends FeatureValue
{
    public PersistableFeatureValue(IFile file, FeatureKey key, EFeatureSettings settings, String value,
        boolean computed)
    {
        super(key, settings, value);
    }
}
