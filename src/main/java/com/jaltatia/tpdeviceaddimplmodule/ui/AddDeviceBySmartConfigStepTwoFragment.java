/*
 * Collects the Wi-Fi network name and password that a device being added should join, then sends
 * the user to a Bluetooth, voice or smart-config adding screen. onCreate runs initData to read the
 * shared device-add context and the saved previous password. onCreateView wires the views and
 * registers a Wi-Fi scan subscriber. Each onMyResume either starts a scan, when the phone is on 5
 * GHz, or checks the connection directly; a finished scan also ends in checkWifiConnection, which
 * fills the SSID, shows the permission or 5 GHz prompts and tries router auto-fill. Next validates
 * the password, stores the credentials in the shared context and preferences, and routes to the
 * next screen.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.Manifest;
import app.crypto.DeviceAddUtils;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import app.config.state.ConfigStates;
import app.ui.binding5.InputRowBinding;
import app.res.ColorRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import deviceadd.RouterWifiAutoFill;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.phone.network.TPWifiManager;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdeviceaddimplmodule.ui.bluetooth.BluetoothAddingActivity;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens for global layout changes so it can place the previous-password shortcut above the
 * soft keyboard; it must be hosted by AddDeviceBySmartConfigActivity, because initData casts the
 * host to that type.
 */
