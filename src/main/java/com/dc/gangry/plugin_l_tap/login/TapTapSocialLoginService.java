/*
 * Performs the TapTap account login as an ISocialLoginService. login returns a task that waits on
 * mLoginAwaitManager. If an access token already exists, it tries to fetch that token's profile.
 * If that fetch fails, or no token exists, it opens the TapTap login form. The SDK callbacks then
 * resolve the waiting task with a UidAndToken, a cancel error or an SDK error. logout logs out of
 * both the anti-addiction kit and the TapTap SDK. One user-state listener is held at a time.
 */
package com.dc.gangry.plugin_l_tap.login;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.arch.manager.AbstractAwaitManager;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.utils.log.Agl;
import com.dc.gangry.plugin_l_tap.core.ITapTapLoginHelper;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.sdk.net.Api;

@ServiceProvider(value = ISocialLoginService.class,extra = "taptap")
public class TapTapSocialLoginService implements ISocialLoginService ,ITapTapLoginHelper{

    IAndroidService mAndroidService;
    ILoginHelper mLoginHelper;

    private IUserStateListener mUserStateListener;
    /**
     * makeException supplies the manager's default failure, a SOCIAL_CANCEL built with code
     * 808003.
     */
    final AbstractAwaitManager<UidAndToken> mLoginAwaitManager = new AbstractAwaitManager<UidAndToken>() {
        @Override
        public Throwable makeException() {
            return SocialExFactory.SOCIAL_CANCEL.create(808003);
        }
    };

    @Override
    public ITask<UidAndToken> login(Activity activity) {
        return Tasker.empty().<UidAndToken>hookMap((o, await) -> {
            // The await is pushed before any SDK call, so success or error results, whether they
            // arrive synchronously or later, have a pending await to resolve.
            mLoginAwaitManager.push(await);
            Agl.d("TapTapSocialLoginService token = %s",TapLoginHelper.getCurrentAccessToken() != null);
            // The token check is evaluated again here, separately from the log line, so a token
            // can change between the two calls.
            if (TapLoginHelper.getCurrentAccessToken()!=null){
                TapLoginHelper.fetchProfileForCurrentAccessToken(new Api.ApiCallback<Profile>() {
                    @Override
                    public void onSuccess(Profile profile) {
                        mLoginAwaitManager.withSuccess(generateUidAndToken());
                    }

                    // A failed profile fetch falls back to the login form instead of failing the
                    // task, so the task is resolved by the form's callback instead.
                    @Override
                    public void onError(Throwable e) {
                        // 未获取到当前 token 对应的用户信息，显示表单(调用 startTapLogin)
                        taptapLoginInDialog();
                    }
                });
            }else {
                // 表单登录 (调用 startTapLogin），登录结果将在回调里返回
                taptapLoginInDialog();
            }
        }).toTask();
    }

    @Override
    public void logout(Activity activity) {
        AntiAddictionUIKit.logout();
        TapLoginHelper.logout();
    }

    @Override
    public Action0 registerUserStateListener(IUserStateListener listener) {
        // Only one listener is kept; registering replaces the previous one. The returned Action0
        // nulls the field unconditionally, so calling an older unregister action also removes a
        // newer listener.
        mUserStateListener = listener;
        return () -> mUserStateListener = null;
    }

    @Override
    public UidAndToken getLoginInfo() {
        return null;
    }

    @Override
    public boolean isTourist() {
        return false;
    }

    @Override
    public IUserStateListener getUserStateListener() {
        return mUserStateListener;
    }

    final void taptapLoginInDialog() {
        // The callback is registered again on every call, right before startTapLogin, so the
        // form's result is routed to mLoginAwaitManager.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                mLoginAwaitManager.withSuccess(generateUidAndToken());
            }

            @Override
            public void onLoginCancel() {
                mLoginAwaitManager.withError(SocialExFactory.SOCIAL_CANCEL.create());
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                mLoginAwaitManager.withError(SocialExFactory.SOCIAL_ERROR.create(error));
            }
        });

        // The login form is opened on mAndroidService's activity with the "public_profile"
        // permission.
        TapLoginHelper.startTapLogin(mAndroidService.getActivity(), "public_profile");
    }

    /**
     * Reads the SDK's current profile and access token, so it must only run after a login or
     * profile fetch has succeeded; a null profile or token throws NullPointerException here.
     */
    final UidAndToken generateUidAndToken(){
        Profile profile = TapLoginHelper.getCurrentProfile();
        AccessToken accessToken = TapLoginHelper.getCurrentAccessToken();

        // The profile's openid becomes the uid. The token's kid and mac_key are packed into a JSON
        // string that travels as the extra field of UidAndToken.
        String uid = profile.getOpenid();
        String token = accessToken.access_token;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("kid", accessToken.kid);
        jsonObject.put("mac_key", accessToken.mac_key);
        return new UidAndToken("540", uid,token, jsonObject.toJSONString());
    }

}
