/*
 * Translates a total field group path given as a plain string, with special handling for the
 * overall term and a trailing hierarchy term. The overall term is returned in the project's script
 * variant: index 1 of the term array for Russian, index 0 otherwise. Any other path has an
 * optional hierarchy suffix split off and is resolved against the schema's calculated fields, then
 * its data set fields. The suffix is then re-attached in the project's script variant. The target
 * language only affects the field translation, not the fixed terms.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataSetField;
import com._1c.g5.v8.dt.dcs.util.DcsTerms;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Singleton;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

@Singleton
public class TotalFielGroupsTranslationProvider extends AbstractFieldProvider {

	/**
	 * Index 0 and index 1 of each term array are the two script variants; the hierarchy forms
	 * carry a leading space, so they match only as a separate trailing word.
	 */
	private static final String OVERALL = DcsTerms.kDCSDCOverallTerm[0];
	private static final String OVERALL_RU = DcsTerms.kDCSDCOverallTerm[1];
	private static final String HIERARCHY = " " + DcsTerms.kDCSDCHierarchyTerm[0];
	private static final String HIERARCHY_RU = " " + DcsTerms.kDCSDCHierarchyTerm[1];

	public String computeTranslatedString(EObject object, String dataPath,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		// The overall term is compared ignoring case, unlike the case-sensitive hierarchy check
		// below, and needs no enclosing schema.
		if (OVERALL_RU.equalsIgnoreCase(dataPath) || OVERALL.equalsIgnoreCase(dataPath)) {
			boolean isRu = translationProvider.getProject().getScriptVariant().equals(ScriptVariant.RUSSIAN);
			return isRu ? OVERALL_RU : OVERALL;
		}

		DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
		if (schema == null) {
			return null;
		}

		String newDataPath;
		String hierarchy;
		// Example: for Goods followed by a space and the index-0 hierarchy term, newDataPath
		// becomes Goods and the suffix is switched to the project's variant before being appended
		// to the translation of Goods.
		if (dataPath.endsWith(HIERARCHY)) {
			newDataPath = dataPath.substring(0, dataPath.length() - HIERARCHY.length());
			boolean isRu = translationProvider.getProject().getScriptVariant().equals(ScriptVariant.RUSSIAN);
			hierarchy = isRu ? HIERARCHY_RU : HIERARCHY;
		} else if (dataPath.endsWith(HIERARCHY_RU)) {
			newDataPath = dataPath.substring(0, dataPath.length() - HIERARCHY_RU.length());
			boolean isRu = translationProvider.getProject().getScriptVariant().equals(ScriptVariant.RUSSIAN);
			hierarchy = isRu ? HIERARCHY_RU : HIERARCHY;
		} else {
			newDataPath = dataPath;
			hierarchy = ""; //$NON-NLS-1$
		}

		Optional<DataCompositionSchemaCalculatedField> calcField = getCalculatedFields(schema, newDataPath);
		if (calcField.isPresent()) {
			return calcField.map(f -> {
				String translation = getCalculatedFieldTranslation(f, translationProvider, language);
				// A missing translation stays null instead of becoming the bare suffix.
				if (translation != null) {
					translation = translation.concat(hierarchy);
				}
				return translation;
			}).orElse(null);
		} else {
			Optional<DataSetField> field = getDataSetField(schema, newDataPath);
			return field.map(f -> {
				String translation = getDataSetFieldTranslation(f, translationProvider, language);
				if (translation != null) {
					translation = translation.concat(hierarchy);
				}
				return translation;
			}).orElse(null);
		}
	}

}
