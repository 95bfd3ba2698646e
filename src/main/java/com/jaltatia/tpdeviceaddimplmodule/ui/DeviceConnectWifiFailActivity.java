/*
 * Hosts the page shown when connecting a device to Wi-Fi fails; it is started for a result, with
 * the failure reason in an extra. onCreate first lets AppRecoveryUtils recover the app state and,
 * when that redirects, stops before normal setup. Otherwise it reads the extras, raises the shared
 * retry count on first creation, and sets up the title bar. Both the system back key and the title
 * bar's back image open the exit dialog. onDestroy passes the redirect flag back to
 * AppRecoveryUtils, which can end teardown early.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.uifoundation.view.TitleBar;

import app.devicehelper.AppRecoveryUtils;
import app.ui.binding5.FragmentHostBinding;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

@Route(path = "/DeviceAdd/DeviceConnectWifiFailActivity")
public class DeviceConnectWifiFailActivity extends BaseDeviceAddActivity {
    /**
     * Failure reason from the launch intent; 0 when the extra is absent.
     */
    public int failReason;

    /**
     * True when recovery redirected this instance in onCreate; onDestroy hands it back to the
     * recovery helper.
     */
    public boolean redirected;

    /**
     * True when the activity is recreated from saved state.
     */
    private boolean restoredFromState;

    public static void start(Activity activity, int failReason) {
        MethodTrace.enter(54518);
        Intent intent = new Intent(activity, DeviceConnectWifiFailActivity.class);
        intent.putExtra("connect_wifi_fail_reason", failReason);
        // The request code lets the caller's onActivityResult recognise this page.
        activity.startActivityForResult(intent, 517);
        MethodTrace.exit(54518);
    }

    public int getFailReason() {
        return failReason;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(54489);
        redirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (redirected) {
            MethodTrace.exit(54489);
            return;
        }

        super.onCreate(savedInstanceState);

        // Must be set before readIntentExtras, which reads it to decide on the retry count.
        restoredFromState = savedInstanceState != null;
        readIntentExtras();

        initViews();

        MethodTrace.exit(54489);
    }

    public final void readIntentExtras() {
        MethodTrace.enter(54496);
        failReason = getIntent().getIntExtra("connect_wifi_fail_reason", 0);

        LoadingStateHelper.DeviceInfo2 info = LoadingStateHelper.getInstance().getDeviceInfo();
        // Takes the device info's source code as this activity's add type.
        mAddType = info.sourceCode;


        // The first creation counts as one more failed attempt in the shared device info; a
        // recreated activity does not add another one.
        if (!restoredFromState) {
            info.retries = info.retries + 1;
        }
        MethodTrace.exit(54496);
    }

    public final void initViews() {
        MethodTrace.enter(54498);
        initTitleBar();

        MethodTrace.exit(54498);
    }

    public final void initTitleBar() {
        MethodTrace.enter(54505);
        TitleBar titleBar = findViewById(IdRes.titleBar);
        // Back image clicks come to onClick, which routes them to onBackPressed.
        titleBar.updateLeftImage(DrawableIds.titleBackIcon, this);
        titleBar.updateDividerVisibility(View.GONE);
        MethodTrace.exit(54505);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(54492);
        // Back never closes the page directly; it always goes through the exit dialog.
        showExitDialog();
        MethodTrace.exit(54492);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(54511);
        TrackProxy.INSTANCE.onViewClicked(view);
        if (view.getId() == IdRes.titleBarLeftButton) {
            onBackPressed();
        }
        MethodTrace.exit(54511);
    }

    @NonNull
    public FragmentHostBinding inflateBinding() {
        MethodTrace.enter(54484);
        FragmentHostBinding viewBinding = FragmentHostBinding.inflate(getLayoutInflater());
        MethodTrace.exit(54484);
        return viewBinding;
    }

    @NonNull
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(54521);
        FragmentHostBinding binding = inflateBinding();
        MethodTrace.exit(54521);
        return binding;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(54525);
        // When the recovery helper returns true, teardown stops here.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, redirected)) {
            MethodTrace.exit(54525);
            return;
        }

        super.onDestroy();
        MethodTrace.exit(54525);
    }
}
