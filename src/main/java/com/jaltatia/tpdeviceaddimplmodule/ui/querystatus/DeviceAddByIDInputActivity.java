/*
 * Hosts the add-by-ID input screen. Both launch methods start it for result with request code 515.
 * onCreate reads the extras into fields, then fills the content frame with a
 * DeviceAddByIDInputFragment built from those fields. Back, from the title bar's left image or the
 * system, finishes the page and then resets the shared ConfigStates for the list type.
 * startPairFlow opens the smart-config add flow with the same list type.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.querystatus;

import com.jaltatia.tpdeviceaddimplmodule.ui.AddDeviceBySmartConfigActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;

import app.ui.binding5.FramePageBinding;

import app.config.state.ConfigStates;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import androidx.viewbinding.ViewBinding;

import tracelog.MethodTrace;

public class DeviceAddByIDInputActivity extends BaseDeviceAddActivity {
    /**
     * Null when started through launchForResult, which puts no cloud device id.
     */
    public String cloudDeviceId;
    /**
     * -1 when no "extra_channel_id" was given.
     */
    public int channelId;
    public boolean isByType = false;
    public boolean fromContact;
    /**
     * Recovery flag from onCreate, handed back to restoreActivity in onDestroy.
     */
    public boolean shouldFinish;

    /**
     * Shares request code 515 with launchWithDetails, so the caller cannot tell the two apart by
     * request code.
     */
    public static void launchForResult(Activity activity, int listType, boolean isByType) {
        MethodTrace.enter(70308);
        Intent intent = new Intent(activity, DeviceAddByIDInputActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("device_add_device_is_by_type", isByType);
        activity.startActivityForResult(intent, 515);
        MethodTrace.exit(70308);
    }

    public static void launchWithDetails(Activity activity, String cloudDeviceID, int channelID, int listType, boolean fromContact, boolean isByType) {
        MethodTrace.enter(70316);
        Intent intent = new Intent(activity, DeviceAddByIDInputActivity.class);
        intent.putExtra("extra_cloud_device_id", cloudDeviceID);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_from_add_contact", fromContact);
        intent.putExtra("device_add_device_is_by_type", isByType);
        activity.startActivityForResult(intent, 515);
        MethodTrace.exit(70316);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(70319);
        FramePageBinding binding = inflateBinding();
        MethodTrace.exit(70319);
        return binding;
    }

    public final void readIntentExtras() {
        MethodTrace.enter(70283);
        cloudDeviceId = getIntent().getStringExtra("extra_cloud_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        // Defaults to 1 here, unlike the password page, which defaults the same extra to -1.
        mAddType = getIntent().getIntExtra("extra_list_type", 1);
        isByType = getIntent().getBooleanExtra("device_add_device_is_by_type", false);
        fromContact = getIntent().getBooleanExtra("extra_from_add_contact", false);
        MethodTrace.exit(70283);
    }

    public FramePageBinding inflateBinding() {
        MethodTrace.enter(70264);
        FramePageBinding binding = FramePageBinding.inflate(getLayoutInflater());
        MethodTrace.exit(70264);
        return binding;
    }

    public final void initFragment() {
        MethodTrace.enter(70289);
        initTitleBar();
        // Fragment arguments are read from the fields, so readIntentExtras must run first. The
        // fragment is registered under DeviceAddByQRCodeFragment.TAG.
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.device_add_frame_page_content_layout, DeviceAddByIDInputFragment.newInstance(cloudDeviceId, channelId, mAddType, fromContact, isByType), DeviceAddByQRCodeFragment.TAG)
                .commit();
        MethodTrace.exit(70289);
    }

    public final void initTitleBar() {
        MethodTrace.enter(70296);
        TitleBar titleBar = findViewById(IdRes.device_add_frame_page_title_bar);
        // The left image is the back control; onClick matches its view id.
        titleBar.updateLeftImage(DrawableIds.common_back_btn_dark_normal, this);
        titleBar.updateDividerVisibility(View.GONE);
        MethodTrace.exit(70296);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(70299);
        TrackProxy.instance.onViewClicked(v);
        // Other clicks are ignored, and super.onClick is not called.
        if (v.getId() == IdRes.device_add_frame_page_title_bar_left_img_iv) {
            onBackPressed();
        }
        MethodTrace.exit(70299);
    }

    /**
     * The device the code names is known and may be added: its fragment hands over to the smart-config add
     * flow for this list type, at the first page its onboarding type picks. Guess: the argument (true from each
     * caller) is not the flow's reset-only visit, whose page only answers its caller with result 1 (the
     * Bluetooth screen's retry), which this page does not take.
     */
    public void startPairFlow(boolean showReset) {
        // Passes this page's mAddType, so the next flow continues with the same list type read
        // from the intent.
        AddDeviceBySmartConfigActivity.startForReset(this, mAddType, false);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(70273);
        super.onBackPressed();
        // These resets run after super.onBackPressed has begun finishing the page. The next add
        // attempt starts from retryCount 1, an empty lastValue and a reset config for this list
        // type.
        ConfigStates.retryCount = 1;
        ConfigStates.lastValue = "";
        ConfigStates.getConfig(mAddType).reset();
        MethodTrace.exit(70273);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(70270);
        // When recovery says finish, every setup step is skipped, including reading extras and
        // adding the fragment.
        shouldFinish = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (shouldFinish) {
            MethodTrace.exit(70270);
            return;
        }

        super.onCreate(savedInstanceState);
        readIntentExtras();
        initFragment();
        MethodTrace.exit(70270);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(70320);
        // Uses the onCreate flag so teardown is skipped in the same case setup was.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, shouldFinish)) {
            MethodTrace.exit(70320);
            return;
        }

        super.onDestroy();
        MethodTrace.exit(70320);
    }
}
