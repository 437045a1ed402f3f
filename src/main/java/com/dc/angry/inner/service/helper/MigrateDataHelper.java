/*
 * Registers MigrateDataHelper as the implementation offered for IMigrateDataHelper; it declares no
 * members.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.service.helper.IMigrateDataHelper;

@ServiceProvider(IMigrateDataHelper.class)
public class MigrateDataHelper implements IMigrateDataHelper {
}
