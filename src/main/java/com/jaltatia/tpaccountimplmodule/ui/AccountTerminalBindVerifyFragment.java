/*
 * Runs the code-entry screen for several account flows, picked by an integer verify type read from
 * the fragment arguments. The base class calls initData before bindViews. initData loads the
 * arguments and the shared AccountManager, and bindViews then picks the title and hint text for
 * that type. Typing the last digit makes the base class call submitCode, which sends the code
 * through the matching AccountManager call. The resend button calls resendCode, which asks for a
 * new code the same way. A successful check reaches the host activity through
 * CodeVerifiedListener, except for type 4, which finishes the activity itself.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jaltatia.tpnetworkutil.TPNetworkContext;

import account2.AccountManager;
import account2.CloudAccountService;
import account2.ResourceIds;

import app.async.ResponseCallback;
import app.perfstats.BootLoginType;

import tracelog.MethodTrace;

import kotlin.Unit;

public class AccountTerminalBindVerifyFragment extends BaseAccountVerifyFragment {
    public static final String TAG;
    public static final String resendEnableRequestTag;
    public static final String resendDisableRequestTag;
    public static final String enableTerminalBindRequestTag;
    public static final String disableTerminalBindRequestTag;
    public static final String loginRequestTag;

    public static final String checkVeriCodeRequestTag;

    static {
        MethodTrace.begin(27446);
        TAG = AccountTerminalBindVerifyFragment.class.getSimpleName();
        // Each request tag is the simple class name plus a suffix, e.g.
        // "AccountTerminalBindVerifyFragment_cloudReqLogin", and is passed as the last argument of
        // an AccountManager request.
        resendEnableRequestTag = TAG + "_cloudReqGetMobileVC4TerminalBindEnable";
        resendDisableRequestTag = TAG + "_cloudReqGetMobileVC4TerminalBindDisable";
        enableTerminalBindRequestTag = TAG + "_cloudReqEnableTerminalBind";
        disableTerminalBindRequestTag = TAG + "_cloudReqDisableTerminalBind";
        loginRequestTag = TAG + "_cloudReqLogin";
        checkVeriCodeRequestTag = TAG + "_cloudReqCheckSecurityVeriCode";
        MethodTrace.end(27446);
    }

    public String accountId;
    public String accountPwd;
    public String accountMobile;
    public String qrcodeId;
    /**
     * Selects the flow: 0 enables and 1 disables terminal bind, 2 and 5 log in with the code, 3
     * checks a security code, and 4 uses the QR-code login utility. submitCode, resendCode and
     * bindViews all switch on it.
     */
    public int verifyType;

    /**
     * Set in initData, and every request in this class goes through it, so it must be set before
     * submitCode or resendCode runs.
     */
    public AccountManager accountService;

    /**
     * Set in onAttach only when the host context implements the interface. Otherwise it stays null
     * and handleCodeVerified drops the result.
     */
    public CodeVerifiedListener callbackListener;

    public interface CodeVerifiedListener{
        void onCodeVerified(String deviceId);
    }

    /**
     * initData reads back the bundle keys written here, so both must change together.
     */
    public static AccountTerminalBindVerifyFragment newInstance(
            int verifyType,String accountId,String accountPwd,String accountMobile,String qrcodeId) {
        MethodTrace.begin(27431);
        AccountTerminalBindVerifyFragment fragment = new AccountTerminalBindVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account_id", accountId);
        bundle.putString("account_pwd", accountPwd);
        bundle.putString("account_mobile", accountMobile);
        bundle.putString("account_login_utility_qrcode_id", qrcodeId);
        bundle.putInt("EXTRA_VERIFY_TYPE", verifyType);
        fragment.setArguments(bundle);
        MethodTrace.end(27431);
        return fragment;
    }

    @Override
    public void submitCode() {
        MethodTrace.begin(27423);
        // Despite the variable name, this is the loading text shown while the request runs.
        String requestTag = getString(ResourceIds.verifying_code);
        // A verify type outside 0 to 5 sends nothing.
        switch (verifyType){
            case 0:
                accountService.enableTerminalBind(accountId, codeInputView.getInputString(), createSubmitCallback(requestTag), enableTerminalBindRequestTag);
                break;
            case 1:
                accountService.disableTerminalBind(accountId,codeInputView.getInputString(), createSubmitCallback(requestTag), disableTerminalBindRequestTag);
                break;
            case 2:
            case 5:
                accountService.loginWithCallback(accountId, accountPwd, codeInputView.getInputString(), createSubmitCallback(requestTag), BootLoginType.BIND_TERMINAL);
                break;
            case 3:
                accountService.checkSecurityVerifyCode(getMainScope(),requireContext(),codeInputView.getInputString(),0, createSubmitCallback(requestTag), checkVeriCodeRequestTag);
                break;
            // With an empty qrcodeId nothing is sent and no loading is shown. This type builds its
            // own callback. On success it sets result code 1 on the host activity and finishes it
            // instead of calling handleCodeVerified, and its other branches match
            // createSubmitCallback.
            case 4:
                if(!TextUtils.isEmpty(qrcodeId))
                    accountService.reqAccountLoginUtilityByUrl(qrcodeId,
                            codeInputView.getInputString(), new ResponseCallback<String>() {
                                @Override
                                public void onRequest() {
                                    MethodTrace.begin(27308);
                                    showLoading("");
                                    MethodTrace.end(27308);
                                }

                                public void handleResult(int error, String data, String message) {
                                    MethodTrace.begin(27320);
                                    dismissLoading();
                                    if (error == 0) {
                                        Intent intent = new Intent();
                                        requireActivity().setResult(1, intent);
                                        requireActivity().finish();
                                    }  else if (error == -20692 || error == -20693) {
                                        showErrorDialog();
                                    } else {
                                        handleError(error, message);
                                    }
                                    MethodTrace.end(27320);
                                }

                                @Override
                                public void callback(int error, String data, String message) {
                                    MethodTrace.begin(27321);
                                    handleResult(error, data, message);
                                    MethodTrace.end(27321);
                                }
                            });
                break;
        }
        MethodTrace.end(27423);
    }


    /**
     * Receives the error code from sendSecurityVerifyCode in resendCode. A 0 clears the digits and
     * restarts the resend lockout through resetCodeInput. It returns Unit so it can serve as the
     * Kotlin-style function callback.
     */
    private Unit handleVerifyResult(Integer error) {
        MethodTrace.begin(27435);
        if (error == 0){
            resetCodeInput();
        } else {
            // A failure shows the message for the error code to the user.
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(27435);
        return result;
    }


    @Override
    public void bindViews(View rootView) {
        MethodTrace.begin(27372);
        // The base call must come first, because it finds the title, description and code views
        // that this switch writes to.
        super.bindViews(rootView);

        switch (verifyType){
            case 2:
            case 5:
                titleView.setText(getString(ResourceIds.verify_code_title));
                descriptionView.setText(getString(ResourceIds.verify_code_sent_hint));
                break;
            case 4:
                titleView.setText(getString(ResourceIds.verify_code_title));
                descriptionView.setText(getString(ResourceIds.verify_code_sent_to, accountMobile));
                break;
            case 0:
            case 1:
                titleView.setText(getString(ResourceIds.security_verify_title));
                descriptionView.setText(getString(ResourceIds.terminal_bind_code_sent_to, accountMobile));
                break;
            // Covers type 3 and any unknown type, and names the account id rather than the mobile
            // number.
            default:
                titleView.setText(getString(ResourceIds.security_verify_title));
                descriptionView.setText(getString(ResourceIds.verify_code_sent_to, accountId));
                break;
        }
        MethodTrace.end(27372);
    }

    /**
     * Forwards the digits the base class passes in to the listener as its deviceId argument.
     */
    @Override
    public void handleCodeVerified(final String code) {
        MethodTrace.begin(27424);
        if(null != callbackListener){
            callbackListener.onCodeVerified(code);
        }
        MethodTrace.end(27424);
    }

    @Override
    public void resendCode() {
        MethodTrace.begin(27404);

        // Cases 0 and 1 differ only in the flag and tag given to
        // getMobileVerifyCodeForTerminalBind. Cases 2 and 5 differ only in the flag given to
        // confirmTerminalBind.
        switch (verifyType) {
            case 0:
                accountService.getMobileVerifyCodeForTerminalBind(accountId, true, createResendCallback(""), AccountTerminalBindVerifyFragment.resendEnableRequestTag);
                break;
            case 1:
                accountService.getMobileVerifyCodeForTerminalBind(accountId, false, createResendCallback(""), AccountTerminalBindVerifyFragment.resendDisableRequestTag);
                break;
            case 2:
                accountService.confirmTerminalBind(getMainScope(), accountId, accountPwd, false, createResendCallback(""));
                break;
            case 3:
                // This service call takes a callback that receives only the error code, which is
                // routed to handleVerifyResult.
                AccountTerminalBindVerifyFragment me = this;
                accountService.sendSecurityVerifyCode(getMainScope(), requireContext(), 0,
                        integer -> me.handleVerifyResult(integer));
                break;
            case 4:
                // With an empty qrcodeId no new code is requested.
                if(!TextUtils.isEmpty(qrcodeId)){
                    accountService.qrcodeLogin(getMainScope(), qrcodeId, createResendCallback(""));
                }
                break;
            case 5:
                accountService.confirmTerminalBind(getMainScope(), accountId, accountPwd, true, createResendCallback(""));
                break;
        }
        MethodTrace.end(27404);
    }


    @Override
    public void initData() {
        MethodTrace.begin(27356);
        super.initData();
        accountService = AccountManager.instance;
        // Missing arguments fall back to empty strings and type 0, the same value getInt returns
        // when its key is absent.
        if(getArguments() != null){
            accountId = getArguments().getString("account_id", "");
            accountPwd = getArguments().getString("account_pwd", "");
            accountMobile = getArguments().getString("account_mobile", "");
            qrcodeId = getArguments().getString("account_login_utility_qrcode_id", "");
            verifyType = getArguments().getInt("EXTRA_VERIFY_TYPE");
        } else {
            accountId = "";
            accountPwd = "";
            accountMobile = "";
            qrcodeId = "";
            verifyType = 0;
        }
        // Mode 2 keeps the tips layout hidden, since bindViews shows it only for mode 1. It must
        // be set here because initData runs before bindViews.
        verifyMode = 2;
        MethodTrace.end(27356);
    }

    @Override
    public void onAttach(Context context) {
        MethodTrace.begin(27335);
        super.onAttach(context);
        // Only a host activity that implements CodeVerifiedListener receives verified codes.
        if(context instanceof CodeVerifiedListener){
            callbackListener = (CodeVerifiedListener)context;
        }
        MethodTrace.end(27335);
    }
}
