/*
 * Reports presentations in data composition schemas that lack translations into the project's
 * interface languages. A presentation with a plain value and no localized value is reported
 * directly when its project is translating and has interface languages. A presentation with a
 * localized value is passed to checkTranslation from AbstractTranslationValidator. The overridden
 * addNoTranslationMessage and getMessageFeature place each issue raised here on the presentation's
 * local value feature.
 */
package com.e1c.langtool.v8.dt.dcs.check;

import com._1c.g5.v8.dt.dcs.model.core.Presentation;
import com.e1c.g5.v8.dt.check.CheckComplexity;
import com.e1c.g5.v8.dt.check.ICheckParameters;
import com.e1c.g5.v8.dt.check.settings.IssueSeverity;
import com.e1c.g5.v8.dt.check.settings.IssueType;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.v8.dt.check.AbstractTranslationValidator;
import com.e1c.langtool.v8.dt.check.DefaultDisbledCheckExtension;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class PresentationTranslationCheck
    extends AbstractTranslationValidator
{
    private static final String CHECK_ID = "dcs-presentation-translation";//$NON-NLS-1$

    @Override
    public String getCheckId()
    {
        return CHECK_ID;
    }

    @Override
    protected void configureCheck(CheckConfigurer builder)
    {
        // The base configuration runs first; this check then adds its texts and registers
        // Presentation objects in schemas on changes to their value, local value or local string
        // content.
        super.configureCheck(builder);
        builder.title(Messages.PresentationTranslationCheck_title)
            .description(Messages.PresentationTranslationCheck_description)
            .complexity(CheckComplexity.NORMAL)
            .severity(IssueSeverity.MAJOR)
            .issueType(IssueType.WARNING)
            .extension(new DefaultDisbledCheckExtension())
            .topObject(com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.Literals.DATA_COMPOSITION_SCHEMA)
            .containment(com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.PRESENTATION)
            .features(com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.PRESENTATION__VALUE,
                com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.PRESENTATION__LOCAL_VALUE,
                com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.LOCAL_STRING__CONTENT);
    }

    @Override
    protected void check(Object object,
        ResultAcceptor resultAcceptor,
        ICheckParameters parameters,
        IProgressMonitor monitor)
    {
        if (monitor.isCanceled())
            return;

        Presentation presentation = (Presentation)object;
        // A non-empty plain value with no localized form means no translation exists at all.
        if (presentation.getLocalValue() == null && StringUtils.isNotEmpty(presentation.getValue()))
        {
            // resourceLookup, projectManager and featureKeyProvider are inherited; a presentation
            // without a project is skipped.
            IProject project = resourceLookup.getProject(presentation);
            if (project == null)
                return;

            ITranslatingProject translatingProject = projectManager.getProject(project);
            // Projects that are not translating, or that have no interface languages, produce no
            // issue.
            if (!translatingProject.isTranslating())
                return;

            List<TranslateLanguage> languages = translatingProject.getInterfaceLanguages();
            if (languages.isEmpty())
                return;

            Collection<String> languageNames = languages.stream()
                .map(TranslateLanguage::getName)
                .collect(Collectors.toList());
            // The key is built for local string content, the feature a translation would occupy.
            FeatureKey key = featureKeyProvider.getFeatureKey(presentation,
                DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT);
            addNoTranslationMessage(presentation,
                resultAcceptor,
                presentation.getValue(),
                key,
                DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT,
                languageNames);
        }
        else if (presentation.getLocalValue() != null)
        {
            // When a localized value is present, the base class checks its per-language content.
            checkTranslation(presentation.getLocalValue(), resultAcceptor, parameters, monitor);
        }
    }

    /**
     * Issues for a Presentation stay on it, while for any other object they go to its container.
     * The language list is always replaced with an empty one, so the names gathered in check are
     * not passed on.
     */
    @Override
    protected void addNoTranslationMessage(EObject object, ResultAcceptor resultAcceptor, String value,
        FeatureKey key,
        FeatureSettings featureSettings, Collection<String> languages)
    {
        if (object instanceof Presentation)
        {
            super.addNoTranslationMessage(object,
                resultAcceptor,
                value,
                key,
                featureSettings,
                Collections.emptyList());
        }
        else
        {
            super.addNoTranslationMessage(object.eContainer(),
                resultAcceptor,
                value,
                key,
                featureSettings,
                Collections.emptyList());
        }

    }

    /**
     * Every issue marks the local value feature, whatever settings are given.
     */
    @Override
    protected EStructuralFeature getMessageFeature(FeatureSettings featureSettings)
    {
        return com._1c.g5.v8.dt.dcs.model.core.DcsPackage.Literals.PRESENTATION__LOCAL_VALUE;
    }
}
