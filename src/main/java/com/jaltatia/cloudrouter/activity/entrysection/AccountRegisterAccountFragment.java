/*
 * Runs the first step of account registration. The user enters a phone number or an email address,
 * accepts the agreement and asks for a registration verification code. isPhoneMode chooses the
 * mode; toggleMode flips it, reports it to an AccountRegisterActivity host through setMode, clears
 * the field and unchecks the agreement. The register button is enabled only when the agreement is
 * accepted and the field is not empty; the checkbox listener, the text watcher and toggleMode each
 * recompute this. submitRegister validates the input, sends the code on TaskExecutor and, on
 * success, gives the account to the RegisterListener and switches the host to tab 1.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.AppUtil;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.exec.TaskExecutor;

import com.jaltatia.cloudrouter.activity.basesection.BaseFragment;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.util.ToastUtils;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

public class AccountRegisterAccountFragment extends BaseFragment
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String LOG_TAG = AccountRegisterAccountFragment.class
        .getSimpleName();
    public static final String ARG_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    private static final int MAX_ACCOUNT_LENGTH = 64;
    private View rootView;
    private TextView titleTv;
    private TextView registerTv;
    private View switchLayout;//切换注册方式按钮
    private ImageView switchIv;
    private TextView switchTv;
    private TextView agreementTv;

    private boolean isPhoneMode;//true为手机号注册，false为邮箱注册
    private String accountInput;
    /**
     * Set in submitRegister just before sending: 1 for phone mode, 0 for email mode.
     */
    private int accountType;
    /**
     * Mirrors the checkbox so the text watcher can compute the button state without reading the
     * checkbox.
     */
    private boolean agreed;

    private TPCommonEditTextCombine accountEt;
    private CheckBox agreementCheckBox;

    private RegisterListener registerListener;
    /**
     * resetError sets this to true and showError sets it to false.
     */
    private boolean isErrorCleared = true;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_register_register_tv) {
            submitRegister();
        } else if (id == R.id.account_register_switch_layout) {
            toggleMode();
        } else if (id == R.id.account_register_agreement_tv) {
            openUserAgreement();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_register_account_cloud_router, container, false);
        super.onCreate(savedInstanceState);
        // Arguments must be read before initViews, because initAccountInput uses both isPhoneMode
        // and accountInput.
        initArguments();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * For example, checking the box with "abc" typed enables the button, while checking it with an
     * empty field leaves it disabled.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.account_register_checkbox) {
            registerTv.setEnabled(isChecked && !accountEt.getText().isEmpty());
            agreed = isChecked;
        }
    }

    /**
     * The switch row always offers the other mode, and clearing the field means a switched mode
     * never keeps the old mode's text. The left icon shows the active form only while the edit
     * text has focus.
     */
    private void updateModeViews() {
        if (isPhoneMode) {
            titleTv.setText(getString(R.string.account_mobile_register_id));
            switchIv.setImageResource(R.drawable.common_msg_nor);
            switchTv.setText(getString(R.string.account_email_register));
            accountEt.setText("");
            accountEt.getClearEditText().setHint(getString(R.string.account_phone_register_edittext_hint));
            accountEt.getLeftHintIv().setImageResource(accountEt.getClearEditText().hasFocus()
                ? R.drawable.common_phone_act : R.drawable.common_phone_nor);
        } else {
            titleTv.setText(getString(R.string.account_email_register_id));
            switchIv.setImageResource(R.drawable.common_phone_nor);
            switchTv.setText(getString(R.string.account_mobile_register));
            accountEt.setText("");
            accountEt.getClearEditText().setHint(getString(R.string.account_email_register_edittext_hint));
            accountEt.getLeftHintIv().setImageResource(accountEt.getClearEditText().hasFocus()
                ? R.drawable.common_msg_act : R.drawable.common_msg_nor);
        }
    }

    /**
     * Brings back the normal underline and the mode's normal icon, and hides the under-field hint.
     */
    private void resetError() {
        isErrorCleared = true;
        accountEt.getUnderHintTv().setVisibility(View.GONE);
        accountEt.getUnderLine()
            .setBackgroundColor(
                ContextCompat.getColor(getActivity(), R.color.underline_edittext_underline_normal));
        if (isPhoneMode) {
            accountEt.getLeftHintIv().setImageResource(R.drawable.common_phone_nor);
        } else {
            accountEt.getLeftHintIv().setImageResource(R.drawable.common_msg_nor);
        }
    }

    /**
     * Shows the message in white under the field and swaps in the mode's error icon.
     */
    private void showError(String errorMsg) {
        isErrorCleared = false;
        accountEt.showErrorMsg(errorMsg, R.color.white);
        if (isPhoneMode) {
            accountEt.getLeftHintIv().setImageResource(R.drawable.common_phone_err);
        } else {
            accountEt.getLeftHintIv().setImageResource(R.drawable.common_msg_err);
        }
    }

    private void showPreviousError() {
        if (!isErrorCleared) {
        }
    }

    private void openUserAgreement() {
        Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
        startActivity(intent);
    }

    private void submitRegister() {
        // Making the button focusable and taking focus by touch moves focus off the edit text
        // before the keyboard is hidden.
        registerTv.setFocusable(true);
        registerTv.requestFocusFromTouch();
        DialogUtil.hideSoftInput(getActivity(), (View) accountEt.getClearEditText());
        // Local format check comes first, then AppContext.checkParam for
        // getRegVeriCode/cloudUserName; a negative result from either shows the mode's format
        // toast and sends nothing.
        accountInput = accountEt.getText();
        if (isPhoneMode) {
            if (!InputValidator.isPhone(accountInput)) {
                ToastUtils.showToast(R.string.account_phone_register_error_toast);
                return;
            }
        } else {
            if (!InputValidator.isEmail(accountInput)) {
                ToastUtils.showToast(R.string.account_email_register_error_toast);
                return;
            }
        }
        if (AppContext.getCloudSdk().setConfig("getRegVeriCode", "cloudUserName", accountInput) < 0) {
            if (isPhoneMode) {
                ToastUtils.showToast(R.string.account_phone_register_error_toast);
            } else {
                ToastUtils.showToast(R.string.account_email_register_error_toast);
            }
            return;
        }

        // The type sent to the cloud API follows the mode, not the shape of the text, which has
        // already been validated for that mode.
        if (isPhoneMode) {
            accountType = 1;
        } else {
            accountType = 0;
        }
        // Both dialogs are created here on the UI thread before the task runs, and are reused on
        // every retry.
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(getActivity(), null);
        final LoadingDialog2 networkErrorDialog = DialogUtil.createErrorDialog(getActivity());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The host is captured once; if the fragment is detached when the task runs,
                // including on a retry, nothing is shown or sent.
                final Activity host = getActivity();
                if (host == null) {
                    return;
                }
                // Posting through the captured host lets the UI steps run even after the fragment
                // detaches; each step then checks getActivity again.
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            loadingDialog.show();
                        }
                    }
                });
                final int result = CloudApi.sendRegisterVeriCode(accountInput, accountType);
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed only while the host activity still exists, so
                        // the window of a destroyed activity is never touched.
                        if (!host.isDestroyed()) {
                            loadingDialog.dismiss();
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        // 0 hands the account to the listener and moves an AccountRegisterActivity
                        // host to tab 1. -1 opens the network dialog. -20201 shows the same format
                        // toast as local validation. -20603 shows the mode's already-registered
                        // message. Any other code shows a generic message and is passed to
                        // AppUtil.handleErrorCode.
                        if (result == 0) {
                            if (registerListener != null) {
                                registerListener.onAccountRegistered(accountInput);
                            }
                            ((AccountRegisterActivity) getActivity()).switchTab(1);
                        } else if (result == -1) {
                            networkErrorDialog.show();
                        } else if (result == -20201) {
                            if (isPhoneMode) {
                                ToastUtils.showToast(R.string.account_phone_register_error_toast);
                            } else {
                                ToastUtils.showToast(R.string.account_email_register_error_toast);
                            }
                        } else if (result == -20603) {
                            if (isPhoneMode) {
                                ToastUtils.showToast(getString(R.string.account_phone_has_register));
                            } else {
                                ToastUtils.showToast(getString(R.string.account_email_has_register));
                            }
                        } else {
                            //注册失败
                            ToastUtils.showToast(StringUtil.getErrorMessage(result));
                            AppUtil.handleErrorCode(getActivity(), result);
                        }
                    }
                });
            }
        };
        // Retry reruns the whole task, including the host check and the send.
        networkErrorDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * For example, from phone mode this selects email and calls setMode(0). Unchecking the box
     * turns agreed off through onCheckedChanged, so the next line always disables the button.
     */
    private void toggleMode() {
        isPhoneMode = !isPhoneMode;
        if (getRegisterActivity() != null) {
            getRegisterActivity().setMode(isPhoneMode ? 1 : 0);
        }
        // Focus is requested before updateModeViews so that its focus test there can choose the
        // active icon.
        accountEt.getClearEditText().requestFocus();
        agreementCheckBox.setChecked(false);
        registerTv.setEnabled(agreementCheckBox.isChecked() && !accountEt.getText().isEmpty());
        updateModeViews();
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity, so callers must
     * null-check.
     */
    private AccountRegisterActivity getRegisterActivity() {
        if (getActivity() instanceof AccountRegisterActivity) {
            return (AccountRegisterActivity) getActivity();
        }
        return null;
    }

    private void initArguments() {
        // Registration always starts in phone mode, whatever account is passed in.
        isPhoneMode = true;
        if (getRegisterActivity() != null) {
            getRegisterActivity().setMode(isPhoneMode ? 1 : 0);
        }
        Bundle args = getArguments();
        // newInstance passes no id, so this yields "" and the field starts empty.
        accountInput = args.getString(ARG_ACCOUNT_ID, "");
    }

    private void initAccountInput() {
        accountEt = rootView.findViewById(R.id.account_register_account_et);
        // The three icons are the mode's normal, active and error forms, chosen once from the
        // starting mode.
        accountEt.setLeftIcons(isPhoneMode ? R.drawable.common_phone_nor : R.drawable.common_msg_nor,
            isPhoneMode ? R.drawable.common_phone_act : R.drawable.common_msg_act,
            isPhoneMode ? R.drawable.common_phone_err : R.drawable.common_msg_err,
            0);

        accountEt.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountEt.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next action hides the keyboard and submits only when the button
                // is enabled, that is, when the agreement is accepted and the field has text.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    DialogUtil.hideSoftInput(getActivity(), (View) accountEt.getClearEditText());
                    if (registerTv.isEnabled()) {
                        submitRegister();
                    }
                    return true;
                }
                return false;
            }
        });
        // State 0 restores the normal look, state 1 the focus look, and state 2 the error look
        // with the validation message when one is given.
        accountEt.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult status) {
                resetError();
                accountEt.getUnderLine()
                    .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.underline_edittext_underline_normal));
                accountEt.getLeftHintIv().setImageResource(isPhoneMode ? R.drawable.common_phone_nor : R.drawable.common_msg_nor);
            }
        }, 0);
        accountEt.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult status) {
                //错误信息显示
                accountEt.getUnderHintTv().setVisibility(View.GONE);
                accountEt.getUnderLine()
                    .setBackgroundColor(
                        ContextCompat.getColor(getActivity(), R.color.underline_edittext_underline_alert));
                if (status != null) {
                    accountEt.showErrorMsg(status.message, R.color.white);
                }
                accountEt.getLeftHintIv().setImageResource(isPhoneMode ? R.drawable.common_phone_err : R.drawable.common_msg_err);
            }
        }, 2);
        accountEt.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult inputStatus) {
                accountEt.getUnderHintTv().setVisibility(View.GONE);
                accountEt.getUnderLine()
                    .setBackgroundColor(
                        getResources().getColor(R.color.underline_edittext_underline_focus));
                accountEt.getLeftHintIv().setImageResource(isPhoneMode ? R.drawable.common_phone_act : R.drawable.common_msg_act);
            }
        }, 1);
        accountEt.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Reads agreed rather than the checkbox, so the two must stay in step.
                registerTv.setEnabled(agreed && !accountEt.getText().isEmpty());
            }
        });
        // Prefills the account from the arguments with the cursor at the end. This runs after
        // updateModeViews, which clears the field.
        updateModeViews();
        if (!accountInput.equals("")) {
            accountEt.getClearEditText().setText(accountInput);
            accountEt.getClearEditText().setSelection(accountInput.length());
        }
        // The keyboard opens after a 300 ms delay.
        AppNavigator.showSoftInputDelayed(accountEt.getClearEditText(), 300L);
    }

    private void initViews() {
        titleTv = rootView.findViewById(R.id.account_register_account_title_tv);
        registerTv = rootView.findViewById(R.id.account_register_register_tv);
        agreementTv = rootView.findViewById(R.id.account_register_agreement_tv);

        switchLayout = rootView.findViewById(R.id.account_register_switch_layout);
        switchIv = rootView.findViewById(R.id.account_register_switch_iv);
        switchTv = rootView.findViewById(R.id.account_register_switch_tv);
        // The account input is set up before the checkbox is looked up; the button state is
        // recomputed at the end of this method, once both exist.
        initAccountInput();

        agreementCheckBox = rootView.findViewById(R.id.account_register_checkbox);
        DialogUtil.setOnClickListener(this, new View[]{registerTv, switchLayout, agreementCheckBox,
            agreementTv, rootView.findViewById(R.id.account_register_account_layout),
            rootView.findViewById(R.id.account_register_account_scrollview)});

        // The box is unchecked before its listener is attached, so this does not fire
        // onCheckedChanged, and agreed is reset directly.
        agreementCheckBox.setChecked(false);
        agreed = false;
        agreementCheckBox.setOnCheckedChangeListener(this);

        registerTv.setEnabled(agreementCheckBox.isChecked() && !accountEt.getText().isEmpty());
    }

    public static AccountRegisterAccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountRegisterAccountFragment fragment = new AccountRegisterAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    public interface RegisterListener {
        void onAccountRegistered(String accountId);
    }

    public void setRegisterListener(RegisterListener listener) {
        this.registerListener = listener;
    }

    /**
     * Prefills the field with this account, still in phone mode.
     */
    public static AccountRegisterAccountFragment newInstanceWithAccount(String accountId) {
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT_ID, accountId);
        AccountRegisterAccountFragment fragment = new AccountRegisterAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
