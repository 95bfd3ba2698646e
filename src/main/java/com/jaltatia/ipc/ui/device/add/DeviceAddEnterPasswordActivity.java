/*
 * Collects a device's admin password and either sends an add-device request or returns the
 * password to the caller. Launched through start, it carries a device bean and a list type, sends
 * the add request itself and handles the matching event in mEventHandler. That event leads to a
 * success path, an activation prompt, a password-error toast, a support dialog or a generic error
 * toast. Launched through startOnboard, it has no bean, and confirmPassword returns the typed text
 * to the caller as a result extra instead. The listener is registered in initData and removed in
 * onDestroy, and confirmation needs a non-negative error code from the last validator run.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.foundation.LogUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TPCommonEditText;
import com.jaltatia.ipc.common.TPCommonEditTextCombine;
import com.jaltatia.ipc.common.TPEditTextValidator;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.TimeUtils;

/**
 * 输入密码界面
 */
public class DeviceAddEnterPasswordActivity extends DeviceAddBaseActivity {

    private static final String TAG = DeviceAddEnterPasswordActivity.class.getSimpleName();

    private TitleBar mTitleBar;

    private TPCommonEditTextCombine mPasswordTPETC;

    /**
     * Stays null when launched through startOnboard, which puts no bean in the intent; initView
     * checks for null before using it.
     */
    private DeviceBeanFromOnvif mDeviceBean;
    /**
     * Defaults to -1 when the intent has no list type, as with an onboard launch. Value 1 turns
     * some add failures into the activation prompt.
     */
    private int mListType;

    private boolean mInit = false;
    /**
     * Id returned by the last devReqAddDevice call; only events carrying this id are acted on.
     */
    private int mAddDeviceSessionID;
    private boolean mAddByQRcode;

    /**
     * Result of the most recent validator run, read by confirmPassword; initData resets it to
     * null.
     */
    private TPEditTextValidator.SanityCheckResult mCheckResult;

    private IPCAppEvent.AppEventHandler mEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The loading indicator is dismissed for every event received, before the session id
            // is compared.
            dismissLoading();
            if (mAddDeviceSessionID == event.id) {
                if (event.param0 == 0) {
                    DeviceAddEntranceActivity.sStateManager.setAddSuccess(true);

                    // On success, authentication is marked complete for the bean's id. Fish-eye
                    // configuration opens when the stored bean for this list type supports it;
                    // otherwise the screen closes with result 1.
                    mBusiness.AppConfigUpdateIsAuthenticationCompleted(true, mDeviceBean.getId());

                    if (mDeviceBean.isIPC() && mBusiness.devGetDeviceBeanById(mDeviceBean.getId(), mListType).isSupportFishEye()) {
                        startFishEyeConfig(mDeviceBean, mListType, false);
                    } else {
                        setResult(1);
                        finish();
                    }
                } else if (mListType == 1 && (event.param0 == -2 || event.param0 == -15)) {
                    // With list type 1, a param0 of -2 or -15 leads to the activation prompt
                    // instead of an error; onDeviceActivated below sends the request again with
                    // the id it receives.
                    promptUpgradeActivation(mDeviceBean);
                } else if (TimeUtils.isPasswordError(event)) {
                    showToast(getString(R.string.device_add_password_error_tips));

                } else if (event.param0 == -14) {

                    // A param0 of -14 shows a dialog with the app's message for param1: button 1
                    // contacts support and button 2 only dismisses.
                    String errorMessage = IPCApplication.sInstance.getAppContext()
                            .getErrorMessage(event.param1);
                    TipsDialog.newInstance(getString(R.string.device_add_failure), errorMessage, false, false)
                            .setButton(2, getString(R.string.device_add_failure_not_care))
                            .setButton(1, getString(R.string.device_add_failure_to_contact_support))
                            .setButtonClickListener(new TipsDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(int which, TipsDialog dialog) {
                                    dialog.dismiss();
                                    switch (which) {
                                        case 2:
                                            break;
                                        case 1:
                                            contactSupport();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).show(getFragmentManager(), TAG);

                } else {
                    // Any other failure shows the business layer's message for param1.
                    showToast(mBusiness.getErrorMessage(event.param1));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_enter_password);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBusiness.unregisterEventListener(mEventHandler);
    }

    @Override
    protected boolean isInputPage() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Request code 506 with result 1 passes the success on to this screen's caller; other
            // codes or results leave the screen open.
            switch (requestCode) {
                case 506:
                    if (resultCode == 1 && mDeviceBean != null) {
                        setResult(1);
                        finish();
                    }
                    break;
                default:
                    break;
            }

    }

    /**
     * Onboard launches set only the flag, so the bean stays null and the list type is -1.
     * Registering here pairs with the unregister in onDestroy.
     */
    private void initData() {
        mDeviceBean = getIntent().getParcelableExtra("bundle_onvif_device_bean");
        mListType = getIntent().getIntExtra("extra_list_type", -1);
        mAddByQRcode = getIntent().getBooleanExtra("onboard_mode", false);
        LogUtils.d(TAG, "mAddByQRcode" + mAddByQRcode);

        mBusiness.registerEventListener(mEventHandler);

        mCheckResult = null;
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.device_enter_password_bar);
        // Confirm starts disabled; the text watcher below enables it once the field holds any
        // text.
        mTitleBar.setRightText(getString(R.string.common_confirm), this);
        mTitleBar.setLeftText(getString(R.string.common_cancel), this);
        mTitleBar.setLeftIcon(0, this);
        mTitleBar.setDividerVisibility(4);

        ((TextView) mTitleBar.getRightText())
                .setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        mTitleBar.getRightText().setEnabled(false);

        mPasswordTPETC = (TPCommonEditTextCombine) findViewById(R.id.device_add_password_enter_edt);
        initPasswordInput();

        if (mDeviceBean != null) {
            ((TextView) findViewById(R.id.device_add_enter_password_guide_content_tv))
                    .setText(getString(mDeviceBean.isIPC() ? R.string.device_add_password_title_content : R.string.device_add_nvr_password_title_content));
        }
        if (mAddByQRcode && DeviceAddEntranceActivity.sStateManager.isHotspotMode()) {
        }
    }

