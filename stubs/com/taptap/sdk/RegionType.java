/*
 * Stand-in for the TapTap SDK (a sign-in service that cannot be had here): only the members the
 * SDK calls, with no vendor logic behind them.
 */
package com.taptap.sdk;

public enum RegionType {
    CN, IO
}
