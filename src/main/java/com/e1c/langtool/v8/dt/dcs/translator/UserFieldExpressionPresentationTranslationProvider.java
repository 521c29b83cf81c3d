/*
 * Translates the detail and total presentation strings of a user field expression by delegating to
 * IComputedNameTranslationService with the matching expression feature. Each presentation is
 * therefore taken from the service's result for the detail or total expression. The service comes
 * through constructor injection and is kept for the provider's lifetime. Objects of other types
 * and other features are not handled.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFieldExpression;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedNameTranslationService;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import org.eclipse.emf.ecore.EObject;

public class UserFieldExpressionPresentationTranslationProvider implements IComputedStringFeatureTranslationProvider {

	private final IComputedNameTranslationService computedNameTranslationService;

	@Inject
	public UserFieldExpressionPresentationTranslationProvider(IComputedNameTranslationService computedNameTranslationService) {
		this.computedNameTranslationService = computedNameTranslationService;
	}

	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		// Both the object type and one of the two presentation features must match; equals is
		// called on the constant, so a null feature simply yields false.
		if (object instanceof DataCompositionUserFieldExpression
				&& (DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION_PRESENTATION
						.equals(stringFeature)
						|| DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION_PRESENTATION
								.equals(stringFeature))) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isSupported(EObject object) {
		return object instanceof DataCompositionUserFieldExpression;
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		// The detail presentation maps to the detail expression and the total presentation to the
		// total expression; the presentation's own stored text is not passed to the service.
		if (DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION_PRESENTATION
				.equals(stringFeature)) {
			return computedNameTranslationService.computeTranslatedString(object,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__DETAIL_EXPRESSION,
					translationProvider,
					language);
		} else if (DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION_PRESENTATION
				.equals(stringFeature)) {
			return computedNameTranslationService.computeTranslatedString(object,
					DcsFeatureSettings.Literals.DATA_COMPOSITION_USER_FIELD_EXPRESSION__TOTAL_EXPRESSION,
					translationProvider, language);
		}
		// Any other feature gives null.
		return null;
	}

}
