/*
 * Runs the first smart-config screen. onCreate reads the device type and add mode from the host
 * activity and may play an LED clip; onCreateView inflates the layout and fills it from the
 * activity, the device-type switches and LoadingStateHelper's resource set. Taps lead to the tips
 * fragment, back, the reset fragment or onNextClicked, and every forward tap first calls
 * ConfigStates' config for the add type. onNextClicked lets step two open only once location
 * permission is settled, and the base's permission callbacks either move on to step two or record
 * a denial.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import androidx.viewbinding.ViewBinding;
import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.List;

import app.config.state.ConfigStates;
import app.crypto.DeviceAddUtils;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import app.deviceadd.RawRes;
import app.loadstate.LoadingStateHelper;
import app.res.ColorRes;
import app.res.StringRes;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

/**
 * First smart-config step: shows the device preparation guide and asks for location permission
 * before moving to step two (joined from the older com.jaltatia.ipc copy: its producer resource is
 * LoadingStateHelper's ResourceSet, its state manager ConfigStates).
 */
public class AddDeviceBySmartConfigStepOneFragment extends BaseDeviceAddFragment<ViewBinding> implements View.OnClickListener {
    public static final String TAG;
    public static final String LOCATION_TIPS_KEY = "permission_tips_known_device_add_smart_config_location";
    /**
     * Set in initData by casting getActivity(), so the host must be an
     * AddDeviceBySmartConfigActivity or the cast throws ClassCastException.
     */
    public AddDeviceBySmartConfigActivity mActivity;
    public TitleBar titleBar;
    public TextView okButton;
    public TextView errorTextView;
    public ImageView realImageView;
    public ImageView loadingImageView;
    public ImageView lightImageView;
    public TextView guideContentTextView;
    /**
     * Starts true in initData and turns false on a re-onboard or once the tips fragment is opened;
     * initViews reads it only while building the title bar.
     */
    public boolean showLightTips;
    /**
     * Copied from the activity once per onCreate; the two device-type switches read this copy.
     */
    public int deviceType;
    /**
     * Reset to false on each onCreate and set only by onPermissionDenied, so a denial counts for
     * this fragment instance alone.
     */
    public boolean locationPermissionDenied;

    static {
        MethodTrace.enter(35620);
        TAG = AddDeviceBySmartConfigStepOneFragment.class.getSimpleName();
        MethodTrace.exit(35620);
    }

    /**
     * The arguments bundle stays empty; all state comes from the host activity.
     */
    public static AddDeviceBySmartConfigStepOneFragment newInstance() {
        MethodTrace.enter(35621);
        Bundle args = new Bundle();
        AddDeviceBySmartConfigStepOneFragment fragment = new AddDeviceBySmartConfigStepOneFragment();
        fragment.setArguments(args);
        MethodTrace.exit(35621);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(35622);
        super.onCreate(savedInstanceState);
        // initData runs here, before onCreateView, so mActivity and showLightTips are ready when
        // initViews reads them.
        initData();
        MethodTrace.exit(35622);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(35623);
        View view = inflater.inflate(LayoutIds.smart_config_step_one, container, false);
        initViews(view);
        MethodTrace.exit(35623);
        return view;
    }

    public void initData() {
        MethodTrace.enter(35624);
        locationPermissionDenied = false;
        mActivity = (AddDeviceBySmartConfigActivity) getActivity();
        deviceType = mActivity.getDeviceType();
        showLightTips = true;
        // LED sounds and the tips icon appear only for a new add, not for a re-onboard. LED type
        // 1 and 2 each play their own clip; any other value plays nothing.
        if (mActivity.getDeviceToAdd() == -1L) {
            int ledType = DevAddContext.INSTANCE.getLedType();
            if (ledType == 1) {
                playSound(RawRes.check_twinkle_rg);
            } else if (ledType == 2) {
                playSound(RawRes.check_twinkle_r);
            }
        } else {
            showLightTips = false;
        }
        MethodTrace.exit(35624);
    }

    /** The host activity holds the player and releases it when it pauses. */
    public final void playSound(int resId) {
        // MediaPlayer.create returns null on failure, so the sound is simply skipped then.
        mActivity.mediaPlayer = MediaPlayer.create(mActivity, resId);
        if (mActivity.mediaPlayer != null) {
            mActivity.mediaPlayer.start();
        }
    }

