/*
 * Stores a RoleInfo as a JSON string in private SharedPreferences and reads it back. This lets the
 * value outlive the process. Both calls get the preferences through mAndroidService's Context, so
 * that field must be set, and its Context available, before either is used.
 */
package com.dc.angry.inner.service.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IGameInfoCacheService;
import com.dc.angry.base.apt.ano.ServiceProvider;

/**
 * Keeps the game's role in SharedPreferences, so the next start of the app still has it.
 */
@ServiceProvider(IGameInfoCacheService.class)
public class GameInfoCacheService implements IGameInfoCacheService {
    private static final String KEY_ROLE_INFO = "role_info";

    IAndroidService mAndroidService;

    @Override
    public void cacheRoleInfo(RoleInfo roleInfo) {
        // apply writes asynchronously, but a read made right after it in the same process already
        // sees the new value. Each call replaces any earlier role.
        preferences().edit().putString(KEY_ROLE_INFO, JSON.toJSONString(roleInfo)).apply();
    }

    @Override
    public RoleInfo getCachedRoleInfo() {
        String roleInfo = preferences().getString(KEY_ROLE_INFO, null);
        // A missing key gives null rather than a parsed object, so callers get null until
        // cacheRoleInfo has run once.
        return roleInfo == null ? null : JSON.parseObject(roleInfo, RoleInfo.class);
    }

    private SharedPreferences preferences() {
        // Looked up on every call instead of being cached; "dc_game_info" must stay the same or
        // earlier saved roles are no longer found.
        return mAndroidService.getContext().getSharedPreferences("dc_game_info", Context.MODE_PRIVATE);
    }
}
