/*
 * Runs the code-entry step of a bind verification on top of BaseAccountVerifyFragment. A caller
 * builds it with newInstance, whose values travel as fragment arguments and are read back into
 * fields by initData. bindViews then shows the verification id in the hint. The submitCode and
 * resendCode hooks go to the shared AccountApi, picking the area-code calls with main scope and
 * token when accountType is 2, and handleCodeVerified passes success to the registered
 * VerifyCallback.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.os.Bundle;
import android.view.View;

import accountmodule.AccountApi;
import accountmodule.ApiProvider;
import tracelog.MethodTrace;
import app.res.StringRes;

public class AccountBindVerifyBingdingFragment extends BaseAccountVerifyFragment {
    public static final String TAG;

    /**
     * These fields are set only in initData; until it runs they hold null or 0.
     */
    public String accountId;
    public String veriCode;
    public String areaCode;

    /**
     * Optional; when it is null, a verified code produces no notification.
     */
    public VerifyCallback listener;

    public AccountApi accountApi;

    public int accountType;
    public String accountVeriId;
    public String accountToken;

    static {
        MethodTrace.begin(19276);
        TAG = AccountBindVerifyBingdingFragment.class.getSimpleName();
        MethodTrace.end(19276);
    }

    public interface VerifyCallback {
        void onVerified();
    }

    /**
     * The third argument is stored under account_veri_code and the fourth under account_veri_id,
     * so devID later becomes veriCode and verificationCode becomes accountVeriId; the last
     * argument becomes accountToken.
     */
    public static AccountBindVerifyBingdingFragment newInstance(String accountUsername, int type, String devID, String verificationCode, String areacode, String cloudUserName) {
        MethodTrace.begin(19231);
        Bundle bundle = new Bundle();
        bundle.putString("account_id", accountUsername);
        bundle.putInt("account_type", type);
        bundle.putString("account_veri_code", devID);
        bundle.putString("account_veri_id", verificationCode);
        bundle.putString("account_area_code", areacode);
        bundle.putString("account_token", cloudUserName);

        AccountBindVerifyBingdingFragment fragment = new AccountBindVerifyBingdingFragment();
        fragment.setArguments(bundle);
        MethodTrace.end(19231);
        return fragment;
    }

    @Override
    public void handleCodeVerified(String veriCode) {
        MethodTrace.begin(19274);
        if (listener != null) {
            listener.onVerified();
        }
        MethodTrace.end(19274);
    }

    @Override
    public void submitCode() {
        MethodTrace.begin(19272);
        // The failure message is resolved here and handed to the callback before the request
        // starts.
        String errorCode = getString(StringRes.vertify_failed_error_code_l0);
        // Type 2 takes the area-code path, which also needs the main scope and the token; any
        // other type uses the plain call without them.
        if (accountType == 2) {
            accountApi.submitBindVerifyWithAreaCode(getMainScope(), accountId, accountVeriId, codeInputView.getInputString(), areaCode, createSubmitCallback(errorCode), accountToken);
        } else {
            accountApi.submitBindVerify(accountId, accountVeriId, codeInputView.getInputString(), createSubmitCallback(errorCode));
        }
        MethodTrace.end(19272);
    }

    @Override
    public void resendCode() {
        MethodTrace.begin(19264);
        String errorCode = getString(StringRes.verifiable_code_send_failed);
        if (accountType == 2) {
            // Resending passes the stored veriCode along with accountVeriId, whereas submitCode
            // sends the typed input instead.
            accountApi.sendBindVerifyCodeWithAreaCode(getMainScope(), accountId, veriCode, accountVeriId, areaCode, createResendCallback(errorCode), accountToken);
        } else {
            accountApi.sendBindVerifyCode(accountId, veriCode, accountVeriId, createResendCallback(errorCode));
        }
        MethodTrace.end(19264);
    }

    @Override
    public void initData() {
        MethodTrace.begin(19249);
        super.initData();
        accountApi = ApiProvider.INSTANCE;
        // Without arguments every string is empty, the token is null and the type is 2, so later
        // calls take the area-code path with blank values.
        if (getArguments() == null) {
            veriCode = accountId = "";
            areaCode = "";
            accountType = 2;
            accountVeriId = "";
            accountToken = null;
        } else {
            // a passed account type of 1 is kept as 2, any other value as 1
            accountType = getArguments().getInt("account_type", -1) != 1 ? 1 : 2;
            accountId = getArguments().getString("account_id", "");
            veriCode = getArguments().getString("account_veri_code", "");
            areaCode = getArguments().getString("account_area_code", "");
            accountVeriId = getArguments().getString("account_veri_id", "");
            // No default is given here, so a missing token stays null while the other strings fall
            // back to empty.
            accountToken = getArguments().getString("account_token");
        }
        MethodTrace.end(19249);
    }

    @Override
    public void bindViews(View view) {
        MethodTrace.begin(19252);
        super.bindViews(view);
        titleView.setText(getString(StringRes.tapd_change_password_account_verify));
        // The hint is formatted with accountVeriId, which is the fourth newInstance argument.
        descriptionView.setText(getString(StringRes.tapd_change_password_account_verify_hint, accountVeriId));
        MethodTrace.end(19252);
    }

    public void setListener(VerifyCallback listener) {
        this.listener = listener;
    }
}
