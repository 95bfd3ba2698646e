/*
 * Builds a picker of up to three WheelPicker columns inside an inflated layout, with an optional
 * summary row showing a start and an end time. Callers queue PickerBean column models with add,
 * set the flags, then call updateView. That call binds each bean to a wheel, wires the selection
 * listeners and looks up the summary views; setCycleWheelView, updateTimeValue and the time
 * getters rely on it having run. Wheel selections are written back into pickerBeans and, when the
 * summary row is shown, into the start or end text chosen by selectedTimeType. Tapping a summary
 * entry switches that field and moves the wheels to its stored time.
 */
package com.jaltatia.uifoundation.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class TPWheelPickerView extends LinearLayout {

    /**
     * Values for selectedTimeType and the timeType argument of updateTimeValue; 1 edits the start
     * text and 2 edits the end text.
     */
    public static final int TIME_TYPE_START_TIME = 1;
    public static final int TIME_TYPE_END_TIME = 2;

    public static ArrayList<String> AM_PM_LABELS;
    public static ArrayList<String> HOUR_LABELS_24;
    public static ArrayList<String> HOUR_LABELS_12;
    public static ArrayList<String> MINUTE_LABELS;
    public static ArrayList<String> SECOND_LABELS;

    static {
        MethodTrace.enter(16879);
        AM_PM_LABELS = new ArrayList<>(3);
        AM_PM_LABELS.add("\u4e0a\u5348");
        AM_PM_LABELS.add("\u4e0b\u5348");
        // Each list below holds zero-padded two-digit strings whose index equals their numeric
        // value, for example index 7 is "07". syncWheelsToTime relies on this when it turns parsed
        // numbers straight into wheel positions.
        HOUR_LABELS_24 = new ArrayList<>(24);
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                HOUR_LABELS_24.add("0" + i);
            } else {
                HOUR_LABELS_24.add("" + i);
            }
        }
        // Holds "00" through "11".
        HOUR_LABELS_12 = new ArrayList<>(12);
        for (int i = 0; i < 12; i++) {
            if (i < 10) {
                HOUR_LABELS_12.add("0" + i);
            } else {
                HOUR_LABELS_12.add("" + i);
            }
        }
        MINUTE_LABELS = new ArrayList<>(60);
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                MINUTE_LABELS.add("0" + i);
            } else {
                MINUTE_LABELS.add("" + i);
            }
        }
        SECOND_LABELS = new ArrayList<>(60);
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                SECOND_LABELS.add("0" + i);
            } else {
                SECOND_LABELS.add("" + i);
            }
        }
        MethodTrace.exit(16879);
    }

    /**
     * Rebuilt by updateView and always filled with the three layout wheels, whatever the bean
     * count; it stays null until updateView runs.
     */
    private ArrayList<WheelPicker> wheelPickers;

    private boolean darkStyle;
    private boolean curtain;
    private int itemTextColor;
    private int selectedItemTextColor;

    private View divider;

    private TextView startTimeTitleTv;
    private TextView startTimeTv;
    private TextView endTimeTitleTv;
    private TextView endTimeTv;
    private TextView endTimeNextDayTv;

    /**
     * Column models in insertion order; bean i drives wheel i, and the listeners read beans 0 to
     * 2.
     */
    private final ArrayList<PickerBean> pickerBeans;
    private boolean showSelectedTimeLayout;
    /**
     * When true, the next-day marker is shown whenever the end time is not after the start time.
     */
    private boolean judgeNextDay;
    /**
     * When false, updateView starts on the end time and disables the start-time entry.
     */
    private boolean enableSelectStartTime;
    private boolean showDialogDivider;

    public TPWheelPickerView(Context context) {
        this(context, null);
    }

    public TPWheelPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPWheelPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(16757);
        judgeNextDay = false;
        enableSelectStartTime = true;
        showDialogDivider = true;
        pickerBeans = new ArrayList<>(4);
        darkStyle = false;
        showSelectedTimeLayout = false;
        // The start time is the default edit target; updateView re-applies it with force so the
        // colours get painted.
        selectedTimeType = TIME_TYPE_START_TIME;
        // 初始化view
        View view = LayoutInflater.from(context).inflate(R.layout.view_wheel_picker, this, true);
        // With attachToRoot true, inflate returns this view itself, so the white background is set
        // on the picker as a whole.
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        MethodTrace.exit(16757);
    }


    /**
     * Model for one column: its labels, whether it wraps, its selected index and its visibility.
     */
    public static class PickerBean{
        private final List<String> labels;
        private final boolean cycle;
        private int selectedPosition;
        private boolean visible;

        public PickerBean(List<String> labels, int selectedPosition, boolean cycle, boolean visible) {
            MethodTrace.enter(16116);
            this.labels = labels;
            this.cycle = cycle;
            this.selectedPosition = selectedPosition;
            this.visible = visible;
            MethodTrace.exit(16116);
        }

        public PickerBean(List<String> labels, int selectedPosition, boolean cycle, boolean visible, String unit) {
            MethodTrace.enter(16122);
            this.labels = labels;
            this.cycle = cycle;
            this.selectedPosition = selectedPosition;
            this.visible = visible;
            MethodTrace.exit(16122);
        }

        /**
         * Throws if selectedPosition lies outside labels, so positions must stay within 0 and
         * labels.size() minus 1.
         */
        public String getSelectedLabel(){
            MethodTrace.enter(16128);
            String selectedLabel = this.labels.get(this.selectedPosition);
            MethodTrace.exit(16128);
            return selectedLabel;
        }

        public int getSelectedPosition(){
            return this.selectedPosition;
        }

        /**
         * Same effect as setSelectedPosition.
         */
        public void select(int position){
            this.selectedPosition = position;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isCycle() {
            return cycle;
        }

        public List<String> getLabels() {
            return labels;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    /**
     * The order of add calls fixes which wheel each bean drives; the first call maps to the first
     * wheel.
     */
    public void add(List<String> labels, int selectedPosition, boolean cycle, boolean visible){
        MethodTrace.enter(16884);
        // 后续 可以考虑增加一些数据异常处理    现在先不加
        this.pickerBeans.add(new PickerBean(labels, selectedPosition, cycle, visible));
        MethodTrace.exit(16884);
    }
    
    public void add(List<String> labels, int selectedPosition, boolean cycle, boolean visible, String unit){
        MethodTrace.enter(16887);
        this.pickerBeans.add(new PickerBean(labels, selectedPosition, cycle, visible, unit));
        MethodTrace.exit(16887);
    }

    /**
     * Reads the first three beans, which the wheel listeners keep updated, so it needs at least
     * three beans.
     */
    public String[] getCurrentTime(){
        MethodTrace.enter(17009);
        String[] time = {pickerBeans.get(0).getSelectedLabel(),pickerBeans.get(1).getSelectedLabel(),pickerBeans.get(2).getSelectedLabel()};
        MethodTrace.exit(17009);
        return time;
    }

    /**
     * Splits the summary text at the colon, so "08:30" gives {"08", "30"}; endTimeTv is only
     * looked up by updateView when the summary row is shown.
     */
    public String[] getEndTime(){
        MethodTrace.enter(17003);
        String[] time = endTimeTv.getText().toString().split(":");
        MethodTrace.exit(17003);
        return time;
    }

    public String[] getStartTime(){
        MethodTrace.enter(16999);
        String[] time = startTimeTv.getText().toString().split(":");
        MethodTrace.exit(16999);
        return time;
    }

    public void setCycleWheelView(int index, List<String> labels, boolean cycle, int selectedPosition){
        MethodTrace.enter(16902);
        PickerBean pickerBean = new PickerBean(labels, selectedPosition, cycle, true);
        // This replaces the bean at index; wheelPickers must already exist, so updateView has to
        // run first.
        pickerBeans.set(index, pickerBean);
        WheelPicker wheel = wheelPickers.get(index);
        // setupWheel resets the text colours to their light defaults, so the fixed selected colour
        // has to be set after it.
        setupWheel(wheel, labels, cycle);
        //固定颜色
        wheel.setSelectedItemTextColor(ContextCompat.getColor(getContext(), R.color.theme_highlight_on_dark_bg));
        wheel.setSelectedItemPosition(selectedPosition);
        MethodTrace.exit(16902);
    }

    /**
     * Only stores the dark colours; updateView applies them, so call this before updateView.
     */
    public void setDarkStyle(Context context){
        MethodTrace.enter(16915);
        darkStyle = true;
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_gray_1));
        setAlpha(0.8f);
        itemTextColor = ContextCompat.getColor(getContext(), R.color.white_92);
        selectedItemTextColor = ContextCompat.getColor(getContext(), R.color.white);
        curtain = false;
        MethodTrace.exit(16915);
    }

    public void setEnableSelectStartTime(boolean enableSelectStartTime){
        this.enableSelectStartTime = enableSelectStartTime;
    }

    public void setJudgeNextDay(boolean judgeNextDay){
        this.judgeNextDay = judgeNextDay;
    }

    public void setShowDialogDivider(boolean showDialogDivider){
        this.showDialogDivider = showDialogDivider;
    }

    public void setShowSelectedTimeLayout(boolean showSelectedTimeLayout) {
        this.showSelectedTimeLayout = showSelectedTimeLayout;
    }

    /**
     * Applied only inside updateView's darkStyle branch, so it has no visible effect unless
     * setDarkStyle was called as well.
     */
    public void setTextColor(int textColor){
        this.itemTextColor = textColor;
    }

    public void setWheelItemChangeListener(OnWheelItemChangeListener wheelItemChangeListener){
        this.wheelItemChangeListener = wheelItemChangeListener;
    }

    public void setWheelPickerDialogHorizontalPadding(Context context, int padding){
        MethodTrace.enter(16918);
        findViewById(R.id.wheel_picker_wheelpicker_layout)
                .setPadding(padding, 0,padding,0);
        MethodTrace.exit(16918);
    }

    private OnWheelItemChangeListener wheelItemChangeListener;

    /**
     * Decides which summary text the first two wheels edit and which time syncWheelsToTime reads.
     */
    private int selectedTimeType;

    /**
     * Does nothing while the summary row is hidden. Otherwise it writes "hour:minute" into the
     * chosen text, and it moves the wheels only if that text is the one currently being edited.
     */
    public void updateTimeValue(int timeType, String hour, String minute){
        MethodTrace.enter(16932);
        if (!showSelectedTimeLayout) {
            MethodTrace.exit(16932);
            return;
        }
        if (timeType == TIME_TYPE_START_TIME) {
            TPViewUtils.setText(startTimeTv, hour + ":" + minute);
        } else if (timeType == TIME_TYPE_END_TIME) {
            TPViewUtils.setText(endTimeTv, hour + ":" + minute);
        }
        if (timeType == selectedTimeType) {
            syncWheelsToTime();
        }
        if (judgeNextDay) {
            updateNextDayVisibility();
        }
        MethodTrace.exit(16932);
    }

    public interface OnWheelItemChangeListener {
        void OnWheelItemChanged(int wheelIndex, int position, String timeValue);
    }

    /**
     * Reads every flag and bean when it runs, so setters and add calls must come first. Calling it
     * again rebuilds wheelPickers and replaces the listeners.
     */
    public void updateView(){
        MethodTrace.enter(16996);
        wheelPickers = new ArrayList<>(pickerBeans.size());
        WheelPicker firstWheel = findViewById(R.id.wheel_picker_first_wheelpicker);
        wheelPickers.add(firstWheel);

        WheelPicker secondWheel = findViewById(R.id.wheel_picker_second_wheelpicker);
        wheelPickers.add(secondWheel);

        WheelPicker thirdWheel = findViewById(R.id.wheel_picker_third_wheelpicker);
        wheelPickers.add(thirdWheel);
        // Beans beyond the third have no wheel and are skipped.
        for (int i = 0; i < pickerBeans.size(); i++) {
            if (i < wheelPickers.size()) {
                wheelPickers.get(i).setVisibility(pickerBeans.get(i).isVisible() ? View.VISIBLE : View.GONE);
                setupWheel(wheelPickers.get(i), pickerBeans.get(i).getLabels(), pickerBeans.get(i).isCycle());
                wheelPickers.get(i).setSelectedItemPosition(pickerBeans.get(i).getSelectedPosition());
                // Runs after setupWheel so the dark colours override the light defaults it sets.
                if (darkStyle) {
                    wheelPickers.get(i).setItemTextColor(itemTextColor);
                    wheelPickers.get(i).setSelectedItemTextColor(selectedItemTextColor);
                    wheelPickers.get(i).setCurtain(curtain);
                }
            }
        }

        divider = findViewById(R.id.wheel_picker_divider_view);
        divider.setVisibility(showDialogDivider ? VISIBLE : GONE);

        LinearLayout selectTimeLayout = findViewById(R.id.wheel_picker_select_time_layout);
        TPViewUtils.setVisibility(showSelectedTimeLayout ? VISIBLE : GONE, selectTimeLayout);
        // The summary TextViews are only looked up here, so methods that read them need
        // showSelectedTimeLayout to be true when this runs.
        if (showSelectedTimeLayout) {
            startTimeTitleTv = findViewById(R.id.wheel_picker_start_time_title_tv);
            startTimeTv = findViewById(R.id.wheel_picker_start_time_tv);
            endTimeTitleTv = findViewById(R.id.wheel_picker_end_time_title_tv);
            endTimeTv = findViewById(R.id.wheel_picker_end_time_tv);
            endTimeNextDayTv = findViewById(R.id.wheel_picker_end_time_next_day_tv);
            // force is true because selectedTimeType may already match, and the colours and wheel
            // sync still have to be applied once.
            if (enableSelectStartTime) {
                selectTimeType(TIME_TYPE_START_TIME, true);
                findViewById(R.id.wheel_picker_start_time_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(16139);
                        selectTimeType(TIME_TYPE_START_TIME, false);
                        MethodTrace.exit(16139);
                    }
                });
            } else {
                selectTimeType(TIME_TYPE_END_TIME, true);
                findViewById(R.id.wheel_picker_start_time_layout).setEnabled(false);
            }
            findViewById(R.id.wheel_picker_end_time_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(16147);
                    selectTimeType(TIME_TYPE_END_TIME, false);
                    MethodTrace.exit(16147);
                }
            });
            if (judgeNextDay) {
                updateNextDayVisibility();
            }
        }

        // The first wheel edits the hour of the current summary time. Passing null for the minute
        // keeps the minute already shown in the text.
        wheelPickers.get(0).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                MethodTrace.enter(16161);
                if(wheelItemChangeListener != null){
                    wheelItemChangeListener.OnWheelItemChanged(0, position, String.valueOf(data));
                }
                // The bean is updated before updateTimeText so that getSelectedLabel returns the
                // new hour.
                pickerBeans.get(0).setSelectedPosition(position);
                if (showSelectedTimeLayout) {
                    updateTimeText(pickerBeans.get(0).getSelectedLabel(), null);
                    if (judgeNextDay) {
                        updateNextDayVisibility();
                    }
                }
                MethodTrace.exit(16161);
            }
        });
        // The second wheel edits the minute; a null hour keeps the hour already shown.
        wheelPickers.get(1).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                MethodTrace.enter(16184);
                if(wheelItemChangeListener != null){
                    wheelItemChangeListener.OnWheelItemChanged(1, position, String.valueOf(data));
                }
                pickerBeans.get(1).setSelectedPosition(position);
                if (showSelectedTimeLayout) {
                    updateTimeText(null, pickerBeans.get(1).getSelectedLabel());
                    if (judgeNextDay) {
                        updateNextDayVisibility();
                    }
                }
                MethodTrace.exit(16184);
            }
        });
        // The third wheel only reports to the listener and stores its position; it never touches
        // the summary text.
        wheelPickers.get(2).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                MethodTrace.enter(16194);
                if(wheelItemChangeListener != null){
                    wheelItemChangeListener.OnWheelItemChanged(2, position, String.valueOf(data));
                }
                pickerBeans.get(2).setSelectedPosition(position);
                MethodTrace.exit(16194);
            }
        });
        MethodTrace.exit(16996);
    }

    /**
     * Every wheel gets 7 visible rows, a 1dp indicator and light-style colours; callers override
     * the colours afterwards where needed.
     */
    private void setupWheel(WheelPicker wheelPicker, List<String> labels, boolean cyclic) {
        MethodTrace.enter(16766);
        wheelPicker.setData(labels);
        wheelPicker.setCyclic(cyclic);
        wheelPicker.setVisibleItemCount(7);
        wheelPicker.setSelectedItemTextColor(ContextCompat.getColor(getContext(), R.color.black));
        wheelPicker.setItemTextColor(ContextCompat.getColor(getContext(), R.color.black_54));
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.black_28));
        wheelPicker.setIndicatorSize(TPScreenUtils.dp2px(1));
        MethodTrace.exit(16766);
    }

    /**
     * Expects "HH:MM" text in the chosen TextView and uses the hour and minute numbers directly as
     * wheel positions. For example "14:05" selects hour position 14 and minute position 5.
     */
    private void syncWheelsToTime(){
        MethodTrace.enter(16826);
        String time;
        if (selectedTimeType == TIME_TYPE_START_TIME) {
            time = startTimeTv.getText().toString();
        } else {
            time = endTimeTv.getText().toString();
        }

        // An end time of hour 24, such as "24:00", has no row on the hour wheel, so the hour wheel
        // is put at position 0 instead.
        if (selectedTimeType == TIME_TYPE_END_TIME && Integer.valueOf(time.split(":")[0]) == 24) {
            wheelPickers.get(0).setSelectedItemPosition(0);
        } else {
            wheelPickers.get(0).setSelectedItemPosition(Integer.valueOf(time.split(":")[0]));
        }
        wheelPickers.get(1).setSelectedItemPosition(Integer.valueOf(time.split(":")[1]));
        MethodTrace.exit(16826);
    }

    /**
     * Rebuilds the chosen summary text from one new part, taking the other part from the current
     * text. For example, with the text at "09:15" and the hour "10", it writes "10:15".
     */
    private void updateTimeText(String hour, String minute) {
        MethodTrace.enter(16779);
        TextView timeTv = selectedTimeType == TIME_TYPE_START_TIME ? startTimeTv : endTimeTv;
        String time = timeTv.getText().toString();
        if (hour == null) {
            hour = time.split(":")[0];
        }
        if (minute == null) {
            minute = time.split(":")[1];
        }
        // An end hour of "24" only stands with minute "00". With any other minute, such as "24"
        // and "30", the result becomes "00:30".
        if (selectedTimeType == TIME_TYPE_END_TIME) {
            if ("24".equals(hour) && !"00".equals(minute)) {
                hour = "00";
            }
        }
        TPViewUtils.setText(timeTv, hour + ":" + minute);
        MethodTrace.exit(16779);
    }

    /**
     * Turns both summary texts into minutes since midnight. For example, start 22:00 gives 1320
     * and end 06:30 gives 390.
     */
    private void updateNextDayVisibility(){
        MethodTrace.enter(16793);
        String startTime = startTimeTv.getText().toString();
        String endTime = endTimeTv.getText().toString();
        int startTotalMin = Integer.valueOf(startTime.split(":")[0]) * 60 + Integer.valueOf(startTime.split(":")[1]);
        int endTotalMin = Integer.valueOf(endTime.split(":")[0]) * 60 + Integer.valueOf(endTime.split(":")[1]);
        // The marker shows when the end is not after the start, so 1320 against 390 shows it, and
        // equal times show it too.
        TPViewUtils.setVisibility(startTotalMin >= endTotalMin ? VISIBLE : GONE, endTimeNextDayTv);
        MethodTrace.exit(16793);
    }

    /**
     * Switches which summary time the wheels edit, repaints the highlight and moves the wheels to
     * that time. A repeat tap on the current type returns early unless force is set.
     */
    private void selectTimeType(int targetTimeType, boolean force) {
        MethodTrace.enter(16811);
        if (targetTimeType == selectedTimeType && !force) {
            MethodTrace.exit(16811);
            return;
        }

        selectedTimeType = targetTimeType;
        int highlightColor = ContextCompat.getColor(getContext(), R.color.theme_highlight_on_bright_bg);

        switch(targetTimeType) {
            case TIME_TYPE_START_TIME:
                TPViewUtils.setTextColor(startTimeTitleTv, highlightColor);
                TPViewUtils.setTextColor(startTimeTv, highlightColor);
                TPViewUtils.setTextColor(endTimeTitleTv, ContextCompat.getColor(getContext(), R.color.text_black_87));
                TPViewUtils.setTextColor(endTimeTv, ContextCompat.getColor(getContext(), R.color.text_black_87));
                break;

            case TIME_TYPE_END_TIME:
                TPViewUtils.setTextColor(startTimeTitleTv, ContextCompat.getColor(getContext(), R.color.text_black_87));
                TPViewUtils.setTextColor(startTimeTv, ContextCompat.getColor(getContext(), R.color.text_black_87));
                TPViewUtils.setTextColor(endTimeTitleTv, highlightColor);
                TPViewUtils.setTextColor(endTimeTv, highlightColor);
                break;
            default:
                break;
        }
        // Runs after selectedTimeType changes so the wheels load the newly chosen time rather than
        // the previous one.
        syncWheelsToTime();
        MethodTrace.exit(16811);
    }
}
