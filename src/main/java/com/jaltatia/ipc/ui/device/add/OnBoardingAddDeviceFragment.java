/*
 * Drives the last stage of onboarding a camera. It sends the chosen home wifi to the device and,
 * for devices with soft AP support, polls the device's connect status. It then moves the phone
 * back to the home wifi, finds the device again by MAC and adds it. Progress is one state machine
 * held in state and stateCode. Each request returns an id that is stored in a field and matched
 * against results arriving on the main thread through an app event listener and a network monitor
 * listener. Listeners and the handler are set up in onCreate, views in onCreateView, and all are
 * released in onDestroy.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.foundation.LogUtils;
import com.jaltatia.foundation.NetworkMonitor;
import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBeanForOnboarding;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.RoundProgressBar;
import com.jaltatia.ipc.common.TPCommonEditText;
import com.jaltatia.ipc.common.TPCommonEditTextCombine;
import com.jaltatia.ipc.common.TPEditTextValidator;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.util.TimeUtils;

import java.util.Locale;

/**
 * Fragment for onboarding add device
 */
public class OnBoardingAddDeviceFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    /**
     * Used both as the log tag and as the fragment tag for the dialogs this fragment adds.
     */
    public static final String TAG = OnBoardingAddDeviceFragment.class.getSimpleName();
    /**
     * Bundle key written by newInstance and read back in initData.
     */
    private static final String WIFI_INFO_KEY = "wifiinfo";

    /**
     * Length of the discovery window, measured from discoverStartTime; once 30 000 ms have passed,
     * the next scheduled run reports a timeout instead of issuing another request.
     */
    private static final long DISCOVER_TIMEOUT_MS = 30 * 1000L;
    /**
     * Delay before each discovery run: the first one after startDiscover, and each retry after a
     * request that could not start or a scan that did not find the device.
     */
    private static final long DISCOVER_RETRY_DELAY_MS = 2 * 1000L;

    /**
     * Compared with param1 of type-2 network monitor events; only when param0 is RESULT_OK and
     * param1 equals this does the status query reconnect to the soft AP.
     */
    private static final int VALUE_ONE = 1;

    /**
     * Result codes kept in stateCode and compared with event params; each update method shows its
     * in-progress panel for RESULT_OK and an error panel for any other code.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_FAILED = -1;
    private static final int RESULT_ERROR_TIMEOUT = -2;
    private static final int RESULT_ERROR_PASSWORD = -3;

    /**
     * Steps of the state machine in the order of the normal path. A device without AP support
     * skips QUERY_STATUS and CONFIG_COMPLETE, going from SEND_WIFI straight to CONNECT_WIFI.
     */
    private static final int STATE_SEND_WIFI = 0;
    private static final int STATE_QUERY_STATUS = 1;
    private static final int STATE_CONFIG_COMPLETE = 2;
    private static final int STATE_CONNECT_WIFI = 3;
    private static final int STATE_DISCOVER = 4;
    private static final int STATE_ADD_DEV = 5;
    private static final int STATE_ADD_COMPLETE = 6;

    private static final int ERROR_NONE = 0;
    private static final int ERROR_GENERAL = -1;
    private static final int ERROR_CONNECT_FAILED = -2;

    private int pendingTaskId;
    /**
     * Ids returned by the matching request calls; each incoming event is matched against them to
     * decide which step it finishes, and a negative id is treated as the request failing to start.
     */
    private int sendWifiEventId;
    private int queryStateEventId;
    private int connectSoftApRequestId;
    private int connectHomeWifiRequestId;
    private int discoverEventId;
    private int addDeviceEventId;

    // state
    private boolean needsInit = true;
    /**
     * Set by the update methods while a step is running and cleared by every setState; onBackClick
     * does nothing while it is true, so the exit dialog only appears on idle or error panels.
     */
    private boolean inProgress;

    private LinearLayout loadingWifiLayout;
    private LinearLayout sendWifiErrorLayout;
    private LinearLayout dhcpErrorLayout;
    private LinearLayout passwordErrorLayout;
    private LinearLayout wifiOkLayout;
    private LinearLayout ipcLoadingLayout;
    private LinearLayout ipcOkLayout;
    private LinearLayout threeErrorLayout;
    private LinearLayout passwordEnterLayout;
    private TPCommonEditTextCombine passwordEditText;
    private Button confirmButton;
    private Button retryButton;
    private RoundProgressBar wifiProgressBar;
    private RoundProgressBar addDeviceProgressBar;

    private TitleBar titleBar;

    private RelativeLayout softApNormalLayout;
    private RelativeLayout softApErrorTipLayout;

    private TextView softApTip1Text;
    private TextView softApTip2Text;
    private TextView softApTip3Text;

    /**
     * Last result of the password validator, null until the validator first runs; isPasswordValid
     * reads it when confirm is pressed.
     */
    private TPEditTextValidator.SanityCheckResult passwordCheckResult;
    /**
     * List type taken from the host activity and passed on to the add request and the success
     * screen.
     */
    private int listType;

    private Handler handler;
    // time of start or restart device discovery
    private long discoverStartTime;

    // ref to its parent activity
    private OnBoardingActivity onBoardingActivity;

    // target wifi
    private TPWifiScanResult targetWifi;
    //软ap wifi
    private TPWifiScanResult softApWifi;
    // onboarding device for this session
    private DeviceBeanForOnboarding onboardingDevice;
    // device from ONVIF
    private DeviceBeanFromOnvif onvifDevice;
    //wifi连接状态
    private int connectStatus;
    /**
     * Current step, one of the STATE_ values; only setState changes it after initData.
     */
    private int state;
    /**
     * Result code for the current step, one of the RESULT_ values; together with state it decides
     * which panel refreshStateView shows.
     */
    private int stateCode;

    // state 1 retry click span
    private ClickableSpan retrySpan;
    // state 1 help click span
    private ClickableSpan helpSpan;

    private int stateIndex;
    private IPCAppContext appContext;


    /**
     * Posted by startDiscover and reposted after each unsuccessful scan. Each run either issues
     * one discovery request, whose result arrives as an app event carrying discoverEventId, or
     * ends discovery with a timeout. Example: started at t=0, it runs at about 2 s, then again 2 s
     * after each failed scan result; the first run at or after 30 s sets the timeout.
     */
    private Runnable discoverRunnable = new Runnable() {
        @Override
        public void run() {
            // keep discovering until the timeout elapses
            if (System.currentTimeMillis() - discoverStartTime < DISCOVER_TIMEOUT_MS) {
                discoverEventId = appContext.devReqDiscover();
                if (discoverEventId < 0) {
                    // A request that could not start is retried after the same delay; a started
                    // one is rescheduled from appEventHandler when its result arrives.
                    handler.postDelayed(discoverRunnable, DISCOVER_RETRY_DELAY_MS);
                }
            } else {
                // The timeout shows the DISCOVER error panel, whose retry button reconnects the
                // home wifi.
                setState(STATE_DISCOVER, RESULT_ERROR_TIMEOUT);
            }
        }
    };

    /**
     * Receives network monitor events on the main thread. Type-1 events carry a connect request id
     * in param0 and its result in param1, and are split by which connect request they answer.
     * Type-2 events can start the soft AP connect while the status query is running.
     */
    private NetworkMonitor.EventHandler foundationEventListener = new NetworkMonitor.EventHandler() {
        @Override
        public void onEventMainThread(final NetworkMonitor.Event event) {

            switch (event.type) {
                case 1: {

                    if (event.param0 == connectSoftApRequestId) {
                        if (event.param1 == RESULT_OK) {
                            // soft AP wifi connected
                        } else {
                            // A failed soft AP connect during the status query shows the soft AP
                            // error tips, whose retry link starts again from sending the wifi info.
                            if (state == STATE_QUERY_STATUS) {
                                setState(STATE_QUERY_STATUS, RESULT_ERROR_TIMEOUT);
                            }
                        }
                        break;
                    }

                    // target wifi stuff start from here;
                    if (event.param0 == connectHomeWifiRequestId) {
                        if (event.param1 == RESULT_OK) {
                            // setup success!!
                            LogUtils.d(TAG, "device discover");

                            // Discovery must run while the phone is on the home network, so it
                            // starts only after this connect succeeds; setState comes first so the
                            // discovery panel is already showing.
                            setState(STATE_DISCOVER, RESULT_OK);
                            startDiscover();
                        } else {
                            // A failed CONNECT_WIFI is not shown as such: updateConnectWifiState
                            // immediately calls setState again and shows the DISCOVER error panel.
                            setState(STATE_CONNECT_WIFI, RESULT_FAILED);
                        }
                    }

                    break;
                }
                case 2: {

                    // In any state other than STATE_QUERY_STATUS this event is ignored.
                    if (event.param0 == RESULT_OK && event.param1 == VALUE_ONE) {
                        if (state != STATE_SEND_WIFI) {
                            if (state == STATE_QUERY_STATUS) {
                                connectSoftApWifi();
                            }
                        }
                    }

                    break;
                }
            }
        }
    };

    /**
     * Receives app events on the main thread and routes them by id to the step that issued them.
     * The send and query branches exclude each other, while the add and discover ids are checked
     * separately. Every event is finally handed to handleLocalAppEvent.
     */
    protected IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {

            if (event.id == sendWifiEventId) {
                LogUtils.d(TAG, "mSendWifi event");

                if (event.param0 == RESULT_OK) {
                    LogUtils.d(TAG, "mSendWifi OK");
                    // The device bean exists only after a successful send. Later steps read
                    // isSupportAp and the MAC from it, so it is set before any state past
                    // SEND_WIFI is shown.
                    onboardingDevice = appContext.onboardGetDeviceBeanForOnboarding();
                    if (onboardingDevice.isSupportAp()) {
                        LogUtils.d(TAG, "Device support AP");
                        // This placeholder value is neither 0 nor negative, so until the query
                        // result replaces it, it selects neither the success path nor the password
                        // or DHCP panels.
                        connectStatus = 1;
                        setState(STATE_QUERY_STATUS, RESULT_OK);
                        queryConnectState();
                    } else {
                        LogUtils.d(TAG, "Device not support AP");
                        setState(STATE_CONNECT_WIFI, RESULT_OK);
                        connectHomeWifi();
                    }
                } else {
                    setState(STATE_SEND_WIFI, RESULT_FAILED);
                }
            } else if (event.id == queryStateEventId) {
                LogUtils.d(TAG, "query state event");
                if (event.param0 == RESULT_OK) {
                    LogUtils.d(TAG, "query state ok");

                    // Status 0 moves on to the home wifi. A negative status picks an error view in
                    // updateQueryStatusState: -2 shows password entry, -3 the DHCP error, and
                    // other values the soft AP tips. A positive status is shown like a timeout.
                    connectStatus = appContext.onboardGetConnectStatus();
                    if (connectStatus == 0) {
                        setState(STATE_CONFIG_COMPLETE, RESULT_OK);
                        connectHomeWifi();
                    } else if (connectStatus < 0) {
                        setState(STATE_QUERY_STATUS, RESULT_FAILED);
                    } else {
                        setState(STATE_QUERY_STATUS, RESULT_ERROR_TIMEOUT);
                    }

                } else {
                    setState(STATE_QUERY_STATUS, RESULT_ERROR_TIMEOUT);
                }
            }
            // A param0 of 0 finishes onboarding with the discovered device's id. Otherwise a
            // password error and any other error both end in the ADD_DEV error panel, but only
            // other errors also show a toast.
            if (addDeviceEventId == event.id) {
                LogUtils.d(TAG, "before add success");
                if (event.param0 == 0) {
                    finishWithDevice(onvifDevice.getId(), false);
                } else {
                    if (TimeUtils.isPasswordError(event)) {
                        LogUtils.d(TAG, "password error");
                        setState(STATE_ADD_DEV, RESULT_FAILED);
                    } else {
                        LogUtils.d(TAG, "error");
                        showToast(appContext.getErrorMessage(event.param1));
                        setState(STATE_ADD_DEV, RESULT_FAILED);
                    }
                }

            }

            // A finished scan does not mean the device was seen, so the scanned list is searched
            // by the onboarding device's MAC. If the scan failed or the MAC is missing, flag is
            // cleared and another run is posted, bounded by the timeout in discoverRunnable.
            if (discoverEventId == event.id) {
                boolean flag = true;
                if (event.param0 == 0) {
                    LogUtils.d(TAG, "discover event ok");
                    onvifDevice = appContext.devGetScannedDeviceByMac(onboardingDevice.getDeviceMac());
                    if (onvifDevice != null) {
                        LogUtils.d(TAG, "OnvifEvent : " + onvifDevice.getIp() + " " + onvifDevice.getMac());
                        setState(STATE_ADD_DEV, RESULT_OK);
                        addDevice();
                    } else {
                        flag = false;
                    }

                } else {
                    flag = false;
                }

                if (!flag) {
                    handler.postDelayed(discoverRunnable, DISCOVER_RETRY_DELAY_MS);
                }
            }

            // Runs for every event, whether or not one of the ids above matched.
            handleLocalAppEvent(event);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so listeners and the handler are in place before
        // onCreateView issues the first request.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_add_device, container, false);
        // Views must be bound before setState, because setState touches every layout.
        initViews(rootView);

        needsInit = false;
        // setState shows the sending panel at once; sendWifiInfo then sets SEND_WIFI again with
        // the outcome of the request.
        setState(STATE_SEND_WIFI, RESULT_OK);
        sendWifiInfo();

        return rootView;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // needsInit is also cleared when the view is created, so the wifi info is sent only once.
        if (needsInit) {
            needsInit = false;
            setState(STATE_SEND_WIFI, RESULT_OK);
            sendWifiInfo();
        }
        // If CONNECT_WIFI still holds a failure code on resume, the DISCOVER panel is shown with
        // that same code.
        if (state == STATE_CONNECT_WIFI && stateCode != RESULT_OK) {
            setState(STATE_DISCOVER, stateCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering both listeners and removing queued discovery runs stops results and timers
        // from reaching the fragment after it is destroyed.
        NetworkMonitor.getInstance(onBoardingActivity.getApplicationContext()).unregisterEventHandler(foundationEventListener);
        appContext.unregisterEventListener(appEventHandler);
        appContext.appCancelTask(pendingTaskId);
        handler.removeCallbacks(discoverRunnable);
    }

    @Override
    public void initData() {
        // The host must be an OnBoardingActivity, otherwise the cast throws ClassCastException;
        // the host supplies the list type, the soft AP wifi and the title bar.
        onBoardingActivity = (OnBoardingActivity) getActivity();
        NetworkMonitor.getInstance(onBoardingActivity.getApplicationContext()).registerEventHandler(foundationEventListener);
        onBoardingActivity.setDeviceAdded(false);
        listType = onBoardingActivity.getListType();
        LogUtils.d(TAG, "listtype" + listType);
        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.registerEventListener(appEventHandler);
        // Arguments must come from newInstance. targetWifi is both the network sent to the device
        // and the one the phone rejoins, and the password panel can replace its password.
        targetWifi = (TPWifiScanResult) getArguments().getSerializable(WIFI_INFO_KEY);
        softApWifi = onBoardingActivity.getSoftApWifi();
        // Bound to the looper of the thread running onCreate, the main thread here; it only
        // schedules discovery runs.
        handler = new Handler();

        state = STATE_SEND_WIFI;
        stateCode = RESULT_OK;
        inProgress = false;
        passwordCheckResult = null;

        // Clicking this span in the soft AP error tips behaves like the retry button. Underlining
        // is turned off, so only the colour set in buildClickableText marks the link.
        retrySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onRetryClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Opens the host's help from the third soft AP tip, also without underline.
        helpSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((OnBoardingActivity)getActivity()).showHelp();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    public void initViews(View viewRoot) {
        sendWifiErrorLayout = (LinearLayout) viewRoot.findViewById(R.id.onboarding_device_add_wifi_message_send_error_layout);
        wifiOkLayout = (LinearLayout) viewRoot.findViewById(R.id.onboarding_device_add_wifi_ok_layout);
        loadingWifiLayout = (LinearLayout) viewRoot.findViewById(R.id.onboarding_device_add_loading_wifi_layout);
        dhcpErrorLayout = (LinearLayout) viewRoot.findViewById(R.id.onboarding_device_add_three_error_dhcp_layout);
        passwordErrorLayout = (LinearLayout) viewRoot.findViewById(R.id.onboarding_device_add_three_error_password_layout);
        ipcLoadingLayout = (LinearLayout) viewRoot.findViewById(R.id.onboarding_device_add_ipc_loading_layout);
        ipcOkLayout = (LinearLayout) viewRoot.findViewById(R.id.onboarding_device_add_ipc_ok_layout);
        passwordEnterLayout = (LinearLayout) viewRoot.findViewById(R.id.onboarding_device_add_password_enter_layout);
        threeErrorLayout = (LinearLayout) viewRoot.findViewById(R.id.onboarding_device_add_three_error_layout);

        softApNormalLayout = (RelativeLayout) viewRoot.findViewById(R.id.device_add_softap_normal_layout);
        softApErrorTipLayout = (RelativeLayout) viewRoot.findViewById(R.id.device_add_softap_error_tip_layout);

        passwordEditText = (TPCommonEditTextCombine) viewRoot.findViewById(R.id.onboard_add_password_input_edt);
        // The listeners installed here refer to confirmButton, which is assigned on the next line,
        // before any text change or editor action can fire.
        setupPasswordInput();
        confirmButton = (Button) viewRoot.findViewById(R.id.onboarding_device_add_confirm_btn);
        // Confirm starts disabled; the text watcher enables it once the field is not empty.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        retryButton = (Button) viewRoot.findViewById(R.id.onboarding_device_add_retry_btn);
        retryButton.setOnClickListener(this);

        wifiProgressBar = (RoundProgressBar) viewRoot.findViewById(R.id.dialog_loading_connect_wifi_progress_bar);
        addDeviceProgressBar = (RoundProgressBar) viewRoot.findViewById(R.id.dialog_loading_add_device_progress_bar);

        titleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
        ((OnBoardingActivity) getActivity()).setupTitleBar(titleBar);
        // The back arrow routes to onClick, where its id leads to onBackClick.
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this);

        softApTip1Text = (TextView) viewRoot.findViewById(R.id.device_add_softap_tip1_tv);
        softApTip2Text = (TextView) viewRoot.findViewById(R.id.device_add_softap_tip2_tv);
        softApTip3Text = (TextView) viewRoot.findViewById(R.id.device_add_softap_tip3_tv);

        // The first tip is formatted with the soft AP SSID, so softApWifi must already be set by
        // initData.
        softApTip1Text.setText(String.format(Locale.getDefault(), getString(R.string.device_add_softap_error_tip_1), softApWifi.getSsid()));
        // The clickable range is the leading slice of the full tip whose length equals the click
        // string. Example: a 5-character click string makes characters 0 to 4 clickable, so each
        // tip string should begin with its click text.
        softApTip2Text.setText(buildClickableText(retrySpan, 0, getString(R.string.device_add_softap_error_tip_2_click).length(), getString(R.string.device_add_softap_error_tip_2)));
        softApTip2Text.setMovementMethod(LinkMovementMethod.getInstance());
        softApTip3Text.setText(buildClickableText(helpSpan, 0, getString(R.string.device_add_softap_error_tip_3_click).length(), getString(R.string.device_add_softap_error_tip_3)));
        softApTip3Text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wires the password field used when the device reports status -2. Typing toggles confirm,
     * validation keeps its result for isPasswordValid, and the keyboard action either confirms or
     * just hides the keyboard.
     */
    private void setupPasswordInput() {
        passwordEditText.setDrawables(R.drawable.device_add_password_nor, R.drawable.common_pwd_act, R.drawable.common_pwd_err, R.drawable.device_add_password_show_on);
        passwordEditText.setHint(null, R.string.common_enter_password);
        passwordEditText.setShowRealTimeErrorMsg(false);
        passwordEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void onTextChanged(Editable editable) {
                confirmButton.setEnabled(!editable.toString().equals(""));
            }
        });
        passwordEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                // Each validation stores the check result in the field, so the last validated text
                // decides whether confirm may resend.
                passwordCheckResult = IPCApplication.INSTANCE.getAppContext().devSanityCheck(text, "key", "default_ap", "wlan");
                return passwordCheckResult;
            }
        });
        passwordEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Mirrors the button: the action confirms only when the button would be clickable,
                // otherwise it just closes the keyboard.
                if (confirmButton.isEnabled()) {
                    onConfirmClick();
                } else {
                    CommonUtils.hideSoftInput((Context) getActivity());
                }
            }
        });
    }

    /**
     * Single entry point for state changes: stores state and code, clears inProgress, resets all
     * panels and lets refreshStateView show the new one. An update method may call setState again,
     * as updateConnectWifiState does on failure, so the last call decides what is shown.
     */
    private void setState(int s, int code) {
        state = s;
        stateCode = code;
        inProgress = false;
        hideAllLayouts();
        refreshStateView();
    }

    /**
     * Baseline for every state: the normal soft AP area is visible, its error tips are hidden and
     * every step panel and button is gone. Each update method then turns on only what its state
     * needs.
     */
    public void hideAllLayouts() {

        softApNormalLayout.setVisibility(View.VISIBLE);
        softApErrorTipLayout.setVisibility(View.GONE);

        sendWifiErrorLayout.setVisibility(View.GONE);
        wifiOkLayout.setVisibility(View.GONE);
        loadingWifiLayout.setVisibility(View.GONE);
        dhcpErrorLayout.setVisibility(View.GONE);
        passwordErrorLayout.setVisibility(View.GONE);
        ipcLoadingLayout.setVisibility(View.GONE);
        threeErrorLayout.setVisibility(View.GONE);
        ipcOkLayout.setVisibility(View.GONE);
        passwordEnterLayout.setVisibility(View.GONE);
        passwordEditText.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Shows either sending progress, or the send error with a retry button. When the phone is not
     * on the soft AP network, a reconnect tip is also shown.
     */
    private void updateSendWifiState() {
        if (stateCode == RESULT_OK) {
            // in progress
            loadingWifiLayout.setVisibility(View.VISIBLE);
            wifiProgressBar.setProgressWithTextAnimation(100);
            inProgress = true;
        } else {

            // error
            sendWifiErrorLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            if (!NetworkMonitor.getInstance(getActivity().getApplicationContext()).isConnectedToWifi(softApWifi.getSsid())) {
                TimeUtils.showReconnectTip(getActivity(), TAG);
            }
        }
    }

    /**
     * Besides the in-progress view, there are three failure views. Password entry shows for
     * connectStatus -2, the DHCP error with retry for -3, and the soft AP error tips for any other
     * failure or for a timeout; the tips' retry link restarts sending.
     */
    private void updateQueryStatusState() {
        LogUtils.d(TAG, "update connect status");
        if (stateCode == RESULT_OK) {
            // in progress
            loadingWifiLayout.setVisibility(View.VISIBLE);

            wifiProgressBar.setProgressWithTextAnimation(100);
            inProgress = true;
        } else if (stateCode == RESULT_FAILED) {
            // error
            if (connectStatus == -2) {
                passwordErrorLayout.setVisibility(View.VISIBLE);
                passwordEnterLayout.setVisibility(View.VISIBLE);
                passwordEditText.setVisibility(View.VISIBLE);
                // Focusing the field and opening the keyboard lets the user type a new password at
                // once; confirm stays disabled until text is entered.
                passwordEditText.getClearEditText().setFocusable(true);
                passwordEditText.getClearEditText().requestFocusFromTouch();
                CommonUtils.showSoftInput((Context) getActivity());
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setEnabled(false);
            } else if (connectStatus == -3) {
                dhcpErrorLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
            } else {
                softApNormalLayout.setVisibility(View.GONE);
                softApErrorTipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            softApNormalLayout.setVisibility(View.GONE);
            softApErrorTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown when the device reports status 0: the wifi step shows as done and the device-add
     * spinner runs while the phone rejoins the home wifi.
     */
    private void updateConfigCompleteState() {
        loadingWifiLayout.setVisibility(View.GONE);
        wifiOkLayout.setVisibility(View.VISIBLE);
        ipcLoadingLayout.setVisibility(View.VISIBLE);

        addDeviceProgressBar.setProgressWithTextAnimation(100);
    }

    /**
     * For AP devices the wifi step is already done, so the add spinner shows; for other devices
     * the wifi spinner shows. A failure is handed to the DISCOVER error panel through a nested
     * setState.
     */
    private void updateConnectWifiState() {
        if (stateCode == RESULT_OK) {

            if (onboardingDevice.isSupportAp()) {
                wifiOkLayout.setVisibility(View.VISIBLE);
                ipcLoadingLayout.setVisibility(View.VISIBLE);
                addDeviceProgressBar.setProgressWithTextAnimation(100);
            } else {
                loadingWifiLayout.setVisibility(View.VISIBLE);
                wifiProgressBar.setProgressWithTextAnimation(100);
            }

            inProgress = true;
        } else {
            setState(STATE_DISCOVER, RESULT_FAILED);
        }
    }

    /**
     * The in-progress view depends on AP support, using the same spinner as the CONNECT_WIFI step.
     * Both error views show the error layout, a retry button and, if the phone is off the home
     * wifi, a dialog pointing to wifi settings.
     */
    private void updateDiscoverState() {
        if (onboardingDevice.isSupportAp()) {
            if (stateCode == RESULT_OK) {
                // in progress
                wifiOkLayout.setVisibility(View.VISIBLE);
                ipcLoadingLayout.setVisibility(View.VISIBLE);
                addDeviceProgressBar.setProgressWithTextAnimation(100);
                inProgress = true;
            } else {
                // error
                wifiOkLayout.setVisibility(View.VISIBLE);
                ipcLoadingLayout.setVisibility(View.GONE);
                threeErrorLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                showConnectWifiTips();
            }
        } else {
            if (stateCode == RESULT_OK) {
                // in progress
                loadingWifiLayout.setVisibility(View.VISIBLE);
                wifiProgressBar.setProgressWithTextAnimation(100);
                inProgress = true;
            } else {
                // error
                ipcLoadingLayout.setVisibility(View.GONE);
                threeErrorLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                showConnectWifiTips();
            }
        }
    }

    /**
     * The in-progress view keeps the wifi step marked done while the add spinner runs. The error
     * view swaps the spinner for the error layout and retry button and may show the wifi settings
     * dialog.
     */
    private void updateAddDeviceState() {
        if (stateCode == RESULT_OK) {
            // in progress
            wifiOkLayout.setVisibility(View.VISIBLE);
            ipcLoadingLayout.setVisibility(View.VISIBLE);
            addDeviceProgressBar.setProgressWithTextAnimation(100);
            inProgress = true;
        } else {
            // error
            wifiOkLayout.setVisibility(View.VISIBLE);
            ipcLoadingLayout.setVisibility(View.GONE);
            threeErrorLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            showConnectWifiTips();
        }
    }

    private void updateAddCompleteState() {
        wifiOkLayout.setVisibility(View.VISIBLE);
        ipcOkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A state value without a case shows only the baseline left by hideAllLayouts.
     */
    private void refreshStateView() {
        switch (state) {
            case STATE_SEND_WIFI:
                LogUtils.d(TAG, "STATE_SEND_WIFI");
                updateSendWifiState();
                break;
            case STATE_QUERY_STATUS:
                LogUtils.d(TAG, "STATE_QUERY_STATUS");
                updateQueryStatusState();
                break;
            case STATE_CONFIG_COMPLETE:
                LogUtils.d(TAG, "STATE_CONFIG_COMPLETE");
                updateConfigCompleteState();
                break;
            case STATE_CONNECT_WIFI:
                LogUtils.d(TAG, "STATE_CONNECT_WIFI");
                updateConnectWifiState();
                break;
            case STATE_DISCOVER:
                LogUtils.d(TAG, "STATE_DISCOVER");
                updateDiscoverState();
                break;
            case STATE_ADD_DEV:
                LogUtils.d(TAG, "STATE_ADD_DEV");
                updateAddDeviceState();
                break;
            case STATE_ADD_COMPLETE:
                LogUtils.d(TAG, "STATE_ADD_COMPLETE");
                updateAddCompleteState();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onboarding_device_add_retry_btn:
                onRetryClick();
                break;
            case R.id.onboarding_device_add_confirm_btn:
                onConfirmClick();
                break;
            case R.id.title_bar_left_back_iv:
                onBackClick();
                break;
        }
    }

    /**
     * Only a password that passed validation is stored on targetWifi and sent again, which
     * restarts the flow from SEND_WIFI. If validation never ran or failed, the click only closes
     * the keyboard.
     */
    private void onConfirmClick() {
        CommonUtils.hideSoftInput(confirmButton, getActivity());
        if (isPasswordValid()) {
            targetWifi.setPassword(passwordEditText.getText());
            sendWifiInfo();
        }
    }

    /**
     * Also reached from the retry span. SEND_WIFI and QUERY_STATUS restart from sending the wifi
     * info. DISCOVER reconnects the home wifi, and success there restarts discovery. ADD_DEV
     * repeats the add. Other states ignore the click.
     */
    public void onRetryClick() {
        switch (state) {
            case STATE_SEND_WIFI:
            case STATE_QUERY_STATUS:
                setState(STATE_SEND_WIFI, RESULT_OK);
                sendWifiInfo();
                break;
            case STATE_DISCOVER:
                setState(STATE_CONNECT_WIFI, RESULT_OK);
                connectHomeWifi();
                break;
            case STATE_ADD_DEV:
                setState(STATE_ADD_DEV, RESULT_OK);
                addDevice();
                break;
        }
    }

    private void connectSoftApWifi() {
        // The outcome arrives as a type-1 network monitor event matched by this id.
        connectSoftApRequestId = NetworkMonitor.getInstance(getActivity().getApplicationContext()).connectWifi(softApWifi, true);
    }

    private void connectHomeWifi() {
        LogUtils.d(TAG, "connect home wifi");
        // The outcome arrives as a type-1 network monitor event; success starts discovery and
        // failure ends in the DISCOVER error panel.
        connectHomeWifiRequestId = NetworkMonitor.getInstance(getActivity().getApplicationContext()).connectWifi(targetWifi, false);
    }

    /**
     * Shown only when the phone is not on the target SSID. Button 2 closes the dialog and opens
     * the system wifi settings, and button 1 only closes it.
     */
    private void showConnectWifiTips() {
        if (!NetworkMonitor.getInstance(getActivity().getApplicationContext()).isConnectedToWifi(targetWifi.getSsid())) {

            TipsDialog dialog = TipsDialog.newInstance(getString(R.string.device_add_connect_wifi_tips), targetWifi.getSsid(), false, false)
                    .setButton(2, getString(R.string.device_add_connect_wifi_confirm))
                    .setButton(1, getString(R.string.device_add_cancel))
                    .setButtonClickListener(new TipsDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog dialog) {
                            dialog.dismiss();
                            if (which == 2) {

                                CommonUtils.openWifiSettings(getActivity());
                            }
                        }
                    });
            // commitAllowingStateLoss lets the dialog be added even when the tip is triggered
            // after the activity state was saved.
            getFragmentManager().beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Resets the 30 s window and schedules the first run after the retry delay, rather than
     * scanning at once.
     */
    private void startDiscover() {
        // start periodic discover
        LogUtils.d(TAG, "enter discover");
        discoverStartTime = System.currentTimeMillis();
        handler.postDelayed(discoverRunnable, DISCOVER_RETRY_DELAY_MS);
    }

    private void queryConnectState() {
        LogUtils.d(TAG, "query state");
        // The result arrives as an app event with this id; a negative id is shown at once as a
        // query failure.
        queryStateEventId = appContext.onboardReqQueryConnectStatus();
        if (queryStateEventId < 0) {
            setState(STATE_QUERY_STATUS, RESULT_FAILED);
        }
    }

    /**
     * Issues the send and records its start in the UI: a negative id shows the send error with
     * retry, otherwise the sending panel stays up until the app event arrives.
     */
    private void sendWifiInfo() {

        sendWifiEventId = appContext.onboardReqSendWifiInfo(targetWifi);
        LogUtils.d(TAG, "send wifi info function");
        if (sendWifiEventId < 0) {
            setState(STATE_SEND_WIFI, RESULT_FAILED);
        } else {
            setState(STATE_SEND_WIFI, RESULT_OK);
        }
    }

    /**
     * Returns early if the fragment is detached. Otherwise it finishes the activities that belong
     * to the entry path: device settings, entry type 2, entry type 3, or the default. Each path
     * then opens the add-success screen with the device id and list type.
     */
    public void finishWithDevice(long id, boolean isFromAutoAdd) {
        if (this.getActivity() == null) {
            return;
        }

        if (((OnBoardingActivity) getActivity()).isFromDeviceSetting()) {
            this.getActivity().finish();
            DeviceSettingModifyActivity.instance.finish();
            ((OnBoardingActivity) getActivity()).handleDeviceAdded(id, listType, true);
        } else if (((OnBoardingActivity) getActivity()).getEntryType() == 2) {
            this.getActivity().finish();
            AddDeviceBySmartConfigActivity.instance.finish();
            DeviceAddOfflineHelpActivity.instance.finish();
        } else if (((OnBoardingActivity) getActivity()).getEntryType() == 3) {
            DeviceAddEntranceActivity.instance.setDeviceAdded(true);
            ((OnBoardingActivity) getActivity()).handleDeviceAdded(id, listType, false);
            AddDeviceBySmartConfigActivity.instance.finish();
            this.getActivity().finish();
        } else {
            DeviceAddEntranceActivity.instance.setDeviceAdded(true);
            this.getActivity().finish();
        }

        // Runs after any of the branches above.
        DeviceAddSuccessActivity.start(this.getActivity(), id, listType, isFromAutoAdd);
    }

    private void addDevice() {
        LogUtils.d(TAG, "Add device function");
        // The port is parsed from a string resource, so that resource must hold a plain decimal
        // number or parseInt throws NumberFormatException. The result returns as an app event
        // matched by addDeviceEventId.
        addDeviceEventId = IPCApplication.INSTANCE.getAppContext().devReqAddOnboardDevice(onvifDevice.getIp(), Integer.parseInt(getString(R.string.device_add_detail_input_port_edt)), "admin", "", listType);
        if (addDeviceEventId < 0) {
            // A negative id means the request did not start; its error message is shown and the
            // ADD_DEV error panel offers a retry.
            showToast(appContext.getErrorMessage(addDeviceEventId));
            setState(STATE_ADD_DEV, RESULT_FAILED);
        }
    }

    /**
     * While a step is in progress the press is ignored. Otherwise a dialog asks for confirmation,
     * and button 2 leaves the add flow through the host activity.
     */
    public void onBackClick() {
        if (!inProgress) {
            TipsDialog.newInstance(getString(R.string.onboarding_device_add_three_error_back_tip), "", false, false)
                    .setButton(2, getString(R.string.onboarding_device_add_three_error_exit))
                    .setButton(1, getString(R.string.common_cancel))
                    .setButtonClickListener(new TipsDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog dialog) {
                            dialog.dismiss();
                            if (which == 2) {
                                ((OnBoardingActivity) getActivity()).exitAddDevice();
                            }
                        }
                    }).show(getFragmentManager(), TAG);
        }
    }

    private boolean isPasswordValid() {
        // Fails when the validator never ran, and when its last errorCode is negative.
        return passwordCheckResult != null && passwordCheckResult.errorCode >= 0;
    }

    /**
     * Applies the click span and the light blue colour to the same range [begin, end); end must
     * not exceed the string length, or setSpan throws.
     */
    private SpannableString buildClickableText(ClickableSpan span, int begin, int end, String str) {
        SpannableString spannableStr = new SpannableString(str);
        spannableStr.setSpan(span, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStr;
    }

    @Override
    protected void onDeviceAdded(boolean isFromAutoAdd) {
        // Relies on onvifDevice having been set by a successful discovery.
        finishWithDevice(onvifDevice.getId(), isFromAutoAdd);
    }

    public static OnBoardingAddDeviceFragment newInstance(TPWifiScanResult info) {
        // Stores the target wifi under the key that initData reads, so the fragment should be
        // created through this method.
        Bundle bundle = new Bundle();
        bundle.putSerializable(WIFI_INFO_KEY, info);
        OnBoardingAddDeviceFragment fragment = new OnBoardingAddDeviceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
