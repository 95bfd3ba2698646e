/*
 * Shows a fingerprint check for a saved account and closes with result code 1 when the check
 * passes. It also closes at once when the device has no enrolled fingerprints, or when an
 * auto-login caller's account needs a fresh login. startFingerprintAuth shows the verify dialog
 * and stores a new CancellationSignal in a field that onPause and the dialog's onDismiss both
 * cancel. Cancelling that signal dismisses the dialog through its listener. The switch-login
 * control opens the login screen with request code 104 and leaves this page open.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.fingerprint.TPFingerprintManager;
import com.jaltatia.tpaccountexportmodule.bean.UserBean;
import com.jaltatia.tpaccountimplmodule.CloudLoginContext;
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.VerifyFingerprintDialog;
import com.jaltatia.util.TPViewUtils;

import account2.AccountManager;
import account2.CloudAccountService;
import app.res.ColorRes;
import account2.ResourceIds;
import account2.ViewIds;

import app.binding6.PageItemBinding;
import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;

@Route(path = "/Account/AccountFingerprintVerifyActivity")
public class AccountFingerprintVerifyActivity extends CommonBaseActivity implements VerifyFingerprintDialog.OnDismissListener {

    private static final String TAG = AccountFingerprintVerifyActivity.class.getSimpleName();
    private TPFingerprintManager mFingerprintManager;
    private long mFirstBackTime;
    private UserBean mUserBean;
    private CloudAccountService mCloudService;
    private CancellationSignal mCancellationSignal;
    private boolean mRecovered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The result of recoverAndFinish is kept in mRecovered so onDestroy can pass it to
        // restoreActivity; when it is true, onCreate returns before super.onCreate and none of the
        // fields below are set.
        if (mRecovered = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) return;
        super.onCreate(savedInstanceState);
        mCloudService = AccountManager.instance;
        mUserBean = getIntent().getParcelableExtra("account_user_bean");
        boolean isAutoLogin = getIntent().getBooleanExtra("account_is_auto_login", false);
        // This runs before the null fallback below, so needsReLogin receives the parcelable extra
        // exactly as passed, which may be null.
        if (isAutoLogin && CloudLoginContext.INSTANCE.needsReLogin(mUserBean)) {
            finishWithResult();
            return;
        }
        // An empty bean keeps the later getUserName calls in initViews, onResume and onClick from
        // dereferencing null.
        if (mUserBean == null) {
            mUserBean = new UserBean("", "", "");
        }
        mFingerprintManager = TPFingerprintManager.newInstance(this);
        setContentView(((PageItemBinding) getBinding()).getRoot());
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, mRecovered)) return;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling fires the signal's listener, which dismisses the dialog; when the page
        // returns, onResume starts a fresh authentication with a new dialog and signal.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A RuntimeException from the fingerprint calls is only logged, which leaves the page open
        // with no dialog, so the user can still tap the fingerprint icon or switch login method.
        try {
            if (!mFingerprintManager.hasEnrollFingerPrints()) {
                // With no enrolled fingerprints, auto-login is turned off for this user name and
                // the page closes with the same result code 1 that a successful check sets.
                mCloudService.setAutoLogin(mUserBean.getUserName(), false);
                finishWithResult();
            } else {
                startFingerprintAuth();
            }
        } catch (RuntimeException e) {
            TPLog.e(TAG, e.toString());
        }
    }

    @Override
    public void onDismiss() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
    }

    @Override
    public void initView() {
    }

    private void initViews() {
        TextView accountTv = findViewById(ViewIds.account_tv);
        accountTv.setText(mUserBean.getUserName());
        TPViewUtils.setOnClickListenerTo(this, findViewById(ViewIds.verify_fingerprint_iv),
                findViewById(ViewIds.verify_fingerprint_tv), findViewById(ViewIds.switch_login_way_tv));
    }

    @Override
    public void onClick(View v) {
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        // Each tap shows a new dialog and replaces mCancellationSignal, so onPause and onDismiss
        // act on the latest one.
        if (id == ViewIds.verify_fingerprint_iv || id == ViewIds.verify_fingerprint_tv) {
            startFingerprintAuth();
        } else if (id == ViewIds.switch_login_way_tv){
            mCloudService.setLoginRemember(true);
            mCloudService.saveLoginState(mUserBean.getUserName(), false);
            StartAccountActivityImpl.Companion.getInstance().startAccountLoginActivity(this, 104, false,
                    mUserBean.getUserName(), null);
        }
    }

    /**
     * Each callback checks that the activity is not destroyed and the dialog not detached before
     * it touches the UI, because results can arrive after either has gone.
     */
    private void startFingerprintAuth() {
        VerifyFingerprintDialog dialog = VerifyFingerprintDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "verify_fingerprint");
        mCancellationSignal = new CancellationSignal();
        mCancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                TPLog.d(TAG, "mCancellationSignal#onCancel");
                dismissVerifyDialog();
            }
        });
        mFingerprintManager.authenticate(new TPFingerprintManager.FingerprintAuthenticateCallback() {
            @Override
            public void onAuthenticateSuccess() {
                if (!isDestroyed() && !dialog.isDetached()) {
                    dismissVerifyDialog();
                    finishWithResult();
                }
            }

            @Override
            public void onAuthenticateFail() {
                if (!isDestroyed() && !dialog.isDetached()) {
                    dialog.onFingerPrintFailed();
                }
            }

            @Override
            public void onAuthenticateError(int errorCode, String errString) {
                if (!isDestroyed() && !dialog.isDetached()) {
                    dismissVerifyDialog();
                    // A cancellation, such as the one raised when onPause or onDismiss cancels the
                    // signal, has already dismissed the dialog above and shows no toast.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) return;
                    showToast(errString);
                }
            }
        }, mCancellationSignal);
    }

    private void dismissVerifyDialog() {
        // Looking the dialog up by tag lets the cancel listener reach it without a stored
        // reference; dismissAllowingStateLoss avoids the exception that plain dismiss throws after
        // state is saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("verify_fingerprint");
        if (fragment != null) {
            ((CustomLayoutDialog)fragment).dismissAllowingStateLoss();
        }
    }

    private void finishWithResult() {
        setResult(1);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Times are in nanoseconds, so 3000000000L is three seconds. A first press at 10.0 s
        // exceeds the gap from the initial 0, so it stores the time and shows the toast. A press
        // at 12.0 s has a 2.0 s gap and falls through to initLocale.
        long currentTime = System.nanoTime();
        // A second press within three seconds leaves the app
        if (currentTime - mFirstBackTime > 3000000000L) {
            mFirstBackTime = currentTime;
            showToast(getResources().getString(ResourceIds.press_again_to_exit));
            return;
        }

        // The application's initLocale records the manual exit and sends the app to the home
        // screen, as the main screen's second back press does; super.onBackPressed is never
        // called, so this page is still there when the app is opened again.
        BaseApplication.Companion.getInstance().initLocale(this);
    }

    @Override
    public ViewBinding createBinding() {
        return inflateBinding();
    }

    protected PageItemBinding inflateBinding() {
        return PageItemBinding.inflate(getLayoutInflater());
    }

    protected void startObserve() {

    }

    @Override
    public int getNavigationBarColor() {
        return ColorRes.theme_background;
    }
}
