/*
 * Shows whether the router is bound to a cloud account and lets the user unbind it. Every onResume
 * runs queryBindStatus, which loads bind info on TaskExecutor and then reads status and username
 * through AppContext's router comm to switch between the unbound and bound layouts. Unbinding goes
 * through a confirm dialog and then either unbindDevice for a remote login or unbindAccount
 * otherwise. Each request shows a loading dialog, makes a background call and handles the result
 * on the UI thread, where -1 opens a network error dialog whose retry reruns the same task.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import app.core.AppContext;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.exec.TaskExecutor;

public class BindManagerActivity extends BaseSectionActivity implements View.OnClickListener {
    private ImageView bindStatusImage;
    private View unbindLayout;
    private View bindAlreadyLayout;
    // 绑定页面上的绑定按钮
    private TextView bindNowBtn;

    private TextView boundAccountTv;
    private TextView bindStatusTv;
    /**
     * 解绑按钮
     */
    private Button unbindButton;
    /**
     * Set only by updateBindStatus when an account is bound; unbindAccount sends it to the router.
     */
    private String boundUsername;

    /**
     * Shared by all three requests; each call replaces it. Each request dismisses the dialog it
     * showed, even when requests overlap.
     */
    private LoadingDialog loadingDialog;

    private TextView bindAffectTv;

    /**
     * 从服务器查询绑定状态.
     */
    private void queryBindStatus() {
        final LoadingDialog currentDialog = loadingDialog = LoadingDialog.create(BindManagerActivity.this, false);
        loadingDialog.show();

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Blocking call on the executor thread; on 0, the status and username are then
                // read from the router comm under cloud_config.
                final int result = RouterApi.loadBindInfo();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentDialog.dismiss();
                        // 数据加载成功
                        if (result == 0) {
                            // 判断是否有绑定信息
                            int intValue = AppContext.getRouterComm()
                                    .slpGetIntValue("cloud_config", "device_status",
                                            "bind_status").getIntValue();
                            // A bind_status of 0 means unbound; any other value shows the username
                            // stored under cloud_config/bind.
                            if (intValue == 0) {
                                // 没有绑定信息
                                updateBindStatus(null);
                            } else {
                                // 绑定信息存在，获取绑定信息并显示
                                String stringValue = AppContext.getRouterComm().slpGetStringValue(
                                        "cloud_config",
                                        "bind",
                                        "username").getStringValue();
                                updateBindStatus(stringValue);
                            }
                        } else if (result == -1) { // loading失败
                            errorDialog.show();
                        } else { // 获取绑定信息失败，提示
                            // Known codes go to handleErrorCode, and a fixed load-failed toast is
                            // shown for every code regardless.
                            AppUtil.handleErrorCode(activity, result);
                            ToastUtil.showError((StringRes2.advanced_settings_get_bind_account_error));
                        }
                    }
                });
            }

        };
        errorDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 解绑已绑定的账号.
     */
    private void unbindAccount() {
        final LoadingDialog currentDialog = loadingDialog = LoadingDialog.create(BindManagerActivity.this, false);
        loadingDialog.show();

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                //请求解绑
                final int result = RouterApi.unbindCloudAccount(boundUsername);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentDialog.dismiss();
                        if (result == 0) {
                            //解绑成功，显示绑定状态
                            ToastUtil.showSuccess(StringRes2.unbind_device_success);
                            // With no saved cloud token the page stays and reloads the status;
                            // with a token the app enters the main page.
                            if (TextUtils.isEmpty(AppPrefs.getCloudToken())) {
                                queryBindStatus();
                            }else {
                                AppUtil.enterMainPage(activity);
                            }
                        } else if (result == -1) { // loading失败
                            errorDialog.show();
                        } else {
                            ToastUtil.showError(StringUtil.getErrorMessage(result));
                            // For this one code the error toast is followed by closing the page;
                            // other codes keep it open.
                            if (result == -51231) {
                                activity.finish();
                            }
                        }
                    }
                });
            }
        };
        errorDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    private void showBindAffectTips(){
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(getString(StringRes2.setting_bind_account_bind_affect_tips));
        // The dialog is used with its single button, which only dismisses it.
        dialog.setButtonMode(1);
        dialog.setContentGravity(1);
        dialog.getSingleButton().setText(StringRes2.dialog_known);
        dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void showUnbindWarning(){
        final ConfirmDialog dialog = new ConfirmDialog(context);

        dialog.setContentRes(StringRes2.setting_bind_warn_dialog_content);
        dialog.setTitleRes(StringRes2.setting_bind_warn_dialog_title);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.getCancelButton().setText(StringRes2.common_cancel);
        dialog.getConfirmButton().setText(StringRes2.setting_bind_warn_dialog_unbind);


        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button starts an unbind, and any button closes the dialog. A
                // remote login unbinds the current device from the cloud by its id; otherwise the
                // account is unbound through the router.
                if (view.getId() == dialog.getConfirmButton().getId()){
                    if (AppContext.isRemoteLogin()){
                        unbindDevice(AppContext.RouterRepository.getCurrentDevice().deviceId);
                    } else {
                        unbindAccount();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    protected void setContentLayout() {
        setLayoutRes(LayoutRes2.activity_bind_tpaccount);
    }

    @Override
    public void onClick(View v) {
        // The bind button opens BindAccountActivity; coming back triggers onResume, which queries
        // the status again.
        if (v.getId() == IdRes.tv_bind_now_btn){
            // 点击绑定云路由账号
            startActivity(new Intent(this, BindAccountActivity.class));
        }else if (v.getId() == IdRes.btn_unbind_account){
            // 点击解除绑定
            //显示警告框
            showUnbindWarning();
        }else if (v.getId() == IdRes.bind_affect_tv){
            // 点击绑定影响弹窗
            showBindAffectTips();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume keeps the page current after a bind or unbind done on another
        // page.
        queryBindStatus();
    }
    @Override
    protected void bindListeners() {
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Needs the views found in bindViews; a null field here would throw.
        bindNowBtn.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        bindAffectTv.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.setting_bind_account_bind_title);
        getLeftButton().setVisibility(View.VISIBLE);
        initTitleBar();

        Drawable drawable = getResources().getDrawable(
                DrawableRes2.setting_light_open);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 16 dp
        // square first.
        drawable.setBounds(0, 0, AppUtil.dpToPx(16.0F), AppUtil.dpToPx(16.0F));
        bindStatusTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 解绑设备.
     */
    private void unbindDevice(final String bindName) {
        final LoadingDialog currentDialog = loadingDialog = LoadingDialog.create(BindManagerActivity.this, false);
        loadingDialog.show();

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // 执行解绑
                final int result = CloudApi.unbindDevice(bindName, AppPrefs.getCloudUsername());

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentDialog.dismiss();
                        if (result == 0) {
                            ToastUtil.showSuccess(StringRes2.unbind_device_success);

                            AppUtil.enterMainPage(activity);
                        } else if (result == -1) { // loading失败
                            errorDialog.show();
                        } else {
                            // Known codes are handled by AppUtil, and the code's message is also
                            // shown as a toast.
                            AppUtil.handleErrorCode(activity, result);
                            ToastUtil.showError(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }

        };
        errorDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 更新当前绑定状态显示.
     *
     * @param userName 已绑定的账号，为空表示未绑定
     */
    private void updateBindStatus(String userName) {
        // Null and empty both count as unbound, which hides the unbind button.
        if (TextUtils.isEmpty(userName)) {
            // 加载布局
            unbindLayout.setVisibility(View.VISIBLE);
            bindAlreadyLayout.setVisibility(View.GONE);
            unbindButton.setVisibility(View.GONE);

            // 显示对应状态图标
            bindStatusImage.setImageResource(DrawableRes2.account_notbind);
        } else {
            // 已绑定
            unbindLayout.setVisibility(View.GONE);
            bindAlreadyLayout.setVisibility(View.VISIBLE);
            unbindButton.setVisibility(View.VISIBLE);

            // 设置内容
            boundAccountTv.setText(userName);
            // Kept so unbindAccount knows which account to unbind.
            this.boundUsername = userName;

            // 显示绑定图标
            bindStatusImage.setImageResource(DrawableRes2.account_bind);
        }
    }

    @Override
    protected void bindViews(View parentView) {
        bindStatusImage = (ImageView) findViewById(IdRes.iv_bind_account_img);
        unbindLayout = findViewById(IdRes.layout_unbind);
        bindAlreadyLayout = findViewById(IdRes.layout_bind_already);
        bindNowBtn = (TextView) findViewById(IdRes.tv_bind_now_btn);
        boundAccountTv = (TextView) findViewById(IdRes.tv_bind_account);
        bindStatusTv = (TextView) findViewById(IdRes.tv_bind_status);

        unbindButton = (Button) findViewById(IdRes.btn_unbind_account);
        bindAffectTv = (TextView) findViewById(IdRes.bind_affect_tv);
    }
}
