/*
 * Bridges Java and a script platform, with every argument and return value crossing as a string. A
 * script call reaches LocalPlatform.invoke with a reference number. The target's method is found
 * by name and argument count, the string arguments are turned into Java values with toObject, and
 * the result is turned back with toString. Declared interface types cross by reference rather than
 * by value. A Java object sent out is kept under a new number, and a number coming in becomes a
 * proxy whose calls go to AbsRemotePlatform.invoke. Custom converters are tried first in both
 * directions; after them, Strings pass unchanged and everything else goes through fastjson.
 */
package com.dc.angry.cross;

import com.alibaba.fastjson.JSON;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.func.Func1;
import com.dc.angry.base.arch.func.Func2;
import com.dc.angry.base.arch.tuple.Tuple2;
import com.dc.angry.cross.converter.IType;
import com.dc.angry.cross.platform.AbsRemotePlatform;

import java.lang.ref.Cleaner;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Joins a script platform to Java. Java objects are reached by reference, object 0 being the router
 * entry; values cross as strings. Script objects reach Java as proxies of the interface they are
 * passed as.
 */
public class CrossFacade {
    /**
     * One Cleaner, shared by all facades, runs the release action for proxies that have been
     * collected.
     */
    private static final Cleaner CLEANER = Cleaner.create();

    private final AbsRemotePlatform mRemotePlatform;
    private final LocalPlatform mLocalPlatform = new LocalPlatform();
    /**
     * Copy-on-write lists, so a converter added while a conversion is looping does not disturb
     * that loop.
     */
    private final List<Tuple2<Func1<Boolean, Type>, Func1<String, Object>>> mToStringConverters = new CopyOnWriteArrayList<>();
    private final List<Tuple2<Func1<Boolean, Class>, Func2<Object, IType, String>>> mToObjectConverters = new CopyOnWriteArrayList<>();

    public CrossFacade(AbsRemotePlatform remotePlatform, Type routerInterface, Object routerEntry) {
        mRemotePlatform = remotePlatform;
        // Reference 0 is reserved for the router entry. LocalPlatform's counter starts at 1, so
        // keep never reuses it.
        mLocalPlatform.mObjects.put(0L, new Tuple2<>(routerEntry, routerInterface));
    }

    public LocalPlatform getLocalPlatform() {
        return mLocalPlatform;
    }

    /**
     * Adds (predicate on the value's class, converter to string), tried before the built-in rules.
     */
    public Action1<Tuple2<Func1<Boolean, Type>, Func1<String, Object>>> getAddCustomToStringConverter() {
        // Converters run in the order they were added, and the first whose predicate matches wins.
        return mToStringConverters::add;
    }

    /**
     * Adds (predicate on the raw class, converter from string), tried before the built-in rules.
     */
    public Action1<Tuple2<Func1<Boolean, Class>, Func2<Object, IType, String>>> getAddCustomToObjectConverters() {
        return mToObjectConverters::add;
    }

