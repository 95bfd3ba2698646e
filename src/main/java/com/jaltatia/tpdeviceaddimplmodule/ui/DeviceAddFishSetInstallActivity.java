/*
 * Lets the user pick one of three fisheye install positions and saves it. The position shown at
 * each index is turned into the stored mode value through modeValues. The extras give the device
 * id, the add type and the origin, and the device record from DeviceAddRepository decides which
 * options are shown. Tapping an option shows its check mark and enables confirm. Confirm writes
 * the mode through initDeviceStorage and then leaves in one of three ways, chosen by origin and
 * add type. The back key does nothing, so confirm is the way out.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.ui.binding5.SettingsPanelBinding;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.crypto.DeviceAddRouter;
import tracelog.MethodTrace;

@Route(path = "/DeviceAdd/DeviceAddFishSetInstallActivity")
public class DeviceAddFishSetInstallActivity extends BaseDeviceAddActivity {

    public static final String TAG;

    /**
     * Indexed by option position, top, wall and on-table, and giving stored modes 2, 0 and 1;
     * tapping the wall option stores 0.
     */
    public final int[] modeValues;

    // 各安装选项的选中标识
    public final int[] checkIds;

    /**
     * Starts at 0 and is updated only by selectOption, which also enables the confirm button.
     */
    public int selectedIndex;
    public long deviceId;
    public boolean fromDeviceList;
    public DeviceForDeviceAdd device;
    public Button confirmButton;
    public final LinearLayout[] optionLayouts;

    static {
        MethodTrace.enter(45181);
        TAG = DeviceAddFishSetInstallActivity.class.getSimpleName();
        MethodTrace.exit(45181);
    }

    public DeviceAddFishSetInstallActivity() {
        MethodTrace.enter(44995);
        modeValues = new int[]{2, 0, 1};
        checkIds = new int[]{
            IdRes.device_add_fish_set_install_top_check_iv,
            IdRes.device_add_fish_set_install_wall_check_iv,
            IdRes.device_add_fish_set_install_ontable_check_iv
        };
        optionLayouts = new LinearLayout[3];
        MethodTrace.exit(44995);
    }

    /**
     * @param activity     上下文
     * @param listType     列表类型
     * @param deviceId     设备id
     */
    public static void start(Activity activity, int listType, long deviceId, boolean backToDevice) {
        MethodTrace.enter(45177);
        Intent intent = new Intent(activity, DeviceAddFishSetInstallActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("fish_to_device_list", backToDevice);
        // Request code 506; backToDevice is stored as "fish_to_device_list" and later decides the
        // exit in finishWithResult.
        activity.startActivityForResult(intent, 506);
        MethodTrace.exit(45177);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(45179);
        SettingsPanelBinding inflate = inflateBinding();
        MethodTrace.exit(45179);
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(45007);
        securityBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (securityBlocked) {
            MethodTrace.exit(45007);
            return;
        }
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setupViews();
        MethodTrace.exit(45007);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    public final void readIntentExtras() {
        MethodTrace.enter(45020);
        mAddType = getIntent().getIntExtra("extra_list_type", 1);
        fromDeviceList = getIntent().getBooleanExtra("fish_to_device_list", false);
        // Id 0 is used when the extra is missing. setupViews calls the device's fisheye methods
        // directly, so the repository must return a record for this id and add type.
        deviceId = getIntent().getLongExtra("extra_device_id", 0L);
        device = DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, mAddType);
        MethodTrace.exit(45020);
    }

    public SettingsPanelBinding inflateBinding() {
        MethodTrace.enter(44997);
        SettingsPanelBinding inflate = SettingsPanelBinding.inflate(getLayoutInflater());
        MethodTrace.exit(44997);
        return inflate;
    }

    public final void setupViews() {
        MethodTrace.enter(45059);
        TitleBar titleBar = findViewById(IdRes.device_add_fish_set_install_title_bar);
        // The bar gets image 0 and no listener, which matches the disabled back key.
        titleBar.updateLeftImage(0, null);
        titleBar.updateDividerVisibility(View.INVISIBLE);
        TextView tvTitle = findViewById(IdRes.fragment_add_device_center_text);
        tvTitle.setText(getString(StringRes.fish_set_install_title));
        
        optionLayouts[0] = findViewById(IdRes.device_add_fish_set_install_top_layout);
        optionLayouts[1] = findViewById(IdRes.device_add_fish_set_install_wall_layout);
        optionLayouts[2] = findViewById(IdRes.device_add_fish_set_install_ontable_layout);

        // Support for top mode shows the wall option; support for wall mode shows the top and
        // on-table options.
        if (device.isFishEyeSupportTopMode()){
            findViewById(IdRes.device_add_fish_set_install_wall_layout).setVisibility(View.VISIBLE);
            findViewById(IdRes.device_add_fish_set_install_wall_iv).setVisibility(View.VISIBLE);
        }

        if (device.isFishEyeSupportWallMode()){
            findViewById(IdRes.device_add_fish_set_install_top_layout).setVisibility(View.VISIBLE);
            findViewById(IdRes.device_add_fish_set_install_top_iv).setVisibility(View.VISIBLE);
            findViewById(IdRes.device_add_fish_set_install_ontable_layout).setVisibility(View.VISIBLE);
            findViewById(IdRes.device_add_fish_set_install_ontable_iv).setVisibility(View.VISIBLE);
        }
        confirmButton = findViewById(IdRes.device_add_fish_set_install_confirm_button);

        // The three option layouts and the confirm button all report to onClick.
        TPViewUtils.setOnClickListenerTo(this,optionLayouts[0],optionLayouts[1],optionLayouts[2], confirmButton);
        MethodTrace.exit(45059);
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(45145);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();

        if (id == IdRes.device_add_fish_set_install_top_layout) {
            selectOption(0);

        } else if (id == IdRes.device_add_fish_set_install_wall_layout) {
            selectOption(1);

        } else if (id == IdRes.device_add_fish_set_install_ontable_layout) {
            selectOption(2);

        } else if (id == IdRes.device_add_fish_set_install_confirm_button) {
            // Example: after selecting on-table (index 2), this writes mode 1 for deviceId with -1
            // as the last argument, then exits.
            DeviceAddRepository.INSTANCE.initDeviceStorage(this, modeValues[selectedIndex], deviceId, -1);
            finishWithResult();

        }
        MethodTrace.exit(45145);
    }

    public final void selectOption(int index) {
        MethodTrace.enter(45157);
        // Only the chosen index shows its check mark; the others are set to GONE, so at most one
        // appears.
        for (int iterator = 0; iterator < checkIds.length; iterator++) {
            if (iterator == index) {
                findViewById(checkIds[iterator]).setVisibility(View.VISIBLE);
            } else {
                findViewById(checkIds[iterator]).setVisibility(View.GONE);
            }
        }
        confirmButton.setEnabled(true);
        selectedIndex = index;
        MethodTrace.exit(45157);
    }

    public final void finishWithResult() {
        MethodTrace.enter(45169);
        // Opened from the device list, the flow moves on to the next setup step. Otherwise, add
        // type 2 leaves through the device-list service's exitFlow, and any other type returns
        // result 1 to the caller.
        if (fromDeviceList) {
            DeviceAddRouter.navigateToNextSetupStep(this, deviceId, mAddType);
        } else {
            if (mAddType == 2) {
                ServiceLocator.INSTANCE.getDeviceListService().exitFlow(this);
            } else {
                setResult(1);
                finish();
            }
        }
        MethodTrace.exit(45169);
    }

    
    @Override
    public void onDestroy() {
        MethodTrace.enter(45184);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, securityBlocked)) {
            MethodTrace.exit(45184);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(45184);
    }

    public boolean securityBlocked;
}
