/*
 * Registers EventService as the implementation offered for IEventService; it declares no members.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.external.IEventService;

@ServiceProvider(IEventService.class)
public class EventService implements IEventService {
}
