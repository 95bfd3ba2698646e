/*
 * Shows and edits a router's file-sharing access settings and lists the storage devices mounted on
 * it. Every request goes out through sendToDut, and its reply comes back to one Handler as a
 * message whose what code names the step: 1 for config, 3 for the device list, 5 for a save and 6
 * for an unmount. The two load replies each raise loadCount and post code 4, which fills the
 * screen once both have arrived. Save and unmount share one LoadingDialog and one timeout task on
 * the activity Timer, so a reply or a 15 second timeout closes the dialog. The device list is one
 * shared ArrayList that the adapter reads and that reply handling changes.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.ApiCallback;
import com.jaltatia.cloudrouter.api.DutApi;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.FilessGetConfigNas;
import com.jaltatia.cloudrouter.entity.FilessGetConfigResult;
import com.jaltatia.cloudrouter.entity.FilessGetConfigSecurity;
import com.jaltatia.cloudrouter.entity.FilessGetDeviceNas;
import com.jaltatia.cloudrouter.entity.FilessGetDeviceResult;
import com.jaltatia.cloudrouter.entity.FilessGetDeviceSingleInfo;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ActionResultDialog;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingView;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import res.Colors;
import res.Drawables;
import settingres.Ids;
import res.Layouts;
import res.Strings;
import app.common.base.check.LengthChecker;
import base.cloud.common.event.DutResponseEvent;
import app.core.main.json.parse.JsonParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overrides below assume findViews runs before initViews, because initViews and setupField use
 * the views that findViews looks up.
 */
public class CloudFileShareSettings extends BaseSectionActivity {
    private Resources resources;
    /**
     * Created in initViews and cancelled in onDestroy; it runs the 15 second timeout tasks for
     * save and unmount.
     */
    private Timer timer;
    private LoadingView loadingView;
    private SlipButton slipButton;
    private TPCommonEditTextCombine accountEdit;
    private TPCommonEditTextCombine passwordEdit;
    private ListView deviceListView;
    private LinearLayout noDeviceLayout;
    private LinearLayout accountLayout;
    private TextView foundDevicesText;

    /**
     * The shown code never changes this flag, so showError and showMessage always take their local
     * branch and toast the alert text they are given.
     */
    private boolean showToast = true;
    /**
     * Set by the config reply, then read by case 4 and isSettingChanged; after a successful save
     * it is updated so later comparisons use the saved values.
     */
    private FilessGetConfigSecurity securityConfig;
    /**
     * Created in initViews before any request is sent, filled by case 3 and shrunk by case 6; the
     * adapter reads this field directly.
     */
    private ArrayList<FilessGetDeviceSingleInfo> deviceList;
    private DeviceListAdapter deviceAdapter;
    private LoadingDialog loadingDialog;
    /**
     * At most one timeout is pending: each new save or unmount cancels the previous task before
     * scheduling its own.
     */
    private TimerTask timeoutTask;
    /**
     * Row index recorded when an unmount request is sent; case 6 removes that row when the router
     * reports success.
     */
    private int unmountPosition;
    /**
     * Switch state as last loaded or saved; isSettingChanged compares the current switch against
     * it.
     */
    private boolean accountEnabled;
    /**
     * Counts load replies that arrived; case 4 acts only once it exceeds 1, which means both the
     * config and the device list are in, and then resets it to 0.
     */
    private int loadCount;

    /**
     * checks the input length of account and password
     **/
    private LengthChecker mLengthChecker = new LengthChecker();

