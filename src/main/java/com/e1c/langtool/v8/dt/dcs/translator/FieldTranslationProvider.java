/*
 * Translates data composition field paths held by DataCompositionField values, or by StringValue
 * objects in a resource whose root is a schema. Both isComputedString and computeTranslatedString
 * check sources in the same order: user fields of the enclosing settings, then the schema's
 * calculated fields, then data set fields, then the available fields built by
 * DcsAvailableFieldsService. For available fields, computeTranslatedString walks the data path
 * part by part in the source script variant and keeps a chain of FieldInfo records. getTranslation
 * picks a translation for each part from metadata object names, schema parameters, calculated
 * fields or data set fields. When none applies, the same part in the project's script variant is
 * used.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.core.DataCompositionField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.NestedDataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionNestedObjectSettings;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionSettings;
import com._1c.g5.v8.dt.dcs.model.settings.UserField;
import com._1c.g5.v8.dt.dcs.path.DcsPath;
import com._1c.g5.v8.dt.dcs.path.DcsPathBase;
import com._1c.g5.v8.dt.dcs.path.DcsPathException;
import com._1c.g5.v8.dt.dcs.path.DcsPathPart;
import com._1c.g5.v8.dt.dcs.settings.DcsAvailableFieldInfo;
import com._1c.g5.v8.dt.mcore.FieldSource;
import com._1c.g5.v8.dt.mcore.StringValue;
import com._1c.g5.v8.dt.metadata.dbview.DbViewFieldDef;
import com._1c.g5.v8.dt.metadata.mdclass.DbObjectTabularSection;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.e1c.langtool.v8.dt.settings.McoreFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.e1c.langtool.v8.dt.translator.ModelNameTranslationCache;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;
import java.util.Optional;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.EcoreUtil2;

/**
 * Работа с полем "Поле" макета/вариант компоновки данных
 *
 */
