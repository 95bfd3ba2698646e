/*
 * Runs the pairing progress screen for adding a device: it drives the DeviceAddPresenter held in
 * pairingController and reacts to that presenter's callbacks. Found devices and locked logins hand
 * off to AddQrcodeDevEnterPwdActivity after a 1.5 s pause. Wi-Fi and add failures either open
 * DeviceConnectWifiFailActivity or reveal the result panel, the retry text and a retry or port
 * dialog. onCreate must run initTextConfig, which reads the list type, builds the presenter and
 * captures addState. It then runs initViews, which binds the views the callbacks touch. Only after
 * that does restoreRequestIfNeeded start presenter work. The typed port, the last password and a
 * one-shot awaitingQrcode flag are kept on addState and this activity, and retries reuse them.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddQrcodeDevEnterPwdActivity;
import com.jaltatia.tpdeviceaddimplmodule.utils.RealImgHelper;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.crypto.DeviceAddUtils;
import app.loadstate.LoadingStateHelper;
import app.config.state.ConfigStates;
import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import addcamera.DeviceAddPresenter;
import deviceaddtype.DeviceActivateType;
import app.ui.binding5.ListScreenBinding2;
import tracelog.MethodTrace;

public class SmartConfigAddingActivity<VB extends ViewBinding> extends AddDeviceAddingActivity<VB> {
    /**
     * Also serves as the prefix of the four request tags and as the fragment tag for both dialogs.
     */
    public static final String LOG_TAG;

    /**
     * These request tags are registered by initView3 and passed to the repository and
     * DevAddContext in onDestroy.
     */
    public static final String REQ_ADD_TO_LOCAL;
    public static final String REQ_ADD_BY_QRCODE;
    public static final String REQ_GET_ACTIVATE_STATUS;
    public static final String REQ_DEV_CONNECT;
    public LinearLayout resultLayout;
    public TextView titleText;
    public TextView prevButton;
    public TextView nextButton;
    public TextView smartConfigEntryView;
    public TextView retryView;
    public LoadingStateHelper.DeviceInfo2 addState;
    /**
     * Set by showSuccess and by a pending restore. showLoginLocked passes it once to
     * launchFromList and then clears it.
     */
    public boolean awaitingQrcode;

    static {
        MethodTrace.enter(62421);
        LOG_TAG = SmartConfigAddingActivity.class.getSimpleName();
        REQ_ADD_TO_LOCAL = LOG_TAG + "_reqAddDeviceToLocal";
        REQ_ADD_BY_QRCODE = LOG_TAG + "_reqAddDeviceByQrcode";
        REQ_GET_ACTIVATE_STATUS = LOG_TAG + "_reqGetDeviceActivateStatus";
        REQ_DEV_CONNECT = LOG_TAG + "_reqDevConnect";
        MethodTrace.exit(62421);
    }

    /**
     * initTextConfig reads the extra back into mAddType.
     */
    public static void launch(Activity activity, int listType) {
        MethodTrace.enter(62364);
        Intent intent = new Intent(activity, SmartConfigAddingActivity.class);
        intent.putExtra("list_type", listType);
        activity.startActivity(intent);
        MethodTrace.exit(62364);
    }

    @Override
    @SuppressWarnings("unchecked")
    public VB createBinding() {
        MethodTrace.enter(62407);
        // The cast is unchecked. inflateViewBinding returns ListScreenBinding2, so any other VB
        // would only fail where the binding is used as that type.
        ViewBinding viewBinding = inflateViewBinding();
        MethodTrace.exit(62407);
        return (VB) viewBinding;
    }


    @Override
    public void showErrorCode(int errorCode){
        MethodTrace.enter(62361);
        super.showErrorCode(errorCode);
        // For list type 0 with a real code, the code is divided by 60 and rounded up for the
        // minutes message: 90 gives 2, 120 gives 2 and 121 gives 3. A code of -1 or any other list
        // type gets the plain wait message.
        if(mAddType == 0 && errorCode != -1) {
            showToast(getString(StringRes.device_adding_wait_minutes, (int) Math.ceil(errorCode / 60.0)));
        }else {
            showToast(getString(StringRes.device_adding_wait));
        }
        MethodTrace.exit(62361);
    }

    @Override
    public void showOnvifDevice(final DeviceBeanFromOnvif  device) {
        MethodTrace.enter(62345);
        super.showOnvifDevice(device);
        // The check runs after super, so the base class still handles the device; no delayed work
        // is posted for a destroyed activity.
        if(isDestroyed()) {
            MethodTrace.exit(62345);
            return;
        }

        // end() jumps the animation to its final value, so the bar shows completion during the
        // pause.
        if (shortProgressAnimator != null && shortProgressAnimator.isRunning()) {
            shortProgressAnimator.end();
        }
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(62121);
                // The presenter is finished before the password screen opens, so pairing stops
                // first.
                pairingController.onFinish();
                AddQrcodeDevEnterPwdActivity.launchFromOnvif(SmartConfigAddingActivity.this, device, mAddType, DeviceActivateType.Local);
                MethodTrace.exit(62121);
            }
        }, 1500);
        MethodTrace.exit(62345);
    }

    @Override
    public void onCloudDeviceFound(final String deviceId) {
        MethodTrace.enter(62352);
        // Same sequence as showOnvifDevice, but this one launches with a device id.
        super.onCloudDeviceFound(deviceId);
        if(isDestroyed()) {
            MethodTrace.exit(62352);
            return;
        }

        if (shortProgressAnimator != null && shortProgressAnimator.isRunning()) {
            shortProgressAnimator.end();
        }
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(62135);
                pairingController.onFinish();
                // Devices found through the cloud go on as DeviceActivateType.Remote, while ONVIF ones use
                // DeviceActivateType.Local.
                AddQrcodeDevEnterPwdActivity.launchFromDeviceId(SmartConfigAddingActivity.this, deviceId, mAddType, DeviceActivateType.Remote);
                MethodTrace.exit(62135);
            }
        }, 1500);
        MethodTrace.exit(62352);
    }


    @Override
    public void onDeviceIdReceived(long pairId) {
        MethodTrace.enter(62328);
        super.onDeviceIdReceived(pairId);
        // The pairing id goes to the base class's add-result handling.
        onDeviceAddResult(pairId);
        MethodTrace.exit(62328);
    }

    @Override
    public void initTextConfig() {
        MethodTrace.enter(62229);
        super.initTextConfig();
        // Defaults to -1 when the extra is missing; launch always supplies it.
        mAddType = getIntent().getIntExtra("list_type", -1);
        // A fresh start allows 90 attempts, and onNewIntent lowers this to 30.
        LoadingStateHelper.getInstance().getDeviceInfo().attempts = 90;
        // Must exist before restoreRequestIfNeeded and before any click or callback reaches the
        // presenter.
        pairingController = new DeviceAddPresenter(
                getCoroutineScope(), this, mAddType);
        addState = LoadingStateHelper
                .getInstance().getDeviceInfo();
        MethodTrace.exit(62229);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(62232);
        super.initViews();
        bindResultViews();
        bindEntryButton();
        bindRetryButton();
        MethodTrace.exit(62232);
    }

    @Override
    public void showLoginLocked(final int errorCode) {
        MethodTrace.enter(62336);
        if(isDestroyed()) {
            MethodTrace.exit(62336);
            return;
        }

        if (shortProgressAnimator != null && shortProgressAnimator.isRunning()) {
            shortProgressAnimator.end();
        }
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(62105);
                pairingController.onFinish();
                // The flag is cleared after use, so only the first locked-login launch after a
                // success carries it.
                AddQrcodeDevEnterPwdActivity.launchFromList(SmartConfigAddingActivity.this, errorCode, mAddType, awaitingQrcode);
                awaitingQrcode = false;
                MethodTrace.exit(62105);
            }
        }, 1500);
        MethodTrace.exit(62336);
    }

    @Override
    public void showWifiError(int reason) {
        MethodTrace.enter(62312);
        if(isDestroyed()) {
            MethodTrace.exit(62312);
            return;
        }

        // The smart-config entry is hidden on every path through this method.
        smartConfigEntryView.setVisibility(View.GONE);
        if (reason == 2) {
            // Reason 2 acts only for list type 0 when the state type is 0 or 4; otherwise nothing
            // else is shown.
            boolean isQrAdd = mAddType == 0 && (addState.type == 0 || addState.type == 4);
            if (isQrAdd) {
                openConnectFailPage(2);
            }
        } else {
            if(mAddType == 1){
                // List type 1 goes straight to fail page 0 without the result panel.
                openConnectFailPage(0);
            }else {

                super.showWifiError(reason);
                RealImgHelper.INSTANCE.loadResImgOrHide(statusImageFourth,
                        textConfig.image, true);
                resultLayout.setVisibility(View.VISIBLE);

                // Category 0 devices, except types 7 and 11, leave for fail page 0. The rest show
                // textConfig's title and buttons on the panel.
                if (addState.category == 0 && addState.type != 7 && addState.type != 11) {
                    openConnectFailPage(0);
                } else {
                    titleText.setText(textConfig.title);
                    // Subtype-eight devices get a normal 16dp title; all others get a bold 20dp
                    // title.
                    if (addState.isSubtypeEight()) {
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                    } else {
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                    }
                    prevButton.setText(textConfig.prevText);
                    nextButton.setText(textConfig.nextText);
                }
            }
        }
        MethodTrace.exit(62312);
    }

    @Override
    public void showSuccess() {
        MethodTrace.enter(62316);
        smartConfigEntryView.setVisibility(View.GONE);
        super.showSuccess();
        // Marks that the next locked-login launch should carry the QR code flag.
        awaitingQrcode = true;
        TPViewUtils.setVisibility(View.INVISIBLE, statusImageFourth);
        MethodTrace.exit(62316);
    }

    @Override
    public void showError(int reason) {
        MethodTrace.enter(62327);
        if (reason == 1 || reason == 2) {
            // Reasons 1 and 2 leave for DeviceAddAlreadyActivity, and no retry UI is shown.
            DeviceAddAlreadyActivity.start(this, mAddType);
        } else {
            super.showError(reason);
            // The retry text shows for all other reasons. The dialog appears only for list types
            // other than 0, and never for reason 4.
            retryView.setVisibility(View.VISIBLE);
            if (mAddType != 0 && reason != 4) {
                showRetryDialog();
            }
        }
        MethodTrace.exit(62327);
    }

    public final void showRetryDialog(){
        MethodTrace.enter(62399);
        TipsDialog.newInstance(getString(StringRes.add_fail_dialog_title),
                getString(StringRes.add_fail_dialog_content),
                false, false)
                .addButton(1,
                        this.getString(StringRes.add_fail_dialog_port_button))
                .addButton(2,
                        this.getString(StringRes.add_fail_dialog_close_button))
                .setOnClickListener((btnType, tipsDialog) -> {
                    MethodTrace.enter(62147);
                    tipsDialog.dismiss();
                    // Button 1 opens the port prompt; button 2 only dismisses the dialog.
                    if (btnType == 1) {
                        promptPortInput(SmartConfigAddingActivity.this);
                    }
                    MethodTrace.exit(62147);
                })
                .show(getSupportFragmentManager(), LOG_TAG);
        MethodTrace.exit(62399);
    }

    public final void startSmartConfigAdd(){
        MethodTrace.enter(62377);
        // The current pairing is stopped before leaving for smart config.
        pairingController.onFinish();
        String lastSsid = SPUtils.getString(this,
                "device_add_pair_connect_wifi_ssid", "");
        // Still on the Wi-Fi used for the last pairing: resume instead of starting over
        boolean resume = (DeviceAddUtils
                .hasCurrentAddDevice()
                && !TextUtils.isEmpty(lastSsid)
                && TextUtils.equals(TPNetworkUtils.getSSID(this), lastSsid));
        // Resumes only when an add is in progress and the saved SSID is non-empty and equals the
        // current one. An empty saved SSID always gives a fresh start.
        if (resume) {
            LoadingStateHelper.getInstance()
                    .getDeviceInfo()
                    .label = "";
            // The label is cleared before the refresh start.
            AddDeviceBySmartConfigActivity.startForRefresh(SmartConfigAddingActivity.this, true);
        } else {
            AddDeviceBySmartConfigActivity.start(SmartConfigAddingActivity.this);
        }
        MethodTrace.exit(62377);
    }
    public final void bindRetryButton() {
        MethodTrace.enter(62264);
        retryView = findViewById(IdRes.adding_retry_tv);
        // Clicks go to onClick. The view starts hidden, showError reveals it and onAddStarted
        // hides it again.
        TPViewUtils.setOnClickListenerTo(this, retryView);
        retryView.setVisibility(View.GONE);
        MethodTrace.exit(62264);
    }

    public final void bindEntryButton() {
        MethodTrace.enter(62258);
        smartConfigEntryView = findViewById(IdRes.adding_smart_config_tv);
        // It starts hidden and only showLoading reveals it, when addState.level is -1 or 1.
        TPViewUtils.setOnClickListenerTo(this, smartConfigEntryView);
        smartConfigEntryView.setVisibility(View.GONE);
        MethodTrace.exit(62258);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(62219);
        super.onActivityResult(requestCode, resultCode, data);
        TPLog.d(LOG_TAG, "ActivityResult");
        switch (requestCode) {
            case 517:
                // Code 517 restarts adding only when the result code is 1.
                if (resultCode == 1) {
                    pairingController.onStartAdd();
                }
                break;
            case 502:
                // Password entered by the user
                if (resultCode == 1 && data != null) {
                    String password = data
                            .getStringExtra("extra_dev_password_input");
                    // The password is kept in addState.tag so the retry text can resend it. The
                    // first argument reuses the port that showPortInputDialog stored in timeout.
                    addState.tag = password;
                    pairingController
                            .onAddResult(addState.timeout, password);
                }
                break;
            default:
                break;
        }
        MethodTrace.exit(62219);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(62199);
        // Back always goes through the exit dialog instead of closing directly.
        showExitDialog();
        MethodTrace.exit(62199);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(62274);
        TrackProxy.instance.onViewClicked(v);
        // super runs first so the base class handles its own views before the ids below are
        // checked.
        super.onClick(v);
        final int id = v.getId();
        if (id == IdRes.adding_result_prev_tv) {
            // Prev opens the opposite page from next. With failPageType 0, prev opens page 1 and
            // next opens page 0.
            openConnectFailPage(1 - textConfig.failPageType);
        } else if (id == IdRes.adding_result_next_tv) {
            openConnectFailPage(textConfig.failPageType);
        } else if (id == IdRes.adding_smart_config_tv) {
            startSmartConfigAdd();
        } else if (id == IdRes.adding_retry_tv) {
            // Retry resends the last stored port and password.
            pairingController
                    .onAddResult(addState.timeout, addState.tag);
        }
        MethodTrace.exit(62274);
    }

    public boolean securityBlocked = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(62189);
        // When recovery finishes the activity, super.onCreate and all initialisation are skipped.
        // onDestroy passes the same flag to restoreActivity.
        securityBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (securityBlocked) {
            MethodTrace.exit(62189);
            return;
        }
        super.onCreate(savedInstanceState);
        // Order matters: the presenter and addState, then the views, then restoreRequestIfNeeded,
        // whose presenter work calls back into those views.
        initTextConfig();
        initViews();
        restoreRequestIfNeeded();
        MethodTrace.exit(62189);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(62192);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, securityBlocked)) {
            MethodTrace.exit(62192);
            return;
        }
        super.onDestroy();
        // Cancels the pairing, then hands the request tags gathered in initView3 to both
        // receivers.
        pairingController.onCancel();
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        DevAddContext.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(62192);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.enter(62205);
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras, but mAddType and the presenter from
        // initTextConfig are not rebuilt here.
        setIntent(intent);
        LoadingStateHelper.getInstance()
                .getDeviceInfo()
                .attempts = 30;
        pairingController.onStartAdd();
        MethodTrace.exit(62205);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(62221);
        super.onResume();
        ConfigStates.lastKey = "DeviceAdd";
        MethodTrace.exit(62221);
    }

    public ListScreenBinding2 inflateViewBinding() {
        MethodTrace.enter(62180);
        ListScreenBinding2 binding = ListScreenBinding2.inflate(getLayoutInflater());
        MethodTrace.exit(62180);
        return binding;
    }

    @Override
    public void onAddStarted() {
        MethodTrace.enter(62318);
        super.onAddStarted();
        // A new attempt hides any retry text left from the previous failure.
        retryView.setVisibility(View.GONE);
        MethodTrace.exit(62318);
    }

    @Override
    public void initView3() {
        MethodTrace.enter(62195);
        // Five tags are registered, including the base class's requestTag.
        getPendingPermissions().add(REQ_ADD_TO_LOCAL);
        getPendingPermissions().add(REQ_ADD_BY_QRCODE);
        getPendingPermissions().add(REQ_GET_ACTIVATE_STATUS);
        getPendingPermissions().add(requestTag);
        getPendingPermissions().add(REQ_DEV_CONNECT);
        MethodTrace.exit(62195);
    }



    public final void bindResultViews() {
        MethodTrace.enter(62251);
        resultLayout = findViewById(IdRes.adding_result_layout);
        titleText = findViewById(IdRes.adding_result_title_tv);
        prevButton = findViewById(IdRes.adding_result_prev_tv);
        nextButton = findViewById(IdRes.adding_result_next_tv);
        // Prev and next go to onClick. The panel starts hidden, showWifiError reveals it and
        // showLoading hides it.
        TPViewUtils.setOnClickListenerTo(this, prevButton, nextButton);
        resultLayout.setVisibility(View.GONE);
        MethodTrace.exit(62251);
    }

    /**
     * A static entry point used by the retry dialog's button 1.
     */
    public static void promptPortInput(SmartConfigAddingActivity activity) {
        MethodTrace.enter(62411);
        activity.showPortInputDialog();
        MethodTrace.exit(62411);
    }

    public final void showPortInputDialog() {
        MethodTrace.enter(62405);
        CommonWithPicEditTextDialog.newInstanceTitleOnly(getString(StringRes.port_input_dialog_title),
                true, false, 1)
                .setOnConfirmClickListener(dialog -> {
                    MethodTrace.enter(62158);
                    dialog.dismiss();
                    int port;
                    // Empty input falls back to port 80. Input that does not parse, including
                    // overflow such as "99999999999", returns after the dialog is dismissed and
                    // starts nothing.
                    String portStr = TPTransformUtils.editableToString(dialog.getEditText().getClearEditText().getText());
                    // Empty input falls back to 80
                    if (!portStr.isEmpty()) {
                        try {
                            port = Integer.valueOf(portStr);
                        } catch (NumberFormatException e) {
                            MethodTrace.exit(62158);
                            return;
                        }
                    } else {
                        port = 80;
                    }
                    // The port is stored in addState.timeout so that later password and retry
                    // calls reuse it; this first call sends an empty password.
                    addState.timeout = port;
                    pairingController.onAddResult(port, "");
                    MethodTrace.exit(62158);
                })
                .show(getSupportFragmentManager(), LOG_TAG);
        MethodTrace.exit(62405);
    }

    @Override
    public void showLoading() {
        MethodTrace.enter(62284);
        super.showLoading();
        resultLayout.setVisibility(View.GONE);
        // The entry is shown only when addState.level is -1 or 1.
        smartConfigEntryView.setVisibility(addState.level == -1 || addState.level == 1 ? View.VISIBLE : View.GONE);
        RealImgHelper.INSTANCE.loadResImgOrHide(statusImageFourth,
                textConfig.image, true);
        MethodTrace.exit(62284);
    }

    /**
     * This class passes 0, 1 or 2, or the result of failPageType arithmetic. The presenter is
     * finished before the fail page opens.
     */
    public final void openConnectFailPage(int wifiOnly){
        MethodTrace.enter(62367);
        pairingController.onFinish();
        DeviceConnectWifiFailActivity.start(this, wifiOnly);
        MethodTrace.exit(62367);
    }

    public void restoreRequestIfNeeded() {
        MethodTrace.enter(62388);
        // A pending request resumes with the default password and sets awaitingQrcode. Otherwise
        // adding starts from the beginning.
        if (addState.isPending) {
            awaitingQrcode = true;
            pairingController.onAddResult(addState.timeout,
                    getDefaultDevicePassword());
        } else {
            pairingController.onStartAdd();
        }
        MethodTrace.exit(62388);
    }
}