    /**
     * handle method to configure Filess
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes 0 and 2 send the load requests, 1 and 3 parse their replies, 4 completes the
            // load, and 5 and 6 handle the save and unmount replies.
            switch (msg.what) {
                case 0:
                    requestConfig();
                    break;

                case 1:
                    // A null obj means the request failed; the loading view shows the failure.
                    if (msg.obj != null) {
                        LogUtil.info("getFilessConfig return");
                        // The reply string is parsed into FilessGetConfigResult; its nas section
                        // holds the security_1 settings.
                        FilessGetConfigResult configResult = JsonParser.fromJson((String) msg.obj, FilessGetConfigResult.class);
                        FilessGetConfigNas configNas = configResult.nas;
                        if (configNas == null) {
                            // Because showToast is true, this toasts the given text as is, and
                            // loadCount is not raised.
                            showError(999998, showToast, "getFilessConfig error, the error_code is ", null);
                        } else if (configNas.security_1 == null) {
                            // Returns without counting this reply toward loadCount.
                            return false;
                        } else {
                            securityConfig = configNas.security_1;
                            // Whichever of the two load replies is counted second lets case 4 pass
                            // its loadCount check, so the order in which the replies arrive does
                            // not matter.
                            loadCount++;
                            Message msgToSend = new Message();
                            msgToSend.what = 4;
                            handler.sendMessage(msgToSend);
                        }
                    } else {
                        loadingView.showFailed(CloudFileShareSettings.this);
                    }
                    break;

                case 2:
                    requestDeviceList();
                    break;

                case 3:
                    if (msg.obj != null) {
                        LogUtil.info("getFilessDevice return " + (String) msg.obj);
                        FilessGetDeviceResult deviceResult = JsonParser.fromJson((String) msg.obj, FilessGetDeviceResult.class);
                        FilessGetDeviceNas configNas = deviceResult.nas;
                        if (configNas == null) {
                            showError(999998, showToast, "getFilessDevice error, the error_code is ", null);
                        } else if (configNas.mount_info == null) {
                            return false;
                        } else {
                            // Each mount_info entry is a map keyed by its 1-based index: i = 0
                            // reads key mount_info_1 and i = 1 reads mount_info_2. When the list
                            // already has items, each entry is checked against the list's first
                            // item before it is added.
                            for (int i = 0; i < deviceResult.nas.mount_info.size(); i++) {
                                if (deviceList.size() > 0) {
                                    if (deviceList.get(0).position != deviceResult.nas.mount_info.get(i).get("mount_info_" + (i + 1)).position) {
                                        deviceList.add(deviceResult.nas.mount_info.get(i).get("mount_info_" + (i + 1)));
                                    }
                                } else {
                                    deviceList.add(deviceResult.nas.mount_info.get(i).get("mount_info_" + (i + 1)));
                                }
                            }
                            // The label shows the device count formatted into its resource string.
                            foundDevicesText.setText(String.format(getString(Strings.filess_storage_device_info), deviceList.size()));
                            loadCount++;
                            Message msgToSend = new Message();
                            msgToSend.what = 4;
                            handler.sendMessage(msgToSend);
                        }
                    } else {
                        loadingView.showFailed(CloudFileShareSettings.this);
                    }
                    break;

                case 4:
                    // Only the second counted reply gets past this check; the first one posts 4
                    // and does nothing here.
                    if (loadCount > 1) {
                        loadCount = 0;
                        loadingView.stopLoading();
                        ((LinearLayout) findViewById(Ids.filess_settings)).setVisibility(View.VISIBLE);
                        //anonymous "0": access requires account and password
                        if (securityConfig.anonymous.equals("0")) {
                            // With access protected, the saved username and password are shown,
                            // and accountEnabled records the switch state that isSettingChanged
                            // measures against.
                            accountLayout.setVisibility(View.VISIBLE);
                            slipButton.setTurnOn(true);
                            accountEdit.setText(securityConfig.username);
                            passwordEdit.setText(securityConfig.password);

                            accountEnabled = true;
                        } else {
                            slipButton.setTurnOn(false);
                            accountEnabled = false;
                        }

                        // Either the device list or the empty placeholder is shown, never both.
                        if (deviceList.size() > 0) {
                            deviceListView.setVisibility(View.VISIBLE);
                            noDeviceLayout.setVisibility(View.GONE);
                        } else {
                            deviceListView.setVisibility(View.GONE);
                            noDeviceLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 5:
                    //set filess config result
                    if (msg.obj != null) {
                        LogUtil.info("setFilessConfig result " + (String) msg.obj);
                        JSONObject resut = null;
                        try {
                            // A reply that is not valid JSON closes the dialog, shows a failure
                            // toast and leaves this case through the break.
                            resut = new JSONObject(msg.obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            ToastUtil.show(Strings.filess_setting_fail);
                            break;
                        }
                        try {
                            // An error_code of 0 means the router accepted the new security
                            // settings.
                            int ret = resut.getInt("error_code");
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            if (ret == 0) {
                                //refresh account/password
                                accountEnabled = slipButton.getTurnOn();
                                securityConfig.username = accountEdit.getText().toString();
                                securityConfig.password = passwordEdit.getText().toString();
                                showSuccessAndExit();
                            } else {
                                // Codes -50501 to -50504 each show the text that StringUtil maps
                                // to that code; any other nonzero code shows the generic failure
                                // string.
                                if (ret == -50501) {
                                    String alert = StringUtil.getErrorMessage(ret);
                                    showError(999998, showToast, alert, null);
                                } else if (ret == -50502) {
                                    String alert = StringUtil.getErrorMessage(ret);
                                    showError(999998, showToast, alert, null);
                                } else if (ret == -50503) {
                                    String alert = StringUtil.getErrorMessage(ret);
                                    showError(999998, showToast, alert, null);
                                } else if (ret == -50504) {
                                    String alert = StringUtil.getErrorMessage(ret);
                                    showError(999998, showToast, alert, null);
                                } else {
                                    String alert = resources.getString(Strings.filess_setting_fail);
                                    showError(999998, showToast, alert, null);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtil.error("CloudFileShareSettings", "Fail to set filess config: " + e.toString());
                        }
                    } else {
                        // A null obj means the request failed. The dialog is
                        // closed and a communication error is shown.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.show(Strings.filess_communicate_interrupt);
                    }
                    break;

                case 6:
                    //unmount filess device result
                    if (msg.obj != null) {
                        LogUtil.info("getFilessUnmount result " + (String) msg.obj);
                        JSONObject resut = null;
                        try {
                            resut = new JSONObject(msg.obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            int ret = resut.getInt("error_code");
                            if (ret == 0) {
                                // On success, the row recorded in unmountPosition is removed and
                                // the adapter is refreshed; if that empties the list, the
                                // placeholder replaces it.
                                if (deviceList.size() > 0) {
                                    deviceList.remove(unmountPosition);
                                    deviceAdapter.notifyDataSetChanged();
                                    String alert = resources.getString(Strings.filess_unmount_success);
                                    showMessage(999998, showToast, alert, null);
                                    if (deviceList.size() == 0) {
                                        deviceListView.setVisibility(View.GONE);
                                        noDeviceLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Code -40102 shows its mapped message; any other failure shows
                                // the generic unmount failure text.
                                if (ret == -40102) {
                                    String alert = StringUtil.getErrorMessage(ret);
                                    showError(999998, showToast, alert, null);
                                } else {
                                    String alert = resources.getString(Strings.filess_unmount_fail);
                                    showError(999998, showToast, alert, null);
                                }
                            }
                            // The count label is refreshed after success and after failure alike.
                            foundDevicesText.setText(String.format(getString(Strings.filess_storage_device_info), deviceList.size()));
                        } catch (JSONException e) {
                            LogUtil.error("CloudFileShareSettings", "Fail to unmount filess device: " + e.toString());
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.show(Strings.filess_communicate_interrupt);
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onBackPressed() {
        // Back closes the screen right away without prompting; unsaved edits are checked only when
        // Save is pressed.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer discards any pending timeout task, so it cannot run after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Styles one field and wires its behaviour: state 0 is the normal look, state 1 does nothing,
     * and state 2 shows the length error under the field. A text watcher picks the state after
     * each edit, and a validator reports the same length rule. The account field gets a plain
     * hint; the password field gets a show/hide icon and no password hint. getHintText also
     * installs a 32 character input filter as a side effect. Must be called after findViews,
     * because it compares ids with accountEdit.
     */
    private void setupField(final TPCommonEditTextCombine editText) {
        if (editText.getId() == accountEdit.getId()) {
            editText.setLeftHint(getHintText(editText), true, 0);
        } else {
            editText.setLeftHint(getHintText(editText), false, Drawables.device_add_password_show_off);
            editText.setPasswordHint((String) null, 0);
        }

        editText.getLeftHintTv().setTextColor(ContextCompat.getColor(mActivity, Colors.black_80));
        editText.getClearEditText().setTextColor(ContextCompat.getColor(mActivity, Colors.black_60));
        // The underline copies its current layout params, then gets a 0.5 dp height, a 16 dp left
        // inset and no right margin.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(editText.getUnderLine().getLayoutParams());
        param.height = AppUtil.dpToPx(0.5f);
        param.leftMargin = AppUtil.dpToPx(16);
        param.rightMargin = 0;
        editText.getUnderLine().setLayoutParams(param);
        editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(mActivity, Colors.color_divider));

