/*
 * Describes GatewayService to the SDK's service loader. init returns one metadata entry that
 * registers it as IGatewayService, with an empty path and extra and no injected dependencies. It
 * supplies a lazily created singleton and routes the load, start and unload callbacks to that
 * instance, with load reading the "gateway" config key.
 */
package com.dc.angry.gateway;

import com.dc.angry.api.service.external.IGatewayService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$gateway$GatewayService implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    // The getter below always returns the one instance this provider makes, created on the first
    // request.
    final InstanceProvider ip = new InstanceProvider<GatewayService>(GatewayService::new);
    // Left empty, so the launcher injects nothing into this service.
    final List<ServiceFindingMetadata> findings = new ArrayList<>();
    return new ServiceProviderMetadata[] {new ServiceProviderMetadata() {
      {
        path = "";
        serviceType = IGatewayService.class;
        extra = "";
        serviceGetter = ()->ip.getSingleTon();
        initialType = InitialType.JUST;
        serviceFindings = findings;
        // The object passed in is the instance from serviceGetter, so the casts in these helpers
        // hold.
        onLoadAction = (o,manager)->loadConfig(o,manager);
        onStartAction = o->startService(o);
        onUnloadAction = o->unloadService(o);
      }
      // A missing "gateway" key yields a null Config, which onServiceLoad stores as is.
      private static void loadConfig(Object o, IConfigManager manager) {
        ((GatewayService)o).onServiceLoad(manager.read("gateway",GatewayService.Config.class));
      }
      private static void startService(Object o) {
        ((GatewayService)o).onServiceStart();
      }
      private static void unloadService(Object o) {
        ((GatewayService)o).onServiceUnload();
      }
    }
,
    };
  }
}
