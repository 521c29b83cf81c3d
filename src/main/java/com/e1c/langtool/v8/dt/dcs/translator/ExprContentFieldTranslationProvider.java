/*
 * Translates one name segment of a field reference inside a composition expression. It looks up
 * the referenced data path in the owning schema: a matching calculated field's translated data
 * path is used first, otherwise the translation of a data-set field from the inherited helpers.
 * The translated path is split on dots, and the segment at the same position from the end as the
 * given Name is returned. The schema is found by climbing from the dependent expression model to
 * its parent objects.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.dcs.expressions.model.Field;
import com._1c.g5.v8.dt.dcs.expressions.model.MultiPartName;
import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataSetField;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

@Singleton
public class ExprContentFieldTranslationProvider extends AbstractFieldProvider
	implements IComputedStringFeatureTranslationProvider {

	@Inject
	private IDependentModelProvider dependentModelProvider;

	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		// Only the Name content feature counts, and only inside a Field whose path resolves to a
		// calculated or data-set field of the schema.
		if (!stringFeature.equals(DcsExprFeatureSettings.Literals.NAME__CONTENT))
			return false;
		Field parent = EcoreUtil2.getContainerOfType(object, Field.class);
		if (parent == null)
			return false;
		// The whole path of the enclosing field is the lookup key, not just the segment held by
		// object.
		String dataPath = parent.getPath().getFullContent();
		DataCompositionSchema schema = getSchema(object);

		if (schema == null)
			return false;

		if (hasCalculatedFields(schema, dataPath))
			return true;

		return hasDataSetField(schema, dataPath);
	}

	@Override
	public boolean isSupported(EObject object) {
		return object instanceof Name;
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		if (!stringFeature.equals(DcsExprFeatureSettings.Literals.NAME__CONTENT))
			return null;
		Field parent = EcoreUtil2.getContainerOfType(object, Field.class);
		if (parent == null)
			return null;
		String dataPath = parent.getPath().getFullContent();
		DataCompositionSchema schema = getSchema(object);

		if (schema == null)
			return null;

		// Calculated fields take precedence over data-set fields, in the same order
		// isComputedString checks them.
		Optional<DataCompositionSchemaCalculatedField> calc = getCalculatedFields(schema, dataPath);
		if (calc.isPresent()) {
			String translation = translationProvider.getTranslation(calc.get(),
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH, language);
			return getTranslationSegment(parent, (Name) object, translation);
		}

		Optional<DataSetField> field = getDataSetField(schema, dataPath);
		// An empty data-set translation becomes null inside getTranslationSegment.
		return field.map(f -> getTranslationSegment(parent, (Name) object, getDataSetFieldTranslation(f, translationProvider, language)))
				.orElse(null);

	}

	/**
	 * Counts parts back from the last one through getPrev until object is reached, and that count
	 * picks the segment from the end. For example, path A.B.C with translation "X.Y.Z" and object
	 * at B gives count 2, so segments[3-2] is "Y". A single-part path returns the whole
	 * translation.
	 */
	private String getTranslationSegment(Field parent, Name object, String translation) {
		if (StringUtils.isNullOrEmpty(translation))
			return null;
		Name current = parent.getPath();
		if(!(current instanceof MultiPartName)) {
			return translation;
		}
		String[] segments = translation.split("\\.");
		int segmentFromLast = 0;
		while(current != null) {
			segmentFromLast++;
			if(current.equals(object))
			{
				// A translation with fewer segments than the part's position from the end gives
				// null instead of a negative index.
				if ((segments.length- segmentFromLast) >= 0)
					return segments[segments.length - segmentFromLast];
				return null;
			}
			if(current instanceof MultiPartName) {
				current = ((MultiPartName)current).getPrev();
			} else {
				current = null;
			}
		}
		return null;
	}

	/**
	 * Uses the same climb as the resource-file lookup, but returns the first schema that contains
	 * a parent reached along the way. After the loop it checks the last object reached, which
	 * covers an object that has no dependent parent.
	 */
	private DataCompositionSchema getSchema(EObject object) {

		EObject root = object;
		while (root != null && root.eResource() != null && !root.eResource().getContents().isEmpty()) {
			root = root.eResource().getContents().get(0);
			EObject parent = this.dependentModelProvider.getParent(root);

			if (parent == null) {
				break;
			}
			root = parent;

			DataCompositionSchema schema = EcoreUtil2.getContainerOfType(root,
					DataCompositionSchema.class);

			if (schema != null) {
				return schema;
			}
		}

		return EcoreUtil2.getContainerOfType(root,
				DataCompositionSchema.class);
	}

}
