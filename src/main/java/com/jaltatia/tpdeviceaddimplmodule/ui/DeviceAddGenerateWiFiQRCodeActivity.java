/*
 * Shows a screen for building a Wi-Fi QR code from network details passed in the launching Intent.
 * onCreate first asks AppRecoveryUtils whether to stop early. Otherwise it reads the extras into
 * fields, takes the title bar and stacks two fragments in one container: the config fragment
 * first, then the tip fragment on top of it with a back-stack entry. The tip page is therefore
 * what the user sees first, and onBackPressed finishes the activity only once the config page is
 * showing.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.uifoundation.view.TitleBar;

import app.devicehelper.AppRecoveryUtils;
import app.deviceadd.IdRes;
import app.ui.binding5.FrameBinding;
import tracelog.MethodTrace;

public class DeviceAddGenerateWiFiQRCodeActivity extends BaseDeviceAddActivity {
    public static final String TAG;
    /**
     * Result of recoverAndFinish in onCreate, handed back to AppRecoveryUtils in onDestroy so both
     * lifecycle ends see the same decision.
     */
    public boolean isRedirected;
    public String wifiSsid;
    public String wifiPassword;
    public String wifiBssid;
    public int wifiAuth;

    static {
        MethodTrace.enter(45909);
        TAG = DeviceAddGenerateWiFiQRCodeActivity.class.getSimpleName();
        MethodTrace.exit(45909);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(45906);
        FrameBinding frameBinding = inflateBinding();
        MethodTrace.exit(45906);
        return frameBinding;
    }

    public FrameBinding inflateBinding() {
        MethodTrace.enter(45831);
        FrameBinding frameBinding = FrameBinding.inflate(getLayoutInflater());
        MethodTrace.exit(45831);
        return frameBinding;
    }

    public final void readIntentExtras() {
        MethodTrace.enter(45879);
        // Missing extras fall back to add type 1 and auth 0, and each of the three strings becomes
        // null when absent.
        this.mAddType = getIntent().getIntExtra("list_type", 1);
        this.wifiSsid = getIntent().getStringExtra("wifi_ssid");
        this.wifiPassword = getIntent().getStringExtra("wifi_password");
        this.wifiBssid = getIntent().getStringExtra("wifi_bssid");
        this.wifiAuth = getIntent().getIntExtra("wifi_auth", 0);
        MethodTrace.exit(45879);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(45841);
        // When this returns true, the rest of onCreate is skipped, including super.onCreate,
        // reading the extras and building the views.
        this.isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.isRedirected) {
            MethodTrace.exit(45841);
            return;
        }
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        MethodTrace.exit(45841);
    }

    public final void initViews() {
        MethodTrace.enter(45888);
        setTitleBar((TitleBar) findViewById(IdRes.generateWifiQrCodeTitleBar));
        getTitleBar().updateDividerVisibility(4);
        // The order matters: config is committed first, so the tip fragment committed next
        // replaces it and records a back-stack entry that brings config back.
        showConfigFragment();
        showTipFragment();
        MethodTrace.exit(45888);
    }

    public void showConfigFragment() {
        MethodTrace.enter(45865);
        // Reuses a fragment already registered under the tag, such as one restored after
        // recreation, instead of adding a second instance.
        Fragment configFragment = (DeviceAddWiFiQRCodeConfigFragment) getSupportFragmentManager().findFragmentByTag(DeviceAddWiFiQRCodeConfigFragment.TAG);
        if (configFragment == null) {
            configFragment = DeviceAddWiFiQRCodeConfigFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(IdRes.generateWifiQrCodeContainer, configFragment, DeviceAddWiFiQRCodeConfigFragment.TAG).commit();
        MethodTrace.exit(45865);
    }

    public void showTipFragment() {
        MethodTrace.enter(45855);
        Fragment tipFragment = (DeviceAddWiFiQRCodeTipFragment) getSupportFragmentManager().findFragmentByTag(DeviceAddWiFiQRCodeTipFragment.TAG);
        if (tipFragment == null) {
            tipFragment = DeviceAddWiFiQRCodeTipFragment.newInstance();
        }
        // The tip page goes on the back stack so that back returns to the config page.
        getSupportFragmentManager().beginTransaction().replace(IdRes.generateWifiQrCodeContainer, tipFragment, DeviceAddWiFiQRCodeTipFragment.TAG).addToBackStack(null).commit();
        MethodTrace.exit(45855);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(45850);
        // Trace: on entry the tip page is visible, so the default handling pops the back stack to
        // config. A second back press finds config visible and finishes the activity. If config
        // was never added, the default handling applies.
        if (((DeviceAddWiFiQRCodeConfigFragment) getSupportFragmentManager().findFragmentByTag(DeviceAddWiFiQRCodeConfigFragment.TAG)) == null || !((DeviceAddWiFiQRCodeConfigFragment) getSupportFragmentManager().findFragmentByTag(DeviceAddWiFiQRCodeConfigFragment.TAG)).isVisible()) {
            super.onBackPressed();
        } else {
            finish();
        }
        MethodTrace.exit(45850);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(45913);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.isRedirected)) {
            MethodTrace.exit(45913);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(45913);
    }

    /**
     * The getters return exactly what readIntentExtras stored: null or 0 when an extra was
     * missing.
     */
    public String getWifiSsid() {
        return this.wifiSsid;
    }

    public String getWifiPassword() {
        return this.wifiPassword;
    }

    public String getWifiBssid() {
        return this.wifiBssid;
    }

    public int getWifiAuth() {
        return this.wifiAuth;
    }
}
