/*
 * Describes LoginHelper to the service framework as one ILoginHelper entry at path "helper/login",
 * with a single dependency on IGatewayService. When the gateway is found, the callback from
 * gatewayBinder stores it in the LoginHelper's mGatewayService field, which login needs. The
 * instance is served through one captured InstanceProvider. The load, start and unload hooks do
 * nothing.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.api.service.external.IGatewayService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$inner$service$helper$LoginHelper implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    final InstanceProvider ip = new InstanceProvider<LoginHelper>(LoginHelper::new);
    final List<ServiceFindingMetadata> findings = new ArrayList<>();
    // Declares the gateway dependency; the lambda passes the target object to gatewayBinder to get
    // the callback that injects the found service.
    findings.add(ServiceFindingMetadata.create("", IGatewayService.class, "", o -> gatewayBinder(o)));
    return new ServiceProviderMetadata[] {new ServiceProviderMetadata() {
      {
        path = "helper/login";
        serviceType = ILoginHelper.class;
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
  /**
   * The callback casts the found service to IGatewayService, so a service of another type fails
   * with a ClassCastException instead of being stored.
   */
  private static Action1 gatewayBinder(Object o) {
    return service -> setGatewayService(o,(IGatewayService)service);
  }
  /**
   * Casts o to LoginHelper and writes the package-visible field directly. This only works because
   * both classes share a package and o is the LoginHelper instance.
   */
  private static void setGatewayService(Object o, IGatewayService mGatewayService) {
    ((LoginHelper)o).mGatewayService = mGatewayService;
  }
}
