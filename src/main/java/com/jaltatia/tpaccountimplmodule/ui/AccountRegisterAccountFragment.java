/*
 * Runs the first step of account registration: the user picks an account type in a bottom dialog,
 * types an account, accepts the agreement, and the input is checked locally and then remotely
 * before a register code is sent. The path goes from onClick to submitInput, validateInput and
 * checkAccountExists. Email-side types also pass through queryAccountStatus. All of these lead to
 * showConfirmDialog, whose confirm button calls sendRegisterCode and, on success, notifies the
 * listener and moves the host activity to tab 1. Shared fields link the steps: selectedType
 * decides phoneMode in refreshView, and the edit-text validator writes sanityResult and errorCode,
 * which validateInput and showConfirmDialog read later. inputValid, set by showInputError and
 * clearInputError, decides whether the confirm dialog may open.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import app.async.ResponseCallback;
import app.binding6.AccountRegisterBinding;
import app.devicehelper.UiHelper;
import app.track2.TrackProxy;

import account2.AccountManager;
import account2.CloudAccountService;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.ids4.LayoutRes;
import account2.ResourceIds;
import account2.ViewIds;

import kotlin.Unit;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl;
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

/**
 * A single onClick handles every view registered in initView by comparing view ids. The two
 * click-area views are registered but have no branch, so a tap on them is only tracked.
 */
public class AccountRegisterAccountFragment extends CommonBaseFragment implements View.OnClickListener {
    public static final String TAG = AccountRegisterAccountFragment.class.getSimpleName();

    /**
     * Receives the account after a register code is sent successfully. It may stay null, and the
     * callback checks for that before using it.
     */
    public AccountChangeListener accountChangeListener;

    public View rootView;
    public TextView tvNext;
    public TPCommonEditTextCombine editText;
    public TextView tvTitle;
    /**
     * Starts from the "account_id" argument, or "" without one. submitInput overwrites it with the
     * field text, and every later request and the confirm text use that value.
     */
    public String account;

    public CheckBox cbAgreement;

    /**
     * Set to false by showInputError and to true by clearInputError. While it is false,
     * showConfirmDialog returns without showing anything.
     */
    public boolean inputValid = true;
    public CloudAccountService accountRepository;
    /**
     * Holds the most recent result from the field validator in setupEditText. The state-2 callback
     * reads this field rather than its own parameter.
     */
    public SanityCheckResult sanityResult;
    /**
     * True exactly when selectedType is 0, as recomputed in refreshView. It picks the phone or the
     * email check, hint and icons.
     */
    public boolean phoneMode;
    /**
     * Copied from each validator run, so negative values mean the text failed the check.
     * showConfirmDialog treats 1 as the phone wording and 2 as the email wording, and passes the
     * same value to setRegisterType.
     */
    public int errorCode;
    public String errorMessage;
    public SanityCheckUtil sanityCheckUtil;
    /**
     * Created on first use and reused afterwards, so the click listeners wired in convertView keep
     * working on the same selectedType field.
     */
    public CustomLayoutDialog accountTypeDialog;
    public View accountTypeLayout;
    public TextView tvTypeHint;
    /**
     * Index of the chosen item in the type dialog: 0 to 4 map to the phone, email, username,
     * cloud_password and vsp rows, in the order that updateTypeItem and refreshView use.
     */
    public int selectedType = 0;

    /**
     * Milliseconds taken from the time-zone calendar each time onMyResume runs.
     */
    public long lastResumeTime;

