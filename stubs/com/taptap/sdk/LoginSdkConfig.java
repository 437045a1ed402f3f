/*
 * Stand-in for the TapTap SDK (a sign-in service that cannot be had here): only the members the
 * SDK calls, with no vendor logic behind them. The two flags are not used here.
 */
package com.taptap.sdk;

public class LoginSdkConfig {
    public final RegionType regionType;

    public LoginSdkConfig(boolean option1, boolean option2, RegionType regionType) {
        this.regionType = regionType;
    }
}
