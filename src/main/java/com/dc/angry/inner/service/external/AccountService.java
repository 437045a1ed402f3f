/*
 * Registers AccountService as the IAccountService implementation; it declares no members of its
 * own.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.external.IAccountService;

@ServiceProvider(IAccountService.class)
public class AccountService implements IAccountService {
}
