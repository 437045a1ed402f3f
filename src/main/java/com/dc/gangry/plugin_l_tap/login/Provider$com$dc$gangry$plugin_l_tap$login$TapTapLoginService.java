/*
 * Registers TapTapLoginService with the service framework as the ILoginService for the "taptap"
 * extra. init builds one ServiceProviderMetadata whose serviceGetter hands out the instance held
 * by an InstanceProvider over the TapTapLoginService constructor. It also lists the dependencies
 * the framework must inject, as ServiceFindingMetadata entries. Each entry pairs a lookup path, an
 * interface and an extra with a curried setter: given the target object, it returns a consumer
 * that casts and assigns one field. The load, start and unload hooks have empty bodies, so
 * lifecycle events change no state here.
 */
package com.dc.gangry.plugin_l_tap.login;

import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$gangry$plugin_l_tap$login$TapTapLoginService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // The same InstanceProvider is captured by serviceGetter, so every lookup of this service
        // goes through ip.getSingleTon() rather than calling the constructor directly.
        final InstanceProvider ip = new InstanceProvider<>(TapTapLoginService::new);
        List findings = new ArrayList<>();
        // Asking for extra "taptap" selects the ISocialLoginService whose provider declares that
        // extra, as TapTapSocialLoginService's does; TapTapLoginService returns this field from
        // getSocialLoginService.
        findings.add(ServiceFindingMetadata.create("", ISocialLoginService.class, "taptap", o -> service -> setSocialLoginService(o,(ISocialLoginService) service)));
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", o -> service -> setAndroidService(o,(IAndroidService) service)));
        findings.add(ServiceFindingMetadata.create("", INotifyService.class, "", o -> service -> setNotifyService(o,(INotifyService) service)));
        findings.add(ServiceFindingMetadata.create("", IUserService.class, "", o -> service -> setUserService(o,(IUserService) service)));
        // Unlike the other findings, the login helper is looked up under the "helper/login" path
        // with an empty extra.
        findings.add(ServiceFindingMetadata.create("helper/login", ILoginHelper.class, "", o -> helper -> setLoginHelper(o,(ILoginHelper) helper)));
        return new ServiceProviderMetadata[] {
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = ILoginService.class;
                        extra = "taptap";
                        serviceGetter = () -> ip.getSingleTon();
                        initialType = InitialType.JUST;
                        serviceFindings = findings;
                        onLoadAction = (o,manager)-> onLoad(o,manager);
                        onStartAction = (o)-> onStart(o);
                        onUnloadAction = (o)-> onUnload(o);
                    }
                    private static void onLoad(Object o,IConfigManager manager) {
                    }
                    private static void onUnload(Object o) {
                    }
                    private static void onStart(Object o) {
                    }
                }
        };
    }

    /**
     * Each setter casts o to TapTapLoginService, so the framework must pass the object produced by
     * ip; any other object throws ClassCastException. The fields are written through package
     * access, which is why this class sits in the same package.
     */
    private static void setSocialLoginService(Object o, ISocialLoginService mTapTapSocialLoginService) {
        ((TapTapLoginService) o).mTapTapSocialLoginService = mTapTapSocialLoginService;
    }
    private static void setAndroidService(Object o, IAndroidService mAndroidService) {
        ((TapTapLoginService) o).mAndroidService = mAndroidService;
    }
    private static void setNotifyService(Object o, INotifyService mNotifyService) {
        ((TapTapLoginService) o).mNotifyService = mNotifyService;
    }
    private static void setUserService(Object o, IUserService mUserService) {
        ((TapTapLoginService) o).mUserService = mUserService;
    }
    private static void setLoginHelper(Object o, ILoginHelper mLoginHelper) {
        ((TapTapLoginService) o).mLoginHelper = mLoginHelper;
    }
}
