/*
 * Shows a fixed tip screen for adding an NVR locally, opened through launch, whose only set-up is
 * a title bar with its back icon routed to this activity's onClick.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;

public class DeviceAddNVRLocalTipActivity extends DeviceAddBaseActivity {
    /**
     * Starts the screen from any activity, passing no extras.
     */
    public static void launch(Activity act) {
        act.startActivity(new Intent(act, DeviceAddNVRLocalTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildSignedQuery();
        setContentView(R.layout.activity_device_add_nvrlocal_tip);
        initViews();
    }

    private void initViews() {
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        // Passing this sends the back icon's clicks to onClick, which matches them by
        // title_bar_left_back_iv.
        mTitleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        mTitleBar.setCenterText(getString(R.string.device_add_device_information));
        mTitleBar.setDividerVisibility(View.GONE);
    }

    private void buildSignedQuery() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                // The back icon behaves the same as the system back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
