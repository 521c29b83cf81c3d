// Stand-in for the host's query language resource service providers: what the host registers in Xtext's registry for
// a language's file extension, handing out that language's services.
package com._1c.g5.v8.dt.ql.resource;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.parser.IEncodingProvider;
import org.eclipse.xtext.resource.IContainer;
import org.eclipse.xtext.resource.IResourceDescription;
import org.eclipse.xtext.resource.IResourceServiceProvider;
import org.eclipse.xtext.validation.IResourceValidator;

/**
 * A resource service provider whose {@link #get(Class)} hands out the first of its services of the asked type. The
 * indexing and validation services of a language are not part of this stand-in ({@code null}).
 */
public class QlResourceServiceProvider
    implements IResourceServiceProvider
{
    private final String extension;
    private final List<Object> services;

    private QlResourceServiceProvider(String extension, Object... services)
    {
        this.extension = extension;
        this.services = List.of(services);
    }

    /**
     * Registers a provider of the services in Xtext's registry for the file extension (e.g. "qldcs", "ql"),
     * replacing an earlier one.
     */
    public static void register(String extension, Object... services)
    {
        IResourceServiceProvider.Registry.INSTANCE.getExtensionToFactoryMap().put(extension,
            new QlResourceServiceProvider(extension, services));
    }

    @Override
    public <T> T get(Class<T> type)
    {
        for (Object service : services)
        {
            if (type.isInstance(service))
                return type.cast(service);
        }
        return null;
    }

    @Override
    public boolean canHandle(URI uri)
    {
        return extension.equals(uri.fileExtension());
    }

    @Override
    public IResourceValidator getResourceValidator()
    {
        return null;
    }

    @Override
    public IResourceDescription.Manager getResourceDescriptionManager()
    {
        return null;
    }

    @Override
    public IContainer.Manager getContainerManager()
    {
        return null;
    }

    @Override
    public IEncodingProvider getEncodingProvider()
    {
        return null;
    }
}