    public void initViews(View view) {
        MethodTrace.enter(35625);
        titleBar = mActivity.getTitleBar();
        if (titleBar != null) {
            titleBar.updateLeftImage(DrawableIds.title_bar_back, this);
            // A resource id of 0 shows no tips icon on the right of the title bar.
            titleBar.updateRightImage(showLightTips ? DrawableIds.title_bar_right : 0, showLightTips ? this : null);
        }
        okButton = view.findViewById(IdRes.smart_config_one_ok_btn);
        okButton.setOnClickListener(this);
        errorTextView = view.findViewById(IdRes.smart_config_one_error_tv);
        errorTextView.setOnClickListener(this);
        realImageView = view.findViewById(IdRes.smart_config_one_real_iv);
        loadingImageView = view.findViewById(IdRes.smart_config_one_loading_iv);
        lightImageView = view.findViewById(IdRes.smart_config_one_light_iv);
        guideContentTextView = view.findViewById(IdRes.smart_config_one_guide_content);
        TextView guideTitle = view.findViewById(IdRes.smart_config_one_guide_title);
        // The guide title comes from the LoadingStateHelper singleton, not from this screen's
        // resources.
        guideTitle.setText(LoadingStateHelper.getInstance().getTitleRes());

        TextView deviceTypeTv = view.findViewById(IdRes.smart_config_one_device_type_tv);
        ImageView deviceTypeIv = view.findViewById(IdRes.smart_config_one_device_type_iv);
        int titleRes = getDeviceTypeTitle();
        // Device types without a title keep the layout's empty label.
        if (titleRes != 0) {
            deviceTypeTv.setText(titleRes);
        }
        int iconRes = getDeviceTypeIcon();
        if (iconRes != 0) {
            deviceTypeIv.setVisibility(View.VISIBLE);
            deviceTypeIv.setImageResource(iconRes);
        } else {
            deviceTypeIv.setVisibility(View.GONE);
        }

        LoadingStateHelper.ResourceSet resource = LoadingStateHelper.getInstance().buildResourceSet();
        // A null model tag is passed on as an empty string.
        String model = mActivity.mTag != null ? mActivity.mTag : "";
        // The image load runs in the scope from getMainScope, with the resource set's image and
        // badge resources and the loading and light views.
        DeviceAddUtils.INSTANCE.loadDeviceImage(getMainScope(), model, realImageView, resource.imageRes, null,
                loadingImageView, lightImageView, resource.badgeImageRes, true);
        // The guide text is built from the set's title resource, with the smart_config_one_time
        // string in the highlight colour.
        guideContentTextView.setText(StringUtils.setColorString(resource.titleRes, StringRes.smart_config_one_time,
                requireActivity(), ColorRes.text_highlight, null));
        okButton.setText(resource.descriptionRes);
        // A hint of -1 means there is no "not OK" path, so the error link is hidden.
        if (resource.hintRes == -1) {
            errorTextView.setVisibility(View.GONE);
        } else {
            // Otherwise the link shows the hint text, and its visibility stays as the layout sets
            // it.
            errorTextView.setText(resource.hintRes);
        }
        MethodTrace.exit(35625);
    }

    /** Types without a case have no title (0). */
    public final int getDeviceTypeTitle() {
        // Type 2 has no case, so it gets neither title nor icon, and the icon view is set to GONE.
        // Type 1 gets the NVR title but no icon.
        switch (deviceType) {
            case 0:
                return StringRes.device_add_type_wireless_ipc;
            case 1:
                return StringRes.device_add_type_nvr2;
            case 3:
                return StringRes.device_add_type_camera_display;
            case 4:
                return StringRes.device_add_type_doorbell;
            case 5:
                return StringRes.device_add_type_solar_controller;
            default:
                return 0;
        }
    }

    /** The NVR and types without a case show no icon (0). */
    public final int getDeviceTypeIcon() {
        switch (deviceType) {
            // Wireless camera, camera with display and doorbell share one icon.
            case 0:
            case 3:
            case 4:
                return DrawableIds.device_add_smart_wireless;
            case 5:
                return DrawableIds.solar_ipc;
            default:
                return 0;
        }
    }

    @Override
    public void onMyResume() {
        MethodTrace.enter(35626);
        super.onMyResume();
        // Records this step's key in the shared ConfigStates on every resume.
        ConfigStates.lastKey = "SmartConfigPrepare";
        MethodTrace.exit(35626);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(35627);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.title_bar_right_iv) {
            // All three forward paths call onEnterSmartConfig on the add type's config first; the
            // back button does not.
            ConfigStates.getConfig(mActivity.getAddType()).onEnterSmartConfig();
            // The title bar icon is not refreshed here; the flag takes effect only when initViews
            // runs again.
            showLightTips = false;
            mActivity.showTipFragment();
        } else if (id == IdRes.title_bar_left_iv) {
            requireActivity().onBackPressed();
        } else if (id == IdRes.smart_config_one_ok_btn) {
            ConfigStates.getConfig(mActivity.getAddType()).onEnterSmartConfig();
            onNextClicked();
        } else if (id == IdRes.smart_config_one_error_tv) {
            ConfigStates.getConfig(mActivity.getAddType()).onEnterSmartConfig();
            mActivity.showResetFragment();
        }
        MethodTrace.exit(35627);
    }

    /**
     * Location permission is needed before step two. First the one-time tips dialog is shown. After
     * a denial the flow goes on to step two anyway, and only otherwise are the permissions
     * requested again.
     */
    public void onNextClicked() {
        MethodTrace.enter(35628);
        // Both location permissions are checked together, so lacking either one counts as lacking
        // permission.
        if (!PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Example: on the first tap the tips were never read, so the dialog shows. Reading it
            // requests the permissions. If they are denied, the flag is set, and the next tap goes
            // straight to step two.
            if (!isRequestPermissionTipsKnown(mActivity, LOCATION_TIPS_KEY)) {
                showRequestPermissionTipsDialog(getString(StringRes.permission_request_tips_content_location), Manifest.permission.ACCESS_FINE_LOCATION);
            } else if (locationPermissionDenied) {
                mActivity.showStepTwoFragment();
            } else {
                PermissionsUtilsKt.requestPermission(this, this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else {
            mActivity.showStepTwoFragment();
        }
        MethodTrace.exit(35628);
    }

    @Override
    public void onRequestPermissionTipsRead(String permission) {
        super.onRequestPermissionTipsRead(permission);
        if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Only the location tips lead on: the key and both location permissions are handed to
            // the base's requestPermissionTipsRead.
            requestPermissionTipsRead(LOCATION_TIPS_KEY, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // Step two opens no matter which permissions the list holds.
        mActivity.showStepTwoFragment();
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean neverAskAgain) {
        // Sets the flag so the next OK tap skips the request and proceeds to step two.
        locationPermissionDenied = true;
        // neverAskAgain is not read, so the settings dialog shows after every denial.
        showSettingPermissionDialog(getString(StringRes.permission_go_setting_content_location));
    }
}
