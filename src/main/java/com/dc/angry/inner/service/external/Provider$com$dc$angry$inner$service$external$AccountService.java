/*
 * Describes AccountService to the service framework as one metadata entry. The entry names
 * IAccountService as its type and lists no dependencies to inject. Its getter reaches the instance
 * through an InstanceProvider created once per init call. Its load, start and unload hooks each
 * receive the service object and do nothing with it.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IAccountService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$inner$service$external$AccountService implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    // The serviceGetter lambda below captures this provider, so each call of the getter goes
    // through the same InstanceProvider rather than building a new one.
    final InstanceProvider ip = new InstanceProvider<AccountService>(AccountService::new);
    final List<ServiceFindingMetadata> findings = new ArrayList<>();
    return new ServiceProviderMetadata[] {new ServiceProviderMetadata() {
      {
        path = "";
        serviceType = IAccountService.class;
        extra = "";
        serviceGetter = ()->ip.getSingleTon();
        initialType = InitialType.JUST;
        serviceFindings = findings;
        onLoadAction = (o,manager)->loadConfig(o,manager);
        onStartAction = o->startService(o);
        onUnloadAction = o->unloadService(o);
      }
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
