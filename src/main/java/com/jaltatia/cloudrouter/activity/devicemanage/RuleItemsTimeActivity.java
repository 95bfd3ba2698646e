/*
 * Lists the router's time-limit rules, lets the user select and delete them, and opens
 * TimeRuleSettingActivity to add or edit one. Each resume schedules one fetchRules run on a Timer
 * thread. That run calls RouterApi.getHostsInfo on the executor; then, on the UI thread, loadRules
 * reads the host and rule tables through slpService and applyUsedFlags marks the rules that some
 * host refers to. List positions map to router slots through getRealIndex, which depends on the
 * ruleValidIndexes and ruleCount from the latest load. Deletion sends one executor request per
 * checked rule, counts them down in pendingRequests under the activity lock, and refetches when
 * the last one succeeds.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.TimeLimitRuleItemEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.slpservicejni.RouterEntity.ValidInfoWrapperEntity;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.exec.TaskExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import app.core.AppContext;

public class RuleItemsTimeActivity extends BaseSectionActivity {
    /**
     * Router table access used by loadRules; every read of the host and rule tables goes through
     * this one instance.
     */
    final RouterComm slpService = AppContext.getRouterComm();
    /**
     * Rules in ascending router slot order, one per valid slot of the limit_time table; each
     * loadRules replaces the whole list.
     */
    private ArrayList<TimeLimitRuleItemEntity> rules;
    private ListView listView;
    private RelativeLayout addRuleLayout;
    private TextView deleteTextView;
    private TimeRuleAdapter ruleAdapter;
    private TextView addRuleTextView;
    private boolean editMode;
    private boolean initialLoad;
    private View footView;
    private View titleView;
    /**
     * In edit mode, the checked value the next tap on the right title view applies to every rule;
     * true means its label offers select all.
     */
    private boolean allChecked;
    private Timer refreshTimer;
    /**
     * Gate taken by tryStartFetch so only one fetch is in flight at a time; allowFetch reopens it.
     */
    private boolean canFetch = true;
    /**
     * Slot count of the limit_time table from the last load; it bounds the scan in getRealIndex.
     */
    private int ruleCount = 0;
    /**
     * One entry per rule slot; a value above zero marks the slot as holding a rule.
     */
    private ArrayList<Integer> ruleValidIndexes;
    /**
     * One flag per router rule index, set to 1 when some host's limit_time list names that index;
     * it has 16384 entries, so parsed indexes must stay below that.
     */
    private int[] usedIndexes;
    private LoadingDialog progressDialog;
    /**
     * Delete requests of the current batch that have not finished yet.
     */
    private int pendingRequests;

    protected void onRelease() {
    }

    @Override
    protected void onDestroy() {
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stopping the timer and detaching the item listener keeps fetches and row callbacks from
        // reaching the activity while it is paused.
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        ruleAdapter.setListener(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        ruleAdapter.setListener(itemListener);
        // The task runs once with no delay, so each resume triggers one fetch, still subject to
        // the canFetch gate.
        if(refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTask(), 0);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        super.onStop();
    }

    /**
     * Runs on the Timer's own thread; fetchRules only hands the work on to the executor and the UI
     * thread.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            fetchRules();
        }
    }

    private TimeRuleAdapter.OnItemActionListener itemListener = new TimeRuleAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(int i) {
            // In edit mode a tap only refreshes the delete label and the select-all text from the
            // current checked flags.
            if(editMode) {
                refreshDeleteState();
            } else {
                Intent intent = new Intent(RuleItemsTimeActivity.this, TimeRuleSettingActivity.class);
                // The setting screen receives the router slot, not the list position.
                intent.putExtra("number", getRealIndex(i));
                intent.putExtra("editmode", true);
                intent.putExtra("entity", (Serializable) rules.get(i));
                startActivity(intent);
            }
        }

        @Override
        public void onItemsChanged(int i) {
            // Sixteen rules is the most this screen allows; the add row stays disabled and
            // relabelled until the count drops.
            if(rules.size() >= 16) {
                addRuleLayout.setEnabled(false);
                addRuleTextView.setText(StringRes2.host_settings_ruler_name_full);
            } else {
                addRuleLayout.setEnabled(true);
                addRuleTextView.setText(StringRes2.host_settings_internet_limit_pick_time_add_rule);
            }
        }
    };

    /**
     * Recounts the checked rules and sets the delete label from that count; for example, three
     * checked gives the delete text followed by （3）, and zero checked disables the button.
     */
    private void refreshDeleteState() {
        int checkedCount = 0;
        for(int i = 0; i < rules.size(); ++i)
            if(rules.get(i).isChecked()) ++checkedCount;

        // Outside edit mode, the select button is usable only when there is at least one rule.
        if(!editMode) {
            getRightView().setEnabled(rules.size() > 0);
        }

        // In edit mode, none checked resets the toggle to select all and all checked switches it
        // to select none; a partial selection leaves it unchanged.
        if(checkedCount == 0) {
            deleteTextView.setText(getString(StringRes2.common_delete));
            deleteTextView.setEnabled(false);

            if (editMode) {
                allChecked = true;
                getRightView().setText(allChecked ? StringRes2.common_choose_all : StringRes2.common_choose_none);
            }
        } else  {
            deleteTextView.setText(getString(StringRes2.common_delete)
                    + "（" + checkedCount + "）");
            deleteTextView.setEnabled(true);
            if(checkedCount == rules.size() && editMode) {
                allChecked = false;
                getRightView().setText(allChecked ? StringRes2.common_choose_all : StringRes2.common_choose_none);
            }
        }
    }

    /**
     * Synchronised like tryStartFetch, so the gate is read and written under the same activity
     * lock.
     */
    private synchronized void allowFetch() {
        canFetch = true;
    }

    /**
     * Runs on the UI thread after a successful getHostsInfo; it rebuilds the used flags first and
     * then the rule list.
     */
    private void loadRules() {
        // Flags from an earlier load are cleared so that a rule no host refers to any more does
        // not stay marked as used.
        clearUsedFlags();

        ValidInfoWrapperEntity usedInfo = slpService.slpGetValidInfo("hosts_info", "host_info", -1);
        int maxHosts = usedInfo.getMaxNum();
        ArrayList<Integer> validIndexes = usedInfo.getValidInfoList();
        for(int i = 0; i < maxHosts; ++i) {
            // Only occupied host slots are read; each one's limit_time string lists the rules that
            // host refers to.
            if(validIndexes.get(i) > 0) {
                String timeRules = slpService.slpGetStringValueAt("hosts_info", "host_info", "limit_time", i, 0).getStringValue();
                parseUsedIndexes(timeRules);
            }
        }

        ValidInfoWrapperEntity validInfoWrapperEntity = slpService.slpGetValidInfo("hosts_info", "limit_time", -1);//最大值
        // getRealIndex reads ruleCount and ruleValidIndexes, so they must change together with
        // rules.
        ruleCount = validInfoWrapperEntity.getMaxNum();
        ruleValidIndexes = validInfoWrapperEntity.getValidInfoList();

        // A new list replaces the old one, so each fetch shows exactly the slots that are now
        // valid, in slot order.
        rules = new ArrayList<>();
        for(int i = 0; i < ruleCount; ++i) {
            if(ruleValidIndexes.get(i)>0) {
                TimeLimitRuleItemEntity rule = new TimeLimitRuleItemEntity();
                rule.name = slpService.slpGetStringValueAt("hosts_info", "limit_time", "name", i, 0).getStringValue();
                rule.mon = slpService.slpGetIntValueAt("hosts_info", "limit_time", "mon", i, 0).getIntValue();
                rule.tue = slpService.slpGetIntValueAt("hosts_info", "limit_time", "tue", i, 0).getIntValue();
                rule.wed = slpService.slpGetIntValueAt("hosts_info", "limit_time", "wed", i, 0).getIntValue();
                rule.thu = slpService.slpGetIntValueAt("hosts_info", "limit_time", "thu", i, 0).getIntValue();
                rule.fri = slpService.slpGetIntValueAt("hosts_info", "limit_time", "fri", i, 0).getIntValue();
                rule.sat = slpService.slpGetIntValueAt("hosts_info", "limit_time", "sat", i, 0).getIntValue();
                rule.sun = slpService.slpGetIntValueAt("hosts_info", "limit_time", "sun", i, 0).getIntValue();
                rule.start_time = slpService.slpGetStringValueAt("hosts_info", "limit_time", "start_time", i, 0).getStringValue();
                rule.end_time = slpService.slpGetStringValueAt("hosts_info", "limit_time", "end_time", i, 0).getStringValue();
                rules.add(rule);
            }
        }
    }

    /**
     * Deletes the rule in router slot ruleIndex on the executor; each call creates its own retry
     * dialog.
     */
    private void deleteRule(final int ruleIndex) {
        final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(activity);
        Runnable delTask = new Runnable() {
            @Override
            public void run() {
                final int result = RouterApi.deleteTimeLimitRule(ruleIndex);

                // pendingRequests is changed from several executor threads under the activity
                // lock; only the request that brings it to zero closes the shared progress dialog
                // and, on the UI thread, decides whether to refetch. Error codes of the other
                // requests are reported as they arrive.
                final int remaining;
                synchronized (RuleItemsTimeActivity.this) {
                    remaining = --pendingRequests;
                }
                if(remaining == 0)
                    dismissLoadingDialog(progressDialog);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(remaining == 0) {
                            if (result == 0) {
                                fetchRules();
                            } else if(result == -1){
                                // A result of -1 shows a retry dialog whose retry task is this
                                // same Runnable; the count is raised first so the retry brings it
                                // back to zero.
                                synchronized (RuleItemsTimeActivity.this) {
                                    pendingRequests++;
                                }
                                loadingDialog.show();
                            }else{
                                AppUtil.handleErrorCode(activity, result);
                                ToastUtil.show(StringUtil.getErrorMessage(result));
                            }
                        } else if(result != 0 && result != -1) {
                            AppUtil.handleErrorCode(activity, result);
                            ToastUtil.show(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        };
        // The retry dialog reruns this same task, which again counts pendingRequests down and
        // reports its result.
        loadingDialog.setRetryTask(delTask);
        TaskExecutor.getInstance().execute(delTask);
    }

    /**
     * Marks in usedIndexes every rule index named in a comma-separated list; null or empty input
     * marks nothing.
     */
    private void parseUsedIndexes(String indexes) {
        if(indexes == null) {
            return;
        }
        if(indexes != null) {
            if(indexes.equals("")) {
                return;
            }
        }

        // This local array shadows the field, which is why the loop writes through
        // this.usedIndexes.
        String[] usedIndexes = indexes.split("\\,");
        int[] usedId = new int[usedIndexes.length];
        for (int i = 0; i < usedId.length; i++) {
            // With no underscore, lastIndexOf returns -1 and the whole entry is parsed as the
            // number. A non-numeric tail throws NumberFormatException, and an index of 16384 or
            // more falls outside the flag array.
            int pos = usedIndexes[i].lastIndexOf("_");
            usedId[i] = Integer.parseInt(usedIndexes[i].substring(pos + 1, usedIndexes[i].length()));//取最后一个“_”后面的索引
            this.usedIndexes[usedId[i]] = 1;
        }
    }

    /**
     * Sets pendingRequests to the full number of checked rules before any request starts, so a
     * request that finishes early cannot bring it to zero while others are still being sent.
     */
    private void deleteChecked() {
        pendingRequests = 0;
        for(int i = 0; i < rules.size(); ++i)
            if(rules.get(i).isChecked())
                pendingRequests++;

        // One shared progress dialog covers the whole batch, and the last request to finish closes
        // it.
        progressDialog = DialogUtil.createLoadingDialog(activity, (String)null);
        showLoadingDialog(progressDialog);

        for(int i = 0; i < rules.size(); ++i) {
            if(rules.get(i).isChecked()) {
                // Each checked row gets its own request, addressed by the slot that getRealIndex
                // resolves from the current list.
                deleteRule(getRealIndex(i));
            }
        }

    }

    /**
     * delType picks the warning text: 0 means no checked rule is used by a host, 1 means some are,
     * 2 means all are.
     */
    private void showDeleteConfirm(int delType) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        if(delType == 2) {
            dialog.setMessage(StringRes2.host_settings_internet_time_pool_del_notice_all);
        } else  if(delType == 1) {
            dialog.setMessage(StringRes2.host_settings_internet_time_pool_del_notice);
        } else {
            dialog.setMessage(StringRes2.host_settings_internet_pool_del_notice_not_use);
        }
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setButtonStyle(2);
        dialog.getCancelButton().setText(StringRes2.common_cancel);
        dialog.getConfirmButton().setText(StringRes2.common_delete);
        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the confirm button starts deletion; cancel just closes the dialog.
                if(v.getId() == dialog.getConfirmButton().getId()) {
                    deleteChecked();
                }
            }
        });
        dialog.show();
    }

    /**
     * Resets all 16384 flags; this relies on initData having allocated usedIndexes.
     */
    private void clearUsedFlags() {
        for(int i = 0; i < 16384; ++i)
            usedIndexes[i] = 0;
    }

    /**
     * Copies the used flags onto the rules, hands the list to the adapter and refreshes the views.
     * It is called on the UI thread after loadRules, so runOnUiThread runs its block at once.
     */
    private synchronized void applyUsedFlags() {
        for (int i = 0; i < rules.size(); i++) {
            if(usedIndexes[getRealIndex(i)] == 1)
                rules.get(i).setUsed(true);
            else
                rules.get(i).setUsed(false);
        }

        ruleAdapter.setData(rules);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty list leaves edit mode, since there is nothing to select.
                if(rules.size() <= 0)
                    setEditMode(false);
                refreshViews();
            }
        });

        // The add row stays disabled from initUi until the first successful load.
        if(initialLoad) {
            initialLoad = false;
            addRuleLayout.setEnabled(true);
        }
    }

    private void refreshViews() {
        // The header and the divider are hidden when there are no rules.
        titleView.setVisibility(rules.size() > 0 ? View.VISIBLE : View.GONE);
        findViewById(IdRes.activity_manage_time_lv_divider).setVisibility(rules.size() > 0 ? View.VISIBLE : View.GONE);
        refreshDeleteState();
        ruleAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the router for host data on the executor, then reloads the rules on the UI thread; it
     * returns at once when another fetch holds the gate.
     */
    private void fetchRules() {
        if(!tryStartFetch())
            return;

        Runnable readTask = new Runnable() {
            @Override
            public void run() {
                // The finishing check runs before the network call and again on the UI thread,
                // because the activity can finish in between.
                if(activity == null || activity.isFinishing())
                    return;
                final int result = RouterApi.getHostsInfo();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(activity == null || activity.isFinishing())
                            return;
                        if(result == 0) {
                            loadRules();
                            applyUsedFlags();
                            allowFetch();
                        } else if(result == -1){
                            allowFetch();
                        } else {
                            ErrorCodeRsp rsp = new ErrorCodeRsp();
                            rsp.error_code = result;
                            // When handleErrorRsp returns true the gate is not reopened, so later
                            // fetchRules calls return at once.
                            if(!AppUtil.handleErrorRsp(RuleItemsTimeActivity.this, rsp))
                                allowFetch();
                        }
                    }
                });
            }
        };

        TaskExecutor.getInstance().execute(readTask);
    }

    /**
     * Check and set happen together under the activity lock, because fetchRules is called from
     * both the Timer thread and the UI thread.
     */
    private synchronized boolean tryStartFetch() {
        if(canFetch) {
            canFetch = false;
            return true;
        } else {
            return false;
        }
    }

    private void openAddRule() {
        // No extras are passed here; the edit path in onItemClick passes number, editmode and
        // entity instead.
        Intent intent = new Intent(RuleItemsTimeActivity.this, TimeRuleSettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentLayout(LayoutRes2.activity_rule_items_manage_time);
    }

    @Override
    protected void initData() {
        // Uses listView, which bindViews must already have set.
        initialLoad = true;
        editMode = false;
        allChecked = true;
        rules = new ArrayList<>();
        footView = LayoutInflater.from(RuleItemsTimeActivity.this)
                .inflate(LayoutRes2.footview_manage_time_plan, null);
        listView.addFooterView(footView);
        addRuleLayout = (RelativeLayout) footView.findViewById(IdRes.activity_manage_time_add_rule_layout);
        addRuleTextView = (TextView) footView.findViewById(IdRes.activity_manage_time_add_rule_tv);
        ruleAdapter = new TimeRuleAdapter(context);
        listView.setAdapter(ruleAdapter);
        // The flag table is allocated once here and reused by every load.
        usedIndexes = new int[16384];
        for(int i = 0; i < 16384; ++i)
            usedIndexes[i] = 0;
    }

    @Override
    protected void initListeners() {
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // In edit mode the left title view acts as cancel: it unchecks every rule before leaving
        // edit mode.
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i = 0; i < rules.size(); ++i)
                    rules.get(i).setChecked(false);

                setEditMode(false);
            }
        });

        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies allChecked to every rule and then flips it, so successive taps alternate
                // between select all and select none.
                if(editMode) {
                    for (int i = 0; i < rules.size(); ++i)
                        rules.get(i).setChecked(allChecked);
                    allChecked = !allChecked;
                    getRightView().setText(allChecked ? StringRes2.common_choose_all : StringRes2.common_choose_none);
                    refreshViews();
                } else {
                    setEditMode(true);
                }
            }
        });

        addRuleLayout.setOnClickListener(new View.OnClickListener() {//添加规则
            @Override
            public void onClick(View view) {
                openAddRule();
            }
        });

        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts the checked rules and how many of them a host uses in order to pick the
                // warning; for example, three checked with one used gives type 1, and three
                // checked with three used gives type 2.
                boolean hasChecked = false;
                int hasUsedCount = 0;
                int checkedCount = 0;
                for (int i = 0; i < rules.size(); i++) {
                    if(rules.get(i).isChecked()) {
                        if(usedIndexes[getRealIndex(i)] == 1)
                            hasUsedCount++;

                        checkedCount++;
                        hasChecked = true;
                    }
                }

                if(hasChecked)
                    showDeleteConfirm(hasUsedCount == 0 ? 0 : (hasUsedCount == checkedCount ? 2 : 1));
            }
        });
    }

    @Override
    protected void initUi() {
        setTitle(StringRes2.host_settings_internet_time_limit_manage);
        initTitleBar();
        getRightView().setText(getString(StringRes2.common_choose));

        // Stays disabled until applyUsedFlags sees the first load.
        addRuleLayout.setEnabled(false);
        setEditMode(false);
    }

    @Override
    protected void bindViews(View v) {
        listView = (ListView) findViewById(IdRes.activity_manage_time_lv);
        deleteTextView = (TextView) findViewById(IdRes.activity_manage_time_delete_tv);
        titleView = findViewById(IdRes.activity_manage_time_title_view);
    }

    /**
     * Swaps the title bar and bottom area between browse mode (back, select, add row) and edit
     * mode (cancel, select all, delete button), then passes the mode to the adapter and refreshes
     * the views.
     */
    private void setEditMode(boolean mode) {
        editMode = mode;
        if(editMode) {
            getBackView().setVisibility(View.GONE);
            getTitleLeftView().setVisibility(View.VISIBLE);
            getTitleLeftView().setText(getString(StringRes2.common_cancel));
            getRightView().setText(getString(StringRes2.common_choose_all));
            addRuleLayout.setVisibility(View.GONE);
            deleteTextView.setVisibility(View.VISIBLE);
        } else {
            getBackView().setVisibility(View.VISIBLE);
            getTitleLeftView().setVisibility(View.GONE);
            getRightView().setText(getString(StringRes2.common_choose));
            addRuleLayout.setVisibility(View.VISIBLE);
            deleteTextView.setVisibility(View.GONE);
        }
        ruleAdapter.setEditMode(editMode);
        refreshViews();
    }

    // 列表位置转换为路由器中的规则索引
    private int getRealIndex(int i) {
        // Counts valid slots until position i is reached. With valid flags 0,1,0,1, position 0
        // gives slot 1 and position 1 gives slot 3; a position past the last valid slot gives -1.
        for(int ri = 0; ri < ruleCount; ++ri) {
            if(ruleValidIndexes.get(ri) > 0) {
                if(i == 0)
                    return ri;
                --i;
            }
        }
        return -1;
    }
}