public class AddDeviceBySmartConfigStepTwoFragment extends BaseDeviceAddFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Assigned in the static block at the bottom; used as the tag for every dialog shown here and
     * for logging.
     */
    public static final String TAG;
    /**
     * Last result produced by the password validator; null when the field was empty, and read by
     * isSanityCheckPassed when Next is pressed.
     */
    public SanityCheckResult checkResult;
    public TitleBar titleBar;
    /**
     * Host activity cast in initData; supplies the title bar, add type and device to add, and is
     * the launch context for the next screens.
     */
    public AddDeviceBySmartConfigActivity smartConfigActivity;
    public TextView headerTv;
    public TextView tipTv;
    public TextView nextBtn;
    public EditText ssidEditText;
    public TPCommonEditTextCombine pwdEditText;
    public TextView checkWifiTv;
    public TextView cloudTipTv;
    public ImageView wifiSettingIv;
    public RelativeLayout bottomContainer;

    /**
     * autoFillRouterWifi stops once this reaches 3; reset to 0 in initData and whenever
     * checkWifiConnection sees the phone join a different SSID.
     */
    public int retryCount;
    /**
     * Copied from the host in initData; selects the ConfigStates flow whose count is cleared and
     * is passed to every next screen.
     */
    public int addType;
    public String initialSsid;
    /**
     * SSID last shown in the field; starts as an empty string, so the first checkWifiConnection
     * with permission sees a change, clears the password and tries auto-fill.
     */
    public String lastSsid;
    /**
     * Password to restore into the field when the views are built; updated on Next and by router
     * auto-fill.
     */
    public String lastPassword;

    /**
     * Shared device-info object from the LoadingStateHelper singleton; Next writes the chosen SSID
     * and password into it and reads its Bluetooth and wireless flags to pick the route.
     */
    public LoadingStateHelper.DeviceInfo2 addContext;
    /**
     * When true, the cloud tip is hidden and showCloudWifiTip never shows the 5 GHz warning
     * dialog.
     */
    public boolean cloudMode;
    public View focusLineView;
    /**
     * True only when a non-empty password was saved by an earlier Next; onGlobalLayout shows the
     * previous-password shortcut only then.
     */
    public boolean hasPrevPwd;
    public String prevPwd;

    public View rootView;

    public TextView locationPermissionTv;
    public boolean hasLocationPermission;
    /**
     * Cleared and refilled from each completed scan event; used only to look for the current SSID
     * on a 2.4 GHz band.
     */
    public ArrayList<TPWifiScanResult> scanResults = new ArrayList<>();
    /**
     * Kept so onDestroy can unregister the same subscriber instance that registerWifiSubscriber
     * added.
     */
    public TPWifiManager.WifiEventSubscriber wifiSubscriber;

    public static AddDeviceBySmartConfigStepTwoFragment newInstance() {
        MethodTrace.begin(37533);
        // Arguments bundle is empty; all state comes from the host activity and shared singletons
        // in initData.
        Bundle args = new Bundle();
        AddDeviceBySmartConfigStepTwoFragment fragment = new AddDeviceBySmartConfigStepTwoFragment();
        fragment.setArguments(args);
        MethodTrace.end(37533);
        return fragment;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        // Delegates to inflateBinding so the base fragment receives this screen's layout binding.
        MethodTrace.begin(37537);
        InputRowBinding vb = inflateBinding(inflater, container);
        MethodTrace.end(37537);
        return vb;
    }

    //--------------------Fragment Lifecycle-----------------------
    public void initData() {
        // Runs from onCreate, before any view exists, so cloudMode, addType and
        // smartConfigActivity are ready when initViews reads them.
        MethodTrace.begin(37095);
        smartConfigActivity = (AddDeviceBySmartConfigActivity) getActivity();
        checkResult = null;
        initialSsid = null;
        // Empty strings rather than null, because checkWifiConnection calls lastSsid.equals and
        // setupPasswordInput puts lastPassword into the field.
        lastSsid = lastPassword = "";
        retryCount = 0;
        // Initial snapshot only; checkWifiConnection queries the permissions again each time it
        // reaches the permission branch.
        hasLocationPermission = PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        addContext = LoadingStateHelper.getInstance().getDeviceInfo();
        cloudMode = addContext.isCloudMode();
        addType = smartConfigActivity.getAddType();

        prevPwd = SPUtils.getString(BaseApplication.instance, "smart_config_previous_pwd", "");
        // A stored empty string gives false, so the shortcut stays hidden until Next has saved a
        // real password.
        hasPrevPwd = prevPwd != null && !prevPwd.isEmpty();

        // Started again on every onMyResume before the select-Wi-Fi report is sent.
        ConfigStates.getDataHolder().start();

        MethodTrace.end(37095);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(37035);
        super.onCreate(savedInstanceState);
        initData();
        // The navigation bar colour needs both an attached activity and a context to resolve the
        // colour resource.
        if (getActivity() != null && getContext() != null) {
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), ColorRes.navigation_bar_background));
        }
        MethodTrace.end(37035);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(37045);
        // The base class builds the view from initVB; if it returns null, view wiring is skipped
        // but the Wi-Fi subscriber is still registered.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;
        if (rootView != null) {
            initViews(view);
        }
        // Registered here and removed in onDestroy, so scan results requested by onMyResume reach
        // onWifiScanEvent while the fragment exists.
        registerWifiSubscriber();
        View returnView = rootView;
        MethodTrace.end(37045);
        return returnView;
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(37065);
        super.onDestroy();
        if (getActivity() != null && wifiSubscriber != null) {
            TPWifiManager.getInstance(getActivity().getApplicationContext()).unRegisterSubscriber(wifiSubscriber);
        }
        MethodTrace.end(37065);
    }

    @Override
    public void onMyResume() {
        MethodTrace.begin(37055);
        super.onMyResume();
        // On 5 GHz a scan is needed first so onWifiScanEvent can learn whether the same SSID also
        // exists on 2.4 GHz; otherwise the check runs at once with is24G false, and passing true
        // lets it fill the SSID and update the permission UI.
        if (getActivity() != null && TPNetworkUtils.isWifi5G(getActivity())) {
            startWifiScan();
        } else {
            checkWifiConnection(true, false);
        }

        // The key is set before start and the report, so the report is made under this screen's
        // step.
        ConfigStates.lastKey = "SmartConfigSelectWifi";
        ConfigStates.getDataHolder().start();
        ConfigStates.getDataHolder().reportSelectWifi();

        MethodTrace.end(37055);
    }

    //--------------------Init Views-----------------------

    public InputRowBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.begin(37026);
        InputRowBinding vb = InputRowBinding.inflate(inflater, parent, false);
        MethodTrace.end(37026);
        return vb;
    }

    public void initViews(View view) {
        MethodTrace.begin(37147);
        // The title bar belongs to the host activity; it is reset, then its back image is bound to
        // this fragment so onClick receives the back tap.
        titleBar = smartConfigActivity.getTitleBar();
        smartConfigActivity.resetTitleBar(titleBar);
        titleBar.updateLeftImage(DrawableIds.title_bar_back, this);
        headerTv = view.findViewById(IdRes.step_two_title_tv);
        headerTv.setText(StringRes.smart_config_step_two_title);
        tipTv = view.findViewById(IdRes.step_two_tip_tv);
        nextBtn = view.findViewById(IdRes.step_two_next_btn);
        nextBtn.setOnClickListener(this);

        wifiSettingIv = view.findViewById(IdRes.wifi_setting_iv);
        wifiSettingIv.setOnClickListener(this);
        locationPermissionTv = view.findViewById(IdRes.location_permission_tv);
        locationPermissionTv.setOnClickListener(this);

        checkWifiTv = view.findViewById(IdRes.check_wifi_tv);
        checkWifiTv.setOnClickListener(this);
        // The check-Wi-Fi link is offered only for add type 0.
        if (smartConfigActivity.getAddType() != 0) {
            checkWifiTv.setVisibility(View.GONE);
        }

        focusLineView = view.findViewById(IdRes.ssid_underline);
        ssidEditText = view.findViewById(IdRes.ssid_et);
        // Recolours the separate underline view to mirror the SSID field's focus, since the
        // underline is not part of the edit text.
        ssidEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MethodTrace.begin(36868);
                if (getActivity() != null) {
                    int color = ContextCompat.getColor(getActivity(), hasFocus ? ColorRes.underline_focused : ColorRes.underline_normal);
                    focusLineView.setBackgroundColor(color);
                }
                MethodTrace.end(36868);
            }
        });

        pwdEditText = view.findViewById(IdRes.wifi_password_et);
        setupPasswordInput();

        View cloudWifiTv = view.findViewById(IdRes.cloud_wifi_tv);
        cloudWifiTv.setOnClickListener(this);
        cloudTipTv = view.findViewById(IdRes.cloud_tip_tv);
        // The cloud tip is shown only outside cloud mode.
        cloudTipTv.setVisibility(cloudMode ? View.GONE : View.VISIBLE);

        bottomContainer = view.findViewById(IdRes.previous_password_layout);
        // Tapping the shortcut fills the saved previous password; onGlobalLayout controls when it
        // is visible.
        bottomContainer.setOnClickListener(this);

        // Removed again on back and once the shortcut has been used.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        MethodTrace.end(37147);
    }

    public final void setupPasswordInput() {
        // Configures hint, label, Done action, validator and initial text of the password field,
        // then schedules focus.
        MethodTrace.begin(37169);
        pwdEditText.setClearEditTextForDeviceAddWifiPassword(null, StringRes.wifi_password_hint);
        pwdEditText.registerStyleWithLineLeftHint(getString(StringRes.wifi_password_label), true, DrawableIds.password_hint_icon);
        if (getActivity() != null) {
            // Fixes the left label width at 48 dp so the input starts at the same place whatever
            // the label text.
            pwdEditText.getLeftHintTv().getLayoutParams().width = TPScreenUtils.dp2px(48, getActivity());
        }
        // The keyboard's Done action behaves exactly like the Next button.
        pwdEditText.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView textView, int i, KeyEvent keyEvent) {
                MethodTrace.begin(36881);
                onNextClicked();
                MethodTrace.end(36881);
            }
        });
        // Empty content sets checkResult to null, which isSanityCheckPassed accepts, so an empty
        // password can pass; any other content is checked with the WLAN rule.
        pwdEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText field, String content) {
                MethodTrace.begin(36901);
                checkResult = null;
                if (!content.isEmpty()) {
                    checkResult = SanityCheckUtilImpl.INSTANCE.sanityCheckWlanDefaultAp(content);
                }
                SanityCheckResult returnValue = checkResult;
                MethodTrace.end(36901);
                return returnValue;
            }
        });
        // Errors are not shown while typing; the stored result is only consulted on Next.
        pwdEditText.setShowRealTimeErrorMsg(false);
        pwdEditText.setText(lastPassword);
        if (pwdEditText.getClearEditText() != null) {
            // Posted to the edit text's message queue so focusing and opening the keyboard happen
            // after the view is attached and laid out, not during initViews.
            pwdEditText.getClearEditText().post(this::focusPasswordInput);
        }
        MethodTrace.end(37169);
    }

    private void focusPasswordInput() {
        MethodTrace.begin(37565);
        pwdEditText.getClearEditText().requestFocus();
        if (getActivity() != null) SoftKeyboardUtils.forceOpenSoftKeyboard(getActivity());
        MethodTrace.end(37565);
    }



    //--------------------Events-----------------------

    @Override
    public void onClick(View view) {
        // Every click is reported to the tracker first, then dispatched by view id.
        MethodTrace.begin(37303);
        TrackProxy.INSTANCE.onViewClicked(view);
        int id = view.getId();
        if (id == IdRes.step_two_next_btn) {
            onNextClicked();
        } else if (id == IdRes.wifi_setting_iv) {
            if (getActivity() != null) TPNetworkUtils.gotoWiFiSetting(getActivity());
        } else if (id == IdRes.title_bar_left_iv) {
            // The layout listener is removed before leaving; isAlive is checked because a dead
            // ViewTreeObserver throws when used.
            if (rootView.getViewTreeObserver().isAlive()) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            if (getActivity() != null) {
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar.getLeftIv(), getActivity());
                // For model 7 the whole host activity is closed; other models step back through
                // the normal back handling.
                if (addContext.model == 7) {
                    getActivity().finish();
                } else {
                    getActivity().onBackPressed();
                }
            }
        } else if (id == IdRes.check_wifi_tv) {
            // The flow count is cleared before the user starts a new Wi-Fi check.
            ConfigStates.getFlow(addType).clearCount();
            onCheckWifiClicked();
        } else if (id == IdRes.previous_password_layout) {
            if (prevPwd != null) {
                pwdEditText.setText(prevPwd);
                // The cursor is put after the last character, and the shortcut is hidden and its
                // layout listener removed so it cannot reappear.
                pwdEditText.getClearEditText().setSelection(prevPwd.length());
                TPViewUtils.setVisibility(View.GONE, bottomContainer);
                if (rootView.getViewTreeObserver().isAlive()) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        } else if (id == IdRes.location_permission_tv && getActivity() != null) {
            // No permission with location service on leads to app settings; no permission or
            // service off leads to location settings; permission held with service on shows
            // nothing.
            if (!PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (TPSystemUtils.isLocationServiceEnabled(requireContext())) {
                    showLocationPermissionDialog(getString(StringRes.location_permission_denied_message), true);
                } else {
                    showLocationPermissionDialog(getString(StringRes.location_service_disabled_message), false);
                }
            } else {
                if (!TPSystemUtils.isLocationServiceEnabled(requireContext())) {
                    showLocationPermissionDialog(getString(StringRes.location_service_disabled_message), false);
                }
            }
        }
        MethodTrace.end(37303);
    }

    public final void onNextClicked() {
        // Steps run in order: keyboard hidden, SSID required, password captured and validated,
        // password saved, connection checked, credentials stored, then the next screen chosen.
        MethodTrace.begin(37209);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            MethodTrace.end(37209);
            return;
        }
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(nextBtn, activity);
        if (TextUtils.isEmpty(ssidEditText.getText().toString())) {
            showToast(getString(StringRes.ssid_empty_toast));
            MethodTrace.end(37209);
            return;
        }
        // Captured before validation so a failed attempt still keeps the typed password for the
        // next setupPasswordInput.
        lastPassword = pwdEditText.getText();
        if (!isSanityCheckPassed()) {
            MethodTrace.end(37209);
            return;
        }
        // Saved before the connection check, so the password becomes the shortcut even when no
        // Wi-Fi dialog stops this attempt.
        SPUtils.putString(activity, "smart_config_previous_pwd", lastPassword);
        // With both flags false, this returns true only when there is no Wi-Fi connection and the
        // go-to-settings dialog has been shown.
        if (checkWifiConnection(false, false)) {
            MethodTrace.end(37209);
            return;
        }
        addContext.wifiSsid = ssidEditText.getText().toString();
        addContext.wifiPassword = pwdEditText.getText();
        SPUtils.putString(activity, "device_add_pair_connect_wifi_ssid", addContext.wifiSsid);
        SPUtils.putString(activity, "device_add_pair_connect_wifi_pwd", addContext.wifiPassword);
        // Bluetooth devices configured over Bluetooth take priority; wireless devices go to voice
        // config; all others go to the smart-config adding screen.
        if (addContext.isBluetoothDevice() && addContext.useBluetoothConfig) {
            startBluetoothAdding();
        } else if (addContext.isWireless) {
            // The voice-config hint appears until the user ticks its checkbox; either button saves
            // the tick, and only button 2 continues to voice config.
            if (!SPUtils.getBoolean(activity, "enter_audio_config_hint", false)) {
                final TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.audio_config_hint_title), "", getString(StringRes.audio_config_hint_checkbox), false, false);
                tipsDialog.addButton(2, getString(StringRes.audio_config_hint_confirm))
                        .addButton(1, getString(StringRes.audio_config_hint_cancel))
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int id, TipsDialog dialog) {
                                MethodTrace.begin(36917);
                                dialog.dismiss();
                                if (id == 2) {
                                    startVoiceConfig();
                                }
                                if (tipsDialog.getCheckBoxStatus()) {
                                    SPUtils.putBoolean(activity, "enter_audio_config_hint", true);
                                }
                                MethodTrace.end(36917);
                            }
                        });
                tipsDialog.setCheckBoxResId(DrawableIds.checkbox_selector);
                // The dialog reports checkbox taps here and this callback flips its stored state,
                // which getCheckBoxStatus later reads.
                tipsDialog.setUpdateCheckBoxStatusListener(new TipsDialog.TipsDialogUpdateCheckBoxStatusListener() {
                    @Override
                    public void onUpdateCheckBoxStatus() {
                        MethodTrace.begin(36928);
                        tipsDialog.updateCheckBoxStatus();
                        MethodTrace.end(36928);
                    }
                }).show(getParentFragmentManager(), TAG);
            } else {
                startVoiceConfig();
            }
        } else {
            SmartConfigAddingActivity.launch(smartConfigActivity, addType);
        }


        MethodTrace.end(37209);
    }

    public final void startVoiceConfig() {
        MethodTrace.begin(37443);
        // Clears the flow count before the voice screen starts, and reads the password fresh from
        // the edit text instead of from addContext.
        ConfigStates.getFlow(addType).clearCount();
        String password = TPTransformUtils.editableToString(pwdEditText.getClearEditText().getText());
        if (smartConfigActivity != null) {
            DeviceAddVoiceConfigActivity.startVoiceConfig(smartConfigActivity, ssidEditText.getText().toString(), password, 0,
                    addType, smartConfigActivity.getDeviceToAdd(), addContext.type, addContext.modelName);
        }
        MethodTrace.end(37443);
    }

    public final void startBluetoothAdding() {
        MethodTrace.begin(37451);
        // Same preparation as startVoiceConfig, but the SSID and password go to the Bluetooth
        // adding screen.
        ConfigStates.getFlow(addType).clearCount();
        String password = TPTransformUtils.editableToString(pwdEditText.getClearEditText().getText());
        if (smartConfigActivity != null) {
            BluetoothAddingActivity.start(smartConfigActivity, addType, smartConfigActivity.getDeviceToAdd(), ssidEditText.getText().toString(), password);
        }
        MethodTrace.end(37451);
    }

    public final void onCheckWifiClicked() {
        MethodTrace.begin(37219);
        if (getActivity() == null) {
            MethodTrace.end(37219);
            return;
        }
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(checkWifiTv, getActivity());
        // The check screen opens only when a Wi-Fi connection exists; otherwise the no-Wi-Fi
        // dialog is shown.
        if (checkWifiConnection(false, false)) {
            MethodTrace.end(37219);
            return;
        }
        DeviceAddWifiCheckActivity.start(getActivity(), cloudMode);
        MethodTrace.end(37219);
    }

    //--------------------Business Logic-----------------------
    public final boolean checkWifiConnection(boolean isShowDialogWhenLocationDenied, boolean is24G) {
        // Returns true only when there is no Wi-Fi and the dialog was shown, so callers stop; with
        // the first flag false nothing else runs, and otherwise the SSID field, permission UI and
        // 5 GHz state are refreshed and false is returned.
        MethodTrace.begin(37366);
        if (getActivity() != null && !TPNetworkUtils.hasWiFiConnection(getActivity())) {
            TipsDialog.newInstance(getString(StringRes.no_wifi_connection_title), "", false, false)
                    .addButton(2, getString(StringRes.no_wifi_connection_go_setting))
                    .addButton(1, getString(StringRes.no_wifi_connection_cancel))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                            MethodTrace.begin(36962);
                            tipsDialog.dismiss();
                            if (id == 2) {
                                if (getActivity() != null) {
                                    TPNetworkUtils.gotoWiFiSetting(getActivity());
                                }
                            }
                            MethodTrace.end(36962);
                        }
                    }).show(getParentFragmentManager(), TAG);
            MethodTrace.end(37366);
            return true;
        }
        if (!isShowDialogWhenLocationDenied) {
            MethodTrace.end(37366);
            return false;
        }

        hasLocationPermission = PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The SSID can be read only with a location permission and location service on; otherwise
        // the field is made editable for manual entry.
        if (hasLocationPermission && TPSystemUtils.isLocationServiceEnabled(requireContext())) {
            setSsidEditable(false);
            updateLocationPermissionUi(true);
            if (getActivity() != null) {
                // Example: connected to a 5 GHz network whose SSID the scan also found on 2.4 GHz
                // gives is24G true and no warning; with no 2.4 GHz match the warning path runs.
                showCloudWifiTip(TPNetworkUtils.isWifi5G(getActivity()) && !is24G);
                // A different SSID than last time means a network switch: the retry count resets,
                // the old password is dropped and auto-fill is tried.
                if (!lastSsid.equals(TPNetworkUtils.getSSID(getActivity()))) {
                    retryCount = 0;
                    pwdEditText.setText("");
                    autoFillRouterWifi();
                }
                ssidEditText.setText(TPNetworkUtils.getSSID(getActivity()));
            }
            lastSsid = ssidEditText.getText().toString();
            MethodTrace.end(37366);
            return false;
        }
        // Without permission or location service the SSID becomes editable and the permission link
        // replaces the Wi-Fi settings icon.
        setSsidEditable(true);
        updateLocationPermissionUi(false);
        MethodTrace.end(37366);
        return false;
    }

    public final boolean isSanityCheckPassed() {
        // Passes when no check was recorded or the error code is zero or above; for example a code
        // of -1 makes Next return without going on.
        SanityCheckResult result = checkResult;
        return result == null || result.errorCode >= 0;
    }

    // Fills in the credentials of the current network from an online cloud router that broadcasts it.
    public final void autoFillRouterWifi() {
        MethodTrace.begin(37511);
        // Gives up once retryCount reaches 3, when the auto-fill feature is off, or when the BSSID
        // or SSID cannot be read.
        if (retryCount >= 3) {
            MethodTrace.end(37511);
            return;
        }
        if (!RouterWifiAutoFill.INSTANCE.isEnabled()) {
            MethodTrace.end(37511);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            MethodTrace.end(37511);
            return;
        }

        String bssid = TPNetworkUtils.getBSSID(activity);
        String ssid = TPNetworkUtils.getSSID(activity);
        if (bssid == null || ssid == null) {
            MethodTrace.end(37511);
            return;
        }
        // Walks the device list in order and fills from the first matching router whose broadcast
        // networks include the current SSID.
        List<DeviceForList> deviceList = ServiceLocator.INSTANCE.getDeviceListService().getDeviceList(0);
        for (DeviceForList dev: deviceList) {
            // On 5 GHz any online cloud router qualifies; otherwise the router's MAC must equal
            // the connected BSSID, compared as numbers because the two strings use different
            // separators.
            boolean isRemoteCondition =  TPNetworkUtils.isWifi5G(getActivity()) ?
                    (dev.isCloudRouter() && dev.isOnline()):
                    (dev.isCloudRouter() && dev.isOnline() &&
                            TPTransformUtils.macToLong(dev.getMac(), getString(StringRes.device_mac_separator)) ==
                            TPTransformUtils.macToLong(bssid, getString(StringRes.bssid_mac_separator)));
            if (isRemoteCondition) {
                List<RouterHostWifiInfo> wifiInfoList = dev.getRouterWifiInfoList();
                for (RouterHostWifiInfo wifi: wifiInfoList) {
                    if (TextUtils.equals(wifi.getSsid(), ssid)) {
                        fillSsidAndPassword(wifi.getSsid(), wifi.getKey());
                        MethodTrace.end(37511);
                        return;
                    }
                }
            }
        }
        MethodTrace.end(37511);
    }

    public final void fillSsidAndPassword(String ssid, String password) {
        MethodTrace.begin(37524);
        // Clears the shared ConfigStates retry count, not this fragment's retryCount field.
        ConfigStates.retryCount = 0;

        ssidEditText.setText(ssid);
        // lastSsid is updated so the next checkWifiConnection does not treat this network as new
        // and clear the filled password.
        lastSsid = ssidEditText.getText().toString();
        // Marks the filled network as not 5 GHz, re-enabling the check link and resetting the tip,
        // even though checkWifiConnection ran the 5 GHz check just before.
        showCloudWifiTip(false);

        pwdEditText.setText(password);
        lastPassword = pwdEditText.getText();
        pwdEditText.getClearEditText().setSelection(pwdEditText.getText().length());
        MethodTrace.end(37524);
    }

    public final void updateLocationPermissionUi(boolean isLocationPermissionGranted) {
        // Exactly one of the permission link and the Wi-Fi settings icon is visible after this
        // call.
        MethodTrace.begin(37386);
        if (isLocationPermissionGranted) {
            TPViewUtils.setVisibility(View.GONE, locationPermissionTv);
            TPViewUtils.setVisibility(View.VISIBLE, wifiSettingIv);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, locationPermissionTv);
            TPViewUtils.setVisibility(View.GONE, wifiSettingIv);
        }
        MethodTrace.end(37386);
    }

    public final void updateTipText() {
        MethodTrace.begin(37429);
        // In the alternate flow the tip is fixed text; otherwise it is built from the device type
        // in the current device info.
        if (addContext.alternateFlow) {
            tipTv.setText(StringRes.wifi_tip_alternate);
        } else {
            tipTv.setText(DeviceAddUtils.buildDeviceTitle(getActivity(), StringRes.wifi_tip_default, LoadingStateHelper.getInstance().getDeviceInfo().type));
        }
        MethodTrace.end(37429);
    }

    public final void setSsidEditable(boolean isEditable) {
        MethodTrace.begin(37373);
        // Both focus flags change together, so a read-only SSID cannot be focused by key or by
        // touch; focus is requested only when it becomes editable.
        ssidEditText.setFocusable(isEditable);
        ssidEditText.setFocusableInTouchMode(isEditable);
        if (isEditable) {
            ssidEditText.requestFocus();
        }
        MethodTrace.end(37373);
    }

    public final void showLocationPermissionDialog(String message, boolean jumpToSystemSetting) {
        // Button 2 opens app settings through onJumpToSystemSettingClicked when
        // jumpToSystemSetting is true, otherwise the location service settings; button 1 only
        // dismisses.
        MethodTrace.begin(37314);
        TipsDialog.newInstance(getString(StringRes.location_dialog_title), message,
                        false, false)
                .addButton(1, getString(StringRes.location_dialog_cancel))
                .addButton(2, getString(StringRes.location_dialog_go_setting))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        MethodTrace.begin(36942);
                        tipsDialog.dismiss();
                        if (id == 2) {
                            if (jumpToSystemSetting) {
                                onJumpToSystemSettingClicked();
                            } else {
                                TPSystemUtils.goToLocationServiceSettingPage(requireContext());
                            }
                        }
                        MethodTrace.end(36942);
                    }
                })
                .show(getParentFragmentManager(), TAG);
        MethodTrace.end(37314);
    }

    public final void startWifiScan() {
        MethodTrace.begin(37462);
        // The loading indicator stays up until onWifiScanEvent receives message 0; results arrive
        // through the registered subscriber.
        showLoading("");
        TPWifiManager.getInstance(BaseApplication.instance).scan(null, null);
        MethodTrace.end(37462);
    }

    public final void registerWifiSubscriber() {
        MethodTrace.begin(37459);
        if (getActivity() != null) {
            // The lambda captures this fragment, which is why onDestroy unregisters it.
            TPWifiManager.WifiEventSubscriber subscriber = e -> onWifiScanEvent(e);
            TPWifiManager.getInstance(getActivity().getApplicationContext()).registerSubscriber(subscriber);
            wifiSubscriber = subscriber;
        }
        MethodTrace.end(37459);
    }

    private void onWifiScanEvent(TPWifiManager.WifiEvent event) {
        MethodTrace.begin(37560);
        // Events arriving after the activity is gone are ignored, since the handler shows dialogs
        // and reads the current network.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.end(37560);
            return;
        }
        // Only message 0 is handled; it ends loading, and a param1 of 0 with a non-empty payload
        // is taken as usable scan results.
        if (event.msgID == 0) {
            dismissLoading();
            scanResults.clear();
            boolean isMatchSSID5G = false;
            if (event.param1 == 0 && event.payload != null && !event.payload.isEmpty()) {
                scanResults.addAll(event.payload);
                for (TPWifiScanResult oneEntry: scanResults) {
                    // True only when an entry with the current SSID is on 2.4 GHz while the phone
                    // is on 5 GHz; an empty or failed scan leaves it false.
                    if (TextUtils.equals(TPNetworkUtils.getSSID(getActivity()), oneEntry.getSsid()) && oneEntry.is24G()) {
                        isMatchSSID5G = TPNetworkUtils.isWifi5G(getActivity());
                        break;
                    }
                }
            }
            checkWifiConnection(true, isMatchSSID5G);
        }
        MethodTrace.end(37560);
    }

    public final void showCloudWifiTip(boolean isShow) {
        MethodTrace.begin(37421);
        // The warning dialog appears each time this is called with true outside cloud mode; the
        // stored 5 GHz flag, tip text and check link follow the same choice.
        if (isShow && !cloudMode) {
            TipsDialog.newInstance(getString(StringRes.wifi_5g_warning_title), "", false, false)
                    .addButton(2, getString(StringRes.wifi_5g_warning_go_setting))
                    .addButton(1, getString(StringRes.wifi_5g_warning_ignore))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                            MethodTrace.begin(36981);
                            tipsDialog.dismiss();
                            if (id == 2) {
                                if (getActivity() == null) {
                                    MethodTrace.end(36981);
                                    return;
                                }
                                if (getActivity() != null) {
                                    TPNetworkUtils.gotoWiFiSetting(getActivity());
                                }
                            }
                            MethodTrace.end(36981);
                        }
                    }).show(getParentFragmentManager(), TAG);

            ConfigStates.getDataHolder().setHas5G(true);
            // Makes links in the tip text clickable while the 5 GHz warning is in effect.
            tipTv.setMovementMethod(LinkMovementMethod.getInstance());
            checkWifiTv.setEnabled(false);
        } else {
            ConfigStates.getDataHolder().setHas5G(false);
            updateTipText();
            checkWifiTv.setEnabled(true);
        }
        // The select-Wi-Fi state is reported after every call, with or without the warning.
        ConfigStates.getDataHolder().reportSelectWifi();
        MethodTrace.end(37421);
    }

    // Shows the previous-password shortcut just above the soft keyboard while the password field has focus.
    @Override
    public void onGlobalLayout() {
        MethodTrace.begin(37250);
        Activity activity = getActivity();
        if (activity == null) {
            MethodTrace.end(37250);
            return;
        }
        Rect visibleFrame = new Rect();
        // Keyboard height is the root view height minus the bottom of the visible frame, less the
        // navigation bar when one exists.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int heightDifference = screenHeight - visibleFrame.bottom;
        if (getActivity() != null && getContext() != null && TPScreenUtils.isNavigationBarExist(getActivity())) {
            heightDifference -= TPScreenUtils.getNavigationBarHeight(getContext());
        }
        TPLog.d(TAG, "Keyboard Height: " + heightDifference);
        // Example: height 2400, visible bottom 1500 and navigation bar 120 give 780, above 480, so
        // the keyboard counts as open; a saved password and a focused password field are also
        // required.
        boolean isKeyboardShown = hasPrevPwd && heightDifference > screenHeight * 0.2f && pwdEditText.hasFocus();
        if (isKeyboardShown) {
            RelativeLayout.LayoutParams tmpParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            // The margin is updated only when it changes, because setLayoutParams requests a new
            // layout that fires this listener again.
            if (heightDifference != tmpParams.bottomMargin) {
                tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tmpParams.bottomMargin = heightDifference;
                bottomContainer.setLayoutParams(tmpParams);
            }
            TPViewUtils.setVisibility(View.VISIBLE, bottomContainer);
        } else {
            TPViewUtils.setVisibility(View.GONE, bottomContainer);
        }
        MethodTrace.end(37250);
    }

    static {
        MethodTrace.begin(37589);
        // The simple class name is used as the tag for dialogs and logs.
        TAG = AddDeviceBySmartConfigStepTwoFragment.class.getSimpleName();
        MethodTrace.end(37589);
    }
}
