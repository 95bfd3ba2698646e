/*
 * Shows the screen for a device that failed to join Wi-Fi and exposes the failure reason. launch
 * stores the reason in the intent extra "connect_wifi_fail_reason". onCreate reads it back,
 * defaulting to 0, and copies the device bean's listType into the inherited source field before
 * inflating the layout. Both the back key and the title bar back icon lead to
 * showThreeErrorBackTip.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

public class DeviceConnectWifiFailActivity extends DeviceAddBaseActivity {

    private int connectFailReason;


    public static void launch(Activity activity, int connectFailReason) {
        Intent intent = new Intent(activity, DeviceConnectWifiFailActivity.class);
        intent.putExtra("connect_wifi_fail_reason", connectFailReason);
        activity.startActivity(intent);
    }

    /**
     * Runs before setContentView, so getConnectFailReason already returns the intent value when
     * the layout is inflated.
     */
    private void initData() {
        connectFailReason = getIntent().getIntExtra("connect_wifi_fail_reason",0);
        source = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().listType;
    }

    private void initViews() {
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        titleBar.setDividerVisibility(View.GONE);
    }

    public int getConnectFailReason() {
        return connectFailReason;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.activity_device_connect_wifi_fail);
        initViews();
    }

    /**
     * Back never finishes this activity directly, and the base class's tip is shown instead.
     */
    @Override
    public void onBackPressed() {
        showThreeErrorBackTip();
    }

    /**
     * The title bar back icon goes through onBackPressed, so both paths show the same tip.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_back_iv) {
            onBackPressed();
        }
    }
}
