/*
 * Lets the user enter or change the phone number that device alert messages go to, confirmed by a
 * verification code. The send button asks the cloud for a code and then starts a 60-second
 * countdown. The countdown is a main-thread Handler task that re-posts itself each second and is
 * measured against the static lastSendTime, so it carries on across pause and resume. Submitting
 * checks both fields and sends the number and code to the cloud. It then either closes the
 * activity or opens the time-plan screen, depending on the modify and time-plan flags that
 * initData reads from the arguments, so initData must run before initView.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import lib.common.util.DisplayUtils;
import lib.common.util.Logger;

/**
 * 设备设置-编辑手机号界面
 */
public class SettingEditPhoneNumberFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    private TextView titleTv;
    private TPCommonEditTextCombine phoneNumberEt;
    /**
     * Last result of the phone validator; a negative errorCode means the number failed the check
     * and blocks both sending a code and submitting.
     */
    private TPEditTextValidator.SanityCheckResult phoneSanityResult;

    private TPCommonEditTextCombine verifyCodeEt;
    private TPEditTextValidator.SanityCheckResult verifyCodeSanityResult;
    private Button sendVerifyCodeBtn;
    private TextView alarmExplainDetailTv;
    private TextView alarmExplainBtn;

    /**
     * Read from the arguments in initData; true means an existing number is being edited, which
     * changes the title-bar labels and always ends by closing the activity.
     */
    private boolean isModifyMode = false;
    /**
     * True when adding a number should be followed by the time-plan screen; it has no effect in
     * modify mode.
     */
    private boolean isSetTimePlan = false;

    /**
     * Seconds since the epoch of the last successful code request. It is static, so it outlives a
     * paused view; zero means no countdown is running.
     */
    public static long lastSendTime;

    /**
     * Bound to the main looper so the countdown task can update views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run recomputes the elapsed seconds from lastSendTime instead of counting ticks, so time
     * spent paused still counts. Example: a code sent at 1000 with now at 1045 gives a duration of
     * 45, so the button shows 15 and the task runs again one second later; at 1061 the else branch
     * re-enables the button and the phone field.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            long duration = System.currentTimeMillis() / 1000 - lastSendTime;
            Logger.log(tag, "duration=" + duration);
            if (lastSendTime != 0L && duration <= 60) {
                phoneNumberEt.getClearEditText().setEnabled(false);
                sendVerifyCodeBtn.setEnabled(false);
                sendVerifyCodeBtn.setText(String.format(getString(R.string.setting_msg_send_verify_code_retry_counting), 60 - duration));
                handler.postDelayed(this, 1000);

            } else {
                sendVerifyCodeBtn.setText(getString(R.string.setting_msg_send_verify_code_retry));
                sendVerifyCodeBtn.setEnabled(true);
                phoneNumberEt.getClearEditText().setEnabled(true);
                // Drops any pending copy of this task so the countdown stops.
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * The left text reads cancel when modifying and skip when adding; the right action starts
     * inactive because the code field starts empty.
     */
    private void initTitleBar() {
        titleBar.setLeftImageVisibility(View.GONE);
        titleBar.updateLeftText(getString(isModifyMode ? R.string.common_cancel : R.string.common_skip), this);
        updateNextButton(false);
    }

    /**
     * Opens the time-plan screen with the modify flag set to false, so that screen adds a plan
     * instead of editing one.
     */
    private void goToTimePlanSetting() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_is_modify_mode", false);
        DeviceSettingModifyActivity.startFromFragmentBottom(activity, this, device.getDeviceID(),
                deviceListIndex, channelId, 208, bundle);
    }

    /**
     * Moves focus to the send button and hides the keyboard, then stops unless the phone check
     * passes. The button is disabled during the request. Success records the send time and starts
     * the countdown, which keeps the button disabled. Failure shows the server message and
     * re-enables the button.
     */
    private void sendVerifyCode() {
        sendVerifyCodeBtn.setFocusable(true);
        sendVerifyCodeBtn.requestFocusFromTouch();
        sendVerifyCodeBtn.requestFocus();
        DisplayUtils.hideSoftInputFromView(getActivity(), phoneNumberEt);

        // 先判断输入的手机号码是否合法
        phoneSanityResult = phoneNumberEt.getClearEditText().getSanityResult();
        if (phoneSanityResult.errorCode < 0) {
            return;
        }
        sendVerifyCodeBtn.setEnabled(false);
        RequestTask task = new RequestTask();
        task.execute();
        task.setCallback(new RequestCallback() {
            @Override
            public void onStart(int fromCode) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                lastSendTime = System.currentTimeMillis() / 1000;
                handler.post(countdownRunnable);
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
                sendVerifyCodeBtn.setEnabled(true);
            }
        });
        // The request carries the cloud device ID and the number as typed.
        task.setRequest(appContext.cloudReqSendAIAssistantMobileVerificationCode(device.getCloudDeviceID(),
                deviceListIndex, phoneNumberEt.getText()));
    }

    /**
     * Both fields must pass their checks or nothing is sent. On success, modify mode or adding
     * without a time plan refreshes the caller and closes; otherwise the flow moves on to the
     * time-plan screen. Failure only shows a toast and leaves the entered values in place for a
     * retry.
     */
    private void submitPhoneNumber() {
        titleBar.getRightText().setFocusable(true);
        titleBar.getRightText().requestFocusFromTouch();
        titleBar.getRightText().requestFocus();
        DisplayUtils.hideSoftInputFromView(getActivity(), titleBar.getRightText());
        // 校验各个字段合法性
        verifyCodeSanityResult = verifyCodeEt.getClearEditText().getSanityResult();
        phoneSanityResult = phoneNumberEt.getClearEditText().getSanityResult();
        if (verifyCodeSanityResult.errorCode < 0 || phoneSanityResult.errorCode < 0) {
            return;
        }
        RequestTask task = new RequestTask();
        task.execute();
        task.setCallback(new RequestCallback() {
            @Override
            public void onStart(int fromCode) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                if (isModifyMode || !isSetTimePlan) { // 修改手机号码或无需设置时间计划
                    notifyRefreshResult();
                    activity.finish();
                } else { // 添加短信信息，成功后跳转到设置时间计划界面
                    goToTimePlanSetting();
                }
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        task.setRequest(appContext.cloudReqSetAIAssistantPushMobilephoneNumber(device.getCloudDeviceID(), deviceListIndex,
                phoneNumberEt.getText(), verifyCodeEt.getText()));
    }

    /**
     * The host must be a DeviceSettingModifyActivity and the arguments must be set, or the cast or
     * getBoolean call fails; both flags default to false when absent.
     */
    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        isModifyMode = getArguments().getBoolean("setting_is_modify_mode");
        isSetTimePlan = getArguments().getBoolean("is_set_time_plan");
    }

    private void initView(View rootView) {
        initTitleBar();
        titleTv = rootView.findViewById(R.id.setting_edit_phone_number_title_tv);
        // The title asks the user to enter a number when the device has none yet, and to modify it
        // otherwise.
        titleTv.setText(TextUtils.isEmpty(device.getPhoneNumber()) ?  R.string.setting_msg_input_phone_number : R.string.setting_msg_modify_phone_number);
        phoneNumberEt = rootView.findViewById(R.id.setting_phone_number_et);
        phoneNumberEt.setTextWithHint(null, R.string.setting_msg_input_phone_number);
        phoneNumberEt.setTitleAndIcon(getString(R.string.setting_msg_massage_phone_number), true, 0);
        phoneNumberEt.getLeftHintTv().getLayoutParams().width = DisplayUtils.dpToPx(
                80, getActivity());
        phoneNumberEt.getClearEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNumberEt.requestFocus();
        phoneNumberEt.setText(device.getPhoneNumber());
        // The validator stores its result in phoneSanityResult as well as returning it, so later
        // reads see the latest check.
        phoneNumberEt.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String inputText) {
                phoneSanityResult = appContext.sanityCheckPhoneNumber(editText.getText().toString());
                return phoneSanityResult;
            }
        });
        // The right title action is active only while both fields are non-empty; the code field's
        // text changer applies the same check.
        phoneNumberEt.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty() && verifyCodeEt.getText() != null && !verifyCodeEt.getText().isEmpty()) {
                    updateNextButton(true);
                } else {
                    updateNextButton(false);
                }
            }
        });

        DisplayUtils.showSoftInput(getActivity());
        verifyCodeEt = rootView.findViewById(R.id.setting_verify_code_et);
        verifyCodeEt.setTextWithHint(null, R.string.setting_verify_code_edittext_hint);
        verifyCodeEt.setTitleAndIcon(getString(R.string.setting_msg_verify_code), true, 0);
        verifyCodeEt.getLeftHintTv().getLayoutParams().width = DisplayUtils.dpToPx(80, getActivity());
        verifyCodeEt.getClearEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Pressing the keyboard action in the code field submits directly, with the same checks as
        // the title button.
        verifyCodeEt.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                submitPhoneNumber();
            }
        });
        verifyCodeEt.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String inputText) {
                verifyCodeSanityResult = appContext.serviceSanityCheck(editText.getText().toString(),
                        "vCode", "verify");
                return verifyCodeSanityResult;
            }
        });
        verifyCodeEt.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty() && phoneNumberEt.getText() != null && !phoneNumberEt.getText().isEmpty()) {
                    updateNextButton(true);
                } else {
                    updateNextButton(false);
                }
            }
        });
        sendVerifyCodeBtn = rootView.findViewById(R.id.setting_send_verify_code_btn);
        sendVerifyCodeBtn.setOnClickListener(this);

        alarmExplainDetailTv = rootView.findViewById(R.id.setting_msg_alarm_explain_detail_tv);
        alarmExplainBtn = rootView.findViewById(R.id.setting_msg_alarm_explain_btn);
        alarmExplainBtn.setOnClickListener(this);

        // After 200 ms, clears focus from both fields and hides the keyboard; the getActivity
        // check skips this if the fragment has been detached in the meantime.
        new Handler().postDelayed(() -> {
            if (getActivity() != null) {
                phoneNumberEt.getClearEditText().clearFocus();
                phoneNumberEt.clearFocus();
                verifyCodeEt.getClearEditText().clearFocus();
                verifyCodeEt.clearFocus();
                DisplayUtils.hideSoftInput((Context) getActivity());
            }
        }, 200);
    }

    /**
     * Handles the send button, both title-bar texts and the alarm explanation link; the right text
     * reaches this method only while updateNextButton has made it active.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_send_verify_code_btn:
                sendVerifyCode();
                break;
            case R.id.title_bar_left_tv:
                if (isModifyMode || !isSetTimePlan) { // 修改手机号码界面或者添加手机号码但没有设置时间计划则直接退出设置界面
                    activity.finish();
                } else {// 添加手机号码时跳过，跳转到设置时间计划界面
                    goToTimePlanSetting();
                }
                break;
            case R.id.title_bar_right_tv:
                submitPhoneNumber();
                break;
            // Replaces the explanation link with the full explanation text.
            case R.id.setting_msg_alarm_explain_btn:
                alarmExplainBtn.setVisibility(View.GONE);
                alarmExplainDetailTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_edit_phone_number, container, false);
        // initData must run first because initView reads the device and both flags.
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lastSendTime = 0L; //退出界面的时候强制退出60s的计时
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the view is not visible; onResume restarts it from
        // lastSendTime.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if a code was sent and onDestroy has not reset the time; an expired
        // countdown runs once and just re-enables the button.
        if (lastSendTime > 0) {
            handler.post(countdownRunnable);
        }
    }

    /**
     * The label follows the mode: confirm when modifying, next step when a time plan follows,
     * finish otherwise. When inactive, the text is greyed out and given a null listener, so taps
     * do not reach onClick.
     */
    private void updateNextButton(boolean isActive){
        titleBar.updateRightText(getString(isModifyMode ? R.string.common_confirm
                        : (isSetTimePlan ? R.string.common_next_step : R.string.common_finish)),
                getResources().getColor(isActive ? R.color.theme_highlight_on_bright_bg : R.color.black_30), isActive ? this : null);
    }
}
