/*
 * Lets the user set a new password for a recorder's Wi-Fi access point in direct mode. The
 * password field is limited to 63 characters, and its validator runs the app's sanity check and
 * stores the result in a field; the state listener and the save path both read that field. Typing
 * enables the Finish button, and Finish or the keyboard action opens a confirmation dialog whose
 * confirm button sends the set-password request. The returned request id is matched against app
 * events on the main thread. An accepted status saves the password locally under the key captured
 * at startup, opens the Wi-Fi Direct device list and closes this screen.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.foundation.FileSizeFormatter;
import com.jaltatia.foundation.Logger;
import com.jaltatia.foundation.WifiPasswordStore;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TPCommonEditText;
import com.jaltatia.ipc.common.TPCommonEditTextCombine;
import com.jaltatia.ipc.common.TPEditTextValidator;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectDeviceListActivity;

public class DeviceSettingDirectModeRecorderWifiFragment extends BaseModifyDeviceSettingInfoFragment {
    private static final String TAG = DeviceSettingDirectModeRecorderWifiFragment.class.getSimpleName();

    private LinearLayout noPasswordLayout;
    private TPCommonEditTextCombine passwordEditText;
    private TextView wifiNameView;
    /**
     * Receives app events; it is registered when the view is created and unregistered in
     * onDestroy.
     */
    private IPCAppEvent.AppEventHandler eventHandler;

    /**
     * Id returned by the last set-password request, used to pick out its result event; negative
     * values are error codes shown at once.
     */
    private int requestId;
    /**
     * Store key read once in initData; the password is saved under this key even if the store's
     * current key changes later.
     */
    private String wifiKey;
    private boolean passwordSaved;

    /**
     * Latest result of checkSanity, written by the validator and read by the state listener and
     * confirmSave; null until checkSanity first runs.
     */
    private TPEditTextValidator.SanityCheckResult sanityCheckResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_direct_mode_recorder_wifi, container, false);
        // The handler must exist before it is registered, so initEventHandler runs first; initData
        // must precede initViews because the views use activity, which initData assigns.
        initEventHandler();
        ipcAppContext.registerEventListener(eventHandler);
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ipcAppContext.unregisterEventListener(eventHandler);
    }

    private void initData() {
        // Requires the host to be a DeviceSettingModifyActivity, otherwise the cast throws.
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDevice();
        listType = activity.getListType();

        passwordSaved = false;
        wifiKey = WifiPasswordStore.getInstance(getActivity().getApplicationContext()).getCurrentKey();
    }

    private void initViews(View view) {
        initTitleBar();

        noPasswordLayout = (LinearLayout) view.findViewById(R.id.recorder_wifi_no_password_linearLayout);

        wifiNameView = (TextView) view.findViewById(R.id.setting_recorder_wifi_name_show);
        wifiNameView.setText(activity.getWifiConfig().getSSID());

        passwordEditText = (TPCommonEditTextCombine) view.findViewById(R.id.setting_recorder_wifi_password_editText);
        passwordEditText.setHintText(null, R.string.setting_recorder_wifi_password_input_hint);
        // Caps typed input at 63 characters before the validator sees it.
        passwordEditText.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(63)});
        passwordEditText.setPasswordMode(this.getString(R.string.setting_recorder_wifi_password_title), false, R.drawable.device_add_password_show_off);
        // Fixes the left label width at 90 dp, converted to pixels for the screen density.
        passwordEditText.getLeftHintTv().getLayoutParams().width = FileSizeFormatter.dpToPx(90, getActivity());
        passwordEditText.getPwdHintLayout().setBackgroundColor(getResources().getColor(R.color.setting_global_bg_color));
        // The validator stores its result in sanityCheckResult as a side effect, so confirmSave
        // later acts on the last validated text.
        passwordEditText.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                checkSanity();
                return sanityCheckResult;
            }
        });
        passwordEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void onTextChanged(Editable s) {
                // Any edit makes Finish clickable and blue with confirmSave as its action; nothing
                // here disables it again, and confirmSave re-checks the stored result instead.
                activityTitleBar.getRightText().setClickable(true);
                activityTitleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.text_blue_dark), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmSave();
                    }
                });
            }
        });

        passwordEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A clickable Finish means the text has been edited, so the keyboard action saves;
                // otherwise it only hides the keyboard.
                if (activityTitleBar.getRightText().isClickable()) {
                    confirmSave();
                } else {
                    FileSizeFormatter.hideSoftInput((Context) getActivity());
                }
            }
        });

        passwordEditText.setStateListener(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                // Reads the message from the stored sanityCheckResult rather than from the result
                // argument.
                if (sanityCheckResult != null) {
                    passwordEditText.showErrorHint(sanityCheckResult.errorMsg, R.color.setting_global_bg_color);
                }
            }
        }, 2);
        passwordEditText.refreshState();
        passwordEditText.setFocusable(true);
        passwordEditText.requestFocusFromTouch();

        FileSizeFormatter.showSoftInput((Context) getActivity());
    }

    private void confirmSave() {
        FileSizeFormatter.hideSoftInputFrom(activityTitleBar.getRightText(), getActivity());

        // A non-negative error code means the text passed the sanity check; otherwise nothing
        // happens here and the error hint from the state listener is the only feedback.
        if (sanityCheckResult.errorCode >= 0) {
            TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.setting_recorder_wifi_password_save_warrning), "",
                    false, false).addButton(1, getString(R.string.common_cancel)).addButton(2,
                    getString(R.string.common_confirm)).setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(int position, TipsDialog dialog) {
                    // Button 1 only dismisses; button 2 sends the request and then dismisses.
                    switch (position) {
                        case 1:
                            dialog.dismiss();
                            break;
                        case 2:
                            requestSetPassword();
                            dialog.dismiss();
                            break;
                    }
                }
            });
            tipsDialog.show(getFragmentManager(), TAG);
        }
    }

    private void checkSanity() {
        // Validates the field's current text, which is the same text requestSetPassword sends.
        sanityCheckResult = ipcAppContext.devSanityCheck(passwordEditText.getClearEditText().getText().toString(), "key", "default_ap", "wlan");
    }

    private void initTitleBar() {
        activityTitleBar.setTitleText(getString(R.string.setting_recorder_wifi));
        activityTitleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        // Finish starts grey, with no listener and not clickable, until the first text change
        // replaces it.
        activityTitleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.black_28), null);
        activityTitleBar.getRightText().setClickable(false);
    }

    private void requestSetPassword() {
        // A negative id means the call failed at once and its error is shown; otherwise a loading
        // indicator stays until the matching event arrives.
        requestId = ipcAppContext.devReqSetApPassword(device.getDeviceID(), passwordEditText.getClearEditText().getText().toString(), listType);
        if (requestId < 0) {
            showToast(ipcAppContext.getErrorMessage(requestId));
        } else {
            showLoading("");
        }
    }

    private void handleSetPasswordResult(IPCAppEvent event) {
        hideLoading();
        // Statuses 0, -15 and -2 all count as accepted: the typed password is saved under wifiKey
        // and the user is taken to the device list.
        if (event.param0 == 0 || event.param0 == -15 || event.param0 == -2) {
            WifiPasswordStore.getInstance(getActivity().getApplicationContext())
                    .savePassword(wifiKey, passwordEditText.getClearEditText().getText().toString());
            WiFiDirectDeviceListActivity.launch(activity);
            activity.finish();
        } else {
            // For any other status the message is looked up from param1, not param0.
            showToast(ipcAppContext.getErrorMessage(event.param1));
        }
    }

    private void initEventHandler() {
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                // Events for other requests are ignored; only the one whose id matches is logged
                // and handled.
                if (requestId == event.id) {
                    Logger.log(TAG, event.toString());

                    if (requestId == event.id) {
                        handleSetPasswordResult(event);
                    }
                }
            }
        };
    }

}
