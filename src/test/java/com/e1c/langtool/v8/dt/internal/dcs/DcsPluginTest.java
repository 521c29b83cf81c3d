package com.e1c.langtool.v8.dt.internal.dcs;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.v8.dt.internal.dcs.i18n.xml.DcsXmlExporterExtension;
import com.google.inject.Injector;

import host.Host;

class DcsPluginTest
{
    @Test
    void startedBundleInjectsItsClassesAndTheRegisteredServices() throws Exception
    {
        IResourceLookup lookup = new IResourceLookup()
        {
        };
        ServiceAccess.register(IResourceLookup.class, lookup);
        Host host = Host.start();
        try
        {
            Injector injector = DcsPlugin.getDefault().getInjector();
            assertNotNull(injector.getInstance(DcsXmlExporterExtension.class));
            assertSame(injector.getInstance(DcsXmlExporterExtension.class),
                injector.getInstance(DcsXmlExporterExtension.class));
            assertSame(lookup, injector.getInstance(IResourceLookup.class));
        }
        finally
        {
            host.stop();
        }
    }
}
