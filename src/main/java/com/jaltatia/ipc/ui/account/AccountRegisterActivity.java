/*
 * Hosts the three registration steps as fragments in one container and switches between them by
 * mode: 0 for account entry, 1 for verification and 2 for password. Step fragments report back
 * through listener callbacks that store the account id and password, and createFragment passes
 * these into newly built fragments. The fragments also write the duration and verification-code
 * count here. A data record is started in onCreate and finished at most once in onDestroy with
 * these values.
 */
package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.DataRecordUtils;

import common.lib.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class AccountRegisterActivity extends AccountBaseActivity implements AccountRegisterAccountFragment.AccountIdListener, AccountRegisterVerifyFragment.VerifyListener {
    private static final String TAG = AccountRegisterActivity.class.getSimpleName();

    private TitleBar mTitleBar;

    private int mCurActiveTab;

    private String mAccountId;
    private String mAccountType;
    private String mPwd;

    private long mDurationMillis;
    private int mVerificationCodeCount;

    private int mRecordId;

    public static void start(Activity srcActivity) {
        srcActivity.startActivity(new Intent(srcActivity, AccountRegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecordId = DataRecordUtils.startRecord("Kernel.Register", "");
        // initState must run before initTitleBar. switchMode(0) needs mCurActiveTab at -1 so that
        // mode 0 differs from it, and createFragment(0) reads mAccountId.
        initState();
        setContentView(R.layout.activity_account_register);
        initTitleBar();
    }

    private void initState() {
        mDurationMillis = 0;
        mVerificationCodeCount = 0;
        mAccountType = "phone";
        mPwd = "";

        mCurActiveTab = -1;
        mAccountId = "";
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.account_register_title_bar);
        switchMode(0);
        mTitleBar.setLeftBackIconClick(this);
        mTitleBar.setDividerVisibility(View.INVISIBLE);
    }

    private void handleBack() {
        switch (mCurActiveTab) {
            case 0: {
                // Leaving from the first step overwrites the stored duration with 1 before
                // finishing.
                mDurationMillis = 1;
                finishPage();
                break;
            }
            // Back from verification or password returns to the account step, not one step back.
            case 1:
            case 2:
                switchMode(0);
                break;
            default:
                finishPage();
        }
    }

    private void finishPage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                handleBack();
                break;
        }
    }

    public void switchMode(int mode) {
        String tag = getFragmentTag(mode);
        // Rejects negative modes and modes without a tag, which is anything above 2. Switching to
        // the mode that is already active does nothing.
        if (mode < 0 || TextUtils.isEmpty(tag)) {
            Logger.error(TAG, "Invalid set active tab " + mode + " , current mode is " + mCurActiveTab);
            return;
        }

        int preActiveTab = mCurActiveTab;
        if (preActiveTab == mode) {
            return;
        }
        mCurActiveTab = mode;

        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();

        Fragment shouldShown = fManager.findFragmentByTag(tag);
        // A fragment is created only when none with this tag exists. The account step survives
        // being hidden, so returning to it shows the existing instance with its typed text.
        if (shouldShown == null) {
            fTransaction.add(R.id.account_register_entrance_layout, createFragment(mCurActiveTab), tag);
        } else {
            fTransaction.show(shouldShown);
        }

        String preFragTag = getFragmentTag(preActiveTab);
        if (!TextUtils.isEmpty(preFragTag)) {
            Fragment preFragment = fManager.findFragmentByTag(preFragTag);
            if (preFragment != null) {
                // Leaving mode 0 only hides its fragment, while modes 1 and 2 are removed and
                // rebuilt on return. For example, 0→1 adds the verify fragment and hides the
                // account one, and going back from 1 to 0 shows the account fragment and removes
                // the verify one.
                if (preActiveTab != 0) {
                    fTransaction.remove(preFragment);
                } else {
                    fTransaction.hide(preFragment);
                }
            }
        }

        fTransaction.commit();

    }

    @Nullable
    private Fragment createFragment(int mode) {
        switch (mode) {
            case 0:
                AccountRegisterAccountFragment accountRegisterAccountFragment = AccountRegisterAccountFragment.newInstance(mAccountId);
                accountRegisterAccountFragment.setAccountIdListener(this);
                return accountRegisterAccountFragment;
            case 1:
                AccountRegisterVerifyFragment accountRegisterVerifyFragment = AccountRegisterVerifyFragment.newInstance(mAccountId);
                accountRegisterVerifyFragment.setVerifyListener(this);
                return accountRegisterVerifyFragment;
            case 2:
                return AccountRegisterPwdFragment.newInstance(mAccountId, mPwd);
            default:
                return null;
        }
    }

    @Nullable
    private String getFragmentTag(int mode) {
        switch (mode) {
            case 0:
                return AccountRegisterAccountFragment.TAG;
            case 1:
                return AccountRegisterVerifyFragment.TAG;
            case 2:
                return AccountRegisterPwdFragment.TAG;
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Map<String, String> recordInfo = new HashMap<String, String>();
        recordInfo.put("accountType", mAccountType);
        recordInfo.put("verifyCodeCount", String.valueOf(mVerificationCodeCount));
        recordRegisterData((int) mDurationMillis, recordInfo);
    }

    private void recordRegisterData(int duration, Map<String, String> info) {

        // Finishes the record only when startRecord gave a positive id, then resets the id to 0,
        // so the record is finished at most once.
        if (mRecordId > 0) {
            synchronized (TAG) {
                DataRecordUtils.finishRecord(mRecordId, duration, info);
            }
            mRecordId = 0;
        }
    }

    @Override
    public void onAccountIdChanged(String accountId) {
        mAccountId = accountId;
    }

    @Override
    public void onCodeVerified(String pwd) {
        // Stored so that createFragment(2) can pass it to the password fragment.
        mPwd = pwd;
    }

    public int getRecordId() {
        return mRecordId;
    }

    public int getVerifyCodeCount() {
        return mVerificationCodeCount;
    }

    public long getDurationMillis() {
        return mDurationMillis;
    }

    public void setVerifyCodeCount(int verificationCodeCount) {
        mVerificationCodeCount = verificationCodeCount;
    }

    public void setDurationMillis(long durationMillis) {
        mDurationMillis = durationMillis;
    }
}
