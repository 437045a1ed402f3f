/*
 * Registers UtilityService as the implementation offered for IUtilityService; it has no members.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.external.IUtilityService;

@ServiceProvider(IUtilityService.class)
public class UtilityService implements IUtilityService {
}
