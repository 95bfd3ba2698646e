/*
 * Hosts the router picker screen, which loads cached, cloud and local routers, shows one of four
 * states and opens management for a chosen router. Loads run on a work executor, which posts
 * message 6 (no devices) or 7 (show list) to messageHandler; the handler alone switches views and
 * stops the pull-to-refresh spinner on the main thread. Taps switch the repository's current
 * device off the UI thread, then route to admin login, first-time setup, device management or an
 * error toast. The fields paused, needRefresh and requestList, set by the lifecycle methods,
 * decide when a refresh runs and whether its result is applied.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.initsetting.SettingAdminPasswordActivity;
import com.jaltatia.cloudrouter.api.DiscoverCallback;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.entity.CloudDefaultRsp;
import com.jaltatia.cloudrouter.entity.ModuleSpecEntity;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.fragment.RouterManageDialog;
import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.WeakHandler;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.PullRefreshView;
import com.jaltatia.reactnative.componententry.TPRctRepeaterSetupActivity;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;

import app.core.AppContext;
import app.core.config.schema.ConfigSchema;
import app.core.base.AnimIds;
import app.core.main.AppExecutors;
import app.ui.res.ColorRes2;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.model.FeatureConfig;
import app.core.main.ui.adapter.DeviceListAdapter;

import java.util.ArrayList;

/**
 * 当前登录账号和本地路由器管理界面
 */