        // The label is fixed at 100 dp, converted to pixels for the screen density.
        editText.getLeftHintTv().getLayoutParams().width = DensityUtil.dip2px(mActivity, 100);

        editText.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                // State 0 hides the error and strength hints and restores the normal colours.
                editText.getUnderHintTv().setVisibility(View.GONE);
                editText.getPwdHintLayout().setVisibility(View.GONE);
                editText.getLeftHintTv().setTextColor(ContextCompat.getColor(mActivity, Colors.black_80));
                editText.getClearEditText().setTextColor(ContextCompat.getColor(mActivity, Colors.black_60));

                // The account field keeps a divider underline, while the password field hides its
                // underline in the normal state.
                if (editText.getId() == accountEdit.getId()) {
                    editText.getUnderLine().setVisibility(View.VISIBLE);
                    editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(mActivity, Colors.color_divider));
                } else {
                    //hide the underline
                    editText.getUnderLine().setVisibility(View.GONE);
                }
            }
        }, 0);

        editText.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
            }
        }, 1);

        editText.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                // State 2 shows the length tip from getErrorMessage in the alert colour and turns
                // the underline to the alert colour.
                editText.getPwdHintLayout().setVisibility(View.GONE);
                editText.getUnderHintTv().setVisibility(View.VISIBLE);
                editText.getUnderHintTv().setBackgroundColor(getResources().getColor(Colors.white));
                editText.getUnderHintTv().setTextColor(ContextCompat.getColor(mActivity, Colors.account_edittext_alert));
                editText.getUnderHintTv().setText(getErrorMessage(editText));
                editText.getUnderLine().setVisibility(View.VISIBLE);
                editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(mActivity, Colors.underline_edittext_underline_alert));
            }
        }, 2);

        editText.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // After each edit the length rule is checked. A valid account goes to state 0. A
                // valid password that has focus shows a strength rating from
                // getPasswordStrength(text, 1, 10) and a divider underline. Any invalid text goes
                // to state 2, and a valid password without focus gets no state change.
                String msg = getErrorMessage(editText);
                if (TextUtils.isEmpty(msg)) {
                    if (editText.getId() == accountEdit.getId()) {
                        editText.notifyState(0, null);
                    } else {
                        if (editText.hasFocus()) {
                            int security = StringUtil.getPasswordStrength(s.toString(), 1, 10);

                            editText.setPasswordSecurityView(security);
                            editText.getUnderLine().setVisibility(View.VISIBLE);
                            editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(mActivity, Colors.color_divider));
                        }
                    }
                } else {
                    editText.notifyState(2, null);
                }
            }
        });

        editText.getClearEditText().setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText textView, String content) {
                // Returns a result with code -2 and the tip text when the length rule fails, and
                // null when the text passes.
                String error = getErrorMessage(editText);
                if (!TextUtils.isEmpty(error)) {
                    return new ValidationResult(-2, error);
                }
                return null;
            }
        });
    }

    /**
     * The router's reply is delivered to the handler as code 5.
     */
    private void setFilessConfig(String data) {
        LogUtil.info("setFilessConfig");
        sendToDut(data, handler, 5);
    }

    /**
     * The router's reply is delivered to the handler as code 6.
     */
    private void unmountDevice(String data) {
        LogUtil.info("unmountFilessDevice " + data);
        sendToDut(data, handler, 6);
    }

    private void requestConfig() {
        // Asks only for the security_1 section; the reply arrives as code 1.
        String object = "{\"method\":\"get\",\"nas\": {\"name\": [\"security_1\"]}}";
        sendToDut(object, handler, 1);
    }

    private void requestDeviceList() {
        // Asks for the mount_info table; the reply arrives as code 3.
        String object = "{\"method\":\"get\",\"nas\": {\"table\": \"mount_info\"}}";
        sendToDut(object, handler, 3);
    }

    /**
     * A change of switch state always counts as a change. With the switch still on, the fields are
     * compared with the loaded username and password. With the switch still off, edited fields do
     * not count, because they are not sent. For example, if the loaded config was protected and
     * only the password was edited, this returns true.
     */
    private boolean isSettingChanged() {
        boolean userNameChanged = false;
        boolean passwordChanged = false;

        if (accountEnabled != slipButton.getTurnOn()) {
            return true;
        } else {
            if (accountEnabled) {
                if (!StringUtil.isEqual(securityConfig.username, accountEdit.getText().toString())) {
                    userNameChanged = true;
                }
                if (!StringUtil.isEqual(securityConfig.password, passwordEdit.getText().toString())) {
                    passwordChanged = true;
                }
                return userNameChanged || passwordChanged;
            } else {
                return false;
            }
        }
    }

    private void showSuccessAndExit() {
        // The result dialog is built on the UI thread; it stays up for 3000 ms and then finishes
        // the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ActionResultDialog successDialog = new ActionResultDialog(mActivity);
                successDialog.getMessageView().setText(Strings.action_result_right);
                successDialog.showFor(3000, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        // Posts both load requests; the loading view keeps spinning until case 4 stops it or a
        // failed reply shows the failure state.
        loadingView.startLoading(this);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void initContentView() {
        setContentLayout(Layouts.activity_cloud_file_share_settings);
    }

    @Override
    protected void initListeners() {
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Save runs its checks in order: a load still in progress, no change, empty fields, fields
        // over 32 characters, and the length checker. The first check that fails shows its message
        // and stops the save. All checks after the change check apply only while the switch is on.
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingView.isLoading()) {
                    return;
                }
                if (!isSettingChanged()) {
                    DialogUtil.showTip(CloudFileShareSettings.this, Strings.filess_settings_not_change);
                    return;
                }
                if ((accountEdit.getText().length() == 0 || passwordEdit.getText().length() == 0 ||
                        accountEdit.getText().equals("") || passwordEdit.getText().equals("")) && slipButton.getTurnOn()) {
                    ToastUtil.show(Strings.filess_empty_account_password);
                    return;
                }

                // The 32 character limit matches the LengthFilter that getHintText installs on
                // both fields.
                if ((accountEdit.getText().length() > 32 || passwordEdit.getText().length() > 32) && slipButton.getTurnOn()) {
                    ToastUtil.show(Strings.filess_too_long_account_password);
                    return;
                }

                if (slipButton.getTurnOn()) {
                    if (!TextUtils.isEmpty(getErrorMessage(accountEdit))) {
                        ToastUtil.show(Strings.filess_error_account_password);
                        return;
                    }
                    if (!TextUtils.isEmpty(getErrorMessage(passwordEdit))) {
                        ToastUtil.show(Strings.filess_error_account_password);
                        return;
                    }
                }

                String name = accountEdit.getText();
                String pwd = passwordEdit.getText();

                String data;
                // With the switch off, the template's only "0" becomes "1" and the
                // username/password pair is removed, giving
                // {"method":"set","nas":{"security_1":{"anonymous":"1"}}}.
                if (!slipButton.getTurnOn()) {
                    data = "{\"method\":\"set\",\"nas\":{\"security_1\":{\"anonymous\":\"0\", \"username\":\"\", \"password\":\"\"}}}".replace("\"0\"", "\"1\"")
                            .replace(", \"username\":\"\", \"password\":\"\"", "");
                } else {
                    // values are JSON-escaped so that quotes in them cannot alter the request
                    data = "{\"method\":\"set\",\"nas\":{\"security_1\":{\"anonymous\":\"0\", \"username\":\"\", \"password\":\"\"}}}"
                            .replace("\"username\":\"\"", "\"username\":" + JSONObject.quote(name))
                            .replace("\"password\":\"\"", "\"password\":" + JSONObject.quote(pwd));
                }
                // The request goes out before the dialog is shown; its reply reaches the handler
                // later as code 5.
                setFilessConfig(data);
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(CloudFileShareSettings.this, false);
                }
                loadingDialog.setMessage(Strings.filess_setting_account);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // Cancelling the old task means only the newest request's 15 second window can
                // close the dialog.
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                }
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs 15000 ms after scheduling and acts only if the dialog is still
                        // showing, which means no reply has closed it yet.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            ToastUtil.show(Strings.filess_communicate_interrupt);
                        }
                    }
                };
                timer.schedule(timeoutTask, 15 * 1000);
            }
        });

        slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                // The switch only shows or hides the account section; the fields keep their text
                // while hidden.
                if (CheckState) {
                    ((LinearLayout) findViewById(Ids.layout_filess_account_settings)).setVisibility(View.VISIBLE);
                }
                else {
                    ((LinearLayout) findViewById(Ids.layout_filess_account_settings)).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // The timer must exist before Save or unmount can schedule a timeout on it.
        resources = getResources();
        timer = new Timer();

        setTitle(Strings.advanced_settings_file_share_setting);
        initTitleBar();
        getRightButton().setText(Strings.title_bar_save);
        getRightButton().setVisibility(View.VISIBLE);
        // The list and the placeholder both stay hidden until case 4 picks one of them.
        noDeviceLayout.setVisibility(View.GONE);
        deviceListView.setVisibility(View.GONE);
        setupField(accountEdit);
        setupField(passwordEdit);

        // The list and adapter are created here, before loadData sends requests, so reply handling
        // always finds them.
        deviceList = new ArrayList<>();
        deviceAdapter = new DeviceListAdapter(this, Layouts.item_fileshare_device, deviceList);
        deviceListView.setAdapter(deviceAdapter);
        foundDevicesText.setText(String.format(getString(Strings.filess_storage_device_info), deviceList.size()));
        loadCount = 0;
    }

    /**
     * Returns the label for the account or password field and sets a 32 character length filter on
     * it as a side effect; for any other field it returns null and sets no filter.
     */
    private String getHintText(TPCommonEditTextCombine editText) {
        if (editText.getId() == accountEdit.getId()) {
            editText.getClearEditText().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(32)
            });
            return getString(Strings.filess_access_account);
        } else if (editText.getId() == passwordEdit.getId()) {
            editText.getClearEditText().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(32)
            });
            return getString(Strings.filess_access_password);
        }
        return null;
    }

    @Override
    protected void findViews(View title) {
        loadingView = (LoadingView) findViewById(Ids.lv_cloud_filess_settings_loading_action);
        slipButton = (SlipButton) findViewById(Ids.slid_btn_filess_open_close);
        accountEdit = (TPCommonEditTextCombine) findViewById(Ids.et_cloud_filess_settings_account);
        passwordEdit = (TPCommonEditTextCombine) findViewById(Ids.et_cloud_filess_settings_account_pwd);
        noDeviceLayout = (LinearLayout) findViewById(Ids.layout_filess_no_storage_device);
        deviceListView = (ListView) findViewById(Ids.filess_storage_device_show);
        accountLayout = (LinearLayout) findViewById(Ids.layout_filess_account_settings);
        foundDevicesText = (TextView) findViewById(Ids.tv_file_share_found_devices);
    }

    //show error by toast
    public void showError(int errorCode, boolean local, String alert, String alertLocal) {
        if (local) {
            ToastUtil.show(alert);
        } else {
            if (errorCode == 999998) {
                //Show error string when local flag is false
                ToastUtil.show(alertLocal);
            } else if (errorCode != 999999) {
                //999999 stays silent, other codes show their error text
                ToastUtil.show(StringUtil.getErrorMessage(errorCode));
            }
        }
    }

    private String getErrorMessage(TPCommonEditTextCombine editText) {
        // Passes the field text to LengthChecker and returns null when it passes, otherwise the
        // length tip; callers treat null or empty as valid through TextUtils.isEmpty.
        return (mLengthChecker.validate(editText.getText(), false)) ? null : getString(Strings.filess_input_length_tip);
    }

    /**
     * A single static counter shared by every sendToDut call in the process, whatever request it
     * belongs to.
     */
    public static int retryCount = 0;

    /**
     * Each new request starts a fresh retry budget by calling the overload with retry false.
     */
    public static void sendToDut(final String data, Handler handler, int msgID) {
        LogUtil.info("send msg to dut");
        sendToDut(data, handler, msgID, false);
    }

    // retries up to 5 times while the router reports error -90101
    public static void sendToDut(final String data, final Handler handler, final int msgID, boolean retry) {
        // A first call sets the counter to 5, and each retry lowers it by one. A request that
        // keeps failing with -90101 is posted six times in all: the last retry leaves the counter
        // at 0, and the next error is delivered as a failure.
        if (!retry) {
            retryCount = 5;
        } else {
            retryCount--;
        }

        DutApi.post(data, new ApiCallback() {
            @Override
            public void onError(TPException e) {
                LogUtil.exception(this, "post data to dut fail", e);
                // Every error, retried or not, also posts a DutResponseEvent on the default
                // EventBus.
                EventBus.getDefault().post(new DutResponseEvent(data, handler, msgID));

                // Only error -90101 is retried while retries remain.
                if (retryCount > 0 && e != null && e.getMessage().equals(StringUtil.getErrorMessage(-90101))) {
                    sendToDut(data, handler, msgID, true);
                } else {
                    // For any other error, or after the budget is spent, the handler gets the
                    // reply code with a null obj, which each case treats as failure.
                    Message msg = new Message();
                    msg.what = msgID;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(String result) {
                LogUtil.info("get response from dut");
                // The result is parsed into an ErrorCodeRsp. When AppUtil.handleErrorRsp returns
                // true, only an event is posted and the handler gets no message for this request;
                // otherwise the raw result string goes to the handler under msgID.
                ErrorCodeRsp rsp = JsonParser.parseResponse(result);
                if (AppUtil.handleErrorRsp(null, rsp)) {
                    EventBus.getDefault().post(new DutResponseEvent(rsp));
                } else {
                    Message msg = new Message();
                    msg.what = msgID;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Same routing as showError: local true toasts success, otherwise 999998 toasts successLocal,
     * 999999 shows nothing, and any other code toasts its mapped text.
     */
    public void showMessage(int errorCode, boolean local, String success, String successLocal) {
        if (local) {
            ToastUtil.show(success);
        } else {
            if (errorCode == 999998) {
                //Show message string when local flag is false
                ToastUtil.show(successLocal);
            } else if (errorCode != 999999) {
                //999999 stays silent, other codes show their text
                ToastUtil.show(StringUtil.getErrorMessage(errorCode));
            }
        }
    }

    //adapter to display mounted devices
    class DeviceListAdapter extends ArrayAdapter<String> {
        private int itemLayout;

        public DeviceListAdapter(Context context, int layoutId, ArrayList<FilessGetDeviceSingleInfo> info) {
            super(context, layoutId);
            itemLayout = layoutId;
        }

        @Override
        public int getCount() {
            return deviceList == null ? 0 : deviceList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A recycled row view is reused; a new one is inflated only when none is passed in.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(itemLayout, parent, false);
            }

            ImageView ima_deviceIcon = (ImageView) view.findViewById(Ids.iv_device_icon);
            TextView tv_deviceName = (TextView) view.findViewById(Ids.tv_device_name);
            TextView tv_deviceStorage = (TextView) view.findViewById(Ids.tv_device_storage);
            Button btn_devicePop = (Button) view.findViewById(Ids.btn_device_pop);

            FilessGetDeviceSingleInfo singleInfo = deviceList.get(position);

            if (deviceList != null && deviceList.size() > 0) {
                // Type 0 rows are named from the 0-based position, so position "0" shows USB1.
                // Free and total sizes are multiplied by 1024 and then by 8 before formatting, so
                // a size of 2048 becomes 16777216. A value that fails to parse is caught, and the
                // storage text is left unchanged.
                if (deviceList.get(position).type == 0) {
                    tv_deviceName.setText("USB" + (Integer.parseInt(deviceList.get(position).position) + 1));
                    tv_deviceStorage.setVisibility(View.VISIBLE);
                    try {
                        tv_deviceStorage.setText(String.format(getString(Strings.setting_file_share_storage),
                                                TPTransformUtils.getSizeStringFromBit(Long.parseLong(singleInfo.free) * 1024 * 8, 2),
                                                TPTransformUtils.getSizeStringFromBit(Long.parseLong(singleInfo.size) * 1024 * 8, 2)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other rows are named from the last four characters of the mac, upper-cased,
                    // so a mac ending in a1b2 shows USB_A1B2, and no storage text is shown.
                    String mac = deviceList.get(position).mac;
                    tv_deviceName.setText("USB_" + mac.substring(mac.length() - 4).toUpperCase());
                    tv_deviceStorage.setVisibility(View.GONE);
                }
            }
            // Each bind installs a new listener that holds this row's index.
            btn_devicePop.setOnClickListener(new UnmountClickListener(position));

            return view;
        }
    }

    /**
     * Stores the row index of its item; a click asks for confirmation, and only the confirm button
     * sends the unmount.
     */
    class UnmountClickListener implements View.OnClickListener {
        int position;

        public UnmountClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final ConfirmDialog dialog = new ConfirmDialog(CloudFileShareSettings.this);
            dialog.setMessage(Strings.setting_file_share_pop_tip);
            dialog.getConfirmButton().setText(Strings.common_confirm);
            dialog.getCancelButton().setText(Strings.common_cancel);
            dialog.setCancelable(true);
            dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The dialog closes on any button; only a click on the confirm button's id
                    // goes on to send the request.
                    if (view.getId() == dialog.getConfirmButton().getId()) {
                        sendUnmountRequest();
                    }
                }
            });
            dialog.show();
        }

        private void sendUnmountRequest() {
            // The template's "0" is replaced by the device's position string, so position "2"
            // gives {"method":"do","nas": {"unmount_dev":{"position": "2"}}}.
            String data = "{\"method\":\"do\",\"nas\": {\"unmount_dev\":{\"position\": \"0\"}}}"
                    .replace("\"0\"", "\"" + deviceList.get(position).position + "\"");
            unmountDevice(data);
            // Recorded for case 6, which removes this row once the router confirms the unmount.
            unmountPosition = position;
            // The loading dialog is shared with saving; its message is set each time it is shown.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(CloudFileShareSettings.this, false);
            }
            loadingDialog.setMessage(Strings.filess_unmounting_device);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // Uses the same cancel-and-reschedule timeout as Save, so an unmount replaces any
            // pending save timeout.
            if (timeoutTask != null) {
                timeoutTask.cancel();
            }
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        ToastUtil.show(Strings.filess_communicate_interrupt);
                    }
                }
            };
            timer.schedule(timeoutTask, 15 * 1000);
        }
    }
}
