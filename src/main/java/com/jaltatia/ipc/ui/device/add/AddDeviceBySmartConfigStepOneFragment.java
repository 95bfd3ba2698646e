/*
 * Shows the first smart-config step of adding a device: it labels the device type, may play a
 * light-check sound and, once location permission is settled, moves the host activity on to step
 * two. getActivity is cast to AddDeviceBySmartConfigActivity, so that activity must host it;
 * onCreate reads the device type, source and id from it. initView then fills the views from the
 * producer's step-one resource. Each click that moves on leaves the AddDeviceStateManager for the
 * source before calling the activity's tips, reset or step-two screen. A sound started in initData
 * is released in onPause.
 */
package com.jaltatia.ipc.ui.device.add;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.AddDeviceProducer;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;
import com.jaltatia.ipc.util.PermissionUtils;

import java.util.List;

import common.util.text.DisplayUtils;
import pl.droidsonroids.gif.GifImageView;

public class AddDeviceBySmartConfigStepOneFragment extends DeviceAddBaseFragment implements View.OnClickListener
        , PermissionUtils.PermissionCallback {
    /**
     * Tag under which the activity places this fragment in its frame layout.
     */
    public static final String SIMPLE_TAG = AddDeviceBySmartConfigStepOneFragment.class.getSimpleName();
    private AddDeviceBySmartConfigActivity activity;

    private TitleBar titleBar;
    private Button okButton;
    private TextView errorTextView;
    private GifImageView smartConfigGif;
    private ImageView realImageView;
    private ImageView loadingImageView;
    private GifImageView lightGif;
    private TextView guideContentTextView;

    /**
     * Whether the title bar shows the tips icon; false when re-onboarding and after the tips have
     * been opened.
     */
    private Boolean showLightTips;

    private AddDeviceProducer producer;
    private int deviceType;

    /**
     * Sound started in initData, kept so onPause can stop and release it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Label and icon chosen from the device type in initDeviceTypeInfo.
     */
    private DeviceTypeInfo deviceTypeInfo;

    /**
     * Set once the location request is denied; the next OK tap then goes to step two without
     * asking again.
     */
    private boolean locationPermissionDenied;

    public static AddDeviceBySmartConfigStepOneFragment newInstance() {
        Bundle args = new Bundle();
        AddDeviceBySmartConfigStepOneFragment fragment = new AddDeviceBySmartConfigStepOneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here, before onCreateView, so initView can rely on activity, producer,
        // showLightTips and deviceTypeInfo being set.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_smartconfig_step_one, container, false);
        initView(view);
        return view;
    }

    public void initData() {
        locationPermissionDenied = false;
        producer = BaseAddDeviceProducer.getInstance();
        activity = (AddDeviceBySmartConfigActivity) getActivity();
        // The device type must be read before initDeviceTypeInfo, which switches on it.
        deviceType = activity.buildSignedQuery();
        activity.getOnboardingState();
        sourceType = activity.getSource();
        mediaPlayer = null;
        showLightTips = true;
        // Id -1 means a new device: ledSupport 1 plays one light-check sound, 2 another, and any
        // other value plays none. Re-onboarding plays nothing and hides the tips icon.
        if (activity.getDeviceId() == -1) {
            int ledSupport = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().ledSupport;
            switch (ledSupport) {
                case 1:
                    playSound(R.raw.check_twinkle_rg);
                    break;
                case 2:
                    playSound(R.raw.check_twinkle_r);
                    break;
            }
        } else {
            showLightTips = false;
        }
        initDeviceTypeInfo();
        appContext = IPCApplication.instance.getAppContext();
    }

    private void playSound(int resId) {
        // MediaPlayer.create returns null when the player cannot be created, and then no sound
        // plays.
        mediaPlayer = MediaPlayer.create(getActivity(), resId);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void initView(View view) {
        titleBar = activity.getTitleBar();
        activity.resetTitleBar(titleBar);

        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);

        okButton = (Button) view.findViewById(R.id.device_add_smartconfig_one_ok_btn);
        okButton.setOnClickListener(this);
        errorTextView = (TextView) view.findViewById(R.id.device_add_smartconfig_one_error_tv);
        errorTextView.setOnClickListener(this);
        smartConfigGif = (GifImageView) view.findViewById(R.id.device_add_smartconfig_one_giv);
        realImageView = (ImageView) view.findViewById(R.id.device_add_smartconfig_one_real_iv);
        loadingImageView = (ImageView) view.findViewById(R.id.device_add_smartconfig_one_loading_iv);
        lightGif = (GifImageView) view.findViewById(R.id.device_add_smartconfig_one_light_iv);
        guideContentTextView = (TextView) view.findViewById(R.id.device_add_smartconfig_one_guide_content);
        TextView guideTitle = (TextView) view.findViewById(R.id.device_add_smartconfig_one_guide_title);
        guideTitle.setText(producer.getPrepareDeviceTitle());
        // Icon id 0 leaves the title bar without the tips icon.
        titleBar.setRightIcon(showLightTips ? R.drawable.device_add_tips_light : 0, this);

        BaseAddDeviceProducer.SmartConfigStepOneResource resource = producer.getSmartConfigStepOneResource();
        // Without a resource from the producer, the device label, images, guide text and button
        // labels keep their layout defaults.
        if (resource != null) {
            TextView deviceTypeTv = (TextView) view.findViewById(R.id.device_add_smartconfig_one_device_type_tv);
            deviceTypeTv.setText(deviceTypeInfo.titleResId);
            ImageView deviceTypeIv = (ImageView) view.findViewById(R.id.device_add_smartconfig_step_one_device_type_iv);
            // Icon 0, set for type 1 and for any type initDeviceTypeInfo does not list, hides the
            // icon view.
            if (deviceTypeInfo.iconResId != 0) {
                deviceTypeIv.setVisibility(View.VISIBLE);
                deviceTypeIv.setImageResource(deviceTypeInfo.iconResId);
            } else {
                deviceTypeIv.setVisibility(View.GONE);
            }

            activity.loadDeviceImage(loadingImageView, resource.drawable, smartConfigGif, realImageView, resource.lightDrawable, lightGif);
            final int ALL_COLOR_REGION = R.color.theme_highlight_on_bright_bg;
            guideContentTextView.setText(DisplayUtils.highlightText(resource.guideContent, R.string.device_add_smartconfig_one_time, getActivity(), ALL_COLOR_REGION, null));
            okButton.setText(resource.okContent);
            // A value of -1 marks a step without an error link, so the link is hidden.
            if (resource.notOkContent == -1) {
                errorTextView.setVisibility(View.GONE);
            } else {
                errorTextView.setText(resource.notOkContent);
            }
        }
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        AddDeviceStateManager.currentPage = "SmartConfigPrepare";
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_iv:
                // Branches that move on leave the state manager first. The back branch does not,
                // since the activity's onBackPressed does it.
                AddDeviceStateManager.getManager(sourceType).leave();
                showLightTips = false;
                activity.showTip();
                break;

            case R.id.title_bar_left_back_iv:
                getActivity().onBackPressed();
                break;

            case R.id.device_add_smartconfig_one_ok_btn:
                AddDeviceStateManager.getManager(sourceType).leave();
                // Without location permission, the first tap shows the tips dialog until that key
                // is marked known. After a denial the flow goes to step two anyway; otherwise the
                // system request is made and its callbacks decide.
                if (!PermissionUtils.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (!isRequestPermissionTipsKnown(getContext(), "permission_tips_known_device_add_smart_config_location")) {
                        showRequestPermissionTipsDialog(getString(R.string.permission_request_tips_content_location));
                    } else if (locationPermissionDenied) {
                        activity.showStepTwo();
                    } else {
                        PermissionUtils.requestPermissions(this, this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                } else {
                    activity.showStepTwo();
                }
                break;

            case R.id.device_add_smartconfig_one_error_tv:
                AddDeviceStateManager.getManager(sourceType).leave();
                activity.showReset();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRequestPermissionTipsReaded() {
        // Passes the same key tested in onClick, with both location permissions, to
        // requestPermissionTipsReaded.
        requestPermissionTipsReaded("permission_tips_known_device_add_smart_config_location", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onPermissionGranted(List<String> permissionList) {
        activity.showStepTwo();
    }

    @Override
    public void onPermissionDenied(List<String> permissionList, boolean hasAlways) {
        // The flag is set before the settings dialog, so a later OK tap skips the request and
        // continues to step two.
        this.locationPermissionDenied = true;
        showSettingPermissionDialog(getString(R.string.permission_go_setting_content_location));
    }

    /**
     * Pairs the label string and icon drawable shown for a device type; an icon id of 0 means no
     * icon.
     */
    class DeviceTypeInfo {
        @StringRes
        int titleResId;
        @DrawableRes
        int iconResId;
    }

    private void initDeviceTypeInfo() {
        deviceTypeInfo = new DeviceTypeInfo();
        // Types 0, 3 and 4 share the wireless icon, 5 gets the solar icon and 1 gets none; any
        // other type leaves both ids at 0.
        switch (deviceType) {
            case 0:
                deviceTypeInfo.iconResId = R.drawable.device_add_smart_wireless;
                deviceTypeInfo.titleResId = R.string.device_add_type_wireless_ipc;
                break;
            case 1:
                deviceTypeInfo.iconResId = 0;
                deviceTypeInfo.titleResId = R.string.device_add_type_nvr2;
                break;
            case 4:
                deviceTypeInfo.iconResId = R.drawable.device_add_smart_wireless;
                deviceTypeInfo.titleResId = R.string.device_add_type_doorbell;
                break;
            case 3:
                deviceTypeInfo.iconResId = R.drawable.device_add_smart_wireless;
                deviceTypeInfo.titleResId = R.string.device_add_type_camera_display;
                break;
            case 5:
                deviceTypeInfo.iconResId = R.drawable.solar_ipc;
                deviceTypeInfo.titleResId = R.string.device_add_type_solar_controller;
                break;
        }
    }
}
