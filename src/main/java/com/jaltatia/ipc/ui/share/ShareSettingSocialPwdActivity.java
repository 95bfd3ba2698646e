/*
 * Edits the password of a social share and hands it back to the caller. With a share bean in the
 * intent, saving writes the trimmed password into the bean, sends a modify request and waits for
 * the matching app event. On success, or at once when no bean was passed, the activity finishes
 * with result code 1 and the password under "share_modified_password". The event listener is
 * registered in initData and removed in onDestroy, and a cloud sanity check on typed text can
 * block saving.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import common.foundation.util.DisplayUtils;

public class ShareSettingSocialPwdActivity extends BaseActivity {

    private ShareInfoSocialBean shareInfoBean;
    private TPCommonEditTextCombine passwordEditText;

    private int requestId;
    private TPEditTextValidator.SanityCheckResult sanityCheckResult;

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Events with an id other than the last request id are ignored; param0 of 0 means
            // success, otherwise param1 carries the error code shown in the toast.
            if (event.id == requestId) {
                dismissLoading();
                if (event.param0 == 0) {
                    Intent intent = new Intent();
                    // The bean already holds the trimmed password set by submitPassword.
                    intent.putExtra("share_modified_password", shareInfoBean.getPassword());
                    // 1 equals Activity.RESULT_FIRST_USER, so the caller sees 1 rather than
                    // RESULT_OK (-1).
                    setResult(1, intent);
                    finish();
                    return;
                }

                showToast(appLoginState.getErrorMessage(event.param1));
            }
        }
    };

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED and no password.
     */
    private void closeActivity() {
        finish();
    }

    private void submitPassword() {
        // Only a stored check result with a negative error code blocks saving; an empty field
        // leaves it null, so saving goes ahead.
        if (sanityCheckResult != null && sanityCheckResult.errorCode < 0) return;
        if (shareInfoBean != null) {
            shareInfoBean.setPassword(passwordEditText.getClearEditText().getText().toString().trim());
            requestId = appLoginState.shareReqModifySocialShareInfo(shareInfoBean);
            // A positive value is the id of the sent request; zero or below is itself the error
            // code for the toast.
            if (requestId > 0) {
                showLoading(null);
            } else {
                showToast(appLoginState.getErrorMessage(requestId));
            }
        } else {
            // Without a bean nothing is sent; the trimmed text, even if empty, is returned
            // directly.
            Intent intent = new Intent();
            intent.putExtra("share_modified_password", passwordEditText.getClearEditText().getText().toString().trim());
            setResult(1, intent);
            finish();
        }
    }

    public void initData() {
        // Null when started through launch(), which sends submitPassword down the direct-return
        // path.
        shareInfoBean = getIntent().getParcelableExtra("share_common_share_info_bean");
        // Paired with the unregister in onDestroy, so the handler stops receiving events once the
        // activity is destroyed.
        appLoginState.registerEventListener(appEventHandler);
    }

    public void initViews() {
        final TitleBar titleBar = (TitleBar) findViewById(R.id.share_setting_social_pwd_title);
        final TextView doneTxt = (TextView) titleBar.getRightText();
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setCenterTextBold(getString(R.string.share_setting_social_pwd), true, 0, null)
                .setRightTextWithClick(getString(R.string.share_common_save), ContextCompat.getColor(ShareSettingSocialPwdActivity.this, R.color.theme_highlight_on_bright_bg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hideSoftInput(titleBar.getRightText(), ShareSettingSocialPwdActivity.this);
                submitPassword();
            }
        });

        passwordEditText = (TPCommonEditTextCombine) findViewById(R.id.common_edit_text_combine);
        passwordEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                DisplayUtils.hideSoftInput(titleBar.getRightText(), ShareSettingSocialPwdActivity.this);
                submitPassword();
            }
        });

        if (shareInfoBean != null) {
            // The field is prefilled from the bean, which is why initData must run before
            // initViews.
            passwordEditText.setText(shareInfoBean.getPassword());
        }
        passwordEditText.setShowRealTimeErrorMsg(false);
        passwordEditText.setPasswordMode(null, R.string.common_enter_password);
        passwordEditText.showErrorWithHint(false, getString(R.string.share_setting_social_below_hint), R.drawable.device_add_password_show_off);
        passwordEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult sanityCheck(TPCommonEditText editText, String text) {
                if (text.length() == 0) {
                    sanityCheckResult = null;
                } else {
                    // Kept in the field so submitPassword can refuse to save while errorCode is
                    // negative.
                    sanityCheckResult = IPCApplication.instance.getAppContext().cloudSanityCheck(text, "password", "shareData", "shareDeviceSocial");
                }
                return sanityCheckResult;
            }
        });
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_share_setting_social_pwd);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appLoginState.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    public static void launch(BaseActivity activity) {
        // Both launchers use request code 809, which the caller's onActivityResult matches on.
        activity.startActivityForResult(new Intent(activity, ShareSettingSocialPwdActivity.class), 809);
    }

    public static void launchWithShareInfo(BaseActivity activity, ShareInfoSocialBean shareInfoBean) {
        Intent intent = new Intent(activity, ShareSettingSocialPwdActivity.class);
        intent.putExtra("share_common_share_info_bean", shareInfoBean);
        activity.startActivityForResult(intent, 809);
    }
}