    /**
     * The account is stored under "account_id", the same key initData reads back, with "" as the
     * default.
     */
    public static AccountRegisterAccountFragment newInstance(String account) {
        Bundle args = new Bundle();
        args.putString("account_id", account);
        AccountRegisterAccountFragment fragment = new AccountRegisterAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * attachToParent is false because the fragment manager adds the returned root to the container
     * itself.
     */
    public AccountRegisterBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return AccountRegisterBinding.inflate(inflater, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is taken from the base class and kept, because initView looks up every
        // child through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // initData must run before initView: setupEditText reads account to prefill the field and
        // reads phoneMode to pick the icon set, and both are only set in initData.
        onCreate(savedInstanceState);
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setAccountChangeListener(AccountChangeListener l) {
        accountChangeListener = l;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    public final void initData() {
        errorMessage = "";
        // Both collaborators are shared singletons, so any state they keep is not owned by this
        // fragment.
        accountRepository = AccountManager.INSTANCE;
        sanityCheckUtil = SanityCheckUtilImpl.INSTANCE;

        if (getArguments() != null) {
            account = getArguments().getString("account_id", "");
        }else {
            account = "";
        }

        // Starts in phone mode, which matches selectedType 0, so setupEditText registers the phone
        // icons.
        phoneMode=true;
    }


    public final void initView() {
        tvTitle=rootView.findViewById(ViewIds.register_title_tv);
        tvNext = rootView.findViewById(ViewIds.register_next_tv);
        TextView tvAccountEntry=rootView.findViewById(ViewIds.register_account_entry_tv);
        TextView tvPrivacyPolicy=rootView.findViewById(ViewIds.register_privacy_policy_tv);
        accountTypeLayout=rootView.findViewById(ViewIds.register_account_type_layout);
        tvTypeHint=rootView.findViewById(ViewIds.register_account_type_tv);
        // The cast needs the layout item with this id to be a TPCommonEditTextCombine, or a
        // ClassCastException is thrown here.
        editText = (TPCommonEditTextCombine) rootView.findViewById(ViewIds.register_account_edit);

        setupEditText();

        cbAgreement = (CheckBox) rootView.findViewById(ViewIds.register_agreement_cb);
        TPViewUtils.setOnClickListenerTo(this, tvNext,
                accountTypeLayout,tvAccountEntry,
                tvPrivacyPolicy,
                rootView.findViewById(ViewIds.register_click_area),
                rootView.findViewById(ViewIds.register_click_area_extra)
);
        // The box is cleared each time the view is built, so the first tap on Next opens the
        // agreement dialog instead of submitting.
        cbAgreement.setChecked(false);
        // 设置按钮状态
        tvNext.setEnabled(!editText.getText().isEmpty());


        // The title is set in code instead of coming from the layout text.
        tvTitle.setText(getString(ResourceIds.register_account_title));

        // Brings the hint, icon and type label into line with the initial selectedType and opens
        // the keyboard on the field.
        refreshView();
    }


    @Override
    public void onMyResume() {
        super.onMyResume();
        // Records the resume time in milliseconds each time the fragment becomes visible again.
        lastResumeTime = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        // Each click is reported for tracking before dispatch, including clicks no branch handles.
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == ViewIds.register_next_tv) {
            // With the box ticked the input is submitted straight away. Otherwise the agreement
            // dialog opens, and its agree button submits without ticking the box.
            if (cbAgreement.isChecked()) {
                submitInput();
            } else {
                showAgreementDialog();
            }
        } else if (v.getId() == ViewIds.register_account_type_layout) {
            showAccountTypeDialog();
        }else if (v.getId() == ViewIds.register_account_entry_tv) {
            openAccountEntry();
        } else if (v.getId() == ViewIds.register_privacy_policy_tv) {
            openPrivacyPolicy();
        }


    }

    /**
     * Returns early when there is no live activity, because the dialog needs its fragment manager.
     * The dialog and its listeners are built only on the first call; later calls just show it
     * again.
     */
    public final void showAccountTypeDialog() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        if (accountTypeDialog == null) {
            accountTypeDialog = CustomLayoutDialog.init();
            accountTypeDialog
                    .setLayoutId(LayoutRes.dialog_account_type)
                    .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                        @Override
                        public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                            // convertView runs when the dialog view is built, so the check mark
                            // first appears on whichever type was selected at that time.
                            updateTypeItem(holder, selectedType, true);
                            holder.setOnClickListener(ViewIds.account_type_phone_layout, v -> {
                                TrackProxy.INSTANCE.onViewClicked(v);
                                // Example: with selectedType 0, a tap on the email row hides the
                                // phone check, sets the type to 1 and shows the email check.
                                // refreshView then turns phoneMode off and switches the hint and
                                // icon to email. Tapping the row that is already selected skips
                                // the swap but still refreshes and dismisses.
                                if (selectedType != 0) {
                                    updateTypeItem(holder, selectedType, false);
                                    selectedType = 0;
                                    updateTypeItem(holder, selectedType, true);
                                }
                                refreshView();
                                accountTypeDialog.dismiss();
                            });
                            holder.setOnClickListener(ViewIds.account_type_email_layout, v -> {
                                TrackProxy.INSTANCE.onViewClicked(v);
                                if (selectedType != 1) {
                                    updateTypeItem(holder, selectedType, false);
                                    selectedType = 1;
                                    updateTypeItem(holder, selectedType, true);
                                }
                                refreshView();
                                accountTypeDialog.dismiss();
                            });
                            holder.setOnClickListener(ViewIds.account_type_username_layout, v -> {
                                TrackProxy.INSTANCE.onViewClicked(v);
                                if (selectedType != 2) {
                                    updateTypeItem(holder, selectedType, false);
                                    selectedType = 2;
                                    updateTypeItem(holder, selectedType, true);
                                }
                                refreshView();
                                accountTypeDialog.dismiss();
                            }); holder.setOnClickListener(ViewIds.account_type_cloud_password_layout, v -> {
                                TrackProxy.INSTANCE.onViewClicked(v);
                                if (selectedType != 3) {
                                    updateTypeItem(holder, selectedType, false);
                                    selectedType = 3;
                                    updateTypeItem(holder, selectedType, true);
                                }
                                refreshView();
                                accountTypeDialog.dismiss();
                            }); holder.setOnClickListener(ViewIds.account_type_vsp_layout, v -> {
                                TrackProxy.INSTANCE.onViewClicked(v);
                                if (selectedType != 4) {
                                    updateTypeItem(holder, selectedType, false);
                                    selectedType = 4;
                                    updateTypeItem(holder, selectedType, true);
                                }
                                refreshView();
                                accountTypeDialog.dismiss();
                            }); holder.setOnClickListener(ViewIds.account_type_cancel_tv, v -> {
                                TrackProxy.INSTANCE.onViewClicked(v);
                                accountTypeDialog.dismiss();
                            });
                        }
                    });
        }

        // The activity is fetched again for the show call, which uses a 0.3 dim and shows the
        // dialog anchored at the bottom.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            accountTypeDialog.setDimAmount(0.3f)
                    .setShowBottom(true)
                    .show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Shows or hides only the check mark of the given type. Values outside 0 to 4 match no case
     * and change nothing, so callers hide the old mark before changing selectedType and then show
     * the new one.
     */
    public final void updateTypeItem(CustomLayoutDialogViewHolder holder, int mSelectedType, boolean show) {
        switch (mSelectedType) {
            case 0: {
                holder.getView(ViewIds.account_type_phone_check).setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
            case 1: {
                holder.getView(ViewIds.account_type_email_check).setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
            case 2: {
                holder.getView(ViewIds.account_type_username_check).setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
            case 3: {
                holder.getView(ViewIds.account_type_cloud_password_check).setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
            case 4: {
                holder.getView(ViewIds.account_type_vsp_check).setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    /**
     * Reached from checkAccountExists for non-phone types while the loading view is still up,
     * which is why it dismisses the loading first. A true flag continues to the confirm dialog. A
     * false flag shows a tip whose OK button resets the form.
     */
    public final void queryAccountStatus() {
        accountRepository.selectDialog2(getMainScope(), account, (integer, aBoolean, msg) -> {
            dismissLoading();
            if (aBoolean) {
                showConfirmDialog();
            } else {
                TipsDialog.newInstance(getString(ResourceIds.account_need_mobile_tips), null,false,false)
                        .addButton(2, getString(ResourceIds.common_ok))
                        .setOnClickListener((which, dialog) -> {
                            dialog.dismiss();
                            // Resetting to type 0 and clearing the text and the agreement box
                            // returns the form to its starting state; refreshView then brings back
                            // the phone hint and icon.
                            selectedType = 0;
                            editText.setText("");
                            cbAgreement.setChecked(false);
                            refreshView();
                        }).show(getChildFragmentManager(), "account_need_mobile_cause_ip_dialog_tag");
            }
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });

    }

    /**
     * The message depends on errorCode from the last validator run: 1 gives the phone wording, 2
     * the email wording, and any other value shows the format error under the field without
     * opening a dialog.
     */
    public final void showConfirmDialog() {

        if (!inputValid) return;

        String text;
        if (errorCode == 1) {
            text = getString(ResourceIds.confirm_phone_prefix) + " " + account + " " + getString(ResourceIds.confirm_phone_suffix);
        } else if (errorCode == 2) {
            text = getString(ResourceIds.confirm_email_prefix) + " " + account + " " + getString(ResourceIds.confirm_email_suffix);
        } else {
            showInputError(getString(ResourceIds.account_format_error));
            return;
        }
        final TipsDialog tipsDialog = TipsDialog.newInstance(text, null, true, true);
        // Button id 1 is cancel and id 2 is confirm. Only id 2 sends the code, and both ids
        // dismiss the dialog first.
        tipsDialog.addButton(1, getString(ResourceIds.common_cancel));
        tipsDialog.addButton(2, getString(ResourceIds.common_confirm));
        tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int id, TipsDialog parent) {
                tipsDialog.dismiss();
                if (id == 2) {
                    AccountManager.INSTANCE.sendRegisterCode(account, new ResponseCallback<String>() {
                        @Override
                        public void onRequest() {
                            showLoading(getString(ResourceIds.loading_tips));
                            if (getRegisterActivity() != null) {
                                // The register type in the hosting activity is set to the account
                                // kind from the last validation each time the request starts.
                                getRegisterActivity().setRegisterType(errorCode);
                            }
                        }

                        @Override
                        public void callback(int error, String bean, String msg) {

                            dismissLoading();
                            AccountRegisterActivity registerActivity = getRegisterActivity();
                            // On error 0 the listener gets the submitted account, and the host
                            // moves to tab 1 only when it is an AccountRegisterActivity.
                            if (error == 0) {
                                if (accountChangeListener != null) {

                                    accountChangeListener.onAccountChanged(account);
                                }
                                if (getActivity() instanceof AccountRegisterActivity) {
                                    ((AccountRegisterActivity) getActivity()).switchTab(1);
                                }
                            } else {
                                // On failure the server message is shown both as a toast and as
                                // the error under the field, which also sets inputValid to false.
                                showToast(msg);
                                showInputError(msg);
                            }
                        }

                    });
                }
            }
        });
        // The dialog is shown only while the fragment is attached, because the parent fragment
        // manager is unavailable otherwise.
        if (isAdded()) {
            tipsDialog.show(getParentFragmentManager(), TAG);
        }
    }

    /**
     * Marks the input invalid, so the confirm dialog is blocked until clearInputError runs, and
     * switches the left icon to the error version for the current mode.
     */
    public final void showInputError(String error) {
        inputValid = false;
        editText.setErrorView(error, ColorRes.text_error);
        if (phoneMode) {
            editText.getLeftHintIv().setImageResource(DrawableRes.phone_icon_error);
        } else {
            editText.getLeftHintIv().setImageResource(DrawableRes.email_icon_error);
        }
    }



    /**
     * Nothing happens without an activity, because the span builder needs it. Button 2 is agree
     * and button 1 is cancel; only agree continues into submitInput.
     */
    public final void showAgreementDialog() {
        if (getActivity() != null) {
            SpannableString message=UiHelper.buildSpannableString(getActivity(),getString(ResourceIds.agreement_content));

            TipsDialog.newInstance(getString(ResourceIds.agreement_title),  message,false,false)
                    .addButton(2, getString(ResourceIds.agreement_agree))
                    .addButton(1, getString(ResourceIds.common_cancel))
                    .setOnClickListener((which, dialog) -> {
                        dialog.dismiss();
                        if (which == 2) {
                            submitInput();
                        }
                    }).show(getChildFragmentManager(), TAG);
        }
    }

    /**
     * Hides the keyboard, takes the text, and continues to the remote check only when local
     * validation passes.
     */
    public final void submitInput() {
        if (getActivity() != null) {
            SoftKeyboardUtils.hideSoftInput(getActivity(), editText.getClearEditText());
        }
        // Moving focus onto the Next button takes it off the input field before the text is read.
        tvNext.setFocusable(true);
        tvNext.requestFocusFromTouch();
        account = editText.getText();

        if (!validateInput()) {
            return;
        }

        checkAccountExists();
    }



    /**
     * Asks the cloud service for the account status. Status 0 continues registration, 1 and 2
     * report that the account is already registered, 4 reports an unsupported account, and any
     * other value or request error shows the network context's message for the error code.
     */
    public final void checkAccountExists() {
        accountRepository.cloudReqQueryAccountStatus(account, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                showLoading(null);
            }

            @Override
            public void callback(int error, Integer bean, String msg) {
                // Once the fragment is detached the callback stops here, because the getString
                // calls and dialogs below need a host.
                if (!isAdded()) return;
                // 邮箱账号继续查询时由查询回调关闭加载框
                boolean needDismiss = true;

                if (error == 0) {
                    switch (bean) {
                        case 0:
                            if (phoneMode) {
                                showConfirmDialog();
                            } else {
                                // The loading view stays up because queryAccountStatus dismisses
                                // it when its own reply arrives.
                                needDismiss = false;
                                queryAccountStatus();
                            }
                            break;
                        case 1:
                        case 2:
                            showToast(getString(ResourceIds.account_registered_toast));
                            break;
                        case 4:
                            showToast(getString(ResourceIds.account_not_supported_toast));
                            break;
                        default:
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                            break;
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
                if (needDismiss) {
                    dismissLoading();
                }
            }
        });

    }

    /**
     * Runs the format check for the current mode on account and fails on a negative result. It
     * then checks the type last reported by the field validator against the mode: phone mode with
     * errorCode 2, or email mode with errorCode 1, also fails with the format message.
     */
    public final boolean validateInput() {
        SanityCheckResult checkResult;
        if (phoneMode) {
            // Phone mode always checks against the fixed area code string given here, the same one
            // the field validator uses.
            checkResult = sanityCheckUtil.sanityCheckPhoneByAreaCode(account, "+86");
        } else {
            checkResult = sanityCheckUtil.sanityCheckEmailOrPhone(account);
        }
        if (checkResult.errorCode < 0) {
            showInputError(getString(phoneMode ? ResourceIds.phone_format_error : ResourceIds.email_format_error));
            return false;
        }
        clearInputError();

        errorMessage = "";
        // 手机号
        if (phoneMode && errorCode == 2) {
            errorMessage = getString(ResourceIds.phone_format_error);
        }
        // 邮箱
        if (!phoneMode && errorCode == 1) {
            errorMessage = getString(ResourceIds.email_format_error);
        }
        if (!errorMessage.isEmpty()) {
            showInputError(errorMessage);
            // The message is cleared after it is shown, so the next call starts from an empty
            // string.
            errorMessage = "";
            return false;
        }
        clearInputError();
        return true;
    }

    /**
     * Marks the input valid, hides the hint under the field, restores the normal underline color
     * when an activity exists, and sets the normal icon for the current mode.
     */
    public final void clearInputError() {
        inputValid = true;
        editText.getUnderHintTv().setVisibility(View.GONE);
        if (getActivity() != null) {
            editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes.underline_normal));
        }

        if (phoneMode) {
            editText.getLeftHintIv().setImageResource(DrawableRes.phone_icon_normal);
        } else {
            editText.getLeftHintIv().setImageResource(DrawableRes.email_icon_normal);
        }
    }

    /**
     * Returns null when the host is some other activity, so every caller checks for null first.
     */
    public final AccountRegisterActivity getRegisterActivity() {
        AccountRegisterActivity registerActivity = null;
        if (getActivity() instanceof AccountRegisterActivity) {
            registerActivity = (AccountRegisterActivity) getActivity();
        }
        return registerActivity;
    }

    public final void refreshView() {
        // 根据输入信息的类型——邮箱或手机，显示不同的提示文字和图标
        phoneMode = selectedType == 0;
        // Focus is requested before hasFocus is read, so the focused icon is the expected result
        // when the request succeeds.
        editText.getClearEditText().requestFocus();
        if (phoneMode) {
            editText.getClearEditText().setHint(getString(ResourceIds.phone_input_hint));
            editText.getLeftHintIv().setImageResource(editText.getClearEditText().hasFocus() ? DrawableRes.phone_icon_focused : DrawableRes.phone_icon_normal);
        } else {
            editText.getClearEditText().setHint(getString(ResourceIds.email_input_hint));
            editText.getLeftHintIv().setImageResource(editText.getClearEditText().hasFocus() ? DrawableRes.email_icon_focused : DrawableRes.email_icon_normal);
        }
        // 右侧类型提示
        switch (selectedType) {
            case 0: {
                tvTypeHint.setText(getString(ResourceIds.account_type_phone));
                break;
            }
            case 1: {
                tvTypeHint.setText(getString(ResourceIds.account_type_email));
                break;
            }
            case 2: {
                tvTypeHint.setText(getString(ResourceIds.account_type_username));
                break;
            }
            case 3: {
                tvTypeHint.setText(getString(ResourceIds.account_type_cloud_password));
                break;
            }
            case 4: {
                tvTypeHint.setText(getString(ResourceIds.account_type_vsp));
                break;
            }
        }
        // The keyboard is shown last, for the field that has just taken focus.
        if (getActivity() != null) {
            SoftKeyboardUtils.showSoftInputForCurrentFocusedView(getActivity(), editText.getClearEditText());
        }
    }

    /**
     * The icon set is registered once, using phoneMode at setup time, which is phone because
     * initData runs first. Later mode changes swap the icons directly in refreshView and the state
     * callbacks.
     */
    public final void setupEditText() {
        editText.registerStyleWithLineLeftImage(phoneMode ? DrawableRes.phone_icon_normal : DrawableRes.email_icon_normal,
                phoneMode ? DrawableRes.phone_icon_focused : DrawableRes.email_icon_focused,
                phoneMode ? DrawableRes.phone_icon_error : DrawableRes.email_icon_error, 0);

        // The IME Next action is consumed in every case but submits only while Next is enabled,
        // which means only when the field text is not empty.
        editText.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (getActivity() != null) {
                        SoftKeyboardUtils.hideSoftInput(getActivity(), editText.getClearEditText());
                    }
                    if (tvNext.isEnabled()) {
                        submitInput();
                    }
                    return true;
                }
                return false;
            }
        });
        editText.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult sanityCheckResult) {
                // Uses the shared sanityResult field, so the shown error reflects the most recent
                // validator run.
                if (sanityResult != null && sanityResult.errorCode < 0) {
                    // 如果输入不合法
                    showInputError(sanityResult.errorMsg);
                } else {
                    clearInputError();
                }

            }
        }, 2);

        editText.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult sanityCheckResult) {
                // 选中时为下划线变色，隐藏提示信息
                editText.getUnderHintTv().setVisibility(View.GONE);
                if (getActivity() != null) {
                    editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes.underline_focused));
                }

                if (phoneMode) {
                    editText.getLeftHintIv().setImageResource(DrawableRes.phone_icon_focused);
                } else {
                    editText.getLeftHintIv().setImageResource(DrawableRes.email_icon_focused);
                }
            }
        }, 1);

        // Picks the check by mode and stores the result, its errorCode and, on failure, its
        // message in fields. validateInput and showConfirmDialog read those fields later.
        editText.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String input) {
                sanityResult = phoneMode ? sanityCheckUtil.sanityCheckPhoneByAreaCode(input, "+86") : sanityCheckUtil.sanityCheckEmailOrPhone(input);
                TPLog.d(TAG, sanityResult.toString());
                errorCode = sanityResult.errorCode;
                if (sanityResult.errorCode < 0) {
                    errorMessage = sanityResult.errorMsg;
                }
                return sanityResult;
            }
        });

        // Keeps the Next button enabled only while the field holds text, which matches the initial
        // state set in initView.
        editText.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                tvNext.setEnabled(!editText.getText().isEmpty());
            }
        });

        // Prefills the field from the argument and puts the cursor at the end. An empty account
        // leaves the field as it is.
        if (!account.isEmpty()) {
            editText.getClearEditText().setText(account);
            editText.getClearEditText().setSelection(account.length());
        }

    }

    // 账号变更回调
    public interface AccountChangeListener {
        /**
         * Called with the submitted account after the register code is sent successfully.
         */
        void onAccountChanged(String account);
    }


    /**
     * Opens the forget-password screen through the router singleton, and only when an activity is
     * present.
     */
    public final void openAccountEntry() {
        if (getActivity() != null) {
            StartAccountActivityImpl.Companion.getInstance().startForgetPasswordActivity(getActivity());
        }
    }

    public final void openPrivacyPolicy() {
        if (getActivity() != null) {
            // The policy address is read from shared preferences under a fixed key, with a
            // built-in address used when the key is missing.
            String url = SPUtils.getString(getActivity(), "agreement_privacy_policy_url_wl", "https://src.privacy-host.example/privacyAgreementForWL.html");
            ReadWebViewActivity.open(getActivity(), url);
        }
    }
}
