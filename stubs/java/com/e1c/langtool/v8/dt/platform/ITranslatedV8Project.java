// Stand-in for the translation tool's translated project: the target of a translation with its own default
// language, interface languages and script variant.
package com.e1c.langtool.v8.dt.platform;

import com.e1c.langtool.platform.ITranslateProject;
import com.e1c.langtool.platform.ITranslatingProject;

/**
 * A translated project built from a source project.
 */
public interface ITranslatedV8Project
    extends ITranslateProject
{
    /**
     * @return the source project it is translated from
     */
    ITranslatingProject getSourceProject();

    /**
     * @return whether its default language differs from the source project's
     */
    boolean isChangeDefaultLanguage();

    /**
     * @return whether its script variant differs from the source project's
     */
    boolean isChangeScriptVariant();
}
