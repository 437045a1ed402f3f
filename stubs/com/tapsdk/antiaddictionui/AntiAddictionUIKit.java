/*
 * Stand-in for the TapTap SDK (a sign-in service that cannot be had here): only the members the
 * SDK calls, with no vendor logic behind them. Startup treats every player as an adult (age limit 18) and calls back 500;
 * logout resets the age limit to -1. A test can act as the player through the callback and the
 * age limit.
 */
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.Map;

public class AntiAddictionUIKit {
    public static String sClientId;
    public static AntiAddictionUICallback sCallback;
    public static boolean sInGame;
    public static int sAgeLimit = -1;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config, AntiAddictionUICallback callback) {
        sClientId = clientId;
        sCallback = callback;
    }

    public static void startup(Activity activity, boolean useTapLogin, String userId) {
        sAgeLimit = 18;
        sCallback.onCallback(500, null);
    }

    public static void enterGame() {
        sInGame = true;
    }

    public static void logout() {
        sAgeLimit = -1;
        sInGame = false;
    }

    public static int currentUserAgeLimit() {
        return sAgeLimit;
    }

    public interface AntiAddictionUICallback {
        void onCallback(int code, Map<String, Object> extras);
    }
}
