package com.jaltatia.cloudrouter.util;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This phone's identity towards the cloud: a terminal id made once per install.
 */
public class DeviceInfo {
    private static final String KEY_TERMINAL_ID = "terminal_uuid";

    public static synchronized String getDeviceId() {
        SharedPreferences prefs = AppPrefs.getPreferences();
        String id = prefs.getString(KEY_TERMINAL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TERMINAL_ID, id).apply();
        }
        return id;
    }
}
