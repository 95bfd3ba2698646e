/*
 * Lists the router and its wireless extenders and reboots one of them or all of them in turn.
 * Loading chains two background requests through the handler. Router info comes first (what 0),
 * then the extender list (what 1), and the shared progress dialog stays open between them. A
 * reboot result comes back as what 2 with the router's wait time in seconds. A single reboot then
 * shows a countdown driven by what 3 ticks, while reboot-all walks the list without waiting and
 * ends with the router. List position 0 is the router, and extender i sits at position i + 1 in
 * both wifiSonList and the adapter.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.entity.WifiSonBean;
import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.WeakHandler;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.ErrorTryAgain;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;

import app.core.AppContext;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.base.page.list.WifiSonAdapter;
import app.core.main.exec.TaskExecutor;

import java.util.List;

public class RebootListActivity extends BaseSectionActivity
        implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener,
        WifiSonAdapter.OnItemClickListener {

    /** Opens the reboot list of the router's network. */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RebootListActivity.class));
    }

    private LoadingView loadingView;
    private ErrorTryAgain errorView;
    private RecyclerView recyclerView;

    /**
     * Filled from RouterApi after the list request. Element 0 is the router and element i + 1 is
     * extender i, matching the adapter positions passed to notifyItemChanged.
     */
    private List<WifiSonBean> wifiSonList;
    /**
     * Countdown ticks elapsed for a single-device reboot; rebootDevice resets it to 0 before each
     * one starts.
     */
    private int rebootProgress;
    /**
     * Length of that countdown in one-second ticks, set to the router's wait time when the reboot
     * request succeeds; the percentage shown is rebootProgress * 100 / rebootTotal.
     */
    private int rebootTotal;
    /**
     * Shared by loading and rebooting. Through onShow and onDismiss, its showing disables the
     * title bar's reboot-all button and its closing re-enables it.
     */
    private LoadingDialog progressDialog;

    /**
     * Holds the latest wait-time notice so onDismiss can close it together with the progress
     * dialog.
     */
    private ConfirmDialog tipDialog;
    private WifiSonAdapter adapter;
    /**
     * Retry dialog shown on error -1. Every request stores its runnable here before running, so a
     * retry repeats the latest request.
     */
    private LoadingDialog2 offlineDialog;

    public static void launch(Activity from) {
        from.startActivity(new Intent(from, RebootListActivity.class));
    }


    // what: 0 status fetched, 1 list fetched, 2 device reboot sent, 3 progress tick
    @SuppressLint("HandlerLeak")
    Handler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after the activity is gone, so nothing touches views
            // unless the owner is alive.
            if (!isOwnerAlive()) {
                return;
            }
            // Each branch that starts a further step clears this so the progress dialog stays up;
            // every other path closes it at the end.
            boolean dismiss = true;
            if (msg.what == 3) {
                // A tick that arrives after the dialog closed, or after the count is done, falls
                // through with dismiss still true.
                if(null != progressDialog && progressDialog.isShowing() && rebootProgress < rebootTotal) {
                    rebootProgress++;
                    progressDialog.setMessage(String.format(getString(StringRes2.router_rebooting_progressing), rebootProgress * 100 / rebootTotal));
                    handler.sendMessageDelayed(handler.obtainMessage(3), 1000);
                    // With rebootTotal 3 the dialog reads 33, 66 and 100 percent a second apart.
                    // On the 100 percent tick rebootProgress equals rebootTotal, so dismiss stays
                    // true and the dialog closes; the tick already queued then only dismisses
                    // again.
                    if (rebootProgress < rebootTotal) {
                        dismiss = false;
                    }
                }
            } else if (msg.what == 2 && msg.getData().getBoolean("reboot_all", false)) {
                int timeout = msg.arg2;
                int index = msg.getData().getInt("index", 0);
                scheduleNextReboot(timeout, index, true);
                dismiss = false;
            } else {
                int error = msg.arg1;
                if (error != 0) {
                    if (msg.what == 2) {
                        // A failed single-device reboot clears the busy payload on its row, at
                        // adapter position index + 1.
                        adapter.notifyItemChanged(msg.getData().getInt("index", 0) + 1, false);
                    }
                    // Error -1 opens the retry dialog; any other code shows its message in the
                    // error view, whose click reloads.
                    if (error != -1) {
                        AppUtil.handleError(RebootListActivity.this, error);
                        errorView.setErrorText(RebootListActivity.this, StringUtil.getErrorMessage(msg.arg1));
                        errorView.show();
                        loadingView.hide();
                    } else {
                        loadingView.hide();
                        offlineDialog.show();
                    }
                } else if (msg.what == 0) {
                    // Router info is in, so the extender list is fetched next while the progress
                    // dialog stays open.
                    loadRebootStatus();
                    dismiss = false;
                } else if (msg.what == 1) {
                    refreshWifiSonList();
                } else if (msg.what == 2) {
                    int timeout = msg.arg2;
                    Bundle bundle = msg.getData();
                    int index = bundle.getInt("index", 0);
                    boolean rebootAll = bundle.getBoolean("reboot_all", false);
                    if (!rebootAll) {
                        // Shows the wait in minutes and starts a countdown of timeout one-second
                        // ticks.
                        showRebootTimeDialog(timeout);
                        rebootTotal = timeout;
                        handler.sendMessageDelayed(handler.obtainMessage(3), 1000);
                    }
                    // For a single device this only clears the row after timeout seconds.
                    scheduleNextReboot(timeout, index, rebootAll);
                    dismiss = false;
                }
            }
            if (dismiss && null != progressDialog) {
                progressDialog.dismiss();
            }
        }
    };

    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // entity.msgType is read without a null check, so each broadcast for this action must
            // carry this extra.
            AppPushMsgBroadcastEntity entity = (AppPushMsgBroadcastEntity) intent.getParcelableExtra("msg_service_extra");
            String obj = entity.msgType;
            // Only a newFirmware push matters here: it raises the app-wide new-firmware flag and
            // reloads the list.
            if (obj != null && StringUtil.isEqual(obj, "newFirmware")) {
                AppContext.setNewFlag(true, "newFirmware");
                loadData();
            }
        }
    };

    @Override
    protected void loadData() {
        this.loadingView.setLoadingText(null);
        checkRebootStatus();
    }

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_reset_list);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_base_title_bar_left) {
            onBackPressed();
        } else if (id == IdRes.btn_base_title_bar_right) {
            // -1 stands for reboot all in showRebootConfirm.
            showRebootConfirm(-1);
        } else if (id == IdRes.error_view_reset_list) {
            loadData();
            errorView.hide();
        }
    }

    private void checkRebootStatus() {
        progressDialog.setMessage(StringRes2.router_getting_info);
        progressDialog.show();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs through TaskExecutor; only the error code crosses back, as arg1 of a what 0
                // message.
                int error = RouterApi.requestRouterInfo();
                Message message = handler.obtainMessage(0);
                message.arg1 = error;
                handler.sendMessage(message);
            }
        };
        offlineDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and the delayed reboot chain so none runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        getRightButton().setEnabled(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        getRightButton().setEnabled(true);
        // Closing the progress dialog also closes the wait-time notice, so both disappear when the
        // countdown ends.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Registered in onResume and unregistered in onPause so the two calls stay paired. Only
        // senders holding the named permission can reach this receiver.
        registerReceiver(pushReceiver, new IntentFilter("com.jaltatia.cloudapp.msgpush"), "com.jaltatia.permission.SEND_PUSH_MSG", null);
        super.onResume();
    }


    @Override
    protected void onPause() {
        unregisterReceiver(pushReceiver);
        super.onPause();
    }

    @Override
    protected void initListeners() {
        getLeftButton().setOnClickListener(this);
        getRightButton().setOnClickListener(this);
        errorView.setOnClickListener(this);
        progressDialog.setOnShowListener(this);
        progressDialog.setOnDismissListener(this);
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.advanced_settings_reboot_router);
        initTitleBar();
        getRightButton().setText(StringRes2.reboot_all);
        // Stays hidden until refreshWifiSonList sees a non-empty list.
        getRightButton().setVisibility(View.GONE);
        offlineDialog = DialogUtil.createRetryDialog(this);
        progressDialog = LoadingDialog.create(this, true);
        progressDialog.getWindow().setDimAmount(0);
        adapter = new WifiSonAdapter(this, 0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public void loadRebootStatus() {
        progressDialog.setMessage(StringRes2.router_getting_info);
        progressDialog.show();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int error = RouterApi.requestWifiSonList();
                Message msg = handler.obtainMessage(1);
                msg.arg1 = error;
                handler.sendMessage(msg);
            }
        };
        offlineDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }


    private void showRebootTimeDialog(int timeout) {
        tipDialog = ConfirmDialog.create(this);
        // Seconds are rounded up to whole minutes: 59 gives 1, 60 gives 1, 61 gives 2.
        tipDialog.setTitleText(String.format(getString(StringRes2.setting_reboot_dialog_tip_title), (timeout + 59) / 60));
        tipDialog.getSingleButton().setText(StringRes2.dialog_known);
        tipDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    private void showRebootConfirm(int position) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(position == -1 ? StringRes2.router_reboot_all_warn : StringRes2.router_reboot_warn);
        dialog.getNegativeButton().setText(StringRes2.common_cancel);
        dialog.getPositiveButton().setText(StringRes2.wifi_son_reboot_lable);
        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == dialog.getNegativeButton().getId()) {
                    dialog.dismiss();
                } else if (v.getId() == dialog.getPositiveButton().getId()) {
                    dialog.dismiss();
                    if (position == -1) {
                        // With only the router in the list there are no extenders, so reboot-all
                        // goes straight to the router. Otherwise it starts at extender 0 and ends
                        // at the router.
                        if (wifiSonList.size() > 1) {
                            rebootDevice(0, true);
                        } else {
                            rebootRouter(true);
                        }
                    } else if (position == 0) {
                        rebootRouter(false);
                    } else {
                        // Adapter position p maps to extender p - 1.
                        rebootDevice(position - 1, false);
                    }
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void bindViews(View view) {
        loadingView = findViewById(IdRes.loading_view_reset_list);
        errorView = findViewById(IdRes.error_view_reset_list);
        recyclerView = findViewById(IdRes.rv_reset_list);
    }

    @Override
    public void onItemClick(int pos) {
        showRebootConfirm(pos);
    }

    private void refreshWifiSonList() {
        wifiSonList = RouterApi.getWifiSonList();
        adapter.setData(wifiSonList);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
        getRightButton().setVisibility(wifiSonList != null && wifiSonList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void rebootDevice(final int index, final boolean rebootAll) {
        if(!rebootAll) {
            rebootProgress = 0;
            progressDialog.setMessage(StringRes2.router_rebooting_progress);
            progressDialog.show();
        }
        // Marks the row busy before the request; the delayed step in scheduleNextReboot or an
        // error message clears it.
        adapter.notifyItemChanged(index + 1, true);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Picks whether the extender is identified to the router by its mac or by its idx.
                boolean isMac = AppContext.getRouterComm().isFeatureSupported(36);
                WifiSonBean wifiSonBean = wifiSonList.get(index + 1);
                int error = RouterApi.rebootWifiSon(isMac ? wifiSonBean.mac : wifiSonBean.idx, isMac);
                Message msg = handler.obtainMessage(2);
                Bundle data = new Bundle();
                data.putBoolean("reboot_all", rebootAll);
                data.putInt("index", index);
                msg.setData(data);
                msg.arg1 = error;
                // The router's wait time in seconds. It is used both as the countdown length and
                // as the delay before the row is cleared.
                msg.arg2 = AppContext.getRouterComm().slpGetIntValue("hyfi", "null", "wait_time").getIntValue();
                handler.sendMessage(msg);
            }
        };
        offlineDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    private void scheduleNextReboot(int timeout, final int index, final boolean rebootAll) {
        // Reboot-all continues with no delay, while a single device waits timeout seconds before
        // its row is cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(index + 1, false);
                if (!rebootAll) {
                    return;
                }
                // Example with three entries, the router and two extenders: index 0 leads to
                // extender 1. After that, 3 > 3 fails and the router is rebooted last.
                if (wifiSonList != null && wifiSonList.size() > index + 2) {
                    rebootDevice(index + 1, rebootAll);
                } else {
                    rebootRouter(rebootAll);
                }
            }
        }, rebootAll ? 0 : timeout * 1000L);
    }

    /**
     * Cancels every notification of this app, marks the router row busy and disables reboot-all
     * until the reboot dialog fragment is dismissed. The delay flag is passed through to that
     * fragment.
     */
    private void rebootRouter(boolean delay) {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        adapter.notifyItemChanged(0, true);
        getRightButton().setEnabled(false);
        RouterRebootDialogFragment.showRebootDialog(RebootListActivity.this, RouterRebootDialogFragment.TAG, delay,false).setDismissListener(new BaseProgressDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                adapter.notifyItemChanged(0, false);
                getRightButton().setEnabled(true);
            }
        });
    }

}
