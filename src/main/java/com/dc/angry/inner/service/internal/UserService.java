/*
 * Holds the current user id in a volatile field, so a value set on one thread is seen by readers
 * on others; the id is null until set.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.apt.ano.ServiceProvider;

@ServiceProvider(IUserService.class)
public class UserService implements IUserService {
    private volatile String mUserId;

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public void setUserId(String userId) {
        mUserId = userId;
    }
}
