/*
 * Implements the gateway service as an HTTP client. distribute returns a task that, when awaited,
 * posts the request body as UTF-8 JSON on a worker thread and completes with the response body.
 * The base URL comes from the Config given in onServiceLoad, so loading must happen before the
 * first request. Start and unload do nothing.
 */
package com.dc.angry.gateway;

import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IGatewayService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.task.ITask;
import com.dc.angry.utils.common.UIHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts each request's body to &lt;url&gt;/&lt;servicePath&gt;/&lt;httpPath&gt; off the main thread, url from the
 * config key "gateway".
 */
@ServiceProvider(IGatewayService.class)
public class GatewayService implements IGatewayService, IServiceLifecycle<GatewayService.Config> {
    /**
     * Read by post, so it must be set by onServiceLoad before any request is awaited.
     */
    private Config mConfig;

    @Override
    public void onServiceLoad(Config config) {
        mConfig = config;
    }

    @Override
    public void onServiceStart() {
    }

    @Override
    public void onServiceUnload() {
    }

    @Override
    public ITask<GatewayResponseInfo> distribute(GatewayRequestInfo requestInfo) {
        // Nothing is sent until the task is awaited, and each await sends the request again.
        return await -> UIHandler.INSTANCE.runOnSubThread(() -> {
            GatewayResponseInfo response;
            try {
                response = post(requestInfo);
            } catch (IOException e) {
                // An IOException becomes the task's error, and the return stops onSuccess from
                // also being called.
                await.onError(e);
                return;
            }
            await.onSuccess(response);
        });
    }

    private GatewayResponseInfo post(GatewayRequestInfo requestInfo) throws IOException {
        // Base "base", servicePath "user" and httpPath "login" give "base/user/login". No slash is
        // added or removed beyond the two joiners.
        URL url = new URL(mConfig.url + "/" + requestInfo.servicePath + "/" + requestInfo.httpPath);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The body is encoded as UTF-8 to match the charset declared in the header.
                out.write(requestInfo.getBody().getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as success; any other code, including 201 or 204, fails the task
            // with the status and the URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            GatewayResponseInfo response = new GatewayResponseInfo();
            try (InputStream in = connection.getInputStream()) {
                // The whole body is read into memory and decoded as UTF-8.
                response.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return response;
        } finally {
            // Disconnects in every case, including after a failed status or a failed read.
            connection.disconnect();
        }
    }

    /**
     * Filled from the "gateway" configuration key. url is the base address without a trailing
     * slash.
     */
    public static class Config {
        public String url;
    }
}
