/*
 * Shows a dialog with three wheel pickers whose contents come from PickerBean entries collected by
 * the nested Builder. The constructor copies the builder's settings, then initDialogView inflates
 * the layout, binds bean i to wheel i and wires the listeners. Each wheel listener writes the new
 * position back into its bean and then refreshes whatever depends on it: the start/end "HH:mm"
 * text, the date text, the next-day tip, or the month and day wheels. mTimeType decides which text
 * view the wheels edit and which limits apply. In date-and-time mode, pickerBeans and
 * timePickerBeans trade contents, so the same wheels show either the date or the hour and minute.
 * Confirm builds a String array from the texts or beans, passes it to the listener, and closes the
 * dialog unless the start/end check fails.
 */
package com.jaltatia.uifoundation.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;
import com.jaltatia.uifoundation.toast.ToastManager;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class TPMultiWheelDialog extends Dialog {
    /**
     * Tag passed to ToastManager both when showing and when dismissing, so the toast raised by
     * showToast is the one removed in onDetachedFromWindow.
     */
    private static final String TAG = TPMultiWheelDialog.class.getSimpleName();

    /**
     * Bean counts checked against pickerBeans.size(); the third wheel's listener returns early
     * below WHEEL_PICKER_COUNT_THREE.
     */
    public static final int WHEEL_PICKER_COUNT_THREE = 3;
    public static final int WHEEL_PICKER_COUNT_TWO = 2;

    /**
     * Wheel and bean indexes. In year-month-day and date modes index 0 holds the year, 1 the month
     * and 2 the day, because updateDayWheel and updateMonthWheel parse those beans as year and
     * month.
     */
    public static final int WHEEL_PICKER_UNIT_HOUR = 0;
    public static final int WHEEL_PICKER_UNIT_MIN = 1;
    public static final int WHEEL_PICKER_UNIT_SEC = 2;
    public static final int WHEEL_PICKER_UNIT_EXPAND_HOUR = 3;
    public static final int WHEEL_PICKER_UNIT_EXPAND_MIN = 4;

    /**
     * Values of mTimeType for the start/end layout; each selects which of startTimeTv and
     * endTimeTv the first two wheels write to and read from.
     */
    public static final int TIME_TYPE_START_TIME = 0x01;
    public static final int TIME_TYPE_END_TIME = 0x02;

    /**
     * Values of mTimeType for the date-and-time layout; each selects whether pickerBeans currently
     * holds the date beans or the hour/minute beans.
     */
    public static final int TIME_TYPE_DATE_AND_TIME_DATE = 0x3;
    public static final int TIME_TYPE_DATE_AND_TIME_TIME = 0x4;

    /**
     * The argument count passed to onConfirmClicked depends on the layout: 4 for start/end (start
     * hour, start minute, end hour, end minute), 5 for date-and-time (year, month, day, hour,
     * minute), otherwise one label per bean.
     */
    public interface OnTitleClickListener{
        void onConfirmClicked(String... args);
        void onCancelClicked();
    }

    /**
     * Shared by every dialog instance. Each hour, minute, second and month list is zero-padded, so
     * the labels match the text that syncWheelsToSelection later looks up with indexOf.
     */
    public static ArrayList<String> AM_PM_LABELS = new ArrayList<>(3);
    public static ArrayList<String> HOUR_LABELS_24 = new ArrayList<>(24);
    public static ArrayList<String> HOUR_LABELS_12 = new ArrayList<>(12);
    public static ArrayList<String> MINUTE_LABELS = new ArrayList<>(60);
    public static ArrayList<String> SECOND_LABELS = new ArrayList<>(60);
    public static ArrayList<String> MONTH_LABELS = new ArrayList<>(12);

    static {
        MethodTrace.enter(15788);
        AM_PM_LABELS.add("上午");
        AM_PM_LABELS.add("下午");

        // Values below 10 get a leading zero, e.g. 7 becomes "07" and 15 stays "15", which keeps
        // every label two characters wide.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                HOUR_LABELS_24.add("0" + i);
            } else {
                HOUR_LABELS_24.add("" + i);
            }
        }
        // The 12-hour list runs from "00" to "11", not from "01" to "12".
        for (int i = 0; i < 12; i++) {
            if (i < 10) {
                HOUR_LABELS_12.add("0" + i);
            } else {
                HOUR_LABELS_12.add("" + i);
            }
        }

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                MINUTE_LABELS.add("0" + i);
            } else {
                MINUTE_LABELS.add("" + i);
            }
        }

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                SECOND_LABELS.add("0" + i);
            } else {
                SECOND_LABELS.add("" + i);
            }
        }

        // Months start at 1, unlike the hour, minute and second lists, so position 0 is "01".
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                MONTH_LABELS.add("0" + i);
            } else {
                MONTH_LABELS.add("" + i);
            }
        }
        MethodTrace.exit(15788);
    }

    /**
     * Used to resolve colors, to inflate the layout and to decide whether toasts can be tied to a
     * FragmentActivity.
     */
    private final Context context;
    /**
     * The same list object the Builder filled, not a copy. Bean i drives wheel i. switchPickerMode
     * clears and refills it, so the builder's list changes as well.
     */
    private final ArrayList<PickerBean> pickerBeans;
    /*
     * 日期与时间模式切换时，保存当前未显示的那一组滚轮数据
     */
    private final ArrayList<PickerBean> timePickerBeans;
    /**
     * Always ends up with three entries, added in layout order (first, second, third), whatever
     * the number of beans.
     */
    private final ArrayList<WheelPicker> wheelPickers;

    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView timeTv;
    private TextView dateTv;
    private TextView startTimeTitleTv;
    private TextView endTimeTitleTv;

    public TextView mTitleTv;
    public final String mTitle;
    // 当前选中的时间类型
    public int mTimeType;
    // 是否在点击确认时根据选择结果进行弹窗关闭判定
    private final boolean shouldJudgeDismiss;
    // 点击事件监听，用于添加确认or取消后的业务操作
    private final OnTitleClickListener titleClickListener;
    // 底部时间选择布局是否显示：开始结束片段选择布局
    private final boolean showSelectedTimeLayout;
    /**
     * Made visible by updateNextDayTip whenever the start minute count is at or past the end
     * minute count.
     */
    public TextView mNextDayTipTv;
    // 是否判定次日提示
    private final boolean judgeNextDay;

    // 是否允许选择开始时间
    private final boolean enableSelectStartTime;

    // 是否支持点击弹窗外部关闭弹窗
    private final boolean canceledOnTouchOutside;
    /**
     * When true, the three beans are year, month and day: changing the year rebuilds the month and
     * day wheels, changing the month rebuilds the day wheel, and non-empty bean unit texts are
     * shown beside the wheels.
     */
    private final boolean yearMonthDayDialog;
    /**
     * Consulted only while mTimeType is a start or end type. Date mode applies minLimit and
     * maxLimit without checking these flags.
     */
    private final boolean minLimitEnabled;
    private final boolean maxLimitEnabled;
    /**
     * Read at index 0 as year, 1 as month and 2 as day by updateMonthWheel and updateDayWheel.
     */
    private final List<Integer> minLimit;
    private final List<Integer> maxLimit;
    /**
     * Index 3 and index 4 are used as selected positions in the 24-hour and minute label lists.
     * Since those labels start at "00", a value of 8 selects "08".
     */
    private final List<Integer> dateAndTimeValues;
    private final boolean showUnit;
    /**
     * Per-wheel unit text passed to WheelPicker.setUnit; a wheel whose index is past the end of
     * this list gets "". switchPickerMode clears and refills it in place.
     */
    private final List<String> unitList;

    // 是否显示日期与时间选择布局
    private final boolean showDateAndTime;
    // 0点自动转换24点
    private final boolean endTimeZeroAutoTransform;

    // 确认按钮点击前的回调，参数为开始与结束时间（分钟）
    public void beforeConfirmClick(int startTimeValue, int endTimeValue){
    }


    /**
     * Not final: listeners read this field at each selection, so a later
     * setWheelItemChangeListener call takes effect without rebinding.
     */
    private OnWheelItemChangeListener wheelItemChangeListener;
    /**
     * wheelIndex is 0, 1 or 2, and selectString is String.valueOf of the data the wheel reports.
     */
    public interface OnWheelItemChangeListener{
        // 滑块切换回调
        void onWheelItemChanged(int wheelIndex, int selectedPosition, String selectString);
    }


    /**
     * Every field is assigned before initParams and initDialogView run, because initDialogView
     * reads nearly all of them. The wheelPickers capacity follows the bean count, but the list
     * always receives three wheels.
     */
    public TPMultiWheelDialog(Builder builder) {
        super(builder.context, builder.themeRes);
        MethodTrace.enter(15408);
        // -------------- 属性初始化 ---------------
        this.context = builder.context;
        this.pickerBeans = builder.pickerBeans;
        this.timePickerBeans = builder.timePickerBeans;
        this.mTitle = builder.title;
        this.shouldJudgeDismiss = builder.shouldJudgeDismiss;
        wheelPickers = new ArrayList<>(pickerBeans.size());
        this.titleClickListener = builder.confirmListener;
        this.wheelItemChangeListener = builder.changeListener;
        this.showSelectedTimeLayout = builder.mShowSelectedTimeLayout;
        this.judgeNextDay = builder.judgeNextDay;
        this.enableSelectStartTime = builder.enableSelectStartTime;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;

        this.yearMonthDayDialog = builder.yearMonthDayDialog;
        this.mTimeType = builder.timeType;

        this.minLimitEnabled = builder.minLimitEnabled;
        this.maxLimitEnabled = builder.maxLimitEnabled;
        this.minLimit = builder.minLimit;
        this.maxLimit = builder.maxLimit;
        this.dateAndTimeValues = builder.dateAndTimeValues;
        this.showUnit = builder.showUnit;
        this.unitList = builder.unitList;
        this.showDateAndTime = builder.showDateAndTime;
        this.endTimeZeroAutoTransform = builder.endTimeZeroAutoTransform;
        this.initParams(builder);
        // ----------------------------------------

        // 初始化视图
        initDialogView();
        MethodTrace.exit(15408);
    }

    /**
     * Empty hook called with the builder after the fields are set and before the view is inflated.
     */
    public void initParams(Builder builder) {
    }

    /**
     * Removes the custom toast tagged with TAG when the dialog leaves the window. Like showToast,
     * it only does so when the context is a FragmentActivity.
     */
    @Override
    public void onDetachedFromWindow() {
        MethodTrace.enter(15812);
        super.onDetachedFromWindow();
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            ToastManager.INSTANCE.dismissCustomToast(fragmentActivity, fragmentActivity.getSupportFragmentManager(), TAG);
        }
        MethodTrace.exit(15812);
    }

    /**
     * Steps run in order: inflate and find views, bind beans to wheels, set up the start/end
     * layout, set up the date-and-time layout, attach wheel listeners, attach cancel and confirm,
     * then show unit labels. Binding comes before changeSelectedTimeType because its
     * syncWheelsToSelection moves the already bound wheels to match the text views.
     */
    public void initDialogView(){
        MethodTrace.enter(15932);
        // Inflated with a null root and set as the whole dialog content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_multi_wheel, null);
        setContentView(view);

        setCanceledOnTouchOutside(canceledOnTouchOutside);

        TextView cancelTv = view.findViewById(R.id.dialog_multi_wheel_cancel_tv);
        TextView confirmTv = view.findViewById(R.id.dialog_multi_wheel_confirm_tv);
        TextView firstUnitTv = view.findViewById(R.id.dialog_multi_wheel_first_unit_tv);
        TextView secondUnitTv = view.findViewById(R.id.dialog_multi_wheel_second_unit_tv);
        TextView thirdUnitTv = view.findViewById(R.id.dialog_multi_wheel_third_unit_tv);
        mTitleTv = view.findViewById(R.id.dialog_multi_wheel_title_tv);
        mTitleTv.setText(mTitle);

        startTimeTitleTv = view.findViewById(R.id.dialog_multi_wheel_start_time_title_tv);
        startTimeTv = view.findViewById(R.id.dialog_multi_wheel_start_time_tv);
        endTimeTitleTv = view.findViewById(R.id.dialog_multi_wheel_end_time_title_tv);
        endTimeTv = view.findViewById(R.id.dialog_multi_wheel_end_time_tv);
        mNextDayTipTv = view.findViewById(R.id.dialog_multi_wheel_end_time_next_day_tv);

        // The add order here fixes the rule that wheelPickers index i matches pickerBeans index i.
        WheelPicker firstWheel = view.findViewById(R.id.dialog_multi_wheel_first_wheelpicker);
        wheelPickers.add(firstWheel);
        WheelPicker secondWheel = view.findViewById(R.id.dialog_multi_wheel_second_wheelpicker);
        wheelPickers.add(secondWheel);
        WheelPicker thirdWheel = view.findViewById(R.id.dialog_multi_wheel_third_wheelpicker);
        wheelPickers.add(thirdWheel);

        // Runs before the selection listeners below are attached.
        bindWheelPickers();

        // ---------------- 开始/结束时间选择 ----------------
        // 是否显示顶部时间选择布局
        LinearLayout selectTimeLayout = view.findViewById(R.id.dialog_multi_wheel_select_time_layout);
        // Both layouts are toggled here. The start/end branch needs startTimeTv and endTimeTv to
        // already hold "HH:mm" text, because changeSelectedTimeType syncs the wheels by splitting
        // that text on ":".
        TPViewUtils.setVisibility(showSelectedTimeLayout ? View.VISIBLE : View.GONE, selectTimeLayout);
        if (showSelectedTimeLayout) {
            // If the start time is selectable, start mode is chosen and its row is clickable.
            // Otherwise end mode is forced and the start row is disabled, so the wheels only ever
            // edit the end time.
            if (enableSelectStartTime) {
                // force is true because mTimeType may already equal the builder's timeType.
                // Without it, the highlight colors and the wheel sync would be skipped on first
                // show.
                changeSelectedTimeType(TIME_TYPE_START_TIME, true, selectedColorRes());
                view.findViewById(R.id.dialog_multi_wheel_start_time_layout).setOnClickListener(new View.OnClickListener() {
                    {
                        MethodTrace.enter(15125);
                        MethodTrace.exit(15125);
                    }

                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(15129);
                        changeSelectedTimeType(TIME_TYPE_START_TIME, false, selectedColorRes());
                        MethodTrace.exit(15129);
                    }
                });

            } else {
                changeSelectedTimeType(TIME_TYPE_END_TIME, true, selectedColorRes());
                view.findViewById(R.id.dialog_multi_wheel_start_time_layout).setEnabled(false);
            }

            view.findViewById(R.id.dialog_multi_wheel_end_time_layout).setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(15138);
                    MethodTrace.exit(15138);
                }

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(15143);
                    changeSelectedTimeType(TIME_TYPE_END_TIME, false, selectedColorRes());
                    MethodTrace.exit(15143);
                }
            });

            // Sets the tip from the texts as they are at build time. The wheel listeners and
            // updateTimeValue refresh it afterwards.
            if (judgeNextDay) {
                updateNextDayTip();
            }

        }

        // ---------------- 日期与时间选择 ----------------

        LinearLayout dateAndTimeLayout = view.findViewById(R.id.dialog_multi_wheel_date_and_time_layout);
        // The date-and-time branch expects pickerBeans to hold year, month and day, and
        // timePickerBeans to end up with hour and minute. The date text built below reads beans 0
        // to 2 and the time text reads timePickerBeans 0 and 1.
        TPViewUtils.setVisibility(showDateAndTime?View.VISIBLE:View.GONE,dateAndTimeLayout);
        if (showDateAndTime){
            dateTv = view.findViewById(R.id.dialog_multi_wheel_date_tv);
            timeTv = view.findViewById(R.id.dialog_multi_wheel_time_tv);

            // 将当前设定的小时分钟写入timePickerBeans
            if (dateAndTimeValues.size()>=4){
                // Any time beans the builder collected are dropped and replaced by non-cycling,
                // visible hour and minute beans that carry their unit strings.
                timePickerBeans.clear();
                timePickerBeans.add(new PickerBean(HOUR_LABELS_24,
                        dateAndTimeValues.get(3),
                        false,
                        true,
                        getContext().getString(R.string.common_hour)));
                timePickerBeans.add(new PickerBean(MINUTE_LABELS,
                        dateAndTimeValues.get(4),
                        false,
                        true,
                        getContext().getString(R.string.common_minute)));
            }

            // 布局默认显示的日期和时间
            updateDateText(pickerBeans.get(0).getSelectedLabel(),pickerBeans.get(1).getSelectedLabel(),pickerBeans.get(2).getSelectedLabel());
            // These texts seed the two labels. Later wheel changes update only the one that
            // matches mTimeType.
            updateTimeText(timePickerBeans.get(0).getSelectedLabel(),timePickerBeans.get(1).getSelectedLabel());
            // Starts in date mode, which highlights the date label and moves the three wheels to
            // the parsed date.
            changeSelectedTimeType(TIME_TYPE_DATE_AND_TIME_DATE,true,selectedColorRes());

            dateTv.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(15147);
                    MethodTrace.exit(15147);
                }

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(15149);
                    // Tapping the mode already shown does nothing. Otherwise switchPickerMode
                    // would swap the two bean lists again and put the other set on the wheels.
                    if (mTimeType == TIME_TYPE_DATE_AND_TIME_DATE) {
                        MethodTrace.exit(15149);
                        return;
                    }
                    // The swap must come first: changeSelectedTimeType then syncs the wheels
                    // against label lists read from pickerBeans, which must already be the new
                    // set.
                    TPMultiWheelDialog.this.switchPickerMode(TIME_TYPE_DATE_AND_TIME_DATE);
                    changeSelectedTimeType(TIME_TYPE_DATE_AND_TIME_DATE, false, selectedColorRes());
                    MethodTrace.exit(15149);
                }
            });

           timeTv.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(15153);
                    MethodTrace.exit(15153);
                }

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(15160);
                    // Same guard as the date label: only a real mode change swaps the bean lists.
                    if (mTimeType == TIME_TYPE_DATE_AND_TIME_TIME) {
                        MethodTrace.exit(15160);
                        return;
                    }
                    TPMultiWheelDialog.this.switchPickerMode(TIME_TYPE_DATE_AND_TIME_TIME);
                    changeSelectedTimeType(TIME_TYPE_DATE_AND_TIME_TIME, false, selectedColorRes());
                    MethodTrace.exit(15160);
                }
            });
        }
        // ---------------------------------------

        // ---------------- 初始化选择框 ----------------
        wheelPickers.get(0).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            {
                MethodTrace.enter(15163);
                MethodTrace.exit(15163);
            }

            // First wheel: the hour in start/end and time modes, the year in year-month-day and
            // date modes.
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                MethodTrace.enter(15212);
                if (pickerBeans.isEmpty()) {
                    MethodTrace.exit(15212);
                    return;
                }

                // The external listener is told before the bean records the new position.
                if(wheelItemChangeListener != null){
                    wheelItemChangeListener.onWheelItemChanged(WHEEL_PICKER_UNIT_HOUR,position,String.valueOf(data));
                }
                // The bean, not the wheel, is what later text updates, limit checks and confirm
                // read.
                pickerBeans.get(WHEEL_PICKER_UNIT_HOUR).setSelectedPosition(position);
                if (showSelectedTimeLayout) {
                    // A null minute makes updateTimeText keep the minute already shown in the
                    // active time view.
                    TPMultiWheelDialog.this.updateTimeText(pickerBeans.get(WHEEL_PICKER_UNIT_HOUR).getSelectedLabel(), null);
                    if (judgeNextDay) {
                        TPMultiWheelDialog.this.updateNextDayTip();
                    }
                }
                // Changing the year can change which months and days are allowed. The old month
                // label is looked up in the rebuilt list and kept if present; otherwise position 0
                // is chosen. Example: if the minimum month for the new year is 5, the labels run
                // 05–12, and an earlier "03" falls back to "05".
                if (needsDayRefresh()) {
                    // 切换年份后刷新月、日滚轮，原选中项不存在时选中第一项
                    String month = pickerBeans.get(WHEEL_PICKER_UNIT_MIN).getSelectedLabel();
                    // The month wheel is rebuilt before the day wheel because updateDayWheel
                    // parses the month bean's selected label.
                    TPMultiWheelDialog.this.updateMonthWheel();
                    if (!pickerBeans.get(WHEEL_PICKER_UNIT_MIN).getLabels().contains(month)) {
                        pickerBeans.get(WHEEL_PICKER_UNIT_MIN).setSelectedPosition(0);
                        wheelPickers.get(WHEEL_PICKER_UNIT_MIN).setSelectedItemPosition(0);
                    } else {
                        pickerBeans.get(WHEEL_PICKER_UNIT_MIN).setSelectedPosition(pickerBeans.get(WHEEL_PICKER_UNIT_MIN).getLabels().indexOf(month));
                        wheelPickers.get(WHEEL_PICKER_UNIT_MIN).setSelectedItemPosition(pickerBeans.get(WHEEL_PICKER_UNIT_MIN).getLabels().indexOf(month));
                    }

                    // The day is captured only after the month bean holds its final position, so
                    // the day range reflects the new year and month.
                    String day = pickerBeans.get(WHEEL_PICKER_UNIT_SEC).getSelectedLabel();
                    TPMultiWheelDialog.this.updateDayWheel();
                    if (!pickerBeans.get(WHEEL_PICKER_UNIT_SEC).getLabels().contains(day)) {
                        pickerBeans.get(WHEEL_PICKER_UNIT_SEC).setSelectedPosition(0);
                        wheelPickers.get(WHEEL_PICKER_UNIT_SEC).setSelectedItemPosition(0);
                    } else {
                        pickerBeans.get(WHEEL_PICKER_UNIT_SEC).setSelectedPosition(pickerBeans.get(WHEEL_PICKER_UNIT_SEC).getLabels().indexOf(day));
                        wheelPickers.get(WHEEL_PICKER_UNIT_SEC).setSelectedItemPosition(pickerBeans.get(WHEEL_PICKER_UNIT_SEC).getLabels().indexOf(day));
                    }
                    wheelPickers.get(WHEEL_PICKER_UNIT_MIN).abortAnimation();
                    wheelPickers.get(WHEEL_PICKER_UNIT_SEC).abortAnimation();
                }

                // In date mode all three beans are the date. In time mode wheel 0 is the hour, and
                // updateTimeText resolves to timeTv through its default branch.
                if(showDateAndTime){
                    // 日期模式
                    if (mTimeType == TIME_TYPE_DATE_AND_TIME_DATE) {
                        TPMultiWheelDialog.this.updateDateText(pickerBeans.get(0).getSelectedLabel(),pickerBeans.get(1).getSelectedLabel(),pickerBeans.get(2).getSelectedLabel());
                    } else {
                        TPMultiWheelDialog.this.updateTimeText(pickerBeans.get(WHEEL_PICKER_UNIT_HOUR).getSelectedLabel(), null);
                    }
                }
                MethodTrace.exit(15212);
            }
        });

        // Second wheel: the minute in start/end and time modes, the month in year-month-day and
        // date modes.
        wheelPickers.get(WHEEL_PICKER_UNIT_MIN).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            {
                MethodTrace.enter(15217);
                MethodTrace.exit(15217);
            }

            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                MethodTrace.enter(15264);
                // Skipped while fewer than two beans exist, so the bean lookup at index 1 cannot
                // go past the end.
                if (pickerBeans.size() < 2) {
                    MethodTrace.exit(15264);
                    return;
                }

                if(wheelItemChangeListener != null){
                    wheelItemChangeListener.onWheelItemChanged(WHEEL_PICKER_UNIT_MIN,position,String.valueOf(data));
                }
                pickerBeans.get(WHEEL_PICKER_UNIT_MIN).setSelectedPosition(position);
                if (showSelectedTimeLayout) {
                    // A null hour keeps the hour already shown, so only the minute part of the
                    // active "HH:mm" text changes.
                    TPMultiWheelDialog.this.updateTimeText(null, pickerBeans.get(WHEEL_PICKER_UNIT_MIN).getSelectedLabel());
                    if (judgeNextDay) {
                        TPMultiWheelDialog.this.updateNextDayTip();
                    }
                }

                // Only the day range depends on the month. Example: moving from month 01 to 02 in
                // a non-leap year rebuilds the days as 01–28, and an earlier "31" is not found, so
                // "01" is selected.
                if (needsDayRefresh()) {
                    // 切换月份后刷新日滚轮，原选中项不存在时选中第一项
                    String day = pickerBeans.get(WHEEL_PICKER_UNIT_SEC).getSelectedLabel();
                    TPMultiWheelDialog.this.updateDayWheel();
                    if (!pickerBeans.get(WHEEL_PICKER_UNIT_SEC).getLabels().contains(day)) {
                        pickerBeans.get(WHEEL_PICKER_UNIT_SEC).setSelectedPosition(0);
                        wheelPickers.get(WHEEL_PICKER_UNIT_SEC).setSelectedItemPosition(0);
                    } else {
                        pickerBeans.get(WHEEL_PICKER_UNIT_SEC).setSelectedPosition(pickerBeans.get(WHEEL_PICKER_UNIT_SEC).getLabels().indexOf(day));
                        wheelPickers.get(WHEEL_PICKER_UNIT_SEC).setSelectedItemPosition(pickerBeans.get(WHEEL_PICKER_UNIT_SEC).getLabels().indexOf(day));
                    }
                    wheelPickers.get(WHEEL_PICKER_UNIT_SEC).abortAnimation();
                }
                if(showDateAndTime){
                    // 日期模式
                    if (mTimeType == TIME_TYPE_DATE_AND_TIME_DATE) {
                        TPMultiWheelDialog.this.updateDateText(pickerBeans.get(0).getSelectedLabel(),pickerBeans.get(1).getSelectedLabel(),pickerBeans.get(2).getSelectedLabel());
                    } else {
                        TPMultiWheelDialog.this.updateTimeText(null,pickerBeans.get(WHEEL_PICKER_UNIT_MIN).getSelectedLabel());
                    }
                }
                MethodTrace.exit(15264);
            }
        });

        // Third wheel: only meaningful as the day. It refreshes the date text and nothing else,
        // because the time modes use two wheels.
        wheelPickers.get(WHEEL_PICKER_UNIT_SEC).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            {
                MethodTrace.enter(15272);
                MethodTrace.exit(15272);
            }

            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                MethodTrace.enter(15287);
                // Requires three beans, so index 2 exists.
                if (pickerBeans.size() < WHEEL_PICKER_COUNT_THREE) {
                    MethodTrace.exit(15287);
                    return;
                }

                if(wheelItemChangeListener != null){
                    wheelItemChangeListener.onWheelItemChanged(WHEEL_PICKER_UNIT_SEC,position,String.valueOf(data));
                }
                pickerBeans.get(WHEEL_PICKER_UNIT_SEC).setSelectedPosition(position);
                if(showDateAndTime){
                    // 日期模式
                    if (mTimeType == TIME_TYPE_DATE_AND_TIME_DATE) {
                        TPMultiWheelDialog.this.updateDateText(pickerBeans.get(0).getSelectedLabel(),pickerBeans.get(1).getSelectedLabel(),pickerBeans.get(2).getSelectedLabel());
                    }
                }
                MethodTrace.exit(15287);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(15294);
                MethodTrace.exit(15294);
            }

            @Override
            public void onClick(View view) {
                MethodTrace.enter(15302);
                // The cancel callback runs before dismiss.
                if (titleClickListener != null) {
                    titleClickListener.onCancelClicked();
                }
                dismiss();
                MethodTrace.exit(15302);
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(15308);
                MethodTrace.exit(15308);
            }

            @Override
            public void onClick(View view) {
                MethodTrace.enter(15361);
                // 校验 结束时间>开始时间
                int startTimeValue= 0;
                // Both values stay 0 unless the start/end layout is shown. They are minutes since
                // midnight parsed from the two "HH:mm" texts, e.g. "08:30" gives 510 and "24:00"
                // gives 1440.
                int endTimeValue = 0;
                String[] args;
                if (showSelectedTimeLayout) {
                    args = new String[4];
                    String[] startTime = startTimeTv.getText().toString().split(":");
                    String[] endTime = endTimeTv.getText().toString().split(":");
                    args[0] = startTime[0];
                    args[1] = startTime[1];
                    args[2] = endTime[0];
                    args[3] = endTime[1];
                    startTimeValue = Integer.valueOf(args[0]) * 60 + Integer.valueOf(args[1]);
                    endTimeValue = Integer.valueOf(args[2]) * 60 + Integer.valueOf(args[3]);


                }else if (showDateAndTime){
                    // 日期与时间模式，返回日期与时分
                    args = new String[5];
                    // In date mode pickerBeans holds the date. In time mode the lists are swapped,
                    // so the date is read from timePickerBeans. Either way the order is year,
                    // month, day, hour, minute.
                    if (mTimeType == TIME_TYPE_DATE_AND_TIME_DATE){
                        args[0] = pickerBeans.get(0).getSelectedLabel();
                        args[1] = pickerBeans.get(1).getSelectedLabel();
                        args[2] = pickerBeans.get(2).getSelectedLabel();
                        args[3] = timePickerBeans.get(0).getSelectedLabel();
                        args[4] = timePickerBeans.get(1).getSelectedLabel();
                    }else {
                        args[0] = timePickerBeans.get(0).getSelectedLabel();
                        args[1] = timePickerBeans.get(1).getSelectedLabel();
                        args[2] = timePickerBeans.get(2).getSelectedLabel();
                        args[3] = pickerBeans.get(0).getSelectedLabel();
                        args[4] = pickerBeans.get(1).getSelectedLabel();
                    }
                } else {
                    // One entry is read per bean, so the result has as many entries as pickerBeans
                    // holds.
                    args = new String[pickerBeans.size()];

                    for (int i = 0; i < pickerBeans.size(); i++) {
                        args[i] = pickerBeans.get(i).getSelectedLabel();
                    }
                }

                // The subclass hook beforeConfirmClick runs before the listener and before the
                // dismiss decision, and receives the two minute counts computed above.
                beforeConfirmClick(startTimeValue,endTimeValue);

                if(titleClickListener != null){
                    titleClickListener.onConfirmClicked(args);
                }
                // When judging is on, the dialog closes only if the start is strictly earlier than
                // the end; otherwise a limit toast is shown and it stays open. The listener has
                // already been called in both cases. With the start/end layout hidden both values
                // are 0, so this branch always shows the toast.
                if (shouldJudgeDismiss){
                    if (startTimeValue<endTimeValue){
                        dismiss();
                    }else {
                        showToast(getContext().getString(R.string.wheel_picker_limit));
                    }
                }else {
                    dismiss();
                }
                MethodTrace.exit(15361);
            }
        });

        // 如果是年月日
        if(yearMonthDayDialog){
            // Only in year-month-day dialogs. A bean with empty unit text leaves its unit view as
            // the layout set it. Index 0 goes to the first unit view, 1 to the second, and 2 or
            // above to the third.
            for (int i=0;i<pickerBeans.size();i++){
                if (!pickerBeans.get(i).getUnitText().isEmpty()){
                    switch (i){
                        case 0:
                            firstUnitTv.setVisibility(View.VISIBLE);
                            firstUnitTv.setText(pickerBeans.get(i).getUnitText());
                            break;
                        case 1:
                            secondUnitTv.setVisibility(View.VISIBLE);
                            secondUnitTv.setText(pickerBeans.get(i).getUnitText());
                            break;
                        default:
                            thirdUnitTv.setVisibility(View.VISIBLE);
                            thirdUnitTv.setText(pickerBeans.get(i).getUnitText());
                    }

                }

            }
        }
        MethodTrace.exit(15932);
    }

    /**
     * Returns a resolved color value from ContextCompat.getColor; changeSelectedTimeType passes it
     * to setTextColor alongside other resolved colors.
     */
    public int selectedColorRes() {
        MethodTrace.enter(15934);
        int result = ContextCompat.getColor(getContext(), R.color.theme_highlight_on_bright_bg);
        MethodTrace.exit(15934);
        return result;
    }

    /**
     * 将指定pickBean置为循环可滑动
     * @param pos 视图位置信息
     * @param labels  数据列表
     * @param canCycle  是否支持循环滑动
     * @param selectedIndex 选中项
     */
    public void setCycleWheelView(int pos, List<String> labels, boolean canCycle, int selectedIndex){
        // The new bean is visible and has no unit text. pos must already be a valid index in both
        // pickerBeans and wheelPickers.
        MethodTrace.enter(15821);
        PickerBean pickerBean = new PickerBean(labels, selectedIndex, canCycle, true);
        // The bean at pos is replaced, so beans and wheels keep the same indexes.
        pickerBeans.set(pos,pickerBean);
        wheelPickers.get(pos).setSelectedItemTextColor(R.color.theme_highlight_on_dark_bg);
        WheelPicker wheelPicker = this.wheelPickers.get(pos);
        // setupWheelPicker restyles the wheel and replaces its data, so the selected position is
        // applied afterwards against the new labels.
        this.setupWheelPicker(wheelPicker, labels, canCycle);
        wheelPicker.setSelectedItemPosition(selectedIndex);
        MethodTrace.exit(15821);
    }

    public void setWheelItemChangeListener(OnWheelItemChangeListener onWheelItemChangeListener){
        this.wheelItemChangeListener = onWheelItemChangeListener;
    }

    /**
     * force re-applies the colors and the wheel sync even when type equals mTimeType. Without
     * force, repeating the current type returns early. For any type, mTimeType is set before
     * syncWheelsToSelection reads it to choose the text view.
     */
    public void changeSelectedTimeType(int type, boolean force, int selectedColorId) {
        MethodTrace.enter(15950);
        if (type == mTimeType && !force) {
            MethodTrace.exit(15950);
            return;
        }
        mTimeType = type;
        switch (type) {
            case TIME_TYPE_START_TIME:
                TPViewUtils.setTextColor(startTimeTitleTv, selectedColorId);
                TPViewUtils.setTextColor(startTimeTv, selectedColorId);
                TPViewUtils.setTextColor(endTimeTitleTv, ContextCompat.getColor(getContext(), R.color.text_black_87));
                TPViewUtils.setTextColor(endTimeTv, ContextCompat.getColor(getContext(), R.color.text_black_87));
                break;
            case TIME_TYPE_END_TIME:
                TPViewUtils.setTextColor(startTimeTitleTv, ContextCompat.getColor(getContext(), R.color.text_black_87));
                TPViewUtils.setTextColor(startTimeTv, ContextCompat.getColor(getContext(), R.color.text_black_87));
                TPViewUtils.setTextColor(endTimeTitleTv, selectedColorId);
                TPViewUtils.setTextColor(endTimeTv, selectedColorId);
                break;
            case TIME_TYPE_DATE_AND_TIME_DATE:
                TPViewUtils.setTextColor(dateTv,selectedColorId);
                TPViewUtils.setTextColor(timeTv, ContextCompat.getColor(getContext(), R.color.black_80));
                break;
            case TIME_TYPE_DATE_AND_TIME_TIME:
                TPViewUtils.setTextColor(dateTv,ContextCompat.getColor(getContext(), R.color.black_80));
                TPViewUtils.setTextColor(timeTv,selectedColorId);
                break;
            default:
        }

        syncWheelsToSelection();
        MethodTrace.exit(15950);
    }

    /**
     * Width, height and gravity are set on the window before show, so the dialog opens full width
     * at the bottom.
     */
    public void showFromBottom() {
        MethodTrace.enter(15837);
        applyBottomWindowLayout();
        show();
        MethodTrace.exit(15837);
    }

    /**
     * With a FragmentActivity the toast is tagged with TAG so onDetachedFromWindow can dismiss it;
     * otherwise no activity, manager or tag is passed.
     */
    public void showToast(String msg) {
        MethodTrace.enter(15802);
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            ToastManager.INSTANCE.showToast(msg, fragmentActivity, fragmentActivity.getSupportFragmentManager(), TAG);
        } else {
            ToastManager.INSTANCE.showToast(msg, null, null, null);
        }
        MethodTrace.exit(15802);
    }

    /**
     * Does nothing unless the start/end layout is shown. The parameter names say start, but for
     * TIME_TYPE_END_TIME they are written to the end view. The wheels are re-synced only if the
     * updated view is the one being edited, e.g. setting the end while start is selected leaves
     * the wheels on the start time.
     */
    public void updateTimeValue(int type, String startTimeHour, String startTimeMin) {
        MethodTrace.enter(15835);
        if (showSelectedTimeLayout) {
            switch (type){
                case TIME_TYPE_START_TIME:
                    TPViewUtils.setText(startTimeTv, startTimeHour + ":" + startTimeMin);
                    break;
                case TIME_TYPE_END_TIME:
                    TPViewUtils.setText(endTimeTv, startTimeHour + ":" + startTimeMin);
                    break;
                default:
            }

            if (type == mTimeType) {
                syncWheelsToSelection();
            }
            if (judgeNextDay) {
                updateNextDayTip();
            }
        }
        MethodTrace.exit(15835);
    }

    /**
     * For the current year and month (using TPTimeUtils' calendar, whose MONTH is zero-based,
     * hence +1), it returns today's day of month, so the day list stops at today. Example: on the
     * 15th it returns 15. Any other month returns its full length.
     */
    public static int getDayNumByYearAndMonth(int year, int month) {
        MethodTrace.enter(15554);
        if (year == TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)
                && month == TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1) {
            int result = TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH);
            MethodTrace.exit(15554);
            return result;
        } else {
            int result = getDayNumOfMonth(year, month);
            MethodTrace.exit(15554);
            return result;
        }
    }

    /**
     * Leap-year rule: divisible by 4 but not by 100, or divisible by 400. So a year divisible by
     * 400 gives 29, and one divisible by 100 but not 400 gives 28. A month outside 1–12 returns 0,
     * which gives buildDayLabels an empty list.
     */
    public static int getDayNumOfMonth(int year, int month) {
        int result;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                result = 31;
                return result;
            case 4:
            case 6:
            case 9:
            case 11:
                result = 30;
                return result;
            case 2:
                if (0 == year % 4 && 0 != year % 100 || 0 == year % 400) {
                    result = 29;
                    return result;
                } else {
                    result = 28;
                    return result;
                }
            default:
        }
        return 0;
    }

    /**
     * Nothing is changed when the dialog has no window.
     */
    private void applyBottomWindowLayout() {
        MethodTrace.enter(15427);
        Window popupWindow = getWindow();
        if (popupWindow != null) {
            WindowManager.LayoutParams layoutParams = popupWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            popupWindow.setAttributes(layoutParams);
        }
        MethodTrace.exit(15427);
    }

    /**
     * Both texts are parsed as minutes since midnight. The tip is shown when start >= end, e.g.
     * start "22:00" (1320) and end "06:00" (360). Equal times also show it, while an end of
     * "24:00" (1440) is never at or below any start up to 23:59.
     */
    private void updateNextDayTip() {
        MethodTrace.enter(15522);
        String startTime = startTimeTv.getText().toString();
        int start = Integer.valueOf(startTime.split(":")[0]) * 60 + Integer.valueOf(startTime.split(":")[1]);
        String endTime = endTimeTv.getText().toString();
        int end = Integer.valueOf(endTime.split(":")[0]) * 60 + Integer.valueOf(endTime.split(":")[1]);
        TPViewUtils.setVisibility(start >= end ? View.VISIBLE : View.GONE, mNextDayTipTv);
        MethodTrace.exit(15522);
    }

    /**
     * Needs three beans and parses beans 0 and 1 as year and month. Start mode with a max limit
     * ends at the limit day in the limit year-month. End mode with a min limit starts at the limit
     * day. Date mode applies both limits unconditionally and uses the full month length. Other
     * cases get 1 to getDayNumByYearAndMonth. The bean's selected position is not touched here;
     * callers reset it.
     */
    private void updateDayWheel() {
        MethodTrace.enter(15633);
        if (pickerBeans.size() < 3) {
            MethodTrace.exit(15633);
            return;
        }
        int year = Integer.parseInt(pickerBeans.get(WHEEL_PICKER_UNIT_HOUR).getSelectedLabel());
        int month = Integer.parseInt(pickerBeans.get(WHEEL_PICKER_UNIT_MIN).getSelectedLabel());
        ArrayList<String> labels = new ArrayList<>();
        int dayNum = getDayNumByYearAndMonth(year, month);
        if (mTimeType == TIME_TYPE_START_TIME && maxLimitEnabled) {
            if (year == maxLimit.get(0) && month == maxLimit.get(1)) {
                // Example: a max limit whose day is 10 in the selected year and month gives "01"
                // to "10".
                for (int i = 1; i <= maxLimit.get(2); i++) {
                    if (i < 10) {
                        labels.add("0" + i);
                    } else {
                        labels.add("" + i);
                    }
                }
            } else{
                labels.addAll(buildDayLabels(dayNum));
            }
        } else if (mTimeType == TIME_TYPE_END_TIME && minLimitEnabled){
            if (year == minLimit.get(0) && month == minLimit.get(1)) {
                for (int i = minLimit.get(2); i <= dayNum; i++) {
                    if (i < 10) {
                        labels.add("0" + i);
                    } else {
                        labels.add("" + i);
                    }
                }
            } else {
                labels.addAll(buildDayLabels(dayNum));
            }
        } else if (mTimeType == TIME_TYPE_DATE_AND_TIME_DATE){
            int daybeginNum;
            int dayendNum;
            // 判断当前年月是否是最小年月，如果是则取最小天，默认1
            daybeginNum = year == minLimit.get(0) && month == minLimit.get(1)
                    ? minLimit.get(2) : 1;
            // 判断当前年月是否是最大年月，如果是则取最大天，如果不是获得当前月份最大天
            dayendNum = year == maxLimit.get(0) && month == maxLimit.get(1)
                    ? maxLimit.get(2) : getDayNumOfMonth(year, month);
            for (int i = daybeginNum; i <= dayendNum; i++) {
                if (i < 10) {
                    labels.add("0" + i);
                } else {
                    labels.add("" + i);
                }
            }
        } else {
            labels.addAll(buildDayLabels(dayNum));
        }
        // The wheel and the bean both receive the new list. The bean's labels field is written
        // directly, which the outer class can do with PrivateBean's private field.
        setupWheelPicker(wheelPickers.get(WHEEL_PICKER_UNIT_SEC), labels, pickerBeans.get(WHEEL_PICKER_UNIT_SEC).isCycle());
        pickerBeans.get(WHEEL_PICKER_UNIT_SEC).labels = labels;
        MethodTrace.exit(15633);
    }

    /**
     * Same structure as updateDayWheel, one level up. It compares only the year against the
     * limit's index 0 and uses index 1 as the month bound. The non-limited branch caps the current
     * year at the current month through buildMonthLabels.
     */
    private void updateMonthWheel() {
        MethodTrace.enter(15704);
        int year = Integer.parseInt(pickerBeans.get(WHEEL_PICKER_UNIT_HOUR).getSelectedLabel());
        ArrayList<String> labels = new ArrayList<>();
        if (mTimeType == TIME_TYPE_START_TIME && maxLimitEnabled) {
            if (year == maxLimit.get(0)) {
                for (int i = 1; i <= maxLimit.get(1); i++) {
                    if (i < 10) {
                        labels.add("0" + i);
                    } else {
                        labels.add("" + i);
                    }
                }
            } else {
                labels.addAll(buildMonthLabels(year));
            }
        } else if (mTimeType == TIME_TYPE_END_TIME && minLimitEnabled) {
            if (year == minLimit.get(0)) {
                // Example: a min limit month of 5 in the selected year gives "05" to "12".
                for (int i = minLimit.get(1); i <= 12; i++) {
                    if (i < 10) {
                        labels.add("0" + i);
                    } else {
                        labels.add("" + i);
                    }
                }
            } else {
                labels.addAll(buildMonthLabels(year));
            }
        } else if (mTimeType == TIME_TYPE_DATE_AND_TIME_DATE){
            int monthBeginNum;
            int monthEndNum;
            // Outside the limit years, date mode falls back to 1 and 12, unlike the other
            // branches, which use buildMonthLabels.
            monthBeginNum = year == minLimit.get(0)
                    ? minLimit.get(1) : 1;
            // 判断当前年份是否是最大年份，如果是则取最大月，否则取12
            monthEndNum = year == maxLimit.get(0)
                    ? maxLimit.get(1) : 12;
            for (int i = monthBeginNum; i <= monthEndNum; i++) {
                if (i < 10) {
                    labels.add("0" + i);
                } else {
                    labels.add("" + i);
                }
            }
        }else {
            labels.addAll(buildMonthLabels(year));
        }
        setupWheelPicker(wheelPickers.get(WHEEL_PICKER_UNIT_MIN), labels, pickerBeans.get(WHEEL_PICKER_UNIT_MIN).isCycle());
        pickerBeans.get(WHEEL_PICKER_UNIT_MIN).labels = labels;
        MethodTrace.exit(15704);
    }

    /**
     * Loops over beans, not wheels, so a wheel with no bean keeps its previous state. After
     * switchPickerMode hides all three, only the wheels with beans are shown again. The unit comes
     * from unitList at the same index, or "" past its end.
     */
    private void bindWheelPickers() {
        MethodTrace.enter(15456);
        for (int i = 0; i < pickerBeans.size(); i++) {
            wheelPickers.get(i).setVisibility(pickerBeans.get(i).isVisible() ? View.VISIBLE : View.GONE);
            setupWheelPicker(wheelPickers.get(i), pickerBeans.get(i).getLabels(), pickerBeans.get(i).isCycle());
            wheelPickers.get(i).setSelectedItemPosition(pickerBeans.get(i).getSelectedPosition());
            wheelPickers.get(i).setUnit(showUnit,i < unitList.size()?unitList.get(i):"");
        }
        MethodTrace.exit(15456);
    }

    /**
     * Reads the active text view and moves the wheels to the positions of its parts, found with
     * indexOf in each bean's labels. A date is split on "-" into three parts, and a time on ":"
     * into hour and minute.
     */
    private void syncWheelsToSelection() {
        MethodTrace.enter(15551);
        String current = "";
        switch (mTimeType){
            case TIME_TYPE_START_TIME:
                current = startTimeTv.getText().toString();
                break;
            case TIME_TYPE_END_TIME:
                current = endTimeTv.getText().toString();
                break;
            case TIME_TYPE_DATE_AND_TIME_DATE:
                current = dateTv.getText().toString();
                break;
            case TIME_TYPE_DATE_AND_TIME_TIME:
                current = timeTv.getText().toString();
                break;
            default:
        }

        if(mTimeType == TIME_TYPE_DATE_AND_TIME_DATE){
            wheelPickers.get(0).setSelectedItemPosition(pickerBeans.get(0).getLabels().indexOf(current.split("-")[0]));
            wheelPickers.get(1).setSelectedItemPosition(pickerBeans.get(1).getLabels().indexOf(current.split("-")[1]));
            wheelPickers.get(2).setSelectedItemPosition(pickerBeans.get(2).getLabels().indexOf(current.split("-")[2]));
        }else {
            // An end time of "24:xx" has no matching hour label, because the 24-hour labels stop
            // at "23", so the hour wheel is put at position 0 ("00").
            if (mTimeType == TIME_TYPE_END_TIME && Integer.valueOf(current.split(":")[0]) == 24) {
                wheelPickers.get(0).setSelectedItemPosition(0);
            } else {
                wheelPickers.get(0).setSelectedItemPosition(pickerBeans.get(0).getLabels().indexOf(current.split(":")[0]));
            }

            wheelPickers.get(1).setSelectedItemPosition(pickerBeans.get(1).getLabels().indexOf(current.split(":")[1]));
        }

        MethodTrace.exit(15551);
    }

    /**
     * Reapplied on every rebuild: seven visible rows, black selected text, lighter other items,
     * and a 1dp indicator.
     */
    private void setupWheelPicker(WheelPicker wheelPicker, List<String> labels, boolean isCycle) {
        MethodTrace.enter(15418);
        wheelPicker.setData(labels);
        wheelPicker.setCyclic(isCycle);
        wheelPicker.setVisibleItemCount(7);
        wheelPicker.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.black));
        wheelPicker.setItemTextColor(ContextCompat.getColor(context, R.color.black_54));
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(ContextCompat.getColor(context, R.color.black_28));
        wheelPicker.setIndicatorSize(TPScreenUtils.dp2px(1));
        MethodTrace.exit(15418);
    }

    /**
     * Picks the start, end or date-and-time view from mTimeType. Outside those modes, if
     * date-and-time is off, it returns without writing. A null part keeps the corresponding half
     * of the current "HH:mm" text.
     */
    private void updateTimeText(String hour, String minute) {
        MethodTrace.enter(15503);
        TextView tv;
        switch (mTimeType){
            case TIME_TYPE_START_TIME:
                tv = startTimeTv;
                break;
            case TIME_TYPE_END_TIME:
                tv = endTimeTv;
                break;
            default:
                if(!showDateAndTime){
                    MethodTrace.exit(15503);
                    return;
                }
                tv = timeTv;
        }

        String current = tv.getText().toString();
        if (hour == null) {
            hour = current.split(":")[0];
        }
        if (minute == null) {
            minute = current.split(":")[1];
        }
        // With the transform on, an end of "00:00" is shown as "24:00", which confirm then reads
        // as 1440 minutes.
        if (endTimeZeroAutoTransform && mTimeType == TIME_TYPE_END_TIME && "00".equals(hour) && "00".equals(minute)) {
            hour = "24";
        }
        // An end hour of "24" with a non-zero minute is shown as "00". Example: the end shows
        // "24:00", the minute wheel moves to "15", hour is null and so taken as "24", and the text
        // becomes "00:15".
        TPViewUtils.setText(tv, (mTimeType == TIME_TYPE_END_TIME && "24".equals(hour) && !"00".equals(minute) ? "00" : hour) + ":" + minute);
        MethodTrace.exit(15503);
    }

    /**
     * Joined with "-", which is the separator syncWheelsToSelection splits on in date mode.
     */
    private void updateDateText(String year,String month,String day){
        MethodTrace.enter(15508);
        TPViewUtils.setText(dateTv,year + "-" + month + "-" + day);
        MethodTrace.exit(15508);
    }

    /**
     * For the current year the labels stop at the current month, e.g. "01" to "03" in the third
     * month. Other years get a new list filled from MONTH_LABELS, so later edits to the bean's
     * labels leave the shared list alone.
     */
    private ArrayList<String> buildMonthLabels(int year) {
        MethodTrace.enter(15718);
        ArrayList<String> labels = new ArrayList<>();
        if (year == TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
            for (int i = 1; i <= TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1; i++) {
                if (i < 10) {
                    labels.add("0" + i);
                } else {
                    labels.add("" + i);
                }
            }
        } else {
            labels.addAll(MONTH_LABELS);
        }
        MethodTrace.exit(15718);
        return labels;
    }

    /**
     * Returns "01" up to dayNum; a dayNum of 0 or less gives an empty list.
     */
    private ArrayList<String> buildDayLabels(int dayNum) {
        MethodTrace.enter(15645);
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 1; i <= dayNum; i++) {
            if (i < 10) {
                labels.add("0" + i);
            } else {
                labels.add("" + i);
            }
        }
        MethodTrace.exit(15645);
        return labels;
    }

    /**
     * True when wheel 0 is a year: in year-month-day dialogs, or in date-and-time mode while the
     * date is shown.
     */
    private boolean needsDayRefresh() {
        return yearMonthDayDialog || (showDateAndTime && mTimeType == TIME_TYPE_DATE_AND_TIME_DATE);
    }

    /**
     * Any type other than the two date-and-time values is ignored. All wheels are hidden first,
     * then only those with beans are shown again by bindWheelPickers. The temporary copy is needed
     * because timePickerBeans is cleared before its old contents move into pickerBeans. unitList
     * is refilled in place from the matching resource array.
     */
    private void switchPickerMode(int timeType) {
        MethodTrace.enter(15471);
        if (timeType != TIME_TYPE_DATE_AND_TIME_DATE && timeType != TIME_TYPE_DATE_AND_TIME_TIME) {
            MethodTrace.exit(15471);
            return;
        }
        for (int i = 0; i < wheelPickers.size(); i++) {
            wheelPickers.get(i).setVisibility(View.GONE);
        }
        ArrayList<PickerBean> tempPickerBeans = new ArrayList<>(timePickerBeans);
        timePickerBeans.clear();
        timePickerBeans.addAll(pickerBeans);
        pickerBeans.clear();
        pickerBeans.addAll(tempPickerBeans);
        unitList.clear();
        if (timeType == TIME_TYPE_DATE_AND_TIME_DATE) {
            unitList.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.date_unit_list)));
        } else {
            unitList.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.time_unit_list)));
        }
        bindWheelPickers();
        MethodTrace.exit(15471);
    }


    /**
     * labels is not final because updateMonthWheel and updateDayWheel replace it. selectedPosition
     * is not checked against the list size when set.
     */
    public static class PickerBean {
        private List<String> labels;
        private final boolean cycle;
        private int selectedPosition;
        private boolean visible;
        // 单位
        private String unitText = "";

        /**
         * The given list is stored by reference, and unitText stays "".
         */
        public PickerBean(List<String> labels, int selectedIndex, boolean cycle, boolean visible) {
            MethodTrace.enter(15087);
            this.labels = labels;
            this.cycle = cycle;
            this.selectedPosition = selectedIndex;
            this.visible = visible;
            MethodTrace.exit(15087);
        }

        public PickerBean(List<String> labels, int selectedIndex, boolean cycle, boolean visible, String unitText) {
            MethodTrace.enter(15093);
            this.labels = labels;
            this.cycle = cycle;
            this.selectedPosition = selectedIndex;
            this.visible = visible;
            this.unitText = unitText;
            MethodTrace.exit(15093);
        }

        public List<String> getLabels() {
            return labels;
        }

        public boolean isCycle() {
            return cycle;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /**
         * Same effect as setSelectedPosition.
         */
        public void select(int index) {
            selectedPosition = index;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        /**
         * Returns "" when the position is at or past the end of labels, e.g. position 5 on a list
         * of three, so callers receive an empty label instead of an IndexOutOfBoundsException.
         */
        public String getSelectedLabel() {
            MethodTrace.enter(15110);
            String selectedLabel = labels.size() > selectedPosition ? labels.get(selectedPosition) : "";
            MethodTrace.exit(15110);
            return selectedLabel;
        }

        public String getUnitText() {
            return unitText;
        }
    }

    /**
     * Collects the beans and flags that the dialog constructor copies. Defaults are: the
     * wheel_picker_dialog theme, start time selectable, zero-to-24 transform on, and other flags
     * off. timeType stays 0, which matches none of the TIME_TYPE values.
     */
    public static class Builder {
        private final Context context;
        private final int themeRes;
        private final ArrayList<PickerBean> pickerBeans;
        private final ArrayList<PickerBean> timePickerBeans;
        private String title;
        private OnTitleClickListener confirmListener;
        private OnWheelItemChangeListener changeListener;
        public boolean mShowSelectedTimeLayout;
        private boolean judgeNextDay;
        private boolean shouldJudgeDismiss;
        private boolean enableSelectStartTime;
        private boolean canceledOnTouchOutside;
        private boolean yearMonthDayDialog;
        private int timeType;
        private boolean minLimitEnabled;
        private boolean maxLimitEnabled;
        // 分别为年、月、日、时、分
        private List<Integer> minLimit;
        // 分别为年、月、日、时、分
        private List<Integer> maxLimit;
        // 分别为年月日时分
        private List<Integer> dateAndTimeValues;
        // 是否启用滚轮单位显示
        private boolean showUnit;
        // 如果显示滚轮单位，那么对应的单位列表
        private List<String> unitList;
        // 是否显示日期与时间选择布局
        private boolean showDateAndTime;
        // 是否启动0点自动转换24点模式
        private boolean endTimeZeroAutoTransform;

        /**
         * The delegating this(...) call must come first, so the trace calls follow it.
         */
        public Builder(Context context) {
            this(context, R.style.wheel_picker_dialog);
            MethodTrace.enter(15024);
            MethodTrace.exit(15024);
        }


        public Builder(Context context, int themeRes) {
            MethodTrace.enter(15033);
            this.context = context;
            this.themeRes = themeRes;
            // These two lists are handed to the dialog by reference and remain shared with it.
            this.pickerBeans = new ArrayList<>(4);
            this.timePickerBeans = new ArrayList<>(4);
            this.mShowSelectedTimeLayout = false;
            this.judgeNextDay = false;
            this.shouldJudgeDismiss = false;
            this.enableSelectStartTime = true;
            this.canceledOnTouchOutside = false;
            this.showUnit = false;
            this.endTimeZeroAutoTransform = true;

            // 切换日期/时间模式时会清空并重填该列表，因此需可修改
            this.unitList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.time_unit_list)));
            MethodTrace.exit(15033);
        }

        /**
         * Call order decides the wheel index: the first add fills wheel 0.
         */
        public Builder add(List<String> labels, int selectedIndex, boolean cycle, boolean visible) {
            MethodTrace.enter(15047);
            pickerBeans.add(new PickerBean(labels, selectedIndex, cycle, visible));
            MethodTrace.exit(15047);
            return this;
        }

        public Builder add(List<String> labels, int selectedIndex, boolean cycle, boolean visible, String unitText) {
            MethodTrace.enter(15048);
            pickerBeans.add(new PickerBean(labels, selectedIndex, cycle, visible,unitText));
            MethodTrace.exit(15048);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setDialogTitleText(String title){
            this.title = title;
            return this;
        }

        public Builder setEnableSelectStartTime(boolean _enableSelectStartTime) {
            enableSelectStartTime = _enableSelectStartTime;
            return this;
        }

        public Builder setEndTimeZeroAutoTransformTwentyFour(boolean _endTimeZeroAutoTransform) {
            endTimeZeroAutoTransform = _endTimeZeroAutoTransform;
            return this;
        }

        public Builder setJudgeNextDay(boolean isJudge) {
            judgeNextDay = isJudge;
            return this;
        }

        public Builder setOnConfirmClickListener(OnTitleClickListener listener){
            this.confirmListener = listener;
            return this;
        }

        public Builder setOnWheelItemChangeListener(OnWheelItemChangeListener listener){
            this.changeListener = listener;
            return this;
        }

        /**
         * Also sets timeType, minLimit and maxLimit, which updateYearMonthDayStartAndEndInfo sets
         * too, so whichever is called last wins.
         */
        public Builder setShowDateAndTime(boolean show, int timeType, List<Integer> minLimit,List<Integer> maxLimit, List<Integer> dateAndTimeValues){
            this.showDateAndTime = show;
            this.timeType = timeType;
            this.minLimit = minLimit;
            this.maxLimit = maxLimit;
            this.dateAndTimeValues = dateAndTimeValues;
            return this;
        }

        public Builder setShowSelectedTimeLayout(boolean showSelectedTimeLayout) {
            mShowSelectedTimeLayout = showSelectedTimeLayout;
            return this;
        }

        /**
         * The list given here replaces the modifiable default. switchPickerMode calls clear and
         * addAll on it, so an unmodifiable list only works when date-and-time switching is never
         * used.
         */
        public Builder setUnit(boolean showUnit, List<String> unitList){
            this.showUnit = showUnit;
            this.unitList = unitList;
            return this;
        }

        public Builder shouldJudgeDismissWhenConfirm(boolean isJudge){
            shouldJudgeDismiss = isJudge;
            return this;
        }

        public Builder shouldYearMonthDayDialog(boolean isYearMonthDay){
            yearMonthDayDialog = isYearMonthDay;
            return this;
        }

        /**
         * 更新年月日时间段的设置状态
         * @param timeType 是开始还是结束时间
         * @param minState 是否需要进行最小时间的限制
         * @param maxState 是否需要进行最大时间的限制
         * @param minLimit 最小值
         * @param maxLimit 最大值
         */
        public Builder updateYearMonthDayStartAndEndInfo(int timeType, boolean minState, boolean maxState, List<Integer> minLimit, List<Integer> maxLimit){
            // Sets the same timeType, minLimit and maxLimit fields as setShowDateAndTime. The
            // limit lists are read at index 0 as year, 1 as month and 2 as day.
            this.timeType = timeType;
            this.minLimitEnabled = minState;
            this.maxLimitEnabled = maxState;
            this.minLimit = minLimit;
            this.maxLimit = maxLimit;
            return this;
        }

        /**
         * Each call creates a new dialog, and every dialog built from this builder shares its bean
         * lists.
         */
        public TPMultiWheelDialog build() {
            MethodTrace.enter(15074);
            TPMultiWheelDialog wheelDialog = new TPMultiWheelDialog(this);
            MethodTrace.exit(15074);
            return wheelDialog;
        }
    }
}
