package com.jaltatia.tpaccountimplmodule.ui;

import android.os.Bundle;
import android.view.View;

import account2.AccountManager;
import app.res.StringRes;

/**
 * Step 0 of AccountBindActivity: the user types the code that the account page had the cloud send
 * to the account's own email (binding a mobile or the verify mobile) or mobile (binding an email).
 * The code goes on to step 2, whose code request for the new mobile carries it for the cloud to
 * check.
 */
public class AccountBindVerifyIdentityFragment extends BaseAccountVerifyFragment {
    public static final String TAG = AccountBindVerifyIdentityFragment.class.getSimpleName();

    public String accountId;
    public int verifyType;
    public String token;

    public IdentityListener listener;

    public interface IdentityListener {
        void onIdentityVerified(String mobile);
    }

    public static AccountBindVerifyIdentityFragment newInstance(String accountId, int verifyType, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("account_id", accountId);
        bundle.putInt("account_verify_type", verifyType);
        bundle.putString("account_token", token);
        AccountBindVerifyIdentityFragment fragment = new AccountBindVerifyIdentityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(IdentityListener listener) {
        this.listener = listener;
    }

    /** Binding an email is verified on the account's mobile; the other types on its email. */
    public final String identityContact() {
        return verifyType == 2 ? AccountManager.INSTANCE.getMobile() : AccountManager.INSTANCE.getCloudUserName();
    }

    @Override
    public void initData() {
        super.initData();
        Bundle args = getArguments();
        accountId = args == null ? "" : args.getString("account_id", "");
        verifyType = args == null ? -1 : args.getInt("account_verify_type", -1);
        token = args == null ? null : args.getString("account_token");
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        titleView.setText(getString(StringRes.tapd_change_password_account_verify));
        descriptionView.setText(getString(StringRes.tapd_change_password_account_verify_hint, identityContact()));
    }

    @Override
    public void submitCode() {
        handleCodeVerified(codeInputView.getInputString());
    }

    @Override
    public void handleCodeVerified(String veriCode) {
        if (listener != null) {
            listener.onIdentityVerified(veriCode);
        }
    }

    /** The same requests the account page sent the first code with. */
    @Override
    public void resendCode() {
        String contact = identityContact();
        if (verifyType == 2) {
            AccountManager.INSTANCE.checkAccount(contact, createResendCallback(""));
        } else if (verifyType == 1) {
            AccountManager.INSTANCE.cloudReqGetEmailVC4MobileAdd(getMainScope(), contact, createResendCallback(""), null);
        } else {
            AccountManager.INSTANCE.cloudReqGetEmailVC4RealNameVerify(getMainScope(), contact, createResendCallback(""), null);
        }
    }
}
