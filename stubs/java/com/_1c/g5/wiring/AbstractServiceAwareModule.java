// Stand-in for the host's Guice module base: bind(..) keeps Guice's builder and adds toService(), which binds the type
// to the service the host registered.
package com._1c.g5.wiring;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.Plugin;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.binder.AnnotatedBindingBuilder;

public abstract class AbstractServiceAwareModule
    extends AbstractModule
{
    protected AbstractServiceAwareModule(Plugin plugin)
    {
    }

    @Override
    protected final void configure()
    {
        doConfigure();
    }

    protected abstract void doConfigure();

    @SuppressWarnings("unchecked")
    @Override
    protected <T> ServiceBindingBuilder<T> bind(Class<T> type)
    {
        AnnotatedBindingBuilder<T> builder = super.bind(type);
        return (ServiceBindingBuilder<T>)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ServiceBindingBuilder.class }, (proxy, method, args) -> {
                if (method.getName().equals("toService"))
                {
                    builder.toProvider((Provider<T>)() -> ServiceAccess.get(type));
                    return null;
                }
                try
                {
                    return method.invoke(builder, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
            });
    }

    /**
     * Guice's binding builder with the binding to the registered service.
     */
    public interface ServiceBindingBuilder<T>
        extends AnnotatedBindingBuilder<T>
    {
        void toService();
    }
}
