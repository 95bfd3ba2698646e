/*
 * Shows the page for a device that is already bound, with its picture, type icon and name.
 * onCreate runs initData, which reads bindState and onboardingState from the shared device bean
 * and fills a DisplayInfo holder. devType picks the holder's contents when it is one of the known
 * values, and onboardingState decides otherwise. onCreateView runs initView, which loads the image
 * and shows the icon and name. A bindState of -1 switches the page to a bound-by-others message
 * and hides both actions. The bottom text restarts adding through the QR-code screen, and the OK
 * button ends the add flow and opens the main screen.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.text.SpannableString;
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
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;
import com.jaltatia.ipc.ui.device.add.querystatus.DeviceAddByQrcodeActivity;
import com.jaltatia.ipc.ui.main.MainActivity;

import common.ui.util.DisplayUtils;

public class DeviceAlreadyAddedFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    private ImageView deviceImageView;
    private ImageView realDeviceImageView;
    private ImageView loadingImageView;

    /**
     * A value of -1 puts initView into its bound-by-others layout.
     */
    private int bindState;

    private int onboardingState;

    /**
     * Built in initData and read later by setupDeviceImage and initView, so initData must run
     * first.
     */
    private DisplayInfo displayInfo;

    /**
     * Holds three resource ids: the picture, the small layout icon, where 0 means hidden, and the
     * type name.
     */
    class DisplayInfo {
        @DrawableRes
        int imageRes;

        @DrawableRes
        int layoutIconRes;

        @StringRes
        int textRes;
    }

    /**
     * The host must be a DeviceAddAlreadyActivity. No light resource or GIF view is passed.
     */
    private void setupDeviceImage() {
        ((DeviceAddAlreadyActivity)getActivity()).loadDeviceImage(loadingImageView, displayInfo.imageRes,
                deviceImageView, realDeviceImageView, 0, null);
    }

    /**
     * The picture is always device_add_tips_ipc. States 1 and 4 get the wireless icon and name,
     * state 2 gets the wired ones, and any other state gets the generic name with no icon.
     */
    private void setOnboardingTypeInfo() {
        displayInfo.imageRes = R.drawable.device_add_tips_ipc;

        switch (onboardingState) {
            case 1:
            case 4:
                displayInfo.layoutIconRes = R.drawable.device_add_smartconfig_one_wireless;
                displayInfo.textRes = R.string.device_add_type_wireless_ipc;
                break;
            case 2:
                displayInfo.layoutIconRes = R.drawable.device_add_smartconfig_one_wired;
                displayInfo.textRes = R.string.device_add_type_wired_ipc;
                break;
            default:
                displayInfo.layoutIconRes = 0;
                displayInfo.textRes = R.string.device_add_type_ipc;
                break;
        }
    }

    /**
     * devType values 3, 7, 4, 1 and 5 set all three fields directly. Any other devType defers to
     * onboardingState. For example, devType 0 with onboardingState 2 yields device_add_tips_ipc,
     * the wired icon and device_add_type_wired_ipc.
     */
    private void initDisplayInfo() {
        displayInfo = new DisplayInfo();

        switch (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType) {
            case 3:
                displayInfo.imageRes = R.drawable.device_add_camera_display;
                displayInfo.layoutIconRes = 0;
                displayInfo.textRes = R.string.device_add_type_camera_display;
                break;
            case 7:
                displayInfo.imageRes = R.drawable.door_ipc2_160_160;
                displayInfo.layoutIconRes = R.drawable.device_add_smart_wireless;
                displayInfo.textRes = R.string.device_add_type_doorbell;
                break;
            case 4:
                displayInfo.imageRes = R.drawable.door_ipc;
                displayInfo.layoutIconRes = R.drawable.device_add_smartconfig_one_wireless;
                displayInfo.textRes = R.string.device_add_type_doorbell;
                break;
            case 1:
                displayInfo.imageRes = R.drawable.device_add_nvr_by_qrcode;
                displayInfo.layoutIconRes = 0;
                displayInfo.textRes = R.string.device_add_type_nvr2;
                break;
            case 5:
                displayInfo.imageRes = R.drawable.solar_energy_control_for_device_add;
                displayInfo.layoutIconRes = 0;
                displayInfo.textRes = R.string.device_add_type_solar_controller;
                break;
            default:
                setOnboardingTypeInfo();
        }
    }

    public void initData() {
        bindState = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().bindState;
        onboardingState = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().onboardingState;
        initDisplayInfo();
    }

    public void initView(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.device_already_added_tv);
        ImageView layoutIcon = (ImageView) rootView.findViewById(R.id.device_add_already_layout_iv);
        TextView layoutNameTv = (TextView) rootView.findViewById(R.id.device_add_already_layout_tv);
        TextView othersTv = (TextView) rootView.findViewById(R.id.device_add_already_others_tv);
        deviceImageView = (ImageView) rootView.findViewById(R.id.device_already_added_iv);
        realDeviceImageView = (ImageView) rootView.findViewById(R.id.device_already_added_real_dev_iv);
        loadingImageView = (ImageView) rootView.findViewById(R.id.device_already_added_loading_iv);
        setupDeviceImage();

        TextView addDifferentDeviceTV = (TextView) rootView.findViewById(R.id.device_already_bottom_tv);
        addDifferentDeviceTV.setOnClickListener(this);
        Button ok = (Button) rootView.findViewById(R.id.device_already_added_btn);
        ok.setOnClickListener(this);
        // For a device bound by another account, the main text changes, the tips text appears, and
        // the different-device link and the OK button are both hidden.
        if (bindState == -1) {
            textView.setText(getString(R.string.device_already_added_bind_by_others));
            othersTv.setVisibility(View.VISIBLE);
            // devType 7 uses the battery doorbell tips with the share and delete strings passed as
            // an array. The other branch builds a spannable from the base tips and
            // delete_or_unbind, then feeds it as the last argument to a second call that adds
            // share.
            if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 7) {
                othersTv.setText(DisplayUtils.buildHighlightText(R.string.device_already_added_bind_others_tips_battery_doorbell,
                        new int[] {R.string.device_already_added_share, R.string.device_already_added_delete},
                        getActivity(), R.color.theme_highlight_on_bright_bg,
                        null));
            } else {
                SpannableString delOrShare = DisplayUtils.buildHighlightText(R.string.device_already_added_bind_others_tips,
                        R.string.device_already_added_delete_or_unbind,
                        getActivity(), R.color.theme_highlight_on_bright_bg,
                        null);
                othersTv.setText(DisplayUtils.buildHighlightText(R.string.device_already_added_bind_others_tips,
                        R.string.device_already_added_share,
                        getActivity(), R.color.theme_highlight_on_bright_bg,
                        delOrShare));
            }
            addDifferentDeviceTV.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
        }

        // The icon is shown only for a non-zero resource, and setImageResource is skipped for 0.
        layoutIcon.setVisibility(displayInfo.layoutIconRes != 0 ? View.VISIBLE : View.GONE);
        if (displayInfo.layoutIconRes != 0 ) {
            layoutIcon.setImageResource(displayInfo.layoutIconRes);
        }
        layoutNameTv.setText(displayInfo.textRes);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_already_added, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens DeviceAddByQrcodeActivity with 0. The OK branch first reports onAddExit for
            // the inherited sourceType and then opens the main activity.
            case R.id.device_already_bottom_tv:
                DeviceAddByQrcodeActivity.start(getActivity(), 0);
                break;
            case R.id.device_already_added_btn:
                AddDeviceStateManager.getInstance(sourceType).onAddExit();
                MainActivity.startMainActivity(getActivity());
                break;
            default:
                break;
        }
    }

}
