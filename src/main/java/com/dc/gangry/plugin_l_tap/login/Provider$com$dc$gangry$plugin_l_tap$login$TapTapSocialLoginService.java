/*
 * Registers TapTapSocialLoginService with the service framework as the ISocialLoginService for the
 * "taptap" extra. init pairs an InstanceProvider over its constructor with two dependency
 * findings, an IAndroidService and the "helper/login" ILoginHelper. Each finding carries a curried
 * setter that casts the target and assigns a package-visible field. The lifecycle hooks are empty.
 */
package com.dc.gangry.plugin_l_tap.login;

import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$gangry$plugin_l_tap$login$TapTapSocialLoginService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        final InstanceProvider ip = new InstanceProvider<>(TapTapSocialLoginService::new);
        List findings = new ArrayList<>();
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", o -> service -> setAndroidService(o,(IAndroidService) service)));
        findings.add(ServiceFindingMetadata.create("helper/login", ILoginHelper.class, "", o -> helper -> setLoginHelper(o,(ILoginHelper) helper)));
        return new ServiceProviderMetadata[] {
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        // This extra matches the one TapTapLoginService's provider asks for when
                        // it looks up its social login dependency, which is how the two services
                        // are wired together.
                        serviceType = ISocialLoginService.class;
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
     * mAndroidService must be injected before login is reached, because taptapLoginInDialog takes
     * the activity from it rather than from the login argument.
     */
    private static void setAndroidService(Object o, IAndroidService mAndroidService) {
        ((TapTapSocialLoginService) o).mAndroidService = mAndroidService;
    }
    private static void setLoginHelper(Object o, ILoginHelper mLoginHelper) {
        ((TapTapSocialLoginService) o).mLoginHelper = mLoginHelper;
    }
}
