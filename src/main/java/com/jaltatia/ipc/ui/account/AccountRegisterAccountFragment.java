/*
 * Collects the account identifier on the first registration step, checks it, and asks the cloud
 * service whether it is already registered before requesting a verification code. Each edit runs
 * through a validator that stores the latest check result in fields. submitRegister repeats the
 * check and issues an account-status request. Its reply arrives through mEventHandler, which calls
 * requestVerifyCode; when the code is sent, the handler tells the listener and moves the host
 * activity to mode 1. A region dialog sets mAddressType, which chooses phone or email styling, and
 * pause and resume bracket a timing record sent through DataRecordUtils.
 */
package com.jaltatia.ipc.ui.account;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogCallback;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogViewHolder;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import common.lib.util.DisplayUtils;
import common.lib.util.Logger;
import common.lib.util.ViewUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AccountRegisterAccountFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = AccountRegisterAccountFragment.class.getSimpleName();

    private View mRootView;

    private TextView mTitle;
    private TextView mRegisterTv;
    private TextView mAgreementTv;
    private TPCommonEditTextCombine mAccountEt;
    /**
     * Last result produced by the validator. The state-2 callback reads this field, so it holds
     * whatever the most recent validation run produced.
     */
    private TPEditTextValidator.SanityCheckResult mSanityCheckResult;
    /**
     * Error code from the most recent validation of typed text, not from the check inside
     * submitRegister. submitRegister and requestVerifyCode compare it against 1 and 2.
     */
    private int mCheckCode;
    private String mCheckMsg;

    // checkbox check status
    private boolean mAgreementChecked;

    // address
    private TextView mSwitchAddressSelect;
    private View mSwitchAddressLayout;
    private CustomLayoutDialog mSwitchAddressDialog;
    /**
     * Selected region index, 0 to 4 in the dialog's row order. In refreshRegionView only 0 selects
     * phone registration; every other value switches to email.
     */
    private int mAddressType = 0;

    /**
     * Set in onMyResume and subtracted from the current time in onMyPause to get the time spent on
     * this step.
     */
    private long mStartRecordTime;
    /**
     * Raw reply buffer of the last verification-code request, reported as the step result on
     * pause. It stays null until such a reply arrives.
     */
    private String mResultJson;

    private String mAccountId;
    private boolean mPhoneRegister;
    /**
     * Cleared by showInputError and set again by resetInputStyle. While it is false,
     * requestVerifyCode returns without sending anything.
     */
    private boolean mInputAvailable = true;

    private IPCAppContext mAppContext;
    /**
     * Request ids returned by the app context. Incoming events are matched against them to tell
     * the account-status reply from the verification-code reply.
     */
    private int mVerificationCodeReqId;
    private int mCheckAccountReqId;

    private AccountIdListener mAccountIdListener;


    /**
     * Receives app events on the main thread and routes them by request id. It is registered in
     * initData and removed in onDestroy.
     */
    private IPCAppEvent.AppEventHandler mEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (mCheckAccountReqId == event.id) {
                if (getAccountActivity() != null) {
                    // When param0 is -10 the duration is taken from lparam instead of param0.
                    // Either way the value replaces the activity's stored duration, which goes
                    // into its final record.
                    getAccountActivity().setDurationMillis(event.param0 == -10 ? event.lparam : event.param0);
                }
                Logger.debug(TAG, event.toString());
                // param1 carries the account status. 0 continues to the verification-code request,
                // 1 and 2 both show the already-registered toast, and any other value is turned
                // into a message by the app context.
                switch (event.param1) {
                    case 0:
                        // account unregistered
                        // send verify
                        requestVerifyCode();
                        break;
                    case 1:
                        showToast(AccountRegisterAccountFragment.this.getString(R.string.loading_tips_account_registered));
                        break;
                    case 2:
                        showToast(AccountRegisterAccountFragment.this.getString(R.string.loading_tips_account_registered));
                        break;
                    default:
                        showToast(mAppContext.getErrorMessage(event.param1));
                        break;
                }
            } else if (mVerificationCodeReqId == event.id) {
                // Kept for the step record written in onMyPause; the loading view shown by
                // requestVerifyCode is dismissed here.
                mResultJson = new String(event.buffer);
                dismissLoading();
                Logger.debug(TAG, event.toString());
                if (getAccountActivity() != null) {
                    getAccountActivity().setDurationMillis(event.param0 == -10 ? event.lparam : event.param0);
                }
                // A param0 of 0 means the code was sent. The activity learns the account id first,
                // so createFragment(1) builds the verify fragment with it, and then the mode
                // switches.
                if (event.param0 == 0) {
                    if (mAccountIdListener != null) {
                        mAccountIdListener.onAccountIdChanged(mAccountId);
                    }
                    ((AccountRegisterActivity) getActivity()).switchMode(1);
                } else {
                    showToast(mAppContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * Passes the prefilled account id through the arguments bundle. initData reads it back with ""
     * as default, so an empty id leaves the edit text empty.
     */
    public static AccountRegisterAccountFragment newInstance(String accountId) {
        Bundle args = new Bundle();
        args.putString("account_id", accountId);

        AccountRegisterAccountFragment fragment = new AccountRegisterAccountFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_account_register_account, container, false);
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initAccountEditText reads mPhoneRegister and
        // mAccountId and the validator uses mAppContext.
        initData();
        initView();
        return mRootView;
    }

    private void initData() {
        mCheckMsg = "";
        mAppContext = IPCApplication.INSTANCE.getAppContext();
        mAppContext.registerEventListener(mEventHandler);
        mPhoneRegister = true;

        mAccountId = getArguments().getString("account_id", "");
    }

    private void initView() {
        mTitle = mRootView.findViewById(R.id.account_register_account_title_tv);
        mRegisterTv = mRootView.findViewById(R.id.account_register_register_tv);
        mAgreementTv = mRootView.findViewById(R.id.account_register_agreement_tv);
        mSwitchAddressSelect = mRootView.findViewById(R.id.account_register_switch_selected_address_tv);
        mSwitchAddressLayout = mRootView.findViewById(R.id.account_register_switch_address_layout);
        initAccountEditText();

        CheckBox checkbox = mRootView.findViewById(R.id.account_register_checkbox);
        ViewUtils.setOnClickListeners(this, mRegisterTv, mSwitchAddressLayout, checkbox, mAgreementTv,
                mRootView.findViewById(R.id.account_register_account_layout),
                mRootView.findViewById(R.id.account_register_account_scrollview));

        // The register button starts disabled. It is enabled only when the box is checked and the
        // field is non-empty, which is re-evaluated here, in the text changer and in
        // onCheckedChanged.
        checkbox.setChecked(false);
        mAgreementChecked = false;
        checkbox.setOnCheckedChangeListener(this);

        mRegisterTv.setEnabled(checkbox.isChecked() && !mAccountEt.getText().isEmpty());

        mTitle.setText(getString(R.string.account_register_id_title));

        // Applies the hint, icon and region label for the default mAddressType of 0, and requests
        // focus and the soft keyboard.
        refreshRegionView();
    }

    private void initAccountEditText() {
        mAccountEt = (TPCommonEditTextCombine) mRootView.findViewById(R.id.account_register_account_et);
        // Normal, active and error icons are chosen by mode; the fourth value is passed as 0.
        mAccountEt.setLeftIconStates(mPhoneRegister ? R.drawable.common_phone_nor : R.drawable.common_msg_nor,
                mPhoneRegister ? R.drawable.common_phone_act : R.drawable.common_msg_act,
                mPhoneRegister ? R.drawable.common_phone_err : R.drawable.common_msg_err,
                0);
        mAccountEt.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Pressing the keyboard's Next action hides the keyboard and submits, but only when the
        // register button is enabled. The event is consumed either way.
        mAccountEt.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    DisplayUtils.hideSoftInput(getActivity(), mAccountEt.getClearEditText());
                    if(mRegisterTv.isEnabled()) {
                        submitRegister();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // State-2 callback: shows the stored error message when the last validation returned a
        // negative code, otherwise restores the normal style.
        mAccountEt.registerState(new TPCommonEditTextCombine.StateCallback() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                if (mSanityCheckResult.errorCode < 0) {
                    showInputError(mSanityCheckResult.errorMsg);
                } else {
                    resetInputStyle();
                }
            }
        }, 2);

        // State-1 callback switches the field to its focused look: under-hint hidden, focus
        // underline colour, and the active icon for the current mode.
        mAccountEt.registerState(new TPCommonEditTextCombine.StateCallback() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                mAccountEt.getUnderHintTv().setVisibility(View.GONE);
                mAccountEt.getUnderLine().setBackgroundColor(getResources().getColor(R.color.underline_edittext_underline_focus));
                mAccountEt.getLeftHintIv().setImageResource(mPhoneRegister ? R.drawable.common_phone_act : R.drawable.common_msg_act);
            }
        }, 1);

        mAccountEt.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public TPEditTextValidator.SanityCheckResult validate(TPCommonEditText editText, String s) {
                // Runs the cloud sanity check for a register user name on each validation. The
                // code is stored in mCheckCode, and a negative code also stores its message in
                // mCheckMsg.
                mSanityCheckResult = mAppContext.cloudSanityCheck(s, "cloudUserName", "register");
                Logger.debug(TAG, mSanityCheckResult.toString());
                mCheckCode = mSanityCheckResult.errorCode;
                if(mSanityCheckResult.errorCode < 0){
                    mCheckMsg = mSanityCheckResult.errorMsg;
                }
                return mSanityCheckResult;
            }
        });

        mAccountEt.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                // Uses mAgreementChecked, which onCheckedChanged keeps in step with the checkbox.
                mRegisterTv.setEnabled(mAgreementChecked && !mAccountEt.getText().isEmpty());
            }

        });

        // Prefills the field when a non-empty id was passed in, for example when the activity
        // rebuilds this fragment with a remembered id, and puts the cursor at the end.
        if(!mAccountId.equals("")){
            mAccountEt.getClearEditText().setText(mAccountId);
            mAccountEt.getClearEditText().setSelection(mAccountId.length());
        }
    }

    private void resetInputStyle() {
        // Reopens the path to requestVerifyCode after an earlier input error.
        mInputAvailable = true;

        mAccountEt.getUnderHintTv().setVisibility(View.GONE);
        mAccountEt.getUnderLine().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.underline_edittext_underline_normal));
        if(mPhoneRegister){
            mAccountEt.getLeftHintIv().setImageResource(R.drawable.common_phone_nor);
        }else{
            mAccountEt.getLeftHintIv().setImageResource(R.drawable.common_msg_nor);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.account_register_checkbox:
                // The new isChecked value is used directly, because the flag is stored only after
                // the button state is set.
                mRegisterTv.setEnabled(isChecked && !mAccountEt.getText().isEmpty());
                mAgreementChecked = isChecked;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_register_register_tv:
                submitRegister();
                break;
            case R.id.account_register_switch_address_layout:
                showAddressDialog();
                break;
            case R.id.account_register_agreement_tv:
                openAgreement();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the host only when it is an AccountRegisterActivity, and null otherwise. Callers
     * check for null before reporting durations or counts.
     */
    private AccountRegisterActivity getAccountActivity() {
        AccountRegisterActivity activity = null;
        if(getActivity() instanceof  AccountRegisterActivity){
            activity = (AccountRegisterActivity) getActivity();
        }
        return activity;
    }

    private void openAgreement(){
        AccountAgreementActivity.start(getActivity());
    }

    /**
     * 验证账号注册状态
     */
    private void submitRegister() {
        // Moves focus off the edit text onto the button before the keyboard is hidden.
        mRegisterTv.setFocusable(true);
        mRegisterTv.requestFocusFromTouch();
        DisplayUtils.hideSoftInput(getActivity(), mAccountEt.getClearEditText());
        mAccountId = mAccountEt.getText();

        // Re-checks the current text. A negative code shows the phone or email hint for the
        // current mode and stops before any request is made.
        TPEditTextValidator.SanityCheckResult result = mAppContext.cloudSanityCheck(mAccountId, "cloudUserName", "register");
        if(result.errorCode < 0){
            showInputError(mPhoneRegister ? getString(R.string.account_please_input_right_phone) : getString(R.string.account_please_input_right_email));
            return;
        }
        resetInputStyle();

        mCheckMsg = "";
        // Compares the mode with mCheckCode from the last validation: a code of 1 is rejected in
        // phone mode and a code of 2 in email mode, each with the matching hint.
        if (mPhoneRegister && mCheckCode == 1) {
            mCheckMsg = getString(R.string.account_please_input_right_phone);
        }

        if (!mPhoneRegister && mCheckCode == 2) {
            mCheckMsg = getString(R.string.account_please_input_right_email);
        }

        if (!mCheckMsg.equals("")) {
            showInputError(mCheckMsg);
            // Cleared after showing, so the next submit starts from an empty message.
            mCheckMsg = "";
            return;
        }

        resetInputStyle();
        // 校验账号
        mCheckAccountReqId = mAppContext.cloudReqGetAccountStatus(mAccountId);
        if (mCheckAccountReqId < 0) {
            Logger.error(TAG, mAppContext.getErrorMessage(mCheckAccountReqId));
            requestVerifyCode();
        }
    }

    private void showAddressDialog() {
        // The dialog is built once and reused, so later calls only show it again. bindView marks
        // the row for the current mAddressType each time it binds.
        if (mSwitchAddressDialog == null) {
            mSwitchAddressDialog = CustomLayoutDialog.newInstance();
            mSwitchAddressDialog.setLayoutRes(R.layout.dialog_account_register_address_items)
                    .setListener(new CustomLayoutDialogCallback() {
                        @Override
                        public void bindView(final CustomLayoutDialogViewHolder viewHolder, BaseCustomLayoutDialog dialog) {
                            setAddressChecked(viewHolder, mAddressType, true);
                            viewHolder.setOnClickListener(R.id.dialog_account_register_mainland_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Row click: unmarks the old region, marks the new one,
                                    // refreshes the label and mode, and closes the dialog.
                                    // Choosing the row that is already selected only refreshes and
                                    // closes. The other region rows below follow the same pattern.
                                    if (mAddressType != 0) {
                                        setAddressChecked(viewHolder, mAddressType, false);
                                        mAddressType = 0;
                                        setAddressChecked(viewHolder, mAddressType, true);
                                    }
                                    refreshRegionView();
                                    mSwitchAddressDialog.dismiss();
                                }
                            });
                            viewHolder.setOnClickListener(R.id.dialog_account_register_hongkong_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mAddressType != 1) {
                                        setAddressChecked(viewHolder, mAddressType, false);
                                        mAddressType = 1;
                                        setAddressChecked(viewHolder, mAddressType, true);
                                    }
                                    refreshRegionView();
                                    mSwitchAddressDialog.dismiss();
                                }
                            });
                            viewHolder.setOnClickListener(R.id.dialog_account_register_maccao_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mAddressType != 2) {
                                        setAddressChecked(viewHolder, mAddressType, false);
                                        mAddressType = 2;
                                        setAddressChecked(viewHolder, mAddressType, true);
                                    }
                                    refreshRegionView();
                                    mSwitchAddressDialog.dismiss();
                                }
                            });
                            viewHolder.setOnClickListener(R.id.dialog_account_register_taiwan_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mAddressType != 3) {
                                        setAddressChecked(viewHolder, mAddressType, false);
                                        mAddressType = 3;
                                        setAddressChecked(viewHolder, mAddressType, true);
                                    }
                                    refreshRegionView();
                                    mSwitchAddressDialog.dismiss();
                                }
                            });
                            viewHolder.setOnClickListener(R.id.dialog_account_register_other_addr_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mAddressType != 4) {
                                        setAddressChecked(viewHolder, mAddressType, false);
                                        mAddressType = 4;
                                        setAddressChecked(viewHolder, mAddressType, true);
                                    }
                                    refreshRegionView();
                                    mSwitchAddressDialog.dismiss();
                                }
                            });
                            viewHolder.setOnClickListener(R.id.dialog_account_register_dismiss_tv, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismiss row closes the dialog without changing mAddressType.
                                    mSwitchAddressDialog.dismiss();
                                }
                            });
                        }
                    });
        }

        // Shown at the bottom with a 0.3 dim. The host must be a BaseActivity for the cast to its
        // fragment manager to succeed.
        mSwitchAddressDialog.setDimAmount(0.3f)
                .setShowBottom(true)
                .show(((BaseActivity) getActivity()).getSupportFragmentManager());
    }

    /**
     * addrType 0 to 4 maps to the five check-mark views in row order; other values change nothing.
     */
    private void setAddressChecked(CustomLayoutDialogViewHolder viewHolder, int addrType, boolean isChecked) {
        switch (addrType) {
            case 0:
                viewHolder.findView(R.id.dialog_account_register_mainland_checked_iv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case 1:
                viewHolder.findView(R.id.dialog_account_register_hongkong_checked_iv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case 2:
                viewHolder.findView(R.id.dialog_account_register_maccao_checked_iv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case 3:
                viewHolder.findView(R.id.dialog_account_register_taiwan_checked_iv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case 4:
                viewHolder.findView(R.id.dialog_account_register_other_addr_checked_iv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    private void refreshRegionView() {
        // Derives the mode from the region. For example, mAddressType 2 gives mPhoneRegister
        // false, the email hint, the message icon and the account_register_choose_maocao label.
        mPhoneRegister = mAddressType == 0;
        // Focus is requested first so that hasFocus below picks the active icon.
        mAccountEt.getClearEditText().requestFocus();
        if (mPhoneRegister) {
            mAccountEt.getClearEditText().setHint(getString(R.string.mine_tool_pwd_reset_register_tel_et_hint));
            mAccountEt.getLeftHintIv().setImageResource(mAccountEt.getClearEditText().hasFocus() ? R.drawable.common_phone_act : R.drawable.common_phone_nor);
        } else {
            mAccountEt.getClearEditText().setHint(getString(R.string.account_email_register_edittext_hint));
            mAccountEt.getLeftHintIv().setImageResource(mAccountEt.getClearEditText().hasFocus() ? R.drawable.common_msg_act : R.drawable.common_msg_nor);
        }

        switch (mAddressType) {
            case 0:
                mSwitchAddressSelect.setText(getString(R.string.account_register_choose_china_mainland));
                break;
            case 1:
                mSwitchAddressSelect.setText(getString(R.string.account_register_choose_hongkong));
                break;
            case 2:
                mSwitchAddressSelect.setText(getString(R.string.account_register_choose_maocao));
                break;
            case 3:
                mSwitchAddressSelect.setText(getString(R.string.account_register_choose_taiwan));
                break;
            case 4:
                mSwitchAddressSelect.setText(getString(R.string.account_register_choose_other_addr));
                break;
            default:
                break;
        }

        DisplayUtils.showSoftInput(getActivity(), mAccountEt.getClearEditText());
    }

    private void requestVerifyCode() {
        // Stops while an input error is showing; resetInputStyle must run before a code can be
        // requested.
        if (!mInputAvailable) {
            return;
        }

        // Only codes 1 and 2 from the last validation can proceed; any other code shows the
        // generic id hint.
        if(mCheckCode != 1 && mCheckCode != 2){
            showInputError(getString(R.string.account_please_input_right_id));
            return;
        }

        mVerificationCodeReqId = mAppContext.cloudReqSendRegisterVerifyCode(mAccountId);
        if (mVerificationCodeReqId < 0) {
            // A negative id is shown as an input error with no loading view. Otherwise the loading
            // view stays until the reply in mEventHandler dismisses it.
            showInputError(mAppContext.getErrorMessage(mVerificationCodeReqId));
        } else {
            showLoading(getString(R.string.loading_tips_account_sending_veri_code));
        }
        // The activity's count rises whenever a send is attempted, including when the returned id
        // is negative.
        if (getAccountActivity() != null) {
            getAccountActivity().setVerifyCodeCount(getAccountActivity().getVerifyCodeCount() + 1);
        }
    }

    private void showInputError(String msg) {
        // Blocks requestVerifyCode until resetInputStyle runs.
        mInputAvailable = false;

        mAccountEt.showTitleError(msg, R.color.white);

        if(mPhoneRegister) {
            mAccountEt.getLeftHintIv().setImageResource(R.drawable.common_phone_err);
        }else{
            mAccountEt.getLeftHintIv().setImageResource(R.drawable.common_msg_err);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so replies no longer reach this fragment after it is destroyed.
        mAppContext.unregisterEventListener(mEventHandler);
    }

    @Override
    public void onMyPause() {
        super.onMyPause();

        // Records the stay time (now minus mStartRecordTime), the activity's duration truncated to
        // int, and the last verification reply, or "" if there was none, under the activity's
        // record id.
        if (getAccountActivity() != null) {
            int recordId = getAccountActivity().getRecordId();
            Calendar calendar = TimeUtils.getCurrentCalendar();
            long currentMillis = calendar.getTimeInMillis();
            long startMillis = mStartRecordTime;
            long stayTime = currentMillis - startMillis;

            int stepStayTime = (int) getAccountActivity().getDurationMillis();

            String result = mResultJson == null ? "" : mResultJson;

            Map<String, String> recordInfo = new HashMap<String, String>();
            DataRecordUtils.recordStepInfo(recordId, false, "RegisterAccountInfo", stayTime, stepStayTime, result, recordInfo);
        }
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Restarts the stay timer each time the page resumes, so each pause reports only the
        // latest visit.
        mStartRecordTime = TimeUtils.getCurrentCalendar().getTimeInMillis();
    }

    /**
     * Implemented by the host to remember the id accepted on this step.
     */
    public interface AccountIdListener {
        void onAccountIdChanged(String accountId);
    }

    public void setAccountIdListener(AccountIdListener accountIdListener) {
        mAccountIdListener = accountIdListener;
    }
}
