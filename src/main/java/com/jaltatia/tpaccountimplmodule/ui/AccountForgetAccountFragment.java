/*
 * Collects an email address or phone number for account recovery, checks whether the account
 * exists, asks the user to confirm, then requests a verification code. onCreateView runs initData
 * before initView, and initEmailInput wires the validator, error state, text watcher and keyboard
 * action onto the combined input. submitAccount validates the text again, queries the account
 * status and, when the account exists, calls showConfirmTipsIfReady. A confirmed dialog requests
 * the code, and success notifies the listener and switches the hosting AccountForgetActivity to
 * tab 1. The validator and submit share sanityResult and accountType, and canShowTips is false
 * while an inline error is shown.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.bean.AppEvent;
import com.jaltatia.tplibcomm.bean.AppEventHandler;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import account2.AccountManager;
import account2.CloudAccountService;
import app.res.ColorRes;
import account2.ResourceIds;
import account2.ViewIds;

import app.async.ResponseCallback;
import app.binding6.ScrollEditBinding;
import app.track2.TrackProxy;
import config.AppConfig;

public class AccountForgetAccountFragment extends CommonBaseFragment implements View.OnClickListener {

    public static final String TAG = AccountForgetAccountFragment.class.getSimpleName();
    private OnAccountForgetListener listener;
    private String accountId;
    private TPCommonEditTextCombine emailInput;
    private int eventId;
    private CloudAccountService accountRepository;
    private SanityCheckUtil sanityChecker;
    /**
     * Holds the errorCode of the latest sanity check; showConfirmTipsIfReady treats 1 as email and
     * 2 as phone, and a negative value marks invalid input.
     */
    private int accountType;
    private TextView submitButton;
    private View rootView;
    /**
     * Holds the latest result from the live validator and stays null until that validator has run
     * once.
     */
    private SanityCheckResult sanityResult;
    /**
     * Cleared by showInputErrorMessage and set again by resetInputError, so the confirm dialog
     * cannot open while an inline error is visible.
     */
    private boolean canShowTips = true;
    private TextView titleView;

    public interface OnAccountForgetListener {
        void onResetRequested(String id);
    }

    /**
     * The id is only a prefill: initData reads it back with an empty-string default, and
     * initEmailInput writes it into the input when it is not empty.
     */
    public static AccountForgetAccountFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("account_id", id);
        AccountForgetAccountFragment fragment = new AccountForgetAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnAccountForgetListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        onCreate(savedInstanceState);
        // initData must run before initView, because initEmailInput calls accountId.isEmpty(); the
        // empty-string default keeps accountId non-null even without arguments.
        initData(savedInstanceState);
        initView();
        return rootView;
    }

    private void initData(Bundle savedInstanceState) {
        accountRepository = AccountManager.instance;
        sanityChecker = SanityCheckUtilImpl.INSTANCE;
        accountId = getArguments() != null ? getArguments().getString("account_id", "")
                : "";
    }

    private void initView() {
        titleView = rootView.findViewById(ViewIds.forget_account_title_tv);

        submitButton = (TextView) rootView.findViewById(ViewIds.forget_account_next_btn);
        TPViewUtils.setOnClickListenerTo(AccountForgetAccountFragment.this,
                    submitButton, titleView, rootView.findViewById(ViewIds.forget_account_content_layout),
                rootView.findViewById(ViewIds.forget_account_root_layout));
        initEmailInput();
        // Sets the button's first state after initEmailInput may have written a prefilled id;
        // later changes come from the text watcher.
        submitButton.setEnabled(!emailInput.getText().isEmpty());
    }

    /**
     * Reverses showInputErrorMessage only in hiding the hint and allowing tips again; the colors
     * applied there are left as they are.
     */
    private void resetInputError() {
        canShowTips = true;
        emailInput.getUnderHintTv().setVisibility(View.GONE);
    }

    private void showInputErrorMessage(String message) {
        canShowTips = false;
        emailInput.getUnderHintTv().setVisibility(View.VISIBLE);
        emailInput.getUnderHintTv().setText(message);
        if(getActivity() != null) {
            emailInput.getUnderHintTv().setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes.theme_background));
            emailInput.getUnderHintTv().setTextColor(ContextCompat.getColor(getActivity(), ColorRes.error_text));
            emailInput.getUnderLine().setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes.error_underline));
        }
    }

    private void initEmailInput() {
        emailInput = rootView.findViewById(ViewIds.forget_account_input);
        emailInput.registerStyleWithUnderLine();
        emailInput.getClearEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        emailInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        emailInput.getClearEditText()
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The keyboard's Next key submits when the button is enabled and otherwise
                        // only hides the keyboard; returning true consumes the action in both
                        // cases.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            if (submitButton.isEnabled()) {
                                submitAccount();
                            } else if (getActivity() != null) {
                                SoftKeyboardUtils.hideSoftInput(getActivity(), emailInput.getClearEditText());
                            }

                            return true;
                        }
                        return false;
                    }
                });

        // The callback ignores its result argument and shows the message from the sanityResult
        // field, which the validator below fills; nothing is shown while that field is null.
        emailInput.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                if(sanityResult != null) {
                    showInputErrorMessage(sanityResult.errorMsg);
                }
            }
        }, 2);

        emailInput.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String content) {
                // Each validation overwrites both shared fields, so accountType reflects the text
                // most recently checked until submitAccount sets it again.
                sanityResult = sanityChecker.sanityCheckEmailOrPhone(content, AppConfig.getInstance().getRegion());
                TPLog.d(TAG, sanityResult.toString());
                accountType = sanityResult.errorCode;
                return sanityResult;
            }
        });
        emailInput.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                // The button depends only on non-empty text; whether the text is a valid email or
                // phone number is decided when it is submitted.
                submitButton.setEnabled(!emailInput.getText().isEmpty());
            }
        });
        emailInput.getClearEditText().setHint(getString(ResourceIds.forget_account_input_hint));
        if(getActivity() != null) {
            emailInput.getClearEditText().setHintTextColor(ContextCompat.getColor(getActivity(), ColorRes.edit_text_hint));
        }
        if (!accountId.isEmpty()) {
            emailInput.getClearEditText().setText(accountId);
            // Places the cursor after the prefilled id, for example at position 9 for a
            // nine-character id.
            emailInput.getClearEditText().setSelection(accountId.length());
        }
    }

    @Override
    public void onClick(View v) {
        TrackProxy.instance.onViewClicked(v);
        if (v.getId() == ViewIds.forget_account_next_btn) {
            submitAccount();
        }
    }

    private void submitAccount() {
        if(getActivity() != null) {
            SoftKeyboardUtils.hideSoftInput(getActivity(), emailInput.getClearEditText());
        }

        // Moves focus from the input onto the button after the keyboard is hidden.
        submitButton.setFocusable(true);
        submitButton.requestFocusFromTouch();
        // accountId now holds the submitted text, and the confirm dialog and both server callbacks
        // read this value.
        accountId = TPTransformUtils.editableToString(emailInput.getClearEditText().getText());
        // This check uses the same region setting as the live validator; a negative code means
        // invalid input.
        SanityCheckResult result = sanityChecker.sanityCheckEmailOrPhone(accountId, AppConfig.getInstance().getRegion());
        TPLog.d(TAG, result.toString());
        if (result.errorCode < 0) {
            showInputErrorMessage(getString(ResourceIds.forget_account_invalid_input));
            return;
        }
        // A non-negative code becomes the account type, and resetInputError allows the confirm
        // dialog again before the server query.
        accountType = result.errorCode;
        resetInputError();
        accountRepository.cloudReqQueryAccountStatus(accountId, new ResponseCallback<Integer>() {
            @Override
            public void callback(int serverError, Integer accountExist, String moduleErrorMsg) {
                // The loading indicator is dismissed before the isAdded check, so it is cleared
                // even if the fragment has been detached.
                dismissLoading();
                if (!isAdded()) return;
                // 0 means the check failed; 1 goes straight to confirmation; 2 shows a notice and
                // then confirms; any other value shows the network error text for serverError.
                switch (accountExist) {
                    case 0:
                        showToast(getString(ResourceIds.forget_account_check_fail_tip));
                        break;
                    case 1:
                        showConfirmTipsIfReady();
                        break;
                    case 2:
                        showToast(getString(ResourceIds.forget_account_check_notice));
                        showConfirmTipsIfReady();
                        break;
                    default:
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(serverError));
                }
            }

            @Override
            public void onRequest() {
                showLoading(null);
            }
        });
    }

    /**
     * Returns silently while an inline error is shown, which includes the case where the server
     * replied after a later input error.
     */
    private void showConfirmTipsIfReady() {
        if (!canShowTips) return;

        String message;
        // accountType comes from the submit check, and an unexpected type falls back to the
        // invalid-input message.
        if (accountType == 1) {
            message = getString(ResourceIds.reset_tip_prefix_email) + " " + accountId + " " + getString(ResourceIds.reset_tip_suffix);
        } else if (accountType == 2) {
            message = getString(ResourceIds.reset_tip_prefix_phone) + " " + accountId + " " + getString(ResourceIds.reset_tip_suffix);
        } else {
            showInputErrorMessage(getString(ResourceIds.forget_account_invalid_input));
            return;
        }

        // The button ids match the check below: 1 is Cancel and only closes the dialog, while 2 is
        // Confirm and sends the code request.
        TipsDialog tipsDialog = TipsDialog.newInstance(message, null, true, true);
        tipsDialog.addButton(1, getString(ResourceIds.common_cancel));
        tipsDialog.addButton(2, getString(ResourceIds.common_confirm));
        tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                // Either button closes the dialog before any request is made.
                tipsDialog.dismiss();
                if (which == 2) {
                    // On error 0 the listener is told of the reset and the hosting
                    // AccountForgetActivity moves to tab 1; any other error shows errorMsg both as
                    // a toast and as the inline error, which blocks tips until the next valid
                    // submit.
                    AccountManager.INSTANCE.getVerifyCodeByUserName(accountId, new ResponseCallback<String>() {
                        @Override
                        public void onRequest() {
                            showLoading(getString(ResourceIds.forget_account_sending));
                        }

                        @Override
                        public void callback(int error, String response, String errorMsg) {
                            dismissLoading();
                            if (error == 0) {
                                if (listener != null)
                                    listener.onResetRequested(accountId);

                                if (getActivity() instanceof AccountForgetActivity)
                                    ((AccountForgetActivity) getActivity()).setActiveTab(1);
                            } else {
                                showToast(errorMsg);
                                showInputErrorMessage(errorMsg);
                            }
                        }
                    }, TAG);
                }
            }
        });
        // Showing needs an attached fragment, because getParentFragmentManager throws when the
        // fragment is not associated with a manager.
        if (isAdded())
            tipsDialog.show(getParentFragmentManager(), TAG);
    }

    protected ScrollEditBinding createViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return ScrollEditBinding.inflateWithParent(inflater, parent, false);
    }

    /**
     * Delegates to createViewBinding, which inflates without attaching to the parent.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup parent) {
        return createViewBinding(inflater, parent);
    }

    /**
     * Handles only events whose id equals eventId. A param0 of 0 takes the same success path as
     * the verification-code callback, and otherwise param1 is mapped to a network error message.
     */
    protected final AppEventHandler appEventHandler = new AppEventHandler() {
        @Override
        public void onEventMainThread(AppEvent appEvent) {
            if (eventId != appEvent.getId()) {
                return;
            }
            TPLog.d(TAG, appEvent.toString());
            dismissLoading();
            if (appEvent.getParam0() == 0) {
                if (listener != null)
                    listener.onResetRequested(accountId);

                if (getActivity() instanceof AccountForgetActivity)
                    ((AccountForgetActivity) getActivity()).setActiveTab(1);
            } else {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(appEvent.getParam1()));
            }
        }
    };
}
