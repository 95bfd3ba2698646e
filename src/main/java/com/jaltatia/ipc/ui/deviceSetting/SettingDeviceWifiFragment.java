/*
 * Lets the user set a new password for the device's own Wi-Fi access point. Each edit is checked
 * by a sanity-check validator whose result is stored in a shared field. The Finish button and the
 * keyboard action use that stored result to decide whether to offer a confirm dialog. Confirming
 * sends the password. On an accepted reply, the password is saved for the phone's current Wi-Fi
 * network, the Wi-Fi Direct device list is opened, and this screen finishes.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectDeviceListActivity;
import base.lib.util.DisplayUtils;
import base.lib.util.Logger;
import base.lib.util.NetworkHelper;

public class SettingDeviceWifiFragment extends BaseModifyDeviceSettingInfoFragment {
    private static final String LOG_TAG = SettingDeviceWifiFragment.class.getSimpleName();
    /**
     * SSID of the phone's current network, captured when the screen opens; the new password is
     * saved under this name after success.
     */
    private String wifiSsid;
    /**
     * Last sanity-check result, written by checkPassword and read by the save action and the
     * error-state callback.
     */
    private TPEditTextValidator.SanityCheckResult passwordCheckResult;
    private int setPasswordRequestId;

    private TextView wifiNameTextView;
    private TPCommonEditTextCombine passwordEditText;

    private void initTitleBar() {
        // Doorbells get their own title. Finish starts grey and unclickable until the first edit.
        titleBar.setTitleText(getString(device.isDoorBell() ? R.string.setting_doorbell_recorder_wifi : R.string.setting_recorder_wifi));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, view -> activity.finish());
        titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.black_28), null);
        titleBar.getRightText().setClickable(false);
    }

    private void onSaveClicked() {
        DisplayUtils.hideSoftInputFromView(titleBar.getRightText(), getActivity());
        // Reads the result stored by the last validator run instead of checking again; a rejected
        // password does nothing here.
        if (passwordCheckResult.errorCode >= 0) {
            // cancel/confirm
            TipsDialog.newInstance(getString(R.string.setting_recorder_wifi_password_save_warrning), "", false, false)
                    .addButton(1, getString(R.string.common_cancel))
                    .addButton(2, getString(R.string.common_confirm))
                    .setOnButtonClickListener((index, tag) -> {
                        // Button 2 confirms and sends before closing the dialog; button 1 only
                        // closes it.
                        switch (index) {
                            case 2:
                                sendPassword();
                                tag.dismiss();
                                break;
                            case 1:
                                tag.dismiss();
                                break;
                            default:
                                break;
                        }
                    }).show(getParentFragmentManager(), LOG_TAG);
        }
    }

    private void checkPassword() {
        // Checks the text against the "key" rule in "default_ap" under "wlan" and stores the
        // result for the other callers.
        passwordCheckResult = DeviceSdk.devSanityCheck(
                passwordEditText.getClearEditText().getText().toString(),
                "key",
                "default_ap",
                "wlan");
    }

    private void sendPassword() {
        setPasswordRequestId = DeviceSdk.devReqSetApPassword(device.getDeviceID(),
                passwordEditText.getClearEditText().getText().toString(),
                channelId);
        // Any non-negative id shows loading until the reply; a negative id is itself the error
        // code shown.
        if (setPasswordRequestId < 0) {
            showToast(DeviceSdk.getErrorMessage(setPasswordRequestId));
        } else {
            showLoading("");
        }
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        // Only the application context is passed to the helper.
        wifiSsid = NetworkHelper.getInstance(getActivity().getApplicationContext()).getSsid();
    }

    private void initView(View view) {
        initTitleBar();

        LinearLayout showLayout = (LinearLayout) view.findViewById(R.id.recorder_wifi_no_password_linearLayout);

        wifiNameTextView = (TextView) view.findViewById(R.id.setting_recorder_wifi_name_show);
        // The label shows the SSID from a freshly loaded device bean, not the phone's network.
        wifiNameTextView.setText(activity.loadDeviceBean().getSSID());

        passwordEditText = (TPCommonEditTextCombine) view.findViewById(R.id.setting_recorder_wifi_password_editText);
        passwordEditText.setPasswordMode(null, R.string.setting_recorder_wifi_password_input_hint);
        passwordEditText.getClearEditText()
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(63)});
        passwordEditText.setTitleAndIcon(getString(R.string.setting_recorder_wifi_password_title), false, R.drawable.device_add_password_show_off);

        passwordEditText.getLeftHintTv().getLayoutParams().width = DisplayUtils.dpToPx(90, getActivity());

        passwordEditText.getPwdHintLayout().setBackgroundColor(getResources().getColor(R.color.setting_global_bg_color));
        passwordEditText.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                checkPassword();
                return passwordCheckResult;
            }
        });
        // Any edit, even one that empties the box, enables Finish and attaches the save action;
        // validity is judged later from the check result.
        passwordEditText.setTextChanger(editable -> {
            titleBar.getRightText().setClickable(true);
            titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.theme_highlight_on_bright_bg), view1 -> onSaveClicked());
        });
        passwordEditText.setEditorActionListener((v, actionId, keyEvent) -> {
            // The keyboard action saves only once Finish has been made clickable; otherwise it
            // just hides the keyboard.
            if (titleBar.getRightText().isClickable()) {
                onSaveClicked();
            } else {
                DisplayUtils.hideSoftInput(getActivity());
            }
        });
        // For state 2 of the combined edit text, the last check's message is shown in its title
        // area, if a check has run.
        passwordEditText.registerState(result -> {
            if (passwordCheckResult != null)
                passwordEditText.showTitleError(passwordCheckResult.errorMsg,
                        R.color.setting_global_bg_color);
        }, 2);
        passwordEditText.setDefaultInterceptRules();
        passwordEditText.setFocusable(true);
        // Focuses the password box and opens the keyboard so the user can type at once.
        passwordEditText.requestFocusFromTouch();
        DisplayUtils.showSoftInput(getActivity());
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_direct_mode_recorder_wifi;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        Logger.log(LOG_TAG, event.toString());
        if (setPasswordRequestId == event.id) {
            handleSetPasswordResult((IPCAppEvent) event);
        }
    }

    private void handleSetPasswordResult(IPCAppEvent event) {
        dismissLoading();
        int res = event.param0;
        // param0 values 0, -15, -2106 and -2 all take the success path; any other value shows the
        // message for param1 and keeps the screen open.
        switch (res) {
            case 0:
            case -15:
            case -2106:
            case -2:
                NetworkHelper.getInstance(getActivity().getApplicationContext()).saveWifiPassword(wifiSsid, passwordEditText.getClearEditText().getText().toString());
                // Called with the activity before this screen finishes.
                WiFiDirectDeviceListActivity.a(activity);
                activity.finish();
                break;
            default:
                showToast(DeviceSdk.getErrorMessage(event.param1));
        }
    }
}
