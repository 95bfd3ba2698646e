/*
 * Password-entry screen for binding a channel. It reuses the parent password activity but swaps in
 * a QR-code password presenter and a different title, and on success returns the typed password to
 * its caller instead of continuing. start launches it for a result, and onCreate and onDestroy
 * share the redirected flag with the recovery helper.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddEnterPasswordActivity;

import app.devicehelper.AppRecoveryUtils;
import app.deviceadd.IdRes;
import app.res.StringRes;
import devicesetting.QrcodePwdPresenter;
import tracelog.MethodTrace;

@Route(path = "/DeviceAdd/BindChannelEnterPwdActivity")
public class BindChannelEnterPwdActivity extends DeviceAddEnterPasswordActivity {
    /**
     * Set in onCreate and passed back to the recovery helper in onDestroy.
     */
    public boolean redirected;
    @Override
    public void initData() {
        MethodTrace.begin(38552);
        super.initData();
        // Assigned after super.initData so this presenter replaces whatever the parent set.
        this.presenter = new QrcodePwdPresenter(getCoroutineScope(),this);
        MethodTrace.end(38552);
    }

    public static void start(Activity activity){
        MethodTrace.begin(38573);
        // Launched for a result with request code 510.
        activity.startActivityForResult(new Intent(activity,BindChannelEnterPwdActivity.class), 510);
        MethodTrace.end(38573);
    }

    @Override
    public void initViews() {
        MethodTrace.begin(38557);
        super.initViews();
        TextView title = findViewById(IdRes.passwordTitle);
        title.setText(getString(StringRes.bindChannelPasswordTitle));
        MethodTrace.end(38557);
    }

    @Override
    public void onSuccess(int reAddDialogKey){
        MethodTrace.begin(38568);
        Intent intent = new Intent();
        intent.putExtra("extra_dev_password_input",passwordInput.getText());
        // Result code 1 carries the password under extra_dev_password_input; reAddDialogKey is not
        // used.
        setResult(1,intent);
        this.finish();
        MethodTrace.end(38568);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(38586);
        redirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        // When the helper redirected, super.onCreate is skipped and the trace is closed before
        // returning.
        if (redirected) {
            MethodTrace.end(38586);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.end(38586);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(38588);
        boolean affected = AppRecoveryUtils.INSTANCE.restoreActivity(this, this.redirected);
        // A true result skips super.onDestroy.
        if (affected) {
            MethodTrace.end(38588);
            return;
        }
        super.onDestroy();
        MethodTrace.end(38588);
    }
}
