package com.dc.angry.abstraction.abs.auth;

import com.dc.angry.api.service.external.IAuthenticateService;
import com.dc.angry.api.service.internal.IAuthenticateInnerService;

/**
 * A channel's real-name service, seen by the game and by the SDK.
 */
public abstract class AbsAuthService implements IAuthenticateService, IAuthenticateInnerService {
}
