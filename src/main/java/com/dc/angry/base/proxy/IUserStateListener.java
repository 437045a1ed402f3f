/*
 * Callback told when the user is logged out, with an integer reason.
 */
package com.dc.angry.base.proxy;

public interface IUserStateListener {
    void onLogout(int reason);
}
