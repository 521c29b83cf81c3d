/*
 * Copies a DCS template's model into the translated project and rewrites the language-dependent
 * parts during the copy. It hooks the BmObjectCopier callbacks. After a containment is copied, a
 * plain Presentation becomes a LocalString filled with interface-language translations. After an
 * attribute is copied, total-field groups and parameter names are translated in place on the copy.
 * Collaborators arrive by field injection, so an instance is usable only after its members have
 * been injected.
 */
package com.e1c.langtool.v8.dt.dcs.sync;

import com._1c.g5.v8.bm.core.IBmNamespace;
import com._1c.g5.v8.bm.core.IBmPlatformTransaction;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionParameter;
import com._1c.g5.v8.dt.dcs.model.core.DcsFactory;
import com._1c.g5.v8.dt.dcs.model.core.LocalString;
import com._1c.g5.v8.dt.dcs.model.core.Presentation;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalField;
import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com._1c.g5.v8.dt.platform.version.IRuntimeVersionSupport;
import com._1c.g5.v8.dt.platform.version.Version;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.DcsParameterValueProvider;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.translator.TotalFielGroupsTranslationProvider;
import com.e1c.langtool.v8.dt.sync.BmObjectCopier;
import com.e1c.langtool.v8.dt.sync.naming.TranslatedTopObjectFqnGenerator;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Clones and modifies source model element of the object model
 *
 */
