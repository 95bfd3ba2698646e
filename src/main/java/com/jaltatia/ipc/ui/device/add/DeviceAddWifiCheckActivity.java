/*
 * Runs a Wi-Fi quality check on one screen, whose container device_wifi_check_framelayout swaps
 * among a begin, a checking, a success and a failure fragment. onCreate reads the 5 GHz flag from
 * the launch intent and the device bean from the shared BaseAddDeviceProducer, then shows the
 * begin fragment. The fragments call back into startWifiCheck, navigateByType, showSuccessFragment
 * and onBackPressed to move between steps. Each transition uses replace, so at most one of these
 * fragments is in the container at a time.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

import common.util.helper.DisplayUtils;

public class DeviceAddWifiCheckActivity extends DeviceAddBaseActivity {

    public static final String TAG = DeviceAddWifiCheckActivity.class.getSimpleName();
    /**
     * Read from the "support_5g" extra; when false, checkWifiConnection refuses a 5 GHz
     * connection.
     */
    private boolean support5G;
    /**
     * Taken once in onCreate; the fragments read devType from it through getDeviceBeanForAdd.
     */
    private BaseAddDeviceProducer.DeviceBeanForAddUI deviceBeanForAdd;

    /**
     * The extra key must match the one read in readIntentExtras; if the extra is missing,
     * support5G reads as false.
     */
    public static void launch(Activity activity, boolean support5G) {
        Intent intent = new Intent(activity, DeviceAddWifiCheckActivity.class);
        intent.putExtra("support_5g", support5G);
        activity.startActivity(intent);
    }

    private void readIntentExtras() {
        support5G = getIntent().getBooleanExtra("support_5g", false);
        deviceBeanForAdd = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();
    }

    private void setupTitleBar() {
        setTitleBar((TitleBar) findViewById(R.id.device_wifi_check_titlebar));
        getTitleBar().setDividerVisibility(View.INVISIBLE);
        initTitleBar(getTitleBar());
        getTitleBar().setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        getTitleBar().setRightIcon(0, this);
    }

    /**
     * type becomes the failure fragment's reason, where 1 means the SSID changed and any other
     * value means a generic failure. commitAllowingStateLoss lets this run from an event or
     * broadcast even after the activity saved its state, but the change can then be lost when the
     * activity is restored.
     */
    public void navigateByType(int type) {
        DeviceAddWifiCheckFailureFragment f = DeviceAddWifiCheckFailureFragment.createWithReason(type);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.device_wifi_check_framelayout, f,
                        DeviceAddWifiCheckFailureFragment.TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Called by the checking fragment with the final delay and speed; the success fragment grades
     * them into a strength level.
     */
    public void showSuccessFragment(int delay, float speed) {
        DeviceAddWifiCheckSuccessFragment f = DeviceAddWifiCheckSuccessFragment
                .createWithDelayAndSpeed(delay, speed);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.device_wifi_check_framelayout, f,
                        DeviceAddWifiCheckSuccessFragment.TAG)
                .commitAllowingStateLoss();
    }

    // Returns true when a usable Wi-Fi is connected, otherwise asks the user to switch Wi-Fi
    public boolean checkWifiConnection() {
        // Both failure paths show a two-button dialog: index 2 opens the system Wi-Fi settings and
        // any other index closes this screen. Example: with support5G false and the phone on 5 GHz
        // Wi-Fi, the first dialog appears and the method returns false; with support5G true, any
        // connected Wi-Fi passes.
        if (DisplayUtils.isWifiConnected(this)) {
            if (support5G || !DisplayUtils.isConnectedTo5GWifi(this)) {
                return true;
            } else {
                TipsDialog.newInstance(getString(
                        R.string.device_add_smartcongi_wifi_error_guide_content),
                        "",
                        false,
                        false)
                        .addButton(2, getString(R.string.device_add_wifi_check_switch_wifi))
                        .addButton(1, getString(R.string.device_add_cancel))
                        .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                            @Override
                            public void onButtonClick(int index, TipsDialog dialog) {
                                dialog.dismiss();
                                if (index == 2) {
                                    DisplayUtils.openWifiSettings(DeviceAddWifiCheckActivity.this);
                                } else {
                                    onBackPressed();
                                }
                            }
                        }).show(getSupportFragmentManager(), TAG);
            }
        } else {
            TipsDialog.newInstance(getString(R.string.device_add_connect_wifi_tips),
                    "",
                    false,
                    false)
                    .addButton(2, getString(R.string.device_add_connect_wifi_confirm))
                    .addButton(1, getString(R.string.device_add_cancel))
                    .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                        @Override
                        public void onButtonClick(int index, TipsDialog dialog) {
                            dialog.dismiss();
                            if (index == 2) {
                                DisplayUtils.openWifiSettings(DeviceAddWifiCheckActivity.this);
                            } else {
                                onBackPressed();
                            }
                        }
                    }).show(getSupportFragmentManager(), TAG);
        }
        // Reached only after one of the dialogs was shown, so the caller does not start the check.
        return false;
    }

    public BaseAddDeviceProducer.DeviceBeanForAddUI getDeviceBeanForAdd() {
        return deviceBeanForAdd;
    }

    /**
     * Plain commit is used here because this runs from onCreate, before any state has been saved.
     */
    public void showBeginFragment() {
        DeviceAddWifiCheckBeginFragment beginFragment = DeviceAddWifiCheckBeginFragment
                .newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.device_wifi_check_framelayout, beginFragment,
                        DeviceAddWifiCheckBeginFragment.TAG)
                .commit();
    }

    /**
     * The begin button and the recheck actions of both result fragments all come here. Each pass
     * builds a new checking fragment bound to the SSID connected at that moment, which it later
     * compares with the current SSID to detect a switch.
     */
    public void startWifiCheck() {
        if (checkWifiConnection()) {
            DeviceAddWifiCheckingFragment f = DeviceAddWifiCheckingFragment.createWithSsid(
                    DisplayUtils.getWifiSsid(this));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.device_wifi_check_framelayout, f,
                            DeviceAddWifiCheckingFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back, the title bar icon, the dialogs' cancel and the result fragments' complete action
        // all end the activity, since no transaction is added to the back stack.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before showBeginFragment, because the begin fragment reads devType from
        // deviceBeanForAdd. setContentView must come before the title bar and fragment steps so
        // that their views exist.
        readIntentExtras();
        setContentView(R.layout.activity_device_add_wifi_check);
        setupTitleBar();
        showBeginFragment();
    }
}
