/*
 * Lists the gateway module's service providers for the launcher, which loads this class by the
 * module name "gateway".
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.gateway.Provider$com$dc$angry$gateway$GatewayService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the gateway to the SDK's backend. It adds no type-to-string defines.
 */
public class GenManager$gateway implements IGenManager {

    public GenManager$gateway() {
    }

    @Override
    public Map<Type, String> getServiceDefines() {
        // Left empty, so the launcher's putAll adds nothing for this module.
        Map<Type, String> holder = new HashMap<>();
        return holder;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // A new provider each call; its init builds the metadata for the gateway service.
        return new IGenProvider[]{
                new Provider$com$dc$angry$gateway$GatewayService(),
        };
    }
}
