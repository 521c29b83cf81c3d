/*
 * Translates a total field's data path by resolving it within the enclosing schema, first against
 * calculated fields and then against data set fields, using helpers inherited from
 * AbstractFieldProvider. isComputedString and computeTranslatedString check in the same order, so
 * a path that matches both kinds is always treated as a calculated field. Any other feature, or an
 * object outside a schema, is not handled.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalField;
import com._1c.g5.v8.dt.dcs.model.schema.DataSetField;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class TotalFielDataPathTranslationProvider extends AbstractFieldProvider
		implements IComputedStringFeatureTranslationProvider {

	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__DATA_PATH)) {
			return false;
		}
		// The data path is read through the total field's data path feature, independent of which
		// feature object was passed in, which has already been checked to be that one.
		String dataPath = (String) object
				.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__DATA_PATH.getEFeature());

		DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
		if (schema == null) {
			return false;
		}

		if (hasCalculatedFields(schema, dataPath)) {
			return true;
		}

		return hasDataSetField(schema, dataPath);
	}

	@Override
	public boolean isSupported(EObject object) {
		return object instanceof DataCompositionSchemaTotalField;
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__DATA_PATH)) {
			return null;
		}
		String dataPath = (String) object
				.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__DATA_PATH.getEFeature());

		DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
		if (schema == null) {
			return null;
		}

		// A calculated field's translation is the translation of its own data path feature, not of
		// the total field.
		Optional<DataCompositionSchemaCalculatedField> calc = getCalculatedFields(schema, dataPath);
		if (calc.isPresent()) {
			return translationProvider.getTranslation(calc.get(),
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH, language);
		} else {
			// Data set fields go through the inherited getDataSetFieldTranslation; a path matching
			// neither kind gives null.
			Optional<DataSetField> field = getDataSetField(schema, dataPath);
			return field.map(f -> getDataSetFieldTranslation(f, translationProvider, language))
					.orElse(null);
		}
	}

}
