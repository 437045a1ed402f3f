/*
 * path, type and extra have the same shape as ServiceFinderProxy's key, so a lookup made with them
 * names one service. Because Func1 puts its result type first, binder takes the needing instance
 * and returns an Action1 that receives the found service. Instances come only from create, and
 * every field is final.
 */
package com.dc.angry.base.apt.meta;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.func.Func1;

/**
 * A service another service needs: the binder is called with the needing instance and returns the
 * action that stores the found service on it.
 */
public class ServiceFindingMetadata {
    public final String path;
    public final Class<?> type;
    public final String extra;
    public final Func1<Action1<Object>, Object> binder;

    private ServiceFindingMetadata(String path, Class<?> type, String extra, Func1<Action1<Object>, Object> binder) {
        this.path = path;
        this.type = type;
        this.extra = extra;
        this.binder = binder;
    }

    public static ServiceFindingMetadata create(String path, Class<?> type, String extra, Func1<Action1<Object>, Object> binder) {
        return new ServiceFindingMetadata(path, type, extra, binder);
    }
}
