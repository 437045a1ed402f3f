/*
 * Answers device questions from the Android context held by the Android service. It provides a
 * per-install identifier, a UUID made on the first request and then kept in SharedPreferences. It
 * also returns the IMEI when phone-state permission is granted, and reports whether the default
 * locale's country is CN.
 */
package com.dc.angry.inner.service.external;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;

import java.util.Locale;
import java.util.UUID;

@ServiceProvider(IDeviceService.class)
public class DeviceService implements IDeviceService {
    private static final String KEY_DEVICE_ID = "dc_device_id";

    /**
     * Package-private and never set in this class, so it must be assigned before any method here
     * runs.
     */
    IAndroidService mAndroidService;

    /**
     * A UUID made on the first call and kept in SharedPreferences.
     */
    @Override
    public synchronized String getDcDeviceId() {
        // Always the same private preferences file, so the stored ID outlives the process.
        SharedPreferences preferences = mAndroidService.getContext().getSharedPreferences("dc_device", Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply writes asynchronously, and the synchronized method keeps two threads in this
            // process from creating different IDs.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    @Override
    public String getIMEI() {
        Context context = mAndroidService.getContext();
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, an empty string stands in for the IMEI; this method never
            // returns null.
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @Override
    public boolean isChineseMainland() {
        // Uses only the default locale's country, so zh_CN gives true and zh_TW gives false.
        return "CN".equals(Locale.getDefault().getCountry());
    }
}
