/*
 * Hosts account registration as three fragments swapped in one container: account entry, code
 * verification and password. switchTab tracks currentTab; the account fragment is hidden when left
 * so it keeps its state, while the other two are removed and rebuilt on their next visit. Values
 * reported through the listener callbacks (account, phoneNumber) and the mode from setMode are
 * passed into the password fragment when it is created. The back key returns to the account step
 * from either later step, while the title-bar arrow does so only from the password step.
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
import com.jaltatia.cloudrouter.util.LogUtil;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;

public class AccountRegisterActivity extends BaseSectionActivity implements View.OnClickListener, AccountRegisterAccountFragment.RegisterListener, AccountRegisterVerifyFragment.VerifyCodeListener {

    private static final String TAG = AccountRegisterActivity.class.getSimpleName();
    /**
     * Starts at -1 so the first switchTab to the account step is not skipped as a no-op.
     */
    private int currentTab;

    private String phoneNumber;
    private String account;
    private int mode;
    private boolean fromBindAccount;
    private boolean needBindDevice; //是否需要绑定设备

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_account_register_cloud_router);
    }

    @Override
    protected void initData() {
        phoneNumber = "";
        currentTab = -1;
        account = "";
        // Both flags default to false when the caller leaves them out, and both are handed to the
        // password fragment.
        needBindDevice = getIntent().getBooleanExtra("extra_need_to_bind_device", false);
        fromBindAccount = getIntent().getBooleanExtra("extra_from_bind_account", false);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        initTitleBar();
        getTitleBarLeft().setVisibility(View.VISIBLE);
        getTitleBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the verify step the arrow finishes the activity, unlike the back key, which
                // goes back to the account step.
                if (currentTab == TAB_REGISTER_RESULT) {
                    switchTab(TAB_REGISTER_PHONE);
                } else {
                    finish();
                }
            }
        });

        switchTab(TAB_REGISTER_PHONE);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void handleBack() {
        // The default case also covers -1, so back before any tab is shown just leaves.
        switch (currentTab) {
            case TAB_REGISTER_PHONE:
            default: {
                leavePage();
                break;
            }
            case TAB_REGISTER_EMAIL:
            case TAB_REGISTER_RESULT: {
                switchTab(AccountRegisterActivity.TAB_REGISTER_PHONE);
                break;
            }
        }
    }

    private void leavePage() {
        finish();
    }


    private static final int TAB_REGISTER_PHONE = 0;
    private static final int TAB_REGISTER_EMAIL = 1;
    private static final int TAB_REGISTER_RESULT = 2;

    public void switchTab(int newTab) {
        String newTabTag = getTabTag(newTab);
        // A tab with no tag is logged and ignored, and currentTab is left unchanged.
        if (newTab < 0 || TextUtils.isEmpty(newTabTag)) {
            LogUtil.error(TAG, "Invalid set active tab " + newTab + " , current mode is " + currentTab);
            return;
        }

        int oldTab = currentTab;
        // Switching to the tab already shown does nothing, which keeps duplicate fragments out of
        // the container.
        if (oldTab == newTab) {
            return;
        }

        currentTab = newTab;

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add newTab with tag if hasn't initialized
        Fragment fragment = fragmentManager.findFragmentByTag(newTabTag);
        // The fragment is created only the first time it is needed; after that the existing
        // instance is shown again.
        if (fragment == null) {
            transaction.add(IdRes.account_register_entrance_layout, createFragment(currentTab), newTabTag);
        } else {
            transaction.show(fragment);
        }

        // remove oldTab with tag if is invalid
        String oldTabTag = getTabTag(oldTab);
        if (!TextUtils.isEmpty(oldTabTag)) {
            Fragment oldFragment = fragmentManager.findFragmentByTag(oldTabTag);
            if (oldFragment != null) {

                // The account fragment is hidden so its input survives; the verify and password
                // fragments are removed, so they are built anew with current values next time.
                switch (oldTab) {
                    // hide instead of remove
                    case TAB_REGISTER_PHONE:
                        transaction.hide(oldFragment);
                        break;

                    case TAB_REGISTER_EMAIL:
                    case TAB_REGISTER_RESULT:
                        transaction.remove(oldFragment);
                        break;
                }
            }
        }

        transaction.commit();
    }

    /**
     * Each fragment captures its values at creation, so for example the password fragment built on
     * entering the result tab takes the account and phoneNumber stored at that moment.
     */
    @Nullable
    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_REGISTER_RESULT: {
                return AccountRegisterPwdFragment.newInstance(account, phoneNumber, mode, needBindDevice, fromBindAccount);
            }

            case TAB_REGISTER_EMAIL: {
                AccountRegisterVerifyFragment registerEmailFragment = AccountRegisterVerifyFragment.newInstance(account);
                registerEmailFragment.setVerifyCodeListener(this);
                return registerEmailFragment;
            }

            case TAB_REGISTER_PHONE: {
                AccountRegisterAccountFragment registerPhoneFragment = AccountRegisterAccountFragment.newInstanceWithAccount(account);
                registerPhoneFragment.setRegisterListener(this);
                return registerPhoneFragment;
            }
        }
        return null;
    }

    @Nullable
    private String getTabTag(int tab) {
        // These tags identify each fragment in the FragmentManager; an unknown tab gets null,
        // which switchTab rejects.
        switch (tab) {
            case TAB_REGISTER_RESULT: {
                return AccountRegisterPwdFragment.TAG;
            }
            case TAB_REGISTER_EMAIL: {
                return AccountRegisterVerifyFragment.TAG;
            }
            case TAB_REGISTER_PHONE: {
                return AccountRegisterAccountFragment.LOG_TAG;
            }
        }
        return null;
    }

    public int getMode() {
        return mode;
    }


    /**
     * AccountRegisterVerifyFragment.VerifyCodeListener: the verified code, which the password step is built with
     */
    @Override
    public void onCodeSubmitted(String phoneNumber) {
        // The value stored here reaches the password fragment only if that fragment is created
        // after this call.
        this.phoneNumber = phoneNumber;
    }

    public void onTimeout(long useTime) {

    }

    /** The code was refused; the verify step shows the error itself. */
    public void onVerifyFailed(int errorCode) {
        LogUtil.error(TAG, "verify code refused: " + errorCode);
    }

    /**
     * AccountRegisterAccountFragment.RegisterListener
     */
    @Override
    public void onAccountRegistered(String account) {
        // Kept so the account fragment and later steps are built with the account already entered.
        this.account = account;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
