/*
 * Stand-in for the TapTap SDK (a sign-in service that cannot be had here): only the members the
 * SDK calls, with no vendor logic behind them.
 */
package com.taptap.sdk;

public class AccessToken {
    public final String access_token;
    public final String kid;
    public final String mac_key;

    public AccessToken(String access_token, String kid, String mac_key) {
        this.access_token = access_token;
        this.kid = kid;
        this.mac_key = mac_key;
    }
}
