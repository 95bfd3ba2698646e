/*
 * Launches and hosts the QR-code scanning step. On create it reads the list type, starts that
 * type's step in AddDeviceStateManager and places a DeviceAddByQRCodeFragment in its frame. On
 * back it clears the tracker's registered events, resets the shared state fields, ends the step
 * and sets the state to 1.
 */
package com.jaltatia.ipc.ui.device.add.querystatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddTracker;

//通过扫描二维码的方式来添加
public class DeviceAddByQrcodeActivity extends DeviceAddBaseActivity {

    public static void start(Activity activity, int source) {
        Intent intent = new Intent(activity, DeviceAddByQrcodeActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is reused and the screens
        // above it are closed. In that case onCreate, and the startStep call in it, does not run
        // again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_list_type", source);
        activity.startActivity(intent);
    }

    private void buildSignedQuery() {
        source = getIntent().getIntExtra("extra_list_type", 1);
        // Starts the step that onBackPressed ends. A missing extra gives list type 1.
        AddDeviceStateManager.forListType(source).startStep();
    }


    private void showScanFragment() {
        // replace removes any fragment already in the frame, and TAG names the new one so it can
        // be found by tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_qrcode_frameLayout,
                        DeviceAddByQRCodeFragment.newInstance(),
                        DeviceAddByQRCodeFragment.TAG)
                .commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DeviceAddTracker.EventRegistry.unregisterAll();
        AddDeviceStateManager.smartConfig = 1;
        AddDeviceStateManager.errorMsg = "";
        AddDeviceStateManager.forListType(source).endStep();
        AddDeviceStateManager.forListType(source).setState(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildSignedQuery();
        setContentView(R.layout.activity_device_add_by_qrcode);
        showScanFragment();
    }

}
