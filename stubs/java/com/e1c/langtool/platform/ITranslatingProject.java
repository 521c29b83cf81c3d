// Stand-in for the translation tool's translating (source) project: read from the project folder's project.properties.
package com.e1c.langtool.platform;

import java.util.List;

/**
 * A source project whose strings are translated.
 */
public interface ITranslatingProject
    extends ITranslateProject
{
    /**
     * @return whether the project keeps translations in the storage: it has interface languages
     */
    boolean isTranslating();

    /**
     * @return all languages of the project, the default one included
     */
    List<TranslateLanguage> getLanguages();
}
