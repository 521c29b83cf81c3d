/*
 * Guice module that registers the plugin's own DCS XML exporter extension as one shared instance.
 */
package com.e1c.langtool.v8.dt.internal.dcs;

import com._1c.g5.wiring.AbstractServiceAwareModule;
import com.e1c.langtool.v8.dt.internal.dcs.i18n.xml.DcsXmlExporterExtension;
import com.google.inject.Singleton;

import org.eclipse.core.runtime.Plugin;

public class InternalServicesModule
extends AbstractServiceAwareModule
{

    /**
     * The plugin is passed unchanged to the service-aware base module.
     */
    public InternalServicesModule(Plugin plugin)
    {
        super(plugin);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doConfigure()
    {
        // xml export
        bind(DcsXmlExporterExtension.class).in(Singleton.class);
    }
}
