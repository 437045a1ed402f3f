/*
 * Registers OSSCloudStoreService as the ICloudStorageService implementation, served through
 * InstanceProvider.getSingleTon with initial type JUST. It declares one dependency on
 * IGatewayService, whose binder writes the located service into the instance's mGatewayService
 * field, which the storage calls need. The load, start and unload hooks do nothing.
 */
package com.dc.angry.ad.plugin_store_oss;

import com.dc.angry.api.service.external.ICloudStorageService;
import com.dc.angry.api.service.external.IGatewayService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$ad$plugin_store_oss$OSSCloudStoreService implements IGenProvider {

    @Override
    public ServiceProviderMetadata[] init() {
        final InstanceProvider<OSSCloudStoreService> ip = new InstanceProvider<>(OSSCloudStoreService::new);
        final List<ServiceFindingMetadata> findings = new ArrayList<>();
        findings.add(
                ServiceFindingMetadata.create("", IGatewayService.class, "", Provider$com$dc$angry$ad$plugin_store_oss$OSSCloudStoreService::gatewayBinder)
        );
        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        this.path = "";
                        this.serviceType = ICloudStorageService.class;
                        this.extra = "";
                        this.serviceGetter = ip::getSingleTon;
                        this.initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // Each hook forwards to an empty static method, so lifecycle events have
                        // no effect on the service.
                        this.onLoadAction = (o, manager) -> onLoad(o, manager);
                        this.onStartAction = o -> onStart(o);
                        this.onUnloadAction = o -> onUnload(o);
                    }

                    private static void onLoad(Object $this, IConfigManager iConfigManager) {
                    }

                    private static void onUnload(Object $this) {
                    }

                    private static void onStart(Object $this) {
                    }
                }
        };
    }

    private static Action1 gatewayBinder(Object o) {
        // The returned action casts the target to OSSCloudStoreService and the found service to
        // IGatewayService before assigning the field.
        return service -> setGatewayService(o, (IGatewayService) service);
    }

    private static void setGatewayService(Object o, IGatewayService service) {
        ((OSSCloudStoreService) o).mGatewayService = service;
    }
}
