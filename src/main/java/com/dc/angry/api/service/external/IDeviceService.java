/*
 * Three synchronous device queries: an installation id, the IMEI and a mainland check.
 */
package com.dc.angry.api.service.external;

public interface IDeviceService {
    /**
     * The SDK's own id for this installation, the same on every call.
     */
    String getDcDeviceId();

    /**
     * The IMEI where the app may read it, else "".
     */
    String getIMEI();

    boolean isChineseMainland();
}
