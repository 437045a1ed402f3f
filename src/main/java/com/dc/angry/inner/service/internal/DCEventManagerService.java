/*
 * Registers DCEventManagerService as the implementation offered for IDCEventManagerService; it
 * declares no members of its own.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.internal.IDCEventManagerService;

@ServiceProvider(IDCEventManagerService.class)
public class DCEventManagerService implements IDCEventManagerService {
}
