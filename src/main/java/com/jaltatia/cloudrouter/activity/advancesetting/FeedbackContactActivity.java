/*
 * Lets the user enter a phone number for feedback contact and save it to AppPrefs.
 * DialogUtil.checkPhoneNumber checks the number on every text change and uses phoneWarningTv for
 * its warning. It checks again when the title bar's save text is tapped; only a passing check
 * stores the text, shows a success toast and closes the page.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ClearEditText;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;

public class FeedbackContactActivity extends BaseSectionActivity {
    private ClearEditText phoneNumberEt;
    private TextView phoneWarningTv;

    @Override
    protected void setContentLayout() {
        setLayoutRes(LayoutRes2.activity_feedback_contact);
    }

    @Override
    protected void bindListeners() {
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the check fails, nothing is saved and the page stays open.
                if (DialogUtil.checkPhoneNumber(FeedbackContactActivity.this, phoneWarningTv, phoneNumberEt)) {
                    // 保存数据
                    AppPrefs.setFeedbackContact(phoneNumberEt.getText().toString());
                    ToastUtil.showSuccessRes(StringRes2.action_result_right);
                    finish();
                }

            }
        });
    }

    @Override
    protected void initViews() {
        getLeftButton().setVisibility(View.VISIBLE);
        getRightTextView().setVisibility(View.VISIBLE);
        getRightTextView().setText(getResources().getString(StringRes2.common_save));
        setTitleText(StringUtil.getString(StringRes2.app_settings_feedback_contact_title));

        // 根据反馈手机设置设置相关效果
        phoneNumberEt.setTextChanger(new ClearEditText.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each change so the warning follows the typing.
                DialogUtil.checkPhoneNumber(FeedbackContactActivity.this, phoneWarningTv, phoneNumberEt);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    protected void bindViews(View parentView) {
        phoneNumberEt = (ClearEditText) findViewById(IdRes.et_feedback_phone_number);
        phoneWarningTv = (TextView) findViewById(IdRes.phone_warning_tv);
    }
}
