/*
 * Hosts the terminal-binding verification step. It reads the verification type, account
 * credentials and related values from the launching intent, then places a verification fragment
 * built from them in the fragment container. When that fragment reports a verified code, the
 * activity returns result code 1 carrying the bind and security verification types, then finishes.
 * The recovered flag links the recovery checks in onCreate and onDestroy.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import account2.ViewIds;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import tracelog.MethodTrace;
import app.binding6.AccountTerminalBindVerifyBinding;
import androidx.viewbinding.ViewBinding;

/**
 * 终端绑定验证页面
 */
@Route(path = "/Account/AccountTerminalBindVerifyActivity")
public class AccountTerminalBindVerifyActivity extends CommonBaseActivity
        implements AccountTerminalBindVerifyFragment.CodeVerifiedListener {
    /**
     * Bind verification type from the intent, 0 when absent; it is passed to the fragment and
     * echoed back in the result.
     */
    public int verifyType;
    /**
     * Defaults to the ordinal of SecurityVerifyType.NONE when the extra is absent; it is not given
     * to the fragment, only returned in the result.
     */
    public int securityVerifyType;
    public String accountId;
    public String accountPwd;
    public String accountMobile;
    public String loginUtilityQrcodeId;
    public String loginExtraMac;
    public boolean wechatLogin;
    /**
     * True when the recovery utility handled this launch in onCreate; onDestroy passes it back to
     * restoreActivity.
     */
    public boolean recovered;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(27294);
        AccountTerminalBindVerifyBinding binding = inflateBinding();
        MethodTrace.exit(27294);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(27249);
        recovered = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        // When recovery reports it handled the launch, the method returns before super.onCreate,
        // reading the extras and adding the fragment, so none of that setup happens.
        if (recovered) {
            MethodTrace.exit(27249);
            return;
        }
        super.onCreate(savedInstanceState);
        // Extras must be read before initFragment, which passes these fields to the fragment's
        // factory.
        readIntentExtras();
        setContentView(((AccountTerminalBindVerifyBinding) getBinding()).getRoot());
        initFragment();
        MethodTrace.exit(27249);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(27301);
        // A true result from restoreActivity ends teardown here, skipping super.onDestroy.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, recovered)) {
            MethodTrace.exit(27301);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(27301);
    }

    public AccountTerminalBindVerifyBinding inflateBinding() {
        MethodTrace.enter(27253);
        AccountTerminalBindVerifyBinding binding =
                AccountTerminalBindVerifyBinding.inflate(getLayoutInflater());
        MethodTrace.exit(27253);
        return binding;
    }

    @Override
    public void initView() {
    }

    public final void initFragment() {
        MethodTrace.enter(27287);
        TitleBar titleBar = findViewById(ViewIds.t1ToolBar);
        titleBar.updateDividerVisibility(View.GONE);
        // The title bar's left image triggers the normal back behaviour after reporting the click
        // to tracking.
        titleBar.updateLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(27233);
                TrackProxy.INSTANCE.onViewClicked(v);
                onBackPressed();
                MethodTrace.exit(27233);
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AccountTerminalBindVerifyFragment fragment =
                AccountTerminalBindVerifyFragment.newInstance(verifyType, accountId, accountPwd, accountMobile, loginUtilityQrcodeId);
        // Adds the fragment to the container view under a fixed tag in the fragment manager.
        transaction.add(ViewIds.fragmentContainer, fragment, "terminal_bind_tag");
        transaction.commit();
        MethodTrace.exit(27287);
    }

    public final void readIntentExtras() {
        MethodTrace.enter(27276);
        verifyType = getIntent().getIntExtra("extra_terminal_bind_verify_type", 0);
        securityVerifyType =
                getIntent().getIntExtra("extra_terminal_security_verify_type", IPCAppBaseConstants.SecurityVerifyType.NONE.ordinal());
        accountId = getIntent().getStringExtra("account_id");
        accountPwd = getIntent().getStringExtra("account_pwd");
        accountMobile = getIntent().getStringExtra("account_mobile");
        loginUtilityQrcodeId = getIntent().getStringExtra("account_login_utility_qrcode_id");
        loginExtraMac = getIntent().getStringExtra("extra_account_login_extra_mac");
        wechatLogin = getIntent().getBooleanExtra("account_wechat_login", false);
        MethodTrace.exit(27276);
    }

    @Override
    public void onCodeVerified(String newPwd) {
        MethodTrace.enter(27260);
        Intent intent = new Intent();
        intent.putExtra("extra_terminal_bind_verify_type", verifyType);
        intent.putExtra("extra_terminal_security_verify_type", securityVerifyType);
        setResult(1, intent);
        finish();
        MethodTrace.exit(27260);
    }
}
