/*
 * Shows a titled screen for one add type and puts the add-way fragment
 * (DeviceAddByTypeBaseFragment) into its container, which reads this activity as its host.
 * onCreate runs in a fixed order: the recovery check, then super.onCreate, then the intent extras,
 * then the title bar, then the fragment. The add type and entrance come from the extras that
 * start() writes. The securityBlocked flag set in onCreate is handed back to AppRecoveryUtils in
 * onDestroy.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.uifoundation.view.TitleBar;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.ui.binding5.FragmentTitleBinding;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.res.ColorRes;
import tracelog.MethodTrace;

/**
 * Device-add screen for a chosen add type: a title bar over the add ways (DeviceAddByTypeBaseFragment);
 * it closes when the back control is tapped.
 */
public class DeviceAddByTypeActivity extends BaseDeviceAddActivity {

    /**
     * Stays 1 unless the launching intent carries "extra_entrance"; the hosted fragment can read
     * it through getEntrance().
     */
    public int entrance = 1;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(43002);
        FragmentTitleBinding inflate = inflateBinding();
        MethodTrace.exit(43002);
        return inflate;
    }

    /**
     * @param activity     Activity
     * @param addType      Add device type
     * @param entranceType Add device entrance type
     */
    public static void start(Activity activity, int addType, int entranceType) {
        MethodTrace.enter(42999);
        // The extra keys written here must match the ones readIntentExtras reads, or the screen
        // falls back to add type -1 and entrance 1.
        Intent intent = new Intent(activity, DeviceAddByTypeActivity.class);
        intent.putExtra("extra_list_type", addType);
        intent.putExtra("extra_entrance", entranceType);
        activity.startActivity(intent);
        MethodTrace.exit(42999);
    }

    public FragmentTitleBinding inflateBinding() {
        MethodTrace.enter(42954);
        FragmentTitleBinding inflate = FragmentTitleBinding.inflate(getLayoutInflater());
        MethodTrace.exit(42954);
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(42960);
        // When this reports true, onCreate returns before super.onCreate, so no views or fragment
        // are set up; the flag is kept for onDestroy.
        securityBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (securityBlocked) {
            MethodTrace.exit(42960);
            return;
        }
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        // After recreation the FragmentManager restores the fragment it already holds, so adding
        // it again here would stack a second copy in the container.
        if (savedInstanceState == null) {
            // the page's add ways: DeviceAddByTypeBaseFragment (it reads this screen as its host) in the container
            getSupportFragmentManager().beginTransaction()
                    .add(IdRes.fragment_title_container, new DeviceAddByTypeBaseFragment()).commit();
        }
        MethodTrace.exit(42960);
    }

    public final void readIntentExtras() {
        MethodTrace.enter(42965);
        // A missing add type becomes -1.
        mAddType = getIntent().getIntExtra("extra_list_type", -1);
        entrance = getIntent().getIntExtra("extra_entrance", 1);
        MethodTrace.exit(42965);
    }

    public int getEntrance() {
        return entrance;
    }

    public final void initViews(){
        MethodTrace.enter(42969);
        setupTitleBar();
        MethodTrace.exit(42969);
    }

    public final void setupTitleBar() {
        MethodTrace.enter(42982);
        TitleBar titleBar = findViewById(IdRes.fragment_title_bar);
        // This activity is passed as the click listener, so taps on the left image reach onClick.
        titleBar.updateLeftImage(DrawableIds.title_bar_back, this)
                .updateCenterText(getString(StringRes.device_add_by_type_title))
                .updateDividerVisibility(View.GONE)
                .updateBackground(ContextCompat.getColor(this, ColorRes.title_bar_background));
        MethodTrace.exit(42982);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(42988);
        TrackProxy.instance.onViewClicked(view);
        // Only the view with id fragment_back closes the screen; other clicks are tracked and then
        // ignored.
        if (view.getId() == IdRes.fragment_back) {
            finish();
        }
        MethodTrace.exit(42988);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(43005);
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, securityBlocked)) {
            MethodTrace.exit(43005);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(43005);
    }

    public boolean securityBlocked;
}
