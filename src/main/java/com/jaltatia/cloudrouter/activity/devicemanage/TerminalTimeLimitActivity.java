/*
 * Shows one host's internet time-limit rules and keeps them current by polling the router.
 * onResume starts a Timer whose ticks call refreshRules, and the pause, stop and destroy hooks
 * cancel it. refreshRules does the network call on the shared executor and applies the result on
 * the UI thread. The synchronized requestIdle flag lets only one refresh run at a time. A long
 * press on a rule offers deletion, which rebuilds the comma-separated rule string and saves it
 * through SaveRulesTask; a successful save calls refreshRules again. Adding rules is capped at
 * four.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.RouterHostInfoBean;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.TimeLimitRuleItemEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.PopupMenuWindow;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.exec.TaskExecutor;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TerminalTimeLimitActivity extends BaseSectionActivity {

    private ListView ruleListView;
    private TextView addRuleButton;
    private TextView addRuleTipsView;
    private LinearLayout ruleLayout;
    private LinearLayout emptyLayout;

    private Context context;
    RouterHostInfoBean hostInfo;

    /**
     * Set true in initData and cleared by the first applyRules, which is when the add button first
     * becomes enabled.
     */
    private boolean initialLoad;
    /**
     * True when no refresh is in flight; it is read and written only inside the synchronized
     * tryStartRequest and endRequest.
     */
    private boolean requestIdle = true;
    private TerminalRuleAdapter rulesAdapter;

    /**
     * Non-null only while polling; it is created in onResume and nulled when cancelled.
     */
    private Timer refreshTimer;

    private PopupMenuWindow popupWindow;

    /**
     * Filled by each successful refresh; jumpAction uses its size to choose the next screen.
     */
    private ArrayList<TimeLimitRuleItemEntity> timeLimitRules;

    /**
     * Attached in onResume and detached in onPause, so long presses open a delete popup only while
     * the screen is resumed.
     */
    private TerminalRuleAdapter.ItemActionListener itemListener = new TerminalRuleAdapter.ItemActionListener() {
        @Override
        public void onItemLongClick(View targetView, int itemWidth, int itemHeight, final int index) {

            if (index == -1) {
                return;
            }

            View contentView = LayoutInflater.from(context)
                    .inflate(LayoutRes2.popupwindow_delete_item, (ViewGroup) targetView, false);

            View deleteView = contentView.findViewById(IdRes.popup_window_item_delete);
            deleteView.setBackground(DialogUtil.createRoundedBackground(4, getResources().getColor(ColorRes2.white)));

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    deleteRule(index);
                }
            });

            popupWindow = new PopupMenuWindow((BaseSectionActivity)context,
                    contentView,
                    targetView,
                    itemWidth,
                    itemHeight);
        }

        @Override
        public void onItemCountChanged(int index) {

            // Four or more items disable adding and show the tip; for example, 3 items re-enable
            // the button and hide the tip.
            if(rulesAdapter.getItems() != null && rulesAdapter.getItems().size() >= 4){

                addRuleButton.setEnabled(false);
                addRuleTipsView.setVisibility(View.VISIBLE);

            }else{

                addRuleButton.setEnabled(true);
                addRuleTipsView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void initLayout() {
        setContentLayout(LayoutRes2.activity_host_internet_limit);
    }

    @Override
    protected void initData() {
        context = this;
        // Starts as the bean passed in the "host" extra, and each successful refresh replaces it
        // with the router's bean for the same mac.
        hostInfo = (RouterHostInfoBean) getIntent().getSerializableExtra("host");
        rulesAdapter = new TerminalRuleAdapter(context);

        ruleListView.setAdapter(rulesAdapter);

        initialLoad = true;
    }

    @Override
    protected void initListeners() {
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TerminalTimeLimitActivity.this, RuleItemsTimeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.host_settings_internet_limit);
        initTitleBar();

        getRightTextView().setText(getString(StringRes2.common_manager));

        // Stays disabled until the first applyRules enables it.
        addRuleButton.setEnabled(false);

        updateEmptyState();
    }

    protected void onInitComplete() {
    }

    @Override
    protected void findViews(View view) {
        ruleListView = (ListView) findViewById(IdRes.lv_internet_limit_rulers);
        addRuleButton = (TextView)findViewById(IdRes.internet_limit_add_ruler_tv);
        addRuleTipsView = (TextView)findViewById(IdRes.internet_limit_add_ruler_tips_tv);
        emptyLayout = (LinearLayout)findViewById(IdRes.internet_limit_none_layout);
        ruleLayout = (LinearLayout)findViewById(IdRes.internet_limit_layout);
    }

    /**
     * Called from the timer thread and, after a save, from the UI thread; if another refresh
     * already holds the gate, the call returns without doing anything.
     */
    final void refreshRules() {

        if (!tryStartRequest()) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (currentActivity == null || currentActivity.isFinishing()) {
                    return;
                }

                // Only a status code comes back here; the host list and rules are read afterwards
                // on the UI thread.
                final int result = RouterApi.getHostsInfo();

                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentActivity == null || currentActivity.isFinishing()) {
                            return;
                        }
                        if (result == 0) {

                            ArrayList<RouterHostInfoBean> hosts;
                            hosts = RouterApi.getHostList();
                            timeLimitRules = RouterApi.getTimeLimitRules(true);

                            // Matches by mac. If no host matches, hostInfo keeps its previous
                            // value and the old rule string is shown again.
                            boolean founded = false;
                            for (int i = 0; i < hosts.size(); i++) {
                                RouterHostInfoBean host = hosts.get(i);
                                if (StringUtil.isEqual(host.mac, hostInfo.mac)) {
                                    hostInfo = host;
                                    founded = true;
                                }
                                if (founded) {
                                    break;
                                }
                            }

                            applyRules();
                            endRequest();

                        } else if (result == -1) {
                            // Result -1 only releases the gate, so the next timer tick tries
                            // again.
                            endRequest();
                        } else {
                            ErrorCodeRsp rsp = new ErrorCodeRsp();
                            rsp.error_code = result;

                            // The gate is released only when handleErrorRsp returns false. When it
                            // returns true, requestIdle stays false and later refreshRules calls
                            // return early.
                            if (!AppUtil.handleErrorRsp(TerminalTimeLimitActivity.this, rsp)) {
                                endRequest();
                            }
                        }
                    }
                });
            }
        };

        TaskExecutor.getInstance().execute(task);
    }

    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            refreshRules();
        }
    }

    //避免同时发起多个刷新请求
    private synchronized boolean tryStartRequest() {
        // The first caller flips the flag and proceeds; every later caller gets false until
        // endRequest runs.
        if (requestIdle) {
            requestIdle = false;
            return true;
        } else {
            return false;
        }
    }

    private synchronized void endRequest() {
        requestIdle = true;
    }

    private void updateEmptyState()
    {
        // A null adapter, null item list or empty list all count as empty.
        if(rulesAdapter == null || rulesAdapter.getItems() == null || rulesAdapter.getItems().size() <= 0){

            emptyLayout.setVisibility(View.VISIBLE);
            ruleLayout.setVisibility(View.GONE);

        }else{

            emptyLayout.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.VISIBLE);
        }
    }

    public void jumpAction(View view) {

        //已经设置４条时间规则
        if(hostInfo.limit_time != null && !hostInfo.limit_time.equals("") && hostInfo.limit_time.split(",").length >= 4){

            // The count comes from splitting limit_time on commas, so "a,b,c,d" gives 4 and shows
            // this toast, while null or "" skips the split and counts as none.
            ToastUtil.showToast(StringRes2.host_settings_internet_limit_max);

        }else {

            Intent intent;

            // If the router already has time rules, the user picks from them; otherwise the user
            // goes to create one.
            if (timeLimitRules.size() > 0) {
                intent = new Intent(context, TerminalPickTimeActivity.class);
            } else {
                intent = new Intent(context, TimeRuleSettingActivity.class);
            }

            intent.putExtra("host", hostInfo);

            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Detaching here keeps a paused screen from opening popups or deleting rules.
        rulesAdapter.setItemActionListener(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        rulesAdapter.setItemActionListener(itemListener);
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // A delay of 0 refreshes at once, then once per interval; each tick runs on the
            // Timer's thread, and refreshRules moves the network call onto the executor.
            refreshTimer.schedule(new RefreshTask(), 0, AppUtil.getRefreshInterval());
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // Purge drops the cancelled RefreshTask from the timer's queue.
            refreshTimer.purge();
            refreshTimer = null;
        }
        super.onStop();
    }

    /**
     * Rebuilds the rule string without the entry at index; for example, "a,b,c" with index 1
     * yields "a,c,", which is trimmed to "a,c".
     */
    private void deleteRule(int index) {
        String[] rulers = hostInfo.limit_time.split("\\,");

        String result = "";
        for(int i = 0; i < rulers.length; ++i){

            if(i != index){

                result = result + rulers[i] +",";
            }
        }

        // When the only rule is deleted, result stays "" and is saved as an empty list.
        if(result.endsWith(",")){
            result = result.substring(0,result.length() - 1);
        }

        // SaveRulesTask creates dialogs, so it is posted to the UI thread before it hands the
        // network work to the executor.
        runOnUiThread(new SaveRulesTask(this, result));
    }

    /**
     * Called on the UI thread after a successful refresh. It loads the adapter from
     * hostInfo.limit_time and the router's rule list, then posts the list and empty-state redraw.
     */
    private synchronized void applyRules() {

        rulesAdapter.setData(hostInfo.limit_time, timeLimitRules);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateEmptyState();
                rulesAdapter.notifyDataSetChanged();
            }
        });

        if(initialLoad){

            addRuleButton.setEnabled(true);
            initialLoad = false;
        }

        //少于４条规则时允许添加
        if(hostInfo.limit_time == null || hostInfo.limit_time.equals("") || hostInfo.limit_time.split(",").length < 4){
            // Fewer than four comma-separated entries, or a null or empty string, enables adding;
            // applyRules itself never disables the button.
            addRuleButton.setEnabled(true);
        }
    }
}
