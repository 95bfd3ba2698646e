/*
 * Collects a new device password and its confirmation, checks both with the sanity checker, and
 * submits the new password through the device manager. The result code returned by that submit
 * decides what happens next. Callers launch it with start or startFromFragment, which put extras
 * under the keys that readIntentExtras reads. onCreate reads those extras first, because the title
 * bar, the fields and the buttons all depend on the loaded device. A password that was accepted is
 * encrypted and saved in shared preferences, so a later visit can offer it through the tip layout.
 * The wake-up status from settingEditor can trigger the submit again after the setting module
 * runs.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.password;

import app.crypto.DeviceAddRouter;
import app.crypto.DeviceAddUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.R;
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddFishSetInstallActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddOfflineHelpActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.branebex.BraneBexAddCameraActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DeviceInfoCallback;
import app.deviceadd.FinishListener;
import app.deviceadd.LoadingListener;
import app.deviceadd.DeviceManager;
import app.deviceadd.ServiceLocator;

import app.devicesetting.DeviceSettingEditor;

import kotlin.Unit;

import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.AppUtils;

import app.track2.TrackProxy;

import app.ui.binding.EditTextViewBinding;

import java.util.Objects;

import tracelog.MethodTrace;

/**
 * ARouter resolves this path to the activity when navigation goes by route.
 */
