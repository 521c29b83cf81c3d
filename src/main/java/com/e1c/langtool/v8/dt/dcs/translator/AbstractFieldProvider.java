/*
 * Helpers that look up a field of a data composition schema by its data path and ask a translation
 * provider for that field's translated data path. Calculated fields and data set fields are
 * searched separately. Every lookup compares data paths with case-sensitive String.equals and
 * returns the first match in schema order. Each has/get pair runs the same checks, so a has method
 * is true exactly when the matching get method returns a value. The translation helpers pick the
 * feature literal that fits the field's runtime kind.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetFieldFolder;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaNestedDataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DataSetField;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

public abstract class AbstractFieldProvider {

	/**
	 * Returns the first calculated field, in schema order, whose data path equals dataPath
	 * exactly, or empty when none does.
	 */
	protected Optional<DataCompositionSchemaCalculatedField> getCalculatedFields(DataCompositionSchema dcs,
			String dataPath) {
		return dcs.getCalculatedFields().stream().filter(c -> c.getDataPath().equals(dataPath)).findFirst();
	}

	/**
	 * Visits data sets in schema order and returns the first hit from the per-data-set overload,
	 * so when two data sets share a data path the earlier one wins.
	 */
	protected Optional<DataSetField> getDataSetField(DataCompositionSchema dcs, String dataPath) {
		for (DataSet dataSet : dcs.getDataSets()) {
			Optional<DataSetField> field = getDataSetField(dataSet, dataPath);
			if (field.isPresent()) {
				return field;
			}
		}
		return Optional.empty();
	}

	/**
	 * Only plain fields, folders and nested data sets are checked for a data path; a field of any
	 * other kind is skipped and can never match.
	 */
	protected Optional<DataSetField> getDataSetField(DataSet dataSet, String dataPath) {
		for (DataSetField field : dataSet.getFields()) {
			if (field instanceof DataCompositionSchemaDataSetField
					&& ((DataCompositionSchemaDataSetField)field).getDataPath().equals(dataPath)) {
				return Optional.of(field);
			}
			if (field instanceof DataCompositionSchemaDataSetFieldFolder
					&& ((DataCompositionSchemaDataSetFieldFolder)field).getDataPath().equals(dataPath)) {
				return Optional.of(field);
			}
			if (field instanceof DataCompositionSchemaNestedDataSet
					&& ((DataCompositionSchemaNestedDataSet)field).getDataPath().equals(dataPath)) {
				return Optional.of(field);
			}
		}
		return Optional.empty();
	}

	/**
	 * Runs the same checks as getDataSetField, so for any schema and path this is true exactly
	 * when getDataSetField returns a value.
	 */
	protected boolean hasDataSetField(DataCompositionSchema dcs, String dataPath) {
		for (DataSet dataSet : dcs.getDataSets()) {
			if (hasDataSetField(dataSet, dataPath)) {
				return true;
			}
		}
		return false;
	}

	protected boolean hasDataSetField(DataSet dataSet, String dataPath) {
		for (DataSetField field : dataSet.getFields()) {
			if (field instanceof DataCompositionSchemaDataSetField
					&& ((DataCompositionSchemaDataSetField)field).getDataPath().equals(dataPath)) {
				return true;
			}
			if (field instanceof DataCompositionSchemaDataSetFieldFolder
					&& ((DataCompositionSchemaDataSetFieldFolder)field).getDataPath().equals(dataPath)) {
				return true;
			}
			if (field instanceof DataCompositionSchemaNestedDataSet
					&& ((DataCompositionSchemaNestedDataSet)field).getDataPath().equals(dataPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True exactly when getCalculatedFields would return a field for the same path.
	 */
	protected boolean hasCalculatedFields(DataCompositionSchema dcs, String dataPath) {
		return dcs.getCalculatedFields().stream().anyMatch(c -> c.getDataPath().equals(dataPath));
	}

	/**
	 * Each field kind stores its data path under its own feature, so the literal passed to the
	 * provider has to match the runtime type; a field of any other kind yields null.
	 */
	protected String getDataSetFieldTranslation(DataSetField field,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		if (field instanceof DataCompositionSchemaDataSetField) {
			return translationProvider.getTranslation(field,
                    DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH,
                    language);
		} else if (field instanceof DataCompositionSchemaDataSetFieldFolder) {
			return translationProvider.getTranslation(field,
                    DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD_FOLDER__DATA_PATH,
                    language);
		} else if (field instanceof DataCompositionSchemaNestedDataSet) {
			return translationProvider.getTranslation(field,
                    DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__DATA_PATH,
                    language);
		}
		return null;
	}

	/**
	 * Reads the translation of the calculated field's data path feature.
	 */
	protected String getCalculatedFieldTranslation(DataCompositionSchemaCalculatedField field,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		return translationProvider.getTranslation(field,
                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH,
                language);
	}
}
