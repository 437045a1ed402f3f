/*
 * Registers DataProcessorServiceImpl as the implementation offered for IDataProcessorService; it
 * declares no members of its own.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.internal.IDataProcessorService;

@ServiceProvider(IDataProcessorService.class)
public class DataProcessorServiceImpl implements IDataProcessorService {
}
