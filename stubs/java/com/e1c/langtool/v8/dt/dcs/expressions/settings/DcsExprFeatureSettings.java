// Stand-in for the translation tool's feature settings of the DCS expression model.
package com.e1c.langtool.v8.dt.dcs.expressions.settings;

import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com.e1c.langtool.emf.settings.EFeatureSettings;

/**
 * The translatable features of a DCS expression.
 */
public interface DcsExprFeatureSettings
{
    interface Literals
    {
        /** One part of a field path. */
        EFeatureSettings NAME__CONTENT = new EFeatureSettings(ExpressionsPackage.Literals.NAME__CONTENT);

        /** A parameter reference without its {@code &}, e.g. {@code StartDate} or {@code Param.Property}. */
        EFeatureSettings PARAMETER__VALUE = new EFeatureSettings(ExpressionsPackage.Literals.PARAMETER__VALUE);

        /** The body of an {@code NStr} call ({@code ru = '..'; en = '..'}). */
        EFeatureSettings NSTR_STRING_LITERAL__VALUE =
            new EFeatureSettings(ExpressionsPackage.Literals.NSTR_STRING_LITERAL__VALUE);
    }
}
