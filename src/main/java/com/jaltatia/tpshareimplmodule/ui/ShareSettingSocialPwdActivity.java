/*
 * Lets the user enter the password of a social share and returns it with result code 1 under
 * share_modified_password. Unless the recovery utility finishes the activity first, onCreate sets
 * the layout, reads an optional share bean and wires the title bar and password field. The field's
 * validator stores its latest result in a field that submitPassword checks before acting. With a
 * bean, the password is saved through the share manager and the screen closes only when the
 * request succeeds; without one, it is handed straight back to the caller.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoSocialBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;

import sharemodule.ShareColors;
import shareimpl.ShareDrawables;
import shareres.ShareIds;
import sharemodule.ShareStrings;

import app.binding3.EditTextBinding;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class ShareSettingSocialPwdActivity extends CommonBaseActivity {
    /**
     * Title bar's right text view, cached by initViews.
     */
    public TextView rightText;
    /**
     * Null when launched through start; in submitPassword it decides whether the password goes
     * through the share manager or straight back to the caller.
     */
    public ShareInfoSocialBean shareInfo;
    /**
     * Latest validator result; it stays null until the validator first runs and becomes null again
     * for empty input, and submitPassword blocks only on a negative error code.
     */
    public SanityCheckResult sanityCheckResult;
    public TPCommonEditTextCombine passwordEditText;

    /**
     * Both starters use request code 809; this one passes no share bean, so the result is returned
     * without a server request.
     */
    public static void start(Activity context) {
        MethodTrace.begin(25300);
        Intent intent = new Intent(context, ShareSettingSocialPwdActivity.class);
        context.startActivityForResult(intent, 809);
        MethodTrace.end(25300);
    }

    /**
     * The bean travels under the same key that readIntentExtras reads.
     */
    public static void startWithShareInfo(Activity context, ShareInfoSocialBean shareInfo) {
        MethodTrace.begin(25304);
        Intent intent = new Intent(context, ShareSettingSocialPwdActivity.class);
        intent.putExtra("share_common_share_info_bean", shareInfo);
        context.startActivityForResult(intent, 809);
        MethodTrace.end(25304);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(25306);
        EditTextBinding viewBinding = createViewBinding();
        MethodTrace.end(25306);
        return viewBinding;
    }

    /**
     * getParcelableExtra yields null when the extra is absent, which is the case after start.
     */
    public void readIntentExtras() {
        MethodTrace.begin(25242);
        Intent intent = getIntent();
        shareInfo = intent.getParcelableExtra("share_common_share_info_bean");
        MethodTrace.end(25242);
    }

    public EditTextBinding createViewBinding() {
        MethodTrace.begin(25224);
        EditTextBinding editTextBinding = EditTextBinding.inflate(getLayoutInflater());
        MethodTrace.end(25224);
        return editTextBinding;
    }

    /**
     * Needs the content view set and shareInfo read first, as onCreate arranges.
     */
    public void initViews() {
        MethodTrace.begin(25274);
        TitleBar titleBar = findViewById(ShareIds.socialPwdTitleBar);
        rightText = (TextView) titleBar.getRightText();
        // The back arrow finishes without setting a result.
        titleBar.updateLeftImage(ShareDrawables.titleBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.begin(25131);
                TrackProxy.instance.onViewClicked(view);
                ShareSettingSocialPwdActivity.this.finish();
                MethodTrace.end(25131);
            }
        })
                .updateCenterText(getString(ShareStrings.socialPwdTitle), true, 0, null)
                .updateRightText(getString(ShareStrings.socialPwdSubmit),
                        ContextCompat.getColor(this, ShareColors.titleRightText),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MethodTrace.begin(25123);
                                TrackProxy.instance.onViewClicked(view);
                                // The keyboard is hidden and focus cleared before submitting; the
                                // keyboard's done action below follows the same path.
                                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar.getRightText(), ShareSettingSocialPwdActivity.this);
                                submitPassword();
                                MethodTrace.end(25123);
                            }
                        });

        passwordEditText = findViewById(ShareIds.socialPwdEditText);
        passwordEditText.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView editText, int actionId, KeyEvent event) {
                MethodTrace.begin(25162);
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar.getRightText(), ShareSettingSocialPwdActivity.this);
                submitPassword();
                MethodTrace.end(25162);
            }
        });

        // Prefills the field only when editing an existing share.
        if (shareInfo != null) {
            passwordEditText.setText(shareInfo.getPassword());
        }

        passwordEditText.setShowRealTimeErrorMsg(false);
        passwordEditText.setClearEdtForPasswordCommon(null, ShareStrings.socialPwdClear);
        passwordEditText.registerStyleWithPasswordHintAndChoosableUnder(false,
                getString(ShareStrings.socialPwdHint),
                ShareDrawables.socialPwdHintIcon);
        // Empty text is not checked and yields null, which submitPassword does not treat as an
        // error; other text is checked against the social share password rule.
        passwordEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String password) {
                MethodTrace.begin(25179);
                sanityCheckResult = password.isEmpty()
                        ? null : SanityCheckUtilImpl.INSTANCE.sanityCheckSocialSharePassword(password);
                MethodTrace.end(25179);
                return sanityCheckResult;
            }
        });
        MethodTrace.end(25274);
    }

    public final void cancelAndFinish() {
        MethodTrace.begin(25285);
        finish();
        MethodTrace.end(25285);
    }

    /**
     * Stops only on a negative error code from the last validation. With a bean, the trimmed text
     * is stored in it and sent through the share manager, and the activity finishes with result
     * code 1 only on success; without a bean, it finishes with result code 1 straight away. In
     * both cases the trimmed password goes back under share_modified_password.
     */
    public final void submitPassword() {
        MethodTrace.begin(25297);
        if (sanityCheckResult != null && sanityCheckResult.errorCode < 0) {
            MethodTrace.end(25297);
            return;
        }

        if (shareInfo != null) {
            // The bean holds the new password before the request starts, so it keeps that value
            // even if the request fails.
            shareInfo.setPassword(TPTransformUtils.editableToString(passwordEditText.getClearEditText().getText()).trim());
            ShareManagerImpl.Companion.getInstance().shareReqModifySocialShareInfo(shareInfo,
                    new ShareReqCallback() {
                        @Override
                        public void onFinish(int errCode) {
                            MethodTrace.begin(25208);
                            // The loading indicator shown by onLoading is dismissed for success
                            // and failure alike.
                            dismissLoading();
                            if (errCode == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("share_modified_password", shareInfo.getPassword());
                                // Result code 1 equals Activity.RESULT_FIRST_USER; on failure the
                                // activity stays open after the toast so the user can try again.
                                ShareSettingSocialPwdActivity.this.setResult(1, intent);
                                ShareSettingSocialPwdActivity.this.finish();
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errCode));
                            }
                            MethodTrace.end(25208);
                        }

                        @Override
                        public void onLoading() {
                            MethodTrace.begin(25195);
                            showLoading(null);
                            MethodTrace.end(25195);
                        }
                    });
        } else {
            Intent intent = new Intent();
            intent.putExtra("share_modified_password",
                    TPTransformUtils.editableToString(passwordEditText.getClearEditText().getText()).trim());
            ShareSettingSocialPwdActivity.this.setResult(1, intent);
            finish();
        }
        MethodTrace.end(25297);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.begin(25282);
        // Back leaves without setResult, so the caller sees the default cancelled result.
        cancelAndFinish();
        MethodTrace.end(25282);
    }

    /**
     * Left empty; setup runs in initViews, which onCreate calls.
     */
    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(25278);
        TrackProxy.instance.onViewClicked(v);
        // No view ids are handled; the click is only recorded for tracking.
        switch (v.getId()) {
            default:
                break;
        }
        MethodTrace.end(25278);
    }

    /**
     * Records whether the recovery utility finished the activity in onCreate; onDestroy hands it
     * back to restoreActivity.
     */
    public boolean isBlocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(25236);
        // When recovery finishes the activity, onCreate returns before super.onCreate, so no views
        // or extras are set up.
        if (isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.end(25236);
            return;
        }
        super.onCreate(savedInstanceState);
        // The content is set before initViews looks up views, and the extras are read before
        // initViews so that the prefill sees shareInfo.
        setContentView(((EditTextBinding) getBinding()).getRootLayout());
        readIntentExtras();
        initViews();
        MethodTrace.end(25236);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(25328);
        // If restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) {
            MethodTrace.end(25328);
            return;
        }
        super.onDestroy();
        MethodTrace.end(25328);
    }
}
