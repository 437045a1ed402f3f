/*
 * Registers NotifyService as the implementation offered for INotifyService; it has no members.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.external.INotifyService;

@ServiceProvider(INotifyService.class)
public class NotifyService implements INotifyService {
}
