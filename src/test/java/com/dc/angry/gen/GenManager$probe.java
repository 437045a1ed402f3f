/*
 * A test module that Launcher loads when the config lists "probe". It defines IYouMe under path
 * "probe" and provides one service whose findings and hooks append to SEEN. LauncherTest reads
 * that list for the order of binding, config load and start.
 */
package com.dc.angry.gen;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.IYouMe;
import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A test module: one service that records what Launcher hands it, in order.
 */
public class GenManager$probe implements IGenManager {
    /**
     * Static and shared across tests, so callers clear it first.
     */
    public static final List<Object> SEEN = new ArrayList<>();

    @Override
    public Map<Type, String> getServiceDefines() {
        return Map.of(IYouMe.class, "probe");
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        ServiceProviderMetadata probe = new ServiceProviderMetadata();
        probe.path = "probe";
        probe.serviceType = IYouMe.class;
        probe.extra = "";
        // Each call builds a new object.
        probe.serviceGetter = () -> new IYouMe() {
        };
        probe.serviceFindings = List.of(
                ServiceFindingMetadata.create("", IDeviceService.class, "", o -> SEEN::add),
                ServiceFindingMetadata.create("", IPayService.class, "", o -> SEEN::add));
        // Appends the "probe" value and a read of an absent key, joined by a comma.
        probe.onLoadAction = (o, config) -> SEEN.add(config.read("probe", String.class) + "," + config.read("missing", String.class));
        probe.onStartAction = SEEN::add;
        probe.onUnloadAction = o -> SEEN.add("unloaded");
        return new IGenProvider[]{() -> new ServiceProviderMetadata[]{probe}};
    }
}
