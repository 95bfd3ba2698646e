/*
 * Collects an SSID, plus a password for secured networks, then builds a hidden-network scan result
 * and launches SoftApAddingActivity with it. securityType, written by
 * OnBoardingWifiSecurityFragment through setSecurityType, decides whether the password field shows
 * and which auth value is used. Each field's validator stores its sanity-check result in a field,
 * and submitWifiSettings proceeds only when those stored results are non-negative. Text-change
 * listeners switch Save on once the needed fields have text and off when one is cleared. Before
 * launching, the producer's device type is set from the prefix of the SSID in buildSignedQuery.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

import base.common.util.DisplayUtils;

public class OnBoardingWifiSecurityChooseFragment extends DeviceAddBaseFragment implements View.OnClickListener
{
    public static final String TAG = OnBoardingWifiSecurityChooseFragment.class.getSimpleName();

    private TitleBar titleBar;
    private TextView tipsTv;

    private RelativeLayout tipsLayout;

    private TPCommonEditTextCombine ssidEdit;
    private TPCommonEditTextCombine pwdEdit;

    /**
     * Holds the SSID typed before opening the security screen so onMyResume can put it back. It is
     * null when nothing is waiting to be restored.
     */
    private String pendingSsid;

    /**
     * 0 means no security; any other value means WPA. Only initView reads it.
     */
    private int securityType;
    /**
     * Auth value placed in the scan result: 0 for open, 4 otherwise. On submit it also selects
     * cipher type 0 or 3.
     */
    private int authType;

    /**
     * Set by the field's validator, and null until that validator first runs. The isSsidValid and
     * isPasswordValid checks treat null as failing.
     */
    private TPEditTextValidator.SanityCheckResult ssidCheckResult;
    private TPEditTextValidator.SanityCheckResult pwdCheckResult;

    public static OnBoardingWifiSecurityChooseFragment newInstance() {

        Bundle args = new Bundle();

        OnBoardingWifiSecurityChooseFragment fragment = new OnBoardingWifiSecurityChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wifi_security_choose, container, false);
        // initData runs on every view creation, so the stored check results reset to null each
        // time the screen is rebuilt.
        initData();
        initView(root);
        return root;
    }

    public void initData() {
        pwdCheckResult = null;
        ssidCheckResult = null;
        sourceType = ((OnBoardingActivity)getActivity()).getSource();
    }

    public void initView(View root) {
        titleBar = ((OnBoardingActivity)getActivity()).getTitleBar();
        ((OnBoardingActivity)getActivity()).initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        titleBar.setRightTextClick(getString(R.string.device_add_save), this);
        ((TextView)titleBar.getRightText()).setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        // Save starts disabled; only the text listeners enable it.
        titleBar.getRightText().setEnabled(false);

        tipsTv = (TextView) root.findViewById(R.id.security_choose_tips_tv);

        tipsLayout = (RelativeLayout) root.findViewById(R.id.security_choose_tips_layout);
        tipsLayout.setOnClickListener(this);

        ssidEdit = (TPCommonEditTextCombine) root.findViewById(R.id.security_choose_ssid_edt);
        pwdEdit = (TPCommonEditTextCombine) root.findViewById(R.id.security_choose_pwd_edt);

        setupSsidInput();
        setupPasswordInput();

        // Applies securityType as it stands at view creation. With 0, the password is hidden and
        // auth is 0. Any other value shows the password, uses auth 4 and gives the SSID keyboard a
        // Next action.
        if (securityType == 0) {
            pwdEdit.setVisibility(View.GONE);
            tipsTv.setText(getString(R.string.device_add_wifi_security_choose_security_none));
            authType = 0;
        } else {
            pwdEdit.setVisibility(View.VISIBLE);
            tipsTv.setText(getString(R.string.device_add_wifi_security_choose_security_WPA));
            authType = 4;
            ssidEdit.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        // Focuses the SSID field and opens the keyboard so typing can start at once.
        ssidEdit.getClearEditText().setFocusable(true);
        ssidEdit.getClearEditText().requestFocusFromTouch();
        DisplayUtils.showSoftInput(getActivity());
    }

    private void setupPasswordInput() {
        pwdEdit.setTitleAndIcon(getString(R.string.device_add_wifi_security_choose_password), true, 0);
        pwdEdit.setPasswordVisible((String) null, R.string.device_add_wifi_security_choose_password);
        pwdEdit.setShowRealTimeErrorMsg(false);
        pwdEdit.setValidator(new TPEditTextValidator() {
            @Override
            public TPEditTextValidator.SanityCheckResult validate(TPCommonEditText editText, String text) {
                // The result is kept in pwdCheckResult as well as returned, so submitWifiSettings
                // can check it without validating again.
                pwdCheckResult = IPCApplication.INSTANCE.getAppContext().devSanityCheck(text, "key", "default_ap", "wlan");
                return pwdCheckResult;
            }
        });
        // The keyboard action submits only while Save is enabled; otherwise it just hides the
        // keyboard.
        pwdEdit.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                if (titleBar.getRightText().isEnabled()) {
                    submitWifiSettings();
                } else {
                    DisplayUtils.hideSoftInput((Context) getActivity());
                }
            }
        });
        pwdEdit.setTextChanger(new TPCommonEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Save is updated only when the SSID has text. With an empty SSID it stays as the
                // SSID listener left it.
                if (! ssidEdit.getText().isEmpty()) {
                    titleBar.getRightText().setEnabled(!s.toString().equals(""));
                }

            }
        });
    }

    private void setupSsidInput() {
        ssidEdit.setTitleAndIcon(getString(R.string.device_add_wifi_security_choose_ssid), true, 0);
        ssidEdit.setTextWithHint(null, R.string.device_add_wifi_security_choose_ssid);
        ssidEdit.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                if (titleBar.getRightText().isEnabled()) {
                    submitWifiSettings();
                } else {
                    DisplayUtils.hideSoftInput((Context) getActivity());
                }
            }
        });
        ssidEdit.setTextChanger(new TPCommonEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // With the password hidden, the SSID alone decides. With it shown, Save is updated
                // only once a password exists, so Save needs both fields filled.
                if (pwdEdit.getVisibility() == View.GONE || ! pwdEdit.getText().isEmpty()) {
                    titleBar.getRightText().setEnabled(!s.toString().equals(""));
                }
            }
        });
        ssidEdit.setValidator(new TPEditTextValidator() {
            @Override
            public TPEditTextValidator.SanityCheckResult validate(TPCommonEditText editText, String text) {
                ssidCheckResult = IPCApplication.INSTANCE.getAppContext().devSanityCheck(text, "ssid",  "connect", "onboarding");
                return ssidCheckResult;
            }
        });
    }

    /**
     * Restores the SSID saved before opening the security screen, places the cursor at its end,
     * then clears pendingSsid so it is applied once.
     */
    @Override
    protected void onMyResume() {
        super.onMyResume();
        if (pendingSsid != null) {
            ssidEdit.setText(pendingSsid);
            ssidEdit.getClearEditText().setSelection(pendingSsid.length());
            ssidEdit.getClearEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            pendingSsid = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                DisplayUtils.hideSoftInput((Context) getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.title_bar_right_tv:
                // Moving focus to the Save text takes it off the edit fields before submitting.
                titleBar.getRightText().setFocusable(true);
                titleBar.getRightText().requestFocusFromTouch();
                submitWifiSettings();
                break;
            case R.id.security_choose_tips_layout:
                // Saves the typed SSID so it survives the trip to the security screen.
                pendingSsid = ssidEdit.getText();
                ((OnBoardingActivity)getActivity()).showWifiSecurityFragment();
                break;
            default:
                break;
        }
    }



    /**
     * Proceeds only if the stored SSID check passed and, when the password is shown, the stored
     * password check passed. A field whose validator has not run counts as failing. Cipher type is
     * 3 for any non-zero authType and 0 for open; for example, WPA gives auth 4 with cipher 3. The
     * result carries the fixed BSSID string and is marked hidden.
     */
    private void submitWifiSettings() {
        titleBar.setFocusable(true);
        titleBar.requestFocusFromTouch();
        DisplayUtils.hideSoftInput((Context) getActivity());
        if (isSsidValid()&&(pwdEdit.getVisibility() == View.GONE || isPasswordValid())) {
            int cipherType;
            if (authType != 0) {
                cipherType = 3;
            } else {
                cipherType = 0;
            }
            TPWifiScanResult result = new TPWifiScanResult(ssidEdit.getText(), getString(R.string.onboarding_wifi_bssid), 0, authType, cipherType);
            result.setPassword(pwdEdit.getText());
            result.setHidden(true);
            // The prefix of the SSID in buildSignedQuery decides which device type, 7 or 0, and
            // which device-bean code the producer gets before launch.
            if(((OnBoardingActivity)getActivity()).buildSignedQuery().getSsid().startsWith("TP-LINK_DB_")){
                BaseAddDeviceProducer.getInstance().setDeviceType(7);
                BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd("TP10000000000000000C000", false, sourceType);
            }else{
                BaseAddDeviceProducer.getInstance().setDeviceType(0);
                BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd("TP100000000000000001000", false, sourceType);
            }

            SoftApAddingActivity.launch(getActivity(), sourceType, result, ((OnBoardingActivity)getActivity()).buildSignedQuery());
        }
    }

    /**
     * Both null (never validated) and a negative result code count as invalid; isPasswordValid
     * applies the same rule.
     */
    private boolean isSsidValid() {
        return ssidCheckResult!=null&&ssidCheckResult.resultCode >= 0;
    }

    private boolean isPasswordValid() {
        return pwdCheckResult!=null && pwdCheckResult.resultCode >= 0;
    }

    /**
     * Read by OnBoardingWifiSecurityFragment to mark the current choice.
     */
    public int getSecurityType() {
        return securityType;
    }

    /**
     * Called by OnBoardingWifiSecurityFragment on its way back. The new value only takes effect
     * the next time initView runs.
     */
    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }
}
