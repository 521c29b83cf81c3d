/*
 * Derives the translation of a data set link's parameter reference from the schema parameter that
 * has that name. isComputedString checks that the link's parameter string names a parameter of the
 * enclosing schema, and computeTranslatedString returns the translation of that parameter's name.
 * A link referring to parameter "Period" therefore shows whatever translation the parameter
 * "Period" has.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetLink;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class DataSetLinkParameterValueTranslationProvider
    implements IComputedStringFeatureTranslationProvider
{

    @Override
    public boolean isComputedString(EObject source, EFeatureSettings sourceFeature)
    {
        // Only the parameter feature of a link is derived; every other feature returns false here.
        if (!sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__PARAMETER))
        {
            return false;
        }

        String value = (String)source.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__PARAMETER
            .getEFeature());

        // A link outside any schema has no parameters to match against, so it is not computed.
        DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(source, DataCompositionSchema.class);
        if (dcs == null)
        {
            return false;
        }

        return dcs.getParameters().stream().anyMatch(p -> p.getName().equals(value));
    }

    @Override
    public boolean isSupported(EObject source)
    {
        return source instanceof DataCompositionSchemaDataSetLink;
    }

    @Override
    public String computeTranslatedString(EObject source, EFeatureSettings sourceFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        if (!sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__PARAMETER))
        {
            return null;
        }

        String value = (String)source.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__PARAMETER
            .getEFeature());

        DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(source, DataCompositionSchema.class);
        if (dcs == null)
        {
            return null;
        }

        // Names are compared exactly and the first matching parameter is used; if none matches,
        // the result is null.
        Optional<DataCompositionSchemaParameter> param = dcs.getParameters().stream()
            .filter(p -> p.getName().equals(value)).findFirst();
        return param.map(p ->
                translationProvider.getTranslation(p, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME,
                    language))
            .orElse(null);
    }

}
