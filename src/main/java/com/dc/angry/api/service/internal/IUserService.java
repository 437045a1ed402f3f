/*
 * Holds the current user id; BaseChannelLoginService sets it on login and sets it to null on
 * logout.
 */
package com.dc.angry.api.service.internal;

public interface IUserService {
    /**
     * The logged-in user's SDK uid, null when nobody is logged in.
     */
    String getUserId();

    void setUserId(String userId);
}
