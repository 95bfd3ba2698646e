/*
 * Changes the device login password and then logs in again with the new one. Confirm sends the
 * change request and keeps its id in `modifyPwdRequestId`. The handler passes the matching event
 * to `handleModifyPwdResult`, which on success starts the login and stores `loginRequestId`; a
 * successful login closes the screen. `setupPwdInput` gives both password fields the same
 * validation, error display and Confirm-button update. The handler is registered while loading
 * extras and removed in `onDestroy`.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.foundation.input.TPEditTextValidator.SanityCheckResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEvent;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEventHandler;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.BaseActivity;

import shared.lib.util.DisplayUtils;

/**
 * CPE修改密码的页面
 */
public class CpeModifyPwdActivity extends BaseActivity implements View.OnClickListener{

    private TitleBar titleBar;
    private TPCommonEditTextCombine oldPwdEdt;
    private TPCommonEditTextCombine newPwdEdt;
    /**
     * Enabled only while both password fields are non-empty.
     */
    private Button confirmBtn;

    /**
     * Ids of the two chained requests; loginRequestId is set only after the password change
     * succeeds.
     */
    private int modifyPwdRequestId;
    private int loginRequestId;

    private long deviceId;
    private int listType;

    /**
     * Two independent checks, one per request id, so each event is routed to the handler of the
     * request it belongs to.
     */
    private AppEventHandler appEventHandler = new AppEventHandler() {
        @Override
        public void onEventMainThread(AppEvent event) {
            if (event.id == modifyPwdRequestId) {
                dismissLoading();
                handleModifyPwdResult(event);
            }
            if (event.id == loginRequestId) {
                dismissLoading();
                handleLoginResult(event);
            }
        }
    };

    private void loadIntentExtras() {
        // Device id and list type default to -1 when the extras are missing.
        this.deviceId = getIntent().getLongExtra("extra_device_id", -1);
        this.listType = getIntent().getIntExtra("extra_list_type", -1);
        AppLoginState.registerEventListener(appEventHandler);
    }

