/*
 * Runs a three-step forgotten-password flow inside one container: account entry (tab 0),
 * verification (tab 1) and password reset (tab 2). setActiveTab swaps fragments by tag in a single
 * transaction, adding or showing the new one and removing the previous one. The account and verify
 * fragments report back through onAccountId and onVerified, and the stored values are passed into
 * whichever fragment is built next. System back returns from tab 1 or 2 to tab 0, and otherwise
 * finishes.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.LogUtil;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;

public class AccountForgetActivity extends BaseSectionActivity implements AccountForgetAccountFragment.AccountIdListener, AccountForgetVerifyFragment.VerifyListener, View.OnClickListener {
    public static final String TAG = AccountForgetActivity.class.getSimpleName();

    /**
     * Starts at -1 from initData, so the first setActiveTab(0) counts as a change and finds no old
     * fragment to remove.
     */
    private int activeTab;
    private String accountId;
    private String token;
    private boolean needBindDevice;
    private boolean fromBindAccount;

    @Override
    public void onVerified(String token) {
        // Kept only for the reset step; initData leaves it empty until verification reports a
        // token.
        this.token = token;
    }

    @Override
    public void onAccountId(String accountId) {
        // Later tabs are built with this id, so a value typed in tab 0 carries into tabs 1 and 2.
        this.accountId = accountId;
    }

    @Nullable
    private Fragment createTabFragment(int mode) {
        switch (mode) {
            case 0:
                AccountForgetAccountFragment accountFragment = AccountForgetAccountFragment.newInstance(accountId);
                accountFragment.setAccountIdListener(this);
                return accountFragment;
            case 1:
                AccountForgetVerifyFragment verifyFragment = AccountForgetVerifyFragment.newInstance(accountId);
                verifyFragment.setVerifyListener(this);
                return verifyFragment;
            case 2:
                // The reset step is built from the token and account id held at this moment, so
                // onVerified and onAccountId must run before switching to tab 2.
                return AccountForgetPwdFragment.newInstance(accountId, token, needBindDevice, fromBindAccount);
        }
        return null;
    }

    @Nullable
    private String getTabTag(int mode) {
        switch (mode) {
            case 0:
                return AccountForgetAccountFragment.TAG;
            case 1:
                return AccountForgetVerifyFragment.LOG_TAG;
            case 2:
                return AccountForgetPwdFragment.TAG;
        }
        return null;
    }

    private void handleBackPress() {
        switch (activeTab) {
            case 0:
                closeActivity();
                break;
            case 1:
            case 2:
                setActiveTab(0);
                break;
            // Covers -1, the value before the first tab is shown.
            default:
                closeActivity();
                break;
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Switching to the current tab does nothing, and a negative or unknown tab is only logged.
     */
    public void setActiveTab(int activeTab) {
        String fragmentTag = getTabTag(activeTab);
        if (activeTab < 0 || TextUtils.isEmpty(fragmentTag)) {
            LogUtil.error(TAG, "Invalid set active tab " + activeTab + " , current mode is " + this.activeTab);
            return;
        }
        int oldTab = this.activeTab;
        if (oldTab != activeTab) {
            this.activeTab = activeTab;
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment == null) {
                // A fragment is only built when none is attached under this tag, so it picks up
                // the accountId and token held now.
                transaction.add(IdRes.account_forget_entrance_layout, createTabFragment(this.activeTab), fragmentTag);
            } else {
                transaction.show(fragment);
            }
            String oldFragmentTag = getTabTag(oldTab);
            // The old fragment is removed rather than hidden, so going back to a tab later usually
            // builds it fresh from current state.
            if (!TextUtils.isEmpty(oldFragmentTag)) {
                Fragment oldFragment = fragmentManager.findFragmentByTag(oldFragmentTag);
                if (oldFragment != null) {
                    transaction.remove(oldFragment);
                }
            }
            transaction.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_account_forget_cloud_router);
    }

    @Override
    protected void initData() {
        token = "";
        activeTab = -1;
        // An explicit extra wins; the stored cloud username is used only when the extra is absent
        // and the username is non-empty.
        accountId = getIntent().getStringExtra("EXTRA_ACCOUNT_ID");
        if (accountId == null && !TextUtils.isEmpty(AppPrefs.getCloudUsername())) {
            accountId = AppPrefs.getCloudUsername();
        }

        // Both flags are only forwarded to the reset fragment in createTabFragment.
        needBindDevice = getIntent().getBooleanExtra("extra_need_to_bind_device", false);
        fromBindAccount = getIntent().getBooleanExtra("extra_from_bind_account", false);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitleBar();
        getLeftButton().setVisibility(View.VISIBLE);
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Differs from system back: here tab 1 finishes the activity, while
                // handleBackPress returns it to tab 0.
                if(activeTab == 2){
                    setActiveTab(0);
                }else
                    finish();
            }
        });

        // Moves from -1 to tab 0, which adds the account fragment with the preset accountId.
        setActiveTab(0);
    }
}
