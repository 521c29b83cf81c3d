/*
 * Checks that data composition schema features configured for translation are translated, leaving
 * the comparison itself to AbstractTranslationValidator. configureCheck turns the injected DCS
 * feature settings into containment rules on the schema top object. check then hands each matching
 * object to checkTranslation.
 */
package com.e1c.langtool.v8.dt.dcs.check;

import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com.e1c.g5.v8.dt.check.CheckComplexity;
import com.e1c.g5.v8.dt.check.ICheckParameters;
import com.e1c.g5.v8.dt.check.settings.IssueSeverity;
import com.e1c.g5.v8.dt.check.settings.IssueType;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.check.AbstractTranslationValidator;
import com.e1c.langtool.v8.dt.check.DefaultDisbledCheckExtension;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.impl.DcsFeatureSettingsImpl;
import com.google.inject.Inject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DcsModelTranslationCheck
    extends AbstractTranslationValidator
{
    private static final String CHECK_ID = "dcs-model-translation";//$NON-NLS-1$

    /**
     * Set by Guice field injection; configureCheck reads its feature settings.
     */
    @Inject
    private DcsFeatureSettingsImpl dcsFeatureSettingsProvider;

    @Override
    public String getCheckId()
    {
        return CHECK_ID;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void configureCheck(CheckConfigurer builder)
    {
        super.configureCheck(builder);
        // Local string content is left out, as PresentationTranslationCheck covers it, and only
        // EFeatureSettings entries name an EMF feature to check.
        final Set<EStructuralFeature> features = dcsFeatureSettingsProvider.getFeatureSettings()
            .stream()
            .filter(s -> s != DcsFeatureSettings.Literals.LOCAL_STRING__CONTENT && s instanceof EFeatureSettings)
            .map(s -> ((EFeatureSettings)s).getEFeature())
            .collect(Collectors.toSet());
        // Grouping by containing class registers each class once with all its features; two title
        // features of one class give one containment entry listing both.
        final Map<EClass, List<EStructuralFeature>> eClasses = features.stream()
            .collect(Collectors.groupingBy(EStructuralFeature::getEContainingClass));

        final TopObjectConfigurationBuilder topBuilder = builder.title(Messages.DcsModelTranslationCheck_title)
            .description(Messages.DcsModelTranslationCheck_description)
            .complexity(CheckComplexity.NORMAL)
            .severity(IssueSeverity.MAJOR)
            .issueType(IssueType.WARNING)
            .extension(new DefaultDisbledCheckExtension())
            .topObject(DcsPackage.Literals.DATA_COMPOSITION_SCHEMA);
        for (Map.Entry<EClass, List<EStructuralFeature>> entry: eClasses.entrySet())
        {
            topBuilder.containment(entry.getKey())
                .features(entry.getValue().toArray(new EStructuralFeature[0]));
        }

    }

    @Override
    protected void check(Object object,
        ResultAcceptor resultAcceptor,
        ICheckParameters parameters,
        IProgressMonitor monitor)
    {
        if (monitor.isCanceled())
            return;
        // The cast relies on objects coming from the EMF containments registered above.
        EObject eObject = (EObject)object;
        checkTranslation(eObject, resultAcceptor, parameters, monitor);

    }

}
