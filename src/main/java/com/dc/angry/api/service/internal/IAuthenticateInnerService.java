/*
 * One asynchronous query yielding a RealNameInfo; AbsAuthService implements it together with
 * IAuthenticateService.
 */
package com.dc.angry.api.service.internal;

import com.dc.angry.api.service.external.IAuthenticateService;
import com.dc.angry.base.task.ITask;

public interface IAuthenticateInnerService {
    ITask<IAuthenticateService.RealNameInfo> queryThirdAuthInfo();
}
