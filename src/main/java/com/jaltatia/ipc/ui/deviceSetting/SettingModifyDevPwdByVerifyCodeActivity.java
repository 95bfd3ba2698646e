/*
 * Lets the user set a new device password after confirming it with a verify code from the cloud.
 * requestVerifyCode asks for a code and starts a resend countdown. The countdown's end time is
 * stored per username through IPCConfig, so reopening the screen resumes it. submitPasswordModify
 * checks the sanity results that both input validators stored, then sends the modify request. The
 * request ids returned by appContext are kept in fields and matched against incoming events in
 * onAppEvent and appEventHandler. A match shows an error, stops the countdown, or finishes with
 * result code 1. The confirm button stays grey and unclickable until both fields hold text.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.TimeUtils;
import base.common.util.DisplayUtils;
import base.common.util.Logger;
import base.common.util.ViewUtils;

public class SettingModifyDevPwdByVerifyCodeActivity extends BaseSettingActivity implements View.OnClickListener {

    private static final String TAG10 = SettingModifyDevPwdByVerifyCodeActivity.class.getSimpleName();
    private long deviceId2;
    private int  listType;
    /**
     * Holds the id returned by the latest code request. A positive value means the request was
     * sent, and an event with this id is its reply. A non-positive value is passed to
     * getErrorMessage instead.
     */
    private int    verifyCodeRequestId;
    private int    modifyPwdRequestId;


    private TitleBar titleBar;
    private TextView verifyCodeTv;
    private TPCommonEditTextCombine newPwdEditText, verifyCodeEditText;

    private ValueAnimator countDownAnimator;

    /**
     * Holds the last whole second written to the button, or -1 before the first tick. The update
     * listener compares against it so the text is rewritten once per second rather than on every
     * animation frame.
     */
    private int countDownSeconds = -1;

    /**
     * Set from each failed modify reply. An lparam of -20676 shows the expired-code message
     * instead of the server error.
     */
    private boolean verifyCodeExpired;
    /**
     * Both results are written by the validators in initVerifyCodeInput and initNewPwdInput. They
     * are read later by submitPasswordModify and by the state callbacks, so they hold whatever the
     * last validation produced.
     */
    private TPEditTextValidator.SanityCheckResult newPwdSanityResult;
    private TPEditTextValidator.SanityCheckResult verifyCodeSanityResult;


    @Override
    protected void initViews() {
        // These extras are put by start(); each is -1 when the extra is absent.
        deviceId2 = getIntent().getLongExtra("extra_device_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        verifyCodeExpired = false;
        deviceKey = appContext.devGetDeviceBeanById(deviceId, listType).getCloudDeviceID();
    }

    @Override
    protected void initData() {
        titleBar = (TitleBar) findViewById(R.id.modify_dev_pwd_title_bar);
        titleBar.setLeftBackIcon(-1, null)
                .setLeftTextClick(getString(R.string.common_cancel), this)
                .setDividerVisibility(View.GONE)
                .setRightTextColored(getString(R.string.common_confirm), getResources().getColor(R.color.black_30));

        //fetch_verify_code
        verifyCodeTv = (TextView) findViewById(R.id.get_verify_code_tv);
        verifyCodeTv.setText(getString(R.string.mine_tool_pwd_reset_register_fetch_verify_code));
        verifyCodeTv.setBackgroundResource(R.drawable.shape_account_long_btn_normal_normal);
        verifyCodeTv.setOnClickListener(this);
        // initSwipeRefresh returns the whole seconds left on a countdown saved by an earlier
        // visit. When that is above zero, the countdown resumes with the remaining time, so the
        // button is not clickable again early.
        if (initSwipeRefresh() > 0) {
            startCountDown(initSwipeRefresh());
        }

        verifyCodeEditText = (TPCommonEditTextCombine) findViewById(R.id.verify_code_input_et);
        newPwdEditText = (TPCommonEditTextCombine) findViewById(R.id.new_pwd_input_et);

        initVerifyCodeInput();
        initNewPwdInput();
    }

    /**
     * Counts countDownTime down to 0 over countDownTime seconds with a linear interpolator, so the
     * animated int drops by one each second. For example, 120 shows 120 at the start and 90 after
     * 30 seconds. While it runs the button is unclickable; ending or cancelling makes it clickable
     * again with the send-again text.
     */
    private  void startCountDown(int countDownTime) {
        countDownAnimator = ValueAnimator.ofInt(countDownTime, 0);
        countDownAnimator.setDuration(countDownTime * 1000);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        countDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (countDownSeconds != value) {
                    countDownSeconds = value;
                    verifyCodeTv.setText(getString(R.string.setting_verify_code_resend, countDownSeconds));
                }
            }
        });
        countDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The initial text uses the full countDownTime, because the update listener
                // changes the text only once the value differs from countDownSeconds.
                updateVerifyCodeButton(true, getString(R.string.setting_verify_code_resend, countDownTime));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // updateVerifyCodeButton re-enables the button, and its fetch text is then
                // replaced by the send-again text on the next lines. The cancel branch below
                // leaves the button in the same state.
                updateVerifyCodeButton(false, getString(R.string.mine_tool_pwd_reset_register_fetch_verify_code));
                verifyCodeTv.setClickable(true);
                verifyCodeTv.setText(R.string.account_send_again);
                verifyCodeTv.setBackgroundResource(R.drawable.shape_account_long_btn_normal_normal);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                updateVerifyCodeButton(false, getString(R.string.mine_tool_pwd_reset_register_fetch_verify_code));
                verifyCodeTv.setClickable(true);
                verifyCodeTv.setText(R.string.account_send_again);
                verifyCodeTv.setBackgroundResource(R.drawable.shape_account_long_btn_normal_normal);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        countDownAnimator.start();
        // Stores an absolute end time in milliseconds, for example now plus 120000 for a
        // 120-second countdown. initSwipeRefresh can then compute the time left on a later visit.
        saveCountDownEndTime(TimeUtils.getCalendar().getTimeInMillis() + countDownTime * 1000);
    }

    /**
     * Returns the seconds left until the saved end time, truncated by integer division. An end
     * time 5800 ms ahead gives 5. When no time is saved (default 0) or the time has passed, it
     * returns 0.
     */
    private int initSwipeRefresh() {
        long countDownEndTime = IPCConfig.getCountDownEndTime(this, appContext.getUsername(), 0);
        long currTimeMillis = TimeUtils.getCalendar().getTimeInMillis();
        if (countDownEndTime > currTimeMillis) {
            return (int) ((countDownEndTime - currTimeMillis) / 1000);
        }
        return 0;
    }

    private void saveCountDownEndTime(long endTime) {
        IPCConfig.setCountDownEndTime(this, appContext.getUsername(), endTime);
    }

    @Override
    protected int getSwipeRefreshId() {
        return super.getSwipeRefreshId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its listeners no longer update the button. The saved end time is
        // kept, so the next visit resumes the remaining seconds.
        ViewUtils.cancelAnimators(countDownAnimator);
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The left and right ids belong to the title bar's cancel and confirm texts. The confirm
        // click is attached only while setConfirmButtonEnabled(true) is in effect.
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
                finish();
                break;
            case R.id.title_bar_right_tv:
                submitPasswordModify();
                break;
            case R.id.get_verify_code_tv:
                requestVerifyCode();
                break;
        }
    }

    private void requestVerifyCode() {
        // The 120-second countdown starts as soon as the request is accepted, before any reply
        // arrives. A failed reply later cancels it in the event handling.
        verifyCodeRequestId = appContext.cloudReqSendModifyDevPwdVerifyCode();
        if (verifyCodeRequestId > 0) {
            startCountDown(120);
        } else {
            showToast(appContext.getErrorMessage(verifyCodeRequestId));
        }
    }

    private void submitPasswordModify() {
        //for edittext clearFocus
        titleBar.getRightText().setFocusable(true);
        titleBar.getRightText().requestFocusFromTouch();
        titleBar.getRightText().requestFocus();
        DisplayUtils.hideKeyboard(this, titleBar.getRightText());

        //query edittext state
        verifyCodeSanityResult = verifyCodeEditText.getClearEditText().getSanityResult();
        newPwdSanityResult = newPwdEditText.getClearEditText().getSanityResult();
        if (verifyCodeSanityResult.errorCode < 0 || newPwdSanityResult.errorCode < 0) {
            return;
        }

        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId2, listType);
        // A positive id means the request was sent. The loading view stays until an event with
        // this id arrives and calls dismissLoading. A non-positive id is shown as an error
        // message.
        modifyPwdRequestId = appContext.devReqModifyPassword(deviceId2, listType, deviceBean.getUserName(), "", newPwdEditText.getText(), verifyCodeEditText.getText(), true);
        if (modifyPwdRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(modifyPwdRequestId));
        }

    }

    private void initVerifyCodeInput() {
        initEditTextCombine(verifyCodeEditText, getString(R.string.setting_verify_code_edittext_hint));

        //config unique editText property
        verifyCodeEditText.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        verifyCodeEditText.getClearEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeEditText.showFocusState();
        verifyCodeEditText.requestFocus();
        verifyCodeEditText.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    newPwdEditText.getClearEditText().requestFocus();
                }
                return false;
            }
        });
        verifyCodeEditText.registerState(new TPCommonEditTextCombine.StateCallback() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult currState) {
                // Checks the field verifyCodeSanityResult, which the validator sets, rather than
                // the currState argument.
                if (verifyCodeSanityResult.errorCode < 0) {
                    verifyCodeEditText.showTitleError(verifyCodeSanityResult.errorMsg, R.color.white);
                }
            }
        }, 2);
        verifyCodeEditText.setValidator(new TPEditTextValidator() {
            @Override
            public TPEditTextValidator.SanityCheckResult validate(TPCommonEditText editText, String text) {
                // Validates the edit text's current content, not the text argument, with
                // serviceSanityCheck. The result is stored in the field so submitPasswordModify
                // can read it.
                verifyCodeSanityResult = appContext.serviceSanityCheck(editText.getText().toString(), "vCode", "verify");
                return verifyCodeSanityResult;
            }
        });
        verifyCodeEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only when both fields are non-empty. The new password field's
                // text changer applies the same rule from its side, so whichever field changes
                // last decides the button's state.
                if (!s.toString().isEmpty() &&  newPwdEditText.getText()!= null && !newPwdEditText.getText().isEmpty()) {
                    setConfirmButtonEnabled(true);
                } else {
                    setConfirmButtonEnabled(false);
                }
            }
        });

    }

    private void setConfirmButtonEnabled(boolean enabled) {
        // The disabled state passes a null listener, so a tap on the grey confirm text does
        // nothing. The enabled state routes the tap to onClick.
        titleBar.setRightTextWithClick(getString(R.string.common_confirm), getResources().getColor(enabled ? R.color.text_blue_dark : R.color.black_30), enabled ? this : null);
    }

    private void initNewPwdInput() {
        initEditTextCombine(newPwdEditText, getString(R.string.setting_new_pwd_edittext_hint));

        //config unique editText property
        newPwdEditText.setBottomHint(true, null, R.drawable.device_add_password_show_off);
        newPwdEditText.setPasswordMode(null, R.string.setting_new_pwd_edittext_hint);
        newPwdEditText.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        newPwdEditText.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done submits only when both fields hold text. The action is consumed by
                    // returning true even when nothing is submitted.
                    if (verifyCodeEditText.getText() != null && !verifyCodeEditText.getText().isEmpty() && newPwdEditText.getText() != null && !newPwdEditText.getText().isEmpty()) {
                        submitPasswordModify();
                    }
                    return true;
                }
                return false;
            }
        });

        newPwdEditText.registerState(new TPCommonEditTextCombine.StateCallback() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult currState) {
                if (newPwdSanityResult.errorCode < 0) {
                    newPwdEditText.showTitleError(newPwdSanityResult.errorMsg, R.color.white);
                }
            }
        }, 2);
        newPwdEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                // Each password check also updates the strength view from the returned errorCode.
                // The result is stored for submitPasswordModify and the state callback.
                newPwdSanityResult = appContext.cloudSanityCheck(text, "devicePassword", "sanityCheckPassword");
                Logger.debug(TAG10, newPwdSanityResult.toString());
                newPwdEditText.setPasswordSecurityView(newPwdSanityResult.errorCode);
                return newPwdSanityResult;
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
        newPwdEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() && verifyCodeEditText.getText() != null && !verifyCodeEditText.getText().isEmpty()) {
                    setConfirmButtonEnabled(true);
                } else {
                    setConfirmButtonEnabled(false);
                }
            }
        });
    }

    /**
     * Applies the styling and single-line hint shared by both input fields. The field-specific
     * settings are applied afterwards by the two init methods.
     */
    private void initEditTextCombine(TPCommonEditTextCombine editTextCombine, String hint) {
        editTextCombine.getUnderLine().setVisibility(View.VISIBLE);
        editTextCombine.getLeftHintIv().setVisibility(View.GONE);
        editTextCombine.getUnderHintTv().setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        editTextCombine.getClearEditText().setHint(hint);
        editTextCombine.getClearEditText().setSingleLine();
    }

    /**
     * While progressing, the button is unclickable and has a grey rounded background with a 4 dp
     * radius. Otherwise it is clickable and gets the normal background. Either way, the given text
     * replaces the button's label.
     */
    private void updateVerifyCodeButton(boolean progressing, String retry) {
        verifyCodeTv.setClickable(!progressing);
        if (progressing) {
            verifyCodeTv.setBackground(DisplayUtils.createRoundRectDrawable(DisplayUtils.dp2px(4, this), getResources().getColor(R.color.light_gray_3)));
        } else {
            verifyCodeTv.setBackgroundResource(R.drawable.shape_account_long_btn_normal_normal);
        }
        verifyCodeTv.setText(retry);
    }

    @Override
    protected void onRefresh2() {
        super.onRefresh2();
    }

    @Override
    protected void onAppEvent(final IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        Logger.debug(TAG10, event.toString());
        // A non-zero param0 marks a failed reply, and param1 is passed to getErrorMessage for the
        // toast.
        if (verifyCodeRequestId == event.id) {
            if (event.param0 != 0) {
                // After a failed code request, the saved end time is cleared so a later visit does
                // not resume the countdown. Cancelling the countdown runs its cancel listener,
                // which makes the button clickable again.
                saveCountDownEndTime(0);
                ViewUtils.cancelAnimators(countDownAnimator);
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (modifyPwdRequestId == event.id) {
            dismissLoading();
            if (event.param0 == 0) {
                // On success the saved countdown is cleared and result code 1 is set before
                // finishing. A caller that used start() receives that result for request code 407.
                saveCountDownEndTime(0);
                setResult(1);
                finish();
            } else {
                verifyCodeExpired = event.lparam == -20676;
                if (verifyCodeExpired) {
                    showToast(getString(R.string.setting_verify_code_lose_efficacy));
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    }

    /**
     * Handles the same two request ids as onAppEvent, with two differences. A failed code request
     * here does not clear the saved end time. A successful modify also shows a toast built from
     * param1 after finish.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            Logger.debug(TAG10, event.toString());
            if (verifyCodeRequestId == event.id) {
                if (event.param0 != 0) {
                    verifyCodeExpired = false;
                    ViewUtils.cancelAnimators(countDownAnimator);
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (modifyPwdRequestId == event.id) {
                dismissLoading();
                if (event.param0 == 0) {
                    saveCountDownEndTime(0);
                    setResult(1);
                    finish();
                    showToast(appContext.getErrorMessage(event.param1));
                } else {
                    // The expired message is chosen from this event's lparam.
                    verifyCodeExpired = event.lparam == -20676;
                    if (verifyCodeExpired) {
                        showToast(getString(R.string.setting_verify_code_lose_efficacy));
                    } else {
                        showToast(appContext.getErrorMessage(event.param1));
                    }
                    if (event.lparam == -20676) {
                        verifyCodeExpired = true;
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modiy_device_pwd_by_verify_code;
    }

    /**
     * Starts this screen for result with request code 407; a successful modify returns result code
     * 1.
     */
    public static void start(Activity fromActivity, long deviceId, int listType) {
        Intent intent = new Intent(fromActivity, SettingModifyDevPwdByVerifyCodeActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        fromActivity.startActivityForResult(intent, 407);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen too when an activity started with request code 407 returns result
        // code 1.
        if (requestCode == 407 && resultCode == 1){
            finish();
        }
    }
}
