/*
 * Registers TradPlusService as an IAdManagerService tagged "tradplus". init builds a lazy instance
 * holder and three dependency findings for IMsaMdidService, IDeviceService and IAndroidService.
 * Each finding pairs a type with a binder that writes the found service into the matching
 * TradPlusService field. It returns a single metadata object whose load, start and unload hooks
 * cast the instance and forward to its lifecycle methods. The load hook passes along the
 * "plugin_ad_tradplus" config section.
 */
package com.dc.angry.plugin_ad_tradplus;

import com.dc.angry.api.service.external.IAdManagerService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IMsaMdidService;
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

public class Provider$com$dc$angry$plugin_ad_tradplus$TradPlusService implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    // The service getter below asks this one holder for its instance, so every lookup goes through
    // the holder built here.
    final InstanceProvider ip = new InstanceProvider<TradPlusService>(TradPlusService::new);
    final List<ServiceFindingMetadata> findings = new ArrayList<>();
    // Each binder function takes the TradPlusService instance and returns an Action1 that casts
    // the found service and stores it in a field. A service of another type would throw
    // ClassCastException inside that action.
    findings.add(ServiceFindingMetadata.create("", IMsaMdidService.class, "", o -> oaidBinder(o)));
    findings.add(ServiceFindingMetadata.create("", IDeviceService.class, "", o -> deviceBinder(o)));
    findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", o -> androidBinder(o)));
    return new ServiceProviderMetadata[] {new ServiceProviderMetadata() {
      {
        path = "";
        serviceType = IAdManagerService.class;
        extra = "tradplus";
        serviceGetter = ()->ip.getSingleTon();
        initialType = InitialType.JUST;
        serviceFindings = findings;
        // The manager reads the "plugin_ad_tradplus" section into TradPlusService.Config before
        // onServiceLoad gets it.
        onLoadAction = (o,manager)->loadConfig(o,manager);
        onStartAction = o->startService(o);
        onUnloadAction = o->unloadService(o);
      }
      // The hooks take Object because the metadata fields are untyped, so each one casts back to
      // TradPlusService.
      private static void loadConfig(Object o, IConfigManager manager) {
        ((TradPlusService)o).onServiceLoad(manager.read("plugin_ad_tradplus",TradPlusService.Config.class));
      }
      private static void startService(Object o) {
        ((TradPlusService)o).onServiceStart();
      }
      private static void unloadService(Object o) {
        ((TradPlusService)o).onServiceUnload();
      }
    }
,
    };
  }
  private static void setOaidService(Object o, IMsaMdidService oaidService) {
    ((TradPlusService)o).oaidService = oaidService;
  }
  /**
   * The returned action captures o, so it writes into that particular instance when it runs.
   */
  private static Action1 oaidBinder(Object o) {
    return service -> setOaidService(o,(IMsaMdidService)service);
  }
  private static void setDeviceService(Object o, IDeviceService deviceService) {
    ((TradPlusService)o).deviceService = deviceService;
  }
  private static Action1 deviceBinder(Object o) {
    return service -> setDeviceService(o,(IDeviceService)service);
  }
  private static Action1 androidBinder(Object o) {
    return service -> setAndroidService(o,(IAndroidService)service);
  }
  private static void setAndroidService(Object o, IAndroidService androidService) {
    ((TradPlusService)o).androidService = androidService;
  }
}
