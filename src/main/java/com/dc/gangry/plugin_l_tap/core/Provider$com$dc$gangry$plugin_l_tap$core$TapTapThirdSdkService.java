/*
 * Registers TapTapThirdSdkService as an IThirdSdkService tagged "taptap". init builds a lazy
 * instance holder and three findings, for IAndroidService, ISocialLoginService and IDeviceService,
 * each with a binder that writes into the matching m-prefixed field. The metadata hooks forward
 * load, start and unload to the instance, and load supplies the "plugin_l_tap" config section.
 * onServiceStart uses both mAndroidService and mSocialLoginService, so their binders need to have
 * run before start.
 */
package com.dc.gangry.plugin_l_tap.core;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IThirdSdkService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$gangry$plugin_l_tap$core$TapTapThirdSdkService implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    final InstanceProvider ip = new InstanceProvider<TapTapThirdSdkService>(TapTapThirdSdkService::new);
    final List<ServiceFindingMetadata> findings = new ArrayList<>();
    findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", o -> androidBinder(o)));
    // Only this finding passes "taptap" as its third argument. The other two pass an empty string.
    findings.add(ServiceFindingMetadata.create("", ISocialLoginService.class, "taptap", o -> socialBinder(o)));
    findings.add(ServiceFindingMetadata.create("", IDeviceService.class, "", o -> deviceBinder(o)));
    return new ServiceProviderMetadata[] {new ServiceProviderMetadata() {
      {
        path = "";
        serviceType = IThirdSdkService.class;
        extra = "taptap";
        serviceGetter = ()->ip.getSingleTon();
        initialType = InitialType.JUST;
        serviceFindings = findings;
        // The manager reads the "plugin_l_tap" section into TapTapThirdSdkService.Config for
        // onServiceLoad.
        onLoadAction = (o,manager)->loadConfig(o,manager);
        onStartAction = o->startService(o);
        onUnloadAction = o->unloadService(o);
      }
      private static void loadConfig(Object o, IConfigManager manager) {
        ((TapTapThirdSdkService)o).onServiceLoad(manager.read("plugin_l_tap",TapTapThirdSdkService.Config.class));
      }
      private static void startService(Object o) {
        ((TapTapThirdSdkService)o).onServiceStart();
      }
      private static void unloadService(Object o) {
        ((TapTapThirdSdkService)o).onServiceUnload();
      }
    }
,
    };
  }
  private static Action1 androidBinder(Object o) {
    return service -> setAndroidService(o,(IAndroidService)service);
  }
  private static void setAndroidService(Object o, IAndroidService mAndroidService) {
    ((TapTapThirdSdkService)o).mAndroidService = mAndroidService;
  }
  /**
   * The found service is stored as given, which may be a proxy. onServiceStart later calls
   * revertService on it before casting to ITapTapLoginHelper.
   */
  private static void setSocialLoginService(Object o,
      ISocialLoginService mSocialLoginService) {
    ((TapTapThirdSdkService)o).mSocialLoginService = mSocialLoginService;
  }
  /**
   * The returned action captures o and casts the found service when it runs.
   */
  private static Action1 socialBinder(Object o) {
    return service -> setSocialLoginService(o,(ISocialLoginService)service);
  }
  private static void setDeviceService(Object o, IDeviceService mDeviceService) {
    ((TapTapThirdSdkService)o).mDeviceService = mDeviceService;
  }
  /**
   * The device binder follows the same capture-and-cast pattern as the other two.
   */
  private static Action1 deviceBinder(Object o) {
    return service -> setDeviceService(o,(IDeviceService)service);
  }
}
