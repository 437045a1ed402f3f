/*
 * Initialises the TapTap login and anti-addiction kits when the host activity is created.
 * onServiceLoad stores the config, and onServiceStart subscribes to the onCreate stream of the
 * injected IAndroidService. Each emission rebuilds the login config, initialises both kits with
 * config.clintId and installs a callback that reacts to anti-addiction result codes. onServiceLoad
 * must run before any onCreate emission, because the subscriber dereferences config.
 */
package com.dc.gangry.plugin_l_tap.core;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IThirdSdkService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.utils.log.Agl;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapLoginHelper;

@ServiceProvider(value = IThirdSdkService.class,extra = "taptap")
public class TapTapThirdSdkService implements IServiceLifecycle<TapTapThirdSdkService.Config>, IThirdSdkService {
    /**
     * The config stays null until onServiceLoad.
     */
    private Config config;
    IAndroidService mAndroidService;
    ISocialLoginService mSocialLoginService;
    IDeviceService mDeviceService;

    @Override
    public void onServiceLoad(Config config) {
        this.config = config;
    }

    @Override
    public void onServiceStart() {
        // The kit setup runs inside the subscriber, once per onCreate emission, rather than when
        // start is called.
        mAndroidService.getLifeCycle().getOnCreate().subscribe(savedInstanceState -> {
            LoginSdkConfig loginConfig = new LoginSdkConfig(true,
                    true, config.regionType?RegionType.CN:RegionType.IO);
            TapLoginHelper.init(mAndroidService.getContext(), config.clintId, loginConfig);
            AntiAddictionUIKit.init(mAndroidService.getActivity(), config.clintId, new AntiAddictionFunctionConfig.Builder()
                    .enablePaymentLimit(true)
                    .enableOnLineTimeLimit(true)
                    .showSwitchAccount(false)
                    .build(), (code, extraMap) -> {
                // Only codes 500 and 9002 are handled, and any other code is ignored.
                if (code == 500) {
                    AntiAddictionUIKit.enterGame();
                    Agl.i("TapTap-AntiAddiction 玩家登录后判断当前玩家可以进行游戏");
                }
                // Code 9002 logs the player out of both kits first, then notifies the login side
                // with onLogout(2).
                if (code == 9002) {
                    AntiAddictionUIKit.logout();
                    TapLoginHelper.logout();
                    // The result of revertService is cast to ITapTapLoginHelper. A null result is
                    // tolerated by the check below, but an object of another type would throw
                    // ClassCastException.
                    ITapTapLoginHelper helper = (ITapTapLoginHelper) ServiceFinderProxy.revertService(mSocialLoginService);
                    if (helper != null && helper.getUserStateListener() != null) {
                        helper.getUserStateListener().onLogout(2);
                    }
                    Agl.i("TapTap-AntiAddiction 防沉迷实名认证过程中点击了关闭实名窗");
                }
            });

        });
    }

    @Override
    public void onServiceUnload() {

    }

    public static class Config {
        public String clintId;
        public String clintToken;
        public String serverUrl;
        public boolean regionType;


        @JSONCreator
        Config(@JSONField(name = "clintId") String clintId,
                @JSONField(name = "clintToken") String clintToken,
                @JSONField(name = "serverUrl") String serverUrl,
                @JSONField(name = "regionType") boolean regionType) {
            this.clintId = clintId;
            this.clintToken = clintToken;
            this.serverUrl = serverUrl;
            this.regionType = regionType;
        }

        /**
         * This maps regionType true to 0 and false to 1.
         */
        int getRegion() {
            return regionType ? 0 : 1;
        }
    }
}
