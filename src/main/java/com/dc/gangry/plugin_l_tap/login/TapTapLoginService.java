/*
 * Implements the TapTap channel login on top of BaseChannelLoginService. It plugs the injected
 * TapTap social login service into the base flow and names the sender and provider. It also adds a
 * post-login step that starts the anti-addiction kit for the logged-in user.
 */
package com.dc.gangry.plugin_l_tap.login;

import com.dc.angry.abstraction.impl.log.operator.LoginEventDelegate;
import com.dc.angry.abstraction.impl.login.BaseChannelLoginService;
import com.dc.angry.api.service.external.IAuthenticateService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

@ServiceProvider(value = ILoginService.class,extra = "taptap")
public class TapTapLoginService extends BaseChannelLoginService {

    /**
     * Set by the provider's setSocialLoginService through package access; it stays null until the
     * framework injects it.
     */
    ISocialLoginService mTapTapSocialLoginService;

    @Override
    protected ISocialLoginService getSocialLoginService() {
        return mTapTapSocialLoginService;
    }

    /**
     * Holds the last result that passed anti-addiction startup.
     */
    private ILoginHelper.LoginResultInfo tempLoginResultInfo;

    @Override
    protected ITask<ILoginHelper.LoginResultInfo> afterThirdLogin(ILoginHelper.LoginResultInfo resultInfo) {
        // The map step logs the anti-addiction start, calls AntiAddictionUIKit.startup with the
        // current activity and the result's uid, and stores the result before passing it on
        // unchanged. mAndroidService is inherited, since this class never declares it.
        return Tasker.just(resultInfo)
                .map(tempLoginResultInfo -> {

                    //开始防沉迷
                    LoginEventDelegate.logLoginAntiStart();
                    AntiAddictionUIKit.startup(mAndroidService.getActivity(), true, tempLoginResultInfo.getUid());
                    // The lambda parameter shadows the field of the same name, so this. is
                    // required to write the field.
                    this.tempLoginResultInfo = tempLoginResultInfo;
                    return tempLoginResultInfo;
                })
                .doOnError(e -> {
                    // IAuthenticateService.AuthEx is tolerated: it is logged as an anti-addiction
                    // success and the original resultInfo continues as a success. Any other error
                    // is logged and re-raised, which fails the login task.
                    if (e instanceof IAuthenticateService.AuthEx) {
                        // 认证相关异常，容错
                        LoginEventDelegate.logLoginAntiSuccess();
                        return Tasker.success(resultInfo);
                    } else {
                        LoginEventDelegate.logLoginAntiErr(e);
                        return Tasker.error(e);
                    }
                })
                .toTask();
    }


    @Override
    protected String getSender() {
        return "TAPTAP";
    }

    @Override
    protected String getServiceProvider() {
        return "taptap";
    }
}
