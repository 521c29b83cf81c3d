/*
 * Supplies the parts of dotted data paths on schema data set fields, folders, calculated fields
 * and user fields as separately translatable strings. The inherited splitting logic is driven by
 * hooks defined here: the separator regex, the features to split, the settings each part is stored
 * under, and a filter that keeps only camel-case parts. isSupported admits the same four model
 * types whose data path features are listed in SUPPORTED_FEATURES, so the object check and the
 * feature set stay in step.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetFieldFolder;
import com._1c.g5.v8.dt.dcs.model.settings.UserField;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.AbstractSplittedStringTranslationExistTranslationProvider;
import com.google.inject.Inject;

import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * Данный поставщик предоставляет части строк путей к данным (<code>DATA_PATH</code>)
 *
 */
public class FolderDataPathPartTranslationProvider extends AbstractSplittedStringTranslationExistTranslationProvider {
	/**
	 * Data path features of the four types accepted by isSupported; adding a type there needs its
	 * data path literal here too, and the reverse.
	 */
	private static final Set<FeatureSettings> SUPPORTED_FEATURES = Set.of(
			DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH,
			DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD_FOLDER__DATA_PATH,
			DcsFeatureSettings.Literals.USER_FIELD__DATA_PATH,
			DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH);

	@Inject
	public FolderDataPathPartTranslationProvider(ITranslatingProjectManager translatingProjectManager,
			IResourceLookup resourceLookup, ITranslationFeatureKeyProvider translationFeatureKeyProvider,
			ITranslationStorageManager storageManager) {
		super(translatingProjectManager, resourceLookup, translationFeatureKeyProvider, storageManager);
	}

	@Override
	public boolean isSupported(EObject object) {
		// Accepts exactly the four owner types of the data path features above; any other object,
		// including null, is rejected.
		if (!(object instanceof DataCompositionSchemaDataSetField)
				&& !(object instanceof DataCompositionSchemaCalculatedField)
				&& !(object instanceof DataCompositionSchemaDataSetFieldFolder) && !(object instanceof UserField)) {
			return false;
		}

		return true;
	}

	@Override
	protected String getSplitRegex() {
		// The dot is escaped because a bare "." in a regex matches any character; with the escape,
		// "Goods.Price" splits into "Goods" and "Price".
		return "\\.";
	}

	@Override
	protected Set<FeatureSettings> getSupportedFeatures() {
		return SUPPORTED_FEATURES;
	}

	@Override
	protected FeatureSettings getPartSettings(EObject object, EFeatureSettings stringFeature) {
		// Every part shares the same DCS key settings whatever the owning object or feature, so
		// parts are not kept apart by field type.
		return DcsFeatureSettings.Literals.DCS_KEY;
	}

	@Override
	protected boolean isValidPart(String part, EObject object, String value) {
		// Only the part text is checked, and only StringUtils.isCamelCase decides; the owning
		// object and the full value play no part.
		return StringUtils.isCamelCase(part);
	}
}
