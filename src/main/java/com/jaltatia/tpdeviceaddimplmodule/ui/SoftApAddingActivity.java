/*
 * Runs the soft-AP step of adding a device. It reads the two Wi-Fi networks and the add type from
 * the launching Intent, builds a DeviceOnboardPresenter in initTextConfig, and starts it from
 * initViews. That order is required, because initViews calls pairingController.onStartAdd. The
 * presenter reports back through showLoading, showWifiError, showSuccess, showError,
 * onDeviceIdReceived and the found-device callbacks. These switch the screen between the progress
 * panel (topLayout) and the error/password panel (mainLayout). Clicks, the password editor and the
 * result of request 502 feed back into the presenter through onStartAdd, onAddResult(80, ...) and
 * onFinish, with lastErrorCode, devicePassword, sanityCheckResult and passwordRequested carrying
 * state between these calls.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.phone.network.TPWifiManager;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddQrcodeDevEnterPwdActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.reonboard.ReonboardSuccessActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;

import app.ui.binding5.ButtonPanelBinding;

import addcamera.DeviceOnboardPresenter;
import addcamera.DoorbellAddNavigator;

import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;

import app.crypto.DeviceAddUtils;
import addtype.AddType;
import deviceaddtype.DeviceActivateType;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

/**
 * Builds on AddDeviceAddingActivity and uses its inherited members: pairingController,
 * progressBar, the short and long progress animators, mAddType, longDurationSeconds and
 * getPendingPermissions. Each method wraps its body in a MethodTrace.begin/end pair with one id,
 * and every early return calls end first so the pairs stay balanced.
 */
public class SoftApAddingActivity extends AddDeviceAddingActivity {
    /**
     * Holds the class name. It is the prefix of every REQ_ key and the fragment tag for the
     * dialogs this screen adds.
     */
    public static final String TAG;
    public static final String REQ_DISCOVER_DEVICE;
    public static final String REQ_ADD_ONBOARD_DEVICE;
    public static final String REQ_ADD_DEVICE_TO_LOCAL;
    public static final String REQ_GET_DEVICE_ACTIVATE_STATUS;
    public static final String REQ_GET_DEVICE_CONNECT_STATUS;
    public static final String REQ_DEV_CONNECT;

    static {
        MethodTrace.begin(63196);
        // TAG must be assigned first, because each key below is TAG plus a suffix; REQ_DEV_CONNECT
        // becomes the full class name followed by "_reqDevConnect".
        TAG = SoftApAddingActivity.class.getName();
        REQ_DISCOVER_DEVICE = TAG + "_reqDiscoverDevice";
        REQ_ADD_ONBOARD_DEVICE = TAG + "_reqAddOnboardDevice";
        REQ_ADD_DEVICE_TO_LOCAL = TAG + "_reqAddDeviceToLocal";
        REQ_GET_DEVICE_ACTIVATE_STATUS = TAG + "_reqGetDeviceActivateStatus";
        REQ_GET_DEVICE_CONNECT_STATUS = TAG + "_reqGetDeviceConnectStatus";
        REQ_DEV_CONNECT = TAG + "_reqDevConnect";
        MethodTrace.end(63196);
    }

    /**
     * Progress panel. showLoading, showSuccess, onAddStarted and onDeviceIdReceived show it and
     * hide mainLayout; showWifiError does the reverse, so only one of the two is visible at a
     * time.
     */
    public LinearLayout topLayout;

    /**
     * Error and password panel. initTitleBarView searches inside it, so it must be found before
     * the title bar is set up.
     */
    public LinearLayout mainLayout;
    public LinearLayout wifiCheckLayout;
    public ConstraintLayout contentLayout;
    public LinearLayout passwordLayout;
    public LinearLayout passwordHintLayout;

    /**
     * Shown at the start of every showWifiError call. showErrorView hides it again for code -5 and
     * for codes with no case of their own.
     */
    public RelativeLayout progressLayout;
    public ImageView deviceImage;
    public TPCommonEditTextCombine passwordEditText;
    public Button confirmButton;
    public Button retryButton;
    public Button addButton;
    public TextView skipTextView;

    public TextView firstLinkText;
    public TextView secondLinkText;
    /**
     * Created in initTextConfig and attached to the link texts in initLinkTexts. The first link
     * retries the connection and the second opens the onboarding page.
     */
    public ClickableSpan firstLinkSpan;
    public ClickableSpan secondLinkSpan;

    public RelativeLayout errorLayout;

