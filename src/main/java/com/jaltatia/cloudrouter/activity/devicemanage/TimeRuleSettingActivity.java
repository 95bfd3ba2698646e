/*
 * Lets the user add or edit one router time-limit rule made of a start time, an end time, a set of
 * weekdays and a name. initData reads the mode and rule from the intent and starts a background
 * load of all rules; when that load succeeds on the UI thread, ruleList and limitTimeIds are
 * filled and a free rule number is chosen for a new rule. The two wheel pickers, the start/end
 * tabs and currentRule share selectedHour, selectedMinute and tabIndex, so the active tab decides
 * which time a wheel change rewrites. Saving validates the rule, rejects duplicates of existing
 * rules, then adds or modifies it on a worker thread and, for a new rule, appends its tag to the
 * host's limit list.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.RouterHostInfoBean;
import com.jaltatia.cloudrouter.entity.TimeLimitRuleItemEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.RetryDialog;
import com.jaltatia.cloudrouter.widget.WeekDayPicker;
import com.jaltatia.uifoundation.wheelpicker.WheelPicker;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.AppExecutors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeRuleSettingActivity extends BaseSectionActivity {

    /**
     * Router id of the rule. In edit mode it comes from the "number" extra; for a new rule it
     * stays -1 until initRuleNumber runs after the load. It is used for add, modify and delete,
     * and in the "limit_time_" tag.
     */
    private int ruleNumber;
    /**
     * Rule being built. The wheels write its start and end times as they move, and the save
     * handler copies the weekdays and name into it just before validating.
     */
    private TimeLimitRuleItemEntity currentRule;
    /** In edit mode, the rule as it stands on the router (its own entry in ruleList). */
    private TimeLimitRuleItemEntity savedRule;
    /**
     * Set only in add mode, from the "host" extra; when it is null a new rule is saved without
     * being attached to any host.
     */
    private RouterHostInfoBean hostInfo;
    private boolean editMode;
    /**
     * Null until loadRuleData's result arrives on the UI thread; isDuplicateRule reads it
     * directly.
     */
    private ArrayList<TimeLimitRuleItemEntity> ruleList;
    /**
     * Read from "hosts_info"/"limit_time" after the load; findFreeRuleNumber treats an index whose
     * entry is 0 as an unused number.
     */
    private ArrayList<Integer> limitTimeIds;
    /**
     * Two-digit labels whose list position equals their numeric value, so
     * setSelectedItemPosition(Integer.parseInt(text)) selects the matching item.
     */
    public static ArrayList<String> hourOptions = new ArrayList<String>(24);
    public static ArrayList<String> minuteOptions;

    /**
     * Current wheel values as two-digit strings; the listeners join them as "HH:mm" for whichever
     * tab is active.
     */
    private String selectedHour;
    private String selectedMinute;
    /**
     * 0 means the start time is being edited, 1 the end time.
     */
    private int tabIndex;

    static {
        // Pads single digits so that, for example, 7 becomes "07" and 15 stays "15", keeping every
        // "HH:mm" text splittable into two numeric parts.
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                hourOptions.add("0" + i);
            else
                hourOptions.add(i + "");
        }
        minuteOptions = new ArrayList<String>(60);
        for (int i = 0; i < 60; i++) {
            if (i < 10)
                minuteOptions.add("0" + i);
            else
                minuteOptions.add(i + "");
        }
    }

    private TextView startTimeValue;
    private TextView endTimeValue;
    private TextView startTimeLabel;
    private TextView endTimeLabel;
    private WheelPicker hourPicker;
    private WheelPicker minutePicker;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private WeekDayPicker weekDayPicker;
    private EditText ruleNameEdit;
    private TextView deleteButton;

    @Override
    protected void setContentLayout() {
        setContentLayout(R.layout.activity_host_internet_time_rule_settings);

    }

    @Override
    protected void findViews(View parent) {
        startTimeValue = (TextView) findViewById(R.id.time_picker_dialog_start_time_value);
        endTimeValue = (TextView) findViewById(R.id.time_picker_dialog_end_time_value);
        startTimeLabel = (TextView) findViewById(R.id.time_picker_dialog_start_time_text);
        endTimeLabel = (TextView) findViewById(R.id.time_picker_dialog_end_time_text);
        hourPicker = (WheelPicker ) findViewById(R.id.wheelpicker_hour);
        minutePicker = (WheelPicker ) findViewById(R.id.wheelpicker_minute);
        startTimeLayout = (LinearLayout) findViewById(R.id.time_picker_dialog_start_time_layout);
        endTimeLayout = (LinearLayout) findViewById(R.id.time_picker_dialog_end_time_layout);
        weekDayPicker = (WeekDayPicker) findViewById(R.id.rule_setting_week_day_picker);
        ruleNameEdit = (EditText) findViewById(R.id.rule_setting_time_name_tv);
        deleteButton = (TextView) findViewById(R.id.rule_setting_delete_tv);

    }

    @Override
    protected void initData() {
        findViews(getContentView()); // the base finds the views only after initData, which fills them
        // Placeholders only; fillRuleFields sets both values before the wheel listeners are bound.
        selectedHour = "00";
        selectedMinute = "";
        tabIndex = 0;
        hourPicker.setData(hourOptions);
        minutePicker.setData(minuteOptions);
        // Defaults to add mode when the extra is absent.
        editMode = getIntent().getBooleanExtra("editmode",false);
        if (!editMode) {
            ruleNumber = -1;
            currentRule = new TimeLimitRuleItemEntity();
            // A new rule starts as all-day on all seven weekdays, since 0x7F sets the seven low
            // bits of the mask.
            currentRule.setDefaultAllDay(1);
            weekDayPicker.setSelectMask(0x7F);
            ruleNameEdit.setText(getString(R.string.common_plan_one));
            hostInfo = (RouterHostInfoBean) getIntent().getSerializableExtra("host");
        } else {
            ruleNumber = getIntent().getIntExtra("number",-1);
            currentRule = (TimeLimitRuleItemEntity) getIntent().getSerializableExtra("entity");
            // A copy is taken before any edit, so isDuplicateRule can still recognise this rule's
            // router entry after currentRule has changed.
            savedRule = currentRule.clone();
            ruleNameEdit.setText(currentRule.name);
            weekDayPicker.setSelectMask(currentRule.getSelectMask());
        }

        // Runs asynchronously, so ruleList and ruleNumber are not ready when initData returns.
        loadRuleData();
    }

    @Override
    protected void initViews() {
        setupContent();
        // selectTab reads startTimeValue as "HH:mm", so fillRuleFields must set that text first,
        // which setupContent does.
        selectTab(0);
    }
    public void initRuleNumber() {
        if (editMode)
            return;
        // The condition reduces to a non-null, non-empty ruleList; a missing or empty list gives
        // number 1, otherwise the number comes from limitTimeIds.
        if (ruleList != null && (ruleList == null || ruleList.size() != 0))
            ruleNumber = findFreeRuleNumber(limitTimeIds);
        else
            ruleNumber = 1;
    }

    public void bindListeners() {
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bindTabListeners();
        // Each wheel change rewrites the active tab's text and stores the same text in
        // currentRule, so the rule's times always match the labels. For example, on tab 1 with
        // minute "30", choosing hour 18 sets the end time to "18:30".
        hourPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedHour = String.valueOf(data);
                if (tabIndex == 0) {
                    startTimeValue.setText(selectedHour + ":" + selectedMinute);
                    currentRule.setStartTime(startTimeValue.getText().toString());
                } else {
                    endTimeValue.setText(selectedHour + ":" + selectedMinute);
                    currentRule.setEndTime(endTimeValue.getText().toString());
                }
            }
        });
        // Mirrors the hour listener, keeping the last chosen hour and changing only the minute
        // part.
        minutePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedMinute = String.valueOf(data);
                if (tabIndex == 0) {
                    startTimeValue.setText(selectedHour + ":" + selectedMinute);
                    currentRule.setStartTime(startTimeValue.getText().toString());
                } else {
                    endTimeValue.setText(selectedHour + ":" + selectedMinute);
                    currentRule.setEndTime(endTimeValue.getText().toString());
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteRule();
            }
        });

        getTitleRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The weekdays and name are copied here, not as they change, so each of the
                // following checks sees the values as the screen shows them at save time.
                currentRule.setWeekDays(weekDayPicker.getSelectMask());
                currentRule.setName(ruleNameEdit.getText().toString());
                if (!currentRule.isTimeRight()) {
                    ToastUtil.showError(R.string.host_settings_internet_time_limit_error_time);
                    return;
                }
                if (!currentRule.isRepeatRight()) {
                    ToastUtil.showError(R.string.host_settings_internet_time_limit_error_repeat);
                    return;
                }
                // A rule whose weekdays and times equal an existing rule is refused with a
                // one-button dialog, and nothing is sent to the router.
                if (isDuplicateRule(currentRule)) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.setMessage(R.string.host_settings_internet_time_same_error);
                    confirmDialog.setMessageGravity(Gravity.CENTER);
                    confirmDialog.setButtonCount(1);
                    confirmDialog.getSingleButton().setText(R.string.common_cancel);
                    confirmDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                    return;
                }
                final com.jaltatia.cloudrouter.widget.LoadingDialog loading = DialogUtil.createLoadingDialog(activity,
                        StringUtil.getString(R.string.host_settings_ruler_repeat_add_doing));
                final RetryDialog dialog = DialogUtil.createRetryDialog(activity);
                // The same runnable is handed to the retry dialog, so a retry repeats the whole
                // add or modify, including the host update.
                final Runnable timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog(loading);
                        // 0 means success and -1 opens the retry dialog; any other code goes to
                        // AppUtil.handleErrorCode with an error toast.
                        int result = -1;
                        if (editMode)
                            result = RouterApi.modifyTimeLimitRule(currentRule, ruleNumber);
                        else
                            result = RouterApi.addTimeLimitRule(currentRule, ruleNumber);
                        // Only a newly added rule with a host is linked. For example, ruleNumber 3
                        // gives "limit_time_3", and an existing "limit_time_1,limit_time_2"
                        // becomes "limit_time_1,limit_time_2,limit_time_3".
                        if (result == 0 && !editMode && hostInfo != null) {
                            String setLimitRuler = "limit_time_" + ruleNumber;
                            if (hostInfo.limit_time == null || (hostInfo.limit_time != null && hostInfo.limit_time.equals(""))) {
                                hostInfo.limit_time = setLimitRuler;
                            } else {
                                int length = hostInfo.limit_time.split("\\,").length;
                                // Once the host already lists four or more comma-separated tags,
                                // the error toast is shown and the runnable returns before
                                // setHostInfo.
                                if (length >= 4) {
                                    ToastUtil.showError(R.string.internet_time_limit_at_most);
                                    return;
                                } else {
                                    hostInfo.limit_time = hostInfo.limit_time + "," + setLimitRuler;
                                }
                            }
                            // Sends the whole host record with the extended limit_time. Its return
                            // value is not read, so resultCode reflects only the add.
                            RouterApi.setHostInfo(hostInfo.lmac, hostInfo.blocked, hostInfo.hostname,
                                    hostInfo.up_limit, hostInfo.down_limit, hostInfo.limit_time, hostInfo.forbid_domain);
                        }
                        dismissLoadingDialog(loading);
                        // Copied into a final local so the UI-thread runnable can capture it.
                        final int resultCode = result;
                        activity.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                if (resultCode == 0) {
                                    ToastUtil.showSuccess(editMode ? R.string.common_modify_success : R.string.common_add_success);
                                    finish();
                                } else if (resultCode == -1) {
                                    dialog.show();
                                } else {
                                    AppUtil.handleErrorCode(activity, resultCode);
                                    ToastUtil.show(StringUtil.getErrorMessage(resultCode));
                                }
                            }
                        });
                    }
                };
                dialog.setRetryTask(timerRunnable);
                AppExecutors.getExecutor().execute(timerRunnable);
            }
        });


    }

    public void fillRuleFields() {
        String title = editMode ? getString(R.string.host_settings_internet_time_limit_edit_rule) :
                getString(R.string.host_settings_internet_time_limit_add_rule);
        setTitleText(title);
        initTitleBar();
        showTitleRight();
        getTitleRightView().setText(R.string.title_bar_save);
        // Only edit mode seeds the wheels from the rule's start time; its "HH:mm" text splits into
        // two numbers that double as list positions.
        if (editMode) {
            String startTime = currentRule.getStartTime();
            String[] time = startTime.split(":");
            selectedHour = time[0];
            selectedMinute = time[1];
            hourPicker.setSelectedItemPosition(Integer.parseInt(selectedHour));
            minutePicker.setSelectedItemPosition(Integer.parseInt(selectedMinute));
            startTimeValue.setText(currentRule.getStartTime());
            endTimeValue.setText(currentRule.getEndTime());
            // Only an existing rule has a router number to delete, so the delete button appears
            // only in edit mode.
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // A new rule starts at the current local time and ends at "23:59". For example, 9:05
            // selects positions 9 and 5 and shows "09:05".
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            hourPicker.setSelectedItemPosition(hour);
            minutePicker.setSelectedItemPosition(minute);
            selectedHour = hourOptions.get(hour);
            selectedMinute = minuteOptions.get(minute);
            startTimeValue.setText(selectedHour + ":" + selectedMinute);
            endTimeValue.setText("23:59");
            // Written here because the wheel listeners only update currentRule when a wheel moves.
            currentRule.setStartTime(startTimeValue.getText().toString());
            currentRule.setEndTime(endTimeValue.getText().toString());
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the fields before binding the listeners, so the listeners never see the "" minute
     * placeholder.
     */
    public void setupContent() {
        fillRuleFields();
        bindListeners();
    }

    private void deleteRule() {
        // The loading dialog is shown on the calling UI thread before the work is queued. A retry
        // runs the same runnable, which only dismisses the dialog.
        final com.jaltatia.cloudrouter.widget.LoadingDialog loading = DialogUtil.createLoadingDialog(activity, (String) null);
        showLoadingDialog(loading);
        final RetryDialog retryDialog = DialogUtil.createRetryDialog(activity);
        final Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Deletes by ruleNumber, which comes from the intent in edit mode, the only mode
                // where this button is visible.
                final int result = RouterApi.deleteTimeLimitRule(ruleNumber);
                dismissLoadingDialog(loading);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result == 0) {
                            // Success closes the screen without a toast, unlike add and modify.
                            finish();
                        } else if (result == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, result);
                            ToastUtil.show(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(timerRunnable);
        AppExecutors.getExecutor().execute(timerRunnable);
    }

    private Handler uiHandler;
    private void loadRuleData() {
        uiHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    default:
                        break;
                }
            }
        };

        final com.jaltatia.cloudrouter.widget.LoadingDialog loading = DialogUtil.createLoadingDialog(activity, (String) null);
        final RetryDialog dialog = DialogUtil.createRetryDialog(activity);
        Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Checked on every run, including retries, so nothing is sent once the screen is
                // closing.
                if(activity == null || activity.isFinishing()){
                    return ;
                }
                showLoadingDialog(loading);
                final int result = RouterApi.loadTimeLimitRules();
                dismissLoadingDialog(loading);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            // ruleList and limitTimeIds are set before initRuleNumber runs,
                            // because it reads both.
                            ruleList = RouterApi.getTimeLimitRules(true);
                            limitTimeIds = AppContext.getRouterComm().slpGetValidInfo("hosts_info", "limit_time", -1)
                                    .getValidInfoList();
                            initRuleNumber();
                            Message message = new Message();
                            message.what = 1;
                            uiHandler.sendMessage(message);
                        } else if (result == -1) {
                            dialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, result);
                            // Any other failure shows a fixed WAN error toast rather than the
                            // code's own message.
                            ToastUtil.showError(R.string.status_wan_exception);
                        }
                    }
                });
            }
        };
        dialog.setRetryTask(timerRunnable);
        AppExecutors.getExecutor().execute(timerRunnable);
    }

    private void bindTabListeners() {
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
    }

    /**
     * Highlights the chosen tab in dark blue and the other in black_80, then loads that tab's
     * "HH:mm" into the wheels, so the next wheel change continues from the time already shown.
     */
    private void selectTab(int index) {
        tabIndex = index;
        startTimeLabel.setText(getString(R.string.host_settings_ruler_allow_internet));
        endTimeLabel.setText(getString(R.string.host_settings_ruler_forbidden_internet));
        if (tabIndex == 0) {
            startTimeValue.setTextColor(getResources().getColor(R.color.text_blue_dark));
            endTimeValue.setTextColor(getResources().getColor(R.color.black_80));
            startTimeLabel.setTextColor(getResources().getColor(R.color.text_blue_dark));
            endTimeLabel.setTextColor(getResources().getColor(R.color.black_80));
            String[] time = startTimeValue.getText().toString().split(":");
            selectedHour = time[0];
            selectedMinute = time[1];
            hourPicker.setSelectedItemPosition(Integer.parseInt(time[0]));
            minutePicker.setSelectedItemPosition(Integer.parseInt(time[1]));
        } else {
            startTimeValue.setTextColor(getResources().getColor(R.color.black_80));
            endTimeValue.setTextColor(getResources().getColor(R.color.text_blue_dark));
            startTimeLabel.setTextColor(getResources().getColor(R.color.black_80));
            endTimeLabel.setTextColor(getResources().getColor(R.color.text_blue_dark));
            String[] time = endTimeValue.getText().toString().split(":");
            selectedHour = time[0];
            selectedMinute = time[1];
            hourPicker.setSelectedItemPosition(Integer.parseInt(time[0]));
            minutePicker.setSelectedItemPosition(Integer.parseInt(time[1]));
        }
    }

    // Returns the first unused rule number, the one after the list if none is free, or -1.
    private int findFreeRuleNumber(ArrayList<Integer> initValue) {
        if (initValue == null) {
            return 1;
        }
        if (initValue != null && initValue.size() == 0) {
            return 1;
        }
        // Stays -1 only if the loop ends without a match, which needs a list of more than 16384
        // entries.
        int hole = -1;
        // Indexes are rule numbers starting at 1. For example, for [x, 1, 0, 1, 1] (size 5), i=1
        // finds 1 and i=2 finds 0, so 2 is returned; for [x, 1, 1] (size 3), i=2 is not below 2,
        // so 3 is returned.
        for (int i = 1; i < 16384; i++) {
            if (i < initValue.size() - 1) {
                if (initValue.get(i) == 0) {
                    hole = i;
                    break;
                }
            } else {
                hole = i + 1;
                break;
            }
        }
        return hole;
    }

    /**
     * Compares weekdays and times only through the toRepeat and toTime strings, so two rules with
     * different names still count as duplicates. It is called only from the save handler and needs
     * ruleList to be loaded.
     */
    private boolean isDuplicateRule(TimeLimitRuleItemEntity self) {
        ArrayList<TimeLimitRuleItemEntity> rules = ruleList;
        int length = rules.size();

        for (int i = 0; i < length; i++) {
            TimeLimitRuleItemEntity rule = rules.get(i);
            // the edited rule's own entry, with its saved days and times, is no duplicate of it
            if (rule != null
                    && !(editMode && StringUtil.isEqual(rule.toRepeat(), savedRule.toRepeat())
                            && StringUtil.isEqual(rule.toTime(), savedRule.toTime()))
                    && StringUtil.isEqual(self.toRepeat(), rule.toRepeat())
                    && StringUtil.isEqual(self.toTime(), rule.toTime())) {
                return true;
            }
        }
        return false;
    }

}
