/*
 * Three static calls with fixed messages; the failure one puts DcEx.dump of the throwable into its
 * %s, and the private constructor blocks instances.
 */
package com.dc.angry.abstraction.impl.log.operator;

import com.dc.angry.base.ex.DcEx;
import com.dc.angry.utils.log.Agl;

/**
 * Writes the login's anti-addiction steps to the SDK log.
 */
public final class LoginEventDelegate {
    private LoginEventDelegate() {
    }

    public static void logLoginAntiStart() {
        Agl.i("login: anti-addiction start");
    }

    public static void logLoginAntiSuccess() {
        Agl.i("login: anti-addiction success");
    }

    public static void logLoginAntiErr(Throwable e) {
        Agl.e("login: anti-addiction error %s", DcEx.dump(e));
    }
}
