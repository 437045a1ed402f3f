/*
 * Subclasses supply the social login, the sender name, the provider and the step after the backend
 * login. login chains these as tasks, and logout undoes the social login and clears the user id.
 * The four public service fields are used unchecked, so they must be set before login or logout
 * runs.
 */
package com.dc.angry.abstraction.impl.login;

import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;

/**
 * A channel's login: the channel's social login on the current Activity, then the SDK backend's
 * login with that account, then the channel's own step; the result's uid becomes the user id.
 */
public abstract class BaseChannelLoginService implements ILoginService {
    public IAndroidService mAndroidService;
    public INotifyService mNotifyService;
    public IUserService mUserService;
    public ILoginHelper mLoginHelper;

    protected abstract ISocialLoginService getSocialLoginService();

    protected abstract ITask<ILoginHelper.LoginResultInfo> afterThirdLogin(ILoginHelper.LoginResultInfo resultInfo);

    /**
     * The channel's name for the backend login.
     */
    protected abstract String getSender();

    protected abstract String getServiceProvider();

    @Override
    public ITask<ILoginHelper.LoginResultInfo> login() {
        // Each step takes the previous step's result: UidAndToken goes to the backend login, its
        // LoginResultInfo goes to afterThirdLogin, and that result sets the user id and is
        // returned.
        return Tasker.from(getSocialLoginService().login(mAndroidService.getActivity()))
                .taskMap(uidAndToken -> mLoginHelper.login(getSender(), uidAndToken))
                .taskMap(this::afterThirdLogin)
                .map(resultInfo -> {
                    mUserService.setUserId(resultInfo.getUid());
                    return resultInfo;
                })
                .toTask();
    }

    @Override
    public void logout() {
        getSocialLoginService().logout(mAndroidService.getActivity());
        mUserService.setUserId(null);
    }
}
