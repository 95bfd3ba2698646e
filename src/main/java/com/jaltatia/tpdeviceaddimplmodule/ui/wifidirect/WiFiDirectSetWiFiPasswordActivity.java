/*
 * Lets the user set the access-point password for a device being added over Wi-Fi Direct, and also
 * the tail of its SSID when the device supports setting the AP SSID. onCreate loads the device
 * from the id in the intent, and initViews wires the SSID field, the password field, and the next
 * and skip buttons. The password validator stores its result in pwdCheckResult, and SSID
 * validation sets isSsidValid. showSaveTipsDialog reads both and offers a confirm dialog only when
 * both pass. Confirming runs saveApPassword, which opens the Wi-Fi list on an accepted response;
 * back and skip go through goToNextStep instead.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddFishSetInstallActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddPwdActivity;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.ClearEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DeviceInfoCallback;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;

import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;

import app.track2.TrackProxy;

import databinding.EditFormBinding;

import android.text.TextUtils;

public class WiFiDirectSetWiFiPasswordActivity extends CommonBaseActivity implements TipsDialog.TipsDialogOnClickListener {

    public TitleBar titleBar;
    public ClearEditText ssidEditText;
    public TextView ssidErrorTip; //for ssid error tips
    public TextView ssidPromptTv;
    public View ssidDivider;
    public TPCommonEditTextCombine pwdEditText;

    /**
     * Set in onCreate from the repository lookup, and read by nearly every method below, so
     * initViews must run after it is assigned.
     */
    public DeviceForDeviceAdd device;
    /**
     * Holds the latest password check from validatePassword. showSaveTipsDialog treats null
     * (validator not yet run) the same as a failed check.
     */
    public SanityCheckResult pwdCheckResult;

    /**
     * Stays -1 until onCreate reads the intent extra; -1 is also the default when the extra is
     * absent.
     */
    public long deviceId = -1;
    /**
     * Starts true so a read-only SSID never blocks saving. showErrorTip2 sets it false, and only
     * the passing branch of validateSsid sets it back to true.
     */
    public boolean isSsidValid = true; // for ssid format check
    public TextView nextBtn; // next button
    /**
     * onDestroy hands this to restoreActivity so teardown matches the shortened onCreate.
     */
    public boolean skipCreate; // set when onCreate returned early

    public static final String TAG = WiFiDirectSetWiFiPasswordActivity.class.getSimpleName();
    /**
     * The same key is added to the pending list in initView and passed as the request tag in
     * saveApPassword; onDestroy reports that pending list to the repository.
     */
    public static final String REQUEST_SET_AP_PWD = TAG + "_reqSetApPwd";

    /**
     * onCreate reads the id back under "extra_device_id".
     */
    public static void start(Activity activity, long deviceId) {
        Intent intent = new Intent(activity, WiFiDirectSetWiFiPasswordActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        activity.startActivity(intent);
    }

    @Override
    public ViewBinding createBinding() {
        return inflateBinding();
    }

    public EditFormBinding inflateBinding() {
        return EditFormBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The assignment records whether recovery finished the activity. When it did,
        // super.onCreate, the device lookup and all view setup are skipped.
        if (skipCreate = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((EditFormBinding) getBinding()).getRoot());

        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        device = DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, 2);

        initViews();
    }

    @Override
    public void onDestroy() {
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, skipCreate)) {
            return;
        }
        super.onDestroy();
        // Reports the pending names, including REQUEST_SET_AP_PWD added in initView, after the
        // base teardown.
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
    }
    @Override
    public void initView() {
        getPendingPermissions().add(REQUEST_SET_AP_PWD);
    }

    public final void initViews() {
        titleBar = findViewById(IdRes.change_wifi_info_titlebar);
        titleBar.updateLeftImage(DrawableIds.titlebar_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.INSTANCE.onViewClicked(v);
                onBackPressed();
            }
        });
        titleBar.updateDividerVisibility(View.INVISIBLE);

        ssidEditText = findViewById(IdRes.wifidirect_set_wifi_ssid_et);
        ssidErrorTip = findViewById(IdRes.wifidirect_set_wifi_ssid_tip);
        ssidPromptTv = findViewById(IdRes.wifidirect_set_wifi_ssid_prompt_tv);
        ssidDivider = findViewById(IdRes.wifidirect_set_wifi_ssid_divider);

        pwdEditText = findViewById(IdRes.wifidirect_set_wifi_pwd_et);

        TextView tvSsidTitle = findViewById(IdRes.wifidirect_set_wifi_ssid_title);
        TextView tvPwdTitle = findViewById(IdRes.wifidirect_set_wifi_pwd_title);
        // When the device can set its AP SSID, both titles switch to the SSID-and-password wording
        // and the password title grows to 22dip.
        if (device.isSupportApSetSsid()) {
            TPViewUtils.setText(tvPwdTitle, getString(StringRes.wifidirect_set_ap_ssid_pwd_title));
            TPViewUtils.setText(tvSsidTitle, getString(StringRes.wifidirect_set_ap_ssid_subtitle));
            tvPwdTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        }

        initSsidInput();
        initPasswordInput();

        nextBtn = findViewById(IdRes.wifidirect_set_wifi_next_btn);
        nextBtn.setOnClickListener(this);

        TextView skipTv = findViewById(IdRes.wifidirect_set_wifi_skip_btn);
        skipTv.setOnClickListener(this);

        // Focus goes to the password field and the keyboard is forced open, so typing can start at
        // once.
        pwdEditText.getClearEditText().setFocusable(true);
        pwdEditText.getClearEditText().requestFocusFromTouch();

        SoftKeyboardUtils.forceOpenSoftKeyboard(this);
    }

    public final void initSsidInput() {
        String ssid = device.getSSID();
        // Only the text after the first 12 characters goes into the editable field; a 16-character
        // SSID shows its last 4. saveApPassword later prepends ssidPromptTv's text to rebuild the
        // full name.
        if(ssid.length() > 12){
            TPViewUtils.setText(ssidEditText, ssid.substring(12));
        }

        //SSID can only be edited when the device supports setting the AP SSID
        if (device.isSupportApSetSsid()) {
            // Places the cursor after the prefilled text.
            ssidEditText.setSelection(TPTransformUtils.editableToString(ssidEditText.getText()).length());

            ssidEditText.setOnFocusChangeListener((v, hasFocus) -> onSsidFocusChanged(v, hasFocus));

            ssidEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Revalidates on every edit, so isSsidValid always reflects the current text.
                    validateSsid(s.toString());
                }
            });
        } else {
            // Without SSID support the field is read-only and has no watcher, so isSsidValid keeps
            // its initial true.
            ssidEditText.setFocusable(false);
            ssidEditText.setClearBtnDrawableVisible(false);
        }
    }

    private void onSsidFocusChanged(View v, boolean hasFocus) {
        TPViewUtils.setTextColor(ssidPromptTv, ContextCompat.getColor(this, hasFocus ? ColorRes.common_theme_color : ColorRes.gray_bg));
        // show underline in common theme color when SSID is validated available, tips red otherwise
        int underlineColorRes = isSsidValid ? (hasFocus ? ColorRes.common_theme_color : ColorRes.night_white_gray24) : ColorRes.error_tip_red;
        TPViewUtils.setBackgroundColor(ssidDivider, ContextCompat.getColor(this, underlineColorRes));
    }

    public final void initPasswordInput() {
        pwdEditText.setClearEdtForPasswordCommon(null, StringRes.wifidirect_set_wifi_pwd_hint);
        pwdEditText.registerStyleWithLineLeftHint(getString(StringRes.wifi_password_label), true,false,DrawableIds.password_hint_icon);
        // Caps input at 63 characters before any validation sees it.
        pwdEditText.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(63)});
        pwdEditText.getClearEditText().setValidator((componentShadow, ignore) -> validatePassword(componentShadow, ignore));
        pwdEditText.setEditorActionListener((view, i, keyEvent) -> onEditorAction(view, i, keyEvent));
        pwdEditText.setPasswordInterceptRules();
        // The callback ignores its argument and shows pwdCheckResult's message, and only for a
        // negative error code.
        pwdEditText.registerState(result -> showPasswordError(result), 2);
        pwdEditText.setFocusChanger((view, hasFocus) -> onPasswordFocusChanged(view, hasFocus));
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Only the underline colour is reset on losing focus; any error view already shown is
            // left as is.
            TPViewUtils.setBackgroundColor(pwdEditText.getUnderLine(), ContextCompat.getColor(this, ColorRes.night_white_gray24));
        }
    }

    private void showPasswordError(SanityCheckResult result) {
        if (pwdCheckResult != null && pwdCheckResult.errorCode < 0) {
            pwdEditText.setErrorViewWithoutLeftHint(pwdCheckResult.errorMsg, ColorRes.edit_error_red);
        }
    }

    /**
     * Despite its name, the second parameter is the text being checked.
     */
    private SanityCheckResult validatePassword(TPCommonEditText componentShadow, String ignore) {
        pwdCheckResult = SanityCheckUtilImpl.INSTANCE.sanityCheckWlanDefaultAp(ignore);
        // error code -7 is accepted when the AP SSID can be set
        if (device.isSupportApSetSsid()) {
            // With SSID support, code -7 becomes 0, so the errorCode >= 0 test in
            // showSaveTipsDialog lets it through.
            if (pwdCheckResult.errorCode == -7) {
                pwdCheckResult.errorCode = 0;
            }
        }
        return pwdCheckResult;
    }

    /**
     * Any editor action, whatever its id, opens the same dialog as the next button.
     */
    private void onEditorAction(TextView v, int actionId, KeyEvent event) {
        showSaveTipsDialog();
    }

    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        super.onClick(v);
        if (v.getId() == IdRes.wifidirect_set_wifi_next_btn) {
            showSaveTipsDialog();
        } else if (v.getId() == IdRes.wifidirect_set_wifi_skip_btn) {
            goToNextStep();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never simply finishes this screen; it follows the same path as skip.
        goToNextStep();
    }

    public final void goToNextStep() {
        // A device with media encryption and no password yet goes to the password screen first.
        // Otherwise navigateByDeviceType decides: a fish-eye device opens the install screen, and
        // every other device ends with cancelQrScan.
        if (device.isSupportMediaEncrypt() && TextUtils.isEmpty(device.getPassword())) {
            // Set device encryption password
            DeviceAddPwdActivity.start(this, 3, deviceId, 2, true);
        } else {
            Boolean isInNewWorkFlow = navigateByDeviceType();
            if (isInNewWorkFlow){
                DeviceAddFishSetInstallActivity.start(this, 2, deviceId, false);
            } else {
                ServiceLocator.INSTANCE.getDeviceListService().cancelQrScan(this);
            }
        }
    }

    /**
     * Branch order matters: doorbell is tested before multi-sensor, and multi-sensor before
     * fish-eye, so a device matching several takes the first. The first two branches initialise
     * device storage as a side effect before returning false.
     */
    public final Boolean navigateByDeviceType(){

        if(device.isDoorBell()){
            DeviceAddRepository.INSTANCE.initDeviceStorage(this, 1, deviceId, -1);
            return false;
        }else if(device.isSupportMultiSensor()){
            // Gets the main channel for synced playback, defaulting to -1, and passes it to the
            // storage setup.
            int mainChannel = TPDeviceInfoStorageContext.INSTANCE.getSyncPlayMainChannelId(device.getDevID(), -1);
            DeviceAddRepository.INSTANCE.initDeviceStorage(this, 0, deviceId, mainChannel);
            return false ;
        }else if(device.isSupportFishEye()){
            return true;
        }
        return false;
    }

    public final void showSaveTipsDialog() {
        // The keyboard is hidden and focus moves to the next button even when the checks below
        // keep the dialog from showing.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(pwdEditText.getClearEditText(), this);
        nextBtn.setFocusable(true);
        nextBtn.requestFocusFromTouch();

        // When either check fails, nothing happens here; the error itself is already shown by the
        // validators.
        if ((pwdCheckResult != null) && (pwdCheckResult.errorCode >= 0) && isSsidValid) {
            TipsDialog.newInstance(device.isSupportApSetSsid()
                            ? getString(StringRes.wifidirect_save_ssid_pwd_tips)
                            : getString(StringRes.wifidirect_save_pwd_tips), null, true, false)
                    .addButton(1, getString(StringRes.common_cancel))
                    .addButton(2, getString(StringRes.common_confirm))
                    .setOnClickListener(this).show(getSupportFragmentManager(), "TipsDialog");
        }
    }

    @Override
    public void onButtonClickListener(int which, TipsDialog dialog) {
        dialog.dismiss();
        // Any button dismisses the dialog, and only button 2, added as confirm, saves.
        if (which == 2) {
            saveApPassword();
        }
    }

    public final void saveApPassword() {
        String defaultName = null;
        if (device.isSupportApSetSsid()) {  //for SSID change case
            // The string concatenation turns the prompt and field CharSequences into one String.
            // Without SSID support the name stays null, so no SSID change is sent.
            defaultName = "" + ssidPromptTv.getText() + ssidEditText.getText();
        }
        String defaultPass = null; //empty
        // An empty password is sent as null rather than "".
        if (!pwdEditText.getText().isEmpty()) {
            defaultPass = pwdEditText.getText();
        }
        // These are final copies so the anonymous callback can use them.
        final String ssidForAdd = defaultName;
        final String passForAdd = defaultPass;

        DeviceAddRepository.INSTANCE.changeDeviceAccount(device.getDevID(), defaultName, defaultPass, 2,
                new DeviceInfoCallback() {
                    @Override
                    public void onLoading() {
                        showLoading(null);
                    }

                    @Override
                    public void onSuccess(DevResponse devResponse) {
                        dismissLoading();
                        // Code 0 and the listed negative codes are all handled as success: the
                        // SSID is stored if one was built, and the Wi-Fi list opens with the name
                        // and password, either of which may be null. Any other code shows the
                        // network error text and stays here.
                        if (devResponse.getError() == 0
                                || devResponse.getError() == -15
                                || devResponse.getError() == -600107
                                || devResponse.getError() == -600117
                                || devResponse.getError() == -600103
                                || devResponse.getError() == -600139)
                        {
                            if (!TextUtils.isEmpty(ssidForAdd)) {
                                DevAddContext.INSTANCE.setDevSsid(device.getDevID(), 2, ssidForAdd);
                            }
                            WiFiDirectWiFiListActivity.startWithParams(WiFiDirectSetWiFiPasswordActivity.this,
                                    1, deviceId, ssidForAdd, passForAdd);
                            return;
                        }
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                    }
                }, REQUEST_SET_AP_PWD);
    }

    public final void validateSsid(String newSsid) {
        // Checks run in order: first non-empty whitespace-only text such as "   " (an empty string
        // passes this check), then invalid characters, then length. Only the first failure is
        // shown.
        if (!newSsid.isEmpty() && newSsid.trim().isEmpty()) {
            showErrorTip2(getString(StringRes.ssid_blank_error));
        } else if (UiHelper.containsInvalidChar(newSsid)) {
            showErrorTip2(getString(StringRes.ssid_invalid_char_error));
        } else {
            // Length is checked by running the device-name check on a prefixed name, and error
            // code -4 from it is reported as the too-long SSID message with 20 as its argument.
            SanityCheckResult result = SanityCheckUtilImpl.INSTANCE.sanityCheckDeviceNameMax32("EXAMPLE_IPC" + "_" + newSsid);
            if (result.errorCode == -4) {//Device name too long
                showErrorTip2(getString(StringRes.ssid_too_long_error, 20));
            } else {
                // Only this branch clears the error state and marks the SSID valid again.
                TPViewUtils.setVisibility(View.GONE, ssidErrorTip);
                TPViewUtils.setBackgroundColor(ssidDivider, ContextCompat.getColor(this,
                        ColorRes.ssid_underline_normal));
                isSsidValid = true;
            }
        }
    }

    /**
     * Shows the red tip and divider and marks the SSID invalid, which stops showSaveTipsDialog
     * from offering the dialog.
     */
    public final void showErrorTip2(String errorMsg){
        TPViewUtils.setVisibility(View.VISIBLE, ssidErrorTip);
        TPViewUtils.setText(ssidErrorTip, errorMsg);
        TPViewUtils.setTextColor(ssidErrorTip, ContextCompat.getColor(WiFiDirectSetWiFiPasswordActivity.this,
                ColorRes.error_tip_red));
        TPViewUtils.setBackgroundColor(ssidDivider, ContextCompat.getColor(this,
                ColorRes.error_tip_red));
        isSsidValid = false;
    }
}
