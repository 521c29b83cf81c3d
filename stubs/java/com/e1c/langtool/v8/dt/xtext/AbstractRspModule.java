// Stand-in for the translation tool's Guice module base: also binds types to the instances of the Xtext resource
// service provider registered for a file extension.
package com.e1c.langtool.v8.dt.xtext;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.resource.IResourceServiceProvider;

import com._1c.g5.wiring.AbstractServiceAwareModule;
import com.google.inject.Provider;

public abstract class AbstractRspModule
    extends AbstractServiceAwareModule
{
    protected AbstractRspModule(Plugin plugin)
    {
        super(plugin);
    }

    protected <T> void bindToRspService(Class<T> type, String fileExtension)
    {
        bind(type).toProvider((Provider<T>)() -> IResourceServiceProvider.Registry.INSTANCE
            .getResourceServiceProvider(URI.createURI("*." + fileExtension)).get(type));
    }
}
