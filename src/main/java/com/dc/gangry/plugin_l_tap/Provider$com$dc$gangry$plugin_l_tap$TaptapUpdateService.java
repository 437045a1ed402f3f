/*
 * Registers TaptapUpdateService as an IUpdateService with an empty extra tag. init creates a lazy
 * instance holder and a single finding for IAndroidService, whose binder stores the found service
 * in mAndroidService. The load, start and unload hooks are empty bodies. The instance therefore
 * gets no config and no lifecycle calls, only the injected Android service.
 */
package com.dc.gangry.plugin_l_tap;

import com.dc.angry.api.service.external.IUpdateService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$gangry$plugin_l_tap$TaptapUpdateService implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    // The serviceGetter below asks this holder for its instance on every lookup.
    final InstanceProvider ip = new InstanceProvider<TaptapUpdateService>(TaptapUpdateService::new);
    final List<ServiceFindingMetadata> findings = new ArrayList<>();
    findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", o -> androidBinder(o)));
    return new ServiceProviderMetadata[] {new ServiceProviderMetadata() {
      {
        path = "";
        serviceType = IUpdateService.class;
        extra = "";
        serviceGetter = ()->ip.getSingleTon();
        initialType = InitialType.JUST;
        serviceFindings = findings;
        onLoadAction = (o,manager)->loadConfig(o,manager);
        onStartAction = o->startService(o);
        onUnloadAction = o->unloadService(o);
      }
      // Unlike the other providers, this hook reads no config section and calls nothing on the
      // instance.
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
  /**
   * The action captures o and casts the found service to IAndroidService when it runs.
   */
  private static Action1 androidBinder(Object o) {
    return service -> setAndroidService(o,(IAndroidService)service);
  }
  private static void setAndroidService(Object o, IAndroidService mAndroidService) {
    ((TaptapUpdateService)o).mAndroidService = mAndroidService;
  }
}
