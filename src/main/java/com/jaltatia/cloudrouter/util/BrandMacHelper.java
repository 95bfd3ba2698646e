package com.jaltatia.cloudrouter.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Vendor (brand) of a device from its MAC: per brand, the list of MAC prefixes (OUIs) fetched by
 * MacUpdateService, kept in a preferences file.
 */
public class BrandMacHelper {
    private final SharedPreferences store;

    public BrandMacHelper(Context context) {
        store = context.getSharedPreferences("brand_mac", Context.MODE_PRIVATE);
    }

    /** Replaces the prefixes of one brand; macs is the list as the server gives it (comma separated). */
    public void saveBrandMacs(String brand, String macs) {
        store.edit().putString(brand, macs).apply();
    }

    /** The brand whose list holds the MAC's first three bytes, or "" when none does. */
    public String getBrandMac(String mac) {
        if (mac == null) return "";
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        if (hex.length() < 6) return "";
        String oui = hex.substring(0, 6);
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            for (String prefix : String.valueOf(entry.getValue()).split(",")) {
                if (prefix.replaceAll("[^0-9A-Fa-f]", "").toUpperCase().equals(oui)) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }
}