public class DcsObjectCopier
	extends BmObjectCopier
{

	@Inject
	private ITranslationFeatureKeyProvider featureKeyProvider;

	@Inject
	private TranslatedTopObjectFqnGenerator topObjectFqnGenerator;

	@Inject
	private TotalFielGroupsTranslationProvider totalFielGroupsTranslationProvider;

	@Inject
	private DcsParameterValueProvider dcsParameterValueProvider;

	@Inject
	private IRuntimeVersionSupport runtimeVersionSupport;

	private final EObject sourceRoot;

	/**
	 * Cached translated FQN; null until getTranslatedTopObjectFqn first computes it.
	 */
	private String translatedTopObjectFqn;

	/**
	 * Recorded in each presentation translation context key.
	 */
	private final IFile sourceFile;

	public DcsObjectCopier(IProject sourceProject, IBmPlatformTransaction sourceRootTransaction, IFile sourceFile,
			EObject sourceTopObject, IProjectTranslationProvider translationProvider,
			IBmNamespace translatedTopObjectNamespace, Version sourceIbVersion)
	{
		super(sourceProject, sourceRootTransaction, sourceTopObject, translationProvider,
				translatedTopObjectNamespace, sourceIbVersion);
		this.sourceFile = sourceFile;
		sourceRoot = sourceTopObject;
	}

	@Override
	protected void copyContainment(EReference eReference, EObject eObject, EObject copyEObject)
	{
		// The default copy runs first so the check below sees the copied state. Once a conversion
		// sets a local value, later calls for the same copy skip it, and a source that already had
		// a localized string is left as copied.
		super.copyContainment(eReference, eObject, copyEObject);

		// Turn a plain presentation into a localized string for the interface languages
		if (copyEObject instanceof Presentation && ((Presentation)copyEObject).getLocalValue() == null
				&& !translationProvider.getProject().getInterfaceLanguages().isEmpty())
		{
			modifyPresentationAfterCopy((Presentation)eObject, (Presentation)copyEObject);
		}
	}

	@Override
	protected void copyAttribute(EAttribute eAttribute, EObject eObject, EObject copyEObject)
	{
		super.copyAttribute(eAttribute, eObject, copyEObject);

		if (DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_TOTAL_FIELD__GROUPS == eAttribute
				&& eObject instanceof DataCompositionSchemaTotalField
				&& copyEObject instanceof DataCompositionSchemaTotalField)
		{
			updateTotalFieldGroups((DataCompositionSchemaTotalField)eObject,
					(DataCompositionSchemaTotalField)copyEObject);

		}

		// This literal is from the core DCS package, not the imported schema DcsPackage, hence the
		// full name.
		if (com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.DATA_COMPOSITION_PARAMETER__VALUE == eAttribute
				&& eObject instanceof DataCompositionParameter && copyEObject instanceof DataCompositionParameter)
		{
			updateParameterName((DataCompositionParameter)eObject, (DataCompositionParameter)copyEObject);
		}
	}

	@Override
	protected String getTranslatedTopObjectFqn()
	{
		if (translatedTopObjectFqn == null)
		{
			// Computed once from the source root and the translation provider, then reused.
			translatedTopObjectFqn = topObjectFqnGenerator.generateFqn(sourceRoot, translationProvider);
		}

		return translatedTopObjectFqn;
	}

	/**
	 * Example: value "Sales", default code "en" and interface languages en and de first give {en:
	 * Sales}. A German translation "Umsatz" is then added under de, while an English translation
	 * equal to "Sales" is skipped.
	 */
	@SuppressWarnings("nls")
	private void modifyPresentationAfterCopy(Presentation eObject, Presentation copyEObject)
	{
		LocalString local = DcsFactory.eINSTANCE.createLocalString();

		copyEObject.setLocalValue(local);

		String value = copyEObject.getValue();

		// Unsetting the plain value leaves the localized string as the only carrier of the text.
		copyEObject.eUnset(com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.PRESENTATION__VALUE);

		if (StringUtils.isNotEmpty(value))
		{
			String defaultLanguageCode =
				translationProvider.getProject().getSourceProject().getDefaultLanguage().getLanguageCode();

			local.getContent().put(defaultLanguageCode, value);
		}

		EMap<String, String> featureValue = local.getContent();

		// Entries whose code is not in getLanguageCodes() are dropped, so the default-language
		// value survives only if its code is one of those.
		Iterator<Map.Entry<String, String>> i = featureValue.iterator();
		while (i.hasNext())
		{
			Map.Entry<String, String> e = i.next();
			if (!getLanguageCodes().contains(e.getKey()))
			{
				i.remove();
			}
		}

		FeatureKey featureKey = featureKeyProvider.getFeatureKey(eObject, DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT);

		// The key uses the source object and its original plain value, not the edited copy.
		ContextTranslationKey contextKey = new ContextTranslationKeyImpl(sourceFile, featureKey, 
			DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT, eObject.getValue());
		
		for (TranslateLanguage language : translationProvider.getProject().getInterfaceLanguages())
		{
			String translation =
					translationProvider.getTranslation(eObject, contextKey, language);
			if (StringUtils.isNotEmpty(translation) && !translation.equals(featureValue.get(language.getLanguageCode())))
			{
				featureValue.put(language.getLanguageCode(), translation);
			}
		}
	}

	/**
	 * Groups are translated by position, so nothing changes when the source has none or when the
	 * lists differ in length. Nothing changes either when the project alters neither its default
	 * language nor its script variant. Empty source entries and empty results both keep the copied
	 * string.
	 */
	private void updateTotalFieldGroups(DataCompositionSchemaTotalField eObject,
			DataCompositionSchemaTotalField copyEObject)
	{
		List<String> sourceGroups = eObject.getGroups();
		List<String> copyGroups = copyEObject.getGroups();
		if (sourceGroups.isEmpty() || sourceGroups.size() != copyGroups.size())
		{
			return;
		}
		if (!translationProvider.getProject().isChangeDefaultLanguage()
				&& !translationProvider.getProject().isChangeScriptVariant())
		{
			return;
		}

		TranslateLanguage from = translationProvider.getProject().getDefaultLanguage();

		for (int i = 0; i < sourceGroups.size(); i++)
		{
			String str = sourceGroups.get(i);
			if (StringUtils.isNullOrEmpty(str))
			{
				continue;
			}

			String result = totalFielGroupsTranslationProvider.computeTranslatedString(eObject, str,
					translationProvider, from);
			if (!StringUtils.isNullOrEmpty(result))
			{
				copyGroups.set(i, result);
			}
		}

	}

	/**
	 * The type name passed along is the EClass name of the parameter's grandparent container, or
	 * null when there is none. A type-specific lookup comes first, then one without the type, and
	 * if both are empty the copied value stays.
	 */
	private void updateParameterName(DataCompositionParameter eObject, DataCompositionParameter copyEObject)
	{
		String value = eObject.getValue();
		EObject parent = eObject.eContainer();
		if (parent != null)
		{
			parent = parent.eContainer();
		}

		if (value == null)
		{
			return;

		}

		String typeName = parent == null ? null : parent.eClass().getName();

		// Falls back to Version.LATEST when the object has no runtime version.
		Version version = runtimeVersionSupport.getRuntimeVersionOrDefault(eObject, Version.LATEST);

		boolean isRussian =
				translationProvider.getProject().getScriptVariant() == ScriptVariant.RUSSIAN;

		String name = dcsParameterValueProvider.getParameterName(value, typeName, version, isRussian);
		if (StringUtils.isNotEmpty(name))
		{
			copyEObject.setValue(name);
		}
		else
		{
			name = dcsParameterValueProvider.getParameterName(value, version, isRussian);
			if (StringUtils.isNotEmpty(name))
			{
				copyEObject.setValue(name);
			}
		}
	}
}