    private void initNewPwdInput() {
        // Adds interception rules and the Done action on top of the shared password setup.
        setupPwdInput(this.newPwdEdt, R.string.cpe_set_pwd_hint, this.getString(R.string.cpe_modify_new_pwd_hint));
        this.newPwdEdt.getPwdHintLayout().setBackgroundColor(getResources().getColor(R.color.setting_global_bg_color));
        this.newPwdEdt.setDefaultInterceptRules();
        this.newPwdEdt.getSanityResult();
        this.newPwdEdt.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.newPwdEdt.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                // Done submits only when Confirm is enabled; otherwise it just hides the keyboard.
                if (confirmBtn.isEnabled()) {
                    CpeModifyPwdActivity.this.onConfirmClick();
                } else {
                    DisplayUtils.hideSoftKeyboard(confirmBtn, CpeModifyPwdActivity.this);
                }
            }
        });
    }

    private void initOldPwdInput() {
        setupPwdInput(this.oldPwdEdt, R.string.cpe_modify_old_pwd_hint, this.getString(R.string.cpe_modify_old_pwd));
        // The old password field does not show validation errors while the user types.
        this.oldPwdEdt.setShowRealTimeErrorMsg(false);
        this.oldPwdEdt.getSanityResult();
        this.oldPwdEdt.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Next moves focus to the new password field with the cursor at its end; any other action
        // is left to default handling by returning false.
        this.oldPwdEdt.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:

                        newPwdEdt.getClearEditText().requestFocus();
                        newPwdEdt.getClearEditText().setSelection(newPwdEdt.getText().length());

                        return true;
                }
                return false;
            }
        });

    }

    private void initViews() {
        this.titleBar = (TitleBar) findViewById(R.id.cpe_modify_pwd_title);
        this.titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CpeModifyPwdActivity.this.finish();
            }
        }).setCenterText(this.getString(R.string.cpe_modify_pwd));
        // The Next listener reads newPwdEdt only when it fires, so setting up the old field before
        // looking up the new one is fine.
        this.oldPwdEdt = (TPCommonEditTextCombine) findViewById(R.id.cpe_original_pwd_edt);
        initOldPwdInput();
        this.newPwdEdt = (TPCommonEditTextCombine) findViewById(R.id.cpe_new_pwd_edt);
        initNewPwdInput();

        this.confirmBtn = (Button) findViewById(R.id.cpe_modify_pwd_confirm_btn);
        this.confirmBtn.setOnClickListener(this);

        // Sets the initial Confirm state from whatever text the fields hold after setup.
        updateConfirmButton();
    }

    private void onConfirmClick() {
        // Hides the keyboard so the loading dialog is visible.
        DisplayUtils.hideSoftKeyboard(confirmBtn, CpeModifyPwdActivity.this);
        this.requestModifyPassword();
    }

    private void requestLogin() {
        // Logs in with the new password; a negative id is shown as an error toast, otherwise
        // loading stays up until the login event.
        this.loginRequestId = AppLoginState.onboardReqLogin(this.newPwdEdt.getText(), DisplayUtils.getLoginParam(this), false);
        if (this.loginRequestId < 0) {
            String msg = AppLoginState.getErrorMessage(this.loginRequestId);
            showToast(msg);
        } else {
            showLoading(null);
        }
    }

    private void requestModifyPassword() {
        // Sends the old and new passwords for the "login" account of the device given by the
        // intent; a negative id is turned into an error message.
        this.modifyPwdRequestId = AppLoginState.devReqModifyPassword(this.deviceId, this.listType, "login", this.oldPwdEdt.getText(), this.newPwdEdt.getText(), "", false);
        if (this.modifyPwdRequestId < 0) {
            String msg = AppLoginState.getErrorMessage(this.modifyPwdRequestId);
            showToast(msg);
        } else {
            showLoading(null);
        }
    }

    private void updateConfirmButton() {
        // Checks only that both fields are non-empty; validator results do not affect the button.
        this.confirmBtn.setEnabled(!this.oldPwdEdt.getText().isEmpty()
                && !this.newPwdEdt.getText().isEmpty());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cpe_modify_pwd_confirm_btn:
                onConfirmClick();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpe_modify_pwd);
        // Keeps the keyboard hidden on open; extras are read before the views are built.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        loadIntentExtras();
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLoginState.unregisterEventListener(appEventHandler);
    }

    private void handleModifyPwdResult(AppEvent event) {
        // A successful change chains straight into the login request; a failure shows the message
        // for param1 and keeps the screen open.
        if (event.param0 == 0) {
            requestLogin();
        } else {
            String msg = AppLoginState.getErrorMessage(event.param1);
            showToast(msg);

        }

    }

    /**
     * Puts the field in password mode with the given hint and a show-password icon. Every edit
     * re-evaluates Confirm, input is checked by devSanityCheck as a "login" password, and the
     * state listener shows the error from the result it receives.
     */
    private void setupPwdInput(final TPCommonEditTextCombine editText, int hint, String title) {
        editText.setPasswordMode(null, hint);
        editText.setTitleAndIcon(title, false, R.drawable.device_add_password_show_off);

        editText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });

        editText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText commonEditText, String text) {
                return IPCApplication.instance.getAppContext().devSanityCheck(text, "password", "null", "login");
            }
        });

        editText.registerState(new TPCommonEditTextCombine.StateChangeListener() {
            @Override
            public void onStateChanged(SanityCheckResult result) {
                if (result != null) {
                    editText.showTitleError(result.errorMsg, R.color.setting_global_bg_color);
                }
            }
        }, 2);

    }

    private void handleLoginResult(AppEvent event) {
        // Reached only after the password change has succeeded; a successful login closes the
        // screen, while a failure shows a toast and leaves it open.
        if (event.param0 == 0) {
            finish();
        } else {
            String msg = AppLoginState.getErrorMessage(event.param1);
            showToast(msg);
        }
    }

    /**
     * Launches without expecting a result, passing the device id and list type needed for the
     * change request.
     */
    public static void start(BaseActivity activity, long deviceId, int listType) {
        Intent intent = new Intent(activity, CpeModifyPwdActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }
}
