/*
 * Shows reset or restart instructions in the smart config add flow, then gates the move to step
 * two on location permission. initData casts the host activity and reads its source; initView
 * wires the title bar and chooses the image, guide text and button label by device type and LED
 * support. The button click records the step and runs the permission path. Granted permission
 * calls showStepTwo directly. Unacknowledged tips open a tips dialog, and an earlier denial in
 * this instance skips straight to step two. Otherwise the system request runs.
 */
package com.jaltatia.ipc.ui.device.add;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import base.util.common.DisplayUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;
import com.jaltatia.ipc.util.PermissionUtils;

import java.util.List;

public class DeviceResetFragment extends DeviceAddBaseFragment implements View.OnClickListener, PermissionUtils.PermissionCallback {

    public static final String TAG = DeviceResetFragment.class.getSimpleName();

    private TitleBar titleBar;
    private TextView guideContentText;
    private Button resetActionBtn;
    private ImageView resetImage;

    private AddDeviceBySmartConfigActivity activity;
    private int listType;
    private int ledSupport;
    /**
     * Set by onPermissionDenied and cleared by initData. Once set, the next button tap goes to
     * step two without asking again.
     */
    private boolean locationDenied;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_reset, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                getActivity().onBackPressed();
                break;
            case R.id.device_reset_already_btn:
                AddDeviceStateManager.getInstance(listType).recordStep();
                requestLocationPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        activity.showStepTwo();
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean never) {
        // The never flag is ignored: any denial marks the fragment and offers the settings dialog.
        locationDenied = true;
        showSettingPermissionDialog(getString(R.string.permission_go_setting_content_location));
    }

    /**
     * The preference key must match the one checked in requestLocationPermission, or the tips
     * dialog would keep reappearing.
     */
    @Override
    protected void onRequestPermissionTipsReaded() {
        requestPermissionTipsReaded("permission_tips_known_device_reset_location", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Both fine and coarse location are checked and requested together. The tips dialog comes
     * first, until its key is known. A denial earlier in this instance lets the user continue
     * without permission.
     */
    private void requestLocationPermission() {
        if (PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {//if has permission
            activity.showStepTwo();
        } else {
            if (!isRequestPermissionTipsKnown(getContext(), "permission_tips_known_device_reset_location")) {
                showRequestPermissionTipsDialog(getString(R.string.permission_request_tips_content_location));
            } else {
                if (locationDenied) {
                    activity.showStepTwo();
                } else {
                    PermissionUtils.requestPermissions(this, this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
        }
    }

    /**
     * The arguments bundle is empty; all state comes from the host activity and the shared
     * add-device bean.
     */
    public static DeviceResetFragment newInstance() {
        Bundle args = new Bundle();
        DeviceResetFragment fragment = new DeviceResetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must be an AddDeviceBySmartConfigActivity, or the cast throws. listType is the
     * source used to key AddDeviceStateManager in onClick.
     */
    public void initData() {
        activity = (AddDeviceBySmartConfigActivity) getActivity();
        listType = activity.getSource();
        AddDeviceStateManager.currentStep = "SmartConfigRest";
        locationDenied = false;
    }

    public void initView(View root) {
        // The title bar belongs to the activity; the back icon routes to this fragment's onClick,
        // which forwards to onBackPressed.
        titleBar = activity.getTitleBar();
        activity.initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        guideContentText = (TextView) root.findViewById(R.id.device_add_reset_guide_content);
        resetActionBtn = (Button) root.findViewById(R.id.device_reset_already_btn);
        resetActionBtn.setOnClickListener(this);
        resetImage = (ImageView) root.findViewById(R.id.device_add_reset_common);
        TextView guideTitleText = root.findViewById(R.id.device_reset_guide_title);
        ledSupport = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().ledSupport;
        showResetGuide();
    }

    /**
     * devType 3 and 4 show the restart tip and restart label, with different images. Other devices
     * use ledSupport 0 to 3 to pick the reset text and button label. For example, ledSupport 2
     * shows the red-light guide. Any other ledSupport leaves the layout's defaults untouched.
     */
    private void showResetGuide() {
        int devType = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType;
        if (devType == 3) {
            resetImage.setImageResource(R.drawable.device_reset_again);
            guideContentText.setText(DisplayUtils.buildHighlightText(R.string.device_restart_tip, R.string.device_add_smartconfig_reset_time, getActivity(),
                    R.color.theme_highlight_on_bright_bg, null));
            resetActionBtn.setText(getString(R.string.device_restart_already));

        } else if (devType == 4) {
            resetImage.setImageResource(R.drawable.reset_dooripc);
            guideContentText.setText(DisplayUtils.buildHighlightText(R.string.device_restart_tip, R.string.device_add_smartconfig_reset_time, getActivity(),
                    R.color.theme_highlight_on_bright_bg, null));
            resetActionBtn.setText(getString(R.string.device_restart_already));
        } else {
            switch (ledSupport) {
                case 0:
                    resetImage.setImageResource(R.drawable.device_reset_again);
                    guideContentText.setText(DisplayUtils.buildHighlightText(R.string.device_add_smartconfig_reset_guide_content, R.string.device_add_smartconfig_reset_time, getActivity(),
                            R.color.theme_highlight_on_bright_bg, null));
                    resetActionBtn.setText(getString(R.string.device_reset_already));
                    break;
                case 1:
                    resetActionBtn.setText(getString(R.string.device_add_reset_rg));
                    resetImage.setImageResource(R.drawable.device_reset_again);
                    guideContentText.setText(DisplayUtils.buildHighlightText(R.string.device_add_smartconfig_reset_rg_guide_content, R.string.device_add_smartconfig_reset_time, getActivity(),
                            R.color.theme_highlight_on_bright_bg, null));
                    break;
                case 2:
                    resetActionBtn.setText(R.string.device_add_reset_red);
                    resetImage.setImageResource(R.drawable.device_reset_again);
                    guideContentText.setText(DisplayUtils.buildHighlightText(R.string.device_add_smartconfig_reset_red_guide_content, R.string.device_add_smartconfig_reset_time, getActivity(),
                            R.color.theme_highlight_on_bright_bg, null));
                    break;
                case 3:
                    resetActionBtn.setText(R.string.device_add_reset_green);
                    resetImage.setImageResource(R.drawable.device_reset_again);
                    guideContentText.setText(DisplayUtils.buildHighlightText(R.string.device_add_smartconfig_reset_green_guide_content, R.string.device_add_smartconfig_reset_time, getActivity(),
                            R.color.theme_highlight_on_bright_bg, null));
                    break;
                default:
                    break;
            }
        }


    }

}
