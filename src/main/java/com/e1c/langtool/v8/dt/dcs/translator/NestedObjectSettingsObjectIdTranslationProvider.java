/*
 * Reuses the translated name of a nested schema as the object id of nested object settings that
 * point at it. Both methods look up a nested schema of the enclosing schema whose name equals the
 * object id value. isComputedString reports whether that lookup succeeds, and
 * computeTranslatedString returns that nested schema's name translation, so the two always agree
 * on which objects are computed.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.NestedDataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionNestedObjectSettings;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

/**
 * Данный поставщик предоставляет вычисляемые значения из связанных метаданных
 * для <code>DataCompositionNestedObjectSettings</code>
 *
 */
public class NestedObjectSettingsObjectIdTranslationProvider implements IComputedStringFeatureTranslationProvider {
	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		// Only the object id feature is computed; other features of the same object are left to
		// other providers.
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__OBJECT_ID)) {
			return false;
		}

		// The object id holds the name of a nested schema, not a reference, so the match below is
		// a plain string comparison.
		String val = (String) object.eGet(stringFeature.getEFeature());

		DataCompositionSchema dataCompositionSchema = EcoreUtil2.getContainerOfType(object,
				DataCompositionSchema.class);
		// Settings outside any composition schema have no nested schemas to match, so they are not
		// treated as computed.
		if (dataCompositionSchema == null)
			return false;

		// For example, an object id of "Details" is computed only if the enclosing schema has a
		// nested schema named "Details".
		return dataCompositionSchema.getNestedSchemas().stream().anyMatch(ns -> ns.getName().equals(val));
	}

	@Override
	public boolean isSupported(EObject object) {
		return (object instanceof DataCompositionNestedObjectSettings);
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature, IProjectTranslationProvider translationProvider,
			TranslateLanguage language) {
		// Repeats the checks of isComputedString, returning null wherever that method would return
		// false.
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_NESTED_OBJECT_SETTINGS__OBJECT_ID)) {
			return null;
		}

		String val = (String) object.eGet(stringFeature.getEFeature());

		DataCompositionSchema dataCompositionSchema = EcoreUtil2.getContainerOfType(object,
				DataCompositionSchema.class);
		if (dataCompositionSchema == null)
			return null;

		// If several nested schemas share the name, the first in list order is used.
		Optional<NestedDataCompositionSchema> matchingSchema = dataCompositionSchema.getNestedSchemas().stream()
				.filter(ns -> ns.getName().equals(val)).findFirst();

		// The translation is taken from the nested schema's name feature, so translating that name
		// also changes this object id; with no match the result is null.
		return matchingSchema
				.map(nestedSchema -> translationProvider.getTranslation(nestedSchema,
						DcsFeatureSettings.Literals.NESTED_DATA_COMPOSITION_SCHEMA__NAME, language))
				.orElse(null);
	}
}
