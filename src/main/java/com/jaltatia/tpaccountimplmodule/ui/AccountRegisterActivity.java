/*
 * Runs cloud account registration as three steps, each a fragment in one container: step 0 takes
 * the account, step 1 the verification code and step 2 the password. switchTab adds the target
 * fragment or shows its existing copy, then handles the previous one: step 0 is only hidden, so
 * its instance and input are kept, while steps 1 and 2 are removed and rebuilt on the next visit.
 * The account and verify fragments report back through onAccountChanged and onVerifyCodeInput, and
 * the stored values become arguments for fragments created later. The account, code, type and
 * current step survive recreation through the saved-state bundle. Back from step 0 closes the
 * activity; back from steps 1 and 2 returns to step 0.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.log.TPLog;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import account2.ViewIds;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import app.binding6.FramePageBinding;

import tracelog.MethodTrace;

import androidx.viewbinding.ViewBinding;

/**
 * The activity for registering a cloud account
 */

@Route(path = "/Account/AccountRegisterActivity")
public class AccountRegisterActivity extends CommonBaseActivity
        implements AccountRegisterAccountFragment.AccountChangeListener, AccountRegisterVerifyFragment.OnVerifySuccessListener {
    public static final String TAG;
    /**
     * Set to 1 when back closes the activity from step 0, reset to 0 in readIntentExtras, and
     * otherwise changed only through setFlowResult.
     */
    public long flowResult;

    public boolean recovered;
    public TitleBar titleBar;
    public Context context;

    public String accountName;             // 用户输入的邮箱或者手机号
    public String verifyCode;              // 第二步获取到的验证码
    /**
     * Read from the intent on every create and passed only to the password step.
     */
    public String macAddress;
    /**
     * Index of the visible step, 0 to 2, or -1 before the first switchTab; it is saved and
     * restored with the instance state.
     */
    public int currentTab;

    public int registerType;      // 注册的账号类型
    /**
     * Taken from the "account_wechat_login" extra and false when that extra is absent.
     */
    public boolean wechatLogin;

    public String token;

    static {
        MethodTrace.begin(25747);
        TAG = AccountRegisterActivity.class.getSimpleName();
        MethodTrace.end(25747);
    }


    public void setFlowResult(long flowResult) {
        this.flowResult = flowResult;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int type) {
        this.registerType = type;
    }

    public boolean isWechatLogin() {
        return wechatLogin;
    }

    @Override
    public void initView() {

    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(25744);
        FramePageBinding binding = inflateBinding();
        MethodTrace.end(25744);
        return binding;
    }

    public FramePageBinding inflateBinding() {
        MethodTrace.begin(25653);
        FramePageBinding binding = FramePageBinding.inflate(getLayoutInflater());
        MethodTrace.end(25653);
        return binding;
    }

    /**
     * Resets every flow field to its starting value, so a fresh start begins at step -1 with an
     * empty account and code; onCreate then overlays any saved values.
     */
    public final void readIntentExtras() {
        MethodTrace.begin(25658);
        flowResult = 0;
        registerType = 0;
        verifyCode = "";
        token = "";
        currentTab = -1;
        context = this;
        accountName = "";
        // getStringExtra gives null when the extra is missing, and that null is passed on to the
        // password step.
        macAddress = getIntent().getStringExtra("extra_account_login_extra_mac");
        wechatLogin = getIntent().getBooleanExtra("account_wechat_login", false);
        MethodTrace.end(25658);
    }

    public final void initViews() {
        MethodTrace.begin(25666);
        titleBar = findViewById(ViewIds.registerTitleBar);
        // -1 means nothing has been shown yet, so step 0 is opened. Otherwise the fragments were
        // recreated from saved state without going through createFragment, so their listeners are
        // set again here.
        if (currentTab == -1) {
            switchTab(0);
        } else {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(getFragmentTag(0));
            if (restored instanceof AccountRegisterAccountFragment)
                ((AccountRegisterAccountFragment) restored).setAccountChangeListener(this);
            // Only steps 0 and 1 report back; the password fragment has no listener to reattach.
            restored = getSupportFragmentManager().findFragmentByTag(getFragmentTag(1));
            if (restored instanceof AccountRegisterVerifyFragment)
                ((AccountRegisterVerifyFragment) restored).setVerifySuccessListener(this);
        }
        titleBar.updateLeftImage(this);
        titleBar.updateDividerVisibility(View.INVISIBLE);
        MethodTrace.end(25666);
    }

    public void switchTab(int tabIndex) {
        MethodTrace.begin(25686);
        String fragmentTag = getFragmentTag(tabIndex);
        // getFragmentTag returns null for anything except 0, 1 and 2, so such an index is logged
        // and leaves the current step unchanged.
        if (tabIndex < 0 || TextUtils.isEmpty(fragmentTag)) {
            TPLog.e(TAG, "Invalid set active tab " + tabIndex + " , current mode is " + currentTab);
            MethodTrace.end(25686);
            return;
        }

        int oldTab = currentTab;
        // Asking for the visible step does nothing and commits no transaction.
        if (currentTab == tabIndex) {
            MethodTrace.end(25686);
            return;
        }
        // currentTab is updated before the fragment is built because createFragment is called with
        // it.
        currentTab = tabIndex;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        // A fragment still held under its tag, such as a hidden step 0, is shown again instead of
        // being created a second time.
        if (fragment == null) {
            fragment = createFragment(currentTab);
            if (fragment != null)
                transaction.add(ViewIds.registerFragmentContainer, fragment, fragmentTag);
        } else {
            transaction.show(fragment);
        }
        // Example: going from 1 to 0 removes the verify fragment, so a later switch to 1 creates a
        // new one with the current accountName; going from 0 to 1 only hides step 0. On the first
        // call oldTab is -1, its tag is null, and nothing is hidden or removed.
        String oldFragTag = getFragmentTag(oldTab);
        if (!TextUtils.isEmpty(oldFragTag)) {
            fragment = fm.findFragmentByTag(oldFragTag);
            if (fragment != null) {
                if (oldTab != 0)
                    transaction.remove(fragment);
                else
                    transaction.hide(fragment);
            }
        }
        // The add or show and the hide or remove go into one transaction, so they take effect
        // together.
        transaction.commit();
        MethodTrace.end(25686);
    }

    /**
     * Each fragment's TAG is used both to add it and to find it again later.
     */
    public final String getFragmentTag(int tabIndex) {
        String tag = null;
        switch (tabIndex) {
            case 0:
                tag = AccountRegisterAccountFragment.TAG;
                break;
            case 1:
                tag = AccountRegisterVerifyFragment.TAG;
                break;
            case 2:
                tag = AccountRegisterPwdFragment.TAG;
                break;
            default:
                break;
        }
        return tag;
    }

    /**
     * Returns null for an index outside 0 to 2, and switchTab then adds nothing. Only steps 0 and
     * 1 get this activity as a listener.
     */
    public final Fragment createFragment(int tabIndex) {
        MethodTrace.begin(25723);
        Fragment fragment = null;
        AccountRegisterVerifyFragment verifyFragment;
        switch (tabIndex) {
            case 0:     // 第一步：输入邮箱或电话
                AccountRegisterAccountFragment accountFragment = AccountRegisterAccountFragment.newInstance(accountName);
                accountFragment.setAccountChangeListener(this);
                fragment = accountFragment;
                break;
            case 1:     // 第二步：输入验证码
                verifyFragment = AccountRegisterVerifyFragment.newInstance(accountName);
                verifyFragment.setVerifySuccessListener(this);
                fragment = verifyFragment;
                break;
            case 2:     // 第三步：输入密码
                // The password step receives every value gathered so far, plus the MAC read from
                // the intent.
                fragment = AccountRegisterPwdFragment.newInstance(accountName, verifyCode, macAddress);
                break;
            default:
                break;
        }
        MethodTrace.end(25723);
        return fragment;
    }

    public final void closeActivity() {
        MethodTrace.begin(25725);
        finish();
        MethodTrace.end(25725);
    }


    @Override
    public void onVerifyCodeInput(String verifyCode) {
        // Kept for the password step's arguments and written to the saved state.
        this.verifyCode = verifyCode;

    }

    @Override
    public void onAccountChanged(String account) {
        // Read when the verify and password fragments are created, so a step built later gets the
        // latest account.
        this.accountName = account;
    }

    public final void onBackRequested() {
        MethodTrace.begin(25740);
        // Example: back at step 2 goes straight to step 0, which re-shows the hidden account
        // fragment and removes the password one. The default case covers -1, when no step was
        // shown.
        switch (currentTab) {
            case 0:
                flowResult = 1;
                closeActivity();
                break;
            case 1:
            case 2:
                switchTab(0);
                break;
            default:
                closeActivity();
                break;
        }
        MethodTrace.end(25740);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.begin(25743);
        // super.onBackPressed is not called, so onBackRequested alone decides whether to close or
        // go back a step.
        onBackRequested();
        MethodTrace.end(25743);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(25731);
        TrackProxy.INSTANCE.onViewClicked(v);
        // The title bar's left image behaves like the back key.
        if (v.getId() == ViewIds.titleBarLeftImage) {
            onBackRequested();
        }
        MethodTrace.end(25731);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(25650);
        recovered = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (recovered) {
            MethodTrace.end(25650);
            return;
        }
        super.onCreate(savedInstanceState);
        // Defaults are set first so that the saved values below override them; the MAC and WeChat
        // flag are always read again from the intent.
        readIntentExtras();
        if (savedInstanceState != null) {
            accountName = savedInstanceState.getString("register_account_name", "");
            verifyCode = savedInstanceState.getString("register_verify_code", "");
            registerType = savedInstanceState.getInt("register_type", 0);
            currentTab = savedInstanceState.getInt("register_current_tab", -1);
        }
        setContentView(((FramePageBinding) getBinding()).getRootLayout());
        // Runs after setContentView so the title bar can be found, and after the restore so
        // currentTab picks between a fresh start and reattaching listeners.
        initViews();
        MethodTrace.end(25650);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys and defaults must match the ones read back in onCreate.
        outState.putString("register_account_name", accountName);
        outState.putString("register_verify_code", verifyCode);
        outState.putInt("register_type", registerType);
        outState.putInt("register_current_tab", currentTab);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(25750);
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, recovered)) {
            MethodTrace.end(25750);
            return;
        }
        super.onDestroy();
        MethodTrace.end(25750);
    }
}
