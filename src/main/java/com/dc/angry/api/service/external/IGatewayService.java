/*
 * Adds nothing to IBaseGatewayService: the same distribute call under its own type.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.api.gateway.IBaseGatewayService;

public interface IGatewayService extends IBaseGatewayService {
}
