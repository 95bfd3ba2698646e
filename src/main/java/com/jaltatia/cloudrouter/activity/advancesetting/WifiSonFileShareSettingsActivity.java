/*
 * Screen for viewing and changing the device's file-share account setting and for listing and
 * unmounting its storage devices. Loading follows two paths through one message handler: code 0
 * asks for the security_1 config and its reply arrives as 1, while code 2 loads internal devices
 * (3), then external devices (7, then 8). Both paths add to loadCount and post 4, which shows the
 * settings only once both have finished. Saving sends a set request whose reply comes back as 5,
 * and a successful unmount posts 6. While either of those waits, a progress dialog is shown, and a
 * 15-second task on the shared Timer dismisses it if no answer arrives.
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

import com.jaltatia.ipc.R;
import base.cloud.common.event.DutResponseEvent;
import de.greenrobot.event.EventBus;
import app.core.main.json.parse.JsonParser;
import app.core.main.exec.TaskExecutor;
import app.common.base.check.LengthChecker;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.ApiCallback;
import com.jaltatia.cloudrouter.api.DutApi;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.FilessGetConfigNas;
import com.jaltatia.cloudrouter.entity.FilessGetConfigResult;
import com.jaltatia.cloudrouter.entity.FilessGetConfigSecurity;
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
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSonFileShareSettingsActivity extends BaseSectionActivity {
    /**
     * Static, so every request in flight shares one budget: a new first attempt resets it to 5
     * even while another request is still retrying.
     */
    public static int retryCount;
    private LoadingView loadingView;
    private SlipButton accountSwitch;
    private TPCommonEditTextCombine accountInput;
    private TPCommonEditTextCombine passwordInput;
    /**
     * Whether account access was on at the last load or the last successful save; isAccountChanged
     * compares it with the switch.
     */
    private boolean accountEnabled;
    /**
     * The security_1 section from the last load. A successful save updates its username and
     * password so they become the new baseline for change detection.
     */
    private FilessGetConfigSecurity securityConfig;
    private Resources resources;
    private LengthChecker lengthChecker = new LengthChecker();

    private LinearLayout noStorageLayout;
    private ListView deviceList;
    private LinearLayout accountSettingsLayout;
    private TextView foundDevicesText;
    /**
     * Internal devices are added first and external ones after them. DeviceAdapter reads this
     * field directly for its count and rows.
     */
    private ArrayList<FilessGetDeviceSingleInfo> devices;
    private DeviceAdapter deviceAdapter;

    /**
     * Index into devices of the entry being unmounted; case 6 removes that entry when the unmount
     * succeeds.
     */
    private int unmountIndex;

    /**
     * Created in initData and cancelled in onDestroy; every save and unmount timeout is scheduled
     * on it.
     */
    private Timer timer;
    private LoadingDialog progressDialog;
    /**
     * At most one pending timeout: starting a new save or unmount cancels the previous task before
     * scheduling another.
     */
    private TimerTask timeoutTask;

    // When true, the given message is shown as is instead of the one derived from the error code.
    private boolean showErrorToast = true;

    public static void sendToDut(String data, Handler handler, int viewMsg) {
        LogUtil.log("send msg to dut");
        // A first attempt, so the shared retry budget is reset to 5.
        sendToDutWithRetry(data, handler, viewMsg, false);
    }

    /**
     * Posts data to the device and delivers the reply to handler as message viewMsg. On success,
     * msg.obj holds the raw reply string. A null msg.obj means the request failed. isReSend is
     * false for a first attempt, which resets the budget to 5, and true for a retry, which spends
     * one.
     */
    public static void sendToDutWithRetry(final String data, final Handler handler, final int viewMsg, boolean isReSend) {
        if (!isReSend) {
            retryCount = 5;
        } else {
            retryCount--;
        }
        // The reply is always delivered through handler, so the code for viewMsg runs on the
        // handler's thread and not on the callback's thread.
        DutApi.postData(data, new ApiCallback() {

            @Override
            public void onError(TPException e) {
                LogUtil.logException(this, "post data to dut fail", e);
                // The event is posted on every failed attempt, including the ones that are then
                // retried.
                EventBus.getDefault().post(new DutResponseEvent(data, handler, viewMsg));
                // Only a failure whose message equals the text mapped from -90101 is retried. The
                // budget runs 5, 4, 3, 2, 1, 0 across retries, so one request is posted at most
                // six times before the view gets a null reply.
                if (retryCount > 0 && e != null && e.getMessage().equals(StringUtil.getErrorMessage(-90101))) {
                    sendToDutWithRetry(data, handler, viewMsg, true);
                } else {
                    // Any other error, or retries used up: the view gets a message with a null
                    // obj. Each case checks for that null.
                    Message msg = new Message();
                    msg.what = viewMsg;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(String data) {
                LogUtil.log("get response from dut");
                ErrorCodeRsp rsp = JsonParser.parseResponse(data);
                // When handleErrorRsp returns true, only the event is posted and the handler gets
                // no message for this request, so the waiting screen code is never called.
                if (AppUtil.handleErrorRsp(null, rsp)) {
                    EventBus.getDefault().post(new DutResponseEvent(rsp));
                } else {
                    Message msg = new Message();
                    msg.what = viewMsg;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves without checking for unsaved changes to the account fields.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer so that no pending timeout dismisses a dialog after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Besides returning the label, this limits the field to 32 characters; for any view other than
     * the two inputs it returns null and sets no filter.
     */
    private String getInputHint(TPCommonEditTextCombine editText) {
        if (editText.getId() == accountInput.getId()) {
            editText.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            return getString(R.string.filess_access_account);
        } else if (editText.getId() == passwordInput.getId()) {
            editText.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            return getString(R.string.filess_access_password);
        }
        return null;
    }

    /**
     * Gives both inputs the same look and registers three states: 0 is the normal look, 1 does
     * nothing, and 2 shows the validateInput message in alert colours. The text listener below
     * picks the state after each edit.
     */
    private void setupInputStyle(final TPCommonEditTextCombine editText) {
        //config UI style
        if (editText.getId() == accountInput.getId()) {
            editText.setLeftHint(getInputHint(editText), true, 0);
        } else {
            // The password row gets a show/hide drawable next to its label; the account row gets
            // none.
            editText.setLeftHint(getInputHint(editText), false, R.drawable.device_add_password_show_off);
            editText.setPasswordHint(null, 0);
        }
        editText.getLeftHintTv().setTextColor(ContextCompat.getColor(context,
                R.color.black_80));
        editText.getClearEditText().setTextColor(ContextCompat.getColor(context,
                (R.color.black_60)));

        // The current underline params are copied so the other settings are kept, then the
        // underline gets a 0.5 dp height and a 16 dp left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editText.getUnderLine().getLayoutParams());
        params.height = AppUtil.dpToPx(0.5f);
        params.leftMargin = AppUtil.dpToPx(16f);
        params.rightMargin = 0;
        editText.getUnderLine().setLayoutParams(params);
        editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.color_divider));
        // A fixed 100 dp label width, so the account and password labels line up.
        editText.getLeftHintTv().getLayoutParams().width = DensityUtil.dip2px(context, 100);

        editText.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                editText.getUnderHintTv().setVisibility(View.GONE);
                editText.getPwdHintLayout().setVisibility(View.GONE);
                editText.getLeftHintTv().setTextColor(ContextCompat.getColor(context,
                        R.color.black_80));
                editText.getClearEditText().setTextColor(ContextCompat.getColor(context, R.color.black_60));
                if (editText.getId() == accountInput.getId()) {
                    // Only the account row keeps its underline in the normal state; the password
                    // row's underline is hidden.
                    editText.getUnderLine().setVisibility(View.VISIBLE);
                    editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.color_divider));
                } else {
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
                editText.getPwdHintLayout().setVisibility(View.GONE);
                editText.getUnderHintTv().setVisibility(View.VISIBLE);
                editText.getUnderHintTv().setBackgroundColor(WifiSonFileShareSettingsActivity.this.getResources().getColor(R.color.white));
                editText.getUnderHintTv().setTextColor(ContextCompat.getColor(context,
                        R.color.account_edittext_alert));
                // The message comes from validateInput, so in practice this shows the length tip.
                editText.getUnderHintTv().setText(validateInput(editText));
                editText.getUnderLine().setVisibility(View.VISIBLE);
                editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
            }
        }, 2);

        editText.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Valid account text returns to state 0. Valid password text triggers no state
                // change; it only updates the strength view, and only while the field has focus.
                if (TextUtils.isEmpty(validateInput(editText))) {
                    if (editText.getId() == accountInput.getId()) {
                        editText.notifyState(0, null);
                    } else {
                        if (editText.hasFocus()) {
                            int securityLevel = StringUtil.getPasswordStrength(s.toString(), 1, 10);
                            editText.setPasswordSecurityView(securityLevel);
                            editText.getUnderLine().setVisibility(View.VISIBLE);
                            editText.getUnderLine().setBackgroundColor(ContextCompat
                                    .getColor(context, R.color.color_divider));
                        }
                    }
                } else {
                    // Any invalid text, in either field, switches to the error state.
                    editText.notifyState(2, null);
                }
            }
        });

        editText.getClearEditText().setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText input, String text) {
                String errorMsg = validateInput(editText);
                if (!TextUtils.isEmpty(errorMsg)) {
                    // A failed check yields -2 with the length message; passing text yields null.
                    return new ValidationResult(-2, errorMsg);
                }
                return null;
            }
        });
    }

    private String validateInput(TPCommonEditTextCombine combine) {
        // A null return means the text passed lengthChecker. Callers test the result with
        // TextUtils.isEmpty, so null counts as valid.
        if (lengthChecker.validate(combine.getText(), false)) {
            return null;
        }
        return getString(R.string.filess_input_length_tip);
    }

    /**
     * Every screen update runs through this callback. It is created with the activity, so it uses
     * the looper of the thread that creates it. Each case returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    requestConfig();
                    break;
                case 1:
                    // A null obj means the request failed; the loading view shows the failure.
                    if (msg.obj != null) {
                        LogUtil.log("getFilessConfig return");
                        // The reply is parsed into a FilessGetConfigResult. If nas or security_1
                        // is missing, loadCount is not raised, so case 4 never reveals the
                        // settings and the loading view keeps loading.
                        FilessGetConfigResult filessGetConfigResult = JsonParser.fromJson((String) msg.obj, FilessGetConfigResult.class);
                        FilessGetConfigNas filessGetConfigNas = filessGetConfigResult.nas;

                        if (filessGetConfigNas == null) {
                            // showErrorToast is true, so this toast shows the given text and not a
                            // message mapped from the code.
                            showErrorMessage(999998, showErrorToast,
                                    "getFilessConfig error, the error_code is ", null);
                            return false;
                        }

                        FilessGetConfigSecurity security = filessGetConfigNas.security_1;
                        if (security == null) {
                            return false;
                        }
                        securityConfig = security;

                        // Marks the config path as finished; case 4 needs this and the
                        // external-device path before it acts.
                        loadCount++;
                        Message configLoadedMsg = new Message();
                        configLoadedMsg.what = 4;
                        handler.sendMessage(configLoadedMsg);
                    } else {
                        loadingView.showFailed(WifiSonFileShareSettingsActivity.this);
                    }
                    break;
                case 2:
                    loadInternalDevices();
                    break;
                case 3:
                    // Internal devices are appended, and only then is the external load started
                    // via 7, so external entries always come after internal ones.
                    ArrayList<FilessGetDeviceSingleInfo> internalDevices = RouterApi.getInternalDevices();
                    devices.addAll(internalDevices);
                    foundDevicesText.setText(String.format(getString(R.string.filess_storage_device_info), devices.size()));
                    Message loadExternalMsg = new Message();
                    loadExternalMsg.what = 7;
                    handler.sendMessage(loadExternalMsg);
                    break;
                case 4:
                    // Reached once per finished load path. For example, if config arrives first,
                    // loadCount becomes 1 and this does nothing; when the external devices arrive
                    // it becomes 2, the screen is shown and the count resets to 0. Either order
                    // works.
                    if (loadCount > 1) {
                        loadCount = 0;
                        loadingView.stopLoading();
                        LinearLayout settingLayout = findViewById(R.id.filess_settings);
                        settingLayout.setVisibility(View.VISIBLE);

                        // "0" turns the switch on and fills both fields from the stored
                        // credentials; any other value only turns the switch off.
                        if (securityConfig.anonymous.equals("0")) {
                            accountSettingsLayout.setVisibility(View.VISIBLE);
                            accountSwitch.setTurnOn(true);
                            accountInput.setText(securityConfig.username);
                            passwordInput.setText(securityConfig.password);
                            accountEnabled = true;
                        } else {
                            accountSwitch.setTurnOn(false);
                            accountEnabled = false;
                        }

                        // An empty device list shows the no-storage placeholder instead of the
                        // list.
                        if (devices.size() > 0) {
                            deviceList.setVisibility(View.VISIBLE);
                            noStorageLayout.setVisibility(View.GONE);
                        } else {
                            deviceList.setVisibility(View.GONE);
                            noStorageLayout.setVisibility(View.VISIBLE);

                        }
                    }
                    break;
                case 5:
                    // Reply to a save. If the text is not JSON, the dialog is dismissed and a
                    // failure toast shown. If it parses but has no error_code, getInt throws
                    // before the dismiss, so the dialog stays up until the 15-second timeout.
                    if (msg.obj != null) {
                        LogUtil.log("setFilessConfig result " + (String) msg.obj);
                        JSONObject resultJsonObj = null;
                        try {
                            resultJsonObj = new JSONObject(msg.obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (WifiSonFileShareSettingsActivity.this.progressDialog != null) {
                                WifiSonFileShareSettingsActivity.this.progressDialog.dismiss();
                            }
                            ToastUtil.showError(R.string.filess_setting_fail);
                            break;
                        }
                        try {
                            // Reaching this point means the reply parsed as JSON.
                            int errorCode = resultJsonObj.getInt("error_code");
                            if (WifiSonFileShareSettingsActivity.this.progressDialog != null) {
                                WifiSonFileShareSettingsActivity.this.progressDialog.dismiss();
                            }
                            // On success the switch and both texts become the new baseline, so
                            // isAccountChanged reports no change until the user edits again. The
                            // pending timeout is not cancelled here; when it runs, it finds the
                            // dialog dismissed and does nothing.
                            if (errorCode == 0) {
                                accountEnabled = accountSwitch.getTurnOn();
                                securityConfig.username = accountInput.getText();
                                securityConfig.password = passwordInput.getText();
                                showSaveSuccess();
                            } else if (errorCode == -50501) {
                                String errorMsg = StringUtil.getErrorMessage(-50501);
                                showErrorMessage(999998, showErrorToast, errorMsg, null);

                            } else if (errorCode == -50502) {
                                String errorMsg = StringUtil.getErrorMessage(-50502);
                                showErrorMessage(999998, showErrorToast, errorMsg, null);

                            } else if (errorCode == -50503) {
                                String errorMsg = StringUtil.getErrorMessage(-50503);
                                showErrorMessage(999998, showErrorToast, errorMsg, null);

                            } else if (errorCode == -50504) {
                                String errorMsg = StringUtil.getErrorMessage(-50504);
                                showErrorMessage(999998, showErrorToast, errorMsg, null);

                            } else {
                                String errorMsg = resources.getString(R.string.filess_setting_fail);
                                showErrorMessage(999998, showErrorToast, errorMsg, null);
                            }
                            return false;
                        } catch (JSONException e) {
                            LogUtil.error("WifiSonFileShareSettingsActivity", "Fail to set filess config: " + e.toString());
                        }
                    } else {
                        // A null obj means the request failed outright or used up its retries.
                        if (WifiSonFileShareSettingsActivity.this.progressDialog != null) {
                            WifiSonFileShareSettingsActivity.this.progressDialog.dismiss();
                        }
                        ToastUtil.showError(R.string.filess_communicate_interrupt);
                    }
                    break;
                case 6:
                    // Posted only after a background unmount returned 0.
                    if (WifiSonFileShareSettingsActivity.this.progressDialog != null) {
                        WifiSonFileShareSettingsActivity.this.progressDialog.dismiss();
                    }
                    if (devices.size() > 0) {
                        // Removes the entry recorded when the unmount started; devices and the
                        // adapter then shrink together.
                        devices.remove(unmountIndex);
                        deviceAdapter.notifyDataSetChanged();
                        showToast(999998, showErrorToast,
                                resources.getString(R.string.filess_unmount_success), null);
                        if (devices.size() == 0) {
                            deviceList.setVisibility(View.GONE);
                            noStorageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    foundDevicesText.setText(String.format(getString(R.string.filess_storage_device_info), devices.size()));
                    break;
                // Sent by case 3, so the external load always starts after the internal list has
                // been added.
                case 7:
                    loadExternalDevices();
                    break;
                case 8:
                    // Adds external devices, then marks the device path as finished for case 4.
                    ArrayList<FilessGetDeviceSingleInfo> externalDevices = RouterApi.getExternalDevices();
                    devices.addAll(externalDevices);
                    foundDevicesText.setText(String.format(getString(R.string.filess_storage_device_info), devices.size()));
                    loadCount++;
                    Message externalLoadedMsg = new Message();
                    externalLoadedMsg.what = 4;
                    handler.sendMessage(externalLoadedMsg);
                    break;
            }
            return false;
        }
    });

    private void sendSetConfig(String sendText) {
        LogUtil.log("setFilessConfig");
        // The reply, or a null obj on failure, is handled by case 5.
        sendToDut(sendText, handler, 5);
    }

    /**
     * Runs the external request on the executor, then returns to the UI thread, checking both
     * times that the activity is not finishing. A result of 0 goes on to 8. A result of -1 shows a
     * dialog whose retry runs this same task. Any other code is handled and shown as a toast, and
     * loading does not complete.
     */
    private void loadExternalDevices() {
        final LoadingDialog2 dialog = DialogUtil.createErrorDialog(this);
        final Runnable taskRunnable = new Runnable() {
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    final int errorCode = RouterApi.requestExternalDevices();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing()) {

                                if (errorCode == 0) {
                                    Message msg = new Message();
                                    msg.what = 8;
                                    handler.sendMessage(msg);
                                } else if (errorCode == -1) {
                                    dialog.show();
                                } else {
                                    AppUtil.handleErrorCode(activity, errorCode);
                                    ToastUtil.showError(StringUtil.getErrorMessage(errorCode));
                                }
                            }
                        }
                    });
                }
            }
        };
        dialog.setRetryTask(taskRunnable);
        TaskExecutor.getInstance().execute(taskRunnable);
    }


    /**
     * Same flow as loadExternalDevices, but success goes on to 3, which appends the internal list
     * and then starts the external load.
     */
    private void loadInternalDevices() {
        final LoadingDialog2 dialog = DialogUtil.createErrorDialog(this);
        final Runnable taskRunnable = new Runnable() {
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    final int errorCode = RouterApi.requestInternalDevices();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing()) {

                                if (errorCode == 0) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    handler.sendMessage(msg);
                                } else if (errorCode == -1) {
                                    dialog.show();
                                } else {
                                    AppUtil.handleErrorCode(activity, errorCode);
                                    ToastUtil.showError(StringUtil.getErrorMessage(errorCode));
                                }
                            }
                        }
                    });
                }
            }
        };
        dialog.setRetryTask(taskRunnable);
        TaskExecutor.getInstance().execute(taskRunnable);
    }

    private void requestConfig() {
        // Only the security_1 section of nas is requested; case 1 reads its reply.
        final String sendText = "{\"method\":\"get\"," +
                "\"nas\": {\"name\": [\"security_1\"]}}";
        sendToDut(sendText, handler, 1);
    }

    /**
     * Returns true when the switch differs from the saved state. When both are on, it also
     * compares the texts with the stored credentials. When both are off, edits are ignored: for
     * example, with a saved state of off, an untouched switch and a typed username, it returns
     * false and saving shows the not-changed tip.
     */
    private boolean isAccountChanged() {
        if (accountEnabled != accountSwitch.getTurnOn()) {
            return true;
        }

        if (accountEnabled)
            return !StringUtil.isEqual(securityConfig.username, accountInput.getText()) || !StringUtil.isEqual(securityConfig.password, passwordInput.getText());
        else
            return false;
    }

    /**
     * Shows the result dialog for 3000 ms and then closes the screen.
     */
    private void showSaveSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ActionResultDialog actionResultDialog = new ActionResultDialog(context);
                actionResultDialog.getMessageView().setText(R.string.action_result_right);

                actionResultDialog.showFor(3000, new Runnable() {
                    @Override
                    public void run() {
                        WifiSonFileShareSettingsActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        // Messages 0 and 2 start the config request and the device loading; both must finish
        // before case 4 stops the loading view.
        loadingView.startLoading(this);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void initLayout(){
        setContentLayout(R.layout.activity_cloud_file_share_settings);
    }

    @Override
    protected void setListeners() {
        getTitleBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is ignored until the initial load has completed.
                if (loadingView.isLoading()) {
                    return;
                }
                // Checks run in order: nothing changed; with the switch on, either field empty;
                // with the switch on, either field over 32 characters; then each field through
                // validateInput. The first check that fails stops the save.
                if (!isAccountChanged()) {
                    DialogUtil.showTip(WifiSonFileShareSettingsActivity.this,
                            R.string.filess_settings_not_change);
                } else if (((accountInput.getText().length() == 0 || passwordInput.getText().length() == 0) ||
                        (accountInput.getText().equals("") || passwordInput.getText().equals("")))
                        && (accountSwitch.getTurnOn())) {
                    ToastUtil.showError(R.string.filess_empty_account_password);
                } else if ((accountInput.getText().length() > 32 || passwordInput.getText().length() > 32) && (accountSwitch.getTurnOn())) {
                    ToastUtil.showError(R.string.filess_too_long_account_password);
                } else {
                    if (accountSwitch.getTurnOn()) {
                        if (!TextUtils.isEmpty(validateInput(accountInput))) {
                            ToastUtil.showError(R.string.filess_error_account_password);
                            return;
                        }
                        if (!TextUtils.isEmpty(validateInput(passwordInput))) {
                            ToastUtil.showError(R.string.filess_error_account_password);
                            return;
                        }
                    }
                    final String username = accountInput.getText();
                    final String password = passwordInput.getText();
                    // The request is built by string replacement on a template with anonymous "0"
                    // and empty credentials. With the switch off, the result is
                    // {"method":"set","nas":{"security_1":{"anonymous":"1"}}}. With it on,
                    // JSONObject.quote inserts each value quoted and escaped, so a username ab"c
                    // is sent as "ab\"c".
                    String sendText = "{\"method\":\"set\"," +
                            "\"nas\":{\"security_1\":" +
                            "{\"anonymous\":\"0\", \"username\":\"\", \"password\":\"\"}}}";
                    if (!accountSwitch.getTurnOn()) {
                        sendText = sendText.replace("\"0\"", "\"1\"");
                        sendText = sendText.replace(", \"username\":\"\", \"password\":\"\"", "");
                    } else {
                        sendText = sendText.replace("\"username\":\"\"", "\"username\":" + JSONObject.quote(username));
                        sendText = sendText.replace("\"password\":\"\"", "\"password\":" + JSONObject.quote(password));
                    }
                    // The request goes out before the dialog is shown; the reply is handled by
                    // case 5.
                    sendSetConfig(sendText);

                    // The dialog is created once and reused. Its message is set each time it is
                    // shown.
                    if (progressDialog == null) {
                        // Created once and shared with unmount; its message is set again each time
                        // it is shown.
                        progressDialog = LoadingDialog.create(WifiSonFileShareSettingsActivity.this, false);
                    }
                    progressDialog.setMessage(R.string.filess_setting_account);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    if (timeoutTask != null) {
                        timeoutTask.cancel();
                    }
                    // Runs on the Timer thread after 15 s. It only acts if the dialog is still
                    // showing, that is, if no reply has dismissed it.
                    timeoutTask = new TimerTask() {
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                ToastUtil.showError(R.string.filess_communicate_interrupt);
                            }
                        }
                    };
                    timer.schedule(timeoutTask, 15000);
                }
            }
        });

        accountSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean isTurnOn) {
                // Only the account fields are shown or hidden; their text is kept, and
                // isAccountChanged compares the switch itself.
                if (isTurnOn) {
                    LinearLayout linearLayout = findViewById(R.id.layout_filess_account_settings);
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    LinearLayout linearLayout = findViewById(R.id.layout_filess_account_settings);
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the resources, Timer, adapter and device list that the handler cases rely on, using
        // the views set in initViews.
        resources = getResources();
        timer = new Timer();
        setTitle(R.string.advanced_settings_file_share_setting);
        setupTitleBar();
        getTitleRightView().setText(R.string.title_bar_save);
        getTitleRightView().setVisibility(View.VISIBLE);

        noStorageLayout.setVisibility(View.GONE);
        deviceList.setVisibility(View.GONE);
        setupInputStyle(accountInput);
        setupInputStyle(passwordInput);

        devices = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(this, R.layout.item_fileshare_device, devices);
        deviceList.setAdapter(deviceAdapter);
        foundDevicesText.setText(String.format(getString(R.string.filess_storage_device_info), devices.size()));

        // Each load starts with neither path finished.
        loadCount = 0;
    }

    @Override
    protected void initViews(View rootView) {
        loadingView = (LoadingView) findViewById(R.id.lv_cloud_filess_settings_loading_action);
        accountSwitch = (SlipButton) findViewById(R.id.slid_btn_filess_open_close);
        accountInput = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_filess_settings_account);
        passwordInput = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_filess_settings_account_pwd);
        noStorageLayout = (LinearLayout) findViewById(R.id.layout_filess_no_storage_device);
        deviceList = (ListView) findViewById(R.id.filess_storage_device_show);
        accountSettingsLayout = (LinearLayout) findViewById(R.id.layout_filess_account_settings);
        foundDevicesText = (TextView) findViewById(R.id.tv_file_share_found_devices);
    }

    private int loadCount;

    /**
     * Rows and count come from the outer devices field and not from ArrayAdapter's own storage, so
     * changing devices and calling notifyDataSetChanged is what updates the list.
     */
    class DeviceAdapter extends ArrayAdapter<String> {
        private int layoutId;

        public DeviceAdapter(Context context, int layoutId, ArrayList<FilessGetDeviceSingleInfo> list) {
            super(context, layoutId);
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            if (devices == null) {
                return 0;
            }
            return devices.size();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutId, parent, false);
            }
            FilessGetDeviceSingleInfo info = devices.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_device_icon);
            TextView name = (TextView) convertView.findViewById(R.id.tv_device_name);
            TextView storage = (TextView) convertView.findViewById(R.id.tv_device_storage);
            Button pop = (Button) convertView.findViewById(R.id.btn_device_pop);
            if (devices != null && devices.size() > 0) {
                // Type 0 is named from its position, for example position "0" gives "USB1". free
                // and size are multiplied by 1024 * 8 before formatting, so free "2" becomes
                // 16384. A parse failure is only printed.
                if (devices.get(position).type == 0) {
                    name.setText("USB" + (Integer.parseInt(devices.get(position).position) + 1));
                    storage.setVisibility(View.VISIBLE);
                    try {
                        long available = Long.parseLong(info.free) * 1024 * 8;
                        long total = Long.parseLong(info.size) * 1024 * 8;
                        storage.setText(String.format(getString(R.string.setting_file_share_storage), TPTransformUtils.getSizeStringFromBit(available, 2), TPTransformUtils.getSizeStringFromBit(total, 2)));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String mac = devices.get(position).mac;
                    // Other types are named from the last four characters of mac in upper case,
                    // for example "0a1b2c3d4e5f" gives "USB_4E5F". This needs mac to have at least
                    // four characters.
                    name.setText("USB_" + mac.substring(mac.length() - 4, mac.length()).toUpperCase());
                    storage.setVisibility(View.GONE);
                }
            }
            // A new listener is set on each bind, so the button always holds the row's current
            // position.
            pop.setOnClickListener(new UnmountClickListener(position));

            return convertView;
        }
    }

    /**
     * Asks for confirmation before unmounting the device at the row position it was created with.
     */
    class UnmountClickListener implements View.OnClickListener {
        int position;

        public UnmountClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            final ConfirmDialog dialog = new ConfirmDialog(WifiSonFileShareSettingsActivity.this);
            dialog.setMessage(R.string.setting_file_share_pop_tip);
            dialog.getConfirmButton().setText(R.string.common_confirm);
            dialog.getCancelButton().setText(R.string.common_cancel);
            dialog.setCancelable(true);
            dialog.setClickListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(View rootView) {
                    dialog.dismiss();
                    // Any other button closes the dialog without unmounting.
                    if (rootView.getId() == dialog.getConfirmButton().getId()) {
                        unmount();
                    }
                }
            });
            dialog.show();
        }

        /**
         * Type 0 devices are identified by position and others by extIdx; the identifier that does
         * not apply stays empty. The index is recorded so that case 6 can remove the right entry.
         */
        private void unmount() {
            String position = "";
            String extIdx = "";
            if (devices.get(this.position).type == 0) {
                position = devices.get(this.position).position;
            } else {
                extIdx = devices.get(this.position).extIdx;
            }
            unmountDevice(this.position, position, extIdx);
            unmountIndex = this.position;
            if (progressDialog == null) {
                progressDialog = LoadingDialog.create(WifiSonFileShareSettingsActivity.this, false);
            }
            progressDialog.setMessage(R.string.filess_unmounting_device);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            if (timeoutTask != null) {
                timeoutTask.cancel();
            }
            timeoutTask = new TimerTask() {
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        ToastUtil.showError(R.string.filess_communicate_interrupt);
                    }
                }
            };
            // As with saving, a missing answer dismisses the dialog after 15 s with the
            // interrupted toast.
            timer.schedule(timeoutTask, 15000);
        }
    }

    /**
     * Runs the unmount on the executor. Only a result of 0 posts 6; any other result posts
     * nothing, so the progress dialog stays until the timeout. Type 0 devices need position to
     * parse as an int.
     */
    private void unmountDevice(final int index, final String position, final String extIdx) {
        if (devices.get(index).type == 0) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (RouterApi.unmountInternalDevice(Integer.parseInt(position)) == 0) {
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                }
            };
            TaskExecutor.getInstance().execute(run);
        } else {
            Runnable unmountTask = new Runnable() {
                @Override
                public void run() {
                    if (RouterApi.unmountExternalDevice(extIdx) == 0) {
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                }
            };
            TaskExecutor.getInstance().execute(unmountTask);
        }
    }

    /**
     * When showGivenMessage is true, errorMsg is shown as given. Otherwise, 999998 shows
     * netWorkErrorMsg, 999999 shows nothing, and any other code shows the message mapped from that
     * code.
     */
    public void showErrorMessage(int errorCode, boolean showGivenMessage, String errorMsg, String netWorkErrorMsg) {
        // Every call in this class passes showErrorToast, which stays true, so the given errorMsg
        // is what appears.
        if (showGivenMessage) {
            ToastUtil.showError(errorMsg);
            return;
        }
        if (errorCode == 999998) {
            ToastUtil.showError(netWorkErrorMsg);
            return;
        }
        if (errorCode != 999999) {
            ToastUtil.showError(StringUtil.getErrorMessage(errorCode));
        }
    }

    /**
     * Picks its text in the same way as showErrorMessage, but shows it through
     * ToastUtil.showMessage instead of showError.
     */
    public void showToast(int errorCode, boolean showGivenMessage, String errorMsg, String netWorkErrorMsg) {
        if (showGivenMessage) {
            ToastUtil.showMessage(errorMsg);
            return;
        }
        if (errorCode == 999998) {
            ToastUtil.showMessage(netWorkErrorMsg);
            return;
        }
        if (errorCode != 999999) {
            ToastUtil.showMessage(StringUtil.getErrorMessage(errorCode));
        }
    }
}
