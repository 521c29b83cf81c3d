/*
 * Moves translations out of data composition schemas just before the DT exporter writes them.
 * beforeExport acts only for translating projects whose editable storage is a context storage. It
 * walks every object contained in the clone: LocalString objects go to updateLocalString, and
 * objects of the listed expression-bearing types go to setLocalizableStrings, which rewrites each
 * NStr call through one shared NstrBodyProcessor. Both paths set or remove per-language
 * translations in the storage and collect the touched keys. After the walk, the storage files for
 * those keys are saved per interface language and added to the exported extra files.
 */
package com.e1c.langtool.v8.dt.internal.dcs.i18n;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.dt.core.platform.IDtProject;
import com._1c.g5.v8.dt.core.platform.V8ParametersStringParser;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionDetailsAreaParameterFieldExpression;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionExpressionAreaParameter;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionDataSetFieldRole;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionOrderExpression;
import com._1c.g5.v8.dt.dcs.model.core.LocalString;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetLink;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalField;
import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFieldExpression;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.ContextStorage;
import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;
import com.e1c.langtool.storage.StorageID;
import com.e1c.langtool.v8.dt.core.ext.IBmObjectExporterExtension;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.hash.Hashing;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.BiFunction;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Расширение экспорта BM-объектов DT для схем компоновки данных. Перед выгрузкой переносит переводы
 * локализуемых строк и выражений НСтр в хранилище переводов.
 */
@SuppressWarnings("nls")
public class DcsV8ExporterExtension implements IBmObjectExporterExtension {

	/**
	 * Element names without a namespace; each is paired with a feature-settings literal in the
	 * maps below.
	 */
	private static final QName QNAME_EXPRESSION = new QName("expression"); //$NON-NLS-1$
	private static final QName QNAME_PRESENTATION_EXPRESSION = new QName("presentationExpression"); //$NON-NLS-1$
	/**
	 * The area-template and common elements share the local name expression with QNAME_EXPRESSION
	 * but carry different namespaces, so all three are distinct map keys.
	 */
	private static final QName QNAME_DCSAT_EXPRESSION = new QName(
			"http://v8.1c.ru/8.1/data-composition-system/area-template", "expression", "dcsat"); //$NON-NLS-1$
	private static final QName QNAME_ACCOUNT_TYPE_EXPRESSION = new QName(
			"http://v8.1c.ru/8.1/data-composition-system/common", "accountTypeExpression"); //$NON-NLS-1$
	private static final QName QNAME_COMMON_EXPRESSION = new QName(
			"http://v8.1c.ru/8.1/data-composition-system/common", "expression"); //$NON-NLS-1$
	private static final QName QNAME_SOURCE_EXPRESSION = new QName("sourceExpression"); //$NON-NLS-1$
	private static final QName QNAME_DESTINATION_EXPRESSION = new QName("destinationExpression"); //$NON-NLS-1$
	private static final QName QNAME_LINK_CONDITION_EXPRESSION = new QName("linkConditionExpression"); //$NON-NLS-1$
	private static final QName QNAME_START_EXPRESSION = new QName("startExpression"); //$NON-NLS-1$
	private static final QName QNAME_DETAIL_EXPRESSION = new QName(
			"http://v8.1c.ru/8.1/data-composition-system/settings", "detailExpression"); //$NON-NLS-1$
	private static final QName QNAME_DETAIL_EXPRESSION_PRESENTATION = new QName(
			"http://v8.1c.ru/8.1/data-composition-system/settings", "detailExpressionPresentation"); //$NON-NLS-1$
	private static final QName QNAME_TOTAL_EXPRESSION = new QName(
			"http://v8.1c.ru/8.1/data-composition-system/settings", "totalExpression"); //$NON-NLS-1$
	private static final QName QNAME_TOTAL_EXPRESSION_PRESENTATION = new QName(
			"http://v8.1c.ru/8.1/data-composition-system/settings", "totalExpressionPresentation"); //$NON-NLS-1$
	
