/*
 * Static log calls that format their message and write it under the one SDK tag at debug, info or
 * error level.
 */
package com.dc.angry.utils.log;

import android.util.Log;

/**
 * The SDK's log: String.format-style messages under one tag.
 */
public final class Agl {
    private static final String TAG = "AngrySDK";

    private Agl() {
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is logged as given, so a message holding a percent sign never
        // goes through String.format and cannot throw there.
        return args.length == 0 ? format : String.format(format, args);
    }
}
