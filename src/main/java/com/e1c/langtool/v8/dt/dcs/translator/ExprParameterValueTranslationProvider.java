/*
 * Translates the value of an expression Parameter that refers to a data composition schema
 * parameter, either as "Name" or as "Name.Property". isSupported accepts only Parameter objects.
 * isComputedString checks that the value resolves against the schema's parameters and, for two
 * segments, against the properties of that parameter's value types. computeTranslatedString then
 * rebuilds the value from the translated parameter name and the translated property name. Both
 * methods find the owning schema through getSchema and share getProperties to collect candidate
 * properties.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.dcs.expressions.model.Parameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.mcore.Property;
import com._1c.g5.v8.dt.mcore.Type;
import com._1c.g5.v8.dt.mcore.TypeItem;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

/**
 * Работа с полем "Параметр.ПараметрСхемы" выражения
 */
@SuppressWarnings("restriction")
public class ExprParameterValueTranslationProvider
    implements IComputedStringFeatureTranslationProvider
{

    /**
     * Supplies translated names for properties found on a parameter's value types.
     */
    @Inject
    private INamedEObjectNameProvider namedEObjectNameProvider;

    /**
     * The dependent model provider.
     */
    @Inject
    private IDependentModelProvider dependentModelProvider;

    /*
     * (non-Javadoc)
     * @see com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider#
     * isComputedString (org.eclipse.emf.ecore.EObject,
     * com.e1c.langtool.emf.settings.EFeatureSettings)
     */
    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        // Only the Parameter value feature is handled; any other feature is reported as not
        // computed.
        if (!stringFeature
                .equals(DcsExprFeatureSettings.Literals.PARAMETER__VALUE))
            return false;

        String value = (String)object.eGet(DcsExprFeatureSettings.Literals.PARAMETER__VALUE
                .getEFeature());
        // A null or empty value has nothing to resolve.
        if (StringUtils.isNullOrEmpty(value))
            return false;

        // Without a reachable schema the value cannot be checked against parameters, so it is not
        // treated as computed.
        DataCompositionSchema schema = getSchema(object);
        if (schema == null)
            return false;

        // Example: "Period.StartDate" gives two segments and takes the property branch. "Period"
        // gives one segment and "A.B.C" gives three; both fall through to the whole-value match
        // below.
        String[] segments = value.split("\\."); //$NON-NLS-1$
        if (segments.length == 2)
        {
            // Parameter names are matched case-sensitively and the first match wins.
            DataCompositionSchemaParameter param = schema.getParameters().stream()
                    .filter(p -> p.getName().equals(segments[0])).findFirst().orElse(null);
            if (param == null || param.getValueType() == null)
                return false;
            // The property segment matches case-insensitively on either the Russian name or the
            // other name of any property of any value type.
            return getProperties(param.getValueType().getTypes()).stream()
                    .anyMatch(p -> p.getNameRu().equalsIgnoreCase(segments[1])
                            || p.getName().equalsIgnoreCase(segments[1]));
        }
        // Values that are not exactly two segments must equal a parameter name as a whole.
        return schema.getParameters().stream().anyMatch(p -> p.getName().equals(value));
    }

    /*
     * (non-Javadoc)
     * @see
     * com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider#isSupported(org
     * .eclipse.emf.ecore.EObject)
     */
    @Override
    public boolean isSupported(EObject object)
    {
        return object instanceof Parameter;
    }

    /*
     * (non-Javadoc)
     * @see com.e1c.langtool.v8.dt.translator.
     * IComputedStringFeatureTranslationProvider#computeTranslatedString (org.eclipse.emf.ecore.EObject,
     * com.e1c.langtool.emf.settings.EFeatureSettings,
     * com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider,
     * com.e1c.langtool.platform.TranslateLanguage)
     */
    @Override
    public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
            IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        if (!stringFeature
                .equals(DcsExprFeatureSettings.Literals.PARAMETER__VALUE))
            return null;

        String value = (String)object.eGet(DcsExprFeatureSettings.Literals.PARAMETER__VALUE
                .getEFeature());
        if (StringUtils.isNullOrEmpty(value))
            return null;

        DataCompositionSchema schema = getSchema(object);
        if (schema == null)
            return null;

        // String.split drops trailing empty strings, so "Period." yields one segment and is
        // matched as a whole name below.
        String[] segments = value.split("\\."); //$NON-NLS-1$
        if (segments.length == 2 && StringUtils.isNotEmpty(segments[1]))
        {
            Optional<DataCompositionSchemaParameter> param =
                    schema.getParameters().stream().filter(p -> p.getName().equals(segments[0]))
                            .findFirst();
            if (param.isEmpty())
                return null;

            // The parameter segment is replaced by the parameter name's translation in the target
            // language. A missing translation aborts the whole result.
            segments[0] = translationProvider.getTranslation(param.get(),
                    DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME, language);
            if (StringUtils.isNullOrEmpty(segments[0]))
                return null;

            // If no property matches, the source property segment is kept as it is, so the result
            // can mix a translated parameter with an untranslated property.
            segments[1] = translationProperties(param, segments[1], translationProvider);

            if (StringUtils.isNullOrEmpty(segments[1]))
                return null;

            // Example: "Period.StartDate" becomes the translated parameter name, a dot, and the
            // translated property name.
            return String.join(".", segments); //$NON-NLS-1$
        }

        Optional<DataCompositionSchemaParameter> param =
                schema.getParameters().stream().filter(p -> p.getName().equals(value)).findFirst();

        // Returns null when no parameter has exactly this name.
        return param
                .map(p -> translationProvider.getTranslation(p,
                        DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME,
                        language))
                .orElse(null);
    }

    /**
     * Returns the translated name of the first property whose Russian or other name matches the
     * segment case-insensitively. Otherwise it returns the segment unchanged, including when the
     * parameter has no value type. The target language comes from the translation provider, not
     * from a language argument.
     */
    private String translationProperties(Optional<DataCompositionSchemaParameter> param,
            String segment, IProjectTranslationProvider translationProvider)
    {
        if (param.isPresent() && param.get().getValueType() != null)
        {
            List<TypeItem> types = param.get().getValueType().getTypes();
            Collection<Property> properties = getProperties(types);
            for (Property property : properties)
            {
                if (property.getNameRu().equalsIgnoreCase(segment)
                        || property.getName().equalsIgnoreCase(segment))
                {
                    return namedEObjectNameProvider.getTranslatedName(property, translationProvider)
                            .getValue();
                }
            }
        }
        return segment;
    }

    /**
     * Gathers all properties from every Type item that has a context definition. Other items add
     * nothing, duplicates are kept, and an empty list gives an empty collection.
     */
    private Collection<Property> getProperties(List<TypeItem> types)
    {
        Collection<Property> properties = new ArrayList<>();
        for (TypeItem type : types)
        {
            if (type instanceof Type
                    && ((Type)type).getContextDef() != null)
            {
                properties.addAll(((Type)type).getContextDef().allProperties());
            }
        }
        return properties;
    }

    /**
     * Climbs across models: each pass moves to the first root of the current resource and asks the
     * dependent model provider for the model it belongs to. A schema containing that parent is
     * returned at once; otherwise the loop continues from the parent's resource.
     */
    private DataCompositionSchema getSchema(EObject object)
    {
        EObject root = object;

        while (root != null && root.eResource() != null
                && !root.eResource().getContents().isEmpty())
        {
            root = root.eResource().getContents().get(0);

            EObject parent = dependentModelProvider.getParent(root);
            // With no parent model the search stops and the schema is looked for around the
            // current resource root.
            if (parent == null)
                break;

            root = parent;
            DataCompositionSchema schema =
                    EcoreUtil2.getContainerOfType(root, DataCompositionSchema.class);
            if (schema != null)
                return schema;
        }

        // If the object has no resource, root is still the object itself, and the search starts
        // from it.
        return EcoreUtil2.getContainerOfType(root, DataCompositionSchema.class);
    }
}
