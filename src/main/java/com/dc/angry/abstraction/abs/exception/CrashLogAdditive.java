/*
 * Gathers diagnostic key/value pairs in one shared map and splices them into the message of any
 * uncaught exception before passing it on. inject() must run first. It fills the @InjectSer
 * service fields and fills the default pairs on a background thread. 200 ms later it wraps
 * whatever default uncaught handler exists at that moment. At crash time the wrapper calls
 * generateExtras(), which stamps running and crash time and renders each pair whose key and value
 * are both non-empty.
 */
package com.dc.angry.abstraction.abs.exception;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dc.angry.abstraction.InjectSer;
import com.dc.angry.abstraction.InjectUtil;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IGameInfoCacheService;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.utils.common.UIHandler;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashLogAdditive {
    public static final String KEY_APP_KEY = "App key";
    public static final String KEY_DEVICE_ID = "Device id";
    public static final String KEY_DEVICE_MODEL = "Device model";
    public static final String KEY_DEVICE_BRAND = "Device brand";
    public static final String KEY_USER_ID = "User id";
    public static final String KEY_SDK_VERSION = "Sdk version";
    public static final String KEY_OS_VERSION = "Os version";
    public static final String KEY_RUNNING_TIME = "Running time";
    public static final String KEY_CRASH_TIME = "Crash time";
    public static final String KEY_ROLE_ID = "Role id";

    public static CrashLogAdditive getInstance() {
        return INSTANCE;
    }

    /**
     * Created during class initialization, which also fixes appStartTime, so running time counts
     * from when this class is first loaded.
     */
    private static final CrashLogAdditive INSTANCE = new CrashLogAdditive();

    /**
     * Written by the background fill and read at crash time on another thread, so every access
     * goes through the synchronized methods.
     */
    private final Map<String, String> mErrorArgs = new HashMap<>();
    private final long appStartTime = SystemClock.elapsedRealtime();

    private CrashLogAdditive() {
    }

    @InjectSer
    public IGameInfoCacheService mGameInfoCacheService;
    @InjectSer
    public IDeviceService mDeviceService;
    @InjectSer
    public IUserService mUserService;
    @InjectSer
    public IPackageService mPackageService;

    public void inject() {
        InjectUtil.Companion.inject(this);
        addDefaultCrashParam();
        // Crashes in the first 200 ms after inject() get no extras, since the wrapping handler is
        // not installed yet.
        UIHandler.INSTANCE.postDelay(this::setupDefaultCrashHandle, 200L);
    }

    public synchronized void putParam(String key, String value) {
        mErrorArgs.put(key, value);
    }

    public synchronized String generateExtras() {
        // Overwrites the previous stamp on each call; e.g. a start at 12000 and now at 15500 gives
        // "3500ms".
        putParam(KEY_RUNNING_TIME, (SystemClock.elapsedRealtime() - appStartTime) + "ms");
        putParam(KEY_CRASH_TIME, String.valueOf(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,String> entry: mErrorArgs.entrySet()){
            // A service returning null or empty text leaves its pair out instead of printing an
            // empty value.
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(entry.getKey()).append("\t: ").append(entry.getValue()).append("\n");
        }
        return sb.toString();
    }

    private void addDefaultCrashParam() {
        UIHandler.INSTANCE.runOnSubThread(()->{
            putParam(KEY_DEVICE_ID, mDeviceService.getDcDeviceId());
            putParam(KEY_APP_KEY, mPackageService.getAppKey());
            putParam(KEY_USER_ID, mUserService.getUserId());
            putParam(KEY_SDK_VERSION, "3.2.8-rc.204");
            putParam(KEY_DEVICE_MODEL, Build.MODEL);
            putParam(KEY_DEVICE_BRAND, Build.BRAND);
            putParam(KEY_OS_VERSION, Build.VERSION.SDK_INT + "");
            // The role id is added only when both the cache service and a cached role exist at
            // fill time.
            if (mGameInfoCacheService != null && mGameInfoCacheService.getCachedRoleInfo() != null) {
                putParam(KEY_ROLE_ID, mGameInfoCacheService.getCachedRoleInfo().roleId);
            }
        });
    }

    private void setupDefaultCrashHandle() {
        // Captured before replacing it so the new handler can chain to the previous one.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            try {
                // Append the collected crash parameters to the exception message
                String message = e.getMessage();
                Field declaredField = Throwable.class.getDeclaredField("detailMessage");
                declaredField.setAccessible(true);
                // Rewrites the private message through reflection; a null message becomes the text
                // "null" followed by the extras. Any reflection failure is swallowed so the
                // chained handler still runs.
                declaredField.set(e, message + "\n"+ generateExtras() + "Caused by");
            } catch (Throwable ignored) {
            }
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        });
    }
}
