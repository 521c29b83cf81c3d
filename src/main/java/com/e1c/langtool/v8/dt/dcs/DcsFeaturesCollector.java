/*
 * Walks a DCS model tree through the DcsProcessor base and turns its translatable strings into
 * FeatureValue records, which it hands to a callback supplied by the caller. For every visited
 * object it first runs the generic feature collection. Presentations, data set queries and fields
 * that hold expressions then get extra handling. A presentation becomes one local-string value,
 * while queries and field expressions become translation sources that are fed through the
 * collecting service. The resource file, default language code and collecting context are computed
 * lazily from the root object and cached. Instances should come from create, so the injected
 * services are set before processing starts.
 */
package com.e1c.langtool.v8.dt.dcs;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.model.core.Presentation;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com._1c.g5.v8.dt.ql.dcs.resource.IDependentQuerySchemaProvider;
import com._1c.g5.v8.dt.ql.model.QuerySchema;
import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.TranslationUtils;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.collector.PersistableFeatureValue;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.v8.dt.collector.CollectingContext;
import com.e1c.langtool.v8.dt.collector.FeaturesCollectorUtil;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.impl.ExpressionsField;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.google.common.collect.Maps;
import com.google.inject.Inject;

import java.util.Map;
import java.util.function.BiConsumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;

/**
 * Collects features from dcs file contents.
 */
public class DcsFeaturesCollector extends DcsProcessor implements FeatureValueCollector
{

	@Inject
	private IFeatureSettingsService settingsService;
	@Inject
	private ITranslationFeatureKeyProvider featureKeyProvider;
	@Inject
	private IV8ProjectManager v8ProjectManager;
	@Inject
	private IComputedNameService computedNameService;
	@Inject
	private IFeatureValueCollectingService collectingService;
	@Inject
	private IResourceLookup resourceLookup;
	@Inject
	private IDependentModelProvider dependentModelProvider;
	@Inject
	private IDependentQuerySchemaProvider dependentQuerySchemaProvider;

	/**
	 * Flags that decide which kinds of strings are collected, whether child objects and empty
	 * values are included, and which languages are filled.
	 */
	private ICollectingParameters parameters;

	/**
	 * Lazily built caches, all derived from the root object and reused for every object this
	 * collector visits.
	 */
	private CollectingContext context;
	private BiConsumer<Object, FeatureValue> addAction;
	private String defaultLanguageCode;
	private IFile resourceFile;

	/**
	 * Creates the feature values collector.
	 */
	public static DcsFeaturesCollector create(EObject object, ICollectingParameters parameters,
		BiConsumer<Object, FeatureValue> addAction)
	{
		Assert.isNotNull(object, "Object cannot be null");

		DcsFeaturesCollector collector = new DcsFeaturesCollector(object, parameters, addAction);
		// The constructor leaves the @Inject fields null, so this injection must happen before any
		// processing.
		DcsPlugin.getDefault().getInjector().injectMembers(collector);
		return collector;
	}

	public DcsFeaturesCollector(EObject object, ICollectingParameters parameters,
		BiConsumer<Object, FeatureValue> addAction)
	{
		super(object);

		Assert.isLegal(parameters != null, "Parameters cannot be null."); //$NON-NLS-1$

		this.parameters = parameters;
		// Whether child objects are walked is fixed once, at construction time.
		setProcessChildObjects(parameters.isCollectChildObjects());
		this.addAction = addAction;
	}

	@Override
	protected <T extends EObject> void doProcess(T obj, Class<T> clazz)
	{
		if (obj == null)
			return;

		// Generic collection runs for every non-null object before the type-specific steps below,
		// and it builds the context on its first call.
		FeaturesCollectorUtil.collectFeatures(obj, getContext(), monitor);

		// The passed class is compared exactly, so only a call made with Presentation.class
		// reaches the presentation branch.
		if (clazz.equals(Presentation.class))
		{
			doProcessInternal((Presentation)obj);
		}
		else if (clazz.equals(DataCompositionSchemaDataSetQuery.class) && parameters.isCollectModelStrings())
		{
			// The query text is resolved as a dependent query schema, and its strings are
			// collected only when model strings are requested.
			QuerySchema query = dependentQuerySchemaProvider.getQuerySchema(obj,
				DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY, getCancelIndicator());
			TranslationSource source = TranslationUtils.getTranslationSource(query);
			if (source != null)
				collectingService.forEachCollected(source, parameters, monitor, addAction);
		}

		/*
		 * Process expressions
		 */
		EFeatureSettings[] features = ExpressionsField.getFeatures(clazz);
		// An empty array means the class has no expression fields.
		if (features.length > 0)
		{
			collectExpressionsFromFields(obj, features);
		}
	}

