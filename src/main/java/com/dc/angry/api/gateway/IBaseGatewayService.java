/*
 * A single asynchronous call, distribute, that takes a request of service path, HTTP path and body
 * and yields a response body as a string; both holder classes are mutable and unchecked.
 */
package com.dc.angry.api.gateway;

import com.dc.angry.base.task.ITask;

/**
 * Sends a request to one of the backend's services and gives back its answer.
 */
public interface IBaseGatewayService {

    ITask<GatewayResponseInfo> distribute(GatewayRequestInfo requestInfo);

    class GatewayRequestInfo {
        public String servicePath;
        public String httpPath;
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    class GatewayResponseInfo {
        public String body;
    }
}
