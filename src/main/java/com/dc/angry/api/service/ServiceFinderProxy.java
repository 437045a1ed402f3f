/*
 * The expected order is reset, then register, then createInstance. A key becomes findable by
 * findService only after createInstance, and findService returns a proxy that forwards each call
 * to the instance. Every map access goes through the class lock. revertService reads nothing
 * shared and gives back the instance behind a proxy.
 */
package com.dc.angry.api.service;

import com.dc.angry.base.apt.meta.ServiceProviderMetadata;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The service registry, keyed by (path, type, extra). Services are handed out as proxies of their
 * interface.
 */
public final class ServiceFinderProxy {
    /**
     * LinkedHashMap keeps registration order, so getExtras lists extras in the order services were
     * registered; a later put of an existing key keeps its first position.
     */
    private static final Map<Key, Object> sProxies = new LinkedHashMap<>();
    /**
     * Maps a type to its path; findService(type, extra) uses it to pick the path, and uses "" for
     * a type that has none.
     */
    private static Map<Type, String> sDefines = new HashMap<>();

    private ServiceFinderProxy() {
    }

    /**
     * Forgets every service and takes the merged defines of the loaded modules.
     */
    public static synchronized void reset(Map<Type, String> defines) {
        sProxies.clear();
        sDefines = new HashMap<>(defines);
    }

    public static synchronized void register(ServiceProviderMetadata metadata) {
        // The key is stored with a null proxy, so findService returns null for it until
        // createInstance runs, while getExtras already lists it.
        sProxies.put(new Key(metadata.path, metadata.serviceType, metadata.extra), null);
    }

    /**
     * Makes the instance behind a registered service; from then on it can be found.
     */
    public static synchronized Object createInstance(ServiceProviderMetadata metadata) {
        // Runs the getter under the class lock; each call makes a new instance and replaces any
        // earlier proxy for the same key.
        Object instance = metadata.serviceGetter.call();
        sProxies.put(new Key(metadata.path, metadata.serviceType, metadata.extra), Proxy.newProxyInstance(
                metadata.serviceType.getClassLoader(), new Class<?>[]{metadata.serviceType}, new ServiceHandler(instance)));
        return instance;
    }

    /**
     * The service of that type under its define path and extra "", or null.
     */
    public static <T> T findService(Class<T> type) {
        return findService(type, "");
    }

    public static synchronized <T> T findService(Class<T> type, String extra) {
        // The cast succeeds for any found proxy, since the key's type is the requested type and
        // the proxy implements it.
        return type.cast(findService(sDefines.getOrDefault(type, ""), type, extra));
    }

    public static synchronized Object findService(String path, Class<?> type, String extra) {
        return sProxies.get(new Key(path, type, extra));
    }

    /**
     * The extras that services of this type are registered under.
     */
    public static synchronized List<String> getExtras(Class<?> type) {
        List<String> extras = new ArrayList<>();
        for (Key key : sProxies.keySet()) {
            if (key.type == type) {
                extras.add(key.extra);
            }
        }
        return extras;
    }

    /**
     * The instance behind a service proxy; any other object is given back as it is.
     */
    public static Object revertService(Object service) {
        if (service != null && Proxy.isProxyClass(service.getClass())
                && Proxy.getInvocationHandler(service) instanceof ServiceHandler) {
            return ((ServiceHandler) Proxy.getInvocationHandler(service)).mTarget;
        }
        return service;
    }

    private static final class ServiceHandler implements InvocationHandler {
        private final Object mTarget;

        ServiceHandler(Object target) {
            mTarget = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // Every proxy call, equals, hashCode and toString included, is forwarded to the
                // instance; unwrapping InvocationTargetException makes callers see the service's
                // own exception.
                return method.invoke(mTarget, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    private static final class Key {
        final String path;
        final Class<?> type;
        final String extra;

        Key(String path, Class<?> type, String extra) {
            this.path = path;
            this.type = type;
            this.extra = extra;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key key = (Key) o;
            // Types match by identity; path and extra must be non-null, because equals is called
            // on them.
            return path.equals(key.path) && type == key.type && extra.equals(key.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(path, type, extra);
        }
    }
}
