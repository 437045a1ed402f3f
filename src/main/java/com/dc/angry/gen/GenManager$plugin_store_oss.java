/*
 * Contributes a single provider from the plugin_store_oss package and no service definitions. Each
 * call to either method returns a newly built result.
 */
package com.dc.angry.gen;

import com.dc.angry.ad.plugin_store_oss.Provider$com$dc$angry$ad$plugin_store_oss$OSSCloudStoreService;
import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_store_oss implements IGenManager {

    public GenManager$plugin_store_oss() {
    }

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> holder = new HashMap<>();
        return holder;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // The array always has exactly one element, and that provider object is new on every call.
        return new IGenProvider[]{
                new Provider$com$dc$angry$ad$plugin_store_oss$OSSCloudStoreService(),
        };
    }
}
