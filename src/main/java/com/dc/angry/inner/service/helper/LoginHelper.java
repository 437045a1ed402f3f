/*
 * Sends a third-party uid and token to the gateway and turns the reply into the backend's own uid
 * and token. login builds a JSON body and wraps it in a gateway request. It then maps the
 * asynchronous response through Tasker, so the caller receives an ITask that later holds either a
 * LoginResultInfo or a DcEx. The gateway comes from mGatewayService, which is filled in from
 * outside before login is called.
 */
package com.dc.angry.inner.service.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.gateway.IBaseGatewayService;
import com.dc.angry.api.service.external.IGatewayService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;

/**
 * Logs in to the SDK backend's "account" service with a third party's account.
 */
@ServiceProvider(value = ILoginHelper.class)
public class LoginHelper implements ILoginHelper {
    /**
     * Assigned by the provider's binder when the IGatewayService dependency is found; login
     * dereferences it, so it must be set before the first call.
     */
    IGatewayService mGatewayService;

    @Override
    public ITask<LoginResultInfo> login(String sender, ISocialLoginService.UidAndToken uidAndToken) {
        // Each UidAndToken field is copied under the key the backend expects. For example, uid
        // "abc" becomes "third_uid":"abc".
        JSONObject params = new JSONObject();
        params.put("sender", sender);
        params.put("channel_id", uidAndToken.channelId);
        params.put("third_uid", uidAndToken.uid);
        params.put("third_token", uidAndToken.token);
        params.put("extra", uidAndToken.extra);
        IBaseGatewayService.GatewayRequestInfo requestInfo = new IBaseGatewayService.GatewayRequestInfo();
        requestInfo.servicePath = "account";
        requestInfo.httpPath = "user/Login";
        requestInfo.setBody(params.toJSONString());
        // The mapping step parses resp.body as JSON. An example body
        // {"code":0,"data":{"uid":"u1","token":"t1"}} yields LoginResultInfo("u1","t1"), while a
        // body with code 5 fails the task with a DcEx carrying 5 and the "info" text.
        return Tasker.from(mGatewayService.distribute(requestInfo))
                .map(resp -> {
                    JSONObject result = JSON.parseObject(resp.body);
                    // fastjson's getIntValue returns 0 when "code" is absent, so a reply without a
                    // code is treated as success and goes on to read "data".
                    if (result.getIntValue("code") != 0) {
                        throw new DcEx("LOGIN_ERROR", result.getInteger("code"), result.getString("info"), null);
                    }
                    JSONObject data = result.getJSONObject("data");
                    return new LoginResultInfo(data.getString("uid"), data.getString("token"));
                })
                .toTask();
    }
}
