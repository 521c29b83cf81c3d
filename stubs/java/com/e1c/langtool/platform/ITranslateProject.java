// Stand-in for the translation tool's project view: the languages and script variant of a project.
package com.e1c.langtool.platform;

import java.util.List;

import org.eclipse.core.resources.IProject;

import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;

/**
 * A project as the translation tool sees it.
 */
public interface ITranslateProject
{
    /**
     * @return the workspace project (its folder holds project.properties and the storage)
     */
    IProject getProject();

    /**
     * @return the default language, never {@code null}
     */
    TranslateLanguage getDefaultLanguage();

    /**
     * @return the interface languages, whose texts live in the translation storage; may be empty
     */
    List<TranslateLanguage> getInterfaceLanguages();

    /**
     * @return the script variant of the project's code and names
     */
    ScriptVariant getScriptVariant();
}
