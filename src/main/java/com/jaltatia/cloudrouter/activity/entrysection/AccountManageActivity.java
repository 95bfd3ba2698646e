/*
 * Shows the signed-in cloud account id, with entries to change the password and to log out. The id
 * arrives in extra_tp_link_id through start or launch; launch also plays the bottom slide-in that
 * finish's slide-out mirrors. Logging out goes from a confirm dialog to CloudApi.logout on a
 * TaskExecutor thread behind a loading dialog. It then returns to the UI thread for a toast and
 * the local logout, which clears the login flag, stored login info, the stored account and the
 * SDK.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog;

import app.core.AppContext;
import app.core.base.AnimIds;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.exec.TaskExecutor;

public class AccountManageActivity extends BaseSectionActivity implements View.OnClickListener{

    /** Opens the management of the signed-in cloud account (its id in extra_tp_link_id). */
    public static void start(Activity activity, String accountId) {
        // Unlike launch, no entry animation is applied, though finish still plays the bottom
        // slide-out.
        activity.startActivity(new Intent(activity, AccountManageActivity.class).putExtra("extra_tp_link_id", accountId));
    }

    /**
     * Shown in the name field and passed on to AccountModifyActivity.
     */
    private String accountId;

    // views
    private TextView accountNameView;
    private View passwordLayout;
    private View logoutLayout;

    //////////////////////////////////////////////////////////////////
    /////// Process logic
    /////////////////////////////////////////////////////////////////

    private void logout() {
        // Runs AppUtil.onTokenTimeout first, then clears local state; the server-side logout has
        // already happened in onClick.
        AppUtil.onTokenTimeout(this);

        //logout and reset SDK
        AppContext.setLoggedIn(false);
        AppPrefs.clearLoginInfo();

        // Beyond the login info cleared above, the stored account is removed as well.
        AppPrefs.clearAccount();
        AppContext.resetSdk();
    }

    //////////////////////////////////////////////////////////////////
    /////// Process activity create
    /////////////////////////////////////////////////////////////////

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimIds.no_animation, AnimIds.view_bottom_out);
    }

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_account_manage);
    }

    @Override
    protected void initData() {
        super.initData();

        accountId = getIntent().getStringExtra("extra_tp_link_id");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == IdRes.account_mine_logout_layout){
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setContent(StringRes2.dialog_content_logout_account_2);
            dialog.getRightButton().setText(StringRes2.common_exit);
            dialog.getLeftButton().setText(StringRes2.common_cancel);

            dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only the exit (right) button goes on to log out; cancel just closes the
                    // dialog.
                    if(v.getId() == dialog.getRightButton().getId()){
                        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(AccountManageActivity.this, (String)null);

                        final Runnable logoutRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // The runnable runs on an executor thread, so showing the dialog
                                // is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.show();
                                    }
                                });
                                // Logs out the stored cloud username, and the local logout below
                                // runs whatever this call returns.
                                CloudApi.logout(AppPrefs.getCloudUsername());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(StringRes2.account_manage_has_logout);
                                        loadingDialog.dismiss();
                                        logout();
                                    }
                                });
                            }
                        };

                        TaskExecutor.getInstance().execute(logoutRunnable);
                    }
                }
            });
            dialog.show();
        } else if(id == IdRes.account_mine_pwd_layout){
            // Passes on the account id received in the intent.
            AccountModifyActivity.start(this, accountId);
        } else if(id == IdRes.btn_base_title_bar_right){
            // The right title-bar button, labelled close in initView, leaves through back
            // handling.
            onBackPressed();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleView().setText(StringRes2.account_manage_title);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setText(StringRes2.close);
        getRightButton().setOnClickListener(this);

        // Displays the id exactly as received in the intent extra.
        accountNameView.setText(accountId);
    }

    @Override
    protected void initViews(View parent) {
        super.initViews(parent);

        accountNameView = (TextView) findViewById(IdRes.account_mine_name_tv);
        passwordLayout = findViewById(IdRes.account_mine_pwd_layout);
        logoutLayout = findViewById(IdRes.account_mine_logout_layout);
        // Taps on the password and logout rows hide the soft keyboard.
        DialogUtil.setupHideSoftInput(AccountManageActivity.this,
                new View[]{passwordLayout, logoutLayout});


    }


    public static void launch(Activity activity, String accountId){
        Intent intent = new Intent(activity, AccountManageActivity.class);
        intent.putExtra("extra_tp_link_id", accountId);
        activity.startActivity(intent);
        // The bottom slide-in pairs with the slide-out played in finish.
        activity.overridePendingTransition(AnimIds.view_bottom_in, AnimIds.no_animation);
    }
}
