/*
 * Boots the SDK's services from a JSON configuration. init loads each listed module's generated
 * manager, collects the providers' service metadata, and registers all of it with
 * ServiceFinderProxy. It then creates every instance, injects found dependencies, loads every
 * service with the config, and starts every service, each phase finishing before the next begins.
 * It then attaches the Android service to the app and publishes the application-create event. The
 * previous run's services and instances are kept in parallel static lists, so a later init can
 * unload them first.
 */
package com.dc.angry.inner;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.abstraction.abs.exception.CrashLogAdditive;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.inner.service.internal.AndroidService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the SDK: the game's Application calls init, and agreeProtocol once the player has
 * accepted the privacy protocol.
 */
public final class Launcher {
    /**
     * Index i here and index i in sInstances belong to the same service; both lists are replaced
     * together.
     */
    private static List<ServiceProviderMetadata> sServices = new ArrayList<>();
    private static List<Object> sInstances = new ArrayList<>();

    private Launcher() {
    }

    /**
     * config is JSON: "modules" names the com.dc.angry.gen.GenManager$&lt;module&gt; classes to load,
     * every other key is read by the services. A second call unloads the running services first.
     */
    public static synchronized void init(Application app, String config) {
        // Unloads the services from the previous init, in the order they were created.
        for (int i = 0; i < sInstances.size(); i++) {
            sServices.get(i).onUnloadAction.call(sInstances.get(i));
        }
        JSONObject json = JSON.parseObject(config);
        // Each service reads its own key from the JSON root. A missing key gives null.
        IConfigManager configManager = json::getObject;
        Map<Type, String> defines = new HashMap<>();
        List<ServiceProviderMetadata> services = new ArrayList<>();
        // Module "gateway" loads com.dc.angry.gen.GenManager$gateway.
        for (String module : json.getJSONArray("modules").toJavaList(String.class)) {
            IGenManager manager = loadModule(module);
            defines.putAll(manager.getServiceDefines());
            for (IGenProvider provider : manager.getServiceProviders()) {
                services.addAll(Arrays.asList(provider.init()));
            }
        }
        // The finder is reset with every module's defines before any service is registered.
        ServiceFinderProxy.reset(defines);
        services.forEach(ServiceFinderProxy::register);
        List<Object> instances = new ArrayList<>();
        // Every service is registered before any is created or looked up, so a lookup can find
        // services from any module regardless of module order.
        for (ServiceProviderMetadata service : services) {
            instances.add(ServiceFinderProxy.createInstance(service));
        }
        for (int i = 0; i < services.size(); i++) {
            for (ServiceFindingMetadata finding : services.get(i).serviceFindings) {
                Object found = ServiceFinderProxy.findService(finding.path, finding.type, finding.extra);
                // A dependency that is not found is skipped and left unset on the instance.
                if (found != null) {
                    // The binder is given the instance and returns the action that stores the
                    // found service on it.
                    finding.binder.call(instances.get(i)).call(found);
                }
            }
        }
        // Every dependency is injected before any service loads, and every service loads before
        // any starts.
        for (int i = 0; i < services.size(); i++) {
            services.get(i).onLoadAction.call(instances.get(i), configManager);
        }
        for (int i = 0; i < services.size(); i++) {
            services.get(i).onStartAction.call(instances.get(i));
        }
        // The static lists are replaced only after every service has started.
        sServices = services;
        sInstances = instances;
        // The cast needs the concrete AndroidService behind the registered IAndroidService.
        AndroidService androidService = (AndroidService) ServiceFinderProxy.revertService(
                ServiceFinderProxy.findService(IAndroidService.class));
        // Attached before the event is published, so listeners see a service that already holds
        // the app.
        androidService.attach(app);
        androidService.getLifeCycle().getOnApplicationCreate().publish(app);
        CrashLogAdditive.getInstance().inject();
    }

    public static void agreeProtocol() {
        // Finds the service from the last init, so init must have run first.
        ServiceFinderProxy.findService(IAndroidService.class).getLifeCycle().getOnAgreeProtocol().publish(null);
    }

    private static IGenManager loadModule(String module) {
        try {
            // The module class needs a public no-argument constructor. Any reflection failure is
            // rethrown naming the module.
            return (IGenManager) Class.forName("com.dc.angry.gen.GenManager$" + module).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No module " + module, e);
        }
    }
}
