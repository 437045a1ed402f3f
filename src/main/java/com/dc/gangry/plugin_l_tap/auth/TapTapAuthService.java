/*
 * Reports real-name status to the auth layer by turning the anti-addiction age limit into a
 * RealNameInfo, wrapped in an already-completed task.
 */
package com.dc.gangry.plugin_l_tap.auth;

import com.dc.angry.abstraction.abs.auth.AbsAuthService;
import com.dc.angry.api.service.external.IAuthenticateService;
import com.dc.angry.api.service.internal.IAuthenticateInnerService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.apt.ano.ServiceProviders;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

@ServiceProviders({
        @ServiceProvider(value = IAuthenticateService.class,extra = "taptap"),
        @ServiceProvider(value = IAuthenticateInnerService.class,extra = "taptap")
})
public class TapTapAuthService extends AbsAuthService {
    @Override
    public ITask<IAuthenticateService.RealNameInfo> queryThirdAuthInfo() {
        IAuthenticateService.RealNameInfo authInfo = new IAuthenticateService.RealNameInfo(false, 0);
        int currentUserAgeLimit = AntiAddictionUIKit.currentUserAgeLimit();
        // The code treats -1 as not verified and keeps type 0. Any other value marks the user as
        // verified.
        if (currentUserAgeLimit == -1) {
            authInfo.isVerify = false;
            authInfo.realNameType = 0;
        } else {
            authInfo.isVerify = true;
            // For example, a limit of 18 gives type 2 and age 18, while a limit of 8 gives type 1
            // and age 8.
            if (currentUserAgeLimit == 18) {
                authInfo.realNameType = 2;
            } else {
                authInfo.realNameType = 1;
            }
            authInfo.age =currentUserAgeLimit;
        }
        // This always returns a successful task, and no failure path exists.
        return Tasker.success(authInfo);
    }
}
