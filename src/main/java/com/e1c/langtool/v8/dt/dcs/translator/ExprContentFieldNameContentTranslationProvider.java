/*
 * Supplies original and translated names for Name nodes in composition expressions. The
 * translation is tried in order: first the field translation computed by
 * ExprContentFieldTranslationProvider, then a stored context translation keyed by the outermost
 * model's resource file, the feature key and the name, and finally the name itself. When the
 * project does not change its default language, the name is returned untranslated.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProviderDelegate;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class ExprContentFieldNameContentTranslationProvider
	implements INamedEObjectNameProviderDelegate {

	@Inject
	private IResourceLookup resourceLookup;

	@Inject
	private ITranslationFeatureKeyProvider featureKeyProvider;

	@Inject
	private ExprContentFieldTranslationProvider exprContentFieldTranslationProvider;

	@Inject
	private IDependentModelProvider dependentModelProvider;

	/**
	 * Returns the pair of original and translated name, or null for non-Name objects and Names
	 * without content.
	 */
	@Override
	public Pair<String, String> getTranslatedName(EObject object, IProjectTranslationProvider translationProvider) {

		if (object instanceof Name) {
			String name = getName(object);
			if (name == null)
				return null;
			// The provider is evaluated immediately below, so it only groups the fallback chain
			// with its early returns.
			Provider<String> provider = () -> {

				if (!translationProvider.getProject().isChangeDefaultLanguage())
					return name;

				// Translation always targets the project's default language, not a language chosen
				// by the caller.
				TranslateLanguage language = translationProvider.getProject().getDefaultLanguage();

				String translation = this.exprContentFieldTranslationProvider.computeTranslatedString(object,
						DcsExprFeatureSettings.Literals.NAME__CONTENT, translationProvider, language);
				if (StringUtils.isNotEmpty(translation))
					return translation;

				IFile file = getResourceFile(object);
				FeatureKey featureKey = this.featureKeyProvider.getFeatureKey(object,
						DcsExprFeatureSettings.Literals.NAME__CONTENT);
				ContextTranslationKey contextKey = new ContextTranslationKeyImpl(file, featureKey,
						DcsExprFeatureSettings.Literals.NAME__CONTENT, name);
				// An absent stored translation falls back to the original name.
				Optional<String> newName = translationProvider.getOptionalTranslation(object, contextKey, language);
				return newName.orElse(name);
			};
			return new Pair<>(name, provider.get());
		}
		return null;
	}

	@Override
	public String getName(EObject object) {
		if (object instanceof Name) {
			Name name = (Name) object;
			return name.getContent();
		}
		return null;
	}

	@Override
	public Collection<EClass> getSupportEClass() {
		return List.of(ExpressionsPackage.Literals.NAME);
	}

	/**
	 * Climbs from a dependent model to the object that owns it. Each step takes the first root of
	 * the current resource and asks dependentModelProvider for its parent, stopping when no parent
	 * is returned. The file of the last object reached is returned.
	 */
	private IFile getResourceFile(EObject object) {

		EObject root = object;
		// The climb also stops when the object has no resource or its resource has no contents.
		while (root != null && root.eResource() != null && !root.eResource().getContents().isEmpty()) {
			root = root.eResource().getContents().get(0);
			EObject parent = this.dependentModelProvider.getParent(root);

			if (parent == null) {
				break;
			}
			root = parent;
		}
		return this.resourceLookup.getPlatformResource(root);
	}

}
