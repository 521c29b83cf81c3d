/*
 * Produces translated text for expression-valued string features of composition objects. It loads
 * the expression model parsed from the feature value, runs a text processor bound to the project
 * translation provider over it, and returns the processed text. If the value, resource file or
 * model is missing, or processing fails, the result is null, and any model that was loaded is
 * unloaded.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.expressions.translator.DcsExprTextProcessor;
import com.e1c.langtool.v8.dt.dcs.settings.impl.ExpressionsField;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.util.CancelIndicator;

public class DcsExprFeatureTranslationProvider implements IComputedStringFeatureTranslationProvider {
	@Inject
	private IResourceLookup resourceLookup;
	
	@Inject
	private IDependentModelProvider dependentModelProvider;

	/**
	 * Both conditions must hold: the object carries an expression feature, and the requested
	 * feature is an expression.
	 */
	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		if (ExpressionsField.hasExpressionFeature(object)
				&& ExpressionsField.isExpression(stringFeature)) {
			return true;
		}

		return false;
	}
	
	@Override
	public boolean isSupported(EObject object) {		
		return ExpressionsField.hasExpressionFeature(object);
	}	

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		// Only the feature is checked here; the object's kind is not rechecked.
		if (!ExpressionsField.isExpression(stringFeature)) {
			return null;
		}

		Object value = object.eGet(stringFeature.getEFeature());
		
		// Values that are not strings, or are empty strings, fall through to null.
		if (value instanceof String
				&& StringUtils.isNotEmpty((String)value)) {
			
			IFile file = this.resourceLookup.getPlatformResource(object);
			if (file == null) {
				return null;
			}
			
			// The dependent model path keeps the resource's project-relative path but changes the
			// extension; for example, "src/A/Template.dcs" becomes "src/A/Template.dcsexpr".
			IPath basePath = file.getProjectRelativePath()
					.removeFileExtension().addFileExtension("dcsexpr");
			
			Expressions expr = (Expressions)this.dependentModelProvider.getDependentModel(object,
					stringFeature.getEFeature(), basePath, CancelIndicator.NullImpl);
			if (expr == null) {
				return null;
			}
			
			DcsExprTextProcessor processor = DcsExprTextProcessor.create(translationProvider, expr);
			// Processing errors are logged and give null. The finally block unloads the model on
			// both paths, after getText has produced the return value.
			try {
				processor.process(new NullProgressMonitor());
				return processor.getText();
			} catch (Exception e) {
				DcsPlugin.logError(e);
			} finally {
				dependentModelProvider.unload(expr);
			}
		}

		return null;
	}

}
