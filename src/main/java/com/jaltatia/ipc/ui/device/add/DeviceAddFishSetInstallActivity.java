/*
 * Asks how a fisheye camera is mounted and saves the choice before the add flow continues.
 * readIntent loads the device bean by id and source, and initView shows only the mounting rows the
 * device supports. Each row tap goes through selectInstallStyle, which moves the check mark and
 * enables the next button. Pressing next converts the row index through installStyleValues, saves
 * it with AppLoginState, and proceed then chooses where to go; back is ignored, so next is the
 * only way on.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectDeviceListActivity;
import app.common.util.ViewUtils;

public class DeviceAddFishSetInstallActivity extends DeviceAddBaseActivity {
    private LinearLayout[] installLayouts;
    private ImageView[] installImages;
    private Button nextButton;

    /**
     * Index of the selected row, 0 desktop, 1 cell, 2 wall; it starts at 0 and indexes
     * installStyleValues.
     */
    private int installStyle;
    private DeviceBean deviceBean;
    private long deviceId;
    private boolean fishToDeviceList;
    /**
     * Maps the row index to the stored value: desktop 0 becomes 2, cell 1 becomes 0 and wall 2
     * becomes 1.
     */
    private final int[] installStyleValues = new int[] {
            2,
            0,
            1
    };

    /**
     * Check mark views in the same desktop, cell, wall order as the row indices.
     */
    private final int[] checkIconIds = new int[] {
            R.id.device_add_fish_check_desktop_iv,
            R.id.device_add_fish_check_cell_iv,
            R.id.device_add_fish_check_wall_iv};

    public static void start(Activity activity, int source, long deviceId, boolean goToList) {
        Intent intent = new Intent(activity, DeviceAddFishSetInstallActivity.class);
        intent.putExtra("extra_list_type", source);
        intent.putExtra("fish_to_device_list", goToList);
        intent.putExtra("extra_device_id", deviceId);
        // Callers receive request code 506 in onActivityResult.
        activity.startActivityForResult(intent, 506);
    }

    @Override
    protected boolean isPageLoadingDisabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_fish_set_install);

        readIntent();
        initView();
    }

    private void readIntent() {
        source =  getIntent().getIntExtra("extra_list_type", 1);
        fishToDeviceList = getIntent().getBooleanExtra("fish_to_device_list", false);
        deviceId = getIntent().getLongExtra("extra_device_id", 0);
        // deviceId falls back to 0 when the extra is missing; initView calls methods on this bean,
        // so the lookup must yield one.
        deviceBean = AppLoginState.devGetDeviceBeanById(deviceId, source);
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.device_enter_password_bar);
        titleBar.setLeftBackIcon(0, null);
        titleBar.setDividerVisibility(View.INVISIBLE);

        TextView titleTextView = findViewById(R.id.device_add_fish_install_guide_title_tv);
        titleTextView.setText(getString(R.string.device_add_fish_install_guide_title));

        installLayouts = new LinearLayout[3];
        installLayouts[0] = findViewById(R.id.device_add_fish_install_desktop_layout);
        installLayouts[1] = findViewById(R.id.device_add_fish_install_cell_layout);
        installLayouts[2] = findViewById(R.id.device_add_fish_install_wall_layout);

        installImages = new ImageView[3];
        installImages[0] = findViewById(R.id.device_add_fish_install_desktop_iv);
        installImages[1] = findViewById(R.id.device_add_fish_install_cell_iv);
        installImages[2] = findViewById(R.id.device_add_fish_install_wall_iv);

        // Top mode shows the cell row, while wall mode shows both the desktop and the wall rows
        // with their separators.
        if (deviceBean.isFishEyeSupportTopMode()) {
            installLayouts[1].setVisibility(View.VISIBLE);
            findViewById(R.id.device_add_fish_install_cell_view).setVisibility(View.VISIBLE);
        }

        if (deviceBean.isFishEyeSupportWallMode()) {
            installLayouts[0].setVisibility(View.VISIBLE);
            findViewById(R.id.device_add_fish_install_desktop_view).setVisibility(View.VISIBLE);
            installLayouts[2].setVisibility(View.VISIBLE);
            findViewById(R.id.device_add_fish_install_wall_view).setVisibility(View.VISIBLE);
        }

        nextButton = findViewById(R.id.device_add_fish_to_device_list_btn);
        // Only the three rows and the next button get this activity as their click listener.
        ViewUtils.setOnClickListeners(this, new View[]{installLayouts[0], installLayouts[1], installLayouts[2], nextButton});
    }

    private void proceed() {
        // Three exits: open the added device, go to the Wi-Fi Direct device list when source is 2,
        // or return result 1 to the caller.
        if (fishToDeviceList) {
            openAddedDevice(deviceId, source);
        } else {
            if (source == 2) {
                WiFiDirectDeviceListActivity.start(this);
            } else {
                this.setResult(1);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled until an install style is confirmed
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_add_fish_install_desktop_layout:
                selectInstallStyle(0);
                break;
            case R.id.device_add_fish_install_cell_layout:
                selectInstallStyle(1);
                break;
            case R.id.device_add_fish_install_wall_layout:
                selectInstallStyle(2);
                break;
            case R.id.device_add_fish_to_device_list_btn:
                // For example, after tapping the wall row installStyle is 2, so the value saved is
                // installStyleValues[2], which is 1.
                AppLoginState.AppConfigUpdateFishEyeIPCInstallStyle(installStyleValues[installStyle], deviceId);
                proceed();
                break;
            default:
                break;
        }
    }

    private void selectInstallStyle(int type) {
        // Afterwards exactly one check mark is visible, the one at index type.
        for (int index = 0; index < 3; ++index) {
            if (index == type) {
                findViewById(checkIconIds[index]).setVisibility(View.VISIBLE);
            } else {
                findViewById(checkIconIds[index]).setVisibility(View.GONE);
            }
        }
        // Enabled on the first selection and never disabled again here.
        nextButton.setEnabled(true);
        installStyle = type;
    }
}