    private void initPasswordInput() {
        mPasswordTPETC.initPasswordStyle(getString(R.string.device_add_ipc_password_admin_password), true,
                R.drawable.device_add_password_show_off);
        mPasswordTPETC.setInputHint(null, R.string.common_enter_password);
        mPasswordTPETC.setShowRealTimeErrorMsg(false);
        // set edittext sanity check
        mPasswordTPETC.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText v, String text) {
                // Each check runs the app context's sanity check on the text as a login password
                // and caches the result for confirmPassword.
                SanityCheckResult result = IPCApplication.sInstance.getAppContext()
                        .devSanityCheck(text, "password", "null", "login");
                mCheckResult = result;
                return result;
            }
        });

        // set Input Editor Action Listener
        mPasswordTPETC.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action confirms only while the confirm button is enabled, that is,
                // while the field is non-empty; otherwise it just hides the keyboard.
                if (mTitleBar.getRightText().isEnabled()) {
                    confirmPassword();
                } else {
                    CommonUtils.hideKeyboard(DeviceAddEnterPasswordActivity.this);
                }
            }
        });

        mPasswordTPETC.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                mTitleBar.getRightText().setEnabled(!s.toString()
                        .equals(""));
            }
        });
        mPasswordTPETC.getClearEditText().setFocusable(true);
        mPasswordTPETC.getClearEditText().requestFocusFromTouch();
    }

    private void addDevice() {
        // The user name is always "admin", and the device id comes from the shared state manager
        // rather than from the bean. The add step is set to 80 whatever id comes back.
        mAddDeviceSessionID = mBusiness.devReqAddDevice(mDeviceBean.getIp(),
                DeviceAddEntranceActivity.sStateManager.getDeviceID(), "admin", mPasswordTPETC.getText(),
                mDeviceBean.getId(), mDeviceBean.getType(), mListType);//验证密码无误后，请求添加设备
        DeviceAddEntranceActivity.sStateManager.setAddStep(80);
        // A non-positive session id shows no spinner.
        if (mAddDeviceSessionID > 0) {
            showLoading(null);
        }
    }

    private void returnOnboardResult() {
        Intent retData = new Intent();
        // The password goes back under the same "onboard_mode" key used as the launch flag, with
        // result 1.
        retData.putExtra("onboard_mode", mPasswordTPETC.getText());
        setResult(1, retData);
        finish();
    }


    @Override
    public void onBackPressed() {
        // In QR mode, back leaves the whole add flow; otherwise only this screen closes.
        if (mAddByQRcode) {
            exitDeviceAdd();
        } else {
            finish();
        }
    }

    public void confirmPassword() {
        CommonUtils.hideSoftInput(mTitleBar, this);
        // Proceeds only if the last sanity check returned a non-negative error code. Onboard mode
        // returns the text; otherwise the add request is sent.
        if (mCheckResult.errorCode >= 0) {
            if (mAddByQRcode) {
                returnOnboardResult();
            } else {
                addDevice();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv:
                confirmPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the message under the field and paints the hint text, left label and underline in
     * alert colours.
     */
    private void showErrorHint(TPCommonEditTextCombine TPETC, String error) {
        TPETC.getUnderHintTv().setVisibility(View.VISIBLE);
        TPETC.getUnderHintTv()
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white));//设置白色
        TPETC.getUnderHintTv()
                .setTextColor(ContextCompat.getColor(this, R.color.account_edittext_alert));//设置警告颜色
        TPETC.getUnderHintTv().setText(error);
        TPETC.getLeftHintTv().setTextColor(ContextCompat.getColor(this, R.color.account_edittext_alert));
        TPETC.getUnderLine().setBackgroundColor(
                ContextCompat.getColor(this, R.color.underline_edittext_underline_alert));
    }

    /**
     * Both starters use request code 502; this one carries the bean and list type that addDevice
     * needs.
     */
    public static void start(Activity activity, DeviceBeanFromOnvif deviceBean, int listType) {
        Intent intent = new Intent(activity, DeviceAddEnterPasswordActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("bundle_onvif_device_bean", deviceBean);
        activity.startActivityForResult(intent, 502);
    }


    /**
     * The onboard start carries only the flag, so confirming returns the password instead of
     * adding the device.
     */
    public static void startOnboard(Activity activity, boolean isOnboard) {
        Intent intent = new Intent(activity, DeviceAddEnterPasswordActivity.class);
        intent.putExtra("onboard_mode", isOnboard);
        activity.startActivityForResult(intent, 502);
    }

    @Override
    public void onDeviceActivated(int deviceID) {
        super.onDeviceActivated(deviceID);
        // Sends the same request as addDevice, but with the activated device id passed in and
        // without updating the add step.
        mAddDeviceSessionID = mBusiness
                .devReqAddDevice(mDeviceBean.getIp(), deviceID, "admin",
                        mPasswordTPETC.getText(), mDeviceBean.getId(), mDeviceBean.getType(),
                        mListType);
        if (mAddDeviceSessionID > 0) {
            showLoading(null);
        }
    }

    @Override
    public void onActivationCompleted() {
        super.onActivationCompleted();
        // Activation completing closes the screen with result 1, as a successful add does.
        setResult(1);
        finish();
    }
}
