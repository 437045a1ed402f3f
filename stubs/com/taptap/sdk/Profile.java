/*
 * Stand-in for the TapTap SDK (a sign-in service that cannot be had here): only the members the
 * SDK calls, with no vendor logic behind them.
 */
package com.taptap.sdk;

public class Profile {
    private final String openid;

    public Profile(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
