/*
 * Shows and refreshes the time-based plan rules of one host received in the "host" extra. A Timer
 * started in onResume calls fetchHostInfo at the refresh interval. That method queries the router
 * on the background executor, then on the UI thread finds the host by MAC, copies its fields,
 * rebuilds its rules through loadPlanRules and pushes them to the adapter. The refreshIdle flag,
 * changed only in synchronized methods, keeps fetches from overlapping. Long-pressing a rule
 * offers deletion through DeleteRuleRunnable, while clicks and the add action open
 * TerminalPlanRuleSettingActivity.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.core.main.AppExecutors;
import com.jaltatia.cloudrouter.R;
import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.RouterHostInfoBean;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.RouterPlanRuleEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.PopupMenuWindow;
import com.jaltatia.slpservicejni.RouterEntity.ValidInfoWrapperEntity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import app.core.AppContext;

public class TerminalPlanRuleActivity extends BaseSectionActivity {
    /**
     * The delete worker also reads this object through its owner reference.
     */
    final RouterComm comm = AppContext.getRouterComm();
    /**
     * Set from the intent in initData and updated in place by each successful refresh. It is
     * passed on to the settings screen as an extra.
     */
    RouterHostInfoBean hostInfo;
    private TextView addRuleTipsView;
    private ListView ruleList;
    private TextView addRuleButton;
    private LinearLayout emptyLayout;
    private LinearLayout ruleLayout;
    private RuleListAdapter adapter;
    private Timer refreshTimer;
    /**
     * True while no fetch is in flight. It is changed only by tryBeginRefresh and endRefresh.
     */
    private boolean refreshIdle = true;
    /**
     * Stays true until the first refresh that finds the host, so the initial loading dialog is
     * dismissed and the add button enabled only once.
     */
    private boolean firstLoad;
    private PopupMenuWindow popupWindow;
    private LoadingDialog loadingDialog;
    /**
     * Index of the matched host entry in host_info, set by loadPlanRules. The settings screen and
     * the delete worker use it to address this host's rules.
     */
    int validIndex = 0;

    /**
     * Runs on the Timer's own thread, and fetchHostInfo only queues work there, so the timer
     * thread is not blocked by the router call.
     */
    private class PlanRuleRefreshTask extends TimerTask {
        @Override
        public void run() {
            fetchHostInfo();
        }
    }

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_host_internet_limit);
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void initData() {
        hostInfo = (RouterHostInfoBean) getIntent().getSerializableExtra("host");
        adapter = new RuleListAdapter(context);
        ruleList.setAdapter(adapter);
        firstLoad = true;
    }

    @Override
    protected void initListener() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        setTitle(R.string.host_settings_internet_limit);
        initTitleBar();
        setupBackButton();
        // This dialog stays up until a refresh finds the host, or the first host scan ends without
        // a match.
        loadingDialog = DialogUtil.createLoadingDialog(activity, (String) null);
        loadingDialog.show();
        // updateEmptyView accepts a null adapter or rule list, so the empty layout shows before
        // any rules arrive.
        updateEmptyView();
    }

    @Override
    protected void findViews(View view) {
        ruleList = (ListView) findViewById(R.id.lv_internet_limit_rulers);
        addRuleButton = (TextView) findViewById(R.id.internet_limit_add_ruler_tv);
        addRuleTipsView = (TextView) findViewById(R.id.internet_limit_add_ruler_tips_tv);
        emptyLayout = (LinearLayout) findViewById(R.id.internet_limit_none_layout);
        ruleLayout = (LinearLayout) findViewById(R.id.internet_limit_layout);
    }

    /**
     * Opens the editor for a new rule, passing the host and validIndex but no "rule" extra.
     * onItemClick adds that extra to edit an existing rule.
     */
    public void jumpAction(View view) {
        // A host holds at most four plan rules
        if (hostInfo.plan_rule.size() >= 4) {
            ToastUtil.showToast(R.string.host_settings_internet_limit_max);
            return;
        }

        Intent intent = new Intent(context, TerminalPlanRuleSettingActivity.class);
        intent.putExtra("host", hostInfo);
        intent.putExtra("valid_index", validIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        super.onDestroy();
    }

    /**
     * Stopping the timer and removing the listener means no refreshes run and no long-click or
     * data-change callbacks act while the screen is paused.
     */
    @Override
    protected void onPause() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        adapter.setRuleActionListener((RuleListAdapter.RuleActionListener) null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The null check prevents a second timer. A delay of 0 starts a fetch at once, and the
        // period comes from AppUtil.getRefreshInterval().
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new PlanRuleRefreshTask(), 0, AppUtil.getRefreshInterval());
        }

        adapter.setRuleActionListener(ruleActionListener);
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }

        super.onStop();
    }

    private RuleListAdapter.RuleActionListener ruleActionListener = new RuleListAdapter.RuleActionListener() {
        @Override
        public void onLongClick(View view, int x, int y, int position) {
            // A position of -1 builds no popup.
            if (position == -1)
                return;

            View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_delete_item, (ViewGroup) view, false);
            View deleteView = popupView.findViewById(R.id.popup_window_item_delete);
            deleteView.setBackground(DialogUtil.createRoundedBackground(4, getResources().getColor(R.color.white)));
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is dismissed before the deletion starts, so it is not left open
                    // over the loading dialog.
                    popupWindow.dismiss();
                    deleteRule(position);
                }
            });

            // Kept in a field so the delete click above can dismiss it.
            popupWindow = new PopupMenuWindow((BaseSectionActivity) context, popupView, view, x, y);
        }

        @Override
        public void onDataChanged(int position) {
            // Disables adding at four rules, the same limit jumpAction checks. A null rule list
            // counts as under the limit.
            if (adapter.getRules() != null && adapter.getRules().size() >= 4) {
                addRuleButton.setEnabled(false);
                addRuleTipsView.setVisibility(View.VISIBLE);
            } else {
                addRuleButton.setEnabled(true);
                addRuleTipsView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(context, TerminalPlanRuleSettingActivity.class);
            intent.putExtra("host", hostInfo);
            // "rule" carries the list position of the tapped rule.
            intent.putExtra("rule", position);
            intent.putExtra("valid_index", validIndex);
            context.startActivity(intent);
        }
    };

    private void deleteRule(int position) {
        // Called from a click on the UI thread, so runOnUiThread runs the runnable at once. That
        // runnable builds the dialogs and queues the network work.
        runOnUiThread(new DeleteRuleRunnable(this, position));
    }

    /**
     * Rebuilds hostInfo.plan_rule from the router data for host entry index. Only slots whose
     * valid flag is above 0 are read, so positions are compacted: with maxNum 4 and flags
     * [1,0,1,0], slots 0 and 2 become list positions 0 and 1. This is why deletion maps a position
     * back through slpGetInstanceIndex instead of using it as a slot.
     */
    private void loadPlanRules(int index) {
        validIndex = index;
        ValidInfoWrapperEntity validHostIdInfo = comm.slpGetValidInfo("hosts_info", "plan_rule", index);
        ArrayList<Integer> validInfoList = validHostIdInfo.getValidInfoList();
        int maxNum = validHostIdInfo.getMaxNum();
        // Clearing keeps the same list object instead of replacing it.
        if (hostInfo.plan_rule != null) {
            hostInfo.plan_rule.clear();
        } else {
            hostInfo.plan_rule = new ArrayList<RouterPlanRuleEntity>();
        }
        for (int n = 0; n < maxNum; n++) {
            if (validInfoList.get(n) > 0) {
                RouterPlanRuleEntity rule = new RouterPlanRuleEntity();

                rule.start_time = comm.slpGetStringValueAt("hosts_info", "plan_rule", "start_time", index, n).getStringValue();
                rule.end_time = comm.slpGetStringValueAt("hosts_info", "plan_rule", "end_time", index, n).getStringValue();
                rule.mon = comm.slpGetIntValueAt("hosts_info", "plan_rule", "mon", index, n).getIntValue();
                rule.tue = comm.slpGetIntValueAt("hosts_info", "plan_rule", "tue", index, n).getIntValue();
                rule.wed = comm.slpGetIntValueAt("hosts_info", "plan_rule", "wed", index, n).getIntValue();
                rule.thu = comm.slpGetIntValueAt("hosts_info", "plan_rule", "thu", index, n).getIntValue();
                rule.fri = comm.slpGetIntValueAt("hosts_info", "plan_rule", "fri", index, n).getIntValue();
                rule.sat = comm.slpGetIntValueAt("hosts_info", "plan_rule", "sat", index, n).getIntValue();
                rule.sun = comm.slpGetIntValueAt("hosts_info", "plan_rule", "sun", index, n).getIntValue();
                rule.name = comm.slpGetStringValueAt("hosts_info", "plan_rule", "name", index, n).getStringValue();

                hostInfo.plan_rule.add(rule);
            }
        }
        // On a finishing activity it returns before touching the dialog, which leaves firstLoad
        // true.
        if (firstLoad) {
            if (isFinishing()) {
                return;
            }
            loadingDialog.dismiss();
            addRuleButton.setEnabled(true);
            firstLoad = false;
        }
    }


    /**
     * Does nothing while plan_rule is null, which happens when the host was never matched and the
     * bean had no list. The view updates are posted to the UI thread.
     */
    private synchronized void refreshAdapter() {
        if (hostInfo.plan_rule != null) {
            adapter.setRules(hostInfo.plan_rule);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Called from both the timer thread and DeleteResultRunnable. While a fetch is in flight, any
     * further call returns immediately and its refresh is dropped.
     */
    final void fetchHostInfo() {
        if (!tryBeginRefresh()) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A blocking router call, made on the executor thread. Its code is then handled on
                // the UI thread.
                final int result = RouterApi.getHostsInfo();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            // Reads the valid flags and slot count for the whole host_info table.
                            // The loop then tests each valid slot's MAC against this host.
                            ValidInfoWrapperEntity validHostIdInfo = comm.slpGetValidInfo("hosts_info", "host_info", -1);
                            int maxNum = validHostIdInfo.getMaxNum();
                            ArrayList<Integer> validInfoList = validHostIdInfo.getValidInfoList();

                            boolean bFound = false;
                            for (int i = 0; i < maxNum && !bFound; i++) {
                                if (validInfoList.get(i) <= 0)
                                    continue;

                                // The router stores the MAC as a long. It is formatted into a
                                // string before being compared with hostInfo.mac.
                                String mac = AppUtil.formatMacAddress(comm.slpGetLongValueAt("hosts_info", "host_info", "mac", i, 0).getLongValue());

                                if (StringUtil.isEqual(mac, hostInfo.mac)) {
                                    hostInfo.hostname = comm.slpGetStringValueAt("hosts_info", "host_info", "hostname", i, 0).getStringValue();
                                    hostInfo.blocked = comm.slpGetIntValueAt("hosts_info", "host_info", "blocked", i, 0).getIntValue();
                                    hostInfo.down_limit = comm.slpGetIntValueAt("hosts_info", "host_info", "down_limit", i, 0).getIntValue();
                                    hostInfo.up_limit = comm.slpGetIntValueAt("hosts_info", "host_info", "up_limit", i, 0).getIntValue();
                                    loadPlanRules(i);
                                    bFound = true;
                                    // Both the break and bFound end the scan at the first matching
                                    // MAC.
                                    break;
                                }
                            }
                            // If the host is missing on the first load, the spinner is still
                            // dismissed. firstLoad stays true, and the adapter keeps the rules
                            // already held.
                            if (!bFound && firstLoad && !isFinishing()) {
                                loadingDialog.dismiss();
                            }
                            refreshAdapter();
                            endRefresh();
                        } else if (result == -1) {
                            endRefresh();
                        } else {
                            ErrorCodeRsp errorCodeRsp = new ErrorCodeRsp();
                            errorCodeRsp.error_code = result;
                            // endRefresh runs only when handleErrorRsp returns false. When it
                            // returns true, refreshIdle stays false and every later fetchHostInfo
                            // returns without fetching.
                            if (!AppUtil.handleErrorRsp(TerminalPlanRuleActivity.this, errorCodeRsp)) {
                                endRefresh();
                            }
                        }
                    }
                });
            }
        };
        AppExecutors.TaskExecutor.getInstance().execute(runnable);
    }

    // Lets only one refresh request run at a time
    private synchronized boolean tryBeginRefresh() {
        if (refreshIdle) {
            refreshIdle = false;
            return true;
        }
        return false;
    }

    /**
     * Synchronized like tryBeginRefresh, so the flag is read and written consistently across the
     * timer, executor and UI threads.
     */
    private synchronized void endRefresh() {
        refreshIdle = true;
    }

    private void updateEmptyView() {
        // A null adapter, a null rule list or an empty rule list all count as empty and show the
        // placeholder layout. Otherwise the rule layout is shown.
        if (adapter == null || adapter.getRules() == null || adapter.getRules().size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ruleLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.VISIBLE);
        }
    }

}
