// Stand-in for the host check framework's base of a check: its configuration builders, the issue acceptor, and the
// per-object check hook that CheckRunner calls.
package com.e1c.g5.v8.dt.check.components;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    /**
     * The configuration of one check, filled by {@link BasicCheck#configureCheck(CheckConfigurer)}. Its texts,
     * complexity, severity and issue type are accepted and not kept: the runner reports none of them.
     */
    public static class CheckConfigurer
    {
        private boolean enabledByDefault = true;
        private final List<ICheckExtension> extensions = new ArrayList<>();
        private final List<TopObjectConfigurationBuilder> topObjects = new ArrayList<>();
        private final Map<String, String> parameterDefaults = new LinkedHashMap<>();

        CheckConfigurer()
        {
        }

        public CheckConfigurer title(String title)
        {
            return this;
        }

        public CheckConfigurer description(String description)
        {
            return this;
        }

        public CheckConfigurer complexity(CheckComplexity complexity)
        {
            return this;
        }

        public CheckConfigurer severity(IssueSeverity severity)
        {
            return this;
        }

        public CheckConfigurer issueType(IssueType issueType)
        {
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

        boolean isEnabledByDefault()
        {
            return enabledByDefault;
        }

        List<TopObjectConfigurationBuilder> getTopObjects()
        {
            return topObjects;
        }

        /**
         * @return the default values of the declared parameters, by name
         */
        Map<String, String> getParameterDefaults()
        {
            return parameterDefaults;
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

        EClass getEClass()
        {
            return eClass;
        }

        List<ContainmentConfigurationBuilder> getContainments()
        {
            return containments;
        }
    }

    /**
     * The registration of one contained class, with the check's parameters. The checked features are accepted and
     * not kept: the runner passes every object of the class, whatever changed.
     */
    public static class ContainmentConfigurationBuilder
    {
        private final CheckConfigurer configurer;
        private final EClass eClass;

        ContainmentConfigurationBuilder(CheckConfigurer configurer, EClass eClass)
        {
            this.configurer = configurer;
            this.eClass = eClass;
        }

        public ContainmentConfigurationBuilder features(EStructuralFeature... checkedFeatures)
        {
            return this;
        }

        /**
         * Declares a parameter of the check, with its default value.
         */
        public ContainmentConfigurationBuilder parameter(String name, Class<?> type, String defaultValue,
            String title)
        {
            configurer.parameterDefaults.put(name, defaultValue);
            return this;
        }

        EClass getEClass()
        {
            return eClass;
        }
    }
}
