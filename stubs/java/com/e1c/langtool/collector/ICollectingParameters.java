// Stand-in for the translation tool's collecting parameters: what a collecting run visits and keeps.
package com.e1c.langtool.collector;

import java.util.Collection;

import com.e1c.langtool.platform.TranslateLanguage;

/**
 * The parameters of a collecting run.
 */
public interface ICollectingParameters
{
    /**
     * @return whether nested objects are visited
     */
    boolean isCollectChildObjects();

    /**
     * @return whether model strings (names, paths, query texts: single string features) are collected
     */
    boolean isCollectModelStrings();

    /**
     * @return whether interface strings (presentations, multi-language strings) are collected
     */
    boolean isCollectInterfaceStrings();

    /**
     * @return whether values without any text are collected
     */
    boolean isCollectEmptyValue();

    /**
     * @return the languages whose per-language strings are kept; empty keeps every language
     */
    Collection<TranslateLanguage> getLanguages();
}
