/*
 * First step of a forgotten-password flow. The user enters an account id, which submitAccount
 * classifies as email (kind 1) or phone number (kind 0), checks with the cloud SDK's setConfig and
 * sends to CloudApi.getResetPasswordVeriCode on TaskExecutor. The finish control is enabled only
 * while the field is non-empty, and either it or the keyboard's Next action starts submitAccount.
 * A zero result hands the id to the registered AccountIdListener and switches the host
 * AccountForgetActivity to tab 1; -1 opens a retry dialog that reruns the same task, and other
 * codes show an error message. newInstance supplies the prefilled id through the arguments bundle.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.AppUtil;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jaltatia.cloudrouter.widget.RetryDialog;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

/**
 * 忘记密码
 */

public class AccountForgetAccountFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AccountForgetAccountFragment.class.getSimpleName();
    private static final int MAX_ACCOUNT_LENGTH = 64;
    public static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    /**
     * Same key string as EXTRA_ACCOUNT_ID, so both constants address one bundle entry.
     */
    public static final String EXTRA_ACCOUNT_ID_COPY = "EXTRA_ACCOUNT_ID";

    private View rootView;
    private EditText focusEditText;
    private TPCommonEditTextCombine accountEditText;
    private TextView finishTextView;
    private TextView titleTextView;

    /**
     * Prefilled from arguments, then replaced by the typed text on each submit; the worker task
     * and the listener read this field, not the view.
     */
    private String accountId;
    private int  retryCount;

    /**
     * Set in submitAccount: 1 for an email address, 0 for a phone number; passed with the id to
     * the cloud request.
     */
    private int accountKind;
    private boolean accountValid = true;

    private int stateCode;

    private InputValidator.ValidationResult validationResult;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_forget_account_finish_tv:
                submitAccount();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the submitted id after the cloud request returns 0, before the host switches tabs.
     */
    public interface AccountIdListener {
        void onAccountId(String accountId);
    }

    private AccountIdListener accountIdListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_forget_account_cloud_router, container, false);
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        initViews();
        return rootView;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs an arguments bundle, as newInstance sets; a missing id reads as an empty string, which
     * initAccountInput treats as no prefill.
     */
    private void readArguments(Bundle savedInstanceState) {
        accountId = getArguments().getString(EXTRA_ACCOUNT_ID, "");
    }

    /**
     * Shows the message under the field in alert colours with an alert underline; hideAccountError
     * only hides the text, leaving the underline colour as it was.
     */
    private void showAccountError(String error) {
        accountValid = false;
        accountEditText.getUnderHintTv().setVisibility(View.VISIBLE);
        accountEditText.getUnderHintTv().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        accountEditText.getUnderHintTv().setTextColor(ContextCompat.getColor(getActivity(), R.color.account_edittext_alert));
        accountEditText.getUnderHintTv().setText(error);
        accountEditText.getUnderLine().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.underline_edittext_underline_alert));
    }

    private void hideAccountError() {
        accountValid = true;
        accountEditText.getUnderHintTv().setVisibility(View.GONE);
    }

    private void initAccountInput() {
        accountEditText = (TPCommonEditTextCombine) rootView.findViewById(R.id.account_forget_account_et);
        accountEditText.setDialogStyle(null);
        accountEditText.getClearEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        accountEditText.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountEditText.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next submits when the finish control is enabled, else it only hides the
                // keyboard; returning true consumes the action, so the default focus move does not
                // happen.
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    if(finishTextView.isEnabled()){
                        submitAccount();
                    }
                    else{
                        DialogUtil.hideSoftInput(getActivity(), accountEditText.getClearEditText());
                    }
                    return true;
                }
                return false;
            }
        });

        // Reacts to state 2, the state submitAccount raises for result -20201: the hint text is
        // hidden and the underline turns to the alert colour.
        accountEditText.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult status) {
                accountEditText.getUnderHintTv().setVisibility(View.GONE);
                accountEditText.getUnderLine().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.underline_edittext_underline_alert));
            }
        }, 2);

        accountEditText.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so deleting the last character disables the finish
                // control and typing one enables it.
                finishTextView.setEnabled(!accountEditText.getText().isEmpty());
            }
        });

        accountEditText.getClearEditText().setHint(getString(R.string.account_please_input_your_id));
        accountEditText.getClearEditText().setHintTextColor(ContextCompat.getColor(getActivity(), R.color.account_edittext_hint));

        // An empty id means nothing to prefill; otherwise the cursor goes after the last
        // character, e.g. index 5 for a five-character id.
        if(!accountId.equals("")){
            accountEditText.getClearEditText().setText(accountId);
            accountEditText.getClearEditText().setSelection(accountId.length());
        }

        AppNavigator.showSoftInputDelayed(accountEditText.getClearEditText(), 300L);
    }

    private void initViews() {
        titleTextView = (TextView) rootView.findViewById(R.id.account_forget_account_title_tv);
        finishTextView = (TextView) rootView.findViewById(R.id.account_forget_account_finish_tv);
        focusEditText = (EditText) rootView.findViewById(R.id.forget_account_focus_et);

        // Four views share onClick, but only the finish control has a case there; the title,
        // scroll view and layout fall to the default branch.
        DialogUtil.setOnClickListener(this,
                new View[]{finishTextView, titleTextView, rootView.findViewById(R.id.account_forget_account_scrollview), rootView.findViewById(R.id.account_forget_account_layout)});
        initAccountInput();
        // Must follow initAccountInput, which assigns accountEditText and may prefill it, enabling
        // the control at once.
        finishTextView.setEnabled(!accountEditText.getText().isEmpty());
    }

    private void submitAccount() {
        // Taking focus onto the finish control pulls it off the field before the keyboard is
        // hidden.
        finishTextView.setFocusable(true);
        finishTextView.requestFocusFromTouch();
        DialogUtil.hideSoftInput(getActivity(), accountEditText.getClearEditText());

        accountId = accountEditText.getClearEditText().getText().toString();

        // Email is tested before phone; an id matching neither shows the account-not-exist toast
        // and stops without any network call.
        if (InputValidator.isEmail(accountId)) {
            accountKind = 1;
        } else if (InputValidator.isPhoneNumber(accountId)) {
            accountKind = 0;
        } else {
            ToastUtils.show(getString(R.string.account_not_exist));
            return;
        }

        // A negative setConfig result rejects the id locally, before any dialog is created or work
        // is queued.
        if (AppContext.getCloudSdk().setConfig("getResetPasswordVeriCode", "cloudUserName", accountId) < 0) {
            ToastUtils.show(getString(R.string.account_not_exist));
            return;
        }

        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(getActivity(), null);
        final RetryDialog retryDialog = DialogUtil.createRetryDialog(getActivity());
        // Runs on the executor thread and blocks on the network call. Dialog and view work is
        // posted back to the UI thread. The worker takes the activity once and stops if the
        // fragment is already detached.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                // Blocks until the request finishes; the result picks the branch below: 0
                // advances, -1 offers a retry, anything else is an error.
                final int result = CloudApi.getResetPasswordVeriCode(accountId, accountKind);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may detach while the request runs, so its activity is
                        // checked again before any dialog or view is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        loadingDialog.dismiss();
                        if (result == 0) {
                            if (accountIdListener != null) {
                                accountIdListener.onAccountId(accountId);
                            }
                            // Precondition: the host is an AccountForgetActivity, whose active tab
                            // is then set to index 1.
                            AccountForgetActivity accountForgetActivity = (AccountForgetActivity) getActivity();
                            accountForgetActivity.setActiveTab(1);
                        } else if (result == -1) {
                            retryDialog.show();
                        } else {
                            // -20201 also raises state 2 on the field, which the listener from
                            // initAccountInput shows as an alert underline, before the generic
                            // toast and error-code handling.
                            if(result == -20201){
                                accountEditText.notifyState(2, null);
                            }
                            Toast.makeText(getActivity(), StringUtil.getErrorMessage(result), Toast.LENGTH_SHORT).show();
                            AppUtil.handleErrorCode(getActivity(), result);
                        }
                    }
                });
            }
        };
        // Set before execute, so retrying from the dialog reruns this very task, showing the
        // loading dialog and repeating the request with the same id and kind.
        retryDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Stores the id under the key readArguments reads; a null id reads back as empty, since
     * Bundle.getString with a default returns the default for null.
     */
    public static AccountForgetAccountFragment newInstance(String accountId) {
        AccountForgetAccountFragment f = new AccountForgetAccountFragment();
        Bundle information = new Bundle();
        information.putString(EXTRA_ACCOUNT_ID, accountId);
        f.setArguments(information);
        return f;
    }

    /**
     * Same layout as showAccountError but in hint and focus colours, and accountValid is left
     * unchanged.
     */
    private void showAccountHint(String hint){
        accountEditText.getUnderHintTv().setVisibility(View.VISIBLE);
        accountEditText.getUnderHintTv().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        accountEditText.getUnderHintTv().setTextColor(ContextCompat.getColor(getActivity(), R.color.account_edittext_hint));
        accountEditText.getUnderHintTv().setText(hint);
        accountEditText.getUnderLine().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.underline_edittext_underline_focus));
    }

    /**
     * A null or unset listener is skipped on success; the tab still switches.
     */
    public void setAccountIdListener(AccountIdListener listener){
        this.accountIdListener = listener;
    }

}
