/*
 * Stand-in for the SDK's backend behind the gateway, which cannot be had here: a small HTTP server
 * on 127.0.0.1 that keeps everything in memory. It answers in the {"code","info","data"} form:
 * cloud_vault/user/PutObject, GetObject and DeleteObject, and account/user/Login.
 */
package sdkbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkBackend {
    private static final int CODE_NO_OBJECT = 404001;

    private final HttpServer mServer;
    private final Map<String, String> mObjects = new HashMap<>();
    private final Map<String, String> mUids = new HashMap<>();

    /**
     * Starts on a free port.
     */
    public SdkBackend() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String key = request.getString("key");
        JSONObject data = new JSONObject();
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("info", "ok");
        switch (exchange.getRequestURI().getPath()) {
            case "/cloud_vault/user/PutObject":
                mObjects.put(key, request.getString("object_data"));
                data.put("status", true);
                break;
            case "/cloud_vault/user/GetObject":
            case "/cloud_vault/user/DeleteObject":
                if (!mObjects.containsKey(key)) {
                    answer.put("code", CODE_NO_OBJECT);
                    answer.put("info", "no object under key " + key);
                    data = null;
                } else if (exchange.getRequestURI().getPath().endsWith("GetObject")) {
                    data.put("object_data", mObjects.get(key));
                } else {
                    mObjects.remove(key);
                    data.put("status", true);
                }
                break;
            case "/account/user/Login":
                String thirdUid = request.getString("sender") + ":" + request.getString("third_uid");
                data.put("uid", mUids.computeIfAbsent(thirdUid, k -> String.valueOf(100001 + mUids.size())));
                data.put("token", UUID.randomUUID().toString());
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        answer.put("data", data);
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
