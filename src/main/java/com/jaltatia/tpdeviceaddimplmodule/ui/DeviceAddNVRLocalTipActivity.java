/*
 * Shows a local NVR tip screen whose only view set-up is its title bar. It uses the same recovery
 * pattern as the QR code screen: onCreate returns early when AppRecoveryUtils handles the launch,
 * and onDestroy passes the remembered flag back. The title bar's back icon reports to this
 * activity's onClick, which turns it into a normal back press.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.uifoundation.view.TitleBar;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.ui.binding5.FragmentContainerBinding;
import tracelog.MethodTrace;

public class DeviceAddNVRLocalTipActivity extends BaseDeviceAddActivity {
    /**
     * Result of recoverAndFinish, reused in onDestroy.
     */
    public boolean isRedirected;

    /**
     * Launches the screen from any activity with no extras.
     */
    public static void start(Activity activity) {
        MethodTrace.enter(46603);
        activity.startActivity(new Intent(activity, DeviceAddNVRLocalTipActivity.class));
        MethodTrace.exit(46603);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(46605);
        FragmentContainerBinding binding = inflateBinding();
        MethodTrace.exit(46605);
        return binding;
    }

    /**
     * Does nothing; onCreate still calls it before initViews.
     */
    public final void initData() {
    }

    public final void initTitleBar() {
        MethodTrace.enter(46598);
        TitleBar titleBar = (TitleBar) findViewById(IdRes.nvrLocalTipTitleBar);
        // This activity is the click listener, so taps on the back icon arrive in onClick.
        titleBar.updateLeftImage(DrawableIds.titleBarBackIcon, this);
        titleBar.updateDividerVisibility(8);
        MethodTrace.exit(46598);
    }

    public FragmentContainerBinding inflateBinding() {
        MethodTrace.enter(46585);
        FragmentContainerBinding inflate = FragmentContainerBinding.inflate(getLayoutInflater());
        MethodTrace.exit(46585);
        return inflate;
    }

    public final void initViews() {
        MethodTrace.enter(46594);
        initTitleBar();
        MethodTrace.exit(46594);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(46600);
        TrackProxy.instance.onViewClicked(v);
        // Other views are passed to TrackProxy and otherwise ignored.
        if (v.getId() == IdRes.titleBarLeftBtn) {
            onBackPressed();
        }
        MethodTrace.exit(46600);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(46591);
        this.isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.isRedirected) {
            MethodTrace.exit(46591);
            return;
        }
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        MethodTrace.exit(46591);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(46612);
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.isRedirected)) {
            MethodTrace.exit(46612);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(46612);
    }
}
