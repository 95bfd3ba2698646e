/*
 * Shows an NVR or IPC illustration, chosen by the "device_is_nvr" extra, under a title bar with a
 * back control and a single button. The back control, the button and the system back key all end
 * in onBackPressed. That method finishes the screen and lets DeviceAddRouter move on after the add
 * for mAddType. The recovery flag set in onCreate is handed back in onDestroy.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.uifoundation.view.TitleBar;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.ui.binding5.TitleTextBinding;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.crypto.DeviceAddRouter;
import tracelog.MethodTrace;

public class DeviceAddFullActivity extends BaseDeviceAddActivity {

    public boolean isNvr;
    /**
     * Set in onCreate and read in onDestroy, where it is given to restoreActivity.
     */
    public boolean securityBlocked;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(45811);
        TitleTextBinding inflate = inflateBinding();
        MethodTrace.exit(45811);
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(45770);
        securityBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (securityBlocked) {
            MethodTrace.exit(45770);
            return;
        }
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setupViews();
        MethodTrace.exit(45770);
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(45775);
        finish();
        // Every exit path ends here: the screen closes and the router continues with no extra data
        // and the current add type.
        DeviceAddRouter.navigateAfterAdd(this, null, mAddType);
        MethodTrace.exit(45775);
    }

    public final void readIntentExtras() {
        MethodTrace.enter(45781);
        // The extra defaults to false, which gives the IPC illustration.
        isNvr = getIntent().getBooleanExtra("device_is_nvr", false);
        MethodTrace.exit(45781);
    }

    public TitleTextBinding inflateBinding() {
        MethodTrace.enter(45761);
        TitleTextBinding inflate = TitleTextBinding.inflate(getLayoutInflater());
        MethodTrace.exit(45761);
        return inflate;
    }

    public final void setupViews() {
        MethodTrace.enter(45790);
        TitleBar titleBar = findViewById(IdRes.device_add_full_title_bar);
        // This activity becomes the listener for the left image, so its taps reach onClick.
        titleBar.updateLeftImage(this);
        titleBar.updateDividerVisibility(View.GONE);

        ImageView iconView = findViewById(IdRes.device_add_full_iv);
        iconView.setBackgroundResource(isNvr ? DrawableIds.device_full_nvr : DrawableIds.device_full_ipc);

        findViewById(IdRes.device_add_full_button).setOnClickListener(this);
        MethodTrace.exit(45790);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(45796);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        // The back control and the button share one exit through onBackPressed, so both also
        // trigger the router step.
        if (id == IdRes.fragment_back || id == IdRes.device_add_full_button) {
            onBackPressed();
        }
        MethodTrace.exit(45796);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(45817);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, securityBlocked)) {
            MethodTrace.exit(45817);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(45817);
    }
}