    /**
     * A ParameterizedType such as List<String> gives List. Any other kind of Type, such as a type
     * variable or a wildcard, falls back to Object.
     */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
    }

    /**
     * Rules in order: custom converter, then String, then a non-collection interface as a script
     * reference, then JSON. A null string stays null for every type.
     */
    private Object toObject(String value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        for (Tuple2<Func1<Boolean, Class>, Func2<Object, IType, String>> converter : mToObjectConverters) {
            if (converter.item1.call(raw)) {
                // The converter receives the full generic type through IType, not only the raw
                // class that its predicate was tested on.
                return converter.item2.call(() -> type, value);
            }
        }
        if (raw == String.class) {
            return value;
        }
        // Collection interfaces such as List<String> are data, so "[\"a\"]" goes to JSON, while
        // "7" for Runnable becomes a proxy for script object 7.
        if (raw.isInterface() && !Collection.class.isAssignableFrom(raw)) {
            // A string that is not a decimal long makes parseLong throw a NumberFormatException.
            return scriptObject(Long.parseLong(value), raw);
        }
        return JSON.parseObject(value, type);
    }

    /**
     * The proxy for the script's object: each call is sent to the script, and the script is told
     * when the proxy is collected.
     */
    private Object scriptObject(long reference, Class<?> type) {
        AbsRemotePlatform.ReferenceManager references = mRemotePlatform.getReferenceManager();
        // While a proxy for this reference is still alive it is reused, so one script object maps
        // to one Java proxy.
        Object proxy = references.get(reference);
        if (proxy == null) {
            // Every call on the proxy is forwarded by name, with its arguments converted by the
            // method's declared parameter types, and no reply comes back from the script.
            proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
                Type[] types = method.getGenericParameterTypes();
                // For a method with no parameters, args is null, but types is then empty, so the
                // loop never reads args.
                String[] strings = new String[types.length];
                for (int i = 0; i < types.length; i++) {
                    strings[i] = toString(args[i], types[i]);
                }
                mRemotePlatform.invoke(reference, method.getName(), strings);
                return null;
            });
            references.keep(reference, proxy);
            // The cleanup action captures only the reference number and the facade, never the
            // proxy. Otherwise the proxy could never become unreachable, and the script would
            // never be told.
            CLEANER.register(proxy, () -> mRemotePlatform.unref(reference));
        }
        return proxy;
    }

    private String toString(Object value, Type type) {
        if (value == null) {
            return null;
        }
        for (Tuple2<Func1<Boolean, Type>, Func1<String, Object>> converter : mToStringConverters) {
            // Custom predicates here test the value's runtime class, whereas toObject tests the
            // declared raw class.
            if (converter.item1.call(value.getClass())) {
                return converter.item2.call(value);
            }
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (rawClass(type).isInterface() && !(value instanceof Collection)) {
            // Each call keeps the object under a fresh number, even for an object already sent. On
            // a new facade the first two objects sent become "1" and "2".
            return String.valueOf(mLocalPlatform.keep(value, type));
        }
        return JSON.toJSONString(value);
    }

    /**
     * The Java side: the objects the script holds references to.
     */
    public class LocalPlatform {
        /**
         * Maps each reference to the object and the type it was sent as. Methods are looked up on
         * that type, not on the object's runtime class.
         */
        private final Map<Long, Tuple2<Object, Type>> mObjects = new ConcurrentHashMap<>();
        private final AtomicLong mNextReference = new AtomicLong(1);

        private long keep(Object object, Type type) {
            // Returns the current value and then advances it, so numbers are unique and increasing
            // across threads.
            long reference = mNextReference.getAndIncrement();
            mObjects.put(reference, new Tuple2<>(object, type));
            return reference;
        }

        /**
         * Calls the public method of that name and argument count on the object's declared type.
         */
        public String invoke(long reference, String function, String[] args) throws Throwable {
            Tuple2<Object, Type> target = mObjects.get(reference);
            if (target == null) {
                throw new IllegalArgumentException("No object under reference " + reference);
            }
            Method method = null;
            // getMethods includes public inherited methods. If overloads share the name and the
            // argument count, the last one listed wins.
            for (Method candidate : rawClass(target.item2).getMethods()) {
                if (candidate.getName().equals(function) && candidate.getParameterCount() == args.length) {
                    method = candidate;
                }
            }
            if (method == null) {
                throw new NoSuchMethodException(target.item2.getTypeName() + "." + function + " with " + args.length + " arguments");
            }
            Type[] types = method.getGenericParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                // Each string argument is parsed by the matching parameter's generic type, so "5"
                // for an int parameter becomes 5 through JSON.
                values[i] = toObject(args[i], types[i]);
            }
            try {
                // The result is converted by the declared return type, so a void method or a null
                // result yields null.
                return CrossFacade.this.toString(method.invoke(target.item1, values), method.getGenericReturnType());
            } catch (InvocationTargetException e) {
                // Unwrapping the cause means the script sees the method's own exception, not the
                // reflection wrapper.
                throw e.getCause();
            }
        }

        public void unref(long reference) {
            // Drops Java's hold on the object; the reference number is not reused afterwards.
            mObjects.remove(reference);
        }
    }
}
