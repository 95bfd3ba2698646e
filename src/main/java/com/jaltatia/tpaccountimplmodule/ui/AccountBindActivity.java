/*
 * Runs a three-step bind or verify flow in one container: step 0 verifies identity, step 1 takes a
 * contact and country code, and step 2 verifies the binding. Each step's fragment reports back
 * through a listener interface; the activity stores the reported values in its fields and calls
 * showTab for the next step. createFragment copies those fields into the new fragment, so they
 * must be set before the step is shown. start launches the screen for a result with request code
 * 1004; onVerified returns result code 1 with extras chosen by verifyType. Back from step 2
 * returns to step 1, and from any other step it closes the activity.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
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

import androidx.viewbinding.ViewBinding;
import app.track2.TrackProxy;
import app.binding6.AccountTerminalBindVerifyBinding;
import account2.ResourceIds;
import account2.ViewIds;
import app.devicehelper.AppRecoveryUtils;
import tracelog.MethodTrace;

@Route(path = "/Account/AccountBindActivity")
public class AccountBindActivity extends CommonBaseActivity implements AccountBindVerifyIdentityFragment.IdentityListener,
        AccountBindInputBindingFragment.InputListener, AccountBindVerifyBingdingFragment.VerifyCallback {
    public static final String TAG = AccountBindActivity.class.getSimpleName();

    public TitleBar titleBar;

    /**
     * Shown step, 0 to 2; readIntentArgs sets it to -1 so the first showTab(0) is seen as a
     * change.
     */
    public int currentTab;

    public String accountId;
    /**
     * Read from the "account_verify_type" extra, -1 when absent; onVerified handles the values 1,
     * 2 and 3.
     */
    public int verifyType = -1;
    public String token;
    public String mobile;
    public String contact;
    /**
     * Used until step 1 submits a country code through onInputSubmitted.
     */
    public String countryCode = "+86";

    public boolean isRedirected;

    /**
     * start puts no "account_token" extra, so when launched this way token reads as null.
     */
    public static void start(Activity activity, String accountId, int verifyType) {
        MethodTrace.enter(17381);
        Intent intent = new Intent(activity, AccountBindActivity.class);
        intent.putExtra("account_id", accountId);
        intent.putExtra("account_verify_type", verifyType);
        activity.startActivityForResult(intent, 1004);
        MethodTrace.exit(17381);
    }

    @Override
    public void initView() {

    }

    public AccountTerminalBindVerifyBinding inflateBinding() {
        MethodTrace.enter(17355);
        AccountTerminalBindVerifyBinding binding = AccountTerminalBindVerifyBinding.inflate(getLayoutInflater());
        MethodTrace.exit(17355);
        return binding;
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(17433);
        AccountTerminalBindVerifyBinding binding = inflateBinding();
        MethodTrace.exit(17433);
        return binding;
    }

    public final void initViews() {
        MethodTrace.enter(17427);
        titleBar = findViewById(ViewIds.bindTitleBar);

        showTab(0);
        titleBar.updateLeftImage(this);
        titleBar.updateDividerVisibility(View.INVISIBLE);
        MethodTrace.exit(17427);
    }

    public final void readIntentArgs() {
        MethodTrace.enter(17423);
        currentTab = -1;
        accountId = getIntent().getStringExtra("account_id");
        // A missing extra becomes an empty string before it is handed to the fragments.
        if (accountId == null) {
            accountId = "";
        }
        verifyType = getIntent().getIntExtra("account_verify_type", -1);
        token = getIntent().getStringExtra("account_token");
        MethodTrace.exit(17423);
    }

    /**
     * Returns null for any mode other than 0, 1 or 2; showTab treats that null as an invalid tab.
     */
    public final String getFragmentTag(int mode) {
        String tag = null;
        switch (mode) {
            case 0:
                tag = AccountBindVerifyIdentityFragment.TAG;
                break;
            case 1:
                tag = AccountBindInputBindingFragment.TAG;
                break;
            case 2:
                tag = AccountBindVerifyBingdingFragment.TAG;
                break;
        }
        return tag;
    }

    /**
     * Each fragment is built from the current field values, e.g. step 1 gets the mobile stored by
     * onIdentityVerified; other modes yield null.
     */
    public final Fragment createFragment(int mode) {
        MethodTrace.enter(17416);
        Fragment fragment;
        switch (mode) {
            case 0:
                AccountBindVerifyIdentityFragment accountBindVerifyIdentityFragment = AccountBindVerifyIdentityFragment.newInstance(accountId, verifyType, token);
                accountBindVerifyIdentityFragment.setListener(this);
                fragment = accountBindVerifyIdentityFragment;
                break;

            case 1:
                AccountBindInputBindingFragment accountBindInputBindingFragment = AccountBindInputBindingFragment.newInstance(accountId, verifyType, mobile, contact, countryCode, token);
                accountBindInputBindingFragment.setListener(this);
                fragment = accountBindInputBindingFragment;
                break;

            case 2:
                AccountBindVerifyBingdingFragment accountBindVerifyBindingFragment = AccountBindVerifyBingdingFragment.newInstance(accountId, verifyType, mobile, contact, countryCode, token);
                accountBindVerifyBindingFragment.setListener(this);
                fragment = accountBindVerifyBindingFragment;
                break;

            default:
                fragment = null;
                break;
        }

        MethodTrace.exit(17416);
        return fragment;
    }

    public void showTab(int tabId) {
        MethodTrace.enter(17396);
        String newTabTag = getFragmentTag(tabId);
        // For example, showTab(3) or showTab(-1) only logs and changes nothing.
        if (tabId < 0 || TextUtils.isEmpty(newTabTag)) {
            TPLog.e(TAG, "Invalid set active tab " + tabId + " , current mode is " + currentTab);
            MethodTrace.exit(17396);
            return;
        }

        int oldTab = currentTab;
        // Re-showing the current step is a no-op. First call: oldTab is -1 and no fragment exists,
        // so step 0 is created and added, and nothing is hidden.
        if (oldTab != tabId) {
            currentTab = tabId;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // An existing fragment is reused, except step 2, which is recreated so it picks up
            // the contact and country code last submitted.
            Fragment newFragment = fm.findFragmentByTag(newTabTag);
            if (newFragment != null && tabId == 2) {
                ft.remove(newFragment);
                newFragment = null;
            }
            if (newFragment == null) {
                newFragment = createFragment(currentTab);
                if (newFragment != null) {
                    ft.add(ViewIds.bindFragmentContainer, newFragment, newTabTag);
                }
            } else {
                ft.show(newFragment);
            }
            // Going from step 2 back to step 1 shows the existing step 1 fragment and hides step
            // 2.
            String oldTabTag = getFragmentTag(oldTab);
            if (!TextUtils.isEmpty(oldTabTag)) {
                Fragment oldFragment = fm.findFragmentByTag(oldTabTag);
                if (oldFragment != null) {
                    // Step 0 is detached, which tears down its view but keeps it in the
                    // FragmentManager; steps 1 and 2 are only hidden, which keeps their views.
                    if (oldTab != 0) {
                        ft.hide(oldFragment);
                    } else {
                        ft.detach(oldFragment);
                    }
                }
            }
            ft.commit();
        }
        MethodTrace.exit(17396);
    }

    @Override
    public void onIdentityVerified(String mobile) {
        MethodTrace.enter(17361);
        // Stored before showTab so createFragment(1) passes the verified mobile to step 1.
        this.mobile = mobile;
        showTab(1);
        MethodTrace.exit(17361);
    }

    @Override
    public void onInputSubmitted(String contact, String countryCode) {
        MethodTrace.enter(17365);
        // Set before showTab(2) so the recreated step 2 fragment receives this contact and country
        // code.
        this.contact = contact;
        this.countryCode = countryCode;
        showTab(2);
        MethodTrace.exit(17365);
    }

    @Override
    public void onVerified() {
        MethodTrace.enter(17371);
        Intent intent = new Intent();
        // Type 2 returns the contact as an email, while types 1 and 3 also return the token; any
        // other type sets the result with no extras.
        switch (verifyType) {
            case 2:
                intent.putExtra("account_email", contact);
                showToast(getString(ResourceIds.bindEmailSuccess));
                break;
            case 1:
                intent.putExtra("account_mobile", contact);
                intent.putExtra("account_token", token);
                showToast(getString(ResourceIds.bindMobileSuccess));
                break;
            case 3:
                intent.putExtra("account_verify_mobile", contact);
                intent.putExtra("account_token", token);
                showToast(getString(ResourceIds.verifyMobileSuccess));
                break;
        }
        // Result code 1 reaches the caller's onActivityResult for request code 1004.
        setResult(1, intent);
        finish();
        MethodTrace.exit(17371);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(17375);
        goBackOrFinish();
        MethodTrace.exit(17375);
    }

    public final void goBackOrFinish() {
        MethodTrace.enter(17430);
        // Only step 2 has a previous step to return to; steps 0 and 1 close the screen.
        if (currentTab != 2) {
            finish();
        } else {
            showTab(1);
        }
        MethodTrace.exit(17430);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(17373);
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == ViewIds.titleBarBack) {
            goBackOrFinish();
        }
        MethodTrace.exit(17373);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(17350);
        // When recoverAndFinish returns true, setup stops here; onDestroy passes the flag to
        // restoreActivity.
        isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if(isRedirected){
            MethodTrace.exit(17350);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must precede initViews, because showTab(0) creates step 0 from accountId, verifyType and
        // token.
        readIntentArgs();
        setContentView(getBinding().getRoot());
        initViews();
        MethodTrace.exit(17350);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(17437);
        if(AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)){
            MethodTrace.exit(17437);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(17437);
    }

}
