/*
 * Runs a smart-config add again for a device being re-onboarded, reusing SmartConfigAddingActivity
 * with the Wi-Fi SSID, password and list type passed as extras. When a device ID arrives it opens
 * ReonboardSuccessActivity. Any error is shown as Wi-Fi error 0, and success is handed to the
 * pairing controller rather than the base success UI. onCreate and onDestroy defer to
 * AppRecoveryUtils through isIntercepted.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.reonboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.tpdeviceaddimplmodule.ui.SmartConfigAddingActivity;

import app.devicehelper.AppRecoveryUtils;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;

public class ReonboardAddingActivity extends SmartConfigAddingActivity {
    public boolean isIntercepted;

    /**
     * Extras go under setting_ssid, setting_pwd and list_type; this list type key differs from the
     * extra_list_type key that the QR and soft AP starters use.
     */
    public static void startReonboard(Activity activity, String ssid, String pwd, int list_type) {
        MethodTrace.enter(71378);
        Intent intent = new Intent(activity, ReonboardAddingActivity.class);
        intent.putExtra("setting_ssid", ssid);
        intent.putExtra("setting_pwd", pwd);
        intent.putExtra("list_type", list_type);
        activity.startActivity(intent);
        MethodTrace.exit(71378);
    }

    @Override
    public void initTextConfig() {
        MethodTrace.enter(71355);
        super.initTextConfig();
        MethodTrace.exit(71355);
    }

    @Override
    public void showWifiError(int errorCode) {
        MethodTrace.enter(71360);
        super.showWifiError(errorCode);
        MethodTrace.exit(71360);
    }

    @Override
    public void showLoading() {
        MethodTrace.enter(71358);
        super.showLoading();
        MethodTrace.exit(71358);
    }

    /**
     * Left empty, so nothing runs here when the add starts, in place of the base's handling.
     */
    @Override
    public void onAddStarted() {

    }

    @Override
    public void onDeviceIdReceived(long devID) {
        MethodTrace.enter(71373);
        // A device ID can arrive after the screen is gone, in which case opening the success
        // screen is skipped.
        if (isDestroyed()) {
            MethodTrace.exit(71373);
            return;
        }
        // This activity itself is not finished here.
        ReonboardSuccessActivity.startSuccess(ReonboardAddingActivity.this, devID, mAddType);
        MethodTrace.exit(71373);
    }

    @Override
    public void showError(int errorCode) {
        MethodTrace.enter(71368);
        // The error code is ignored: every error goes to the base's Wi-Fi error display with code
        // 0, called on super so this class's showWifiError override is bypassed.
        super.showWifiError(0);
        MethodTrace.exit(71368);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(71354);
        super.onActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(71354);
    }

    @Override
    public void showSuccess() {
        MethodTrace.enter(71364);
        // A success reported after destruction is dropped.
        if (isDestroyed()) {
            MethodTrace.exit(71364);
            return;
        }
        // Hands result 80 on to the pairing controller (with the device's password, as the base
        // does) instead of showing the base success UI.
        pairingController.onAddResult(80, getDefaultDevicePassword());
        MethodTrace.exit(71364);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(71382);
        // A true result from recoverAndFinish skips super.onCreate and keeps the flag for
        // onDestroy's restoreActivity call.
        if (isIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(71382);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(71382);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(71385);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(71385);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(71385);
    }
}