	private void doProcessInternal(Presentation obj)
	{
		if (!parameters.isCollectInterfaceStrings())
			return;

		// A value is produced only when there is no local content. For example, a value of "
		// Total " is trimmed to "Total" and stored under the default language code.
		if (obj.getLocalValue() == null || obj.getLocalValue().getContent() == null
			|| obj.getLocalValue().getContent().isEmpty())
		{

			FeatureKey featureKey = featureKeyProvider.getFeatureKey(obj,
				DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT);

			Map<String, String> nls = Maps.newHashMap();

			String value = obj.getValue();
			if (value != null)
				value = value.trim();

			// A value that is null or blank after trimming adds no entry, but it can still be
			// emitted below if empty values are collected.
			if (StringUtils.isNotEmpty(value))
			{
				nls.put(getDefaultLanguageCode(obj), value);
			}

			FeatureValue featureValue = new PersistableFeatureValue(getResourceFile(), featureKey,
				DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT, value, false);
			FeaturesCollectorUtil.fillLocalStrings(featureValue.getLocalStrings(), nls, parameters.getLanguages());

			// A value counts as present if the trimmed text is non-empty or if filling produced
			// any local strings.
			boolean hasValue = StringUtils.isNotEmpty(value) || !featureValue.getLocalStrings().isEmpty();

			if (!parameters.isCollectEmptyValue() && !hasValue)
				return;

			addAction.accept(obj, featureValue);
		}
	}

	private IFile getResourceFile()
	{
		// The file is always looked up from the root object, not from the object currently being
		// processed.
		if (resourceFile == null)
			resourceFile = resourceLookup.getPlatformResource(object);
		return resourceFile;
	}

	private <T extends EObject> void collectExpressionsFromFields(T obj, EFeatureSettings[] features)
	{
		/*
		 * Field expressions are loaded as dependent models located at the resource path with the dcsexpr extension
		 */
		IPath basePath = getResourceFile().getProjectRelativePath().removeFileExtension().addFileExtension("dcsexpr"); //$NON-NLS-1$
		for (EFeatureSettings featureSettings : features)
		{
			Object value = obj.eGet(featureSettings.getEFeature());
			// Only non-empty string values are loaded as expression models.
			if (value instanceof String && StringUtils.isNotEmpty((String)value))
			{
				Expressions expressions = dependentModelProvider.getDependentModel(obj, featureSettings.getEFeature(),
					basePath, getCancelIndicator());

				try
				{
					TranslationSource source = TranslationUtils.getTranslationSource(expressions);
					if (source != null)
					{
						collectingService.forEachCollected(source, parameters, monitor, addAction);
					}
				}
				finally
				{
					// Unloading in finally releases the dependent model even when collection
					// throws.
					dependentModelProvider.unload(expressions);
				}
			}
		}
	}

	private CollectingContext getContext()
	{
		if (context == null)
		{
			context = new CollectingContext(parameters, collectingService, settingsService, featureKeyProvider,
				computedNameService, getDefaultLanguageCode(object), addAction, getResourceFile());
		}
		return context;
	}

	private String getDefaultLanguageCode(EObject owner)
	{
		if (defaultLanguageCode == null)
		{
			// The first owner fixes the cached code. Because doProcess builds the context before
			// handling presentations, that owner is the root object.
			defaultLanguageCode = FeaturesCollectorUtil.getDefaultLanguageCode(owner, v8ProjectManager);
		}
		return defaultLanguageCode;
	}

}