public class LocalDeviceActivity extends BaseSectionActivity implements DeviceListAdapter.OnDeviceClickListener,
        View.OnClickListener, RouterManageDialog.RouterManageListener {
    private static final String TAG = "LocalDeviceActivity";
    private View noDeviceView;
    private View refreshView;
    private View noWifiView;
    private RecyclerView deviceList;
    private DeviceListAdapter deviceAdapter;
    private TextView howToFindText;
    private TextView refreshText;
    private TextView goToWifiText;
    private TextView checkHelpText;
    private PullRefreshView pullRefreshView;
    private TextView hintView;
    /**
     * Set in onPause and cleared in onResume; while true the handler drops every message, so load
     * results that arrive in the background are discarded and onResume must refresh again.
     */
    private boolean paused = false;
    /**
     * One-shot skip flag: onActivityResult or onResume can set it false so the next onResume skips
     * exactly one refresh, after which onResume sets it back to true.
     */
    private boolean needRefresh = true;
    /**
     * Null whenever no loading dialog exists; dismissLoadingDialog resets it so the next show call
     * builds a fresh dialog.
     */
    private LoadingDialog loadingDialog = null;
    private RouterManageDialog dialogFragment;
    /**
     * Set by onDeviceManage and read by unbindDevice and onModifyAlias, so those two must only run
     * after a device was picked from the manage dialog.
     */
    private FeatureConfig selectedDevice;
    /**
     * One object reused across loads: its error_code is overwritten only when an account is
     * present, so without an account it keeps the value of the last load that had one.
     */
    private CloudDefaultRsp cloudRsp;
    /**
     * Read from the launch intent (default true); when false the first loadDeviceStatus call skips
     * fetching, shows what the repository already holds and sets this back to true for later
     * loads.
     */
    private boolean requestList;
    /**
     * Checked by the handler together with paused; onResume clears it.
     */
    private boolean messagesIgnored;

    /**
     * Message codes: 4 opens admin login, 5 opens first setup with arg1 carrying the work mode, 6
     * shows the no-device or no-Wi-Fi state, 7 fills the list from the repository, 8 starts a LAN
     * discovery.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // The handler returns early unless isOwnerAlive reports true, so views are not touched
            // once the owning activity is gone.
            if (!isOwnerAlive()) {
                return;
            }

            if (messagesIgnored || paused) {
                return;
            }

            switch (msg.what) {
                case 4: {
                    LoginAdminActivity.start(LocalDeviceActivity.this, 1);
                    dismissLoadingDialog();
                    break;
                }
                case 5: {
                    Intent intent;
                    // arg1 is -1 when no work mode could be read; for example a failed read sends
                    // the user to the admin password screen rather than to the repeater setup.
                    if (msg.arg1 < 0) {
                        intent = new Intent(LocalDeviceActivity.this, SettingAdminPasswordActivity.class);
                        intent.putExtra("extra_type", 1);
                        // jump_type is added only for entry type 1; other entry types start the
                        // password screen with extra_type alone.
                        if (AppContext.entryType == 1) {
                            intent.putExtra("jump_type", 2);
                        }
                    } else {
                        intent = new Intent(LocalDeviceActivity.this, TPRctRepeaterSetupActivity.class);
                    }
                    startActivity(intent);
                    LocalDeviceActivity.this.overridePendingTransition(AnimIds.view_bottom_in, AnimIds.no_animation);
                    dismissLoadingDialog();
                    break;
                }
                case 6: {
                    // Result 6 only says nothing was found; the current network decides which
                    // empty state fits: on Wi-Fi the user sees "no device" with the spinner
                    // stopped, otherwise the Wi-Fi prompt.
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        showNoDeviceView();
                        pullRefreshView.stopRefresh();
                    } else {
                        showNoWifiView();
                    }
                    break;
                }
                case 7: {
                    // Both adapter lists are re-read from the repository here, so whatever the
                    // last load stored is what the list shows; the datagrams sent with this
                    // message are not consulted.
                    deviceAdapter.setCloudDevices(AppContext.RouterRepository.getCloudDevices());
                    deviceAdapter.setLocalDevices(AppContext.RouterRepository.getLocalDevices());
                    showDeviceList();
                    deviceAdapter.notifyDataSetChanged();
                    pullRefreshView.stopRefresh();
                    break;
                }
                case 8: {
                    discoverDevices();
                    break;
                }
            }
        }
    };
    /**
     * Each connectivity change triggers a full refresh with the refresh view, but only after the
     * user has agreed to the protocol.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppPrefs.isProtocolAgreed()) {
                refreshDevices(true);
            }

            LogUtil.debug("LocalDeviceActivity", "SettingReconnect connectivity change ");
        }
    };
    private DiscoverCallback discoverCallback = new DiscoverCallback() {
        @Override
        public void onError(TPException e) {
            // Discovery errors show the empty state after a 500 ms delay, while an empty result
            // shows it at once; both go through message 6.
            messageHandler.sendEmptyMessageDelayed(6, 500);
            Log.v(LocalDeviceActivity.class.getName(), "discover exception");
        }

        @Override
        public void onResult(ArrayList<RouterDiscoverDatagram> datagrams) {
            if (datagrams.size() == 0) {
                messageHandler.sendEmptyMessage(6);
            } else {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = datagrams;
                messageHandler.sendMessage(msg);
            }
        }
    };

    /**
     * The empty state disables pull-to-refresh so the user retries through the refresh link in
     * noDeviceView instead.
     */
    private void showNoDeviceView() {
        hintView.setVisibility(View.GONE);
        noWifiView.setVisibility(View.GONE);
        noDeviceView.setVisibility(View.VISIBLE);
        deviceList.setVisibility(View.GONE);
        howToFindText.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        pullRefreshView.setEnabled(false);
    }

    /**
     * Stops the spinner itself because this state can be reached from a pull-to-refresh load, and
     * disabling the pull view alone does not end a running refresh.
     */
    private void showNoWifiView() {
        pullRefreshView.stopRefresh();
        pullRefreshView.setEnabled(false);
        hintView.setVisibility(View.VISIBLE);
        noDeviceView.setVisibility(View.GONE);
        deviceList.setVisibility(View.GONE);
        howToFindText.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        noWifiView.setVisibility(View.VISIBLE);
    }

    /**
     * Clickable link inside the protocol text; agreementType is handed to UserAgreementActivity,
     * with 0 used for the user protocol and 1 for the privacy policy in showUserProtocolDialog.
     */
    private class AgreementSpan extends ClickableSpan {

        int agreementType;
        Context context;

        AgreementSpan(Context context, int agreementType) {
            this.context = context;
            this.agreementType = agreementType;
        }

        @Override
        public void onClick(View widget) {
            UserAgreementActivity.start(this.context, this.agreementType);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in the dialog's normal color without an underline, replacing the
            // default link styling.
            ds.setColor(ContextCompat.getColor(context, ColorRes2.color_dialog_normal));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Safe to call from worker threads because the work is posted to the UI thread; the dialog is
     * created once with the flag false and reused while it stays non-null.
     */
    private void showLoadingDialog() {
        LocalDeviceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(LocalDeviceActivity.this, false);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * Loading placeholder shown by refreshDevices(true); pull-to-refresh is disabled so a second
     * load cannot be started from the pull gesture meanwhile.
     */
    private void showRefreshView() {
        hintView.setVisibility(View.GONE);
        noWifiView.setVisibility(View.GONE);
        pullRefreshView.setEnabled(false);
        noDeviceView.setVisibility(View.GONE);
        deviceList.setVisibility(View.GONE);
        howToFindText.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    /**
     * The same Runnable is both run now and given to the retry dialog, so pressing retry repeats
     * the whole unbind for the currently selected device.
     */
    private void unbindDevice() {
        showLoadingDialogWithTitle(StringRes2.router_manage_unbinding);
        final LoadingDialog2 dialog = DialogUtil.createRetryDialog(LocalDeviceActivity.this);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on the task executor; 0 means success, -1 offers a retry, any other code
                // goes to the shared error handler with a failure toast.
                final int result = selectedDevice.unbind(AppPrefs.getUsername());
                LocalDeviceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (result == 0) {
                            ToastUtil.show(StringRes2.router_manage_unbind_success);
                            // After a successful unbind the list is reloaded with the refresh view
                            // shown, so the removed router disappears.
                            refreshDevices(true);
                        } else if (result == -1) {
                            dialog.show();
                        } else {
                            AppUtil.handleErrorCode(LocalDeviceActivity.this, result);
                            ToastUtil.showError(StringRes2.unbind_device_fail);
                        }
                    }
                });
            }
        };
        dialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    private void openAvailableDevicesList() {
        Intent intent = new Intent(this, ShowAvailableDevicesList.class);
        intent.putExtra("show_mode", "local_resource");
        // Request code 1 is what onActivityResult checks, so returning from this list skips the
        // automatic refresh in the following onResume.
        startActivityForResult(intent, 1);
    }

    private void discoverDevices() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getIpAddress returns the Wi-Fi address as an int, which intToIp turns into text for the
        // discovery call; results come back through discoverCallback.
        String hostIP = StringUtil.intToIp(wm.getConnectionInfo().getIpAddress());

        RouterDiscoverApi.discover(hostIP, discoverCallback);
    }

    /**
     * Only a showing dialog is dismissed and cleared; a dialog that exists but is hidden stays in
     * the field and is reused by the next show call.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    private void openAccountLogin() {
        Intent intent = new Intent(this, AccountLoginActivity.class);
        // CLEAR_TOP brings an existing login activity in this task to the front instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(AnimIds.view_bottom_in, AnimIds.no_animation);
    }

    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    private void openHowToFindDevice() {
        Intent intent = new Intent(this, HowToFindDeviceActivity.class);
        startActivity(intent);
    }

    /**
     * The "how to find" link is made visible only for a logged-in account; it is never hidden
     * here, so it keeps whatever state the other view switches left it in.
     */
    private void showDeviceList() {
        hintView.setVisibility(View.GONE);
        noWifiView.setVisibility(View.GONE);
        noDeviceView.setVisibility(View.GONE);
        deviceList.setVisibility(View.VISIBLE);
        if (AppPrefs.getAccount() != null) {
            howToFindText.setVisibility(View.VISIBLE);
        }
        refreshView.setVisibility(View.GONE);
        // The list state is the only one that enables pull-to-refresh.
        pullRefreshView.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers onActivityResult before onResume, so this flag decides whether the
        // coming onResume refreshes; only request code 1 suppresses it.
        if (requestCode == 1) {
            needRefresh = false;
        } else {
            needRefresh = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are routed by view ID; the title button goes to account management when logged in
        // and to the login screen otherwise.
        if (id == IdRes.btn_base_title_bar_right) {
            if (AppPrefs.getAccount() != null) {
                //已登录，打开账户管理界面
                AccountManageActivity.launch(this, AppPrefs.getUsername());
            } else {
                openAccountLogin();
            }
        } else if (id == IdRes.router_how_to_find_device) {
            openHowToFindDevice();
        } else if (id == IdRes.router_select_go_to_wifi_tv) {
            openWifiSettings();
        } else if (id == IdRes.router_check_help_tv) {
            openAvailableDevicesList();
        } else if (id == IdRes.router_refresh_tv) {
            refreshDevices(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog here keeps it from outliving the activity window.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        // Paired with the registerReceiver call in onResume, so the receiver is registered only
        // while the activity is in the foreground.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Without protocol agreement no load starts here; the flag is then set back to true in the
        // else branch below, so a later onResume can refresh once agreement is given.
        if (!AppPrefs.isProtocolAgreed()) {
            needRefresh = false;
        }

        // Resets two shared flags elsewhere in the app each time this screen comes back to the
        // foreground.
        MarketService.syncing = false;
        AppContext.getService().setMessageState(0);
        paused = false;
        messagesIgnored = false;
        if (needRefresh) {
            // With the list already showing, the pull view's own animation is used for the
            // refresh; otherwise the full refresh placeholder replaces the current state.
            if (deviceList.getVisibility() == View.VISIBLE) {
                pullRefreshView.startRefresh();
            } else {
                refreshDevices(true);
            }
        } else {
            needRefresh = true;
        }
        // Only broadcasts from senders that hold the named permission reach this receiver.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                "com.jaltatia.permission.SEND_PUSH_MSG", null);
        super.onResume();
        LogUtil.info(TAG, "taskId: " + getTaskId());
    }

    /**
     * Uses views found in initView and the adapter made in initData, so both must have run before
     * this method.
     */
    @Override
    protected void initListener() {
        super.initListener();

        checkHelpText.setOnClickListener(this);
        howToFindText.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        goToWifiText.setOnClickListener(this);
        getTitleRightView().setOnClickListener(this);

        deviceAdapter.setOnDeviceClickListener(this);

        pullRefreshView.setRefreshListener(new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshView parent) {
                // A pull refresh keeps the current view on screen (refreshDevices(false)) instead
                // of switching to the refresh placeholder.
                refreshDevices(false);
            }
        });
    }

    @Override
    protected void updateView() {
        super.updateView();

        initTitleBar();
        getTitleLeftView().setVisibility(View.VISIBLE);
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right title view is hidden here; its text, color and icon are still set below for
        // the current login state.
        getTitleRightView().setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);

        if (AppPrefs.getAccount() != null) {
            getTitleRightView().setText(StringRes2.logined);
            getTitleRightView().setTextColor(getResources().getColorStateList(ColorRes2.text_blue_gray));
            Drawable drawable = getResources().getDrawable(DrawableRes2.id_online);
            // setCompoundDrawables uses the drawable's own bounds, so the icon is first sized to a
            // 24 dp square converted to pixels.
            int size = DialogUtil.dpToPx(this, 24);
            drawable.setBounds(0, 0, size, size);
            getTitleRightView().setCompoundDrawables(null, null, drawable, null);
            getTitleRightView().setCompoundDrawablePadding(DialogUtil.dpToPx(this, 4));
            findViewById(IdRes.router_how_to_find_device).setVisibility(View.VISIBLE);
        } else {
            getTitleRightView().setText(StringRes2.login);
            getTitleRightView().setTextColor(getResources().getColorStateList(ColorRes2.black_60));
            Drawable drawable = getResources().getDrawable(DrawableRes2.id_offline);
            int size = DialogUtil.dpToPx(this, 24);
            drawable.setBounds(0, 0, size, size);
            getTitleRightView().setCompoundDrawables(null, null, drawable, null);
            getTitleRightView().setCompoundDrawablePadding(DialogUtil.dpToPx(this, 4));
            findViewById(IdRes.router_how_to_find_device).setVisibility(View.GONE);
        }

        // The adapter must exist before this line, which is why initData creates it with two empty
        // lists.
        deviceList.setAdapter(deviceAdapter);
    }

    /**
     * Shown only until the user agrees; agreeing is stored in AppPrefs and declining exits the
     * app.
     */
    public void showUserProtocolDialog() {
        if (!AppPrefs.isProtocolAgreed()) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleRes(StringRes2.user_protocol_title);
            TextView contentView = dialog.getContentView();
            String content = getString(StringRes2.user_protocol_content);
            String userProtocol = getString(StringRes2.user_protocol_user_protocol);
            String privacyPolicy = getString(StringRes2.user_protocol_privacy_policy);

            // Both link texts must occur inside the content string: indexOf returns -1 when one is
            // missing, and setSpan then throws for the negative start.
            int userIndex = content.indexOf(userProtocol);
            int policyIndex = content.indexOf(privacyPolicy);
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new AgreementSpan(this, 0), userIndex, userIndex + userProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AgreementSpan(this, 1), policyIndex, policyIndex + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setGravity(Gravity.NO_GRAVITY);
            contentView.setText(spannableString);
            contentView.setVisibility(View.VISIBLE);
            // LinkMovementMethod is what makes the ClickableSpans react to taps in the TextView.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            dialog.getNegativeButton().setText(StringRes2.user_protocol_disagree);
            dialog.getPositiveButton().setText(StringRes2.user_protocol_agree_continue);
            dialog.getPositiveButton().setTypeface(Typeface.DEFAULT_BOLD);
            dialog.getPositiveButton().setTextColor(ContextCompat.getColor(LocalDeviceActivity.this, ColorRes2.color_dialog_normal));
            dialog.setClickListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (view.getId() == dialog.getNegativeButton().getId()) {
                        AppUtil.exitApp(LocalDeviceActivity.this);
                    } else if (view.getId() == dialog.getPositiveButton().getId()) {
                        AppPrefs.setProtocolAgreed(true);
                        // Starts a refresh right after agreement, since onResume skipped loading
                        // while the protocol was not yet agreed.
                        pullRefreshView.startRefresh();
                    }
                }
            });
            dialog.show();

        }
    }

    /**
     * The message is applied only when a new dialog is created with the flag true; if a dialog is
     * already held, that instance is shown with its existing text.
     */
    private void showLoadingDialogWithTitle(final int resId) {
        LocalDeviceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(LocalDeviceActivity.this, true);
                    loadingDialog.setMessage(resId);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void onDeviceManage(FeatureConfig device) {
        selectedDevice = device;
        // An onlineState of 0 is passed to the manage dialog as the ownership flag.
        boolean isOwn = selectedDevice.onlineState == 0;
        dialogFragment = RouterManageDialog.newInstance(AppPrefs.getUsername(), isOwn);
        dialogFragment.show(getFragmentManager(), "router_manage_dialog_tag");
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_router_select);
    }

    @Override
    protected void initData() {
        super.initData();

        // Runs before the adapter and repository are set up below; loading waits for agreement
        // because onResume skips refreshing until the protocol is agreed.
        showUserProtocolDialog();
        requestList = getIntent().getBooleanExtra("extra_request_list", true);
        // Clears the module spec and resets the router repository so this screen starts from an
        // empty device state.
        AppContext.setModuleSpec((ModuleSpecEntity) null);
        cloudRsp = new CloudDefaultRsp();
        deviceAdapter = new DeviceListAdapter(new ArrayList<FeatureConfig>(), new ArrayList<FeatureConfig>());
        AppContext.RouterRepository.reset();
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        noDeviceView = findViewById(IdRes.router_select_no_device);
        refreshView = findViewById(IdRes.router_select_refresh);
        noWifiView = findViewById(IdRes.router_select_no_wifi);
        deviceList = (RecyclerView) findViewById(IdRes.router_select_list);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        howToFindText = (TextView) findViewById(IdRes.router_how_to_find_device);
        // These three links live inside the empty-state layouts, so they are looked up from those
        // parent views.
        refreshText = (TextView) noDeviceView.findViewById(IdRes.router_refresh_tv);
        checkHelpText = (TextView) noDeviceView.findViewById(IdRes.router_check_help_tv);
        goToWifiText = (TextView) noWifiView.findViewById(IdRes.router_select_go_to_wifi_tv);
        pullRefreshView = (PullRefreshView) findViewById(IdRes.tabhost_refresh_device);
        hintView = (TextView) findViewById(IdRes.router_select_hint);

    }

    @Override
    public void onModifyAlias() {
        // The manage dialog is closed first; work then moves to the executor because switchDevice
        // must not block the UI thread.
        dialogFragment.dismiss();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread and queued before the dismiss posted below, so show
                // always runs before dismiss.
                showLoadingDialog();
                final int errorCode = AppContext.RouterRepository.switchDevice(selectedDevice.deviceId);

                LocalDeviceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        LogUtil.log("onModifyAlias switchDevice error code:" + errorCode);
                        if (errorCode == 0) {
                            IntValueWrapperEntity value = AppContext.getService().getIntOption("function", ConfigSchema.MODULE_EXT, "hostname_max_len");
                            int hostNameMaxLength;
                            // A negative error code means the option could not be read, and the
                            // length limit falls back to 0x1f (31).
                            if (value.getErrorCode() >= 0) {
                                hostNameMaxLength = value.getIntValue();
                            } else {
                                hostNameMaxLength = 0x1f;
                            }
                            // The alias editor receives the device ID, current alias and maximum
                            // length; a failed switch shows the error text instead.
                            ModifyDeviceAliasActivity.start(LocalDeviceActivity.this, selectedDevice.deviceId, selectedDevice.alias, hostNameMaxLength);
                        } else {
                            ToastUtil.showMessage((StringUtil.getErrorMessage(errorCode)));
                        }
                    }
                });
            }
        };
        AppExecutors.WorkExecutor.getInstance().execute(task);
    }

    /**
     * true shows the refresh placeholder before loading, as used by taps, unbind and connectivity
     * changes; false keeps the current view for pull-to-refresh.
     */
    private void refreshDevices(boolean skipLoading) {
        if (!skipLoading) {
            loadDeviceStatus(true);
        } else {
            showRefreshView();
            loadDeviceStatus(false);
        }
    }

    @Override
    public void onDeviceClick(final FeatureConfig device) {
        // Taps are refused while a refresh runs, since the list may be replaced under the tapped
        // item.
        if (pullRefreshView.isRefreshing()) {
            ToastUtil.show(StringRes2.bind_cloud_refreshing);
            return;
        }
        int type = device.deviceType;
        // Type 0 devices go through model support and setup checks; type 1 devices through online
        // state and firmware version; other types do nothing on tap.
        if (type == 0) {
            if (!AppContext.isSupported(device.model)) {
                DialogUtil.showUnsupportedDialog(LocalDeviceActivity.this);
            } else {
                {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            showLoadingDialog();
                            final int errorCode = AppContext.RouterRepository.switchDevice(device.deviceId);
                            // an unconfigured router's work mode is asked here, off the UI thread
                            final int workmode = errorCode == 0 && !device.configured ? RouterApi.requestWorkMode() : -1;

                            LocalDeviceActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    LogUtil.log("switchDevice error code:" + errorCode);
                                    if (errorCode == 0) {
                                        // A configured device goes to admin login via message 4;
                                        // an unconfigured one goes to setup via message 5.
                                        int resultId = device.configured ? 1 : 2;
                                        if (resultId == 1) {
                                            messageHandler.sendEmptyMessage(4);
                                        } else {
                                            // The work mode asked after the switch goes to the
                                            // handler as arg1 of message 5.
                                            Message msg = new Message();
                                            msg.what = 5;
                                            // workmode only gates this branch: arg1 is read from
                                            // the service option and also stored on the current
                                            // device, so the setup screen can use it.
                                            if (workmode >= 0) {
                                                String m = "get_sys_work_mode";
                                                msg.arg1 = AppContext.getService().getIntOption(m, "null", "work_mode").getIntValue();
                                                AppContext.RouterRepository.getCurrentDevice().setWorkMode(msg.arg1);
                                            } else {
                                                msg.arg1 = -1;
                                            }
                                            messageHandler.sendMessage(msg);
                                        }
                                    } else {
                                        ToastUtil.showMessage((StringUtil.getErrorMessage(errorCode)));
                                    }
                                }
                            });
                        }
                    };
                    AppExecutors.WorkExecutor.getInstance().execute(task);
                }

            }
        } else if (type == 1) {
            // Only onlineState 1 is treated as online; any other state gets the offline hint
            // dialog.
            if (device.onlineState == 1) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog();
                        final int errorCode = AppContext.RouterRepository.switchDevice(device.deviceId);

                        LocalDeviceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                LogUtil.log("switchDevice error code:" + errorCode);
                                if (errorCode == 0) {
                                    String version = AppContext.getService().getStringOption("function", ConfigSchema.MODULE_EXT, "app_version").getStringValue();
                                    // The version is split on dots and folded into major*10000 +
                                    // minor*100 + patch; for example "1.8.10" gives 10810, below
                                    // the 10811 that "1.8.11" gives.
                                    String[] versions = version.split("\\.");
                                    boolean gteTwo35 = false;
                                    try {
                                        gteTwo35 = Integer.parseInt(versions[0]) * 10000 + Integer.parseInt(versions[1]) * 100 + Integer.parseInt
                                                (versions[2]) >= 10811;
                                    } catch (Exception e) {
                                        LogUtil.error(LocalDeviceActivity.class.getName(), e.toString());
                                    } finally {
                                        // 版本低于 1.8.11 的 SMB 路由器提示无法管理
                                        if ((device.category.equals("SMBROUTER") || device.category.equals("SMBWIRELESSROUTER")) && !gteTwo35) {
                                            final ConfirmDialog dialog = new ConfirmDialog(LocalDeviceActivity.this);
                                            dialog.setTitleRes(StringRes2.router_select_can_not_manage_router);
                                            dialog.setButtonCount(1);
                                            dialog.setButtonStyle(1);
                                            dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        } else {
                                            // Every router that is not an SMB category, and any
                                            // SMB router at 1.8.11 or later, opens device
                                            // management.
                                            AppUtil.openDeviceManagement(LocalDeviceActivity.this);
                                        }
                                    }
                                } else {
                                    ToastUtil.showMessage((StringUtil.getErrorMessage(errorCode)));
                                }
                            }
                        });
                    }
                };
                AppExecutors.WorkExecutor.getInstance().execute(task);
            } else {
                final ConfirmDialog dialog = new ConfirmDialog(LocalDeviceActivity.this);
                dialog.setButtonCount(1);
                dialog.setTitleRes(StringRes2.bind_cloud_device_offline_hint_title);
                dialog.setContentRes(StringRes2.bind_cloud_device_offline_hint_content);
                dialog.getSingleButton().setTextColor(getResources().getColorStateList(ColorRes2.text_blue_gray));
                dialog.getSingleButton().setText(StringRes2.dialog_known);
                dialog.setClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onUnbindRouter() {
        // The manage dialog closes before the confirmation dialog; unbinding starts only when the
        // positive button is pressed.
        dialogFragment.dismiss();
        final ConfirmDialog dialog = new ConfirmDialog(LocalDeviceActivity.this);
        dialog.setButtonCount(2);
        dialog.setTitle(getString(StringRes2.router_manage_unbind_title));
        dialog.setContent(getString(StringRes2.router_manage_unbind_content));
        dialog.getPositiveButton().setText(getString(StringRes2.router_manage_unbind));
        dialog.getNegativeButton().setText(getString(StringRes2.common_cancel));
        dialog.setClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == dialog.getPositiveButton().getId()) {
                    unbindDevice();
                }
            }
        });
        dialog.show();
    }

    /**
     * Synchronized on the activity so concurrent callers enter this method one at a time; the load
     * itself still runs on the work executor after the method returns.
     */
    private synchronized void loadDeviceStatus(final boolean onlyLoadCache) {
        // The first call after a launch with extra_request_list false only shows the current
        // repository contents without any fetch.
        if (!requestList) {
            requestList = true;
            messageHandler.sendEmptyMessage(7);
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Cache first, then cloud devices (only with an account), then local devices, so
                // the repository holds every source before counting.
                AppContext.RouterRepository.loadCachedDevices();
                if (AppPrefs.getAccount() != null) {
                    final int cloudErrorCode = AppContext.RouterRepository.requestCloudDevices();
                    cloudRsp.error_code = cloudErrorCode;
                    if (cloudErrorCode != 0) {
                        if (cloudErrorCode == -1) {
                            // Error -1 gets a fixed string, other nonzero codes their mapped
                            // message; the message is only stored in cloudRsp here.
                            cloudRsp.msg = getResources().getString(StringRes2.dialog_activity_title);
                        } else {
                            cloudRsp.msg = StringUtil.getErrorMessage(cloudErrorCode);
                        }
                    }
                }
                AppContext.RouterRepository.requestLocalDevices();
                // These three cloud error codes also go to the shared handler on the UI thread,
                // apart from the list update below.
                if (cloudRsp.error_code == -20651 || cloudRsp.error_code == -20652
                        || cloudRsp.error_code == -20675) {
                    LocalDeviceActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.handleErrorCode(LocalDeviceActivity.this, cloudRsp.error_code);
                        }
                    });
                }
                // An empty repository routes to message 6, where the network type picks the empty
                // state; otherwise message 7 fills the list.
                if (AppContext.RouterRepository.getDeviceCount() == 0) {
                    messageHandler.sendEmptyMessage(6);
                } else {
                    messageHandler.sendEmptyMessage(7);
                }
            }
        };
        AppExecutors.WorkExecutor.getInstance().execute(task);
    }

}
