/*
 * Shows a titled page in the device-add flow. It reads the add type passed by start, resets the
 * shared helper state, and builds a title bar whose back icon goes through onBackPressed. Back
 * navigation depends on whether Wi-Fi is enabled and on the add type, and leads to the main screen
 * or the local device list. onCreate and onDestroy share a redirected flag with the recovery
 * helper.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.uifoundation.view.TitleBar;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.config.state.ConfigStates;
import app.ui.binding5.FragmentTitleBinding;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;

public class DeviceAddAlreadyActivity extends BaseDeviceAddActivity {
    /**
     * Written in onCreate and read in onDestroy; true means the recovery helper redirected and
     * normal setup was skipped.
     */
    public boolean redirected;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(39986);
        FragmentTitleBinding createBinding = createViewBinding();
        MethodTrace.end(39986);

        return createBinding;
    }

    /**
     * The type is stored as list_type and read back in initArguments; 0 selects the main-screen
     * route on back.
     */
    public static void start(Activity activity, int type) {
        MethodTrace.begin(39984);
        Intent intent = new Intent(activity, DeviceAddAlreadyActivity.class);
        intent.putExtra("list_type", type);
        activity.startActivity(intent);
        MethodTrace.end(39984);
    }

    public final void initArguments() {
        MethodTrace.begin(39942);
        mTag = LoadingStateHelper.getInstance().getDeviceInfo().tag;
        // Set to -1 when the activity is started without the extra; on back, any value other than
        // 0, including -1, goes to the local device list.
        mAddType = getIntent().getIntExtra("list_type", -1);
        ConfigStates.getHelperState().reset();
        MethodTrace.end(39942);
    }

    public final void initTitleBar() {
        MethodTrace.begin(39956);

        TitleBar titleBar = findViewById(IdRes.titleBar);
        // Passing this as the listener routes the left icon's clicks to onClick, which handles
        // IdRes.titleBarLeft.
        titleBar.updateLeftImage(DrawableIds.backIcon, this);
        titleBar.updateCenterText(getString(StringRes.deviceAddAlreadyTitle));

        titleBar.updateDividerVisibility(View.GONE);

        MethodTrace.end(39956);
    }

    public FragmentTitleBinding createViewBinding() {
        MethodTrace.begin(39932);
        FragmentTitleBinding binding = FragmentTitleBinding.inflate(getLayoutInflater());
        MethodTrace.end(39932);
        return binding;
    }

    public final void initViews() {
        MethodTrace.begin(39944);
        initTitleBar();
        MethodTrace.end(39944);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.begin(39979);
        // With Wi-Fi disabled the page only finishes, and the config flag for mAddType stays set.
        if (app.deviceadd.DeviceAddRepository.INSTANCE.isWifiEnabled()) {
            ConfigStates.getConfig(mAddType).clearFlag();
            if (mAddType == 0) {
                // Tab index 0 is passed along; SINGLE_TOP with CLEAR_TOP reuses an existing
                // instance of the target in the back stack and removes every activity above it,
                // including this page.
                ARouter.getInstance().build("/ModuleMain/MainActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .withInt("tab_index", 0)
                        .navigation(this);
            } else {
                ARouter.getInstance().build("/DeviceListManager/LocalDeviceListActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(this);
            }
        } else {
            finish();
        }
        MethodTrace.end(39979);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(39962);
        TrackProxy.INSTANCE.onViewClicked(view);
        int viewId = view.getId();
        if (viewId == IdRes.titleBarLeft) {
            onBackPressed();
        }
        MethodTrace.end(39962);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(39936);
        redirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (redirected) {
            MethodTrace.end(39936);
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are read before the views are built, and both happen after super.onCreate.
        initArguments();
        initViews();
        MethodTrace.end(39936);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(39987);
        boolean affected = AppRecoveryUtils.INSTANCE.restoreActivity(this, this.redirected);
        if (affected) {
            MethodTrace.end(39987);
            return;
        }
        super.onDestroy();
        MethodTrace.end(39987);
    }
}
