/*
 * Runs the Wi-Fi check flow in one fragment container. It swaps begin, checking, success and
 * failure fragments with replace. The start and startGalriNix methods put "support_5g" and
 * optionally "is_multi_ssid" extras. onCreate reads these into fields, sets up the title bar and
 * shows the begin fragment. The checking fragment is shown only after checkWifiConnection passes;
 * otherwise a dialog offers the Wi-Fi settings. deviceInfo is taken from LoadingStateHelper during
 * onCreate and exposed to fragments through getWifiChecker. onCreate may end early through
 * AppRecoveryUtils, and onDestroy passes that outcome back.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;

import app.ui.binding5.FrameContainerBinding;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class DeviceAddWifiCheckActivity extends BaseDeviceAddActivity {

    public static final String TAG = DeviceAddWifiCheckActivity.class.getSimpleName();

    /**
     * False means a 5 GHz connection is rejected by checkWifiConnection.
     */
    public boolean support5g;
    /**
     * Captured once in parseIntentExtras and read by the begin fragment through getWifiChecker.
     */
    public LoadingStateHelper.DeviceInfo2 deviceInfo = null;
    /**
     * True when recoverAndFinish handled onCreate. In that case super.onCreate was skipped, and
     * onDestroy hands this flag to restoreActivity.
     */
    public boolean skipCreate;
    /**
     * Read from the "is_multi_ssid" extra and forwarded to the begin and success fragments.
     */
    public boolean galriNix;

    /**
     * This launcher never sets "is_multi_ssid", so galriNix reads its default of false.
     */
    public static void start(Activity context, boolean supportWifiCheck5G) {
        MethodTrace.enter(51926);
        Intent intent = new Intent(context, DeviceAddWifiCheckActivity.class);
        intent.putExtra("support_5g", supportWifiCheck5G);

        context.startActivity(intent);
        MethodTrace.exit(51926);
    }

    /**
     * Same as start, but it also sets "is_multi_ssid" to true.
     */
    public static void startGalriNix(Activity context, boolean supportWifiCheck5G) {
        MethodTrace.enter(51932);
        Intent intent = new Intent(context, DeviceAddWifiCheckActivity.class);
        intent.putExtra("support_5g", supportWifiCheck5G);
        intent.putExtra("is_multi_ssid", true);
        context.startActivity(intent);
        MethodTrace.exit(51932);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(51936);
        FrameContainerBinding bind = inflateBinding();
        MethodTrace.exit(51936);
        return bind;
    }

    /**
     * Returns true only when Wi-Fi is connected and either 5G is supported or the network is not 5
     * GHz. Otherwise it shows a TipsDialog and returns false. For example, with support5g false on
     * a 5 GHz network, the switch dialog appears and the result is false. In both dialogs, button
     * 2 opens Wi-Fi settings. Cancel on the 5 GHz dialog only dismisses it, while cancel on the
     * no-Wi-Fi dialog also finishes the activity through onBackPressed.
     */
    public boolean checkWifiConnection() {
        MethodTrace.enter(51887);
        if (TPNetworkUtils.hasWiFiConnection(DeviceAddWifiCheckActivity.this)) {
            if (!support5g && TPNetworkUtils.isWifi5G(this)) {
                TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.wifi_check_5g_unsupported_tip), "", false, false)
                        .addButton(2, getString(StringRes.wifi_check_switch_wifi))
                        .addButton(1, getString(StringRes.common_cancel))
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                                MethodTrace.enter(51695);
                                tipsDialog.dismiss();
                                if (which == 2) {
                                    TPNetworkUtils.gotoWiFiSetting(DeviceAddWifiCheckActivity.this);
                                }
                                MethodTrace.exit(51695);
                            }
                        });
                tipsDialog.show(getSupportFragmentManager(), TAG);
            } else {
                MethodTrace.exit(51887);
                return true;
            }
        } else {
            TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.wifi_check_no_wifi_tip), "", false, false)
                    .addButton(2, getString(StringRes.wifi_check_connect_wifi))
                    .addButton(1, getString(StringRes.common_cancel))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                            MethodTrace.enter(51707);
                            tipsDialog.dismiss();
                            if (which == 2) {
                                TPNetworkUtils.gotoWiFiSetting(DeviceAddWifiCheckActivity.this);
                            } else {
                                onBackPressed();
                            }
                            MethodTrace.exit(51707);
                        }
                    });
            tipsDialog.show(getSupportFragmentManager(), TAG);
        }
        MethodTrace.exit(51887);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(51731);
        // The assignment inside the condition records the recovery outcome for onDestroy. When it
        // is true, super.onCreate and all setup are skipped.
        if (skipCreate = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(51731);
            return;
        }

        super.onCreate(savedInstanceState);

        // Extras must be read before showBeginFragment, which passes galriNix on.
        parseIntentExtras();

        setupTitleBar();

        showBeginFragment();
        MethodTrace.exit(51731);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(51942);
        // If restoreActivity reports true, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, skipCreate)) {
            MethodTrace.exit(51942);
            return;
        }

        super.onDestroy();
        MethodTrace.exit(51942);
    }

    public final void parseIntentExtras() {
        MethodTrace.enter(51848);
        // Missing extras default to false.
        support5g = getIntent().getBooleanExtra("support_5g", false);
        galriNix = getIntent().getBooleanExtra("is_multi_ssid", false);
        deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        MethodTrace.exit(51848);
    }

    public FrameContainerBinding inflateBinding() {
        MethodTrace.enter(51723);
        FrameContainerBinding bind = FrameContainerBinding.inflate(getLayoutInflater());
        MethodTrace.exit(51723);
        return bind;
    }

    public final void setupTitleBar() {
        MethodTrace.enter(51869);
        setTitleBar((TitleBar) findViewById(IdRes.wifi_check_title_bar));
        // The divider is hidden, the back icon routes clicks to this activity's onClick, and 0 is
        // passed as the right image.
        getTitleBar().updateDividerVisibility(View.INVISIBLE);
        resetTitleBar(getTitleBar());
        getTitleBar().updateLeftImage(DrawableIds.ic_title_back, this);
        getTitleBar().updateRightImage(0, this);
        MethodTrace.exit(51869);
    }

    /**
     * None of the show methods adds to the back stack. Combined with onBackPressed calling finish,
     * back leaves the whole flow rather than the current step.
     */
    public void showBeginFragment() {
        MethodTrace.enter(51894);
        DeviceAddWifiCheckBeginFragment beginFragment = DeviceAddWifiCheckBeginFragment.newInstance(galriNix);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(IdRes.wifi_check_fragment_container, beginFragment, DeviceAddWifiCheckBeginFragment.TAG)
                .commit();
        MethodTrace.exit(51894);
    }

    public void showFailureFragment(int type) {
        MethodTrace.enter(51909);
        // type is forwarded unchanged to the failure fragment.
        DeviceAddWifiCheckFailureFragment infoFragment = DeviceAddWifiCheckFailureFragment.newInstance(type);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(IdRes.wifi_check_fragment_container, infoFragment, DeviceAddWifiCheckFailureFragment.tag)
                .commit();
        MethodTrace.exit(51909);
    }

    public void showSuccessFragment(int rssi, float netSpeed) {
        MethodTrace.enter(51914);
        // rssi and netSpeed are forwarded with galriNix, so the success screen keeps the
        // multi-SSID mode.
        DeviceAddWifiCheckSuccessFragment successFragment = DeviceAddWifiCheckSuccessFragment.newInstance(rssi, netSpeed, galriNix);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(IdRes.wifi_check_fragment_container, successFragment, DeviceAddWifiCheckSuccessFragment.tag)
                .commit();
        MethodTrace.exit(51914);
    }

    public void showCheckingFragment() {
        MethodTrace.enter(51903);
        // The SSID is read at the moment the check passes. A failed check leaves the current
        // fragment in place, with the dialog on top.
        if (checkWifiConnection()) {
            DeviceAddWifiCheckingFragment checkingFragment = DeviceAddWifiCheckingFragment.newInstance(TPNetworkUtils.getSSID(this));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(IdRes.wifi_check_fragment_container, checkingFragment, DeviceAddWifiCheckingFragment.tag)
                    .commit();
        }
        MethodTrace.exit(51903);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(51921);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.title_bar_left_btn) {
            onBackPressed();
        }
        MethodTrace.exit(51921);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(51917);
        // Back always finishes the activity, whichever fragment is showing.
        finish();
        MethodTrace.exit(51917);
    }

    public LoadingStateHelper.DeviceInfo2 getWifiChecker() {
        return deviceInfo;
    }

}
