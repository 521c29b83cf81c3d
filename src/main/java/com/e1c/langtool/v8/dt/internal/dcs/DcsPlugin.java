package com.e1c.langtool.v8.dt.internal.dcs;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator of this bundle: holds the bundle's Guice injector and its logging helpers.
 */
public class DcsPlugin
extends Plugin
{

    public static final String PLUGIN_ID = "com.e1c.langtool.v8.dt.dcs"; //$NON-NLS-1$

    private static DcsPlugin plugin;

    private Injector injector;

    public static DcsPlugin getDefault()
    {
        return plugin;
    }

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        plugin = null;
        injector = null;
        super.stop(context);
    }

    /**
     * Returns the injector of this bundle, created on first use.
     */
    public synchronized Injector getInjector()
    {
        if (injector == null)
            injector = Guice.createInjector(new ExternalDependenciesModule(this), new InternalServicesModule(this));
        return injector;
    }

    /**
     * Logs the status to the platform's log; without a running platform (or before the bundle has started) it goes
     * to the standard error stream.
     */
    public static void log(IStatus status)
    {
        if (plugin != null && Platform.isRunning())
            plugin.getLog().log(status);
        else
            System.err.println(status);
    }

    public static void logError(Throwable throwable)
    {
        log(createErrorStatus(throwable.getMessage(), throwable));
    }

    public static IStatus createErrorStatus(String message, Throwable throwable)
    {
        return new Status(IStatus.ERROR, PLUGIN_ID, message, throwable);
    }

    public static IStatus createWarningStatus(String message)
    {
        return new Status(IStatus.WARNING, PLUGIN_ID, message);
    }
}
