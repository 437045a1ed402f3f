/*
 * Synchronous package queries: the app key, and the registered extras looked up by API name.
 */
package com.dc.angry.api.service.external;

import java.util.List;

public interface IPackageService {
    String getAppKey();

    /**
     * The extras registered for the API of that name, e.g. "taptap" for "LoginService".
     */
    List<String> getServiceProviders(String apiName);
}
