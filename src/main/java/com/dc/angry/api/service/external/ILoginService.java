/*
 * Asynchronous login yielding a uid and token; logout is synchronous and returns nothing.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.base.task.ITask;

public interface ILoginService {
    ITask<ILoginHelper.LoginResultInfo> login();

    void logout();
}
