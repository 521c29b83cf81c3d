/*
 * Decides whether the field reference of a details area parameter expression names a field of its
 * enclosing schema, and supplies that field's translation. isComputedString and
 * computeTranslatedString take the same steps: check the feature, read the stored field string,
 * find the enclosing schema, then try calculated fields before data set fields. When a path exists
 * as both a calculated field and a data set field, the calculated field is the one used.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionDetailsAreaParameterFieldExpression;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataSetField;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class AreaParameterFieldExpressionFieldTranslationProvider extends AbstractFieldProvider
		implements IComputedStringFeatureTranslationProvider {

	/**
	 * Handles only the field feature. Returns true when the stored string names a calculated field
	 * or a data set field of the enclosing schema.
	 */
	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__FIELD)) {
			return false;
		}
		String value = (String)object.eGet(
				DcsFeatureSettings.Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__FIELD.getEFeature());

		// An expression outside any schema has no fields to resolve against, so it is not treated
		// as computed.
		DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
		if (dcs == null) {
			return false;
		}

		if (hasCalculatedFields(dcs, value)) {
			return true;
		}
		return hasDataSetField(dcs, value);
	}

	@Override
	public boolean isSupported(EObject object) {
		return object instanceof DataCompositionDetailsAreaParameterFieldExpression;
	}

	/**
	 * Returns null for any other feature, when there is no enclosing schema, or when no field
	 * matches.
	 */
	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__FIELD)) {
			return null;
		}
		String value = (String)object.eGet(
				DcsFeatureSettings.Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__FIELD.getEFeature());

		DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
		if (dcs == null) {
			return null;
		}

		// Calculated fields are tried first, as in isComputedString, so both methods settle on the
		// same field for a given path.
		Optional<DataCompositionSchemaCalculatedField> calc = getCalculatedFields(dcs, value);
		if (calc.isPresent()) {
			return translationProvider.getTranslation(calc.get(),
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH,
					language);
		}
		Optional<DataSetField> field = getDataSetField(dcs, value);
		// The data set field's translation depends on its kind; a kind that
		// getDataSetFieldTranslation does not handle also gives null.
		return field.map(f -> getDataSetFieldTranslation(f, translationProvider, language)).orElse(null);
	}

}