public class FieldTranslationProvider
    extends AbstractFieldProvider
    implements IComputedStringFeatureTranslationProvider
{

    /**
     * Path of the data parameters folder, used by getTranslation to recognise schema parameters
     * among available fields. It stays null if the path cannot be parsed, and the parse error is
     * logged.
     */
    private final static DcsPath DCS_PATH_PARAMETERS;

    static
    {
        DcsPath path;
        try
        {
            path = new DcsPath("DataParameters"); //$NON-NLS-1$
        }
        catch (DcsPathException e)
        {
            path = null;
            DcsPlugin.logError(e);
        }
        DCS_PATH_PARAMETERS = path;
    }

    private final INamedEObjectNameProvider namedEObjectNameProvider;
    /**
     * Builds the available fields of a schema; used both to test whether a path exists and to
     * resolve each prefix during translation.
     */
    private final DcsAvailableFieldsService dcsAvailableField;

    @Inject
    public FieldTranslationProvider(INamedEObjectNameProvider namedEObjectNameProvider,
            DcsAvailableFieldsService dcsAvailableField)
    {
        this.namedEObjectNameProvider = namedEObjectNameProvider;
        this.dcsAvailableField = dcsAvailableField;
    }

    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        // Both the DataCompositionField value and a StringValue value are accepted; the value is
        // read from whichever feature was passed.
        if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_FIELD__VALUE)
                && !stringFeature.equals(McoreFeatureSettings.Literals.STRING_VALUE__VALUE))
            return false;

        String value = (String)object.eGet(stringFeature.getEFeature());
        if (value == null)
            return false;

        DataCompositionSettings settings =
                EcoreUtil2.getContainerOfType(object, DataCompositionSettings.class);

        // User fields of the enclosing settings are checked first, by exact data path.
        if (settings != null && hasUserFields(settings, value))
            return true;

        // Settings are passed so that settings of a nested object resolve to that nested schema.
        DataCompositionSchema schema = getSchema(object, settings);

        if (schema == null)
            return false;

        if (hasCalculatedFields(schema, value))
            return true;
        if (hasDataSetField(schema, value))
            return true;

        // Values without a dot are not looked up among available fields. Example: "Org" returns
        // false here, while "Org.Name" continues.
        String[] segments = value.split("\\."); //$NON-NLS-1$
        if (segments.length < 2)
            return false;

        if (object instanceof DataCompositionField)
        {
            DataCompositionField field = (DataCompositionField)object;

            try
            {
                // The field object itself is used to locate its available field entry.
                DcsAvailableFieldInfo fieldInfo =
                        dcsAvailableField.getDcsAvailableFields(schema).findField(field);
                if (fieldInfo != null)
                    return true;
                else
                    return false;
            }
            catch (Throwable e)
            {
                // Any failure while building or searching the available fields is logged and
                // treated as not computed.
                DcsPlugin.logError(e);
                return false;
            }
        }
        else if (object instanceof StringValue)
        {
            final DcsPath path;
            try
            {
                path = new DcsPath(value);
            }
            catch (DcsPathException e)
            {
                // An unparsable string is simply not a path here; unlike later parse failures, it
                // is not logged.
                return false;
            }

            try
            {
                DcsAvailableFieldInfo fieldInfo =
                        dcsAvailableField.getDcsAvailableFields(schema).getFieldInfo(path);
                if (fieldInfo != null)
                    return true;
                else
                    return false;
            }
            catch (Throwable e)
            {
                DcsPlugin.logError(e);
                return false;
            }
        }

        // Objects of any other type are never computed.
        return false;
    }

    /**
     * True when any user field's data path equals the value exactly; settings without user fields
     * give false.
     */
    private boolean hasUserFields(DataCompositionSettings settings, String fieldName)
    {
        if (settings.getUserFields() == null)
            return false;

        return settings.getUserFields().getItems().stream()
                .anyMatch(field -> field.getDataPath().equals(fieldName));
    }

    @Override
    public boolean isSupported(EObject object)
    {
        // Field objects are accepted anywhere, but a StringValue only when the first root of its
        // resource is a schema.
        if (!(object instanceof DataCompositionField)
                && !(object instanceof StringValue && object.eResource() != null
                        && !object.eResource().getContents().isEmpty()
                        && object.eResource().getContents().get(0) instanceof DataCompositionSchema))
            return false;
        return true;
    }

    @Override
    public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
            IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_FIELD__VALUE)
                && !stringFeature.equals(McoreFeatureSettings.Literals.STRING_VALUE__VALUE))
            return null;

        String value = (String)object.eGet(stringFeature.getEFeature());
        if (value == null)
            return null;

        DataCompositionSettings settings =
                EcoreUtil2.getContainerOfType(object, DataCompositionSettings.class);
        // A matching user field takes priority and is translated through its data path feature.
        if (settings != null)
        {
            Optional<UserField> userField = getUserFields(settings, value);
            if (userField.isPresent())
                return translationProvider.getTranslation(userField.get(),
                        DcsFeatureSettings.Literals.USER_FIELD__DATA_PATH, language);
        }

        DataCompositionSchema schema = getSchema(object, settings);

        if (schema == null)
            return null;

        Optional<DataCompositionSchemaCalculatedField> calc =
                getCalculatedFields(schema, value);

        if (calc.isPresent())
        {
            return translationProvider.getTranslation(calc.get(),
                    DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH,
                    language);
        }

        Optional<DataSetField> dataSetField = getDataSetField(schema, value);
        if (dataSetField.isPresent())
        {
            return getDataSetFieldTranslation(dataSetField.get(), translationProvider, language);
        }

        try
        {
            // A path with no parent part, such as a single name, is not translated from available
            // fields. Parse failures are logged and give null.
            DcsPath segments = new DcsPath(value);
            if (segments.nearParentPath().isEmpty())
                return null;
        }
        catch (DcsPathException e)
        {
            DcsPlugin.logError(e);
            return null;
        }

        DcsAvailableFields dcsAvailableFields = dcsAvailableField.getDcsAvailableFields(schema);

        final DcsAvailableFieldInfo fieldInfo;
        if (object instanceof DataCompositionField)
        {
            DataCompositionField field = (DataCompositionField)object;

            fieldInfo = dcsAvailableFields.findField(field);
        }
        else if (object instanceof StringValue)
        {
            final DcsPath path;
            try
            {
                path = new DcsPath(value);
            }
            catch (DcsPathException e)
            {
                return null;
            }

            // A StringValue has no field object, so its available field entry is looked up by the
            // parsed path instead.
            fieldInfo = dcsAvailableField.getDcsAvailableFields(schema).getFieldInfo(path);
        }
        else
        {
            return null;
        }
        if (fieldInfo == null)
            return null;

        // dataPath is indexed by script variant value. If the project is changing its script
        // variant, the source is the other variant: for example, an English project with the flag
        // set reads source parts from the Russian path and fallback parts from the English one.
        int lang = translationProvider.getProject().getScriptVariant().getValue();
        int sourceLang = lang;
        if (translationProvider.getProject().isChangeScriptVariant())
        {
            sourceLang = (lang == ScriptVariant.ENGLISH_VALUE) ? ScriptVariant.RUSSIAN_VALUE : ScriptVariant.ENGLISH_VALUE;
        }

        // Both variants of the path are needed, since parts come from the source path and fallback
        // parts from the target path.
        if (fieldInfo.dataPath[sourceLang] == null || fieldInfo.dataPath[lang] == null)
        {
            return null;
        }

        // The two lists are read by the same index i, so part i of the source path pairs with part
        // i of the target path.
        List<DcsPathPart> parts = Lists.newArrayList();
        List<DcsPathPart> translatedParts = Lists.newArrayList();
        try
        {
            // If splitNotSingle returns false for either path, nothing is translated.
            if (!fieldInfo.dataPath[sourceLang].splitNotSingle(parts))
                return null;
            if (!fieldInfo.dataPath[lang].splitNotSingle(translatedParts))
                return null;
        }
        catch (DcsPathException e)
        {
            DcsPlugin.logError(e);
            return null;
        }

        DcsPath translation = new DcsPath();

        try
        {
            DcsPath path = new DcsPath();

            // current is the chain of resolved prefixes; its parent is the last prefix that was
            // found, which skips prefixes that were not found.
            FieldInfo current = null;

            for (int i = 0; i < parts.size(); i++)
            {
                DcsPathPart part = parts.get(i);
                // path accumulates source parts. Example: "Org.Name" is looked up first as "Org",
                // then as "Org.Name".
                path = path.append(part);

                DcsAvailableFieldInfo pathFieldInfo = dcsAvailableFields.getFieldInfo(path);
                if (pathFieldInfo == null)
                {
                    // field not found
                    translation = translation.append(translatedParts.get(i));
                }
                else
                {
                    current = new FieldInfo(current, pathFieldInfo);

                    DcsPath translatedPart = null;

                    // At top level, or under a field that is not a folder, only this part is
                    // translated and appended.
                    if (current.parent == null || !current.parent.info.isFolder)
                    {
                        translatedPart =
                                getTranslation(translationProvider, language, schema, current, part);
                        if (translatedPart != null)
                        {
                            translation = translation.append(translatedPart);
                        }
                        else
                        {
                            translation = translation.append(translatedParts.get(i));
                        }
                    }
                    else
                    {
                        // Under a folder, the whole accumulated path is tried first, because a
                        // calculated or data set field can own the full path. On success it
                        // replaces everything built so far rather than being appended.
                        translatedPart =
                                getTranslation(translationProvider, language, schema, current, path);
                        if (translatedPart != null)
                        {
                            translation = new DcsPath(translatedPart.toString());
                        }
                        else
                        {
                            // If the full path has no translation, the single part is tried, then
                            // the target-language part.
                            translatedPart = getTranslation(translationProvider,
                                    language,
                                    schema,
                                    current,
                                    part);
                            if (translatedPart != null)
                            {
                                translation = translation.append(translatedPart);
                            }
                            else
                            {
                                translation = translation.append(translatedParts.get(i));
                            }
                        }
                    }
                }
            }
        }
        catch (DcsPathException e)
        {
            DcsPlugin.logError(e);
            return null;
        }

        // Parts resolved at no level keep their target-language form, so the result is always a
        // complete path.
        return translation.toString();
    }

    /**
     * Walking up the containers, the nearest nested schema wrapper gives its inner schema;
     * otherwise the nearest schema is used. For settings inside nested object settings, the nested
     * schema whose name equals the object ID is chosen, falling back to the schema found.
     */
    private DataCompositionSchema getSchema(EObject object, DataCompositionSettings settings)
    {
        // ищем сначала самую вложенную схему
        DataCompositionSchema schema = null;

        for (EObject e = object; e != null; e = e.eContainer())
        {
            if (e instanceof NestedDataCompositionSchema)
            {
                schema = ((NestedDataCompositionSchema)e).getSchema();
                break;
            }
            else if (e instanceof DataCompositionSchema)
            {
                schema = (DataCompositionSchema)e;
                break;
            }
        }

        if (schema != null && settings != null
                && settings.eContainer() instanceof DataCompositionNestedObjectSettings)
        {
            DataCompositionNestedObjectSettings nested =
                    (DataCompositionNestedObjectSettings)settings.eContainer();

            Optional<NestedDataCompositionSchema> nestedSchema =
                    schema.getNestedSchemas().stream()
                            .filter(s -> s.getName().equals(nested.getObjectID())).findFirst();

            return nestedSchema.map(NestedDataCompositionSchema::getSchema).orElse(schema);
        }
        return schema;
    }

    /**
     * Returns a single-part or multi-part path translation for a resolved field, or null. The
     * first matching branch decides, so a field that enters the metadata branch but has no usable
     * metadata object gets null without trying the other branches.
     */
    private DcsPath getTranslation(IProjectTranslationProvider translationProvider,
            TranslateLanguage language, DataCompositionSchema schema, FieldInfo fieldInfo,
            DcsPathBase part) throws DcsPathException
    {
        DcsAvailableFieldInfo info = fieldInfo.info;

        // Metadata branch: the field definition is a database view field, and the field is a leaf
        // with a parent, a table, or a child of a field that is neither a folder nor a resource.
        if (((info.isLeaf && fieldInfo.parent != null) || info.isTable
                || (fieldInfo.parent != null && !fieldInfo.parent.info.isFolder
                        && !fieldInfo.parent.info.isResource))
                && info.getFieldDef() instanceof DbViewFieldDef)
        {
            // таблица, заголовок таблицы, стандартный реквизит и измерение
            EObject mdObject = ((DbViewFieldDef)info.getFieldDef()).getMdObject();
            // Only metadata objects that are not field sources qualify, except tabular sections,
            // which qualify even though they are.
            if (mdObject instanceof MdObject
                    && (!(mdObject instanceof FieldSource) || mdObject instanceof DbObjectTabularSection))
            {
                // Lazily resolves a proxy against the schema. It uses the translated name only
                // when the pair's key equals the object's current name; otherwise it keeps the
                // untranslated name.
                Provider<String> provider = () -> {
                    MdObject md = (MdObject)mdObject;
                    if (mdObject.eIsProxy())
                    {
                        md = (MdObject)EcoreUtil.resolve(mdObject, schema);
                    }

                    Pair<String, String> translation =
                            namedEObjectNameProvider.getTranslatedName(md, translationProvider);
                    if (translation != null && md.getName().equals(translation.getKey()))
                    {
                        return translation.getValue();
                    }
                    else
                    {
                        return md.getName();
                    }
                };

                // The name is fetched from the project's ModelNameTranslationCache by the object's
                // URI, and the provider supplies the value when needed.
                URI objectUri = EcoreUtil.getURI(mdObject);
                ModelNameTranslationCache cache =
                        translationProvider.getCache(ModelNameTranslationCache.class);
                String translation = cache.getTranslation(objectUri, provider);
                return new DcsPath(translation);
            }
        }
        else if (info.isLeaf && !info.isFolder && info.getFieldDef() == null
                && fieldInfo.parent != null && fieldInfo.parent.info.isFolder
                && fieldInfo.parent.info.dataPath[0].equals(DCS_PATH_PARAMETERS))
        {
            // параметры СКД
            String dataPath = part.toString();

            // Schema parameter branch: a leaf with no field definition, directly under a folder
            // whose path at index 0 equals DataParameters. The part must equal a parameter name
            // exactly.
            Optional<DataCompositionSchemaParameter> param = schema.getParameters().stream()
                    .filter(p -> p.getName().equals(dataPath)).findFirst();
            if (param.isPresent())
            {
                Optional<String> translation =
                        translationProvider.getOptionalTranslation(param.get(),
                                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME,
                                language);
                if (translation.isPresent())
                    return new DcsPath(translation.get());
            }
        }
        else if (!info.isFolder
                || (!info.isLeaf && fieldInfo.parent != null && fieldInfo.parent.info.isFolder))
        {
            // Non-folders, and non-leaf folders under a folder, are looked up by the part's text,
            // first as a calculated field and then as a data set field.
            String dataPath = part.toString();

            Optional<String> translation = Optional.empty();

            // стандартный реквизит и измерение тоже идут как DataSet.XXX и надо тогда получать их из
            // доступных полей, а не просто как поле набора данных
            Optional<DataCompositionSchemaCalculatedField> calc =
                    getCalculatedFields(schema, dataPath);
            if (calc.isPresent())
            {
                translation = translationProvider.getOptionalTranslation(calc.get(),
                        DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH,
                        language);
            }
            else
            {
                Optional<DataSetField> dataSetField = getDataSetField(schema, dataPath);
                if (dataSetField.isPresent())
                {
                    // The data set field translation may be null, which counts as no translation.
                    translation = Optional.ofNullable(getDataSetFieldTranslation(dataSetField.get(),
                            translationProvider,
                            language));
                }
            }
            if (translation.isPresent())
            {
                return new DcsPath(translation.get());
            }
        }
        return null;
    }

    /**
     * Finds the first user field whose data path equals the name exactly; settings without user
     * fields give empty.
     */
    private Optional<UserField> getUserFields(DataCompositionSettings settings, String fieldName)
    {
        if (settings.getUserFields() == null)
            return Optional.empty();

        return settings.getUserFields().getItems().stream()
                .filter(field -> field.getDataPath().equals(fieldName)).findFirst();
    }

    /**
     * One resolved step of the path walk, linked to the previous resolved step; info is asserted
     * non-null.
     */
    private final static class FieldInfo
    {
        public final FieldInfo parent;
        public final DcsAvailableFieldInfo info;

        public FieldInfo(FieldInfo parent, DcsAvailableFieldInfo info)
        {
            Assert.isNotNull(info);
            this.parent = parent;
            this.info = info;
        }
    }
}
