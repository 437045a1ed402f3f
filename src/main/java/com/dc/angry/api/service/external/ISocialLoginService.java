/*
 * Login is asynchronous and logout synchronous, and both run against a given Activity;
 * getLoginInfo and isTourist are synchronous queries. UidAndToken is immutable: its four fields
 * are final and set once in the constructor, and BaseChannelLoginService hands it to the backend
 * login. SocialExFactory lists two error kinds as an IExFactory.
 */
package com.dc.angry.api.service.external;

import android.app.Activity;

import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.ex.IExFactory;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.base.task.ITask;

/**
 * A third party's login, whose account the SDK's backend login then takes.
 */
public interface ISocialLoginService {
    ITask<UidAndToken> login(Activity activity);

    void logout(Activity activity);

    /**
     * Gives the action that removes the listener.
     */
    Action0 registerUserStateListener(IUserStateListener listener);

    UidAndToken getLoginInfo();

    boolean isTourist();

    class UidAndToken {
        public final String channelId;
        public final String uid;
        public final String token;
        public final String extra;

        public UidAndToken(String channelId, String uid, String token, String extra) {
            this.channelId = channelId;
            this.uid = uid;
            this.token = token;
            this.extra = extra;
        }
    }

    enum SocialExFactory implements IExFactory {
        SOCIAL_CANCEL, SOCIAL_ERROR
    }
}
