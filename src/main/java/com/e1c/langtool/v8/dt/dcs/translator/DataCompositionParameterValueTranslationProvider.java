/*
 * Handles data composition parameter values held under DataCompositionDataParameterValues whose
 * text names a parameter of the enclosing schema. isComputedString accepts such a value, and
 * computeTranslatedString returns the project's translation of that schema parameter's name
 * feature for the requested language. The grandparent test is the opposite of the dually named
 * provider's, so the two split parameter values between them. Values elsewhere, or with no
 * matching schema parameter, get no translation here.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.core.DataCompositionParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionDataParameterValues;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class DataCompositionParameterValueTranslationProvider implements IComputedStringFeatureTranslationProvider
{

    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        if (stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_PARAMETER__VALUE)
                && isDcsParameterValues((DataCompositionParameter) object)) {

            String value = (String) object
                    .eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_PARAMETER__VALUE.getEFeature());

            DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
            if (schema == null) {
                return false;
            }
            // The match is exact and case-sensitive, so a value differing only in case is not
            // computed.
            return schema.getParameters().stream().anyMatch(p -> p.getName().equals(value));

        }
        return false;
    }

    @Override
    public boolean isSupported(EObject object)
    {
        return object instanceof DataCompositionParameter;
    }

    @Override
    public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
            IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        // Null means no translation is applied while the project keeps its default language.
        if (!translationProvider.getProject().isChangeDefaultLanguage())
            return null;

        if (stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_PARAMETER__VALUE)
                && isDcsParameterValues((DataCompositionParameter) object)) {

            String value = (String) object
                    .eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_PARAMETER__VALUE.getEFeature());

            DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
            if (schema == null) {
                return null;
            }

            // With several parameters of the same name the first one wins; no match gives null
            // rather than the original value.
            Optional<DataCompositionSchemaParameter> param =
                    schema.getParameters().stream().filter(p -> p.getName().equals(value)).findFirst();
            return param.map(p -> translationProvider.getTranslation(p,
                    DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME, language)).orElse(null);

        }
        return null;
    }

    private boolean isDcsParameterValues(DataCompositionParameter object)
    {
        EObject parent = object.eContainer();
        if (parent != null) {
            parent = parent.eContainer();
        }
        return parent instanceof DataCompositionDataParameterValues;
    }
}