    /**
     * Network the device is told to join. submitPassword writes the typed password into it, and
     * showWifiMismatchDialog compares its SSID with the phone's current Wi-Fi.
     */
    public TPWifiScanResult wifiToConnect;
    /**
     * The device's own access point. showWifiCheckHint offers the Wi-Fi dialog when the phone is
     * not connected to this SSID.
     */
    public TPWifiScanResult devWifi;
    /**
     * The last failure code. It is the errorType from showWifiError, or -6 after showError. It
     * starts at 0, so a retry before any error simply restarts the add; only -5 makes
     * retryConnection take its special branch.
     */
    public int lastErrorCode;
    /**
     * Device password returned by request 502. retryConnection, the add button and
     * onActivityResult send it with onAddResult(80, ...).
     */
    public String devicePassword;
    /**
     * Written by the password field's validator on each check. It stays null until the first
     * check, and while it is null isPasswordValid returns false.
     */
    public SanityCheckResult sanityCheckResult;
    /**
     * Set to true by showSuccess. showLoginLocked passes it to the password screen and then clears
     * it, so each value is forwarded only once.
     */
    public boolean passwordRequested;
    /**
     * True when AppRecoveryUtils handled onCreate. onDestroy passes it back to restoreActivity so
     * that teardown can be skipped as well.
     */
    public boolean skipInit;
    /**
     * Scan add type from "extra_sacn_device_add_type", kept separate from the list type held in
     * the inherited mAddType. Only getWifiHintText reads it, comparing it with AddType.WIFI.
     */
    public int addType;

    /**
     * The four extra keys must match the ones initTextConfig reads, or that method falls back to
     * -1, null networks and AddType.NONE.
     */
    public static void start(Activity activity, int type, TPWifiScanResult wifiToConnect,
                             TPWifiScanResult devWifi, int addType) {
        MethodTrace.begin(63153);
        Intent intent = new Intent(activity, SoftApAddingActivity.class);
        intent.putExtra("extra_list_type", type);
        intent.putExtra("wifi_to_connect", wifiToConnect);
        intent.putExtra("dev_wifi", devWifi);
        intent.putExtra("extra_sacn_device_add_type", addType);
        activity.startActivity(intent);
        MethodTrace.end(63153);
    }

    /**
     * Starts the screen through the fragment, so the result for request code 504 reaches the
     * fragment's onActivityResult. The skip link sets result 1 before finishing. The activity is
     * used only as the Intent's context.
     */
    public static void startForResult(Activity activity, Fragment fragment, int type,
                                      TPWifiScanResult wifiToConnect, TPWifiScanResult devWifi, int addType) {
        MethodTrace.begin(63158);
        Intent intent = new Intent(activity, SoftApAddingActivity.class);
        intent.putExtra("extra_list_type", type);
        intent.putExtra("wifi_to_connect", wifiToConnect);
        intent.putExtra("dev_wifi", devWifi);
        intent.putExtra("extra_sacn_device_add_type", addType);
        fragment.startActivityForResult(intent, 504);
        MethodTrace.end(63158);
    }

    /**
     * The skip link is hidden at first; only showLoading makes it visible, and every other state
     * change hides it again.
     */
    public final void initSkipView() {
        MethodTrace.begin(63005);
        skipTextView = findViewById(IdRes.skip_tv);
        TPViewUtils.setOnClickListenerTo(this, skipTextView);
        skipTextView.setVisibility(View.GONE);
        MethodTrace.end(63005);
    }

    @Override
    public void showErrorCode(int errorCode) {
        MethodTrace.begin(63147);
        super.showErrorCode(errorCode);
        MethodTrace.end(63147);
    }

    /**
     * Returns the ButtonPanelBinding that createViewBinding inflates from this activity's layout
     * inflater.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(63163);
        ButtonPanelBinding binding = createViewBinding();
        MethodTrace.end(63163);
        return binding;
    }

    public ButtonPanelBinding createViewBinding() {
        MethodTrace.begin(62897);
        ButtonPanelBinding binding = ButtonPanelBinding.inflate(getLayoutInflater());
        MethodTrace.end(62897);
        return binding;
    }

    /**
     * Hides the keyboard and clears focus first. The password is sent only if the latest validator
     * result has a non-negative errorCode. When it is, the text is written into wifiToConnect
     * before onStartAdd, so the restarted add uses the new password. If the validator has never
     * run, nothing happens.
     */
    public final void submitPassword() {
        MethodTrace.begin(63033);
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(confirmButton, this);
        if (isPasswordValid()) {
            wifiToConnect.setPassword(passwordEditText.getText());
            pairingController.onStartAdd();
        }
        MethodTrace.end(63033);
    }

    /**
     * Chooses how to retry from lastErrorCode. Any code other than -5 (for example -4) restarts
     * the add. For -5, device type 7 also restarts, while other types resume with onAddResult(80)
     * and the stored devicePassword.
     */
    public final void retryConnection() {
        MethodTrace.begin(63040);
        if (lastErrorCode != -5) {
            pairingController.onStartAdd();
        } else {
            if (LoadingStateHelper.getInstance().getDeviceInfo().type == 7) {
                pairingController.onStartAdd();
            } else {
                pairingController.onAddResult(80, devicePassword);
            }
        }
        MethodTrace.end(63040);
    }

