// Stand-in for the translation tool's feature settings of the query language model.
package com.e1c.langtool.v8.dt.ql.settings;

import com._1c.g5.v8.dt.ql.model.QlPackage;
import com.e1c.langtool.emf.settings.EFeatureSettings;

/**
 * The translatable features of a query schema.
 */
public interface QlFeatureSettings
{
    interface Literals
    {
        /** The name of a query parameter ({@code &Name}). */
        EFeatureSettings PARAMETER_EXPRESSION__NAME = new EFeatureSettings(QlPackage.Literals.PARAMETER_EXPRESSION__NAME);

        /** The alias of a selected field ({@code AS Alias}). */
        EFeatureSettings QUERY_SCHEMA_EXPRESSION__ALIAS =
            new EFeatureSettings(QlPackage.Literals.QUERY_SCHEMA_EXPRESSION__ALIAS);
    }
}
