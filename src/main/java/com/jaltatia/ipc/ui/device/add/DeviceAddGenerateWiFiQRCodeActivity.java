/*
 * Shows a Wi-Fi QR code setup page built from credentials passed in the intent. readIntent stores
 * the SSID, password, BSSID, auth type and source, and the fragments read them back through the
 * getters. initView places the config fragment and then the tip fragment in the same frame. Only
 * the tip is added to the back stack, so it opens on top and back returns to the config page.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.View;

import com.jaltatia.ipc.R;

public class DeviceAddGenerateWiFiQRCodeActivity extends DeviceAddBaseActivity {
    private String wifiSsid;
    private String wifiPassword;
    private String wifiBssid;
    private int wifiAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_generate_wifi_qrcode);

        readIntent();
        initView();
    }

    private void readIntent() {
        // Read with the key list_type, unlike the extra_list_type key used by the other add
        // screens; a missing extra gives 1.
        source = getIntent().getIntExtra("list_type", 1);

        wifiSsid = getIntent().getStringExtra("wifi_ssid");
        wifiPassword = getIntent().getStringExtra("wifi_password");
        wifiBssid = getIntent().getStringExtra("wifi_bssid");
        // A missing auth extra gives 0; missing string extras stay null.
        wifiAuth = getIntent().getIntExtra("wifi_auth", 0);
    }

    private void initView() {
        setTitleBar(findViewById(R.id.device_add_wifi_qrcode_config_titlebar));
        getTitleBar().setDividerVisibility(View.INVISIBLE);

        showConfigFragment();
        showTipFragment();
    }

    @Override
    public int getSource() {
        return this.source;
    }

    public int getWifiAuth() {
        return this.wifiAuth;
    }

    public String getWifiBssid() {
        return wifiBssid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void showConfigFragment() {
        // Looks the fragment up by tag first so an existing instance is reused.
        DeviceAddWiFiQRCodeConfigFragment fragment = (DeviceAddWiFiQRCodeConfigFragment) getSupportFragmentManager().findFragmentByTag(DeviceAddWiFiQRCodeConfigFragment.TAG);
        if (fragment == null) {
            fragment = DeviceAddWiFiQRCodeConfigFragment.newInstance();
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_wifi_qrcode_config_framelayout, fragment, DeviceAddWiFiQRCodeConfigFragment.TAG)
                .commit();
    }

    public void showTipFragment() {
        DeviceAddWiFiQRCodeTipFragment fragment = (DeviceAddWiFiQRCodeTipFragment) getSupportFragmentManager().findFragmentByTag(DeviceAddWiFiQRCodeTipFragment.TAG);
        if (fragment == null) {
            fragment = DeviceAddWiFiQRCodeTipFragment.newInstance();
        }

        // Added to the back stack, so back removes the tip and uncovers the config fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_wifi_qrcode_config_framelayout, fragment, DeviceAddWiFiQRCodeTipFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        DeviceAddWiFiQRCodeConfigFragment configFragment = (DeviceAddWiFiQRCodeConfigFragment) getSupportFragmentManager().findFragmentByTag(DeviceAddWiFiQRCodeConfigFragment.TAG);
        // For example, while the tip is on top the config fragment is not visible and super pops
        // the tip; once the config fragment shows, back finishes the activity.
        if (configFragment == null || !configFragment.isVisible()) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
