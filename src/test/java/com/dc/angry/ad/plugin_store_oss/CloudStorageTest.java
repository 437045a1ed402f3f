/*
 * Exercises ICloudStorageService in two ways. The first is a full Launcher start whose gateway
 * points at a local SdkBackend. The second is an OSSCloudStoreService whose gateway is replaced by
 * a lambda returning a fixed body. Successful saves and deletes complete with null and reads
 * return the stored text. Every failure arrives as a DcEx whose name, code and message are
 * checked.
 */
package com.dc.angry.ad.plugin_store_oss;

import static com.dc.angry.Tasks.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.Tasks;
import com.dc.angry.api.gateway.IBaseGatewayService;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ICloudStorageService;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.inner.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sdkbackend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {
    private SdkBackend mBackend;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend per test, stopped afterwards, so stored keys don't carry over between
        // tests.
        mBackend = new SdkBackend();
    }

    @After
    public void stopBackend() {
        mBackend.stop();
    }

    @Test
    public void savesReadsAndDeletesThroughTheGateway() throws Exception {
        // The gateway section sends requests to this backend's URL.
        Launcher.init(RuntimeEnvironment.getApplication(), "{\"modules\":[\"api\",\"inner\",\"gateway\",\"plugin_store_oss\"],"
                + "\"gateway\":{\"url\":\"" + mBackend.getUrl() + "\"}}");
        ICloudStorageService storage = ServiceFinderProxy.findService(ICloudStorageService.class);
        assertNull(result(storage.saveData("save-1", "{\"level\":3}")));
        // An empty value is a valid payload and reads back as an empty string, unlike an empty
        // key.
        assertNull(result(storage.saveData("save-2", "")));
        assertEquals("{\"level\":3}", result(storage.getData("save-1")));
        assertEquals("", result(storage.getData("save-2")));
        assertNull(result(storage.deleteData("save-1")));

        // After the delete, the backend's not-found answer comes back as a CODE_ERROR carrying the
        // backend's code and text.
        DcEx missing = (DcEx) result(storage.getData("save-1"));
        assertEquals("CLOUD_STORAGE_CODE_ERROR", missing.getName());
        assertEquals(Integer.valueOf(404001), missing.getCode());
        assertEquals("no object under key save-1", missing.getMessage());

        // An empty key fails before any request: the task is already complete when awaited.
        for (ITask<?> task : List.of(storage.saveData("", "x"), storage.getData(null), storage.deleteData(""))) {
            // This uses start, not result, so the looper is never run and the error must already
            // be in the list. That holds for a null key as well as for empty ones.
            List<Object> errors = Tasks.start(task);
            assertEquals(Integer.valueOf(899005), ((DcEx) errors.get(0)).getCode());
            assertEquals("CLOUD_STORAGE_PARAMS_ERROR", ((DcEx) errors.get(0)).getName());
        }
    }

    /** A service whose gateway answers every request with body. */
    private static OSSCloudStoreService answering(String body) {
        OSSCloudStoreService service = new OSSCloudStoreService();
        // Setting the field directly skips Launcher, so these cases need no backend.
        service.mGatewayService = request -> {
            IBaseGatewayService.GatewayResponseInfo response = new IBaseGatewayService.GatewayResponseInfo();
            response.body = body;
            return Tasker.success(response);
        };
        return service;
    }

    @Test
    public void backendAnswersThatAreErrors() throws Exception {
        // A nonzero code becomes a CODE_ERROR with that code and with the info text as its
        // message.
        DcEx code = (DcEx) result(answering("{\"code\":5,\"info\":\"busy\"}").saveData("k", "v"));
        assertEquals("CLOUD_STORAGE_CODE_ERROR", code.getName());
        assertEquals(Integer.valueOf(5), code.getCode());
        assertEquals("busy", code.getMessage());

        // Code 0 still fails as DATA_ERROR when data is missing or holds no stored object.
        DcEx noData = (DcEx) result(answering("{\"code\":0,\"info\":\"ok\"}").getData("k"));
        assertEquals("CLOUD_STORAGE_DATA_ERROR", noData.getName());
        DcEx noObject = (DcEx) result(answering("{\"code\":0,\"info\":\"ok\",\"data\":{}}").getData("k"));
        assertEquals("CLOUD_STORAGE_DATA_ERROR", noObject.getName());

        // A status of false fails as DATA_ERROR with the response's code 0 and its info text. Only
        // a status of true lets a save finish with null.
        JSONObject refused = JSONObject.parseObject("{\"code\":0,\"info\":\"refused\",\"data\":{\"status\":false}}");
        DcEx status = (DcEx) result(answering(refused.toJSONString()).deleteData("k"));
        assertEquals("CLOUD_STORAGE_DATA_ERROR", status.getName());
        assertEquals(Integer.valueOf(0), status.getCode());
        assertEquals("refused", status.getMessage());
        assertTrue(result(answering("{\"code\":0,\"info\":\"ok\",\"data\":{\"status\":true}}").saveData("k", "v")) == null);
    }
}
