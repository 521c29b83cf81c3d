// Stand-in for the host check framework's base of a check: its configuration builders, the issue acceptor, and the
// per-object check hook that CheckRunner calls.
package com.e1c.g5.v8.dt.check.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com.e1c.g5.v8.dt.check.CheckComplexity;
import com.e1c.g5.v8.dt.check.ICheckParameters;
import com.e1c.g5.v8.dt.check.settings.IssueSeverity;
import com.e1c.g5.v8.dt.check.settings.IssueType;

/**
 * A check: configured once through {@link #configureCheck(CheckConfigurer)}, then called by {@link CheckRunner} for
 * each object of a registered containment class under a registered top object.
 */
public abstract class BasicCheck
{
    /**
     * @return the unique id of the check
     */
    public abstract String getCheckId();

    /**
     * Declares the check's texts, its top objects, the classes and features it checks, and its parameters.
     */
    protected abstract void configureCheck(CheckConfigurer builder);

    /**
     * Checks one object and reports its issues to the acceptor.
     */
    protected abstract void check(Object object, ResultAcceptor resultAcceptor, ICheckParameters parameters,
        IProgressMonitor monitor);

    /**
     * Receives the issues of the object being checked.
     */
    public interface ResultAcceptor
    {
        /**
         * Reports an issue on the object being checked.
         */
        void addIssue(String message, EStructuralFeature feature);

        /**
         * Reports an issue on the given object (e.g. the container of the object being checked).
         */
        void addIssue(EObject object, String message, EStructuralFeature feature);
    }

    /** One declared parameter of a check. */
    public record Parameter(String name, Class<?> type, String defaultValue, String title)
    {
    }

    /**
     * The configuration of one check, filled by {@link BasicCheck#configureCheck(CheckConfigurer)}.
     */
    public static class CheckConfigurer
    {
        private final String checkId;
        private String title;
        private String description;
        private CheckComplexity complexity = CheckComplexity.NORMAL;
        private IssueSeverity severity = IssueSeverity.MAJOR;
        private IssueType issueType = IssueType.WARNING;
        private boolean enabledByDefault = true;
        private final List<ICheckExtension> extensions = new ArrayList<>();
        private final List<TopObjectConfigurationBuilder> topObjects = new ArrayList<>();
        private final Map<String, Parameter> parameters = new LinkedHashMap<>();

        public CheckConfigurer(String checkId)
        {
            this.checkId = checkId;
        }

        public CheckConfigurer title(String title)
        {
            this.title = title;
            return this;
        }

        public CheckConfigurer description(String description)
        {
            this.description = description;
            return this;
        }

        public CheckConfigurer complexity(CheckComplexity complexity)
        {
            this.complexity = complexity;
            return this;
        }

        public CheckConfigurer severity(IssueSeverity severity)
        {
            this.severity = severity;
            return this;
        }

        public CheckConfigurer issueType(IssueType issueType)
        {
            this.issueType = issueType;
            return this;
        }

        /**
         * Adds an extension; it adjusts this configuration once the check has configured itself.
         */
        public CheckConfigurer extension(ICheckExtension extension)
        {
            extensions.add(extension);
            return this;
        }

        /**
         * Registers a class of top objects (the root of a checked file); each call adds a registration.
         */
        public TopObjectConfigurationBuilder topObject(EClass eClass)
        {
            TopObjectConfigurationBuilder builder = new TopObjectConfigurationBuilder(this, eClass);
            topObjects.add(builder);
            return builder;
        }

        /**
         * Sets whether the check runs without being enabled explicitly.
         */
        public void setEnabledByDefault(boolean enabledByDefault)
        {
            this.enabledByDefault = enabledByDefault;
        }

        public String getCheckId()
        {
            return checkId;
        }

        public String getTitle()
        {
            return title;
        }

        public String getDescription()
        {
            return description;
        }

        public CheckComplexity getComplexity()
        {
            return complexity;
        }

        public IssueSeverity getSeverity()
        {
            return severity;
        }

        public IssueType getIssueType()
        {
            return issueType;
        }

        public boolean isEnabledByDefault()
        {
            return enabledByDefault;
        }

        public List<TopObjectConfigurationBuilder> getTopObjects()
        {
            return Collections.unmodifiableList(topObjects);
        }

        /**
         * @return the declared parameters of the check by name, in declaration order
         */
        public Map<String, Parameter> getParameters()
        {
            return Collections.unmodifiableMap(parameters);
        }

        void applyExtensions()
        {
            for (ICheckExtension extension : extensions)
                extension.configure(this);
        }
    }

    /**
     * The registration of one top object class: the contained classes checked under it.
     */
    public static class TopObjectConfigurationBuilder
    {
        private final CheckConfigurer configurer;
        private final EClass eClass;
        private final List<ContainmentConfigurationBuilder> containments = new ArrayList<>();

        TopObjectConfigurationBuilder(CheckConfigurer configurer, EClass eClass)
        {
            this.configurer = configurer;
            this.eClass = eClass;
        }

        /**
         * Registers a class of objects under the top object; each of them is passed to the check.
         */
        public ContainmentConfigurationBuilder containment(EClass containedClass)
        {
            ContainmentConfigurationBuilder builder = new ContainmentConfigurationBuilder(configurer, containedClass);
            containments.add(builder);
            return builder;
        }

        public EClass getEClass()
        {
            return eClass;
        }

        public List<ContainmentConfigurationBuilder> getContainments()
        {
            return Collections.unmodifiableList(containments);
        }
    }

    /**
     * The registration of one contained class: the features the check looks at, and the check's parameters.
     */
    public static class ContainmentConfigurationBuilder
    {
        private final CheckConfigurer configurer;
        private final EClass eClass;
        private final Set<EStructuralFeature> features = new LinkedHashSet<>();

        ContainmentConfigurationBuilder(CheckConfigurer configurer, EClass eClass)
        {
            this.configurer = configurer;
            this.eClass = eClass;
        }

        /**
         * Declares the features whose values the check looks at.
         */
        public ContainmentConfigurationBuilder features(EStructuralFeature... checkedFeatures)
        {
            features.addAll(Arrays.asList(checkedFeatures));
            return this;
        }

        /**
         * Declares a parameter of the check, with its default value.
         */
        public ContainmentConfigurationBuilder parameter(String name, Class<?> type, String defaultValue,
            String title)
        {
            configurer.parameters.put(name, new Parameter(name, type, defaultValue, title));
            return this;
        }

        public EClass getEClass()
        {
            return eClass;
        }

        public Set<EStructuralFeature> getFeatures()
        {
            return Collections.unmodifiableSet(features);
        }
    }
}
