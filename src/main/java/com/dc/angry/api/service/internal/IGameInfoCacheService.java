/*
 * Stores one role and reads it back; RoleInfo carries just a mutable roleId field.
 */
package com.dc.angry.api.service.internal;

public interface IGameInfoCacheService {
    /**
     * Kept across starts of the app.
     */
    void cacheRoleInfo(RoleInfo roleInfo);

    /**
     * The role cached last, or null.
     */
    RoleInfo getCachedRoleInfo();

    class RoleInfo {
        public String roleId;
    }
}
