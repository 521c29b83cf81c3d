/*
 * Translates the value feature of design-time values when that value names a predefined item the
 * query-language predefined value provider can resolve. The translated text is the symbolic name
 * generated for the resolved model object. isComputedString and computeTranslatedString perform
 * the same resolution, so a value counts as computed exactly when a model object is found for it.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.core.DcsPackage;
import com._1c.g5.v8.dt.dcs.model.core.DesignTimeValue;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.ql.QlPredefinedValueProvider;
import com.e1c.langtool.v8.dt.sync.ITranslatedSymbolicNameService;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.resource.IResourceServiceProvider;

public class DesignTimeValueTranslationProvider implements IComputedStringFeatureTranslationProvider {
	private final ITranslatedSymbolicNameService translatedSymbolicNameService;
	private final QlPredefinedValueProvider qlPredefinedValueProvider;
	
	@Inject
	public DesignTimeValueTranslationProvider(ITranslatedSymbolicNameService translatedSymbolicNameService) {
		this.translatedSymbolicNameService = translatedSymbolicNameService;
		// The provider comes from the Xtext service provider registered for ".ql" URIs. That
		// registration must exist before construction, otherwise rsp is null and this line throws
		// a NullPointerException.
		var rsp = IResourceServiceProvider.Registry.INSTANCE.getResourceServiceProvider(URI.createURI("*.ql"));
		this.qlPredefinedValueProvider = rsp.get(QlPredefinedValueProvider.class);
	}
	
	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		// The pattern variable binds the cast DesignTimeValue used to read the raw value.
		if (DcsFeatureSettings.Literals.DESIGN_TIME_VALUE__VALUE.equals(stringFeature)
				&& object instanceof DesignTimeValue value) {
			EObject model = qlPredefinedValueProvider.computePredefinedValue(object, value.getValue());
			if (model != null) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean isSupported(EObject object) {
		return object instanceof DesignTimeValue;
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		if (DcsFeatureSettings.Literals.DESIGN_TIME_VALUE__VALUE.equals(stringFeature)
				&& object instanceof DesignTimeValue value) {
			EObject model = qlPredefinedValueProvider.computePredefinedValue(object, value.getValue());
			if (model != null) {
				// The name is generated against the core package's DESIGN_TIME_VALUE_VALUE__VALUE
				// feature, not the settings literal checked above.
				return translatedSymbolicNameService.generateSymbolicName(
						model, object, DcsPackage.Literals.DESIGN_TIME_VALUE_VALUE__VALUE,
						translationProvider);
			}
		}
		
		return null;
	}

}
