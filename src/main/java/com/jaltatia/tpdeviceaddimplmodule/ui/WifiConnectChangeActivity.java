/*
 * Hosts DeviceAddWifiConnectionChangeFragment in a full-screen container. Before that, it copies
 * launch extras into the shared LoadingStateHelper device info so the fragment finds the device's
 * state there. Three static starters build the Intent: one with only the list type, the other two
 * also carrying a pairing id and a model. startWithWifiChange adds a flag that is stored as
 * isRemote. onCreate runs the recovery check, then initIntentData, then shows the fragment, and
 * the title bar's left icon acts as back.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.loadstate.LoadingStateHelper;
import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.ui.binding5.ContainerPageBinding;
import tracelog.MethodTrace;

public class WifiConnectChangeActivity extends BaseDeviceAddActivity {
    /**
     * Carries no pairing id, so initIntentData leaves the shared device info untouched.
     */
    public static void startWithListType(Activity activity, int listType) {
        MethodTrace.enter(63840);
        Intent intent = new Intent(activity, WifiConnectChangeActivity.class);
        intent.putExtra("list_type", listType);
        activity.startActivity(intent);
        MethodTrace.exit(63840);
    }

    public static void startForDevice(Activity activity, long pairingId,
                                      int addType, String deviceModel) {
        MethodTrace.enter(63850);
        Intent intent = new Intent(activity, WifiConnectChangeActivity.class);
        intent.putExtra("device_add_device_id", pairingId);
        intent.putExtra("list_type", addType);
        intent.putExtra("extra_dev_model", deviceModel);
        activity.startActivity(intent);
        MethodTrace.exit(63850);
    }

    public static void startWithWifiChange(Activity activity, boolean needSelect, int listType, long pairId, String model) {
        MethodTrace.enter(63845);
        Intent intent = new Intent(activity, WifiConnectChangeActivity.class);
        intent.putExtra("extra_wifi_connect_change", needSelect);
        intent.putExtra("list_type", listType);
        intent.putExtra("device_add_device_id", pairId);
        intent.putExtra("extra_dev_model", model);
        activity.startActivity(intent);
        MethodTrace.exit(63845);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(63852);
        ViewBinding viewBinding = inflateViewBinding();
        MethodTrace.exit(63852);
        return viewBinding;
    }

    public final void initIntentData(){
        MethodTrace.enter(63821);
        // -1 means no device was passed; the list type defaults to 1.
        mPairId = getIntent().getLongExtra("device_add_device_id", -1);
        mAddType = getIntent().getIntExtra("list_type", 1);
        if (mPairId != -1) {
            // Loads the QR code of the device the repository returns for this pairing id and list
            // type.
            LoadingStateHelper.getInstance()
                    .setDeviceInfo(DeviceAddRepository.INSTANCE.getDeviceForAdd(mPairId, mAddType).getQRCode(), false, mAddType);
            LoadingStateHelper.getInstance()
                    .getDeviceInfo().modelName = getIntent().getStringExtra("extra_dev_model");
            // Any launch that carries a pairing id sets isRouter to true.
            LoadingStateHelper.getInstance()
                    .getDeviceInfo().isRouter = true;
            // The timestamp field holds the pairing id.
            LoadingStateHelper.getInstance()
                    .getDeviceInfo().timestamp = mPairId;
            // Read again with the same default, so this always equals mAddType.
            int listType = getIntent().getIntExtra("list_type", 1);
            LoadingStateHelper.getInstance()
                    .getDeviceInfo().sourceCode = listType;
            // Only startWithWifiChange sets this flag; the other starters leave it false.
            boolean newRouter = getIntent().getBooleanExtra("extra_wifi_connect_change", false);
            LoadingStateHelper.getInstance()
                    .getDeviceInfo().isRemote = newRouter;
        }
        MethodTrace.exit(63821);
    }

    public final void setupTitleBar() {
        MethodTrace.enter(63830);
        TitleBar titleBar = findViewById(IdRes.title_bar);
        // The title bar is given this activity, whose onClick handles the left icon.
        titleBar.updateLeftImage(this);
        titleBar.updateDividerVisibility(View.GONE);
        MethodTrace.exit(63830);
    }

    public boolean securityBlocked = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(63806);
        // When recovery finishes the activity, super.onCreate and setup are skipped. onDestroy
        // passes the same flag to restoreActivity.
        securityBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (securityBlocked) {
            MethodTrace.exit(63806);
            return;
        }
        super.onCreate(savedInstanceState);
        // The shared state is written before the fragment is created, so it is ready when the
        // fragment runs.
        initIntentData();
        showChangeFragment();
        MethodTrace.exit(63806);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(63856);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, securityBlocked)) {
            MethodTrace.exit(63856);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(63856);
    }

    public ContainerPageBinding inflateViewBinding() {
        MethodTrace.enter(63801);
        ContainerPageBinding binding = ContainerPageBinding.inflate(getLayoutInflater());
        MethodTrace.exit(63801);
        return binding;
    }

    public final void showChangeFragment() {
        MethodTrace.enter(63827);
        setupTitleBar();
        DeviceAddWifiConnectionChangeFragment changeFragment = new DeviceAddWifiConnectionChangeFragment();
        // replace swaps out anything already in the container and tags the fragment with its
        // simple class name.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(IdRes.fragment_container, changeFragment, DeviceAddWifiConnectionChangeFragment.class.getSimpleName())
                .commit();
        MethodTrace.exit(63827);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(63833);
        TrackProxy.instance.onViewClicked(v);
        // Only the left title-bar icon is handled, and super.onClick is not called.
        if (v.getId() == IdRes.title_bar_left_iv) {
            onBackPressed();
        }
        MethodTrace.exit(63833);
    }
}