	/**
	 * One map per schema object type pairs an element name with the feature settings of a string
	 * property that may hold NStr calls. setLocalizableStrings reads only the settings of each
	 * entry, so adding an entry is enough to have one more property of that type scanned.
	 */
	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_DATA_SET_FIELD_ROLE =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_ACCOUNT_TYPE_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_DATA_SET_FIELD_ROLE__ACCOUNT_TYPE_EXPRESSION)
			.build();

	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_ORDER_EXPRESSION =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_COMMON_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_ORDER_EXPRESSION__EXPRESSION)
			.build();

	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_SCHEMA_DATA_SET_FIELD =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_PRESENTATION_EXPRESSION, 
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__PRESENTATION_EXPRESSION)
			.build();

	/**
	 * Calculated fields have two scanned properties, the expression and its presentation, so both
	 * are rewritten on the same object.
	 */
	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_CALCULATED_FIELD =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__EXPRESSION)
			.put(QNAME_PRESENTATION_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__PRESENTATION_EXPRESSION)
			.build();

	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_SCHEMA_TOTAL_FIELD =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__EXPRESSION)
			.build();

	/**
	 * Data set links carry four expressions, and each one is checked and rewritten separately.
	 */
	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_SCHEMA_DATA_SET_LINK =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_SOURCE_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_EXPRESSION)
			.put(QNAME_DESTINATION_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_EXPRESSION)
			.put(QNAME_LINK_CONDITION_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__LINK_CONDITION_EXPRESSION)
			.put(QNAME_START_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__START_EXPRESSION)
			.build();

	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_SCHEMA_PARAMETER =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__EXPRESSION)
			.build();

	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_USER_FIELD_EXPRESSION =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_DETAIL_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION)
			.put(QNAME_DETAIL_EXPRESSION_PRESENTATION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION_PRESENTATION)
			.put(QNAME_TOTAL_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION)
			.put(QNAME_TOTAL_EXPRESSION_PRESENTATION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION_PRESENTATION)
			.build();

	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_EXPRESSION_AREA_PARAMETER =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_DCSAT_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_EXPRESSION_AREA_PARAMETER__EXPRESSION)
			.build();

	private static final Map<QName, EFeatureSettings> FIELD_FEATURE_SETTINGS_MAP_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION =
			ImmutableMap.<QName, EFeatureSettings> builder()
			.put(QNAME_DCSAT_EXPRESSION,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION__EXPRESSION)
			.build();

	/**
	 * Injected services used by beforeExport and updateLocalString; getLanguageCodes looks the
	 * project manager up through ServiceAccess instead of using this field.
	 */
	private ITranslatingProjectManager translatingProjectManager;
	private IStorageSettingsManager storageSettingsManager;
	private ITranslationFeatureKeyProvider featureKeyProvider;
	private ITranslationStorageManager storageManager;

	/**
	 * Computes the feature key of an expression property, which NstrBodyProcessor extends into the
	 * translation key of each NStr call.
	 */
	private DcsExprFeatureKeyComputer2 featureKeyComputer;

	/**
	 * Конструктор расширения экспортера BM-объектов DT.
	 * 
	 * @param translatingProjectManager сервис управления проектами переводов
	 * @param storageSettingsManager сервис доступа к настройкам хранилищ
	 * @param featureKeyProvider сервис построения ключей для составных элементов BM-объектов DT
	 * @param storageManager сервис доступа к хранилищам переводов
	 * @param featureKeyComputer сервис построения ключей для свойств с выражениями
	 */
	@Inject
	public DcsV8ExporterExtension(ITranslatingProjectManager translatingProjectManager,
			IStorageSettingsManager storageSettingsManager,
			ITranslationFeatureKeyProvider featureKeyProvider, ITranslationStorageManager storageManager,
			DcsExprFeatureKeyComputer2 featureKeyComputer) {

		this.translatingProjectManager = translatingProjectManager;
		this.storageSettingsManager = storageSettingsManager;
		this.featureKeyProvider = featureKeyProvider;
		this.storageManager = storageManager;
		this.featureKeyComputer = featureKeyComputer;

	}

	@Override
	public void beforeExport(IDtProject dtProject, IBmObject bmObject, IBmObject clone, IFile file,
			Map<IFile, byte[]> exportedExtraFiles) {

		// Platform resource URI of the exported file, handed to NstrBodyProcessor together with
		// the file itself.
		URI currentFileURI = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
		IProject project = file.getProject();

		// A project with no translating settings, or one where translation is off, has its schema
		// exported unchanged.
		ITranslatingProject translatingProject = this.translatingProjectManager.getProject(project);
		if (translatingProject == null || !translatingProject.isTranslating()) {
			return;
		}

		/*
		 * Получение основного языка и языков интерфейса
		 */
		String defaultLanguageCode = translatingProject.getDefaultLanguage().getLanguageCode();
		// Only entries in these interface languages are moved into the storage and stripped from
		// the schema; entries in other language codes stay in the exported text.
		Collection<TranslateLanguage> languages = translatingProject.getInterfaceLanguages();

		/*
		 * Получение доступа к редактируемому хранилищу
		 */
		StorageID storageId = storageSettingsManager.getSettingsOrDefault(project)
				.getEdit()
				.getStorageId();
		// The storage is taken from the project's edit settings, or from the defaults when the
		// project has none.
		Storage storage = storageManager.getStorage(project, storageId);
		// Only a context storage holds translations keyed by context; with any other storage kind
		// the schema is exported untouched, as for a project that is not translated.
		ContextStorage currentStorage = storage instanceof ContextStorage ? (ContextStorage)storage : null;
		if (currentStorage == null) {
			return;
		}

		// One processor serves the whole walk and gathers the keys of every NStr call it handles,
		// so its key set must be read only after the iteration ends.
		NstrBodyProcessor bodyProcessor =
				new NstrBodyProcessor(file, currentFileURI, languages, defaultLanguageCode, currentStorage);
		
		// A set, because several strings can yield equal keys and each key should be saved once.
		Collection<ContextTranslationKey> affectedKeys = new HashSet<>();

		// Перебрать все подчиненные объекты схемы
		TreeIterator<EObject> iterator = clone.eAllContents();
		// eAllContents reaches the whole containment tree of the clone, so LocalString objects and
		// expressions are found at any depth, not only among direct children.
		while (iterator.hasNext()) {
			EObject content = iterator.next();
			ContextTranslationKey key = replaceLocalizableStrings(content, bodyProcessor, defaultLanguageCode, file, languages, currentStorage);
			if (key != null) {
				affectedKeys.add(key);
			}
		}

		// Keys from NStr calls join those from LocalString objects; this must come after the loop
		// because the processor fills its set during it.
		affectedKeys.addAll(bodyProcessor.getAffectedKeys());

		/*
		 * Сохранить файлы редактируемого хранилища по затронутым ключам для каждого языка
		 */
		for (TranslateLanguage language : languages) {
			// saveFiles writes the storage entries of the affected keys for this language; each
			// returned file with its bytes becomes an extra export file, and a later language
			// replaces an earlier entry for the same file.
			Map<IFile, byte[]> hashes = currentStorage.saveFiles(affectedKeys, language, Hashing.sha256());
			if (!hashes.isEmpty()) {
				hashes.forEach((iFile, hash) -> exportedExtraFiles.put(iFile, hash));
			}
		}
	}

	@Override
	public Collection<EClass> targets() {
		// Limits the extension to schema objects; their nested content is reached through the walk
		// in beforeExport.
		return Lists.newArrayList(DcsPackage.Literals.DATA_COMPOSITION_SCHEMA);
	}

	/**
	 * Возвращает коды языков интерфейса проекта переводов.
	 * 
	 * @param project проект
	 * @return список кодов языков, пустой, если проект не переводится
	 */
	protected List<String> getLanguageCodes(IProject project) {

		ITranslatingProjectManager translatingProjectManager =
				ServiceAccess.get(ITranslatingProjectManager.class);
		ITranslatingProject translating = translatingProjectManager.getProject(project);

		// Stays empty when the project has no translating settings or translation is off.
		List<String> languageCodes = Lists.newArrayList();
		if (translating != null && translating.isTranslating()) {
			translating.getInterfaceLanguages()
					.forEach(l -> languageCodes.add(l.getLanguageCode()));
		}

		return languageCodes;
	}

	/**
	 * Обрабатывает значения свойств подчиненных локализуемых строк в схеме СКД.
	 * 
	 * @param object объект из коллекции BM-объектов, который необходимо обработать
	 * @param processor функция обработки значений, содержащих функции локализации формата НСтр
	 * @param defaultLanguageCode код языка по умолчанию
	 * @param currentFile текущий файл, для которого производится обновление хранилища переводов
	 * @param languages список языков, по которым производится обновление хранилища переводов
	 * @param currentStorage текущее хранилище переводов, в которое записываются переводы
	 * @return ключ перевода для {@link LocalString} или {@code null}
	 */
	private ContextTranslationKey replaceLocalizableStrings(EObject object, BiFunction<FeatureKey, String, String> processor,
			String defaultLanguageCode, IFile currentFile, Collection<TranslateLanguage> languages,
			ContextStorage currentStorage) {
		
		// A LocalString is handled only as a LocalString and yields a key; any other object runs
		// through every type check below and yields null.
		if (object instanceof LocalString) {
			return updateLocalString((LocalString)object, defaultLanguageCode, currentFile,
					languages, currentStorage);
		} else {
			// The checks are independent ifs, so an object that is an instance of several listed
			// types is processed once for each matching map.
			if (object instanceof DataCompositionDataSetFieldRole) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_DATA_SET_FIELD_ROLE, processor);
			}
	
			if (object instanceof DataCompositionSchemaCalculatedField) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_CALCULATED_FIELD, processor);
			}
	
			if (object instanceof DataCompositionExpressionAreaParameter) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_EXPRESSION_AREA_PARAMETER, processor);
			}
	
			if (object instanceof DataCompositionOrderExpression) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_ORDER_EXPRESSION, processor);
			}
	
			if (object instanceof DataCompositionSchemaDataSetField) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_SCHEMA_DATA_SET_FIELD, processor);
			}
	
			if (object instanceof DataCompositionSchemaTotalField) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_SCHEMA_TOTAL_FIELD, processor);
			}
	
			if (object instanceof DataCompositionSchemaDataSetLink) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_SCHEMA_DATA_SET_LINK, processor);
			}
	
			if (object instanceof DataCompositionSchemaParameter) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_SCHEMA_PARAMETER, processor);
			}
	
			if (object instanceof DataCompositionUserFieldExpression) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_USER_FIELD_EXPRESSION, processor);
			}
	
			if (object instanceof DataCompositionDetailsAreaParameterFieldExpression) {
				setLocalizableStrings(object, FIELD_FEATURE_SETTINGS_MAP_DETAILS_AREA_PARAMETER_FIELD_EXPRESSION, processor);
			}
			
			// Keys of NStr calls are not returned here, because the processor collects them
			// itself.
			return null;
		}
	}

	/**
	 * Обрабатывает вызовы НСтр в строковых свойствах объекта из заданного набора и записывает результат обратно.
	 */
	private void setLocalizableStrings(EObject object, Map<QName, EFeatureSettings> fieldFeatureMap, BiFunction<FeatureKey, String, String> processor) {
		for (Entry<QName, EFeatureSettings> entry : fieldFeatureMap.entrySet()) {
			EFeatureSettings featureSettings = entry.getValue();
			// The property is treated as a string; a null value reaches canContainNStr, which
			// returns false for it.
			String value = (String)object.eGet(featureSettings.getEFeature());

			// The quick word check skips properties that cannot contain NStr, so no key is
			// computed and nothing is written back for them.
			if (featureSettings != null && DcsNStrUtil.canContainNStr(value)) {
				FeatureKey fieldFeatureKey = featureKeyComputer.computeFqn(object, featureSettings);
				// Each NStr call in the value is replaced with the processor's output, while text
				// outside the calls is copied unchanged.
				String valueToWrite = DcsNStrUtil.processExpressionWithNStr(fieldFeatureKey, value, processor);
				// Written back even when no call matched the pattern; in that case the value
				// equals the one read.
				object.eSet(featureSettings.getEFeature(), valueToWrite);
			}
		}
	}

	/**
	 * Обновляет хранилище переводов для указанного объекта, который является экземпляром объекта
	 * {@link LocalString}.
	 * 
	 * @param value объект {@link LocalString} для обновления хранилища переводов
	 * @param defaultLanguageCode код языка по умолчанию
	 * @param currentFile текущий файл, для которого производится обновление хранилища переводов
	 * @param languages список языков, по которым производится обновление хранилища переводов
	 * @param currentStorage текущее хранилище переводов, в которое записываются переводы
	 * @return ключ перевода или {@code null}, если нет строки на языке по умолчанию
	 */
	private ContextTranslationKey updateLocalString(LocalString value, String defaultLanguageCode, IFile currentFile,
			Collection<TranslateLanguage> languages, ContextStorage currentStorage) {

		// The content map is changed in place below: each interface language entry is removed once
		// it has been handled, so the exported LocalString keeps only entries in other language
		// codes.
		EMap<String, String> localStringsMap = value.getContent();

		FeatureKey featureKey = featureKeyProvider.getFeatureKey(value, DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT);

		// The default language text is the source string of the key; without it nothing is stored
		// or removed and the content stays as it is.
		String sourceString = localStringsMap.get(defaultLanguageCode);
		if (sourceString == null) {
			return null;
		}

		// With content {ru: Итого, en: Total}, default ru and interface languages [en], the key
		// uses the source Итого, the storage receives Total for en, and the content is left
		// holding only ru.
		ContextTranslationKey contextKey = new ContextTranslationKeyImpl(currentFile, featureKey,
				DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT, sourceString);

		// A language missing from the content has its stored translation removed, so for every
		// interface language the storage follows what the schema holds.
		for (TranslateLanguage language : languages) {
			if (localStringsMap.containsKey(language.getLanguageCode())) {
				currentStorage.setTranslation(contextKey, language, localStringsMap.get(language.getLanguageCode()), false);
			} else {
				currentStorage.removeTranslation(contextKey, language, false);
			}
			// Runs for every interface language, whether or not the content had an entry for it.
			localStringsMap.removeKey(language.getLanguageCode());
		}
		
		return contextKey;
	}

	/**
	 * NStr body handler given to DcsNStrUtil.processExpressionWithNStr: it receives the unescaped
	 * body of one call, moves its interface language entries into the storage and returns the
	 * remaining entries as a new body.
	 */
	private class NstrBodyProcessor implements BiFunction<FeatureKey, String, String> {

		private final IFile currentFile;
		private final URI currentFileURI;
		private final Collection<TranslateLanguage> languages;
		private final String defaultLanguageCode;
		private final ContextStorage currentStorage;
		/**
		 * Keys of all calls handled during the export of one file; beforeExport reads them through
		 * getAffectedKeys.
		 */
		private final Collection<ContextTranslationKey> affectedKeys;

		public NstrBodyProcessor(IFile currentFile, URI currentFileURI, Collection<TranslateLanguage> languages,
				String defaultLanguageCode, ContextStorage currentStorage) {
			this.currentFile = currentFile;
			this.currentFileURI = currentFileURI;
			this.languages = languages;
			this.defaultLanguageCode = defaultLanguageCode;
			this.currentStorage = currentStorage;
			this.affectedKeys = new HashSet<>();
		}

		@Override
		public String apply(FeatureKey fieldFeatureKey, String text) {
			// The body is parsed into language code and text pairs; on a parse error the text is
			// returned unchanged and nothing is stored or recorded.
			V8ParametersStringParser parser = new V8ParametersStringParser(text);
			if (parser.getStatus().isOK()) {
				Map<String, String> parameters = parser.getParameters();

				// May be null when the call has no entry in the default language; it is then
				// passed on as is into every key built below.
				String sourceString = parameters.get(defaultLanguageCode);

				for (TranslateLanguage language : languages) {
					String languageCode = language.getLanguageCode();
					// Built from the same arguments on each pass, so every language of one call is
					// stored under a key for the same field and source text.
					ContextTranslationKey contextKey =
							DcsNStrUtil.buildNStrContextTranslationKey(currentFile, currentFileURI, fieldFeatureKey, sourceString);
					if (parameters.containsKey(languageCode)) {
						currentStorage.setTranslation(contextKey, language, parameters.get(languageCode), false);
						// Dropping stored languages means the rebuilt body keeps only entries
						// whose codes are not interface languages.
						parameters.remove(languageCode);
					} else {
						currentStorage.removeTranslation(contextKey, language, false);
					}
					this.affectedKeys.add(contextKey);
				}
				// For the body ru = 'Привет'; en = 'Hello' with default ru and interface languages
				// [en], Hello is stored for en under the key of Привет, and the call is rewritten
				// to ru = 'Привет', with single quotes doubled by formatNStr.
				return DcsNStrUtil.formatNStr(parameters);
			}
			return text;
		}

		/**
		 * Returns the live set rather than a copy, so it reflects every call processed up to the
		 * moment it is read.
		 */
		public Collection<ContextTranslationKey> getAffectedKeys() {
			return this.affectedKeys;
		}
	}
}
