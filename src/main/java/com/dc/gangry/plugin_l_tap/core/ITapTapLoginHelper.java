/*
 * Exposes the user-state listener that TapTapThirdSdkService looks up through the social-login
 * service to report a logout.
 */
package com.dc.gangry.plugin_l_tap.core;

import com.dc.angry.base.proxy.IUserStateListener;

public interface ITapTapLoginHelper {
    IUserStateListener getUserStateListener();
}
