/*
 * Registers EventDaoHelper as the implementation offered for IEventDaoHelper; no members are
 * declared.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.helper.IEventDaoHelper;

@ServiceProvider(IEventDaoHelper.class)
public class EventDaoHelper implements IEventDaoHelper {
}
