/*
 * Collects the SSID and, for a secured network, the password of a hidden Wi-Fi network, then
 * starts SoftApAddingActivity with a TPWifiScanResult built from them. The security mode lives in
 * securityType. OnBoardingWifiSecurityFragment writes it back through setSecurityType, and
 * initViews reads it to show or hide the password field and to set encryptType. Tapping the
 * security row stores the typed SSID in savedSsid, and onMyResume puts it back when this screen
 * resumes. The title-bar Save button is enabled by the text listeners, while submitWifiInfo relies
 * on the validator results cached in ssidCheckResult and passwordCheckResult.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import app.res.ColorRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;

import app.ui.binding5.CombineEditFormBinding;

public class OnBoardingWifiSecurityChooseFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG = OnBoardingWifiSecurityChooseFragment.class.getSimpleName();
    public TPCommonEditTextCombine ssidInput;
    public TPCommonEditTextCombine passwordInput;
    public TextView tipText;
    public RelativeLayout ssidLayout;
    public TitleBar titleBar;
    /* 0: open, otherwise WPA */
    public int securityType = 0;
    /**
     * SSID captured when the security row is tapped, so it survives the trip to the picker;
     * onMyResume restores it and then clears it.
     */
    public String savedSsid;
    /**
     * Last results returned by the validators. They are null until a validator runs, and
     * isSsidValid and isPasswordValid treat null as invalid.
     */
    public SanityCheckResult ssidCheckResult;
    public SanityCheckResult passwordCheckResult;
    /**
     * 0 for an open network, 4 for WPA, set in initViews from securityType. It is passed to
     * TPWifiScanResult unchanged and also mapped to 0 or 3 in submitWifiInfo.
     */
    public int encryptType;

    @Override
    public CombineEditFormBinding initVB(@NonNull LayoutInflater inflater, ViewGroup container) {
        return CombineEditFormBinding.inflate(inflater, container, false);
    }

    public static OnBoardingWifiSecurityChooseFragment newInstance() {
        final Bundle args = new Bundle();
        final OnBoardingWifiSecurityChooseFragment instance = new OnBoardingWifiSecurityChooseFragment();
        instance.setArguments(args);
        return instance;
    }

    public int getSecurityType() {
        return securityType;
    }

    public void setSecurityType(int type) {
        securityType = type;
    }

    /**
     * Clears the cached check results, so input must be validated again before it can be
     * submitted. listType stays -1 unless the host is OnBoardingActivity, and it is later handed
     * to SoftApAddingActivity.start.
     */
    public void initData() {
        passwordCheckResult = null;
        ssidCheckResult = null;
        listType = -1;
        if (getActivity() instanceof OnBoardingActivity)
            listType = ((OnBoardingActivity) getActivity()).mAddType;
    }

    public void initViews(@NonNull View root) {
        // The title bar is set up only under OnBoardingActivity; otherwise titleBar stays null,
        // which the listeners check. Save starts disabled until the text listeners enable it.
        if (getActivity() instanceof OnBoardingActivity) {
            titleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
            ((OnBoardingActivity) getActivity()).resetTitleBar(titleBar);
            titleBar.updateLeftImage((DrawableIds.svg_titlebar_back), this);
            titleBar.updateRightText(getString(StringRes.common_save), this);
            ((TextView) titleBar.getRightText()).setTextColor(
                    AppCompatResources.getColorStateList(requireContext(), ColorRes.title_bar_right_text_color));
            titleBar.getRightText().setEnabled(false);
        }
        tipText = root.findViewById(IdRes.tv_item_value);
        ssidLayout = root.findViewById(IdRes.rl_item_layout);
        ssidLayout.setOnClickListener(this);
        ssidInput = root.findViewById(IdRes.et_change_ssid);
        passwordInput = root.findViewById(IdRes.et_change_password);
        initSsidInput();
        initPasswordInput();
        // Any non-zero securityType is treated as WPA. In that case the SSID keyboard action
        // becomes Next, so its listener can move focus to the password field.
        if (securityType == 0) {
            passwordInput.setVisibility(View.GONE);
            tipText.setText(getString(StringRes.onboarding_wifi_security_open));
            encryptType = 0;
        } else {
            passwordInput.setVisibility(View.VISIBLE);
            tipText.setText(getString(StringRes.onboarding_wifi_security_wpa));
            encryptType = 4;
            ssidInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        // Focuses the SSID field and forces the keyboard open so typing can start at once.
        ssidInput.getClearEditText().setFocusable(true);
        ssidInput.getClearEditText().requestFocusFromTouch();
        SoftKeyboardUtils.forceOpenSoftKeyboard(requireActivity());
    }

    public final void initPasswordInput() {
        passwordInput.registerStyleWithLineLeftHint(
                getString(StringRes.common_password), true,
                0);
        passwordInput.setClearEditTextForDeviceAddWifiPassword(null, StringRes.common_password);
        passwordInput.setShowRealTimeErrorMsg(false);
        // Real-time errors are off. The result is cached so isPasswordValid can read it when
        // saving.
        passwordInput.setValidator((text, errContent) -> {
            passwordCheckResult = SanityCheckUtilImpl.INSTANCE.sanityCheckWlanDefaultAp(errContent);
            return passwordCheckResult;
        });
        // The keyboard action submits only when Save is enabled; otherwise it just closes the
        // keyboard.
        passwordInput.setEditorActionListener((v, actionId, event) -> {
            if (titleBar != null && titleBar.getRightText().isEnabled()) {
                /* The input button is pressed and the save button is available */
                submitWifiInfo();
            } else {
                /* The input button is pressed and the button is not available */
                if (getActivity() != null)
                    SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
            }
        });
        // Password edits change Save only while the SSID is non-empty. For example, with SSID
        // "Home", clearing the password to "" disables Save. With an empty SSID, Save is left as
        // it was.
        passwordInput.setTextChanger(editable -> {
            if (!ssidInput.getText().isEmpty() && titleBar != null) {
                titleBar.getRightText().setEnabled(!editable.toString().isEmpty());
            }
        });
    }

    public final void initSsidInput() {
        ssidInput.registerStyleWithLineLeftHint(
                getString(StringRes.common_wifi_ssid), true,
                0);
        ssidInput.setTextOfClearEdt(null, StringRes.common_wifi_ssid);
        // The keyboard action is checked in order: submit if Save is enabled, else move to a
        // visible password field, else close the keyboard.
        ssidInput.setEditorActionListener((v, actionId, event) -> {
            if (titleBar != null && titleBar.getRightText().isEnabled()) {
                /* The input button is pressed and the save button is available */
                submitWifiInfo();
            } else if (passwordInput.getVisibility() == View.VISIBLE) {
                passwordInput.getClearEditText().requestFocus();
            } else {
                /* The input button is pressed and the button is not available */
                if (getActivity() != null)
                    SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
            }
        });
        // SSID edits drive Save when the password field is hidden or already filled. For example,
        // on an open network, typing "A" enables Save and deleting it disables it again.
        ssidInput.setTextChanger(editable -> {
            if ((passwordInput.getVisibility() == View.GONE || !passwordInput.getText().isEmpty()) && titleBar != null) {
                titleBar.getRightText().setEnabled(!editable.toString().isEmpty());
            }
        });
        // The result is cached for isSsidValid.
        ssidInput.setValidator((text, errContent) -> {
            ssidCheckResult = SanityCheckUtilImpl.INSTANCE.sanityCheckSSidString(errContent);
            return ssidCheckResult;
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // initData runs before initViews so listType and the cleared check results are in place
        // before the listeners are wired.
        initData();
        if (root != null) {
            initViews(root);
        }
        return root;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Null unless the SSID row was tapped since the last restore, so a fresh screen keeps its empty field.
        if (savedSsid != null) {
            // The cursor is placed after the restored text and the normal input colour is applied.
            ssidInput.setText(savedSsid);
            ssidInput.getClearEditText().setSelection(savedSsid.length());
            ssidInput.getClearEditText().setTextColor(ContextCompat.getColor(BaseApplication.instance.getBaseContext(), ColorRes.input_text_color));
            // Cleared so a later resume without a new row tap does not overwrite the field.
            savedSsid = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the activity is gone or destroyed.
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        int viewId = v.getId();
        if (viewId == IdRes.rl_item_layout) {
            // The typed SSID is kept so onMyResume can put it back after the security picker
            // returns.
            savedSsid = ssidInput.getText();
            if (getActivity() instanceof OnBoardingActivity) {
                ((OnBoardingActivity) getActivity()).showWifiSecurityFragment();
            }
        } else if (viewId == IdRes.right_text) {
            // Focus moves to the Save text, away from the input fields, before submitting.
            if (titleBar != null) {
                titleBar.getRightText().setFocusable(true);
                titleBar.getRightText().requestFocusFromTouch();
            }
            submitWifiInfo();
        } else if (viewId == IdRes.left_img) {
            // The back arrow closes the keyboard before popping the back stack.
            SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public final boolean isSsidValid() {
        // A non-negative errorCode counts as valid; a null result, never validated, does not.
        return ssidCheckResult != null && ssidCheckResult.errorCode >= 0;
    }

    public final boolean isPasswordValid() {
        return passwordCheckResult != null && passwordCheckResult.errorCode >= 0;
    }

    public final void submitWifiInfo() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
        if (titleBar != null) {
            titleBar.setFocusable(true);
            titleBar.requestFocusFromTouch();
        }
        // The password result matters only while its field is visible. For example, an open
        // network with a valid SSID passes even though passwordCheckResult is still null.
        boolean isInputValid = isSsidValid() && (passwordInput.getVisibility() == View.GONE || isPasswordValid());
        if (isInputValid) {
            // Maps encryptType to the second encryption argument: 0 stays 0, and 4 becomes 3.
            int encryptTypeWifi = encryptType == 0 ? 0:3;
            // The MAC comes from a string resource. The network is marked hidden, and the password
            // field's text is set even when the field is hidden.
            TPWifiScanResult wifiToConnect = new TPWifiScanResult(ssidInput.getText(),
                    getString(StringRes.device_component_easy_share_mac), 0,
                    encryptType, encryptTypeWifi);
            wifiToConnect.setPassword(passwordInput.getText());
            wifiToConnect.setHidden(true);

            // The Wi-Fi currently selected in the activity is passed along with the new one so the
            // next screen receives both.
            TPWifiScanResult currentSelectedWifi = ((OnBoardingActivity) getActivity()).getWifiToConnect();

            int deviceAddType = ((OnBoardingActivity) getActivity()).getDeviceAddType();
            SoftApAddingActivity.start(getActivity(), listType, wifiToConnect, currentSelectedWifi, deviceAddType);
        }
    }
}
