/*
 * One asynchronous call that takes the channel's sender name and the social login's UidAndToken,
 * as BaseChannelLoginService passes them, and yields a LoginResultInfo, which is immutable with
 * getters only.
 */
package com.dc.angry.api.service.helper;

import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.base.task.ITask;

/**
 * The SDK backend's login with a third party's account.
 */
public interface ILoginHelper {
    ITask<LoginResultInfo> login(String sender, ISocialLoginService.UidAndToken uidAndToken);

    class LoginResultInfo {
        private final String uid;
        private final String token;

        public LoginResultInfo(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
