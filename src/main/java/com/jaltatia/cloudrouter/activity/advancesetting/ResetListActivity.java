/*
 * Lists the router and its wireless extenders and resets one of them or all of them in turn.
 * Loading chains two background requests through the handler, router info (what 0) and then the
 * extender list (what 1), keeping the progress dialog open between them. A reset result comes back
 * as what 2 with the router's wait time in seconds. After that wait, a reset-all run moves to the
 * next extender or, at the end, to the router. List position 0 is the router, and extender i sits
 * at position i + 1 in wifiSonList and the adapter.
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

public class ResetListActivity extends BaseSectionActivity
    implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener,
            WifiSonAdapter.OnItemClickListener{

    /** Opens the reset list of the router's network. */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ResetListActivity.class));
    }

    private LoadingView loadingView;
    private ErrorTryAgain errorView;
    private RecyclerView recyclerView;

    /**
     * Element 0 is the router; extender i is element i + 1, the same as its adapter position.
     */
    private List<WifiSonBean> wifiSonList;
    /**
     * Stays open for the whole load and for each reset until the wait after it has passed.
     */
    private LoadingDialog progressDialog;

    private WifiSonAdapter adapter;
    /**
     * Retry dialog shown on error -1. Each request stores its runnable here first, so a retry
     * repeats the latest request.
     */
    private LoadingDialog2 taskRunner;

    public static void launch(Activity from) {
        from.startActivity(new Intent(from, ResetListActivity.class));
    }

    // what: 0 status fetched, 1 list fetched, 2 device reset sent
    @SuppressLint("HandlerLeak")
    Handler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after the activity is gone, so views are touched only
            // while the owner is alive.
            if (!isOwnerAlive()) {
                return;
            }
            boolean dismiss = true;
            // Any nonzero error ends up in the else branch, also during reset-all, so the chain
            // stops at the failed device.
            int error = msg.arg1;
            if(error == 0) {
                if (msg.what == 0) {
                    // Router info is in, so the extender list is fetched next with the dialog
                    // still open.
                    loadResetStatus();
                    dismiss = false;
                } else if (msg.what == 1) {
                    refreshWifiSonList();
                } else if (msg.what == 2) {
                    int timeout = msg.arg2;
                    Bundle bundle = msg.getData();
                    int index = bundle.getInt("index", 0);
                    boolean resetAll = bundle.getBoolean("reset_all", false);

                    // Keeps the progress dialog up; scheduleNextReset closes it after the wait.
                    scheduleNextReset(timeout, index, resetAll);
                    dismiss = false;
                }
            } else {
                // -1 opens the retry dialog; other codes show their message in the error view,
                // whose click reloads.
                if(error != -1) {
                    AppUtil.handleError( ResetListActivity.this, error);
                    errorView.setErrorText(ResetListActivity.this, StringUtil.getErrorMessage(msg.arg1));
                    errorView.show();
                    loadingView.hide();
                }else{
                    loadingView.hide();
                    taskRunner.show();
                }
            }
            if (dismiss) {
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
            // Only a newFirmware push matters: it raises the app-wide new-firmware flag and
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
        checkResetStatus();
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
        } else if (id == IdRes.error_view_reset_list) {
            loadData();
            errorView.hide();
        }
    }

    private void checkResetStatus() {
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
        taskRunner.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed reset chain so no step runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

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
        errorView.setOnClickListener(this);
        progressDialog.setOnShowListener(this);
        progressDialog.setOnDismissListener(this);
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.advanced_settings_reset_router);
        initTitleBar();
        taskRunner = DialogUtil.createRetryDialog(this);
        progressDialog = LoadingDialog.create(this, true);
        progressDialog.getWindow().setDimAmount(0);
        adapter = new WifiSonAdapter(this, 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public void loadResetStatus() {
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
        taskRunner.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }


    private void showResetConfirm(final int position) {
        // When resets are restricted app-wide, only an explanation with a single button is shown
        // and nothing is reset.
        if(AppContext.isResetRestricted()){
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleRes(StringRes2.advanced_settings_reset_router_no_allow_title);
            dialog.setMessageRes(StringRes2.advanced_settings_reset_router_no_allow);
            dialog.setButtonMode(1);
            dialog.getSingleButton().setText(StringRes2.dialog_known);
            dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else{
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessageRes(StringRes2.advanced_settings_reset_router);
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // -1 means reset all. It goes straight to the router when the list holds only
                    // the router; otherwise it starts at extender 0 and ends at the router.
                    if (position == -1) {
                        if (wifiSonList.size() > 1) {
                            resetDevice(0, true);
                        } else {
                            resetRouter();
                        }
                    } else if (position == 0) {
                        resetRouter();
                    } else {
                        // Adapter position p maps to extender p - 1.
                        resetDevice(position - 1, false);
                    }
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    public void onItemClick(int pos) {
        showResetConfirm(pos);
    }

    @Override
    protected void bindViews(View view) {
        loadingView = findViewById(IdRes.loading_view_reset_list);
        errorView = findViewById(IdRes.error_view_reset_list);
        recyclerView = findViewById(IdRes.rv_reset_list);
    }

    private void refreshWifiSonList() {
        wifiSonList = RouterApi.getWifiSonList();
        adapter.setData(wifiSonList);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
    }

    private void resetDevice(final int index, final boolean resetAll) {

        // Shown for every device, also during reset-all, and closed by scheduleNextReset once the
        // wait has passed.
        progressDialog.setMessage(StringRes2.router_resetting_progress);
        progressDialog.show();
        // Marks the row busy; the worker clears it again right after the request, whatever the
        // result.
        adapter.notifyItemChanged(index + 1, true);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Picks whether the extender is identified to the router by its mac or by its idx.
                boolean isMac = AppContext.getRouterComm().isFeatureSupported(36);
                WifiSonBean wifiSonBean = wifiSonList.get(index + 1);
                int error = RouterApi.resetWifiSon(isMac ? wifiSonBean.mac : wifiSonBean.idx, isMac);
                Message msg = handler.obtainMessage(2);
                Bundle data = new Bundle();
                data.putBoolean("reset_all", resetAll);
                data.putInt("index", index);
                msg.setData(data);
                msg.arg1 = error;
                // The router's wait time in seconds, used as the delay before the next step.
                msg.arg2 = AppContext.getRouterComm().slpGetIntValue("hyfi", "null", "wait_time").getIntValue();
                handler.sendMessage(msg);
                // Clears the row on the UI thread as soon as the request returns; a failed reset
                // gets no other row update.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adapter != null) {
                            adapter.notifyItemChanged(index + 1, false);
                        }
                    }
                });
            }
        };
        taskRunner.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    private void scheduleNextReset(int timeout, final int index, final boolean resetAll) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes the dialog only after the router's wait time has passed.
                progressDialog.dismiss();
                adapter.notifyItemChanged(index + 1, false);
                if (!resetAll) {
                    return;
                }
                // Example with three entries and wait_time 30: extender 0 is reset, then extender
                // 1 after 30 s, then the router after another 30 s, since 3 > 3 fails.
                if (wifiSonList != null && wifiSonList.size() > index + 2) {
                    resetDevice(index + 1, resetAll);
                } else {
                    resetRouter();
                }
            }
        }, timeout * 1000L);
    }


    /**
     * Cancels every notification of this app, marks the router row busy and shows the reset dialog
     * fragment, which clears the row when dismissed.
     */
    private void resetRouter() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        adapter.notifyItemChanged(0, true);
        RouterResetDialogFragment.showRouterResetDialog(ResetListActivity.this, RouterResetDialogFragment.TAG).setDismissListener(new BaseProgressDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                adapter.notifyItemChanged(0, false);
            }
        });
    }
}
