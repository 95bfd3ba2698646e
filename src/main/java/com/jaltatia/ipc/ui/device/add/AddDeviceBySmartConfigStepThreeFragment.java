/*
 * Runs the final smart-config onboarding step: it sends the Wi-Fi SSID and password to the device
 * through onboardReqSmartConfig, then requests the add with devReqAddDeviceByNewQRCode and moves
 * to the result screens. The int mState field is the state machine. showState swaps the visible
 * layouts for each state, and the two ValueAnimators only move the progress bar while mState still
 * matches their phase. Replies come back as app events and are routed by comparing event ids with
 * the two stored session ids. initData (from onCreate) registers the listener and must run before
 * initViews (from onCreateView), which starts the flow; onDestroy unregisters the listener and
 * cancels the animators.
 */
package com.jaltatia.ipc.ui.device.add;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.foundation.LogUtils;
import com.jaltatia.foundation.NetworkManager;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.util.TimeUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AddDeviceBySmartConfigStepThreeFragment extends DeviceAddBaseFragment
        implements View.OnClickListener, DeviceAddBaseActivity.OnBackClickListener {
    /**
     * State codes stored in mState and passed to showState; each animator's update listener also
     * compares mState with its own phase.
     */
    private final static int STATE_CONNECTING = 0;     // Instructions and connect Wi-Fi
    private final static int STATE_ERROR = 1;          // Connect Wi-Fi failed
    private final static int STATE_WIFI_CONNECTED = 2; // Connect Wi-Fi successfully
    private final static int STATE_ADDING = 3;         // Start adding the device
    private final static int STATE_ADD_FAILED = 4;     // Adding the device failed
    private final static int STATE_ADD_SUCCESS = 5;    // Add the device successfully

    /**
     * Smart-config timeout chosen in initViews: the long value when the activity's smart-config
     * mode is 0, otherwise the short one.
     */
    private final static int LONG_TIMEOUT = 90; // seconds
    private final static int SHORT_TIMEOUT = 30; // seconds
    /**
     * Used as the time scale (divisor) of the smart-config progress curve, not as a duration.
     */
    private final static int ANIMATION_TIMEOUT_SECONDS = 10; // seconds
    /**
     * Both the duration and the end value of the add-device animator, so the animated value runs
     * from 0 to 10 over 10 seconds.
     */
    private final static int ADD_DEVICE_ANIMATION_SECONDS = 10; //seconds
    /**
     * Target of the one-second fill animation after Wi-Fi connects; the eased curves only approach
     * this value.
     */
    private final static int MAX_PROGRESS = 100;

    /**
     * Port for the add request; it is 80 unless the port dialog replaced it, and it stays set for
     * later retries.
     */
    private int mPort = 80;

    /**
     * Session ids returned by the two requests; mAppEventHandler matches event.id against them to
     * route replies.
     */
    private int mSmartConfigSessionId;
    private int mAddDeviceSessionId;
    /**
     * List type from the arguments; it is passed to both requests and picks the failure handling
     * in showState.
     */
    private int mListType;
    private String mSsid;
    private String mPassword;
    private int mConfigType;
    /**
     * LED status chosen on an earlier step: 2 selects the red error tips, 1 the green tips, and
     * anything else goes straight to the failure page.
     */
    private int mLedStatus;
    /**
     * Sent as the password of the add request. It stays empty until the activity or the password
     * screen supplies one, and a non-empty value also marks authentication as completed on
     * success.
     */
    private String mOnboardMode = "";
    /**
     * Set from event.lparam when the add succeeds, then used by onAddDeviceComplete to open the
     * result page.
     */
    protected long mDeviceId;

    public static final String TAG = AddDeviceBySmartConfigStepThreeFragment.class.getSimpleName();

    /**
     * Packs the arguments under the keys that initData reads back, so the fragment must be built
     * here for initData to find them.
     */
    public static AddDeviceBySmartConfigStepThreeFragment newInstance(
            int ledSetting, String ssid, String password, int listType) {
        Bundle args = new Bundle();
        args.putInt("list_type", listType);
        args.putInt("setting_led_status", ledSetting);
        args.putString("setting_ssid", ssid);
        args.putString("setting_pwd", password);
        AddDeviceBySmartConfigStepThreeFragment fragment =
                new AddDeviceBySmartConfigStepThreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout mConnectWifiLoadingLayout;
    private LinearLayout mConnectWifiOkLayout;
    private LinearLayout mAddingLayout;
    private LinearLayout mAddDeviceOkLayout;
    private LinearLayout mAddDeviceErrorLayout;
    private TitleBar mTitleBar;
    private TextView mGuideTitleTv;
    private GifImageView mWirelessGifView;
    private TextView mVoiceErrorTv;
    private LinearLayout mConnectWifiErrorLayout;//connect wifi error layout
    private RelativeLayout mErrorLedLayout;
    private TextView mErrorRedTextTv;
    private TextView mErrorRedErrorTv;
    private Button mErrorRedOkBtn;
    private Button mLocalWifiErrorBtn;
    private ProgressBar mProgressBar;
    private Drawable mProgressDrawable;

    /**
     * Current step of the flow, always set before showState is called with it.
     */
    private int mState;

    /**
     * Created only after a request returns a non-negative session id, so both may still be null
     * when the end paths and onDestroy check them.
     */
    private ValueAnimator mSmartConfigAnimator;
    private ValueAnimator mAddDeviceAnimator;

    /**
     * Timeout in seconds, sent with the smart-config request and also used as the length of the
     * smart-config animation.
     */
    private int mTimeout;

    /**
     * Resets the screen before showState shows the layouts for a state. mProgressDrawable must
     * already be set by initViews.
     */
    private void hideAllLayouts() {
        mConnectWifiLoadingLayout.setVisibility(View.GONE);
        mConnectWifiOkLayout.setVisibility(View.GONE);
        mAddingLayout.setVisibility(View.GONE);
        mAddDeviceOkLayout.setVisibility(View.GONE);
        mConnectWifiErrorLayout.setVisibility(View.GONE);
        mErrorLedLayout.setVisibility(View.GONE);
        mVoiceErrorTv.setVisibility(View.GONE);
        mLocalWifiErrorBtn.setVisibility(View.GONE);
        mAddDeviceErrorLayout.setVisibility(View.GONE);

        // Error states replace the progress drawable, so it is restored here on every state
        // change.
        mProgressBar.setProgressDrawable(mProgressDrawable);
    }

    /**
     * Each case hides everything first, then shows only the views for that state. Some failure
     * cases hand off to the activity's failure page instead of drawing anything here.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_CONNECTING:
                hideAllLayouts();
                try {
                    mWirelessGifView.setImageDrawable(new GifDrawable(getResources(), R.drawable.device_add_by_smartconfig_step3_wireless_gif));
                } catch (IOException e) {
                    LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
                }
                mVoiceErrorTv.setVisibility(View.VISIBLE);
                mConnectWifiLoadingLayout.setVisibility(View.VISIBLE);
                break;
            // Failure type 0 is set before any branch, so every Wi-Fi failure path, including the
            // red/green OK button later, reports type 0 unless a click overrides it.
            case STATE_ERROR:
                hideAllLayouts();
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.device_add_error_progree));
                ((AddDeviceBySmartConfigActivity) getActivity()).setFailureType(0);
                // List type 1 skips the LED-specific tips and shows the failure page at once.
                if (mListType == 1) {
                    ((AddDeviceBySmartConfigActivity) getActivity()).showFailurePage();
                    break;
                }
                // Red and green share the same error views; only the GIF and the three texts
                // differ.
                if (mLedStatus == 2) {  //red
                    try {
                        mWirelessGifView.setImageDrawable(new GifDrawable(getResources(), R.drawable.device_add_smartconfig_three_error_red));
                    } catch (IOException e) {
                        LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
                    }
                    mConnectWifiErrorLayout.setVisibility(View.VISIBLE);
                    mErrorLedLayout.setVisibility(View.VISIBLE);
                    mErrorRedTextTv.setText(getString(R.string.device_add_smartconfig_three_error_red_tips));
                    mErrorRedErrorTv.setText(getString(R.string.device_add_smartconfig_three_red_tips_error));
                    mErrorRedOkBtn.setText(getString(R.string.device_add_smartconfig_three_red_tips_ok));
                } else if (mLedStatus == 1) {//green
                    try {
                        mWirelessGifView.setImageDrawable(new GifDrawable(getResources(), R.drawable.device_add_smartconfig_three_error_green));
                    } catch (IOException e) {
                        LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
                    }
                    mConnectWifiErrorLayout.setVisibility(View.VISIBLE);
                    mErrorLedLayout.setVisibility(View.VISIBLE);
                    mErrorRedTextTv.setText(getString(R.string.device_add_smartconfig_three_error_green_tips));
                    mErrorRedErrorTv.setText(getString(R.string.device_add_smartconfig_three_green_tips_error));
                    mErrorRedOkBtn.setText(getString(R.string.device_add_smartconfig_three_green_tips_ok));
                } else {
                    ((AddDeviceBySmartConfigActivity) getActivity()).showFailurePage();
                }
                break;
            case STATE_WIFI_CONNECTED:
                hideAllLayouts();
                mConnectWifiOkLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_ADDING:
                hideAllLayouts();
                try {
                    mWirelessGifView.setImageDrawable(new GifDrawable(getResources(), R.drawable.device_add_by_smartconfig_step3_add_gif));
                } catch (IOException e) {
                    LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
                }
                mConnectWifiOkLayout.setVisibility(View.VISIBLE);
                mAddingLayout.setVisibility(View.VISIBLE);
                break;
            // Unlike the Wi-Fi error, an add failure keeps the "Wi-Fi OK" layout visible for list
            // types other than 0, since the connection step did succeed.
            case STATE_ADD_FAILED:
                hideAllLayouts();
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.device_add_error_progree));
                try {
                    mWirelessGifView.setImageDrawable(new GifDrawable(getResources(), R.drawable.device_add_by_smartconfig_step3_add__fail_gif));
                } catch (IOException e) {
                    LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
                }
                // List type 0 reports failure type 1 and leaves for the failure page without the
                // retry button or dialog.
                if (mListType == 0) {
                    ((AddDeviceBySmartConfigActivity) getActivity()).setFailureType(1);
                    ((AddDeviceBySmartConfigActivity) getActivity()).showFailurePage();
                    break;
                }
                // Other list types stay here, show the retry button and open a dialog that offers
                // to change the port.
                mConnectWifiOkLayout.setVisibility(View.VISIBLE);
                mAddDeviceErrorLayout.setVisibility(View.VISIBLE);
                mLocalWifiErrorBtn.setVisibility(View.VISIBLE);
                showAddErrorDialog();
                break;
            case STATE_ADD_SUCCESS:
                hideAllLayouts();
                mConnectWifiOkLayout.setVisibility(View.VISIBLE);
                mAddDeviceOkLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Result codes in param0: 0 means the device joined Wi-Fi, -120 goes straight to the
     * add-failed state, and any other value is a Wi-Fi failure.
     */
    private void handleSmartConfigEvent(IPCAppEvent.AppEvent event) {
        LogUtils.d(TAG, "here");
        LogUtils.d(TAG, "event id " + event.param0);
        if (event.param0 == 0) {
            onWifiConnectSuccess();
        } else if (event.param0 == -120) {
            mState = STATE_ADD_FAILED;
            showState(mState);
        } else {
            onWifiConnectFailed();
        }
    }

    /**
     * The request sends the mTimeout field rather than timeoutSeconds, so mTimeout must be
     * assigned before this is called (initViews does so). A negative session id fails at once,
     * without an animator.
     */
    private void startSmartConfig(final int timeoutSeconds, final int timeScale) {
        ((AddDeviceBySmartConfigActivity) getActivity()).setSmartConfigRunning(true);

        mState = STATE_CONNECTING;
        showState(mState);
        mProgressBar.setProgress(0);

        mSmartConfigSessionId = mIPCAppContext.onboardReqSmartConfig(mSsid, mPassword, mTimeout, mListType);
        LogUtils.d(TAG, "mSmartConfigSessionID" + mSmartConfigSessionId);
        if (mSmartConfigSessionId < 0) {
            onWifiConnectFailed();
        } else {
            // The animated value is elapsed seconds, 0 to timeoutSeconds, over the same real time,
            // so the bar tracks the device's timeout window.
            mSmartConfigAnimator = ValueAnimator.ofFloat(0f, timeoutSeconds);
            mSmartConfigAnimator.setDuration(timeoutSeconds * 1000);
            mSmartConfigAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Once a reply changes mState, later frames and the final frame from end() no
                    // longer touch the bar.
                    if (mState == STATE_CONNECTING) {
                        float t = (float) ((Float) animation.getAnimatedValue() / timeScale);
                        float value = (float) Math.pow(Math.E, t);
                        // (e^t - 1)/(e^t + 1) rises from 0 toward 1 and flattens, so the bar slows
                        // instead of stopping. With timeScale 10: after 10 s t = 1, giving
                        // round(100 × 1.718/3.718) = 46; at 30 s t = 3, giving 91; at 90 s t = 9,
                        // giving 100.
                        int progress = Math.round(100 * ((value - 1) / (value + 1)));
                        setProgressValue(progress);
                    }
                }
            });
            mSmartConfigAnimator.start();
        }
    }

    /**
     * API 24 and later animate the change; older releases set the value directly.
     */
    private void setProgressValue(int progress) {
        if (Build.VERSION.SDK_INT >= 24) {
            mProgressBar.setProgress(progress, true);
        } else {
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * The activity check guards the case where the one-second fill animation, which onDestroy does
     * not cancel, ends after the fragment is detached.
     */
    private void retryConfig() {
        if (getActivity() != null) {
            startAddDevice(mPort, mOnboardMode);
        }
    }

    /**
     * Moves on to adding the device. If the smart-config animator is still running, the bar first
     * fills to 100 over one second and the add starts when that fill ends; otherwise the add
     * starts at once.
     */
    private void onWifiConnectSuccess() {
        // mState changes before end(), so the final jump of the smart-config animator to its end
        // value is ignored by its listener and the fill starts from the current progress.
        mState = STATE_WIFI_CONNECTED;
        showState(mState);
        LogUtils.d(TAG, "WifiConnectSuccess");
        if (mSmartConfigAnimator == null || !mSmartConfigAnimator.isRunning()) {
            retryConfig();
        } else {
            mSmartConfigAnimator.end();
            // Animates the bar's "progress" property through the platform's setProgress, from
            // where the curve left off up to 100.
            ObjectAnimator a = ObjectAnimator
                    .ofInt(mProgressBar, "progress", mProgressBar.getProgress(), MAX_PROGRESS);
            a.setDuration(1000L);
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    retryConfig();
                }
            });
            a.start();
        }
    }

    /**
     * mState is set before end() for the same reason as on success: the last animator frame must
     * not move the bar after the error drawable is shown.
     */
    private void onWifiConnectFailed() {
        mState = STATE_ERROR;
        showState(mState);
        if (mSmartConfigAnimator != null) {
            mSmartConfigAnimator.end();
        }
    }

    /**
     * Sends the add request with user "admin" and pwd as the password. The add animator only
     * starts when the returned session id is non-negative; a negative id goes straight to the
     * failure path.
     */
    private void startAddDevice(final int port, String pwd) {
        mState = STATE_ADDING;
        showState(mState);
        LogUtils.d(TAG, "mListType" + mListType);
        mAddDeviceSessionId = mIPCAppContext.devReqAddDeviceByNewQRCode(port, "admin", pwd, true, mListType);
        LogUtils.d(TAG, "mAddDeviceSessionID" + mAddDeviceSessionId);
        if (mAddDeviceSessionId < 0) {
            onAddDeviceFailed();
        } else {
            mAddDeviceAnimator = ValueAnimator.ofFloat(0f, ADD_DEVICE_ANIMATION_SECONDS);
            mAddDeviceAnimator.setDuration(ADD_DEVICE_ANIMATION_SECONDS * 1000);
            mAddDeviceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mState == STATE_ADDING) {
                        // y = (e^(x/k) - 1)/(e^(x/k) + 1)
                        float t = (float) ((Float) animation.getAnimatedValue() / 3.0f);
                        float value = (float) Math.pow(Math.E, t);
                        // With the fixed divisor 3: at 3 s t = 1, giving 46; at the end, 10 s, t =
                        // 3.33, e^t ≈ 28.0, giving round(100 × 27.0/29.0) = 93.
                        int progress = Math.round(100 * ((value - 1) / (value + 1)));
                        setProgressValue(progress);
                    }
                }
            });
            mAddDeviceAnimator.start();
        }
    }

    /**
     * mState is still STATE_ADDING when end() runs, so the final frame draws about 93. The posted
     * state change runs on a later main-loop turn, after that frame.
     */
    private void onAddDeviceFailed() {
        if (mAddDeviceAnimator != null && mAddDeviceAnimator.isRunning()) {
            mAddDeviceAnimator.end();
        }

        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mState = STATE_ADD_FAILED;
                showState(mState);
            }
        });
    }

    /**
     * Events are delivered on the main thread. A matching session id is routed to its handler
     * first, then every event also goes to the base class's handleAppEvent.
     */
    private IPCAppEvent.AppEventHandler mAppEventHandler = new IPCAppEvent.AppEventHandler()
    {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event)
        {
            LogUtils.d(TAG, "on event");
            if (mSmartConfigSessionId == event.id)
            {
                LogUtils.d(TAG, "smart config event");
                handleSmartConfigEvent(event);
            }
            else if (event.id == mAddDeviceSessionId)
            {
                handleAddDeviceEvent(event);
            }

            handleAppEvent(event);
        }
    };

    /**
     * A param0 of 0 means the device was bound. Other results either ask for a password or count
     * as a failure, as decided by TimeUtils.needEnterPassword.
     */
    private void handleAddDeviceEvent(final IPCAppEvent.AppEvent event) {
        LogUtils.d(TAG, "param0" + event.param0);
        if (event.param0 == 0) {
            //bind device succeed
            mDeviceId = event.lparam;
            // A non-empty onboard mode means a password was supplied, so the app config records
            // authentication as completed for this device id.
            if (!mOnboardMode.equals("")) {
                mIPCAppContext.AppConfigUpdateIsAuthenticationCompleted(true, event.lparam);
            }
            mDeviceBean = mIPCAppContext.devGetDeviceBeanById(event.lparam, mListType);
            // Only a type-0 device on list type 0 that supports cloud storage goes through the
            // cloud-storage check; everything else opens the result at once.
            if (mDeviceBean.isSupportCloudStorage() && mDeviceBean.getType() == 0 && mListType == 0) {
                checkCloudStorageSupport(false);
            } else {
                navigateToResult(event.lparam, false);
            }
        } else {
            LogUtils.d(TAG, "pwd" + mOnboardMode);
            if (TimeUtils.needEnterPassword(event)) {
                if (mAddDeviceAnimator != null && mAddDeviceAnimator.isRunning()) {
                    mAddDeviceAnimator.end();
                }

                // The password screen opens after 1.5 s, and only if the fragment is still
                // attached. Its result comes back through onActivityResult.
                mProgressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            DeviceAddEnterPasswordActivity.startOnboard(getActivity(), true);
                        }
                    }
                }, 1500);
            } else {
                onAddDeviceFailed();
            }
        }
    }

    /**
     * Does nothing unless the entrance activity instance exists and the fragment is attached.
     * Which screens close and whether the success page opens depend on where the flow began.
     */
    private void navigateToResult(long deviceId, boolean isQuickSetup) {
        if (mAddDeviceAnimator != null && mAddDeviceAnimator.isRunning()) {
            mAddDeviceAnimator.end();
        }

        if (DeviceAddEntranceActivity.sInstance != null && getActivity() != null) {
            // Started from device settings: closes this activity and the settings-modify activity,
            // then shows the success page.
            if (((AddDeviceBySmartConfigActivity) getActivity()).isFromDeviceSetting()) {
                getActivity().finish();
                DeviceSettingModifyActivity.sInstance.finish();
                DeviceAddSuccessActivity.start(getActivity(), deviceId, mListType, isQuickSetup);
            } else {
                // Config type 2 closes this activity and the offline-help activity without opening
                // the success page.
                if (((AddDeviceBySmartConfigActivity) getActivity()).getConfigType() == 2) {
                    getActivity().finish();
                    DeviceAddOfflineHelpActivity.sInstance.finish();
                } else {
                    // The default path tells the entrance activity a device was added before
                    // opening the success page.
                    DeviceAddEntranceActivity.sInstance.setDeviceAdded(true);
                    getActivity().finish();
                    DeviceAddSuccessActivity.start(getActivity(), deviceId, mListType, isQuickSetup);
                }
            }
        }
    }

    /**
     * initData runs here, before any view exists, so the event listener is registered before smart
     * config is started from initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_add_smartconfig_step_three
                , container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * cancel() stops both eased animators; this listener registration is the one made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mIPCAppContext.unregisterEventListener(mAppEventHandler);
        if (mSmartConfigAnimator != null) {
            mSmartConfigAnimator.cancel();
        }
        if (mAddDeviceAnimator != null) {
            mAddDeviceAnimator.cancel();
        }
    }

    /**
     * If the activity already holds an onboard mode, the add is started at once with it as the
     * password.
     */
    @Override
    protected void registerToActivity() {
        super.registerToActivity();
        ((AddDeviceBySmartConfigActivity) getActivity()).setOnBackClickListener(this);
        if (((AddDeviceBySmartConfigActivity) getActivity()).hasOnboardMode()) {
            mOnboardMode = ((AddDeviceBySmartConfigActivity) getActivity()).getOnboardMode();
            startAddDevice(mPort, mOnboardMode);
        }
    }

    @Override
    public void onBackClicked() {
        ((AddDeviceBySmartConfigActivity) getActivity()).handleBackPressed();
    }

    /**
     * The arguments and the activity cast both assume creation through newInstance inside
     * AddDeviceBySmartConfigActivity.
     */
    @Override
    public void initData() {
        Bundle argument = getArguments();
        mListType = argument.getInt("list_type");
        mSsid = argument.getString("setting_ssid");
        mPassword = argument.getString("setting_pwd");
        mLedStatus = argument.getInt("setting_led_status");

        mIPCAppContext = IPCApplication.INSTANCE.getAppContext();
        mIPCAppContext.registerEventListener(mAppEventHandler);
        // The config type must be read here because initViews uses it to pick the guide title.
        mConfigType = ((AddDeviceBySmartConfigActivity) getActivity()).getConfigType();
        ((AddDeviceBySmartConfigActivity) getActivity()).prepareSmartConfig(mSsid, mPassword,
                CommonUtils.getCurrentWifiInfo(getActivity()),
                NetworkManager.getInstance(getActivity().getApplication()).getCurrentNetwork());
    }

    /**
     * Binds every view used by showState and sets mProgressDrawable before the first showState
     * call. It then picks mTimeout and starts smart config, so the flow begins each time the view
     * is created.
     */
    @Override
    public void initViews(View rootView) {
        mTitleBar = ((AddDeviceBySmartConfigActivity) getActivity()).getTitleBar();
        ((AddDeviceBySmartConfigActivity) getActivity()).setupTitleBar(mTitleBar);
        mTitleBar.setLeftIcon(R.drawable.selector_titlebar_back_light, this);
        mGuideTitleTv = (TextView) rootView.findViewById(R.id.smartconfig_three_guide_title_tv);
        // Config type 1 uses the alternate guide title; other types keep the layout's text.
        if (mConfigType == 1) {
            mGuideTitleTv.setText(getString(R.string.device_add_smartconfig_three_guide_title_two));
        }
        TextView tv = (TextView) rootView.findViewById(R.id.device_add_connect_wifi_loading_tv);
        tv.setText(R.string.device_add_smartconfig_three_loading);
        mWirelessGifView = (GifImageView) rootView.findViewById(R.id.device_add_smartconfig_three_wireless_iv);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.device_add_smartconfig_progressbar);

        mConnectWifiLoadingLayout = (LinearLayout) rootView.findViewById(
                R.id.device_add_smartconfig_three_connect_wifi_loading_layout);
        mConnectWifiOkLayout = (LinearLayout) rootView.findViewById(
                R.id.device_add_smartconfig_three_connect_wifi_ok_layout);
        mAddingLayout = (LinearLayout) rootView.findViewById(
                R.id.device_add_smartconfig_three_adding_layout);
        mAddDeviceOkLayout = (LinearLayout) rootView.findViewById(
                R.id.device_add_smartconfig_three_add_device_ok_layout);
        mAddDeviceErrorLayout = (LinearLayout) rootView.findViewById(
                R.id.device_add_smartconfig_three_add_device_error_layout);
        mVoiceErrorTv = (TextView) rootView.findViewById(R.id.device_add_smartconfig_voice_error_tv);
        mVoiceErrorTv.setOnClickListener(this);
        mConnectWifiErrorLayout = (LinearLayout) rootView.findViewById(R.id.device_add_smartconfig_three_connect_wifi_error_layout);
        mErrorLedLayout = (RelativeLayout) rootView.findViewById(R.id.connect_wifi_error_led_layout);
        mErrorRedTextTv = (TextView) rootView.findViewById(R.id.device_add_smartconfig_three_error_red_text);
        mErrorRedErrorTv = (TextView) rootView.findViewById(R.id.connect_wifi_error_red_error_tv);
        mErrorRedErrorTv.setOnClickListener(this);
        mErrorRedOkBtn = (Button) rootView.findViewById(R.id.connect_wifi_error_red_ok_btn);
        mErrorRedOkBtn.setOnClickListener(this);
        mLocalWifiErrorBtn = (Button) rootView.findViewById(R.id.smartconfig_local_wifi_success_add_error);
        mLocalWifiErrorBtn.setOnClickListener(this);
        mProgressDrawable = getResources().getDrawable(R.drawable.progress_onboard_background);
        mProgressBar.setProgressDrawable(mProgressDrawable);

        mTimeout = (((AddDeviceBySmartConfigActivity) getActivity()).getSmartConfigMode() == 0) ? LONG_TIMEOUT : SHORT_TIMEOUT;
        startSmartConfig(mTimeout, ANIMATION_TIMEOUT_SECONDS);
    }

    /**
     * Handles the title-bar back icon, the error texts and buttons, and the retry button shown
     * after a failed add.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackClicked();
                break;
            case R.id.device_add_smartconfig_voice_error_tv:
                // Pops back to the step-two entry while keeping it, then clears the activity's
                // running flag set by startSmartConfig.
                getActivity().getFragmentManager().popBackStack(AddDeviceBySmartConfigStepTwoFragment.TAG, 0);
                ((AddDeviceBySmartConfigActivity) getActivity()).setSmartConfigRunning(false);
                break;
            // The "red error" text overrides the failure type with 1, while the OK button keeps
            // the type 0 that STATE_ERROR set.
            case R.id.connect_wifi_error_red_error_tv:
                ((AddDeviceBySmartConfigActivity) getActivity()).setFailureType(1);
                ((AddDeviceBySmartConfigActivity) getActivity()).showFailurePage();
                break;
            case R.id.connect_wifi_error_red_ok_btn:
                ((AddDeviceBySmartConfigActivity) getActivity()).showFailurePage();
                break;
            // Retries the add with the current mPort and mOnboardMode, including any port chosen
            // in the dialog.
            case R.id.smartconfig_local_wifi_success_add_error:
                startAddDevice(mPort, mOnboardMode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 502 with result 1 carries the "onboard_mode" extra; it is kept for later
            // retries and the add is started again with it as the password.
            case 502:
                if (resultCode == 1) {
                    mOnboardMode = data.getStringExtra("onboard_mode");
                    startAddDevice(mPort, mOnboardMode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the device id stored when the add succeeded.
     */
    @Override
    protected void onAddDeviceComplete(boolean isQuickSetup) {
        navigateToResult(mDeviceId, isQuickSetup);
    }

    /**
     * Button 1 dismisses the dialog and opens the port dialog; button 2 only dismisses it.
     */
    private void showAddErrorDialog() {
        TipsDialog
                .newInstance(getString(R.string.device_add_failure), getString(R.string.device_add_smartconfig_add_error), false, false)
                .addButton(1, getString(R.string.device_add_smartconfig_enter_port))
                .addButton(2, getString(R.string.common_known))
                .setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        dialog.dismiss();
                        if (id == 1) {
                            showPortDialog();
                        }
                    }
                })
                .show(getFragmentManager(), TAG);
    }

    /**
     * Reads the port from the dialog's edit text on confirm and starts the add again.
     */
    private void showPortDialog() {
        CommonWithPicEditTextDialog.newInstance(getString(R.string.device_add_offline_modify_local_port), true, false, 1).setOnConfirmClickListener(new CommonWithPicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(CommonWithPicEditTextDialog dialog) {

                dialog.dismiss();
                // The port goes back to 80 before each confirm, so an empty field or text that is
                // not a valid number means the default.
                mPort = 80;
                String port = dialog.getInputView().getClearEditText().getText().toString();
                if (!port.equals("")) {
                    try {
                        mPort = Integer.valueOf(port);
                    } catch (NumberFormatException e) {
                        mPort = 80;
                    }
                }
                // The new port stays in mPort, so the retry button reuses it until the next
                // confirm.
                startAddDevice(mPort, mOnboardMode);
            }
        }).show(getFragmentManager(), TAG);
    }
}
