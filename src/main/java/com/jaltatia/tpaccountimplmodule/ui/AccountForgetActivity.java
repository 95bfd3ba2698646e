/*
 * Runs a three-step forgotten-account flow in one content container. Indices 0, 1 and 2 stand for
 * the account, verify and password fragments, and setActiveTab swaps between them by tag: it adds
 * or attaches the new fragment and detaches the old one. currentIndex holds the visible step. The
 * account and verify fragments report back through listener callbacks, which store accountId and
 * password for fragments created later. Back presses return to step 0 unless forceExit is set, and
 * onActivityResult turns the results of requests 205 and 1004 into this activity's own result
 * before finishing.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpaccountimplmodule.R;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import account2.AccountManager;

import app.binding6.TitleFrameBinding;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

@Route(path = "/Account/AccountForgetActivity")
public class AccountForgetActivity extends CommonBaseActivity
        implements AccountForgetAccountFragment.OnAccountForgetListener,
        AccountForgetVerifyFragment.OnVerifiedListener{
    public static final String TAG = AccountForgetActivity.class.getSimpleName();

    public TitleBar titleBar;

    public String accountId;
    public String password;
    public String ticket;
    public String verifyMobile;
    /**
     * Holds -1 until the first tab is shown, then 0 to 2 for the visible step.
     */
    public int currentIndex;
    /**
     * Set when the flow starts at step 1, so back leaves the activity instead of returning to step
     * 0.
     */
    public boolean forceExit = false;
    /**
     * Records whether the recovery check ended onCreate early; onDestroy passes it on to
     * restoreActivity.
     */
    public boolean blockedByCheck;

    public ViewBinding inflateBinding() {
        return createBinding();
    }

    public TitleFrameBinding createBinding() {
        return TitleFrameBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
    }

    /**
     * 获取当前展示的Fragment
     **/
    public final Fragment getShownFragment() {
        String tag = getTabTag(currentIndex);
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * 通过索引获取对应Tab的TAG
     */
    public final String getTabTag(int index) {
        switch (index) {
            case 0:
                return AccountForgetAccountFragment.TAG;
            case 1:
                return AccountForgetVerifyFragment.TAG;
            case 2:
                return AccountForgetPwdFragment.TAG;
        }
        // Any other index, including -1, gives null; setActiveTab rejects it as a target and skips
        // it as the tab to hide.
        return null;
    }

    public final void readIntentParams() {
        password = "";
        ticket = "";
        // Starting at -1 makes the first setActiveTab always see a change, with no previous
        // fragment to detach.
        currentIndex = -1;
        accountId = getIntent().getStringExtra("account_id");
        if (accountId == null) {
            accountId = "";
        }
    }

    public final void initViews() {
        titleBar = findViewById(R.id.title_bar);

        // For example, an extra of 1 opens at the verify step with forceExit on, while an
        // out-of-range value such as 5 is only logged and no fragment is shown.
        int startIndex = getIntent().getIntExtra("account_forget_index", 0);
        if (startIndex == 1) {
            forceExit = true;
        }
        setActiveTab(startIndex);
        titleBar.updateLeftImage(this);
        titleBar.updateDividerVisibility(View.INVISIBLE);
    }

    public void setActiveTab(int index) {
        String tag = getTabTag(index);
        if (index < 0 || TextUtils.isEmpty(tag)) {
            TPLog.e(TAG, "Invalid set active tab " + index + " , current mode is " + currentIndex);
            return;
        }
        // The previous index is saved before currentIndex changes so its fragment can be detached
        // in the same transaction; asking for the current index does nothing.
        int fallIndex = currentIndex;
        if (fallIndex != index) {
            currentIndex = index;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment showFragment = fragmentManager.findFragmentByTag(tag);
            if (showFragment == null) {
                // Fragments are built only the first time a step is shown, from the accountId and
                // password held at that moment; later visits reattach that same instance.
                showFragment = createFragment(currentIndex);
                if (showFragment != null) {
                    transaction.add(R.id.cl_content, showFragment, tag);
                }
            } else {
                // Detach and attach keep the fragment registered under its tag, so
                // getShownFragment and later switches can still find it.
                transaction.attach(showFragment);
            }
            String hideTag = getTabTag(fallIndex);
            if (!TextUtils.isEmpty(hideTag)) {
                Fragment hideFragment = fragmentManager.findFragmentByTag(hideTag);
                if (hideFragment != null) {
                    transaction.detach(hideFragment);
                }
            }
            transaction.commit();
        }
    }

    /**
     * 点击返回按钮后返回值
     */
    public final void finishWithResultCode() {
        // 20105 is the result reported whenever the user backs out of the flow.
        setResult(20105);
        finish();
    }

    public void finishWithVerifyMobile() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(verifyMobile)) {
            intent.putExtra("account_verify_mobile", verifyMobile);
        }
        setResult(1, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 205, the activity finishes with result 1 only when that request succeeded
        // and an account is valid; otherwise it stays open.
        if (requestCode == 205) {
            if (resultCode == 1 && AccountManager.INSTANCE.isAccountValid()) {
                setResult(1);
                finish();
            }
        } else if (requestCode == 1004) {
            if (resultCode == 1) {
                if (data != null) {
                    verifyMobile = data.getStringExtra("account_verify_mobile");
                }
                boolean currentAccountValid = AccountManager.INSTANCE.isAccountValid();
                // If no account is valid, or the signed-in cloud user differs from accountId, the
                // shown password fragment re-verifies instead of finishing. Otherwise the email,
                // mobile and verified mobile are passed back to the caller.
                if (!currentAccountValid || !AccountManager.INSTANCE.getCloudUserId().equals(accountId)) { /* 当前请求账户发送变化或者当前账户之前不合法 */
                    Fragment currentFragment = getShownFragment();
                    if (currentFragment instanceof AccountForgetPwdFragment) {
                        ((AccountForgetPwdFragment) currentFragment).verifyAccountAndReset();
                    }
                } else {
                    if (data != null) {
                        String email = data.getStringExtra("account_email");
                        String mobile = data.getStringExtra("account_mobile");
                        Intent intent = new Intent();
                        intent.putExtra("account_email", email);
                        intent.putExtra("account_mobile", mobile);
                        intent.putExtra("account_verify_mobile", verifyMobile);
                        setResult(1, intent);
                    } else {
                        setResult(1);
                    }
                    finish();
                }
            } else {
                // Any other result for request 1004 closes the flow, reporting 1 only when an
                // account is valid.
                if (AccountManager.INSTANCE.isAccountValid()) {
                    setResult(1);
                }
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The recovery check runs before super.onCreate; when it returns true, all view setup is
        // skipped.
        blockedByCheck = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (blockedByCheck) {
            return;
        }
        super.onCreate(savedInstanceState);
        readIntentParams();
        setContentView(((TitleFrameBinding) getBinding()).getRoot());
        initViews();
    }

    @Override
    public void onDestroy() {
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, blockedByCheck)) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handleBackStep();
    }

    public final void handleBackStep() {
        // For example, back at step 2 with forceExit off shows step 0, and back at step 0 finishes
        // with 20105.
        switch (currentIndex) {
            case 0:
                finishWithResultCode();
                break;
            case 1:
            case 2:
                if (forceExit) {
                    finishWithResultCode();
                } else {
                    setActiveTab(0);
                }
                break;
            default:
                finishWithResultCode();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);

        // Only the back button is handled; other clicks are just tracked.
        if (v.getId() == R.id.btn_back) {
            handleBackStep();
        }
    }

    @Override
    public void onResetRequested(String accountName) {
        // Reaches only fragments created after this call, because existing ones are reattached,
        // not rebuilt.
        this.accountId = accountName;
    }

    @Override
    public void onVerified(String password) {
        // Kept so the password fragment gets it when step 2 is first created.
        this.password = password;
    }

    /**
     * 按索引创建对应Tab的Fragment
     */
    public final Fragment createFragment(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = AccountForgetAccountFragment.newInstance(accountId);
                ((AccountForgetAccountFragment) fragment).setListener(this);
                break;
            case 1:
                fragment = AccountForgetVerifyFragment.newInstance(accountId);
                ((AccountForgetVerifyFragment) fragment).setOnVerifiedListener(this);
                break;
            case 2:
                // The password fragment gets no listener, unlike the other two steps.
                fragment = AccountForgetPwdFragment.newInstance(accountId, password);
                break;
        }
        return fragment;
    }
}