@Route(path = "/DeviceAdd/DeviceAddPwdActivity")
public class DeviceAddPwdActivity extends BaseDeviceAddActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set in the static block and used as the log tag, as the retry dialog tag and as the prefix
     * of reqSetNVRNoFactoryTag.
     */
    public static final String TAG;

    static {
        MethodTrace.enter(70213);
        TAG = DeviceAddPwdActivity.class.getSimpleName();
        MethodTrace.exit(70213);
    }

    public TPCommonEditTextCombine passwordEdit;
    public TPCommonEditTextCombine confirmEdit;
    public TextView nextButton;
    public TextView cancelButton;
    public TitleBar titleBar;

    /**
     * Set from previousPassword in readIntentExtras; onGlobalLayout shows the tip layout only when
     * this is true.
     */
    public boolean hasPreviousPassword;
    public RelativeLayout tipLayout;
    /**
     * Holds the decrypted stored password, or an empty string when none was saved.
     */
    public String previousPassword = "";
    // passwordEdit 密码校验结果
    public SanityCheckResult passwordResult;
    // confirmEdit 确认密码校验结果
    public SanityCheckResult confirmResult;

    /**
     * Read from the intent extra and passed unchanged to addDeviceForOnboarding on every submit.
     */
    public Boolean enableEncryption = false;

    /**
     * Loaded once in readIntentExtras; initViews, hideSkipButton and the validators all read it,
     * so it must be set before views are built.
     */
    public DeviceForDeviceAdd device;
    public SanityCheckUtil sanityChecker;
    public DeviceManager deviceManager;
    public TPNetworkContext networkContext;
    public DeviceSettingEditor settingEditor;
    /**
     * Added to the pending permissions in initView3 and passed to loadDeviceInfo; onDestroy hands
     * the pending list to deviceManager.onEventNames.
     */
    public final String reqSetNVRNoFactoryTag = TAG + "_reqSetNVRNoFactory";
    /**
     * Picks the exit route in finishWithResult; it is 0 when the extra is missing, and
     * hideSkipButton hides the skip button when it is 4.
     */
    public int entry;
    /**
     * It is -1 when the extra is missing; it is used together with mAddType for every repository
     * lookup.
     */
    public long deviceId;

    /**
     * True when recoverAndFinish redirected the launch; onCreate then stops early, and onDestroy
     * passes the flag to restoreActivity.
     */
    public boolean isRedirected;

    public DeviceAddPwdActivity() {
        MethodTrace.enter(69958);
        MethodTrace.exit(69958);
    }


    /**
     * The extra keys must match those in readIntentExtras; request code 508 returns the result to
     * the calling activity's onActivityResult.
     */
    public static void start(Activity activity, int entry, long deviceID, int listType, Boolean enableEncryption) {
        MethodTrace.enter(69967);
        Intent intent = new Intent(activity, DeviceAddPwdActivity.class);
        intent.putExtra("device_add_pwd_entry", entry);
        intent.putExtra("device_add_pwd_enable_encryption", enableEncryption);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_list_type", listType);

        activity.startActivityForResult(intent, 508);
        MethodTrace.exit(69967);
    }

    /**
     * Same extras as start, but the fragment starts the activity, so the result is delivered to
     * the fragment.
     */
    public static void startFromFragment(Fragment fragment, int entry, long deviceID, int listType, Boolean enableEncryption) {
        MethodTrace.enter(69978);
        Intent intent = new Intent(fragment.getActivity(), DeviceAddPwdActivity.class);
        intent.putExtra("device_add_pwd_entry", entry);
        intent.putExtra("device_add_pwd_enable_encryption", enableEncryption);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_list_type", listType);

        fragment.startActivityForResult(intent, 508);
        MethodTrace.exit(69978);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(70150);
        EditTextViewBinding binding = inflateBinding();
        MethodTrace.exit(70150);
        return binding;
    }

    /**
     * Inflates EditTextViewBinding with the activity's own layout inflater; createBinding returns
     * it to the base class.
     */
    public EditTextViewBinding inflateBinding() {
        MethodTrace.enter(69987);
        EditTextViewBinding binding = EditTextViewBinding.inflate(getLayoutInflater());
        MethodTrace.exit(69987);
        return binding;
    }

    /**
     * initTitleBar, initPasswordEdit and initConfirmEdit must run before updateNextButtonState and
     * before the layout listener, because both read the fields they assign.
     */
    public final void initViews() {
        MethodTrace.enter(70033);
        nextButton = findViewById(R.id.tpdeviceadd_module_edit_btn_next);
        cancelButton = findViewById(R.id.tpdeviceadd_module_edit_btn_skip);
        initTitleBar();
        initPasswordEdit();
        initConfirmEdit();

        updateNextButtonState();
        hideSkipButton();
        initTipLayout();

        TPViewUtils.setOnClickListenerTo(this, nextButton, cancelButton);
        // The listener runs on every layout pass of the window, for example when the keyboard
        // opens or closes, so the tip visibility is checked again each time.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        MethodTrace.exit(70033);
    }

    @Override
    public void initView3() {
        MethodTrace.enter(70142);
        // The tag is queued here so that it is included when onDestroy reports the pending
        // permissions.
        getPendingPermissions().add(reqSetNVRNoFactoryTag);
        MethodTrace.exit(70142);
    }

    @Override
    public void onGlobalLayout() {
        MethodTrace.enter(70148);
        // Example: with a saved password and the focus in the password field, the tip is
        // positioned and shown; with no saved password it stays GONE whatever has focus.
        boolean show = hasPreviousPassword && (passwordEdit.hasFocus() || confirmEdit.hasFocus());
        if (show) {
            DeviceAddUtils.adjustPreviousPwdLayout(this, tipLayout);
        } else {
            TPViewUtils.setVisibility(View.GONE, tipLayout);
        }
        MethodTrace.exit(70148);
    }


    /**
     * Only ever disables the button, for an NVR whose password field is empty; otherwise the text
     * change listeners set the state.
     */
    public final void updateNextButtonState() {
        MethodTrace.enter(70101);
        if (device.isNVR() && passwordEdit.getText().isEmpty()) {
            nextButton.setEnabled(false);
        }
        MethodTrace.exit(70101);
    }

    public final void readIntentExtras() {
        MethodTrace.enter(70025);
        entry = getIntent().getIntExtra("device_add_pwd_entry", 0);
        enableEncryption = getIntent().getBooleanExtra("device_add_pwd_enable_encryption", false);

        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        // mAddType is an inherited field; it is -1 when the extra is missing and is passed with
        // deviceId to every repository call.
        mAddType = getIntent().getIntExtra("extra_list_type", -1);

        device = DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, mAddType);
        sanityChecker = SanityCheckUtilImpl.INSTANCE;
        deviceManager = DeviceAddRepository.INSTANCE;
        networkContext = TPNetworkContext.INSTANCE;

        // Reads the value written by savePreviousPassword and decrypts it; Objects.toString turns
        // a null result into an empty string.
        previousPassword = Objects.toString(new EncryptAES().decrypt(SPUtils.getString(this, "device_add_previous_pwd", "")), "");
        hasPreviousPassword = !previousPassword.isEmpty();
        MethodTrace.exit(70025);
    }

    public final void hideSkipButton() {
        MethodTrace.enter(70048);
        // The skip button is hidden for subType 1 devices and for entry 4, so those flows cannot
        // leave without a password.
        if (device.getSubType() == 1 || entry == 4) {
            cancelButton.setVisibility(View.GONE);
        }
        MethodTrace.exit(70048);
    }

    public final void initTipLayout() {
        MethodTrace.enter(70053);
        tipLayout = findViewById(R.id.tpdeviceadd_module_login_previous_password_tip_layout);
        // A click on the tip reaches onClick, which fills both fields with the saved password.
        tipLayout.setOnClickListener(this);
        MethodTrace.exit(70053);
    }

    public final void initPasswordEdit() {
        MethodTrace.enter(70070);
        passwordEdit = findViewById(R.id.tpdeviceadd_module_edit_password_edit);
        // The hint follows the validator's limit: an NVR that supports the new rule allows up to
        // 64 characters, and every other device up to 32.
        if (device.isNVR() && device.isSupportNewPwdRule()) passwordEdit.getClearEditText().setHint(getString(R.string.password_common_new_pass_hint2));
        else passwordEdit.getClearEditText().setHint(getString(R.string.password_common_new_pass_hint));
        passwordEdit.registerStyleWithLineLeftHint(getString(R.string.pwd_login_device_label_new_password), true, R.drawable.tp_ic_lock_24);
        passwordEdit.setClearEdtForPasswordCommon(null, 0);
        passwordEdit.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView view, int actionId, KeyEvent event) {
                MethodTrace.enter(69828);
                SoftKeyboardUtils.hideSoftInput(DeviceAddPwdActivity.this, passwordEdit.getClearEditText());
                if (nextButton.isEnabled()) {
                    submitIfValid();
                }
                MethodTrace.exit(69828);
            }
        });
        // 密码校验失败时显示错误提示
        passwordEdit.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(69846);
                // Reads the passwordResult field that the validator set, not the result argument,
                // and shows the message only for a negative errorCode.
                if (passwordResult != null && passwordResult.errorCode < 0) {
                    passwordEdit.setErrorView(passwordResult.errorMsg, R.color.color_FF4D4D);
                }
                MethodTrace.exit(69846);
            }
        }, 2);
        passwordEdit.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText v, String text) {
                MethodTrace.enter(69870);
                // Example: a 40-character password passes the 8 to 64 range on an NVR with the new
                // rule, but fails the 8 to 32 range on any other device.
                if (device.isNVR() && device.isSupportNewPwdRule()) {
                    passwordResult = sanityChecker.sanityCheckNewDevicePassword(text, 8, 64);
                } else {
                    passwordResult = sanityChecker.sanityCheckNewDevicePassword(text, 8, 32);
                }
                TPLog.d(TAG, passwordResult.toString());
                passwordEdit.setPasswordSecurityView(passwordResult.errorCode);
                validateConfirmPassword(); // 更新 confirmResult
                SanityCheckResult result = passwordResult;
                MethodTrace.exit(69870);
                return result;
            }
        });
        passwordEdit.setInterceptRules(new TPCommonEditText.TPEditTextIntercept() {
            @Override
            public boolean interceptInvalidValue(SanityCheckResult result) {
                // Only errorCode -2 or -4 is intercepted; a null result is never intercepted.
                return result != null && (result.errorCode == -2 || result.errorCode == -4);
            }
        });
        passwordEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(69891);
                // Example: "abc12345" against "abc1234" leaves the button disabled, because the
                // two texts must match exactly and neither may be empty.
                nextButton.setEnabled(!passwordEdit.getText().isEmpty() && !confirmEdit.getText().isEmpty() && TextUtils.equals(passwordEdit.getText(), confirmEdit.getText()));
                MethodTrace.exit(69891);
            }
        });
        // Puts focus and the keyboard on the password field at startup; IME_ACTION_NEXT makes the
        // keyboard action move on rather than finish.
        passwordEdit.getClearEditText().requestFocus();
        SoftKeyboardUtils.showSoftInputForCurrentFocusedView(this, passwordEdit.getClearEditText());
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        MethodTrace.exit(70070);
    }

    public final void initTitleBar() {
        MethodTrace.enter(70042);
        titleBar = findViewById(R.id.tpdeviceadd_module_edit_title_bar);
        // Only devices that are not subType 1 get a back arrow; onBackPressed ignores the back key
        // for subType 1 in the same way.
        if (device.getSubType() != 1) {
            titleBar.updateLeftImage(R.drawable.tp_white_dark_arrow_return_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(69768);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    onBackPressed();
                    MethodTrace.exit(69768);
                }
            });
        } else {
            titleBar.updateLeftImage(0, null);
        }
        titleBar.updateDividerVisibility(View.GONE);
        MethodTrace.exit(70042);
    }

    public final void initConfirmEdit() {
        MethodTrace.enter(70075);
        confirmEdit = findViewById(R.id.tpdeviceadd_module_edit_pin_edit);
        confirmEdit.setClearEdtForPasswordCommon(null, R.string.password_common_confirm_pass_hint);
        confirmEdit.registerStyleWithLineLeftHint(getString(R.string.pwd_login_device_label_enter), true, R.drawable.tp_ic_lock_24);
        confirmEdit.setClearEdtForPasswordCommon(null, 0);
        confirmEdit.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView view, int actionId, KeyEvent event) {
                MethodTrace.enter(69902);
                // The keyboard Done action submits only when the next button is already enabled,
                // so it follows the same rule as tapping the button.
                if (nextButton.isEnabled()) {
                    submitIfValid();
                }
                MethodTrace.exit(69902);
            }
        });
        confirmEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText v, String text) {
                MethodTrace.enter(69909);
                // Compares the confirmation with the current password text; submitIfValid reads
                // the cached result.
                confirmResult = sanityChecker.sanityCheckNewAffirmPassword(text, passwordEdit.getText());
                SanityCheckResult result = confirmResult;
                MethodTrace.exit(69909);
                return result;
            }
        });
        confirmEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(69920);
                nextButton.setEnabled(!passwordEdit.getText().isEmpty() && !confirmEdit.getText().isEmpty());
                MethodTrace.exit(69920);
            }
        });
        MethodTrace.exit(70075);
    }

    public final void validateConfirmPassword() {
        MethodTrace.enter(70082);
        // Skipped while the confirmation is empty, so typing the first password does not flag the
        // still-empty confirmation field.
        if (!confirmEdit.getText().isEmpty()) {
            confirmResult = sanityChecker.sanityCheckNewAffirmPassword(confirmEdit.getText(), passwordEdit.getText());
            confirmEdit.updateEditTextStatus(confirmResult);
        }
        MethodTrace.exit(70082);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(70013);
        super.onActivityResult(requestCode, resultCode, data);

        // When request code 1609 returns, the flow moves to the next setup step whatever the
        // resultCode was.
        if (requestCode == 1609) {
            DeviceAddRouter.navigateToNextSetupStep(this, deviceId, mAddType);
        }
        MethodTrace.exit(70013);
    }

    // 执行密码校验，校验通过后提交配网
    public final void submitIfValid() {
        MethodTrace.enter(70091);
        // Taking the focus away from both fields makes the next layout pass hide the tip layout.
        SoftKeyboardUtils.hideSoftInput(this, passwordEdit.getClearEditText());
        nextButton.setFocusable(true);
        nextButton.requestFocusFromTouch();
        // A null result means a field was never validated; any negative errorCode ends the submit
        // without a message.
        if (passwordResult == null || confirmResult == null || passwordResult.errorCode < 0 || confirmResult.errorCode < 0) {
            MethodTrace.exit(70091);
            return;
        }

        submitDeviceAdd();
        MethodTrace.exit(70091);
    }

    // 将新密码提交给设备，并根据返回码决定后续流程
    public final void submitDeviceAdd() {
        MethodTrace.enter(70097);
        // The device is fetched again from the manager; an NVR sends the string
        // NVR_DEFAULT_PASSWORD with the new password, and any other device sends an empty string.
        DeviceForDeviceAdd addDevice = deviceManager.getDeviceForAdd(deviceId, mAddType);
        deviceManager.addDeviceForOnboarding(addDevice.getDevID(), mAddType, addDevice.isNVR() ? "NVR_DEFAULT_PASSWORD" : "", passwordEdit.getText(), enableEncryption, new LoadingListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(69781);
                showLoading(null);
                MethodTrace.exit(69781);
            }
        }, new FinishListener() {
            @Override
            public void onFinish(int code) {
                MethodTrace.enter(69813);
                // For -69601 the loading dialog stays up until the wake-up status observer handles
                // it.
                if (code != -69601) {
                    dismissLoading();
                }
                // On success: a device that supports a paired doorbell also stores the encrypted
                // password under a separate key, then the password is saved and the state change
                // is reported. subType 1 then goes on to add cameras, and other devices leave.
                if (code == 0) {
                    if (DeviceAddRepository.INSTANCE.getCameraCapability(addDevice.getDevID(), mAddType).isSupportPairedDoorbell()) {
                        SPUtils.putString(DeviceAddPwdActivity.this, "device_add_pair_connect_device_pwd", new EncryptAES().encrypt(passwordEdit.getText()));
                    }
                    savePreviousPassword();
                    deviceManager.onStateChanged(true, addDevice.getDevID());
                    showToast(getString(R.string.device_device_add_success));
                    if (device.getSubType() == 1) {
                        openNvrAddCamera();
                    } else {
                        finishWithResult();
                    }
                } else if (device.getSubType() == 1 && code == -20002
                        && !device.getPassword().equals("NVR_DEFAULT_PASSWORD")) {
                    savePreviousPassword();
                    openNvrAddCamera();
                } else if (code == -22) {
                    // For -22 the password is saved and the screen exits, with no success toast
                    // and no state change.
                    savePreviousPassword();
                    finishWithResult();
                } else if (code == -69601) {
                    // 加载框保持显示，交由设置模块继续处理
                    settingEditor.applyDeviceSetting(mAddType);
                } else {
                    // Every other code opens the dialog, which can retry the submit or open
                    // offline help.
                    showRetryDialog(code);
                }
                MethodTrace.exit(69813);
            }
        });
        MethodTrace.exit(70097);
    }

    public final void observeViewModel() {
        MethodTrace.enter(70037);
        // Observed with the activity's lifecycle, so updates stop once the activity is destroyed.
        settingEditor.getWakeUpStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                onSubmitSignal(integer);
            }
        });
        MethodTrace.exit(70037);
    }

    private void onSubmitSignal(Integer integer) {
        MethodTrace.enter(70163);
        // Status 0 repeats the whole submit with the current password text; any other value only
        // dismisses the loading left by -69601.
        if (integer == 0) {
            submitDeviceAdd();
        } else {
            dismissLoading();
        }
        MethodTrace.exit(70163);
    }

    /**
     * Called after result codes 0 and -22 and after the subType 1 -20002 case; it writes under the
     * key that readIntentExtras decrypts on a later visit.
     */
    public final void savePreviousPassword() {
        MethodTrace.enter(70140);
        if (null != passwordEdit) {
            SPUtils.putString(this, "device_add_previous_pwd", new EncryptAES().encrypt(passwordEdit.getText()));
        }
        MethodTrace.exit(70140);
    }

    public final void openNvrAddCamera() {
        MethodTrace.enter(70130);
        // BraneBexAddCameraActivity opens only after device info loads successfully. No handling
        // is shown for other outcomes.
        deviceManager.loadDeviceInfo(deviceId, mAddType, new DeviceInfoCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(DevResponse devResponse) {
                MethodTrace.enter(69816);
                BraneBexAddCameraActivity.start(DeviceAddPwdActivity.this, deviceId, mAddType);
                MethodTrace.exit(69816);
            }
        }, reqSetNVRNoFactoryTag);
        MethodTrace.exit(70130);
    }

    public final void showRetryDialog(int code) {
        MethodTrace.enter(70137);
        // The first callback runs submitDeviceAdd again, and the last opens the offline help
        // screen; the middle one is passed as null.
        AppUtils.showWakeUpTipsForActivity(this, code, device, getSupportFragmentManager(), TAG, () -> submitDeviceAddFromDialog(), null, () -> openOfflineHelp());
        MethodTrace.exit(70137);
    }

    /**
     * Returns Unit because the dialog takes Kotlin function callbacks.
     */
    private Unit openOfflineHelp() {
        MethodTrace.enter(70155);
        DeviceAddOfflineHelpActivity.launch(this, mAddType, deviceId);
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(70155);
        return unit;
    }

    private Unit submitDeviceAddFromDialog() {
        MethodTrace.enter(70158);
        submitDeviceAdd();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(70158);
        return unit;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(69986);
        TrackProxy.INSTANCE.onViewClicked(v);
        // Next runs validation before submitting; skip exits through finishWithResult without
        // setting any password.
        if (v.getId() == R.id.tpdeviceadd_module_edit_btn_next) {
            submitIfValid();
        } else if (v.getId() == R.id.tpdeviceadd_module_edit_btn_skip) {
            finishWithResult();
        } else if(v.getId() == R.id.tpdeviceadd_module_login_previous_password_tip_layout){
            // Example: a device that supports activation or the new rule allows 64 characters,
            // otherwise 32, when the saved password is filled in.
            int defaultPassMaxLength = device.isSupportActivate() || device.isSupportNewPwdRule() ? 64 : 32;
            DeviceAddUtils.fillPreviousPwd(this, defaultPassMaxLength, passwordEdit, confirmEdit, previousPassword, tipLayout, this);
        }
        MethodTrace.exit(69986);
    }

    // 根据进入页面的入口决定如何离开
    public final void finishWithResult() {
        MethodTrace.enter(70116);
        // Entries 0 and 4 return the device ID with result code 1; entry 2 moves on to the next
        // step without finishing; any other value not handled below does nothing.
        if (0 == entry || 4 == entry) {
            Intent data = new Intent();
            data.putExtra("extra_selected_device_id", device.getDevID());
            setResult(1, data);
            finish();
        } else if (2 == entry) {
            DeviceAddRouter.navigateToNextSetupStep(this, deviceId, mAddType);
        } else if (1 == entry) {
            // 通知上一页刷新
            Intent intent = new Intent();
            intent.putExtra("setting_need_refresh", true);
            setResult(1, intent);
            finish();
        } else if (3 == entry) {
            // A fisheye device opens the install step; any other device cancels the QR scan flow.
            if (checkFishEyeSupport()) {
                DeviceAddFishSetInstallActivity.start(this, 2, deviceId, false);
            } else {
                ServiceLocator.INSTANCE.getDeviceListService().cancelQrScan(this);
            }
        }
        MethodTrace.exit(70116);
    }

    public final Boolean checkFishEyeSupport() {
        MethodTrace.enter(70127);
        // Always looks up the device with list type 2, whatever mAddType is.
        DeviceForDeviceAdd device = deviceManager.getDeviceForAdd(deviceId, 2);
        // Doorbell and multi-sensor devices set up device storage as a side effect and then report
        // false.
        if(device.isDoorBell()) {
            DeviceAddRepository.INSTANCE.initDeviceStorage(this, 1, deviceId, -1);
            MethodTrace.exit(70127);
            return false;
        } else if(device.isSupportMultiSensor()) {
            // The main channel ID falls back to -1 when none is found, and is passed on to
            // initDeviceStorage.
            int mainChannelId = TPDeviceInfoStorageContext.INSTANCE.getSyncPlayMainChannelId(device.getDevID(), -1);
            DeviceAddRepository.INSTANCE.initDeviceStorage(this, 0, deviceId, mainChannelId);
            MethodTrace.exit(70127);
            return false;
        } else {
            Boolean supportFishEye = device.isSupportFishEye();
            MethodTrace.exit(70127);
            return supportFishEye;
        }
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(70008);
        // super is not called, so back never finishes directly; subType 1 ignores it, and other
        // devices exit through finishWithResult.
        if (device.getSubType() != 1) {
            finishWithResult();
        }
        MethodTrace.exit(70008);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(70000);
        // Checked before super.onCreate; when it redirects, the method returns without reading
        // extras or building views.
        isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isRedirected) {
            MethodTrace.exit(70000);
            return;
        }
        super.onCreate(savedInstanceState);
        // The extras must be read before the ViewModel load, because loadDeviceSetting uses the
        // device and the channel IDs.
        readIntentExtras();
        settingEditor = new ViewModelProvider(this).get(DeviceSettingEditor.class);
        settingEditor.loadDeviceSetting(device.getDevID(), device.getChannelID(), mAddType);
        initViews();
        // The observer is attached after the views exist, since a status of 0 submits using
        // passwordEdit.
        observeViewModel();
        MethodTrace.exit(70000);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(70006);
        // When restoreActivity returns true, the method returns before super.onDestroy and before
        // the pending permissions are reported.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(70006);
            return;
        }
        super.onDestroy();
        deviceManager.onEventNames(getPendingPermissions());
        MethodTrace.exit(70006);
    }
}
