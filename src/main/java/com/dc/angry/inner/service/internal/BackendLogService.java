/*
 * Registers BackendLogService as the implementation offered for ILogService; it declares no
 * members.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.internal.ILogService;

@ServiceProvider(ILogService.class)
public class BackendLogService implements ILogService {
}
