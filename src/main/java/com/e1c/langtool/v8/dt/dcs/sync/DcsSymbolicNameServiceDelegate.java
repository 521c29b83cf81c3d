/*
 * Produces symbolic names, spelled for the translated project, for DCS references that point to
 * metadata objects. Only context-specific names for the design-time value feature are produced,
 * and every other entry point returns null. The target type picks the builder: an empty ref, a
 * predefined item or an enum value. Each is named as the FQN of its containing metadata object
 * plus one more segment.
 */
package com.e1c.langtool.v8.dt.dcs.sync;

import com._1c.g5.v8.dt.dcs.model.core.DcsPackage;
import com._1c.g5.v8.dt.metadata.mdclass.EnumValue;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.PredefinedItem;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com._1c.g5.v8.dt.metadata.mdtype.EmptyRef;
import com.e1c.langtool.v8.dt.md.MdTranslateUtil;
import com.e1c.langtool.v8.dt.md.settings.MdFeatureSettings;
import com.e1c.langtool.v8.dt.sync.ITranslatedSymbolicNameServiceDelegate;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.naming.QualifiedName;

/**
 * Предоставляет сервис создания текстовых полных имен (символические имена, FQN) для объектов модели DCS, на других языках.
 * 
 */
public class DcsSymbolicNameServiceDelegate
	implements ITranslatedSymbolicNameServiceDelegate
{

	@Override
	public String generateCommonSymbolicName(EObject targetObject, IProjectTranslationProvider translationProvider)
	{
		return null; // no implementation for text references
	}

	@Override
	public String generateContextSpecificSymbolicName(EObject targetObject, EObject contextObject,
			EReference contextFeature, IProjectTranslationProvider translationProvider)
	{
		// References held in any other feature get null.
		if (contextFeature == DcsPackage.Literals.DESIGN_TIME_VALUE_VALUE__VALUE)
		{
			return generateDesignTimeValueSymbolicName(targetObject, translationProvider);
		}

		return null;
	}

	@Override
	public String convertUriToCommonSymbolicName(URI targetUri)
	{
		return null; // no implementation for text references
	}

	@Override
	public String convertUriToContextSpecificSymbolicName(URI targetUri, EObject contextObject, EReference contextFeature)
	{
		return null;
	}

	/**
	 * Types are checked in this order, and any other target yields null.
	 */
	private String generateDesignTimeValueSymbolicName(EObject targetObject, IProjectTranslationProvider translationProvider)
	{
		if (targetObject instanceof EmptyRef)
		{
			return generateEmptyRefDesignTimeValueSymbolicName((EmptyRef)targetObject, translationProvider);
		}
		else if (targetObject instanceof PredefinedItem)
		{
			return generatePredefinedDesignTimeValueSymbolicName((PredefinedItem)targetObject, translationProvider);
		}
		else if (targetObject instanceof EnumValue)
		{
			return generateEnumValueDesignTimeValueSymbolicName((EnumValue)targetObject, translationProvider);
		}
		return null;
	}

	/**
	 * The owner is the nearest containing MdObject, and a missing owner or FQN gives null. The
	 * name is the item's translation into the project's default language, or its source name when
	 * there is none. For example, owner "Catalog.Goods" and the translated name "Services" give
	 * "Catalog.Goods.Services".
	 */
	private String generatePredefinedDesignTimeValueSymbolicName(PredefinedItem predefinedItem,
			IProjectTranslationProvider translationProvider)
	{
		// FQN цели ссылки рассчитывается через предопределенный элемент
		MdObject mdObject = EcoreUtil2.getContainerOfType(predefinedItem, MdObject.class);
		if (mdObject == null)
		{
			return null;
		}
		QualifiedName mdObjectFqn =
				MdTranslateUtil.getFullyQualifiedName(mdObject, translationProvider);
		if (mdObjectFqn == null)
		{
			return null;
		}
		
		Optional<String> trans = Optional.ofNullable(translationProvider.getTranslation(predefinedItem, 
				MdFeatureSettings.Literals.PREDEFINED_ITEM__NAME, 
				translationProvider.getProject().getDefaultLanguage()));
		// Подставляем перевод имени, чтобы ссылка стала кросс-языковой
		return mdObjectFqn.append(trans.orElse(predefinedItem.getName())).toString();
	}

	/**
	 * Same scheme as for predefined items, but the owner is the nearest Enum, and the translation
	 * is looked up under the metadata object name feature.
	 */
	private String generateEnumValueDesignTimeValueSymbolicName(EnumValue enumValue,
			IProjectTranslationProvider translationProvider)
	{
		// FQN цели ссылки рассчитывается через значение перечисления
		com._1c.g5.v8.dt.metadata.mdclass.Enum mdObject =
				EcoreUtil2.getContainerOfType(enumValue, com._1c.g5.v8.dt.metadata.mdclass.Enum.class);
		if (mdObject == null)
		{
			return null;
		}
		QualifiedName mdObjectFqn =
				MdTranslateUtil.getFullyQualifiedName(mdObject, translationProvider);
		if (mdObjectFqn == null)
		{
			return null;
		}
		
		Optional<String> trans = Optional.ofNullable(translationProvider.getTranslation(enumValue, 
				MdFeatureSettings.Literals.MD_OBJECT__NAME, 
				translationProvider.getProject().getDefaultLanguage()));
		// Подставляем перевод имени, чтобы ссылка стала кросс-языковой
		return mdObjectFqn.append(trans.orElse(enumValue.getName())).toString();
	}

	/**
	 * The owner and FQN are found as for predefined items, with null when either is missing. Only
	 * the last segment differs.
	 */
	private String generateEmptyRefDesignTimeValueSymbolicName(EmptyRef emptyRef,
			IProjectTranslationProvider translationProvider)
	{
		// FQN цели ссылки рассчитывается через пустую ссылку
		MdObject mdObject = EcoreUtil2.getContainerOfType(emptyRef, MdObject.class);
		if (mdObject == null)
		{
			return null;
		}
		QualifiedName mdObjectFqn =
				MdTranslateUtil.getFullyQualifiedName(mdObject, translationProvider);
		if (mdObjectFqn == null)
		{
			return null;
		}
		// Нет переводимого объекта, поэтому имя пустой ссылки выбирается по варианту встроенного языка
		boolean isRu = translationProvider.getProject().getScriptVariant()
				.equals(ScriptVariant.RUSSIAN);
		if(isRu) {
			return mdObjectFqn.append("ПустаяСсылка").toString();
		} else {
			return mdObjectFqn.append("EmptyRef").toString();
		}
	}
}
