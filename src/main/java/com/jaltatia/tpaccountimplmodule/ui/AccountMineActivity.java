/*
 * Shows the signed-in account's profile screen (account id, email, masked mobile, WeChat nickname
 * and a real-name verify row) and sends taps to binding, password, QR, switch, log-off and logout
 * flows. onCreate runs initIntentData, which reads the launch extras, registers the WeChat auth
 * listener and starts the nickname query and, if needed, the account-info query. It then runs
 * initViews, which looks up the views and draws them through refreshViews. Network callbacks and
 * onActivityResult write the shared email, mobile, verifyMobile and wechatName fields and redraw
 * through refreshViews and updateVerifyViews. needRefresh decides whether finishWithResult reports
 * a refresh to the caller.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.listener.WechatAuthListener;
import com.jaltatia.tpaccountimplmodule.CloudLoginContext;
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.ModifyPwdActivity;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.monitor.RouterConfigManager;

import app.async.ResponseCallback;

import account2.AccountManager;
import account2.CloudAccountService;
import app.res.ColorRes;
import account2.ViewIds;
import account2.ResourceIds;

import kotlin.Unit;

import app.binding6.DeviceDetailBinding;

import app.nav.main.DefaultMainNavigator;
import app.nav.main.MainNavigator;

import app.devicehelper.AppRecoveryUtils;

import app.mine.nav.MineUpgradeNavigator;

import app.track2.TrackProxy;

import config.AppConfig;

import java.util.HashMap;

@Route(path = "/Account/AccountMineActivity")
@PageRecord(name = "MineUserID")
public class AccountMineActivity extends CommonBaseActivity<DeviceDetailBinding> {

    public static final String TAG = AccountMineActivity.class.getSimpleName();

    /**
     * Read from the account_id extra; empty when the extra is missing, and it is also the id
     * passed to the bind, switch and password pages.
     */
    public String accountId;

    public String email;

    public String mobile;

    /**
     * Stays null until loadAccountInfo succeeds or a result intent supplies it; updateVerifyViews
     * treats null and empty the same.
     */
    public String verifyMobile;

    public String wechatAuthCode;

    /**
     * Null until the nickname query succeeds and set to "" after an unbind; refreshViews shows
     * "not set" for both.
     */
    public String wechatName;

    public AccountManager accountService;

    /**
     * Set only by a refreshing result for request 1003; finishWithResult then returns result code
     * 1 with the devicelist_refresh flag.
     */
    public boolean needRefresh;

    /**
     * True when AppRecoveryUtils finished the activity in onCreate; onDestroy uses it to skip
     * listener cleanup and passes it on to restoreActivity.
     */
    public boolean privacyBlocked;

    // region view references
    public View emailRow;
    public TextView emailText;
    public ImageView emailArrow;

    public View mobileRow;
    public TextView mobileText;
    public ImageView mobileArrow;

    public View wechatRow;
    public TextView wechatText;
    public ImageView wechatArrow;

    public ConstraintLayout verifyLayout;
    public TextView verifyMobileText;
    public TextView verifyHint;
    // endregion

    public static final MainNavigator accountLauncher = new DefaultMainNavigator();

    /**
     * Receives the WeChat auth code after handleWechatClick starts authorization; a non-empty code
     * starts bindWechat, and an empty or null one only shows a failure toast.
     */
    public WechatAuthListener wechatAuthListener = new WechatAuthListener() {
        @Override
        public void onAuth(String code) {
            wechatAuthCode = code;
            if (!TextUtils.isEmpty(wechatAuthCode)) {
                bindWechat();
            } else {
                showToast(getString(ResourceIds.wechat_auth_failed));
            }
        }
    };

    @Override
    public DeviceDetailBinding createBinding() {
        return inflateBinding();
    }

    public DeviceDetailBinding inflateBinding() {
        return DeviceDetailBinding.inflate(getLayoutInflater());
    }

    /**
     * Wraps logOff as a Kotlin function returning Unit so it can be passed as a method reference
     * to AccountManager.showConfirmDialog.
     */
    private Unit logOffAndReturn() {
        logOff();
        return Unit.INSTANCE;
    }

    /**
     * Puts the three arguments into the account_id, account_email and account_mobile extras that
     * initIntentData reads back, so the third parameter becomes the mobile number shown on screen.
     * The activity is started without a request code.
     */
    public static void launch(final Activity activity, String cloudUserName, String userName, String accessToken) {
        Intent intent = new Intent(activity, AccountMineActivity.class);
        intent.putExtra("account_id", cloudUserName);
        intent.putExtra("account_email", userName);
        intent.putExtra("account_mobile", accessToken);
        activity.startActivity(intent);
    }

    // region init and data loading

    @Override
    public void initView() {
    }

    /**
     * Missing extras become empty strings so that refreshViews and onClick can call isEmpty on
     * email and mobile without a null check. For that reason it must run before initViews.
     */
    public final void initIntentData() {
        needRefresh = false;
        accountId = getIntent().getStringExtra("account_id");
        if (accountId == null) {
            accountId = "";
        }

        email = getIntent().getStringExtra("account_email");
        if (email == null) {
            email = "";
        }

        mobile = getIntent().getStringExtra("account_mobile");
        if (mobile == null) {
            mobile = "";
        }

        wechatAuthCode = getIntent().getStringExtra("wechat_auth_code");
        if (wechatAuthCode == null) {
            wechatAuthCode = "";
        }
        accountService = AccountManager.INSTANCE;

        // The listener is set on a shared singleton, so onDestroy clears it again to stop
        // callbacks from reaching a destroyed screen.
        TPUmengShare.getInstance().setWechatAuthListener(wechatAuthListener);

        // 绑定微信状态需要接口查询
        queryWechatBinding();

        // 目前仅在账号id存在且email或mobile为空时，才需要此访问接口去更新信息
        if (!TextUtils.isEmpty(accountId)) {
            // showError is false here, so a failed startup lookup leaves the intent values in
            // place without a toast.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(mobile)) {
                loadAccountInfo(false);
            }
        }
    }

    /**
     * Every clickable row is routed to this activity's onClick, which tells them apart by view id.
     * The view fields assigned here must exist before refreshViews and updateVerifyViews are
     * called.
     */
    public final void initViews() {
        TitleBar titleBar = findViewById(ViewIds.account_mine_title_bar);
        ImageView backIv = titleBar.findViewById(ViewIds.title_bar_left_back_iv);
        TextView accountIdTv = findViewById(ViewIds.account_mine_id_tv);
        View qrcodeLayout = findViewById(ViewIds.account_mine_qrcode_layout);
        emailRow = findViewById(ViewIds.account_mine_email_layout);
        mobileRow = findViewById(ViewIds.account_mine_mobile_layout);
        wechatRow = findViewById(ViewIds.account_mine_wechat_layout);
        emailText = findViewById(ViewIds.account_mine_email_tv);
        mobileText = findViewById(ViewIds.account_mine_mobile_tv);
        wechatText = findViewById(ViewIds.account_mine_wechat_tv);
        emailArrow = findViewById(ViewIds.account_mine_email_arrow_iv);
        mobileArrow = findViewById(ViewIds.account_mine_mobile_arrow_iv);
        wechatArrow = findViewById(ViewIds.account_mine_wechat_arrow_iv);
        verifyLayout = findViewById(ViewIds.account_mine_verify_layout);
        verifyMobileText = findViewById(ViewIds.account_mine_verify_mobile_tv);
        verifyHint = findViewById(ViewIds.account_mine_verify_hint_tv);
        View modifyPwdLayout = findViewById(ViewIds.account_mine_modify_pwd_layout);
        View logoutLayout = findViewById(ViewIds.account_mine_logout_layout);
        View logOffLayout = findViewById(ViewIds.account_mine_log_off_layout);
        View qrcodeLoginLayout = findViewById(ViewIds.account_mine_qrcode_login_layout);
        View switchAccountLayout = findViewById(ViewIds.account_mine_switch_layout);
        // The QR-code login row appears only when AppConfig enables it.
        if (AppConfig.getInstance().isQrcodeLoginEnabled()) {
            TPViewUtils.setVisibility(View.VISIBLE, qrcodeLoginLayout);
        } else {
            TPViewUtils.setVisibility(View.GONE, qrcodeLoginLayout);
        }
        titleBar.updateCenterText(getString(ResourceIds.account_mine_title));
        TPViewUtils.setOnClickListenerTo(this, backIv, accountIdTv, qrcodeLayout, modifyPwdLayout, logoutLayout,
                emailRow, mobileRow, wechatRow, logOffLayout, qrcodeLoginLayout, switchAccountLayout, verifyLayout);
        accountIdTv.setText(accountId);
        refreshViews();
    }

    /**
     * On success the email, mobile and verify mobile are replaced with the AccountManager values
     * and both view groups are redrawn. onRequest shows no loading here, but dismissLoading still
     * runs because createActionCallback leaves its own loading visible when it hands over to this
     * method.
     */
    public final void loadAccountInfo(final boolean showError) {
        accountService.checkTerminalBindStatus(getCoroutineScope(), accountId, new ResponseCallback<String>() {
            @Override
            public void onRequest() { /* no-op */ }

            @Override
            public void callback(int code, String data, String msg) {
                dismissLoading();
                if (code == 0) {
                    email = accountService.getCloudUserName();
                    mobile = accountService.getMobile();
                    verifyMobile = accountService.getVerifyMobile();
                    refreshViews();
                    updateVerifyViews();
                } else if (showError) {
                    showToast(msg);
                }
            }
        });
    }

    // endregion

    // region click handling

    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        // Taps are dispatched by view id, so each id below must match one passed to
        // setOnClickListenerTo in initViews.
        int id = v.getId();
        if (id == ViewIds.title_bar_left_back_iv) {
            finishWithResult();
        } else if (id == ViewIds.account_mine_qrcode_layout) {
            StartAccountActivityImpl.Companion.getInstance().startQrcodeActivity(AccountMineActivity.this);
        } else if (id == ViewIds.account_mine_email_layout) {
            // The email row sends the current mobile to checkAccount. Its callback is keyed by
            // this row's id, so a zero code opens the bind page with type 2.
            accountService.checkAccount(mobile, createActionCallback(id));
        } else if (id == ViewIds.account_mine_mobile_layout) {
            // Without a mobile, a verification code is requested through the email to add one.
            // With a mobile, the update page opens with the current number.
            if (mobile.isEmpty()) {
                accountService.cloudReqGetEmailVC4MobileAdd(getCoroutineScope(), email, createActionCallback(id), null);
            } else {
                AccountIdentifyMobileUpdateActivity.Companion.launch(AccountMineActivity.this, mobile);
            }
        } else if (id == ViewIds.account_mine_modify_pwd_layout) {
            ModifyPwdActivity.start(AccountMineActivity.this, "/Account/ModifyPwdController", accountId);
        } else if (id == ViewIds.account_mine_logout_layout) {
            handleUpgradeClick();
        } else if (id == ViewIds.account_mine_log_off_layout) {
            AccountLogOffActivity.launch(AccountMineActivity.this);
        } else if (id == ViewIds.account_mine_qrcode_login_layout) {
            AccountLoginUtilityByQrcodeActivity.launch(AccountMineActivity.this);
        } else if (id == ViewIds.account_mine_switch_layout) {
            AccountSwitchActivity.launch(AccountMineActivity.this, accountId);
        } else if (id == ViewIds.account_mine_wechat_layout) {
            handleWechatClick();
        } else if (id == ViewIds.account_mine_verify_layout) {
            // Requests an email verification code for real-name verification; the callback decides
            // between the bind page, a reload and a toast.
            accountService.cloudReqGetEmailVC4RealNameVerify(getCoroutineScope(), email, createActionCallback(id), null);
        }
    }

    // endregion

    // region onCreate, onResume, onActivityResult, onBackPressed, onDestroy

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppRecoveryUtils appRecoveryUtils = AppRecoveryUtils.INSTANCE;
        // When recoverAndFinish returns true, the rest of onCreate is skipped, including view
        // binding and listener registration.
        privacyBlocked = appRecoveryUtils.recoverAndFinish(this);
        if (privacyBlocked) return;
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        // Intent data is read before the views are built because initViews shows accountId and
        // refreshViews reads email and mobile.
        initIntentData();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1003:
                // A result code of 1 with the refresh flag marks this screen so that it also tells
                // its own caller to refresh, then merges any new email, mobile and verify mobile
                // from the result.
                if (resultCode == 1 && data.getBooleanExtra("devicelist_refresh", false)) {
                    needRefresh = true;
                    updateFromIntent(data);
                    updateVerifyFromIntent(data);
                } else if (resultCode == 20101) {
                    String toAccountId = data.getStringExtra("account_id");
                    ARouter.getInstance().build("/ModuleMain/MainActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .withInt("tab_index", 3)
                                .withString("account_id", toAccountId)
                                .withBoolean("to_login", true)
                                .navigation(this);
                    break;
                }
                break;
            case 1004:
                // Request 1004 merges returned account fields but, unlike 1003, does not set
                // needRefresh.
                if (resultCode == 1) {
                    updateFromIntent(data);
                    updateVerifyFromIntent(data);
                }
                break;
            case 1005:
                // Request 1005 only shows a toast when the result reports a successful login; the
                // null check keeps an empty result from failing.
                if (resultCode == 1 && data != null && data.getBooleanExtra("account_login_success", false)) {
                    showToast(getString(ResourceIds.account_login_success));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same path as the title-bar back button, so a pending refresh is reported
        // either way.
        finishWithResult();
    }

    @Override
    public void onDestroy() {
        AppRecoveryUtils appRecoveryUtils = AppRecoveryUtils.INSTANCE;
        // The listener was only registered when onCreate ran fully, so cleanup is skipped when
        // privacy recovery blocked it.
        if (!privacyBlocked) {
            TPUmengShare.getInstance().setWechatAuthListener(null);
        }
        // When restoreActivity returns true, super.onDestroy is not called.
        if (appRecoveryUtils.restoreActivity(this, privacyBlocked)) return;
        super.onDestroy();
    }

    // endregion

    // region Helper functions

    public final void updateFromIntent(Intent data) {
        // Empty or missing extras never overwrite the current values, and the views are redrawn
        // only if at least one field changed.
        if (data == null) return;
        String newEmail = data.getStringExtra("account_email");
        String newMobile = data.getStringExtra("account_mobile");
        boolean changed = false;
        if (!TextUtils.isEmpty(newEmail)) {
            email = newEmail;
            changed = true;
        }
        if (!TextUtils.isEmpty(newMobile)) {
            mobile = newMobile;
            changed = true;
        }
        if (changed) {
            refreshViews();
        }
    }

    public final void updateVerifyFromIntent(Intent data) {
        if (data == null) return;
        // An empty extra keeps the previous verifyMobile, but the verify views are redrawn in
        // every case where data is present.
        String newVerifyMobile = data.getStringExtra("account_verify_mobile");
        if (!TextUtils.isEmpty(newVerifyMobile)) {
            verifyMobile = newVerifyMobile;
        }
        updateVerifyViews();
    }

    public final void updateVerifyViews() {
        // A bound mobile hides the verify row and hint and shows the verified icon. Without a
        // mobile the row shows either the verified number or a default prompt.
        if (!TextUtils.isEmpty(mobile)) {
            TPViewUtils.setVisibility(View.GONE, verifyLayout, verifyHint);
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.account_mine_verified_iv));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, verifyLayout);
            // For example, with no mobile and verifyMobile "X", the row becomes unclickable, the
            // hint and arrow hide, and the icon and "X" show. With verifyMobile null the row is
            // clickable, with the hint, the arrow and the default text.
            boolean hasVerifyMobile = !TextUtils.isEmpty(verifyMobile);
            verifyLayout.setClickable(!hasVerifyMobile);
            TPViewUtils.setVisibility(!hasVerifyMobile ? View.VISIBLE : View.GONE,
                                      verifyHint, findViewById(ViewIds.account_mine_verify_arrow_iv));
            TPViewUtils.setVisibility(hasVerifyMobile ? View.VISIBLE : View.GONE,
                                      findViewById(ViewIds.account_mine_verified_iv));
            TPViewUtils.setText(verifyMobileText,
                    hasVerifyMobile ? verifyMobile : getString(ResourceIds.account_verify_mobile_default));
        }
    }

    /**
     * 根据邮箱、手机号和微信绑定信息，更新UI显示和交互功能
     */
    public final void refreshViews() {
        // The email row is clickable and shows an arrow only while no email is set, so once an
        // email is bound it cannot be changed from here.
        if (email.isEmpty()) {
            emailText.setText(getString(ResourceIds.account_not_set));
            emailArrow.setVisibility(View.VISIBLE);
            emailRow.setClickable(true);
        } else {
            emailText.setText(email);
            emailArrow.setVisibility(View.GONE);
            emailRow.setClickable(false);
        }

        if (mobile.isEmpty()) {
            mobileText.setText(getString(ResourceIds.account_not_set));
        } else {
            mobileText.setText(maskMobile(mobile));
        }
        // The mobile and WeChat rows always stay clickable because onClick handles both the bound
        // and the unbound case.
        mobileArrow.setVisibility(View.VISIBLE);
        mobileRow.setClickable(true);

        if (TextUtils.isEmpty(wechatName)) {
            wechatText.setText(getString(ResourceIds.account_not_set));
        } else {
            wechatText.setText(wechatName);
        }
        TPViewUtils.setVisibility(View.VISIBLE, wechatArrow);
        wechatRow.setClickable(true);
        // The verify row is only hidden here, never shown; showing it is left to
        // updateVerifyViews.
        if (!TextUtils.isEmpty(mobile)) {
            TPViewUtils.setVisibility(View.GONE, verifyLayout);
        }
    }

    /**
     * 根据接口返回码进入对应的绑定页面，或重新查询账号信息。
     */
    public final ResponseCallback<String> createActionCallback(final int viewId) {
        return new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int code, String data, String msg) {
                // Each listed code counts only for its own row and state. For example, a tap on
                // the mobile row with no mobile that returns -20625 reloads account info with
                // errors shown instead of toasting the message.
                boolean mobileExists = (code == -20624 && viewId == ViewIds.account_mine_email_layout)
                        || (code == -20625 && mobile.isEmpty() && viewId == ViewIds.account_mine_mobile_layout)
                        || (code == -20631 && TextUtils.isEmpty(verifyMobile) && viewId == ViewIds.account_mine_verify_layout);
                if (code == 0) {
                    dismissLoading();
                    // The row id picks the bind type: 2 for email, 1 for mobile, 3 for
                    // verification, and -1 for any other id.
                    int bindType = -1;
                    if (viewId == ViewIds.account_mine_email_layout) {
                        bindType = 2;
                    } else if (viewId == ViewIds.account_mine_mobile_layout) {
                        bindType = 1;
                    } else if (viewId == ViewIds.account_mine_verify_layout) {
                        bindType = 3;
                    }
                    StartAccountActivityImpl.Companion.getInstance().startBindActivity(AccountMineActivity.this, accountId, bindType, null);
                } else if (mobileExists) {
                    // The loading indicator from onRequest stays up until the callback of
                    // loadAccountInfo dismisses it.
                    loadAccountInfo(true);
                } else {
                    dismissLoading();
                    showToast(msg);
                }
            }
        };
    }

    /**
     * 遮住11位手机号的中间4位，其他长度遮住末尾4位
     */
    public final String maskMobile(String input) {
        StringBuilder sb = new StringBuilder(input);
        int len = input.length();
        // An 11-character number has indexes 3 to 6 masked, so "13812345678" becomes
        // "138****5678". Other lengths mask the last four characters, so "12345" becomes "1****".
        // Strings of four characters or fewer are fully masked, and an empty string comes back
        // unchanged.
        if (len == 11) {
            for (int i = len - 8; i < len - 8 + 4; i++) {
                sb.setCharAt(i, '*');
            }
        } else {
            int start = Math.max(0, len - 4);
            for (int i = start; i < len; i++) {
                sb.setCharAt(i, '*');
            }
        }
        return sb.toString();
    }

    /**
     * 返回上一级页面。
     * 若<code>needRefresh</code>为<code>true</code>，则通知上一级页面刷新
     */
    public final void finishWithResult() {
        // Without needRefresh no result is set, so the caller gets the default canceled result.
        if (needRefresh) {
            Intent result = new Intent();
            result.putExtra("devicelist_refresh", true);
            setResult(1, result);
        }
        finish();
    }

    /**
     * 根据微信绑定信息处理点击。
     * 绑定着微信？是：点击退出绑定；否：点击绑定微信
     */
    public final void handleWechatClick() {
        // An empty nickname means no WeChat is bound. The tap is tracked, and if WeChat is
        // installed authorization starts; the code comes back through wechatAuthListener.
        if (TextUtils.isEmpty(wechatName)) {
            DataRecordUtils.INSTANCE.trackEventOnActivity(
                    getString(ResourceIds.wechat_bind_event), this, new HashMap<>());

            if (!TPAppsUtils.isWeChatAppInstalled(this)) {
                showToast(getString(ResourceIds.wechat_not_installed));
            } else {
                CloudLoginContext.INSTANCE.startWechatAuth("wechat_bind_");
            }
        } else {
            TipsDialog dialog = TipsDialog.newInstance(
                    getString(ResourceIds.wechat_unbind_dialog_title), getString(ResourceIds.wechat_unbind_dialog_content), true, true);
            // Button 1 only closes the dialog; button 2 tracks the unbind event and calls
            // unbindWechat.
            dialog.addButton(1, getString(ResourceIds.common_cancel));
            dialog.addButton(2, getString(ResourceIds.wechat_unbind_confirm));
            dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int which, TipsDialog qrcodeTipsDialog) {
                    dialog.dismiss();
                    if (which == 2) {
                        DataRecordUtils.INSTANCE.trackEventOnActivity(
                                getString(ResourceIds.wechat_unbind_event), AccountMineActivity.this, new HashMap<>());
                        unbindWechat();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * 点击退出登录，确认后注销当前账号
     */
    public final void handleUpgradeClick() {
        // While a batch upgrade is running, AccountManager shows its own confirmation, which logs
        // off through logOffAndReturn. Otherwise a logout dialog is shown.
        if (MineUpgradeNavigator.INSTANCE.isUpgradeRunning()) {
            AccountManager.INSTANCE.showConfirmDialog(
                    this,"showBatchUpgradeDialog", this::logOffAndReturn);
        } else {
            TipsDialog dialog = TipsDialog.newInstance(
                    getString(ResourceIds.account_logout_dialog_title), null, true, true);
            dialog.addButton(1, getString(ResourceIds.common_cancel));
            // The logout button is button 2 and uses the warning color; only that choice calls
            // logOff.
            dialog.addButton(2, getString(ResourceIds.account_logout), ColorRes.dialog_warning_color);
            dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int which, TipsDialog qrcodeTipsDialog) {
                    dialog.dismiss();
                    if (which == 2) {
                        logOff();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    // endregion

    // region Business logic

    /**
     * 查询微信绑定状态，并更新UI
     */
    public final void queryWechatBinding() {
        // Runs at startup and after a successful bind. On code 0 the returned data becomes the
        // nickname shown in the WeChat row.
        accountService.getNickname(new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int code, String data, String msg) {
                dismissLoading();
                if (code == 0) {
                    wechatName = data;
                    refreshViews();
                } else if (code != -29104) {
                    showToast(msg);
                }
            }
        }, TAG);
    }

    /**
     * 用微信授权码绑定微信号，成功后更新微信绑定信息
     */
    public final void bindWechat() {
        // Sends the stored auth code through queryDevice. On success the nickname is fetched again
        // from the server instead of being set here.
        accountService.queryDevice(getCoroutineScope(), wechatAuthCode,
                new ResponseCallback<String>() {
                    @Override
                    public void onRequest() {
                        showLoading("");
                    }

                    @Override
                    public void callback(int code, String data, String msg) {
                        dismissLoading();
                        if (code == 0) {
                            // 成功后再查询微信号，并更新显示
                            queryWechatBinding();
                            showToast(getString(ResourceIds.wechat_bind_success));
                        } else {
                            showToast(msg);
                        }
                    }
                });
    }

    /**
     * 解除绑定微信号，成功后更新UI
     */
    public final void unbindWechat() {
        accountService.unbindWechat(getCoroutineScope(), new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int code, String data, String msg) {
                dismissLoading();
                if (code == 0) {
                    // An empty name makes refreshViews show "not set", and the next tap offers
                    // binding again.
                    wechatName = "";
                    showToast(getString(ResourceIds.wechat_unbind_success));
                    refreshViews();
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * 退出登录，成功后回到主页面
     */
    public final void logOff() {
        // Router configuration is cleared before the request, so it stays cleared even when logout
        // fails.
        RouterConfigManager.getInstance().clearAll();

        accountService.cloudReqLogout(new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading(null);
            }

            @Override
            public void callback(int code, String data, String msg) {
                dismissLoading();
                if (code == 0) {
                    // Navigation to the main tab happens first, and then the application's login
                    // state is cleared.
                    accountLauncher.navigateToMainTab(AccountMineActivity.this);
                    BaseApplication.instance.clearLoginState();
                } else {
                    showToast(msg);
                }
            }
        }, false);
    }

    // endregion
}
