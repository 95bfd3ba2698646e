/*
 * Screen for adding or editing one internet time-limit rule for a router host. The intent extras
 * give the host, the rule index (-1 for a new rule) and validIndex. initData then either loads the
 * existing rule along with a clone for spotting changes, or builds a default rule from now until
 * 23:59. Two wheel pickers edit the start or the end time, whichever timeType selects, and each
 * pick is written into both the text view and planRule. SaveClickListener and its tasks handle
 * saving; deleting runs its own background request with a retry dialog.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.RouterHostInfoBean;
import com.jaltatia.cloudrouter.entity.RouterPlanRuleEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.WeekDayPicker;
import com.jaltatia.uifoundation.wheelpicker.WheelPicker;

import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import app.core.AppContext;
import app.core.main.AppExecutors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class TerminalPlanRuleSettingActivity extends BaseSectionActivity {
    /**
     * Only the delete path uses this, to look up the index that the delete request takes.
     */
    final RouterComm dataManager = AppContext.getRouterComm();


    /**
     * The labels are zero-padded so that a picker position equals the number it shows: position 7
     * is "07", and the text "07:05" splits back into positions 7 and 5.
     */
    public static ArrayList<String> HOURS = new ArrayList<>(24);
    /**
     * Both lists are filled once, when the class loads, and every instance shares them.
     */
    public static ArrayList<String> MINUTES;

    static {
        for (int i = 0; i < 24; i++) {
            if (i < 10) HOURS.add("0" + i);
            else HOURS.add("" + i);
        }
        MINUTES = new ArrayList<>(60);
        for (int i = 0; i < 60; i++) {
            if (i < 10) MINUTES.add("0" + i);
            else MINUTES.add("" + i);
        }
    }

    /**
     * For an existing rule, planRule is the same object as its entry in hostInfo.plan_rule, so
     * form edits change that list entry too; originalRule is a clone taken before any edit.
     */
    public RouterPlanRuleEntity planRule;
    public RouterPlanRuleEntity originalRule;
    /**
     * Comes from the "valid_index" extra, -1 if absent, and is passed unchanged to every router
     * call.
     */
    int validIndex;
    WeekDayPicker weekDayPicker;
    RouterHostInfoBean hostInfo;
    EditText nameEdit;

    private WheelPicker hourPicker, minutePicker;
    private TextView startTimeView, endTimeView, deleteView;
    private TextView startTimeLabel, endTimeLabel;
    private String selectedHour;
    private String selectedMinute;
    /**
     * 0 means the pickers edit the start time; any other value means the end time.
     */
    private int timeType;
    private LinearLayout startTimeLayout, endTimeLayout;

    /**
     * -1 means a new rule is being added; any other value indexes hostInfo.plan_rule.
     */
    int ruleIndex;

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_host_internet_time_rule_settings);
    }

    @Override
    protected void readIntentExtras() {
        hostInfo = (RouterHostInfoBean) getIntent().getSerializableExtra("host");
        ruleIndex = getIntent().getIntExtra("rule", -1);
        validIndex = getIntent().getIntExtra("valid_index", -1);
    }

    @Override
    protected void initListeners() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bindTimeClickListeners();
        // Both picker listeners rebuild "HH:MM" from the last hour and minute chosen, so initData
        // and switchTimeType must set selectedHour and selectedMinute before the first pick.
        hourPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedHour = String.valueOf(data);
                if (timeType == 0) {
                    startTimeView.setText(selectedHour + ":" + selectedMinute);
                    // planRule is set from the view's text, so the rule and the visible time
                    // always match.
                    planRule.setStartTime(startTimeView.getText().toString());
                } else {
                    endTimeView.setText(selectedHour + ":" + selectedMinute);
                    planRule.setEndTime(endTimeView.getText().toString());
                }
            }
        });
        minutePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedMinute = String.valueOf(data);
                if (timeType == 0) {
                    startTimeView.setText(selectedHour + ":" + selectedMinute);
                    planRule.setStartTime(startTimeView.getText().toString());
                } else {
                    endTimeView.setText(selectedHour + ":" + selectedMinute);
                    planRule.setEndTime(endTimeView.getText().toString());
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkRule sends the delete request for this rule.
                checkRule();
            }
        });

        // SaveClickListener reads this activity's package-private fields directly.
        getTitleRightView().setOnClickListener(new SaveClickListener(this));
    }

    @Override
    protected void initData() {
        // The lists are set before any selected position below, since a position indexes into
        // them.
        hourPicker.setData(HOURS);
        minutePicker.setData(MINUTES);
        setTitleText(ruleIndex != -1 ? getString(StringRes2.host_settings_internet_time_limit_edit_rule)
                : getString(StringRes2.host_settings_internet_time_limit_add_rule));

        showTitleRight();
        getTitleRightView().setText(StringRes2.title_bar_save);

        if (ruleIndex != -1) {
                planRule = hostInfo.plan_rule.get(ruleIndex);
            // The clone is taken before any edit, so SaveClickListener can tell whether anything
            // changed.
            originalRule = planRule.clone();
            // The start time is read as "HH:MM"; for example "08:30" gives "08" and "30", which
            // become picker positions 8 and 30.
            String[] times = planRule.getStartTime().split(":");
            selectedHour = times[0];
            selectedMinute = times[1];
            hourPicker.setSelectedItemPosition(Integer.parseInt(selectedHour));
            minutePicker.setSelectedItemPosition(Integer.parseInt(selectedMinute));

            startTimeView.setText(planRule.getStartTime());
            endTimeView.setText(planRule.getEndTime());
            nameEdit.setText(planRule.name);
            weekDayPicker.setSelectMask(planRule.getSelectMask());
            deleteView.setVisibility(View.VISIBLE);
        } else {
            // New rule: the start is the current local time and the end is 23:59.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            final int minute = calendar.get(Calendar.MINUTE);
            hourPicker.setSelectedItemPosition(hour);
            minutePicker.setSelectedItemPosition(minute);

            // Taken from the same lists so they stay zero-padded; 9:05 gives "09" and "05".
            selectedHour = HOURS.get(hour);
            selectedMinute = MINUTES.get(minute);

            startTimeView.setText(selectedHour + ":" + selectedMinute);
            endTimeView.setText("23:59");
            planRule = new RouterPlanRuleEntity();
            planRule.setStartTime(startTimeView.getText().toString());
            planRule.setEndTime(endTimeView.getText().toString());
            planRule.name = StringUtil.getString(StringRes2.host_settings_ruler_repeat_default_name);
            planRule.setDefaultAllDay(1);
            // all seven week days selected
            weekDayPicker.setSelectMask(0x7f);
            deleteView.setVisibility(View.GONE);
            // The name box shows a different string from planRule.name; on save, SaveClickListener
            // overwrites planRule.name with this box's text.
            nameEdit.setText(getString(StringRes2.common_plan_one));
        }

        // The screen always opens on the start time, which also reloads the pickers from
        // startTimeView.
        switchTimeType(0);
    }

    /**
     * Shows the chosen time and its label in dark blue and the other pair in grey. It then moves
     * both pickers to the chosen view's time and resets selectedHour and selectedMinute from it,
     * so changing only the hour keeps that time's minute. For example, the end time "23:59" gives
     * positions 23 and 59.
     */
    private void switchTimeType(int index) {
        timeType = index;

        startTimeLabel.setText(getString(StringRes2.host_settings_ruler_allow_internet));
        endTimeLabel.setText(getString(StringRes2.host_settings_ruler_forbidden_internet));


        if (timeType == 0) {
            startTimeView.setTextColor(getResources().getColor(ColorRes2.text_blue_dark));
            endTimeView.setTextColor(getResources().getColor(ColorRes2.black_80));
            startTimeLabel.setTextColor(getResources().getColor(ColorRes2.text_blue_dark));
            endTimeLabel.setTextColor(getResources().getColor(ColorRes2.black_80));
            String[] times = startTimeView.getText().toString().split(":");
            selectedHour = times[0];
            selectedMinute = times[1];
            hourPicker.setSelectedItemPosition(Integer.parseInt(times[0]));
            minutePicker.setSelectedItemPosition(Integer.parseInt(times[1]));
        } else {
            startTimeView.setTextColor(getResources().getColor(ColorRes2.black_80));
            endTimeView.setTextColor(getResources().getColor(ColorRes2.text_blue_dark));
            startTimeLabel.setTextColor(getResources().getColor(ColorRes2.black_80));
            endTimeLabel.setTextColor(getResources().getColor(ColorRes2.text_blue_dark));
            String[] times = endTimeView.getText().toString().split(":");
            selectedHour = times[0];
            selectedMinute = times[1];
            hourPicker.setSelectedItemPosition(Integer.parseInt(times[0]));
            minutePicker.setSelectedItemPosition(Integer.parseInt(times[1]));
        }
    }

    /**
     * initListeners and initData use these fields without null checks, so they depend on this
     * method having run first.
     */
    @Override
    protected void initViews(View parent) {
        startTimeView = (TextView) findViewById(IdRes.time_picker_dialog_start_time_value);
        endTimeView = (TextView) findViewById(IdRes.time_picker_dialog_end_time_value);

        startTimeLabel = (TextView) findViewById(IdRes.time_picker_dialog_start_time_text);
        endTimeLabel = (TextView) findViewById(IdRes.time_picker_dialog_end_time_text);

        hourPicker = (WheelPicker) findViewById(IdRes.wheelpicker_hour);
        minutePicker = (WheelPicker) findViewById(IdRes.wheelpicker_minute);

        startTimeLayout = (LinearLayout) findViewById(IdRes.time_picker_dialog_start_time_layout);
        endTimeLayout = (LinearLayout) findViewById(IdRes.time_picker_dialog_end_time_layout);

        weekDayPicker = (WeekDayPicker) findViewById(IdRes.rule_setting_week_day_picker);

        nameEdit = (EditText) findViewById(IdRes.rule_setting_time_name_tv);
        deleteView = (TextView) findViewById(IdRes.rule_setting_delete_tv);


    }

    private void bindTimeClickListeners() {
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTimeType(0);
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTimeType(1);
            }
        });

    }

    /**
     * Only the repeat and time strings are compared, not names, so two rules that differ only in
     * name count as duplicates. Null entries are skipped, and an empty list gives false.
     */
    boolean isDuplicateRule(RouterPlanRuleEntity newRule) {
        ArrayList<RouterPlanRuleEntity> plans = hostInfo.plan_rule;
        for (int i = 0; i < plans.size(); i++) {
            RouterPlanRuleEntity plan = plans.get(i);
            if (plan == null) continue;
            if (StringUtil.isEqual(newRule.toRepeat(), plan.toRepeat())
                    && StringUtil.isEqual(newRule.toTime(), plan.toTime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The caller passes in its still-open loading dialog and its retry dialog, so the follow-up
     * request closes the first and reuses the second.
     */
    final void startRuleCheck(LoadingDialog loadingDialog, LoadingDialog2 waitDialog) {
        RuleCheckTask task = new RuleCheckTask(this, loadingDialog, waitDialog);
        AppExecutors.getExecutor().execute(task);
    }

    /**
     * Deletes the rule in the background. On a -1 result the wait dialog can retry the same
     * Runnable, which runs slpGetInstanceIndex and the request again.
     */
    private void checkRule() {

        // Both dialogs are created on the UI thread; the request itself runs on the executor
        // below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog((Activity) currentActivity, null);
                final LoadingDialog2 waitDialog = DialogUtil.createRetryDialog(currentActivity);
                Runnable ruleCheck = new Runnable() {
                    @Override
                    public void run() {

                        showLoadingDialog(loadingDialog);
                        // ruleIndex and validIndex are turned into the index value that the delete
                        // call takes.
                        int plan_rule = dataManager.slpGetInstanceIndex("hosts_info", "plan_rule", ruleIndex, validIndex);
                        // Here the MAC address only loses its dashes; its case is left as stored,
                        // unlike in the add and update requests.
                        int result = RouterApi.deleteHostPlanRule(hostInfo.mac.replace("-", ""), plan_rule);

                        // The dialog is closed before the hand-off whatever the result is.
                        dismissLoadingDialog(loadingDialog);
                        currentActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (result == 0) {
                                    finish();
                                } else if (result == -1) {
                                    // the wait dialog lets the user run the request again
                                    waitDialog.show();
                                } else {
                                    AppUtil.handleErrorCode(currentActivity, result);
                                    ToastUtil.show(StringUtil.getErrorMessage(result));
                                }
                            }
                        });
                    }
                };
                waitDialog.setRetryTask(ruleCheck);
                AppExecutors.getExecutor().execute(ruleCheck);

            }
        });
    }
}
