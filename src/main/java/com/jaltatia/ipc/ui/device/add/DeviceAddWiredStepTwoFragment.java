/*
 * Runs the second wired step, which asks whether the device is online and then either continues
 * adding it or shows a retry state. Tapping OK sends a status request: an onboarding request or a
 * cloud QR-code request, chosen by the device bean's oldQRcode flag. The returned id is stored in
 * requestId. eventHandler is registered in initData and unregistered in onDestroy, and it passes
 * only the event with that id on to handleDeviceEvent. An online device leads to
 * SmartConfigAddingActivity. Any other result switches the page to its failure look, and the
 * failed flag lets onMyResume restore that look.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;

public class DeviceAddWiredStepTwoFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    private IPCAppContext appContext5;
    private TitleBar titleBar;
    private Button okButton;

    private RelativeLayout normalLayout;
    private ImageView bgImageView;
    private ImageView devImageView;
    private ImageView realDevImageView;
    private ImageView loadingImageView;
    private TextView errorTipsTv;

    /**
     * Id returned by the latest status request, and the only event id eventHandler accepts. A
     * non-positive value is an error code, which is passed to getErrorMessage.
     */
    private int requestId;

    /**
     * Set by showFailState and cleared by showNormalState. onMyResume reads it to reapply the
     * failure look.
     */
    private boolean failed;

    private int addType;

    /**
     * True when the onboarding state is 6 or 601. It selects the retry button style and the NVR
     * image handling.
     */
    private boolean isNvr;

    private AddDeviceBySmartConfigActivity activity;

    /**
     * State 6 gives nvr_96_96, 9 gives the solar controller icon, and anything else gives
     * ipc_96_96.
     */
    @DrawableRes
    private int getDeviceImageRes() {
        switch (activity.getOnboardingState()) {
            case 6:
                return R.drawable.nvr_96_96;
            case 9:
                return R.drawable.solar_energy_control_96_96;
            default:
                return R.drawable.ipc_96_96;

        }
    }

    public static DeviceAddWiredStepTwoFragment newInstance() {
        Bundle args = new Bundle();
        DeviceAddWiredStepTwoFragment fragment = new DeviceAddWiredStepTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches to the error background, shows the error tips link and relabels OK as retry, with a
     * button background that depends on isNvr. It touches views, so it must only run after
     * initView.
     */
    public void showFailState() {
        failed = true;
        bgImageView.setImageResource(R.drawable.step2_wireless_error_product_image);
        errorTipsTv.setVisibility(View.VISIBLE);

        okButton.setText(getString(R.string.device_connect_wifi_failure_retry));
        okButton.setTextColor(getResources().getColor(R.color.white));
        if (!isNvr) {
            okButton.setBackground(getResources().getDrawable(R.drawable.selector_common_long_btn_fail));
        } else {
            okButton.setBackground(getResources().getDrawable(R.drawable.selector_nvr_connect_fail_retry_btn));
        }
    }

    /**
     * The reverse of showFailState. It uses the same button background for NVR and non-NVR
     * devices.
     */
    public void showNormalState() {
        failed = false;

        bgImageView.setImageResource(R.drawable.step2_wire_product_image);
        errorTipsTv.setVisibility(View.GONE);

        okButton.setText(getString(R.string.onboarding_device_add_connect_wired_device_guide_positive));
        okButton.setTextColor(getResources().getColor(R.color.white));
        okButton.setBackground(getResources().getDrawable(R.drawable.selector_common_long_btn_normal));
    }

    /**
     * A non-NVR page is reset to its normal look before retrying, while an NVR page keeps the
     * failure look until the result arrives. The request flag is the inverse of oldQRcode, so
     * oldQRcode false sends onboardReqGetDeviceStatus(addType).
     */
    private void onOkClicked() {
        if (!isNvr) {
            showNormalState();
        }
        requestDeviceStatus(!(BaseAddDeviceProducer.getInstance()
                .getDeviceBeanForAdd()).oldQRcode);
    }

    /**
     * loadDeviceImage runs first, and the NVR case then overrides its result. When there is no
     * deviceImageUrl, devImageView is detached, given nvr_96_96, and re-added with wrap-content
     * size aligned to the bottom of the background image.
     */
    private void initImages() {
        bgImageView.setImageResource(R.drawable.step2_wire_product_image);
        activity.loadDeviceImage(loadingImageView, getDeviceImageRes(), devImageView, realDevImageView, 0, null);
        if (isNvr && activity.deviceImageUrl == null) {
            normalLayout.removeView(devImageView);
            devImageView.setImageResource(R.drawable.nvr_96_96);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.device_add_by_smartconfig_step2_wire_bg_iv);
            normalLayout.addView(devImageView, lp);
        }
    }

    private void requestDeviceStatus(boolean onboardQrcode) {
        if (onboardQrcode) {
            requestId = appContext5.onboardReqGetDeviceStatus(addType);
        } else {
            requestId = appContext5.cloudReqGetDeviceStatusByQRCode(BaseAddDeviceProducer
                    .getInstance().getDeviceBeanForAdd().qrcode, 0);
        }
        // A positive id means the request was sent, and loading stays up until eventHandler
        // dismisses it. Otherwise a toast shows the error message, no loading appears, and
        // requestId keeps the error value.
        if (requestId > 0) {
            showLoading(null);
        } else {
            showToast(appContext5.getErrorMessage(requestId));
        }
    }

    private void handleDeviceEvent(IPCAppEvent.AppEvent event) {
        new String(event.buffer);
        boolean isOnline;
        // param0 of 0 means a status result is available. It is read from the call that matches
        // the request kind, with the QR-code path passing event.lparam cast to int. A non-zero
        // isOnline() counts as online, and any non-zero param0 is treated as offline.
        if (event.param0 == 0) {
            isOnline = (BaseAddDeviceProducer.getInstance()
                            .getDeviceBeanForAdd().oldQRcode
                            ? appContext5.cloudOnGetDeviceStatusByBarCode((int) event.lparam)
                            : appContext5.onboardOnGetDeviceStatus()).isOnline() != 0;
        } else {
            isOnline = false;
        }

        if (isOnline) {
            // Order matters here: the page leave is reported and directAdd is set on the shared
            // bean before SmartConfigAddingActivity starts with addType and the device image URL.
            AddDeviceStateManager.getInstance(addType).onPageLeave();
            BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().directAdd = true;
            SmartConfigAddingActivity.start(getActivity(), addType, activity.deviceImageUrl);
        } else {
            showFailState();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.device_add_wired_step_two_ok_btn:
                onOkClicked();
                break;
            case R.id.title_bar_left_back_iv:
                getActivity().onBackPressed();
                break;
            // The error tips link reports the page leave and then asks the activity for the wired
            // network failure page.
            case R.id.device_add_wired_error_tips_tv:
                AddDeviceStateManager.getInstance(addType).onPageLeave();
                activity.showWiredNetFailure();
            default:
                break;
        }
    }

    /**
     * Called on the main thread for app events. An event whose id differs from requestId is
     * ignored, and a matching one closes loading before being handled.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (requestId == event.id) {
                dismissLoading();
                handleDeviceEvent(event);
            }
        }
    };

    /**
     * Registers the listener in onCreate so that replies can arrive for the fragment's whole life.
     * onDestroy removes it.
     */
    public void initData() {
        activity = (AddDeviceBySmartConfigActivity)getActivity();
        appContext5 = IPCApplication.instance.getAppContext();
        appContext5.registerEventListener(eventHandler);
        addType = activity.getSource();
        failed = false;

        int state = activity.getOnboardingState();
        isNvr = state == 6 || state == 601;
    }

    public void initView(View rootView) {
        titleBar = activity.getTitleBar();
        activity.initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);

        okButton = (Button) rootView.findViewById(R.id.device_add_wired_step_two_ok_btn);
        okButton.setOnClickListener(this);

        normalLayout = (RelativeLayout) rootView.findViewById(R.id.device_add_wired_two_normal_layout);
        bgImageView = (ImageView) rootView.findViewById(R.id.device_add_by_smartconfig_step2_wire_bg_iv);
        devImageView = (ImageView) rootView.findViewById(R.id.device_add_by_smartconfig_step2_wire_dev_iv);
        realDevImageView = (ImageView) rootView.findViewById(R.id.device_add_by_smartconfig_step2_wire_real_dev_iv);
        loadingImageView = (ImageView) rootView.findViewById(R.id.device_add_by_smartconfig_step2_wire_loading_iv);
        initImages();
        errorTipsTv = (TextView) rootView.findViewById(R.id.device_add_wired_error_tips_tv);
        errorTipsTv.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_add_wired_step_two, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext5.unregisterEventListener(eventHandler);
    }

    /**
     * Reapplies the failure look when the last check failed, so returning to this page still shows
     * the retry state.
     */
    @Override
    protected void onMyResume() {
        super.onMyResume();
        AddDeviceStateManager.currentPage = "WiredTwo";
        if (failed) {
            showFailState();
        }
    }
}
