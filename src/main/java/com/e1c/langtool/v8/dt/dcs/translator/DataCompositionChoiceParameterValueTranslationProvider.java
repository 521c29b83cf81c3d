/*
 * Decides whether the name of a choice parameter inside a data composition schema is a computed
 * string, and translates it. The owning schema parameter, data set field or calculated field is
 * found among the object's containers, in that order of preference, and the name is split on dots.
 * A lone "Ref" or REF_RU always qualifies. Otherwise the name must be a single property name, or
 * FILTER or FILTER_RU followed by a property name, where the properties come from the context
 * definitions of the owner's value types. computeTranslatedString repeats much of this lookup and
 * maps the matched property through namedEObjectNameProvider.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameter;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameters;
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
import com.e1c.langtool.v8.dt.md.sync.AbstractChoiceParameterFilterTranslationProvider;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class DataCompositionChoiceParameterValueTranslationProvider
        extends AbstractChoiceParameterFilterTranslationProvider
{
    /**
     * Gives a property's name pair for a project; computeTranslatedString compares the pair's key
     * with the typed name and returns the pair's value.
     */
    private final INamedEObjectNameProvider namedEObjectNameProvider;
    /**
     * Resolves a schema's available fields, used only when a data set field has no explicit,
     * non-empty value type.
     */
    private final DcsAvailableFieldsService dcsAvailableField;
    /**
     * Both FILTER_RU and FILTER are accepted as the first part of a two-part name, and that prefix
     * test is case-sensitive.
     */
    private static final String FILTER_RU = "Отбор";
    private static final String FILTER = "Filter";
    /**
     * Together with "Ref", the only one-part name accepted without any type lookup.
     */
    private static final String REF_RU = "Ссылка";

    @Inject
    public DataCompositionChoiceParameterValueTranslationProvider(INamedEObjectNameProvider namedEObjectNameProvider,
            DcsAvailableFieldsService dcsAvailableField)
    {
        super();
        this.namedEObjectNameProvider = namedEObjectNameProvider;
        this.dcsAvailableField = dcsAvailableField;
    }

    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {

        // Only the choice parameter name feature is handled; other features of the same object are
        // never computed here.
        if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_CHOICE_PARAMETER__NAME))
            return false;

        DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
        if (schema == null)
            return false;

        // Only a choice parameter held directly in a DataCompositionChoiceParameters list
        // qualifies.
        if (!(object.eContainer() instanceof DataCompositionChoiceParameters))
        {
            return false;
        }

        String value = (String) object
                .eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_CHOICE_PARAMETER__NAME.getEFeature());

        // Each owner is searched independently among all containers, so more than one may be
        // non-null; the branch below prefers parameter, then data set field, then calculated
        // field.
        DataCompositionSchemaParameter parameter = getParameter(object);
        DataCompositionSchemaDataSetField dataSetField = getDataSetField(object);
        DataCompositionSchemaCalculatedField dataCalculatedField = getCalculatedField(object);

        String[] parts = null;
        if (parameter != null || dataSetField != null || dataCalculatedField != null)
        {

            // split takes a regex, so the dot is escaped; "Filter.Owner" gives ["Filter",
            // "Owner"], "Owner" gives ["Owner"], and a three-part name matches none of the rules
            // below.
            parts = value.split("\\."); //$NON-NLS-1$
            if (isRef(parts))
                return true;
        }

        // parts stays null only when no owner was found, so names outside a parameter or field are
        // never computed.
        if (parts == null)
            return false;

        List<TypeItem> types;
        if (parameter != null)
        {
            types = getTypes(parameter);
        }
        else if (dataSetField != null)
        {
            types = getTypes(dataSetField);
        }
        else
        {
            types = getTypes(dataCalculatedField);
        }
        // A value type with no Type items, or none with a context definition, leaves this empty
        // and the method returns false.
        Collection<Property> properties = Collections.emptyList();
        if (!types.isEmpty())
        {
            properties = getProperties(types);
        }
        for (Property property : properties)
        {
            // Property names match ignoring case, in either the Russian or the other name, but the
            // prefix does not: "filter.Owner" fails while "Filter.OWNER" matches a property named
            // Owner.
            if (equalsNameFilter(parts, property) || equalsName(parts, property))
                return true;

        }
        return false;
    }

    @Override
    public boolean isSupported(EObject object)
    {
        return object instanceof DataCompositionChoiceParameter;
    }

    @Override
    public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
            IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        // Returns null, leaving the string untranslated, unless the project changes its default
        // language.
        if (!translationProvider.getProject().isChangeDefaultLanguage())
            return null;

        if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_CHOICE_PARAMETER__NAME))
            return null;

        DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
        if (schema == null)
            return null;

        String value = (String) object
                .eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_CHOICE_PARAMETER__NAME.getEFeature());

        // The script variant picks the fixed words: Russian projects get REF_RU and FILTER_RU, all
        // others "Ref" and "Filter".
        boolean isRu = translationProvider.getProject().getScriptVariant().equals(ScriptVariant.RUSSIAN);

        DataCompositionSchemaParameter parameter = getParameter(object);
        DataCompositionSchemaDataSetField dataSetField = getDataSetField(object);
        DataCompositionSchemaCalculatedField dataCalculatedField = getCalculatedField(object);

        String[] parts = null;
        if (parameter != null || dataSetField != null || dataCalculatedField != null)
        {
            parts = value.split("\\."); //$NON-NLS-1$
            // A Ref name is rewritten to the fixed word of the project's script variant, not
            // looked up among properties.
            if (isRef(parts))
                return isRu ? REF_RU : "Ref"; //$NON-NLS-1$
        }

        // Without an owner the name is returned unchanged.
        if (parts == null)
            return value;

        List<TypeItem> types;
        if (parameter != null)
        {
            types = getTypes(parameter);
        }
        else if (dataSetField != null)
        {
            types = getTypes(dataSetField);
        }
        else
        {
            types = getTypes(dataCalculatedField);
        }

        Collection<Property> properties = Collections.emptyList();
        if (!types.isEmpty())
        {
            properties = getProperties(types);
        }
        for (Property property : properties)
        {
            // The filter test needs two parts and equalsName needs one, so at most one branch can
            // match a given property.
            if (equalsNameFilter(parts, property))
            {

                Pair<String, String> translatedName = namedEObjectNameProvider.getTranslatedName(property,
                        translationProvider);

                // The key must equal the typed name ignoring case, otherwise the next property is
                // tried; for "Filter.Owner" with key "Owner" and value V in a Russian project the
                // result is FILTER_RU, a dot, then V.
                if (translatedName != null && parts[1].equalsIgnoreCase(translatedName.getKey()))
                    return String.format("%s%s", isRu ? FILTER_RU + "." : FILTER + ".", translatedName.getValue()); //$NON-NLS-1$

            }
            else if (equalsName(parts, property))
            {

                Pair<String, String> translatedName = namedEObjectNameProvider.getTranslatedName(property,
                        translationProvider);

                // Same key check for a bare name; only the translated value is returned, with no
                // prefix.
                if (translatedName != null && parts[0].equalsIgnoreCase(translatedName.getKey()))
                    return translatedName.getValue();
            }
        }

        // When no property yields a translation the original name is kept.
        return value;
    }

    /**
     * True only for a one-part name equal, ignoring case, to the property's Russian or other name.
     */
    private boolean equalsName(String[] parts, Property property)
    {

        if (parts.length == 1
                && (property.getNameRu().equalsIgnoreCase(parts[0]) || property.getName().equalsIgnoreCase(parts[0])))
        {
            return true;
        }
        return false;
    }

    /**
     * True only for two parts whose first is exactly FILTER_RU or FILTER and whose second equals
     * the property name ignoring case.
     */
    private boolean equalsNameFilter(String[] parts, Property property)
    {

        if (parts.length == 2 && (parts[0].equals(FILTER_RU) || parts[0].equals(FILTER))
                && (property.getNameRu().equalsIgnoreCase(parts[1]) || property.getName().equalsIgnoreCase(parts[1])))
        {
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive test for a lone REF_RU or "Ref".
     */
    private boolean isRef(String[] parts)
    {
        if (parts.length == 1 && (parts[0].equals(REF_RU) || parts[0].equals("Ref"))) //$NON-NLS-1$
        {
            return true;
        }
        return false;
    }

    private DataCompositionSchemaDataSetField getDataSetField(EObject object)
    {
        return EcoreUtil2.getContainerOfType(object, DataCompositionSchemaDataSetField.class);
    }

    private DataCompositionSchemaParameter getParameter(EObject object)
    {
        return EcoreUtil2.getContainerOfType(object, DataCompositionSchemaParameter.class);
    }

    private DataCompositionSchemaCalculatedField getCalculatedField(EObject object)
    {
        return EcoreUtil2.getContainerOfType(object, DataCompositionSchemaCalculatedField.class);
    }

    /**
     * A missing value type yields an empty list, which stops the property lookup.
     */
    private List<TypeItem> getTypes(DataCompositionSchemaParameter parent)
    {
        TypeDescription valueType = parent.getValueType();
        if (valueType == null)
            return Collections.emptyList();

        return valueType.getTypes();
    }

    /**
     * An explicit, non-empty value type wins; otherwise the type is derived from the field's path
     * in the schema's available fields.
     */
    private List<TypeItem> getTypes(DataCompositionSchemaDataSetField parent)
    {
        TypeDescription valueType = parent.getValueType();
        if (valueType != null && !valueType.getTypes().isEmpty())
            return valueType.getTypes();
        DcsPath path = null;
        try
        {
            // A field string that does not parse as a DcsPath is logged and treated as having no
            // types.
            path = new DcsPath(parent.getField());
        }
        catch (DcsPathException e)
        {
            DcsPlugin.logError(e);
        }
        if (path == null)
        {
            return Collections.emptyList();
        }
        DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(parent, DataCompositionSchema.class);
        if (dcs == null)
            return Collections.emptyList();

        // Fields absent from the available fields, or without a value type, give an empty list.
        DcsAvailableFieldInfo fieldInfo = this.dcsAvailableField.getDcsAvailableFields(dcs).getFieldInfo(path);
        if (fieldInfo == null)
            return Collections.emptyList();

        TypeDescriptionSource type = fieldInfo.valueType;
        if (type == null)
        {
            return Collections.emptyList();
        }

        return type.getTypes();
    }

    private List<TypeItem> getTypes(DataCompositionSchemaCalculatedField parent)
    {
        TypeDescription valueType = parent.getValueType();
        if (valueType == null)
            return Collections.emptyList();

        return valueType.getTypes();
    }

    /**
     * Gathers the properties of each Type item's context definition into one list; other TypeItem
     * kinds and types without a context definition add nothing, and duplicates across types are
     * kept.
     */
    private Collection<Property> getProperties(List<TypeItem> types)
    {
        Collection<Property> properties = new ArrayList<Property>();
        for (TypeItem type : types)
        {
            if (type instanceof Type)
            {
                if (((Type) type).getContextDef() == null)
                    continue;
                properties.addAll(((Type) type).getContextDef().allProperties());
            }
        }
        return properties;
    }

    /**
     * Supplies the superclass with the choice parameter's name; any other object gives null.
     */
    @Override
    protected String getFilterName(EObject object)
    {
        if (object instanceof DataCompositionChoiceParameter)
        {
            return ((DataCompositionChoiceParameter) object).getName();
        }
        return null;
    }

}
