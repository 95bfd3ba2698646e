/*
 * Lets the user pick which router time-limit rules apply to one host, then saves the choice back
 * to the router. The host bean's limit_time is a comma-separated list of "limit_time_N" entries,
 * where N is a rule slot index. The list adapter calls ruleCallback to ask whether a row is picked
 * and to add or remove it. The callback maps list rows to slot indices through validRuleSlots and
 * maxRuleCount, which loadRules fills. onResume schedules one background load, and the results are
 * applied on the UI thread; Save sends the whole host record and closes the screen on success.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.RetryDialog;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.exec.TaskExecutor;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TerminalPickTimeActivity extends BaseSectionActivity {
    /**
     * Created in onResume and cancelled and cleared in onPause, onStop and onDestroy, so the
     * screen never holds more than one timer.
     */
    private Timer refreshTimer;
    private ListView ruleListView;
    private RelativeLayout ruleSectionLayout;
    private RuleListAdapter ruleAdapter;
    private View footerView;
    private RelativeLayout addRuleLayout;
    private TextView addRuleText;
    private RouterHostInfoBean hostInfo;
    /**
     * Load-in-flight guard, changed only through the synchronized tryStartLoad and finishLoad.
     */
    private boolean loadIdle = true;
    private boolean firstLoad; /*标记是否首次加载*/
    private ArrayList<TimeLimitRuleItemEntity> ruleItems;/*所有定制的规则的列表*/
    private ArrayList<Integer> validRuleSlots;/*各规则栏位是否有效，大于0为有效*/
    /**
     * Stays 0 until the first successful load, so before then getRuleIndex returns -1 and
     * getRulePosition returns 0.
     */
    private int maxRuleCount = 0;/*最大规则数*/
    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_terminal_pick_time);
    }

    /**
     * Installed on the adapter in onResume and removed in onPause; it edits hostInfo in place, and
     * only Save sends the changes.
     */
    private RuleListAdapter.RuleListCallback ruleCallback = new RuleListAdapter.RuleListCallback() {


        @Override
        public void addItem(int ruleIndex) {
            // Example: with validRuleSlots [1,0,1], row 1 maps to slot 2 and gives "limit_time_2";
            // a row with no valid slot gives "limit_time_-1".
            String pickedRule = "limit_time_" + getRuleIndex(ruleIndex);
            // A null or empty string becomes this single entry, so the list never starts with a
            // comma.
            if (hostInfo.limit_time == null
                    || (hostInfo.limit_time != null && hostInfo.limit_time.equals(""))) {
                hostInfo.limit_time = pickedRule;
            } else if (hostInfo.limit_time.split("\\,").length >= 4) {
                ToastUtil.show(R.string.internet_time_limit_at_most);
                return;
            } else {
                hostInfo.limit_time += "," + pickedRule;
            }
        }

        @Override
        public void removeItem(int ruleIndex) {
            String pickedRule = "limit_time_" + getRuleIndex(ruleIndex);
            // Rebuilds the list without every entry equal to pickedRule, so any duplicates of it
            // are dropped too.
            String[] ss=hostInfo.limit_time.split("\\,");
            String limit_time="";
            for(int i=0;i<ss.length;i++){
                if(!ss[i].equals(pickedRule)){
                    limit_time+=ss[i]+",";
                }
            }
            // Trims the trailing comma; removing the last entry leaves an empty string, not null.
            if(limit_time.endsWith(",")){
                limit_time=limit_time.substring(0,limit_time.length()-1);
            }
            hostInfo.limit_time=limit_time;
        }

        @Override
        public boolean hasItem(int ruleIndex) {
            // Taken together, this only passes for a non-null, non-empty string.
            if (hostInfo.limit_time != null
                    && (hostInfo.limit_time == null || !hostInfo.limit_time
                    .equals(""))) {
                String[] limitRule = hostInfo.limit_time.split("\\,");
                for (int i = 0; i < limitRule.length; i++) {
                    int index = limitRule[i].lastIndexOf("_");
                    // Parses the digits after the last underscore, so "limit_time_2" gives 2; an
                    // entry without a numeric suffix throws NumberFormatException.
                    int pickRuleIndex = Integer.parseInt(limitRule[i].substring(index + 1, limitRule[i].length()));
                    // The slot is mapped back to a row to compare. A slot that is not valid maps
                    // to the count of valid slots, so it can match a row past the real rules.
                    if (getRulePosition(pickRuleIndex) == ruleIndex) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void updateAddButton(int ruleCount) {
            // Fifteen rules disables the footer button and switches its label to the "full" text.
            if (ruleCount >= 15) {
                addRuleLayout.setEnabled(false);
                addRuleText.setText(R.string.host_settings_ruler_name_full);
            } else {
                addRuleLayout.setEnabled(true);
                addRuleText.setText(R.string.host_settings_internet_limit_pick_time_add_rule);
            }
        }
    };

    @Override
    protected void initData() {
        firstLoad = true;
        // The only hostInfo instance; the callback and the Save request both read and change it.
        hostInfo = (RouterHostInfoBean) getIntent().getSerializableExtra("host");
        // Uses ruleListView, so findViews must already have run. The footer is added before
        // setAdapter, which older ListView versions require.
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_manage_time_plan, null);
        ruleListView.addFooterView(footerView);
        addRuleLayout = (RelativeLayout) footerView.findViewById(R.id.activity_manage_time_add_rule_layout);
        addRuleText = (TextView) footerView.findViewById(R.id.activity_manage_time_add_rule_tv);
        ruleAdapter = new RuleListAdapter(context);
        ruleListView.setAdapter(ruleAdapter);
    }

    @Override
    protected void initListeners() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dialogs are built per click. The retry dialog holds the same task, so Retry
                // reruns the whole save.
                final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog((Activity) activity, (String) null);
                final RetryDialog retryDialog = DialogUtil.createRetryDialog(activity);
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog(loadingDialog);
                        // Blocking network call on the executor thread. Result 0 closes the
                        // screen, -1 offers a retry, and any other value goes to generic error
                        // handling plus a toast.
                        final int errorCode = RouterApi.setHostInfo(hostInfo.lmac, hostInfo.blocked, hostInfo.hostname, hostInfo.up_limit, hostInfo.down_limit, hostInfo.limit_time, hostInfo.forbid_domain);
                        dismissLoadingDialog(loadingDialog);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errorCode == 0) {
                                    finish();
                                } else if (errorCode == -1) {
                                    retryDialog.show();
                                } else {
                                    AppUtil.handleErrorCode(activity, errorCode);
                                    ToastUtil.show(StringUtil.getErrorMessage(errorCode));
                                }
                            }
                        });
                    }
                };
                retryDialog.setRetryTask(task);
                TaskExecutor.getInstance().execute(task);
            }
        });

        addRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with no extras; a rule created there shows up because returning resumes
                // this screen and schedules a reload.
                Intent intent = new Intent(TerminalPickTimeActivity.this, TimeRuleSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        setTitle(R.string.host_settings_internet_limit_pick_time);
        initTitleBar();
        getTitleRightView().setText(R.string.title_bar_save);
        // Stays disabled until refreshUi runs after the first successful load.
        addRuleLayout.setEnabled(false);
    }

    @Override
    protected void findViews(View sectionHeaderView) {
        ruleListView = (ListView) findViewById(R.id.activity_terminal_pick_time_lv);
        ruleSectionLayout = (RelativeLayout) findViewById(R.id.activity_terminal_pick_time_title_layout);
    }

    @Override
    protected void loadData() {

    }


    private void loadRules() {
        // Drops this request if an earlier load has not yet called finishLoad.
        if (!tryStartLoad()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Checked before the network call and again on the UI thread, because the activity
                // may finish while the request runs.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                final int result = RouterApi.loadTimeLimitRules();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (result == 0) {
                            // Rules and slot data are read only after a successful load, on the UI
                            // thread, so the callback's index mapping always sees a matching pair.
                            ruleItems = RouterApi.getTimeLimitRules(true);
                            maxRuleCount = AppContext.getRouterComm().slpGetValidInfo("hosts_info", "limit_time", -1).getMaxNum();
                            validRuleSlots = AppContext.getRouterComm().slpGetValidInfo("hosts_info", "limit_time", -1).getValidInfoList();
                            refreshUi();
                            finishLoad();
                        } else if (result == -1) {
                            // A -1 result only releases the guard; nothing is shown.
                            finishLoad();
                        } else {
                            ErrorCodeRsp errorCode = new ErrorCodeRsp();
                            errorCode.error_code = result;
                            // The guard is released only when handleErrorRsp returns false.
                            if (!AppUtil.handleErrorRsp(activity, errorCode)) {
                                finishLoad();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Synchronized because the timer thread calls this while finishLoad runs on the UI thread.
     */
    private synchronized boolean tryStartLoad() {
        if (loadIdle) {
            loadIdle = false;
            return true;
        } else {
            return false;
        }
    }

    private synchronized void finishLoad() {
        loadIdle = true;
    }

    /**
     * Runs on the Timer's own thread; loadRules then hands the network work to TaskExecutor.
     */
    private class PickTimeRefreshTask extends TimerTask {
        @Override
        public void run() {
            loadRules();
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
        // Detached so that a paused adapter cannot change hostInfo.
        ruleAdapter.setCallback((RuleListAdapter.RuleListCallback) null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        ruleAdapter.setCallback(ruleCallback);
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // Delay 0 and no period: one immediate load per resume, not a repeating refresh.
            refreshTimer.schedule(new PickTimeRefreshTask(), 0);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // Removes the cancelled task from the timer queue before the reference is dropped.
            refreshTimer.purge();
            refreshTimer = null;
        }

        super.onStop();
    }

    /*列表位置转换为规则栏位下标，找不到时返回-1*/
    private int getRuleIndex(int position) {
        // Counts down across valid slots only. Example: validRuleSlots [1,0,1,1] and position 2:
        // slot 0 leaves 1, slot 2 leaves 0, and slot 3 is returned.
        int possition=position;
        for (int i = 0; i < maxRuleCount; i++) {
            if (validRuleSlots.get(i) > 0) {
                if (possition == 0) {
                    return i;
                }
                possition --;
            }
        }
        return -1;
    }

    /*规则栏位下标转换为列表位置*/
    private int getRulePosition(int ruleIndex) {
        // Inverse of getRuleIndex. With [1,0,1,1], slot 3 gives row 2; the invalid slot 1 falls
        // through and gives 3, the total count of valid slots.
        int position=0;
        for (int i = 0; i < maxRuleCount; i++) {
            if (validRuleSlots.get(i) > 0) {
                if (i == ruleIndex) {
                    return position;
                }
                position++;
            }
        }
        return position;
    }

    private synchronized void refreshUi() {
        // Called from the UI thread in loadRules, so the posted runnable below runs at once and
        // sees the new list.
        ruleAdapter.setRuleItems(ruleItems);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ruleSectionLayout.setVisibility((ruleItems.size() > 0) ? View.VISIBLE : View.GONE);
                getTitleRightView().setEnabled(ruleItems.size() > 0);
                ruleAdapter.notifyDataSetChanged();
            }
        });
        // Only the first successful refresh enables the footer; after that, updateAddButton
        // controls it.
        if (firstLoad) {
            firstLoad = false;
            addRuleLayout.setEnabled(true);
        }
    }
}
