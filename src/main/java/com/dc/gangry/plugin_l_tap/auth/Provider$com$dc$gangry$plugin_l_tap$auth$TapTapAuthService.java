/*
 * Registers one TapTapAuthService instance for two lookups: the outer IAuthenticateService and the
 * inner IAuthenticateInnerService. Both use an empty path and the qualifier "taptap". The two
 * metadata entries are identical except for serviceType. No service is injected and every hook is
 * empty, so the instance only has to be constructed before use.
 */
package com.dc.gangry.plugin_l_tap.auth;

import com.dc.angry.api.service.external.IAuthenticateService;
import com.dc.angry.api.service.internal.IAuthenticateInnerService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers one TapTapAuthService under two interfaces, IAuthenticateService and
 * IAuthenticateInnerService, both qualified by "taptap".
 */
public class Provider$com$dc$gangry$plugin_l_tap$auth$TapTapAuthService implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    // Both entries share this InstanceProvider, so both interfaces resolve through the same
    // getSingleTon call.
    final InstanceProvider ip = new InstanceProvider<TapTapAuthService>(TapTapAuthService::new);
    // No injected dependencies. This one empty list is shared by both entries.
    final List<ServiceFindingMetadata> findings = new ArrayList<>();
    return new ServiceProviderMetadata[] {new ServiceProviderMetadata() {
      {
        path = "";
        serviceType = IAuthenticateService.class;
        // Lookups must pass this extra to reach the service; TapTapTest asks with
        // findService(IAuthenticateInnerService.class, "taptap").
        extra = "taptap";
        serviceGetter = ()->ip.getSingleTon();
        initialType = InitialType.JUST;
        serviceFindings = findings;
        onLoadAction = (o,manager)->loadConfig(o,manager);
        onStartAction = o->startService(o);
        onUnloadAction = o->unloadService(o);
      }
      // TapTapAuthService gets no config and no lifecycle calls from either entry.
      private static void loadConfig(Object o, IConfigManager manager) {
        
      }
      private static void startService(Object o) {
        
      }
      private static void unloadService(Object o) {
        
      }
    }
,
    new ServiceProviderMetadata() {
      {
        path = "";
        // Only this type differs from the first entry. Giving one entry a different getter would
        // let the two interfaces resolve to different objects.
        serviceType = IAuthenticateInnerService.class;
        extra = "taptap";
        serviceGetter = ()->ip.getSingleTon();
        initialType = InitialType.JUST;
        serviceFindings = findings;
        onLoadAction = (o,manager)->loadConfig(o,manager);
        onStartAction = o->startService(o);
        onUnloadAction = o->unloadService(o);
      }
      // Each anonymous entry declares its own copy of these no-op hooks, so a change to one
      // entry's hook leaves the other's as it is.
      private static void loadConfig(Object o, IConfigManager manager) {
        
      }
      private static void startService(Object o) {
        
      }
      private static void unloadService(Object o) {
        
      }
    }
,
    };
  }
}
