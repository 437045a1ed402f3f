/*
 * Holds the real-name result and the authentication error; RealNameInfo's constructor leaves age
 * at 0, and AuthEx passes AUTH_ERROR first and null last to DcEx.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.base.ex.DcEx;

public interface IAuthenticateService {

    class RealNameInfo {
        public boolean isVerify;
        public int realNameType;
        public int age;

        public RealNameInfo(boolean isVerify, int realNameType) {
            this.isVerify = isVerify;
            this.realNameType = realNameType;
        }
    }

    class AuthEx extends DcEx {
        public AuthEx(Integer code, String message) {
            super("AUTH_ERROR", code, message, null);
        }
    }
}
