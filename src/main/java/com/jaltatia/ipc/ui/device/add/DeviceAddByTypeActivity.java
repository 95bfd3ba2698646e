/*
 * Reads the list type and entrance from the launching intent, shows the add-by-type layout with a
 * back-only title bar, and finishes when the back icon is clicked.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;

public class DeviceAddByTypeActivity extends DeviceAddBaseActivity {

    /**
     * Defaults to 1, both here and when the intent lacks the extra.
     */
    private int entrance = 1;

    public static void start(Activity activity, int listType, int entrance) {
        Intent intent = new Intent(activity, DeviceAddByTypeActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_entrance", entrance);
        activity.startActivity(intent);
    }

    private void readIntentExtras() {
        // sourceType becomes -1 when the launching intent carries no list type.
        sourceType = getIntent().getIntExtra("extra_list_type", -1);
        entrance = getIntent().getIntExtra("extra_entrance", 1);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        titleBar.setDividerVisibility(View.GONE);
    }

    private void initViews() {
        initTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is inflated, so the fields are set before the views
        // are built.
        readIntentExtras();
        setContentView(R.layout.activity_device_add_by_type);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the stored entrance value unchanged.
     */
    public int buildSignedQuery() {
        return entrance;
    }
}
