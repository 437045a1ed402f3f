/*
 * Stand-in for the TapTap SDK (a sign-in service that cannot be had here): only the members the
 * SDK calls, with no vendor logic behind them. It has no update page, so the player always cancels.
 */
package com.taptap.services.update;

import android.app.Activity;

public class TapUpdate {
    public static Activity sActivity;

    public static void updateGame(Activity activity, TapUpdateCallback callback) {
        sActivity = activity;
        callback.onCancel();
    }

    public interface TapUpdateCallback {
        void onCancel();
    }
}
