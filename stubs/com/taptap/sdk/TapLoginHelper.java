/*
 * Stand-in for the TapTap SDK (a sign-in service that cannot be had here): only the members the
 * SDK calls, with no vendor logic behind them. The login form is answered on the main looper by signing
 * in a new account (random openid, token, kid and mac_key). A test can act as the player through
 * the registered callback.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.net.Api;

import java.util.UUID;

public class TapLoginHelper {
    public static String sClientId;
    public static LoginSdkConfig sConfig;
    public static TapLoginResultCallback sCallback;
    private static AccessToken sAccessToken;
    private static Profile sProfile;

    public static void init(Context context, String clientId, LoginSdkConfig config) {
        sClientId = clientId;
        sConfig = config;
    }

    public static AccessToken getCurrentAccessToken() {
        return sAccessToken;
    }

    public static Profile getCurrentProfile() {
        return sProfile;
    }

    /**
     * Answers at once, on the caller's thread, from the profile kept at sign-in; the real SDK
     * fetches the profile over the network.
     */
    public static void fetchProfileForCurrentAccessToken(Api.ApiCallback<Profile> callback) {
        if (sProfile != null) {
            callback.onSuccess(sProfile);
        } else {
            callback.onError(new AccountGlobalError("not signed in"));
        }
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        sCallback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sAccessToken = new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString());
            sProfile = new Profile(UUID.randomUUID().toString());
            sCallback.onLoginSuccess(sAccessToken);
        });
    }

    public static void logout() {
        sAccessToken = null;
        sProfile = null;
    }

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }
}
