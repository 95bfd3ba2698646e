// Stand-in for Huawei's AGConnect config (not served): reads nothing, as no agconnect-services.json
// ships with the app; every value is null.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
