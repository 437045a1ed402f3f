/*
 * Keeps the app key passed in at load time and reports which providers are registered for a named
 * API. onServiceLoad is the only writer of mAppKey, so getAppKey returns null until loading has
 * happened.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.global.ExternalApiMapper;

import java.util.ArrayList;
import java.util.List;

@ServiceProvider(IPackageService.class)
public class PackageService implements IPackageService, IServiceLifecycle<String> {
    private String mAppKey;

    @Override
    public void onServiceLoad(String appKey) {
        mAppKey = appKey;
    }

    @Override
    public void onServiceStart() {
    }

    @Override
    public void onServiceUnload() {
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public List<String> getServiceProviders(String apiName) {
        // An apiName that ExternalApiMapper cannot resolve gives null, and the method then returns
        // a new empty list instead of asking ServiceFinderProxy.
        Class<?> type = ExternalApiMapper.find(apiName);
        return type == null ? new ArrayList<>() : ServiceFinderProxy.getExtras(type);
    }
}
