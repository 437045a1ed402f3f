/*
 * Stores, reads and deletes string objects by key through the gateway service under the
 * "cloud_vault" service path, with one HTTP path per operation. Each public method rejects an
 * empty key before any request is sent. It then builds a JSON body and tells distribute() which
 * response field and type it expects. distribute() turns a non-zero code, a missing data object,
 * or a missing or false field into a typed error, and the public methods map the checked value to
 * their own result. mGatewayService is set by the provider's binder and must be present before any
 * call.
 */
package com.dc.angry.ad.plugin_store_oss;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.gateway.IBaseGatewayService;
import com.dc.angry.api.service.external.ICloudStorageService;
import com.dc.angry.api.service.external.IGatewayService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;

@ServiceProvider(ICloudStorageService.class)
public class OSSCloudStoreService implements ICloudStorageService {

    IGatewayService mGatewayService;

    @Override
    public ITask<Void> saveData(String key, String data) {
        if (TextUtils.isEmpty(key)) {
            // A null or empty key fails at once with the params error, and no request is sent.
            return Tasker.error(ICloudStorageService.CloudStorageExFactory.CLOUD_STORAGE_PARAMS_ERROR.create(null, 899005, null));
        } else {
            JSONObject params = new JSONObject();
            params.put("key", key);
            // The data value goes in as given; only the key is checked.
            params.put("object_data", data);
            // Success needs data.status to be true; the Boolean is then dropped in favour of a
            // null Void result.
            return Tasker.from(distribute(params, CLOUD_STORE_SAVE, "status", boolean.class))
                    .taskMap(t -> Tasker.<Void>success(null))
                    .toTask();
        }
    }

    @Override
    public ITask<Void> deleteData(String key) {
        if (TextUtils.isEmpty(key)) {
            return Tasker.error(ICloudStorageService.CloudStorageExFactory.CLOUD_STORAGE_PARAMS_ERROR.create(null, 899005, null));
        } else {
            JSONObject params = new JSONObject();
            params.put("key", key);
            return Tasker.from(distribute(params, CLOUD_STORE_DELETE, "status", boolean.class))
                    .taskMap(t -> Tasker.<Void>success(null))
                    .toTask();
        }
    }

    @Override
    public ITask<String> getData(String key) {
        if (TextUtils.isEmpty(key)) {
            return Tasker.error(ICloudStorageService.CloudStorageExFactory.CLOUD_STORAGE_PARAMS_ERROR.create(null, 899005, null));
        } else {
            JSONObject params = new JSONObject();
            params.put("key", key);
            // Resolves to data.object_data; a missing string becomes a data error.
            return Tasker.from(distribute(params, CLOUD_STORE_GET, "object_data", String.class))
                    .taskMap(Tasker::<String>success)
                    .toTask();
        }
    }

    private static final String CLOUD_STORE_GET = "user/GetObject";
    private static final String CLOUD_STORE_SAVE = "user/PutObject";
    private static final String CLOUD_STORE_DELETE = "user/DeleteObject";

    private <T> ITask<T> distribute(JSONObject params, String path, String dataKey, Class<T> clazz) {
        IBaseGatewayService.GatewayRequestInfo requestInfo = new IBaseGatewayService.GatewayRequestInfo();
        requestInfo.servicePath = "cloud_vault";
        requestInfo.httpPath = path;
        requestInfo.setBody(params.toJSONString());
        return Tasker.from(mGatewayService.distribute(requestInfo))
                .taskMap(resp -> {
                    JSONObject result = JSON.parseObject(resp.body);
                    // Example: a body {"code":0,"data":{"status":true}} read with boolean.class
                    // passes both checks and resolves to true.
                    int errCode = result.getInteger("code");
                    String errInfo = result.getString("info");
                    // Any non-zero code ends here with a code error carrying the server's code and
                    // info.
                    if (errCode != 0) {
                        return Tasker.<T>error(ICloudStorageService.CloudStorageExFactory.CLOUD_STORAGE_CODE_ERROR.create(null, errCode, errInfo));
                    }
                    JSONObject data = result.getJSONObject("data");
                    if (data == null) {
                        return Tasker.<T>error(ICloudStorageService.CloudStorageExFactory.CLOUD_STORAGE_DATA_ERROR.create());
                    }
                    // clazz picks how the field is read; only String, boolean and int, boxed or
                    // primitive, are handled.
                    if (String.class == clazz) {
                        String str = data.getString(dataKey);
                        if (str == null) {
                            return Tasker.<T>error(ICloudStorageService.CloudStorageExFactory.CLOUD_STORAGE_DATA_ERROR.create());
                        }
                        //noinspection unchecked
                        return Tasker.success((T) str);
                    } else if (boolean.class == clazz || Boolean.class == clazz) {
                        Boolean flag = data.getBoolean(dataKey);
                        // A false status counts as failure too, so a save or delete the server
                        // reports as unsuccessful surfaces as a data error with code 0 and the
                        // info text.
                        if (flag == null || !flag) {
                            return Tasker.<T>error(ICloudStorageService.CloudStorageExFactory.CLOUD_STORAGE_DATA_ERROR.create(null, errCode, errInfo));
                        } else {
                            //noinspection unchecked
                            return Tasker.success((T) flag);
                        }
                    } else if (int.class == clazz || Integer.class == clazz) {
                        Integer i = data.getInteger(dataKey);
                        if (i == null) {
                            return Tasker.<T>error(ICloudStorageService.CloudStorageExFactory.CLOUD_STORAGE_DATA_ERROR.create());
                        } else {
                            //noinspection unchecked
                            return Tasker.success((T) i);
                        }
                    } else {
                        // Any other requested type always fails, even when the response is
                        // otherwise valid.
                        return Tasker.<T>error(ICloudStorageService.CloudStorageExFactory.CLOUD_STORAGE_DATA_ERROR.create());
                    }
                })
                .toTask();
    }
}
