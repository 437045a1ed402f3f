/*
 * Registers PayHelper as the implementation offered for IPayHelper; it has no members.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.helper.IPayHelper;

@ServiceProvider(IPayHelper.class)
public class PayHelper implements IPayHelper {
}
