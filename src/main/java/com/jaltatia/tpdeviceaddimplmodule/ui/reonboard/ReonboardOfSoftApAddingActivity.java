/*
 * Soft AP variant of re-onboarding. It reuses SoftApAddingActivity with the list type and two
 * Wi-Fi scan results passed as extras, and sends a received device ID to ReonboardSuccessActivity.
 * onCreate and onDestroy defer to AppRecoveryUtils through isIntercepted.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.reonboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.tpdeviceaddimplmodule.ui.SoftApAddingActivity;

import app.devicehelper.AppRecoveryUtils;
import tracelog.MethodTrace;

public class ReonboardOfSoftApAddingActivity extends SoftApAddingActivity {
    public boolean isIntercepted;
    /**
     * The two scan results go under wifi_to_connect and dev_wifi, and the list type under
     * extra_list_type, unlike the list_type key used by startReonboard.
     */
    public static void startReonboardSoftAp(Activity activity, int type, TPWifiScanResult wifiToConnect, TPWifiScanResult devWifi){
        MethodTrace.enter(71395);
        Intent intent = new Intent(activity, ReonboardOfSoftApAddingActivity.class);
        intent.putExtra("extra_list_type", type);
        intent.putExtra("wifi_to_connect", wifiToConnect);
        intent.putExtra("dev_wifi", devWifi);
        activity.startActivity(intent);
        MethodTrace.exit(71395);
    }
    @Override
    public void onDeviceIdReceived(long deviceId) {
        MethodTrace.enter(71394);
        // Skips opening the success screen when the ID arrives after this activity has been
        // destroyed.
        if (isDestroyed()) {
            MethodTrace.exit(71394);
            return;
        }
        ReonboardSuccessActivity.startSuccess(this, deviceId, mAddType);
        MethodTrace.exit(71394);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(71397);
        // When recovery takes over, super.onCreate is skipped and the flag is kept for onDestroy's
        // restoreActivity call.
        if (isIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(71397);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(71397);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(71398);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(71398);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(71398);
    }
}
