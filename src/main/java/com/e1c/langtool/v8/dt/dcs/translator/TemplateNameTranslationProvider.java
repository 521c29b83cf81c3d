/*
 * Translates the template reference string stored on field, group and total-fields template
 * bindings. It finds the schema's template description with the same name and returns that
 * description's translated name. isComputedString and computeTranslatedString apply the same
 * three-feature check and the same name match against the enclosing schema's templates, so a
 * reference counts as computed only when a template with exactly that name exists. A translation
 * is produced only when the project's isChangeDefaultLanguage flag is set.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaFieldTemplate;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaGroupTemplate;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTemplateDescription;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalFieldsTemplate;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class TemplateNameTranslationProvider implements IComputedStringFeatureTranslationProvider {

	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		if (stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_FIELD_TEMPLATE__TEMPLATE)
				|| stringFeature
						.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__TEMPLATE)
				|| stringFeature.equals(
						DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__TEMPLATE)) {

			// The reference is read through the feature's own EStructuralFeature, and the cast
			// expects that feature to hold a String.
			String value = (String) object.eGet(stringFeature.getEFeature());

			DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
			// An object outside a schema has no templates to match against.
			if (schema == null) {
				return false;
			}

			// The match is case-sensitive on the template name.
			return schema.getTemplates().stream().anyMatch(t -> t.getName().equals(value));
		}
		return false;
	}

	@Override
	public boolean isSupported(EObject object) {
		if (!(object instanceof DataCompositionSchemaFieldTemplate)
				&& !(object instanceof DataCompositionSchemaGroupTemplate)
				&& !(object instanceof DataCompositionSchemaTotalFieldsTemplate)) {
			return false;
		}
		return true;
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		// Without a default-language change the reference is not translated, and null signals
		// that.
		if (!translationProvider.getProject().isChangeDefaultLanguage()) {
			return null;
		}

		if (stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_FIELD_TEMPLATE__TEMPLATE)
				|| stringFeature
						.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_GROUP_TEMPLATE__TEMPLATE)
				|| stringFeature.equals(
						DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELDS_TEMPLATE__TEMPLATE)) {

			String value = (String) object.eGet(stringFeature.getEFeature());

			DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
			if (schema == null) {
				return null;
			}

			// With duplicate names the first template in the schema's list wins; no match gives
			// null rather than the untranslated reference.
			Optional<DataCompositionSchemaTemplateDescription> template = schema.getTemplates().stream()
					.filter(t -> t.getName().equals(value)).findFirst();

			return template.map(t -> translationProvider.getTranslation(t,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TEMPLATE_DESCRIPTION__NAME, language))
					.orElse(null);
		}
		return null;
	}

}
