// Stand-in for the host check framework's runner: configures each contributed check once, then runs the enabled ones
// on a top object and collects their issues.
package com.e1c.g5.v8.dt.check.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com.e1c.g5.v8.dt.check.ICheckParameters;

/**
 * Runs checks the way the host's check runner does: a check is configured once; it runs on a top object when one of
 * its top object registrations accepts the object's class, and then gets every object under it that is an instance of
 * a containment class registered there (each object once). Checks that are disabled by default run only when enabled.
 */
public class CheckRunner
{
    /** Enables every check when given among the enabled check ids. */
    private static final String ALL = "all"; //$NON-NLS-1$

    public record Issue(String checkId, EObject object, EStructuralFeature feature, String message)
    {
    }

    private final List<BasicCheck> checks;

    private final Map<BasicCheck, BasicCheck.CheckConfigurer> configurations = new HashMap<>();

    /**
     * @param checks the contributed checks, a live list the host fills
     */
    public CheckRunner(List<BasicCheck> checks)
    {
        this.checks = checks;
    }

    /**
     * @return the configuration of the check, computed on the first call
     */
    private BasicCheck.CheckConfigurer getConfiguration(BasicCheck check)
    {
        return configurations.computeIfAbsent(check, c -> {
            BasicCheck.CheckConfigurer configurer = new BasicCheck.CheckConfigurer();
            c.configureCheck(configurer);
            configurer.applyExtensions();
            return configurer;
        });
    }

    /**
     * Whether the check runs: it is enabled by default, or its id (or {@link #ALL}) is among the enabled ids.
     */
    private boolean isEnabled(BasicCheck check, Collection<String> enabledIds)
    {
        return getConfiguration(check).isEnabledByDefault() || enabledIds.contains(ALL)
            || enabledIds.contains(check.getCheckId());
    }

    /**
     * Runs every enabled check on the top object.
     *
     * @param topObject the root object of a checked file
     * @param enabledIds ids of checks to run although disabled by default; {@link #ALL} enables all
     * @param parameterValues parameter values by name; a check's parameters not given keep their defaults
     * @return the issues in the order reported
     */
    public List<Issue> run(EObject topObject, Collection<String> enabledIds, Map<String, String> parameterValues,
        IProgressMonitor monitor)
    {
        List<Issue> issues = new ArrayList<>();
        for (BasicCheck check : checks)
        {
            if (monitor.isCanceled())
                break;
            if (isEnabled(check, enabledIds))
                run(check, topObject, parameterValues, monitor, issues);
        }
        return issues;
    }

    private void run(BasicCheck check, EObject topObject, Map<String, String> parameterValues,
        IProgressMonitor monitor, List<Issue> issues)
    {
        BasicCheck.CheckConfigurer configuration = getConfiguration(check);
        List<EClass> containments = new ArrayList<>();
        for (BasicCheck.TopObjectConfigurationBuilder top : configuration.getTopObjects())
        {
            if (top.getEClass().isInstance(topObject))
                top.getContainments().forEach(c -> containments.add(c.getEClass()));
        }
        if (containments.isEmpty())
            return;

        Map<String, String> values = new HashMap<>(configuration.getParameterDefaults());
        parameterValues.forEach(values::replace);
        ICheckParameters parameters = values::get;

        for (Iterator<EObject> i = topObject.eAllContents(); i.hasNext() && !monitor.isCanceled();)
        {
            EObject object = i.next();
            if (containments.stream().anyMatch(c -> c.isInstance(object)))
            {
                check.check(object, new BasicCheck.ResultAcceptor()
                {
                    @Override
                    public void addIssue(String message, EStructuralFeature feature)
                    {
                        addIssue(object, message, feature);
                    }

                    @Override
                    public void addIssue(EObject issueObject, String message, EStructuralFeature feature)
                    {
                        issues.add(new Issue(check.getCheckId(), issueObject, feature, message));
                    }
                }, parameters, monitor);
            }
        }
    }
}
