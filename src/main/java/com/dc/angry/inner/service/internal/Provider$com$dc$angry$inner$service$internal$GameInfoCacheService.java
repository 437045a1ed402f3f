/*
 * Registers GameInfoCacheService as the IGameInfoCacheService, with an empty path and an empty
 * extra. Lookups resolve through getSingleTon on one InstanceProvider built from the no-argument
 * constructor. It declares one finding for IAndroidService. When that service is found, the action
 * returned by androidBinder stores it on the instance. The load, start and unload hooks are empty,
 * so the instance gets no config and no lifecycle calls.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IGameInfoCacheService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$inner$service$internal$GameInfoCacheService implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    final InstanceProvider ip = new InstanceProvider<GameInfoCacheService>(GameInfoCacheService::new);
    final List<ServiceFindingMetadata> findings = new ArrayList<>();
    // The lambda takes the service instance and hands back the binder action. The empty path and
    // extra ask for the unqualified IAndroidService.
    findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", o -> androidBinder(o)));
    return new ServiceProviderMetadata[] {new ServiceProviderMetadata() {
      {
        path = "";
        serviceType = IGameInfoCacheService.class;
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
  private static Action1 androidBinder(Object o) {
    return service -> setAndroidService(o,(IAndroidService)service);
  }
  /**
   * The cast holds because the instance passed in is the one serviceGetter returns.
   */
  private static void setAndroidService(Object o, IAndroidService mAndroidService) {
    ((GameInfoCacheService)o).mAndroidService = mAndroidService;
  }
}
