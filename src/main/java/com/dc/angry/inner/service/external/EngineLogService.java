/*
 * Registers EngineLogService as the implementation offered for IEngineLogService; it adds no
 * members.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.external.IEngineLogService;

@ServiceProvider(IEngineLogService.class)
public class EngineLogService implements IEngineLogService {
}
