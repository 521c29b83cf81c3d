/*
 * Holds the localized texts used by the DCS checks, loaded from this package's messages bundle.
 */
package com.e1c.langtool.v8.dt.dcs.check;

import org.eclipse.osgi.util.NLS;

/**
 * @noinstantiate This class is not intended to be instantiated by clients.
 */
final class Messages
    extends NLS
{
    /**
     * Base name of the properties bundle; each public static String field below receives the entry
     * whose key equals the field's name.
     */
    private static final String BUNDLE_NAME = "com.e1c.langtool.v8.dt.dcs.check.messages"; //$NON-NLS-1$
    public static String DataSetFieldPresentationCheck_Data_set__0__field__1__title_is_empty;
    public static String DataSetFieldPresentationCheck_Data_set__0__field_folder__1__title_is_empty;
    public static String DataSetFieldPresentationCheck_description;
    public static String DataSetFieldPresentationCheck_Exclude_DCS_field_name_pattern;
    public static String DataSetFieldPresentationCheck_title;
    public static String DcsModelTranslationCheck_description;
    public static String DcsModelTranslationCheck_title;
    public static String PresentationTranslationCheck_description;
    public static String PresentationTranslationCheck_title;
    /**
     * NLS.initializeMessages fills these fields once, when the class is first used.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class serves only its static fields.
     */
    private Messages()
    {
    }
}
