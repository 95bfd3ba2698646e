/*
 * Hosts the manual device-ID entry screen. It reads the list type from its launch intent into the
 * inherited source field and sets up a title bar whose back icon leads to onBackPressed. On
 * leaving, it resets the shared AddDeviceStateManager fields and ends the step for that list type.
 */
package com.jaltatia.ipc.ui.device.add.querystatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;

public class DeviceAddByIDInputActivity extends DeviceAddBaseActivity {


    /**
     * buildSignedQuery reads the caller's list type back from the "extra_list_type" extra.
     */
    public static void start(Activity activity, int source) {
        Intent starter = new Intent(activity, DeviceAddByIDInputActivity.class);
        starter.putExtra("extra_list_type", source);
        activity.startActivity(starter);
    }

    private void buildSignedQuery() {
        // If the extra is missing, list type 1 is used.
        source = getIntent().getIntExtra("extra_list_type", 1);
    }


    private void setupTitleBar() {
        TitleBar tbTemp = findViewById(R.id.title_bar);
        tbTemp.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this)
                .setDividerVisibility(View.GONE);
    }

    private void initViews() {
        setupTitleBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AddDeviceStateManager.smartConfig = 1;
        // smartConfig and errorMsg are static, so this reset is seen by any later code that reads
        // AddDeviceStateManager.
        AddDeviceStateManager.errorMsg = "";
        AddDeviceStateManager.forListType(source).endStep();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so source is already set when the layout is inflated.
        buildSignedQuery();
        setContentView(R.layout.activity_device_add_by_idinput);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // setupTitleBar registers this activity as the back icon's listener, so that click arrives
        // here.
        if (v.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        }
    }
}
