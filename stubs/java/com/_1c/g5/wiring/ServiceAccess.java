// Stand-in for the host's service access: holds the services the host (here the launcher) registered, by type.
package com._1c.g5.wiring;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceAccess
{
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceAccess()
    {
    }

    public static <T> void register(Class<T> type, T service)
    {
        SERVICES.put(type, service);
    }

    public static <T> T get(Class<T> type)
    {
        return type.cast(SERVICES.get(type));
    }
}
