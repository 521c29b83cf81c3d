/*
 * Starts the host, hands the registered services on to it and checks the plugin's Guice injector:
 * IResourceLookup resolves to the very instance ServiceAccess returns, DcsXmlExporterExtension
 * resolves to one shared instance, and the host holds 35 contributions.
 */
package com.e1c.langtool.v8.dt.internal.dcs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.v8.dt.internal.dcs.i18n.xml.DcsXmlExporterExtension;
import com.google.inject.Injector;

import host.Host;
import host.Services;

class DcsPluginTest
{
    @Test
    void startedBundleInjectsItsClassesAndTheRegisteredServices() throws Exception
    {
        Services services = new Services();
        Host host = Host.start();
        try
        {
            services.handOn(host);
            Injector injector = DcsPlugin.getDefault().getInjector();
            assertSame(ServiceAccess.get(IResourceLookup.class), injector.getInstance(IResourceLookup.class));
            assertSame(injector.getInstance(DcsXmlExporterExtension.class),
                injector.getInstance(DcsXmlExporterExtension.class));
            assertEquals(35, host.getContributions().size());
        }
        finally
        {
            // Stopped in finally so a failed assertion still shuts the host down.
            host.stop();
        }
    }
}
