/*
 * Shows a full-screen tip image, either the NVR or the camera picture depending on the
 * device_is_nvr extra. The title back icon, the bottom text and the system back all go through
 * onBackPressed, which finishes this screen and opens the device preview with no device bean.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.TitleBar;

public class DeviceAddFullActivity extends DeviceAddBaseActivity implements View.OnClickListener {
    private boolean isNvr;

    @Override
    protected boolean isPageLoadingDisabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_full);

        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing extra means false, so the camera picture is shown.
        isNvr = intent.getBooleanExtra("device_is_nvr", false);
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.device_full_titlebar);
        titleBar.setLeftBackIconClick(this);
        titleBar.setDividerVisibility(View.GONE);

        ImageView imageView = findViewById(R.id.device_full_iv);
        imageView.setBackgroundResource(isNvr ? R.drawable.device_add_nvr : R.drawable.device_add_tips_ipc);

        View bottomTv = findViewById(R.id.bottom_tv);
        bottomTv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and then opens the preview with a null bean, so every exit ends on
        // the preview.
        finish();
        openDevicePreview((DeviceBean) null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
            // Both controls reuse onBackPressed so they take the same exit.
            case R.id.bottom_tv:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
