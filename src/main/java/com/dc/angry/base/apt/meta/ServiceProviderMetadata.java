/*
 * The fields are public and mutable, with no checks. ServiceFinderProxy.register reads path,
 * serviceType and extra, and createInstance also calls serviceGetter, so these four must be set
 * first. path and extra must be non-null for the key's equals. onLoadAction receives the instance
 * and an IConfigManager.
 */
package com.dc.angry.base.apt.meta;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.base.arch.func.Func0;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;

import java.util.List;

/**
 * One registered service: where it is found (path, type, extra), how its instance is made, what it
 * finds and its lifecycle hooks. Generated providers fill the fields in an initializer block.
 */
public class ServiceProviderMetadata {
    public String path;
    public Class<?> serviceType;
    public String extra;
    public Func0<Object> serviceGetter;
    public InitialType initialType;
    public List<ServiceFindingMetadata> serviceFindings;
    public Action2<Object, IConfigManager> onLoadAction;
    public Action1<Object> onStartAction;
    public Action1<Object> onUnloadAction;
}