    public final boolean isPasswordValid() {
        // A null result, meaning no validation has run yet, counts as invalid, just as a negative
        // errorCode does.
        return sanityCheckResult != null && sanityCheckResult.errorCode >= 0;
    }

    /**
     * Core-type devices go to the doorbell onboarding flow with argument 6. All other devices
     * return to OnBoardingActivity with its launchClearTop call.
     */
    public final void openOnBoardingPage() {
        MethodTrace.begin(63161);
        if (LoadingStateHelper.getInstance().getDeviceInfo().isCoreType()) {
            DoorbellAddNavigator.INSTANCE.startOnboard(this, 6);
        } else {
            OnBoardingActivity.launchClearTop(this);
        }
        MethodTrace.end(63161);
    }

    /**
     * Does nothing when the phone is already on wifiToConnect's SSID. Otherwise it shows a dialog
     * with that SSID as its message. Button index 2 dismisses it and opens the system Wi-Fi
     * settings; index 1 only dismisses it.
     */
    public final void showWifiMismatchDialog() {
        MethodTrace.begin(63067);
        if (!TPWifiManager.getInstance(getApplicationContext()).isConnectedWifi(wifiToConnect.getSsid())) {
            TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.wifi_mismatch_title), wifiToConnect.getSsid(), false, false)
                    .addButton(2, getString(StringRes.go_to_wifi_settings))
                    .addButton(1, getString(StringRes.dialog_cancel))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int index, TipsDialog dialog) {
                            MethodTrace.begin(62835);
                            dialog.dismiss();
                            if (index == 2) {
                                TPNetworkUtils.gotoWiFiSetting(SoftApAddingActivity.this);
                            }
                            MethodTrace.end(62835);
                        }
                    });
            // The dialog is added through a fragment transaction tagged with TAG, not shown
            // directly.
            getSupportFragmentManager().beginTransaction().add(dialog, TAG).commit();
        }
        MethodTrace.end(63067);
    }

    /**
     * The superclass runs first. If the activity has been destroyed, nothing else happens.
     * Otherwise the short progress animation is ended so the bar stops, and the follow-up is
     * posted to run later.
     */
    @Override
    public void showOnvifDevice(DeviceBeanFromOnvif onvifDevice) {
        MethodTrace.begin(63141);
        super.showOnvifDevice(onvifDevice);
        if (isDestroyed()) {
            MethodTrace.end(63141);
        } else {
            if (shortProgressAnimator != null && shortProgressAnimator.isRunning()) {
                shortProgressAnimator.end();
            }
            // After a 1500 ms pause on the progress bar's thread, the presenter is finished and
            // the password screen opens for the ONVIF device with local activation.
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(62860);
                    pairingController.onFinish();
                    AddQrcodeDevEnterPwdActivity.launchFromOnvif(SoftApAddingActivity.this, onvifDevice, mAddType, DeviceActivateType.Local);
                    MethodTrace.end(62860);
                }
            }, 1500);
            MethodTrace.end(63141);
        }
    }

    /**
     * Used for error code -3: shows the content panel along with the retry button.
     */
    public final void showContentView() {
        MethodTrace.begin(63057);
        contentLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        MethodTrace.end(63057);
    }

    /**
     * Replaces the progress area with the error panel, which holds the two clickable link texts.
     */
    public final void showErrorView() {
        MethodTrace.begin(63059);
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        MethodTrace.end(63059);
    }

    /**
     * Used for error code -2. It shows the password panel, moves focus to the field and forces the
     * keyboard open. The confirm button starts disabled, and the text watcher in initPasswordInput
     * enables it once the field is non-empty.
     */
    public final void showPasswordInput() {
        MethodTrace.begin(63055);
        passwordLayout.setVisibility(View.VISIBLE);
        passwordHintLayout.setVisibility(View.VISIBLE);
        passwordEditText.setVisibility(View.VISIBLE);
        passwordEditText.getClearEditText().setFocusable(true);
        passwordEditText.getClearEditText().requestFocusFromTouch();
        SoftKeyboardUtils.forceOpenSoftKeyboard(this);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setEnabled(false);
        MethodTrace.end(63055);
    }

    /**
     * Used for error code -4. Device type 7 gets one hint text and AP-mode devices get another;
     * for any other device the hint view is left unchanged. The Wi-Fi dialog for devWifi opens
     * only when the phone is not already on that SSID.
     */
    public final void showWifiCheckHint() {
        MethodTrace.begin(63052);
        wifiCheckLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        if (LoadingStateHelper.getInstance().getDeviceInfo().type == 7) {
            TextView checkHint = findViewById(IdRes.wifi_check_hint_tv);
            checkHint.setText(getString(StringRes.wifi_check_hint));
            checkHint.setVisibility(View.VISIBLE);
        } else if (LoadingStateHelper.getInstance().getDeviceInfo().isApMode()) {
            TextView checkHint = findViewById(IdRes.wifi_check_hint_tv);
            checkHint.setText(getString(StringRes.wifi_check_hint_ap_mode));
            checkHint.setVisibility(View.VISIBLE);
        }
        if (!TPWifiManager.getInstance(getApplicationContext()).isConnectedWifi(devWifi.getSsid())) {
            UiHelper.showWifiDialog(this, TAG, devWifi.getSsid());
        }
        MethodTrace.end(63052);
    }

    /**
     * Works like showOnvifDevice, but after the 1500 ms pause it opens the password screen by
     * cloud device id with remote activation.
     */
    @Override
    public void onCloudDeviceFound(String deviceId) {
        MethodTrace.begin(63145);
        super.onCloudDeviceFound(deviceId);
        if (isDestroyed()) {
            MethodTrace.end(63145);
        } else {
            if (shortProgressAnimator != null && shortProgressAnimator.isRunning()) {
                shortProgressAnimator.end();
            }
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(62765);
                    pairingController.onFinish();
                    AddQrcodeDevEnterPwdActivity.launchFromDeviceId(SoftApAddingActivity.this, deviceId, mAddType, DeviceActivateType.Remote);
                    MethodTrace.end(62765);
                }
            }, 1500);
            MethodTrace.end(63145);
        }
    }

    /**
     * Shows the progress panel before handing on to the superclass. Then a reonboarded device goes
     * to the reonboard success page, while any other device goes to onDeviceAddResult.
     */
    @Override
    public void onDeviceIdReceived(long deviceId) {
        MethodTrace.begin(63124);
        topLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        super.onDeviceIdReceived(deviceId);
        if (LoadingStateHelper.getInstance().getDeviceInfo().reonboard) {
            ReonboardSuccessActivity.startSuccess(this, deviceId, mAddType);
        } else {
            onDeviceAddResult(deviceId);
        }
        MethodTrace.end(63124);
    }

    /**
     * Called from onCreate before initViews; the presenter must be created here because initViews
     * calls pairingController.onStartAdd. Missing extras fall back to -1 for the list type and
     * AddType.NONE for the add type. The link spans are built here because initLinkTexts attaches
     * them later and would otherwise get null spans.
     */
    @Override
    public void initTextConfig() {
        MethodTrace.begin(62927);
        super.initTextConfig();
        // The list type goes into the inherited mAddType, and the scan add type into addType.
        mAddType = getIntent().getIntExtra("extra_list_type", -1);
        wifiToConnect = (TPWifiScanResult) getIntent().getSerializableExtra("wifi_to_connect");
        devWifi = (TPWifiScanResult) getIntent().getSerializableExtra("dev_wifi");
        addType = getIntent().getIntExtra("extra_sacn_device_add_type", AddType.NONE.getValue());
        // Both are reset here so a reused instance starts with no error and no validation result.
        lastErrorCode = 0;
        sanityCheckResult = null;
        // The presenter receives mAddType and both networks that were just read, so those reads
        // must come before this line.
        pairingController = new DeviceOnboardPresenter(this, getCoroutineScope(), mAddType, this, wifiToConnect, devWifi);
        firstLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MethodTrace.begin(62755);
                retryConnect(SoftApAddingActivity.this);
                MethodTrace.end(62755);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.begin(62756);
                // Turns off the link underline. The link's colour comes from the span text built
                // in initLinkTexts.
                ds.setUnderlineText(false);
                MethodTrace.end(62756);
            }
        };
        secondLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MethodTrace.begin(62772);
                openOnBoardingFromLink(SoftApAddingActivity.this);
                MethodTrace.end(62772);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.begin(62775);
                ds.setUnderlineText(false);
                MethodTrace.end(62775);
            }
        };
        devicePassword = "";
        MethodTrace.end(62927);
    }

    /**
     * The order matters. topLayout must be found before updateHintTexts searches inside it, and
     * every view must exist before onStartAdd, because presenter callbacks such as showLoading
     * change them right away.
     */
    @Override
    public void initViews() {
        MethodTrace.begin(62932);
        super.initViews();
        initTopLayout();
        updateHintTexts();
        initContentViews();
        pairingController.onStartAdd();
        MethodTrace.end(62932);
    }

    /**
     * Ends the short animation and, after 1500 ms, finishes the presenter and opens the password
     * screen from the list with the lock's remaining seconds and the passwordRequested flag. The
     * flag is then cleared.
     */
    @Override
    public void showLoginLocked(int leftSeconds) {
        MethodTrace.begin(63132);
        if (isDestroyed()) {
            MethodTrace.end(63132);
        } else {
            if (shortProgressAnimator != null && shortProgressAnimator.isRunning()) {
                shortProgressAnimator.end();
            }
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(62844);
                    pairingController.onFinish();
                    AddQrcodeDevEnterPwdActivity.launchFromList(SoftApAddingActivity.this, leftSeconds, mAddType,
                            isPasswordRequested(SoftApAddingActivity.this));
                    setPasswordRequested(SoftApAddingActivity.this, false);
                    MethodTrace.end(62844);
                }
            }, 1500);
            MethodTrace.end(63132);
        }
    }

    /**
     * Resets every panel, then shows the one for errorType. Code -2 shows password input, -4 the
     * Wi-Fi check hint, -3 the content view, and -5 the error view plus the mismatch dialog unless
     * the device is type 7. Any other code shows only the error view.
     */
    @Override
    public void showWifiError(int errorType) {
        MethodTrace.begin(63095);
        if (isDestroyed()) {
            MethodTrace.end(63095);
        } else {
            topLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            skipTextView.setVisibility(View.GONE);
            super.showWifiError(errorType);
            // Saved after the superclass call. retryConnection reads it later to pick its retry
            // path.
            lastErrorCode = errorType;
            progressLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            wifiCheckLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            passwordHintLayout.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            // The image is chosen before the switch. Codes -2 and -3 get the Wi-Fi error image;
            // all others get the image for the device type.
            updateDeviceImage(errorType);
            switch (errorType) {
                case -2: {
                    showPasswordInput();
                    break;
                }
                case -4: {
                    showWifiCheckHint();
                    break;
                }
                case -3: {
                    showContentView();
                    break;
                }
                case -5: {
                    showErrorView();
                    if (LoadingStateHelper.getInstance().getDeviceInfo().type != 7) {
                        showWifiMismatchDialog();
                    }
                    break;
                }
                default: {
                    showErrorView();
                    break;
                }
            }
            MethodTrace.end(63095);
        }
    }

    /**
     * Switches to the progress panel and marks the password as requested for a later
     * showLoginLocked. onAddStarted runs before the bar is finished.
     */
    @Override
    public void showSuccess() {
        MethodTrace.begin(63106);
        if (isDestroyed()) {
            MethodTrace.end(63106);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            skipTextView.setVisibility(View.GONE);
            passwordRequested = true;
            onAddStarted();
            // trigger progressBar completing animation
            if (longProgressAnimator != null && longProgressAnimator.isRunning()) {
                longProgressAnimator.cancel();
                // Animates the bar from its current progress to 100 over 1000 ms. This runs only
                // if the long animation was still running, which it cancels first.
                ObjectAnimator completingAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), 100);
                completingAnimator.setDuration(1000);
                completingAnimator.start();
            }
            MethodTrace.end(63106);
        }
    }

    /**
     * Error types 1 and 2 open the already-added page and leave this screen's state unchanged. Any
     * other type records -6, shows the add button, and may show the Wi-Fi mismatch dialog.
     */
    @Override
    public void showError(int errorType) {
        MethodTrace.begin(63117);
        if (errorType == 1 || errorType == 2) {
            DeviceAddAlreadyActivity.start(this, mAddType);
        } else {
            lastErrorCode = -6;
            super.showError(errorType);
            addButton.setVisibility(View.VISIBLE);
            showWifiMismatchDialog();
        }
        MethodTrace.end(63117);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(62895);
        super.onActivityResult(requestCode, resultCode, data);
        TPLog.d(TAG, "ActivityResult");
        // Only request 502 with result code 1 and non-null data is handled. The returned password
        // is stored and sent with onAddResult(80), so later retries reuse it.
        if (requestCode == 502 && resultCode == 1 && data != null) {
            devicePassword = data.getStringExtra("extra_dev_password_input");
            pairingController.onAddResult(80, devicePassword);
        }
        MethodTrace.end(62895);
    }

    /**
     * Back always shows the inherited exit dialog instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        MethodTrace.begin(62905);
        showExitDialog();
        MethodTrace.end(62905);
    }

    /**
     * Clicks are passed to TrackProxy first. In AP mode, retry starts a new smart-config task
     * (argument 8); otherwise it calls retryConnection. The add button resumes with code 80 and
     * the stored password. Skip finishes the presenter and closes the screen with result 1.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.begin(63026);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.retry_btn) {
            if (LoadingStateHelper.getInstance().getDeviceInfo().isApMode()) {
                DoorbellAddNavigator.INSTANCE.startSmartConfigNewTask(this, 8);
            } else {
                retryConnection();
            }
        } else if (id == IdRes.back_btn) {
            onBackPressed();
        } else if (id == IdRes.confirm_btn) {
            submitPassword();
        } else if (id == IdRes.add_btn) {
            pairingController.onAddResult(80, devicePassword);
            onAddStarted();
        } else if (id == IdRes.skip_tv) {
            pairingController.onFinish();
            setResult(1);
            finish();
        }
        MethodTrace.end(63026);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(62902);
        // When AppRecoveryUtils handles recovery, the method returns before super.onCreate and
        // before any setup. The flag is kept so onDestroy can skip its teardown too.
        skipInit = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (skipInit) {
            MethodTrace.end(62902);
            return;
        }
        super.onCreate(savedInstanceState);
        // initTextConfig must come before initViews, because initViews uses the presenter that
        // initTextConfig creates.
        initTextConfig();
        initViews();
        MethodTrace.end(62902);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(62909);
        // If restoreActivity reports that it handled teardown, the presenter is never cancelled
        // here; this matches the early return in onCreate, where no presenter was built.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, skipInit)) {
            MethodTrace.end(62909);
            return;
        }
        super.onDestroy();
        pairingController.onCancel();
        // The request keys added in initView3 are passed to both DevAddContext and
        // DeviceAddRepository once the presenter has been cancelled.
        DevAddContext.INSTANCE.onEventNames(getPendingPermissions());
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.end(62909);
    }

    /**
     * Adds all six request keys to the inherited pending collection, which onDestroy later passes
     * on.
     */
    @Override
    public void initView3() {
        MethodTrace.begin(62913);
        getPendingPermissions().add(REQ_DISCOVER_DEVICE);
        getPendingPermissions().add(REQ_ADD_ONBOARD_DEVICE);
        getPendingPermissions().add(REQ_ADD_DEVICE_TO_LOCAL);
        getPendingPermissions().add(REQ_GET_DEVICE_ACTIVATE_STATUS);
        getPendingPermissions().add(REQ_GET_DEVICE_CONNECT_STATUS);
        getPendingPermissions().add(REQ_DEV_CONNECT);
        MethodTrace.end(62913);
    }

    @Override
    public void onAddStarted() {
        MethodTrace.begin(63111);
        // Assigned before super.onAddStarted runs, so any use of longDurationSeconds in that call
        // sees 60. The add button and skip link are hidden while adding.
        longDurationSeconds = 60;
        topLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        skipTextView.setVisibility(View.GONE);
        super.onAddStarted();
        MethodTrace.end(63111);
    }

    /**
     * Picks the hint by priority. A WIFI add type always wins. Next comes the type-4 hint, for
     * device type 7, type 10 that is not a router, an AP-mode local device, or type 13 when
     * DeviceAddUtils reports no pending current device. Then the type-5 hint, for an AP-mode
     * device that is not local. Everything else gets the default hint.
     */
    public final String getWifiHintText() {
        MethodTrace.begin(63079);
        LoadingStateHelper.DeviceInfo2 deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        boolean isAddTypeWifi = addType == AddType.WIFI.getValue();
        boolean isNvrDevInMain = deviceInfo.type == 10 && !deviceInfo.isRouter;
        boolean isLocalSmartTrans = deviceInfo.isApMode() && !deviceInfo.isLocal;
        boolean isNameless = deviceInfo.type == 13
                && !DeviceAddUtils.INSTANCE.isPendingCurrentDevice();
        if (isAddTypeWifi) {
            String string = getString(StringRes.wifi_hint_wifi_add);
            MethodTrace.end(63079);
            return string;
        } else if (deviceInfo.type == 7 || isNvrDevInMain
                || (deviceInfo.isApMode() && deviceInfo.isLocal) || isNameless) {
            // Example: a type-10 device with isRouter false, added without the WIFI add type,
            // lands here and gets the hint formatted with 4.
            String string = getString(StringRes.wifi_hint_with_type, 4);
            MethodTrace.end(63079);
            return string;
        } else if (isLocalSmartTrans) {
            String string = getString(StringRes.wifi_hint_with_type, 5);
            MethodTrace.end(63079);
            return string;
        } else {
            String string = getString(StringRes.wifi_hint_default);
            MethodTrace.end(63079);
            return string;
        }
    }

    /**
     * The skip link is visible only in this state; every other state change hides it.
     */
    @Override
    public void showLoading() {
        MethodTrace.begin(63083);
        if (isDestroyed()) {
            MethodTrace.end(63083);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            skipTextView.setVisibility(View.VISIBLE);
            super.showLoading();
            MethodTrace.end(63083);
        }
    }

    public final void initAddButton() {
        MethodTrace.begin(63001);
        addButton = findViewById(IdRes.add_btn);
        addButton.setVisibility(View.GONE);
        TPViewUtils.setOnClickListenerTo(this, addButton);
        MethodTrace.end(63001);
    }

    /**
     * Example: errorType -1, as initContentViews passes, on a type-3 device gives the router-like
     * image when isRouterLike is true and the type-3 image otherwise. Types without a case get the
     * default image.
     */
    public final void updateDeviceImage(int errorType) {
        MethodTrace.begin(62970);
        if (errorType == -2 || errorType == -3) {
            deviceImage.setImageResource(DrawableIds.wifi_error_image);
        } else {
            int iconId = 0;
            switch (LoadingStateHelper.getInstance().getDeviceInfo().type) {
                case 3:
                    iconId = LoadingStateHelper.getInstance().getDeviceInfo().isRouterLike()
                            ? DrawableIds.device_image_router_like : DrawableIds.device_image_type_3;
                    break;
                case 4:
                    iconId = DrawableIds.device_image_type_4;
                    break;
                case 5:
                    iconId = DrawableIds.device_image_type_5;
                    break;
                case 7:
                    iconId = DrawableIds.device_image_type_7;
                    break;
                case 13:
                    iconId = DrawableIds.device_image_type_13;
                    break;
                case 10:
                    iconId = DrawableIds.device_image_type_10;
                    break;
                case 11:
                    iconId = DrawableIds.device_image_type_11;
                    break;
                default:
                    iconId = DrawableIds.device_image_default;
                    break;
            }
            deviceImage.setImageResource(iconId);
        }
        MethodTrace.end(62970);
    }

    /**
     * Finds every panel and control, then sets up the password field before the confirm button
     * exists. That is safe because the field's listeners look up the button only when they run.
     * The keyboard watcher hides the device image while the keyboard is open and shows it again
     * when it closes, leaving room for the password field.
     */
    public final void initContentViews() {
        MethodTrace.begin(62953);
        mainLayout = findViewById(IdRes.main_layout);
        wifiCheckLayout = findViewById(IdRes.wifi_check_layout);
        contentLayout = findViewById(IdRes.content_layout);
        passwordLayout = findViewById(IdRes.password_layout);
        passwordHintLayout = findViewById(IdRes.password_hint_layout);
        progressLayout = findViewById(IdRes.progress_layout);
        deviceImage = findViewById(IdRes.device_iv);
        passwordEditText = findViewById(IdRes.password_et);
        initPasswordInput();
        confirmButton = findViewById(IdRes.confirm_btn);
        // Disabled until the field has text, just as showPasswordInput does.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(SoftApAddingActivity.this);
        retryButton = findViewById(IdRes.retry_btn);
        retryButton.setOnClickListener(SoftApAddingActivity.this);
        updateDeviceImage(-1);
        initLinkTexts();
        initTitleBarView();
        initAddButton();
        initSkipView();
        SoftKeyboardWatcher softKeyboardWatcher =
                new SoftKeyboardWatcher(this, getWindow().getDecorView().findViewById(IdRes.root_layout));
        softKeyboardWatcher.addListener(new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardOpened() {
                MethodTrace.begin(62785);
                getDeviceImage(SoftApAddingActivity.this).setVisibility(View.GONE);
                MethodTrace.end(62785);
            }

            @Override
            public void onSoftKeyboardClosed() {
                MethodTrace.begin(62788);
                getDeviceImage(SoftApAddingActivity.this).setVisibility(View.VISIBLE);
                MethodTrace.end(62788);
            }
        });
        MethodTrace.end(62953);
    }

    public final void initTitleBarView() {
        MethodTrace.begin(62973);
        // Searched inside mainLayout, so this must run after mainLayout has been assigned above.
        TitleBar titleBar = mainLayout.findViewById(IdRes.title_bar);
        titleBar.updateLeftImage(this);
        titleBar.updateDividerVisibility(View.GONE);
        MethodTrace.end(62973);
    }

    public final void initLinkTexts() {
        MethodTrace.begin(62984);
        errorLayout = findViewById(IdRes.error_layout);
        firstLinkText = findViewById(IdRes.first_link_tv);
        secondLinkText = findViewById(IdRes.second_link_tv);

        // Uses firstLinkSpan, which initTextConfig has already built. LinkMovementMethod is what
        // makes the span react to taps.
        firstLinkText.setText(StringUtils.setClickString(firstLinkSpan, StringRes.first_link_content,
                StringRes.first_link_clickable, this, ColorRes.link_text_color, null));
        firstLinkText.setMovementMethod(LinkMovementMethod.getInstance());

        secondLinkText.setText(StringUtils.setClickString(secondLinkSpan, StringRes.second_link_content,
                StringRes.second_link_clickable, this, ColorRes.link_text_color, null));
        secondLinkText.setMovementMethod(LinkMovementMethod.getInstance());

        // The error description comes from LoadingStateHelper for the current device, not from a
        // fixed string.
        TextView errorContent = findViewById(IdRes.error_content_tv);
        errorContent.setText(LoadingStateHelper.getInstance().getDescription(this, StringRes.error_content));
        TextView checkHint = findViewById(IdRes.tips_tv);
        checkHint.setText(getString(StringRes.tips_content));
        MethodTrace.end(62984);
    }

    /**
     * Writes the same hint into the progress panel and the error panel. It relies on topLayout
     * having been found by initTopLayout.
     */
    public final void updateHintTexts() {
        MethodTrace.begin(62939);
        TextView hint = topLayout.findViewById(IdRes.top_hint_tv);
        hint.setText(getWifiHintText());

        hint = findViewById(IdRes.error_hint_tv);
        hint.setText(getWifiHintText());
        MethodTrace.end(62939);
    }

    public final void initTopLayout() {
        MethodTrace.begin(62944);
        topLayout = findViewById(IdRes.top_layout);
        MethodTrace.end(62944);
    }

    /**
     * The validator stores each result through setSanityCheckResult, so submitPassword always sees
     * the latest check. The text watcher keeps confirm enabled only while the field is non-empty.
     * Pressing done submits when confirm is enabled and otherwise just closes the keyboard.
     */
    public final void initPasswordInput() {
        MethodTrace.begin(62992);
        passwordEditText.registerStyleWithLineLeftImage(
                DrawableIds.password_icon_normal,
                DrawableIds.password_icon_focused,
                DrawableIds.password_icon_error,
                DrawableIds.password_line
        );
        passwordEditText.setClearEditTextForDeviceAddWifiPassword(null, StringRes.wifi_password_hint);
        passwordEditText.setShowRealTimeErrorMsg(false);
        passwordEditText.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.begin(62798);
                getConfirmButton(SoftApAddingActivity.this).setEnabled(!editable.toString().isEmpty());
                MethodTrace.end(62798);
            }
        });
        passwordEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String s) {
                MethodTrace.begin(62811);
                // Validates the input with the default access-point Wi-Fi password check, stores
                // the result on the activity, and returns the same object.
                setSanityCheckResult(SoftApAddingActivity.this,
                        SanityCheckUtilImpl.INSTANCE.sanityCheckWlanDefaultAp(s));
                SanityCheckResult sanityCheckResult = getSanityCheckResult(SoftApAddingActivity.this);
                MethodTrace.end(62811);
                return sanityCheckResult;
            }
        });
        passwordEditText.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(62824);
                if (getConfirmButton(SoftApAddingActivity.this).isEnabled()) {
                    submitPasswordFromEditor(SoftApAddingActivity.this);
                } else {
                    SoftKeyboardUtils.forceCloseSoftKeyboard(SoftApAddingActivity.this);
                }
                MethodTrace.end(62824);
            }
        });
        MethodTrace.end(62992);
    }

    /**
     * Static bridge used by secondLinkSpan to call openOnBoardingPage on the given activity.
     */
    public static void openOnBoardingFromLink(SoftApAddingActivity softApAddingActivity) {
        MethodTrace.begin(63168);
        softApAddingActivity.openOnBoardingPage();
        MethodTrace.end(63168);
    }

    /**
     * Static bridge used by firstLinkSpan to call retryConnection on the given activity.
     */
    public static void retryConnect(SoftApAddingActivity softApAddingActivity) {
        MethodTrace.begin(63166);
        softApAddingActivity.retryConnection();
        MethodTrace.end(63166);
    }

    /**
     * Stores the result on the activity and returns the stored value, which is the same object
     * that was passed in.
     */
    public static SanityCheckResult setSanityCheckResult(SoftApAddingActivity softApAddingActivity,
                                                         SanityCheckResult error) {
        softApAddingActivity.sanityCheckResult = error;
        return softApAddingActivity.sanityCheckResult;
    }

    public static Button getConfirmButton(SoftApAddingActivity softApAddingActivity) {
        return softApAddingActivity.confirmButton;
    }

    public static ImageView getDeviceImage(SoftApAddingActivity logoutActivity) {
        return logoutActivity.deviceImage;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setPasswordRequested(SoftApAddingActivity addActivity, boolean requested) {
        addActivity.passwordRequested = requested;
        return requested;
    }

    public static boolean isPasswordRequested(SoftApAddingActivity addActivity) {
        return addActivity.passwordRequested;
    }

    /**
     * Static bridge used by the editor's done action to call submitPassword.
     */
    public static void submitPasswordFromEditor(SoftApAddingActivity activity) {
        MethodTrace.begin(63184);
        activity.submitPassword();
        MethodTrace.end(63184);
    }

    public static SanityCheckResult getSanityCheckResult(SoftApAddingActivity activity) {
        return activity.sanityCheckResult;
    }

}
