/*
 * Runs the final step of adding a device inside AddDeviceBySmartConfigActivity: it sends the add
 * request, animates a progress bar while waiting and switches between the adding, failed and
 * success views. onPageShow registers the back listener and calls startAddDevice, whose session id
 * selects which events reach handleAddEvent; every event also goes to handleAppEvent. On success
 * it either requests cloud storage info or opens the success screen, and a password error opens
 * the password screen in onboard mode. Other failures show the retry button and, for list type 1,
 * a dialog that can resend the request on a port the user enters. addState controls both the
 * progress animation and which layout is visible.
 */
package com.jaltatia.ipc.ui.device.add;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.foundation.LogUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.TimeUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DeviceAddWiredStepThreeFragment extends DeviceAddBaseFragment implements View.OnClickListener, DeviceAddBaseActivity.OnBackListener {

    public static final String TAG = DeviceAddWiredStepThreeFragment.class.getSimpleName();

    /**
     * Top of the progress bar's scale; it also sets the animation duration to 100 × 100 = 10 000
     * ms.
     */
    private static final int PROGRESS_MAX = 100;
    /**
     * States understood by updateStatus; no other value changes the views.
     */
    private static final int STATE_ADDING = 3;
    private static final int STATE_FAILED = 4;
    private static final int STATE_SUCCESS = 5;
    private static final int PROGRESS_ANIMATION_END = 10;

    private Drawable progressDrawable;
    private ProgressBar progressBar;
    private LinearLayout addingLayout, addOkLayout, addErrorLayout;
    private TitleBar titleBar;
    private GifImageView gifImageView;
    private Button retryButton;
    private int addState;
    private int sessionId;
    private ValueAnimator progressAnimator;
    private long deviceId;
    private int listType;
    /**
     * Local port for the non-hotspot request; it stays 80 unless the port dialog parses another
     * value.
     */
    private int port = 80;
    /**
     * When empty, handleAddEvent does not mark authentication as complete.
     */
    private String qrCode = "";
    private boolean isNvr, showGuideTitle;

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent msg) {
            LogUtils.d(TAG, "on event");
            // Only events for the current request drive the add state; all events still go to the
            // base class handler.
            if (msg.id == sessionId) {
                handleAddEvent(msg);
            }
            handleAppEvent(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        ((AddDeviceBySmartConfigActivity) getActivity()).setBackListener(this);
        if (((AddDeviceBySmartConfigActivity) getActivity()).isAddByQRCode()) {
            qrCode = ((AddDeviceBySmartConfigActivity) getActivity()).getQRCode();
        }
        // Each time the page is shown, a new request goes out with the current port and QR code.
        startAddDevice(port, qrCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_wired_step_three, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void initData() {
        // Registration happens here at creation and is undone in onDestroy.
        qrCode = ((AddDeviceBySmartConfigActivity) getActivity()).getQRCode();
        appContext = IPCApplication.sInstance.getAppContext();
        appContext.registerEventListener(appEventHandler);
        listType = ((AddDeviceBySmartConfigActivity) getActivity()).getListType();
        int deviceMode = ((AddDeviceBySmartConfigActivity) getActivity()).getDeviceMode();
        // Device mode 5 or 6 selects the NVR texts and animations; mode 4 or 6 selects the
        // alternative guide title.
        isNvr = deviceMode == 5
                || deviceMode == 6;
        showGuideTitle = deviceMode == 4
                || deviceMode == 6;
    }

    @Override
    public void initView(View view) {
        titleBar = ((AddDeviceBySmartConfigActivity) getActivity()).getTitleBar();
        ((AddDeviceBySmartConfigActivity) getActivity()).setupTitleBar(titleBar);
        titleBar.setLeftIcon(R.drawable.selector_titlebar_back_light, this);
        if (showGuideTitle) {
            ((TextView) view.findViewById(R.id.wired_three_guide_title_tv)).setText(R.string.device_direct_add_smartconfig_three_guide_title);
        }
        // The smart-config guide title overrides the one set above, and the flag is cleared so it
        // applies only once.
        if (((AddDeviceBySmartConfigActivity) getActivity()).isSmartConfigGuide()) {
            ((TextView) view.findViewById(R.id.wired_three_guide_title_tv)).setText(R.string.device_add_smartconfig_three_guide_title);
            ((AddDeviceBySmartConfigActivity) getActivity()).setSmartConfigGuide(false);
        }
        ((TextView) view.findViewById(R.id.device_connect_wifi_success_tip_tv)).setText(isNvr ? R.string.device_add_nvr_three_ok : R.string.device_add_smartconfig_three_ok);
        ((TextView) view.findViewById(R.id.adding_dev_tv)).setText(isNvr ? R.string.device_ad_nvr_three_loading_online : R.string.device_add_smartconfig_three_loading_online);
        ((TextView) view.findViewById(R.id.device_add_success_tip_tv)).setText(isNvr ? R.string.device_add_nvr_three_ok_online : R.string.device_add_smartconfig_three_ok_online);
        ((TextView) view.findViewById(R.id.dev_add_fail_tv)).setText(isNvr ? R.string.onboarding_nvr_add_three_error : R.string.onboarding_device_add_three_error);
        // Kept so that hideAllStatusViews can restore it after the failed state swaps in the error
        // drawable.
        progressDrawable = getResources().getDrawable(R.drawable.progress_onboard_background);
        progressBar = (ProgressBar) view.findViewById(R.id.device_add_wired_progressbar);
        progressBar.setProgressDrawable(progressDrawable);
        addingLayout = (LinearLayout) view.findViewById(R.id.device_add_wired_three_adding_layout);
        addOkLayout = (LinearLayout) view.findViewById(R.id.device_add_wired_three_add_device_ok_layout);
        addErrorLayout = (LinearLayout) view.findViewById(R.id.device_add_wired_three_add_device_error_layout);
        gifImageView = (GifImageView) view.findViewById(R.id.device_add_wired_three_wireless_iv);
        retryButton = (Button) view.findViewById(R.id.device_add_wired_retry_btn);
        retryButton.setOnClickListener(this);
        try {
            GifDrawable gifFromResource = new GifDrawable(this.getResources(), isNvr ? R.drawable.nvr_add_3 : R.drawable.device_add_by_smartconfig_step3_add_gif);
            gifImageView.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
        }
    }

    /**
     * Resets to a blank state before each status is shown, including restoring the normal progress
     * drawable.
     */
    public void hideAllStatusViews() {
        addingLayout.setVisibility(View.GONE);
        addErrorLayout.setVisibility(View.GONE);
        addOkLayout.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        progressBar.setProgressDrawable(progressDrawable);
    }

    public void updateStatus(int status) {
        switch (status) {
            case STATE_ADDING:
                hideAllStatusViews();
                try {
                    GifDrawable gifFromResource = new GifDrawable(this.getResources(), isNvr ? R.drawable.nvr_add_3 : R.drawable.device_add_by_smartconfig_step3_add_gif);
                    gifImageView.setImageDrawable(gifFromResource);
                } catch (IOException e) {
                    LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
                }
                addingLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_FAILED:
                hideAllStatusViews();
                // On failure, the progress drawable and the animation are swapped: NVRs get a
                // static image, other devices a failure GIF.
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.device_add_error_progree));
                if (isNvr) {
                    gifImageView.setImageResource(R.drawable.device_add_nvr_3_error);
                } else {
                    try {
                        GifDrawable gifFromResource = new GifDrawable(this.getResources(), R.drawable.device_add_by_smartconfig_step3_add__fail_gif);
                        gifImageView.setImageDrawable(gifFromResource);
                    } catch (IOException e) {
                        LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
                    }
                }
                addErrorLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                // With list type 1, failure also opens a dialog that offers a different port.
                if (listType == 1) {
                    showRetryDialog();
                }
                break;
            case STATE_SUCCESS:
                hideAllStatusViews();
                addOkLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_add_wired_retry_btn:
                // Retry resets the views to the adding state; startAddDevice sets the same state
                // again before sending.
                addState = STATE_ADDING;
                updateStatus(addState);
                startAddDevice(port, qrCode);
                break;
            case R.id.title_bar_left_back_iv:
                onBack();
                break;
        }
    }

    @Override
    public void onBack() {
        ((AddDeviceBySmartConfigActivity) getActivity()).exitDeviceAdd();
    }

    private void startAddDevice(int port, String qrContent) {
        addState = STATE_ADDING;
        updateStatus(addState);
        LogUtils.d(TAG, "mListType" + listType);
        // In hotspot mode the request uses the QR code info from the state manager and ignores the
        // port; otherwise it sends the port, QR content and list type.
        if (DeviceAddEntranceActivity.sStateManager.isHotspotMode()) {
            sessionId = appContext.devReqAddDeviceByQRCode(DeviceAddEntranceActivity.sStateManager.getQRCodeInfo(), "admin", qrContent);
        } else {
            sessionId = appContext.devReqAddDeviceByNewQRCode(port, "admin", qrContent,
                    true, listType);
        }
        LogUtils.d(TAG, "mAddDeviceSessionID" + sessionId);
        // A negative session id shows failure at once and starts no animation.
        if (sessionId < 0) {
            showAddFailed();
        } else {
            progressAnimator = ValueAnimator.ofFloat(0, 10);  //t: 0-10，progress = 100 * （e^(t/3)-1）/ （e^(t/3)+1）
            // The curve rises fast, then flattens: at t = 3 the bar shows round(100 × 1.718 /
            // 3.718) = 46, and at t = 10 about round(100 × 27.03 / 29.03) = 93, so the animation
            // alone never fills the bar.
            progressAnimator.setDuration(PROGRESS_MAX * 100);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Ticks are applied only while the state is still adding.
                    if (addState == STATE_ADDING) {
                        float value = (float) animation.getAnimatedValue();
                        value /= 3;
                        value = (float) Math.pow(Math.E, value);
                        value = (value - 1) / (value + 1);
                        setProgress(Math.round(PROGRESS_MAX * value));
                    }
                }
            });
            progressAnimator.start();
        }
    }

    private void setProgress(int progress) {
        // The animated overload exists from API level 24; older versions jump straight to the
        // value.
        if (Build.VERSION.SDK_INT >= 24) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
    }

    private void handleAddEvent(IPCAppEvent.AppEvent event) {
        LogUtils.d(TAG, "param0" + event.param0);
        // A param0 of 0 means success, with the new device id in lparam.
        if (event.param0 == 0) {
            deviceId = event.lparam;
            if (!qrCode.equals("")) {
                appContext.AppConfigUpdateIsAuthenticationCompleted(true, event.lparam);
            }
            deviceBean = appContext.devGetDeviceBeanById(event.lparam, listType);

            // Cloud storage info is requested only for type 0 devices that support it, on list
            // type 0; all other devices go straight to the success screen.
            if (deviceBean.isSupportCloudStorage()
                    && deviceBean.getType() == 0
                    && listType == 0) {
                reqCloudStorageInfo(false);
            } else {
                gotoAddSuccess(event.lparam, false);
            }
        } else {
            LogUtils.d(TAG, "error");
            //需要重新输入设备密码
            if (TimeUtils.isPasswordError(event)) {
                // The animation stops, and the password screen opens 1500 ms later in onboard
                // mode, only if the fragment is still attached.
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    progressAnimator.end();
                }
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            DeviceAddEnterPasswordActivity.startOnboard(DeviceAddWiredStepThreeFragment.this.getActivity(), true);
                        }
                    }
                }, 1500);
            } else if (event.lparam == -20506L) {
                // An lparam of -20506 records add result (-1, 2) in the state manager and closes
                // the activity after 3000 ms, without showing the failed view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            DeviceAddEntranceActivity.sStateManager.setAddResult(-1, 2);
                            getActivity().finish();
                        }
                    }
                }, 3000);
            } else {
                // Any other error shows the failed state.
                showAddFailed();
            }
        }
    }

    private void gotoAddSuccess(long deviceId, boolean show) {
        // Stops the animation, records success, closes the host activity and opens the success
        // screen with the show flag. Nothing happens if the state manager is null or the fragment
        // is detached.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
        }
        if (DeviceAddEntranceActivity.sStateManager != null && getActivity() != null) {
            DeviceAddEntranceActivity.sStateManager.setAddSuccess(true);
            getActivity().finish();
            DeviceAddSuccessActivity.start(getActivity(), deviceId, listType, show);
        }
    }

    private void showAddFailed() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
        }
        // Posting runs the state change later from the progress bar's message queue, after the
        // animation has been ended.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                addState = STATE_FAILED;
                updateStatus(addState);
            }
        });
    }

    @Override
    protected void onCloudStorageInfoReady(boolean confirm) {
        // Reads the deviceBean stored by handleAddEvent; the show flag is true when the current
        // service state for that cloud device is 0.
        CloudStorageServiceInfo serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), 0);
        gotoAddSuccess(deviceId, serviceInfo.getState() == 0);
    }

    private void showRetryDialog() {
        TipsDialog.newInstance(getString(R.string.device_add_failure), getString(R.string.device_add_smartconfig_add_error),
                false, false)
                .setButton(1, getString(R.string.device_add_smartconfig_enter_port))
                .setButton(2, getString(R.string.common_known))
                .setButtonClickListener(new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        // Button 1 opens the port dialog; button 2 only dismisses.
                        dialog.dismiss();
                        switch (which) {
                            case 1:
                                showEditPortDialog();
                                break;
                        }
                    }
                }).show(getFragmentManager(), TAG);
    }

    private void showEditPortDialog() {
        CommonWithPicEditTextDialog.newInstance(getString(R.string.device_add_offline_modify_local_port), true, false,
                1)
                .setOnConfirmClickListener(new CommonWithPicEditTextDialog.OnConfirmClickListener() {

                    @Override
                    public void onConfirmClick(CommonWithPicEditTextDialog dialog) {
                        dialog.dismiss();
                        // Resetting first means an empty field sends the request on port 80, not
                        // on the last value entered.
                        port = 80;
                        String portStr = dialog.getEditText().getClearEditText().getText().toString();
                        if (!portStr.equals("")) {
                            // Non-empty input is parsed as a decimal integer. Non-numeric text
                            // keeps the default port.
                            try {
                                port = Integer.valueOf(portStr);
                            } catch (NumberFormatException e) {
                                LogUtils.e(TAG, "invalid port input");
                            }
                        }
                        startAddDevice(port, qrCode);
                    }
                }).show(getFragmentManager(), TAG);
    }


    public static DeviceAddWiredStepThreeFragment newInstance() {
        // The arguments are empty; all data comes from the host activity in initData.
        Bundle args = new Bundle();
        DeviceAddWiredStepThreeFragment fragment = new DeviceAddWiredStepThreeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
