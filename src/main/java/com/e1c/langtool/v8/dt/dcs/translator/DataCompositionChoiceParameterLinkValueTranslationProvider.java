/*
 * Translates the name of a choice parameter link that sits inside a schema parameter, a data set
 * field or a calculated field. The name is split on dots. It is read either as one part, which is
 * "Ref", REF_RU or a property name, or as two parts, a filter prefix followed by a property name.
 * Candidate properties come from the context definitions of the owner's value types. For a data
 * set field with no declared types, those types are resolved from the schema's available fields.
 * computeTranslatedString acts only when the project changes its default language, and it picks
 * Russian or English words from the project's script variant.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameterLink;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameterLinks;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.path.DcsPath;
import com._1c.g5.v8.dt.dcs.path.DcsPathException;
import com._1c.g5.v8.dt.dcs.settings.DcsAvailableFieldInfo;
import com._1c.g5.v8.dt.mcore.Property;
import com._1c.g5.v8.dt.mcore.Type;
import com._1c.g5.v8.dt.mcore.TypeDescription;
import com._1c.g5.v8.dt.mcore.TypeItem;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com._1c.g5.v8.dt.ql.typesystem.TypeDescriptionSource;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.e1c.langtool.v8.dt.md.sync.AbstractChoiceParameterLinkFilterTranslationProvider;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class DataCompositionChoiceParameterLinkValueTranslationProvider
		extends AbstractChoiceParameterLinkFilterTranslationProvider {

	/**
	 * Gives a property's translated name as a pair: the key is compared with the name part and the
	 * value is returned.
	 */
	private final INamedEObjectNameProvider namedEObjectNameProvider;
	/**
	 * Resolves a data set field's types from the schema's available fields when the field declares
	 * none.
	 */
	private final DcsAvailableFieldsService dcsAvailableField;

	/**
	 * Filter prefixes for the two-part form; they must match exactly, case included.
	 */
	private static final String FILTER_RU = "Отбор";
	private static final String FILTER = "Filter";
	private static final String REF_RU = "Ссылка";

	/**
	 * Both collaborators are injected and kept for the object's lifetime.
	 */
	@Inject
	public DataCompositionChoiceParameterLinkValueTranslationProvider(
	        INamedEObjectNameProvider namedEObjectNameProvider,
	        DcsAvailableFieldsService dcsAvailableField) {
		this.namedEObjectNameProvider = namedEObjectNameProvider;
		this.dcsAvailableField = dcsAvailableField;
	}

	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_CHOICE_PARAMETER_LINK__NAME)) {
			return false;
		}
		DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
		if (dcs == null) {
			return false;
		}
		// Only links held directly in a links collection are treated as computed.
		if (!(object.eContainer() instanceof DataCompositionChoiceParameterLinks)) {
			return false;
		}

		String value = (String)object.eGet(
				DcsFeatureSettings.Literals.DATA_COMPOSITION_CHOICE_PARAMETER_LINK__NAME.getEFeature());

		// Each lookup climbs the containment chain. If more than one owner is found, the parameter
		// takes precedence, then the data set field, then the calculated field.
		DataCompositionSchemaParameter parameter = getParameter(object);
		DataCompositionSchemaDataSetField dataSetField = getDataSetField(object);
		DataCompositionSchemaCalculatedField dataCalculatedField = getCalculatedField(object);
		// parts stays null when the link has none of the three owners, and the method then answers
		// false.
		String parts[] = null;

		if (parameter != null || dataSetField != null || dataCalculatedField != null) {
			// Example: "Filter.Owner" splits into {"Filter", "Owner"} and "Ref" into {"Ref"}; a
			// three-part name matches no rule below.
			parts = value.split("\\.");
			// A bare Ref counts as computed whatever the owner's types are.
			if (isRef(parts)) {
				return true;
			}
		}
		if (parts == null) {
			return false;
		}
		List<TypeItem> types = null;
		if (parameter != null) {
			types = getTypes(parameter);
		} else if (dataSetField != null) {
			types = getTypes(dataSetField);
		} else {
			types = getTypes(dataCalculatedField);
		}

		// Type items that are not a Type, or that have no context definition, add no properties,
		// so such owners answer false.
		Collection<Property> properties = Collections.emptyList();
		if (!types.isEmpty()) {
			properties = getProperties(types);
		}

		for (Property property : properties) {
			if (equalsNameFilter(parts, property)) {
				return true;
			}

			if (equalsName(parts, property)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isSupported(EObject object) {
		return object instanceof DataCompositionChoiceParameterLink;
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		// Returns null whenever the project does not change its default language, before any other
		// check.
		if (!translationProvider.getProject().isChangeDefaultLanguage()) {
			return null;
		}
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_CHOICE_PARAMETER_LINK__NAME)) {
			return null;
		}
		DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
		if (dcs == null) {
			return null;
		}

		String value = (String)object.eGet(
				DcsFeatureSettings.Literals.DATA_COMPOSITION_CHOICE_PARAMETER_LINK__NAME.getEFeature());

		// isRu selects the output words: REF_RU and FILTER_RU for the Russian script variant,
		// otherwise "Ref" and FILTER.
		boolean isRu = translationProvider.getProject().getScriptVariant().equals(ScriptVariant.RUSSIAN);
		DataCompositionSchemaParameter parameter = getParameter(object);
		DataCompositionSchemaDataSetField dataSetField = getDataSetField(object);
		DataCompositionSchemaCalculatedField dataCalculatedField = getCalculatedField(object);
		String parts[] = null;

		if (parameter != null || dataSetField != null || dataCalculatedField != null) {
			parts = value.split("\\.");
			// Example: in a Russian-variant project both "Ref" and REF_RU come back as REF_RU.
			if (isRef(parts)) {
				return isRu ? REF_RU : "Ref";
			}
		}
		// Returns a name with no recognised owner unchanged.
		if (parts == null) {
			return value;
		}
		List<TypeItem> types = null;
		if (parameter != null) {
			types = getTypes(parameter);
		} else if (dataSetField != null) {
			types = getTypes(dataSetField);
		} else {
			types = getTypes(dataCalculatedField);
		}
		Collection<Property> properties = Collections.emptyList();
		if (!types.isEmpty()) {
			properties = getProperties(types);
		}
		// Unlike isComputedString, a property matches here only if its translated key also equals
		// the name part, ignoring case. Otherwise the loop moves on, and an unmatched name is
		// returned as is.
		for (Property property : properties) {
			if (equalsNameFilter(parts, property)) {
				Pair<String, String> translatedName =
	                    namedEObjectNameProvider.getTranslatedName(property, translationProvider);
	            if (translatedName != null
	            		&& parts[1].equalsIgnoreCase(translatedName.getKey())) {
	            	// Example: parts {"Filter", "Owner"} with translated pair ("Owner", "V") gives
	            	// "Filter.V", or FILTER_RU + ".V" in a Russian project.
	            	return String.format("%s%s",
	            			isRu ? FILTER_RU + "." : FILTER + ".", translatedName.getValue());
	            }
			} else

			if (equalsName(parts, property)) {
				Pair<String, String> translatedName =
	                    namedEObjectNameProvider.getTranslatedName(property, translationProvider);
	            if (translatedName != null
	            		&& parts[0].equalsIgnoreCase(translatedName.getKey())) {
	            	return translatedName.getValue();
	            }
			}
		}

		return value;
	}

	/**
	 * A one-part name matches when it equals the property's Russian or default name, ignoring
	 * case.
	 */
	private boolean equalsName(String[] parts, Property property) {
		if (parts.length == 1
				&& (property.getNameRu().equalsIgnoreCase(parts[0])
				 || property.getName().equalsIgnoreCase(parts[0]))) {
			return true;
		}
		return false;
	}

	/**
	 * The prefix must match exactly, while the property part is compared ignoring case.
	 */
	private boolean equalsNameFilter(String[] parts, Property property) {
		if (parts.length == 2
		&& (parts[0].equals(FILTER_RU) || parts[0].equals(FILTER))
		&& (property.getNameRu().equalsIgnoreCase(parts[1])
		 || property.getName().equalsIgnoreCase(parts[1]))) {
			return true;
		}
		return false;
	}

	/**
	 * Exact comparison, so "ref" or "REF" is not treated as a reference.
	 */
	private boolean isRef(String[] parts) {
		if (parts.length == 1
		&& (parts[0].equals(REF_RU) || parts[0].equals("Ref"))) {
			return true;
		}
		return false;
	}

	private DataCompositionSchemaDataSetField getDataSetField(EObject object) {
		return EcoreUtil2.getContainerOfType(object, DataCompositionSchemaDataSetField.class);
	}

	private DataCompositionSchemaParameter getParameter(EObject object) {
		return EcoreUtil2.getContainerOfType(object, DataCompositionSchemaParameter.class);
	}

	private DataCompositionSchemaCalculatedField getCalculatedField(EObject object) {
		return EcoreUtil2.getContainerOfType(object, DataCompositionSchemaCalculatedField.class);
	}

	/**
	 * Returns an empty list when the parameter declares no value type.
	 */
	private List<TypeItem> getTypes(DataCompositionSchemaParameter parent) {
		TypeDescription valueType = parent.getValueType();
		if (valueType == null) {
			return Collections.emptyList();
		}
		return valueType.getTypes();
	}

	/**
	 * Declared types are used only when the list is non-empty; otherwise the field string is
	 * parsed as a path and looked up among the schema's available fields.
	 */
	private List<TypeItem> getTypes(DataCompositionSchemaDataSetField parent) {
		TypeDescription valueType = parent.getValueType();
		if (valueType != null && !valueType.getTypes().isEmpty()) {
			return valueType.getTypes();
		}
		DcsPath path = null;
		try {
			// A field string that cannot be parsed is logged and yields no types instead of
			// raising an error.
			path = new DcsPath(parent.getField());
		} catch (DcsPathException e) {
			DcsPlugin.logError(e);
		}
		if (path == null) {
			return Collections.emptyList();
		}

		DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(parent, DataCompositionSchema.class);
		if (dcs == null) {
			return Collections.emptyList();
		}
		// A missing field info or value type yields an empty list.
		DcsAvailableFieldInfo fieldInfo =
				dcsAvailableField.getDcsAvailableFields(dcs).getFieldInfo(path);
		if (fieldInfo == null) {
			return Collections.emptyList();
		}
		TypeDescriptionSource type = fieldInfo.valueType;
		if (type == null) {
			return Collections.emptyList();
		}
		return type.getTypes();
	}

	private List<TypeItem> getTypes(DataCompositionSchemaCalculatedField parent) {
		TypeDescription valueType = parent.getValueType();
		if (valueType == null) {
			return Collections.emptyList();
		}
		return valueType.getTypes();
	}

	/**
	 * Merges the properties of every type's context definition into one list in type order; a
	 * property reached through two types appears twice.
	 */
	private Collection<Property> getProperties(List<TypeItem> types) {
		Collection<Property> properties = new ArrayList<>();
		for (TypeItem type : types) {
			if (type instanceof Type) {
				if (((Type)type).getContextDef() != null) {
					properties.addAll(((Type)type).getContextDef().allProperties());
				}
			}
		}
		return properties;
	}
}
