/*
 * Lets the user choose a panorama cruise schedule from day, night and custom rows, each with a
 * checkbox icon, and edit a start and an end time through a picker dialog. planViews ties each
 * PlanType to its row's icon, and selectPlan redraws all the icons so that only one looks checked.
 * The picker writes the picked hour and minute into the MessagePushPlanBean held in plan, and
 * refreshTimeViews then rebuilds both time labels from that bean. initPlanViews must run before
 * initViews, because initViews fills the map it creates.
 */
package com.jaltatia.ipc.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.MessagePushPlanBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.PickerDialog;
import com.jaltatia.ipc.common.TitleBar;

import java.util.EnumMap;

public class PanoramaCruiseTimeActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = PanoramaCruiseTimeActivity.class.getSimpleName();

    /**
     * Holds one checkbox icon per plan type, and iteration follows the order in which the enum
     * declares its constants.
     */
    EnumMap<PlanType, ImageView> planViews;
    private MessagePushPlanBean plan;
    private TextView startTimeView;
    private TextView endTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panoram_cruise_time);
        initPlanViews();
        initViews();
    }

    private void initPlanViews() {
        // Must exist before initViews runs, or the put calls there would throw a
        // NullPointerException.
        planViews = new EnumMap<>(PlanType.class);
    }

    private void initViews() {
        ((TitleBar) findViewById(R.id.panorama_cruise_time_titlebar)).setTitle(getString(R.string.panorama_cruise_time)).setOnLeftBackClickListener(this);

        // The three rows reuse the same child ids, so each child is looked up inside its own row
        // view; an activity-wide lookup would return the first row's child for every row.
        TextView dayTipTv = (TextView) findViewById(R.id.panorama_cruise_time_day_view).findViewById(R.id.view_time_selected_tip_tv);
        TextView dayTv = (TextView) findViewById(R.id.panorama_cruise_time_day_view).findViewById(R.id.view_time_selected_tv);
        TextView nightTipTv = (TextView) findViewById(R.id.panorama_cruise_time_night_view).findViewById(R.id.view_time_selected_tip_tv);
        TextView nightTv = (TextView) findViewById(R.id.panorama_cruise_time_night_view).findViewById(R.id.view_time_selected_tv);
        // The custom row only gets a tip label here, and its time text is left as the layout
        // provides it.
        TextView cunstomTipTv = (TextView) findViewById(R.id.panorama_cruise_time_custom_view).findViewById(R.id.view_time_selected_tip_tv);
        dayTipTv.setText(R.string.panorama_cruise_day);
        dayTv.setText(R.string.panorama_cruise_day_time);
        nightTipTv.setText(R.string.panorama_cruise_night);
        nightTv.setText(R.string.panorama_cruise_night_time);
        cunstomTipTv.setText(R.string.chart_heatmap_cunstom_time);

        ImageView dayPlanIv = (ImageView) findViewById(R.id.panorama_cruise_time_day_view).findViewById(R.id.view_time_selected_iv);
        ImageView nightPlanIv = (ImageView) findViewById(R.id.panorama_cruise_time_night_view).findViewById(R.id.view_time_selected_iv);
        ImageView customPlanIv = (ImageView) findViewById(R.id.panorama_cruise_time_custom_view).findViewById(R.id.view_time_selected_iv);
        planViews.put(PlanType.DAY_TIME_PLAN, dayPlanIv);
        planViews.put(PlanType.NIGHT_TIME_PLAN, nightPlanIv);
        planViews.put(PlanType.CUSTOM_TIME_PLAN, customPlanIv);

        startTimeView = (TextView) findViewById(R.id.startTime_show_tv);
        endTimeView = (TextView) findViewById(R.id.endTime_show_tv);
        // Backs both time pickers: its getters seed the dialog's hour and minute columns, and its
        // setters receive the picked values.
        plan = new MessagePushPlanBean(0, 0, 0, 0, 0, 0);

        // The title bar's back control is wired separately through setOnLeftBackClickListener in
        // the line above.
        ViewUtils.setOnClickListener(this, new View[]{findViewById(R.id.panorama_cruise_time_day_view), findViewById(R.id.panorama_cruise_time_night_view), findViewById(R.id.panorama_cruise_time_custom_view), findViewById(R.id.start_time_setting_relativeLayout), findViewById(R.id.end_time_setting_relativeLayout)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                // The plan exists only in this activity, so closing here keeps none of the
                // choices.
                finish();
                break;
            case R.id.panorama_cruise_time_day_view:
                selectPlan(PlanType.DAY_TIME_PLAN);
                break;
            case R.id.panorama_cruise_time_night_view:
                selectPlan(PlanType.NIGHT_TIME_PLAN);
                break;
            case R.id.panorama_cruise_time_custom_view:
                selectPlan(PlanType.CUSTOM_TIME_PLAN);
                break;
            case R.id.start_time_setting_relativeLayout:
                showTimePicker(startTimeView);
                break;
            case R.id.end_time_setting_relativeLayout:
                showTimePicker(endTimeView);
                break;
        }
    }

    private void selectPlan(PlanType type) {
        // For example, selecting NIGHT_TIME_PLAN sets day unchecked, night checked and custom
        // unchecked, which gives single-choice behavior.
        for (PlanType everyType : planViews.keySet()) {
            planViews.get(everyType).setImageResource(everyType == type ? R.drawable.device_setting_checkbox_checked : R.drawable.device_setting_checkbox_unchecked);
        }
        if (type == PlanType.CUSTOM_TIME_PLAN) {
        }
    }

    private void showTimePicker(TextView target) {
        // An identity check decides which pair of plan fields the dialog reads and writes; any
        // view other than startTimeView is treated as the end time.
        final boolean isStartTime = target == startTimeView;
        // The columns are added in the order leading, hours, minutes, which is why the hour and
        // minute values sit at indexes 1 and 2 in onPick.
        new PickerDialog.Builder(this).addColumn(PickerDialog.LEADING_ITEMS, 0, false, false).addColumn(PickerDialog.HOURS, isStartTime ? plan.getStartHour() : plan.getEndHour(), true, true).addColumn(PickerDialog.MINUTES, isStartTime ? plan.getStartMin() : plan.getEndMin(), true, true).setOnPickListener(new PickerDialog.OnPickListener() {
            @Override
            public void onPick(String... s) {
                // column 1 holds the hour, column 2 the minute
                if (isStartTime) {
                    // Integer.parseInt turns a picked "08" into 8, and it throws
                    // NumberFormatException if the column text is not plain digits.
                    plan.setStartHour(Integer.parseInt(s[1]));
                    plan.setStartMin(Integer.parseInt(s[2]));
                } else {
                    plan.setEndHour(Integer.parseInt(s[1]));
                    plan.setEndMin(Integer.parseInt(s[2]));
                }

                // Both labels are refreshed even though only one time changed.
                refreshTimeViews();
            }

            @Override
            public void onCancel() {

            }
        }).build().show();
    }

    private void refreshTimeViews() {
        // The label text is built by the bean's own formatting, with this activity passed as the
        // Context.
        startTimeView.setText(plan.getStartTimeString(this));
        endTimeView.setText(plan.getEndTimeString(this));
    }

    enum PlanType {
        /**
         * The declaration order sets the order in which selectPlan walks the rows.
         */
        DAY_TIME_PLAN, NIGHT_TIME_PLAN, CUSTOM_TIME_PLAN
    }

    public static void launch(Activity activity) {
        // Starts the screen without extras, so every launch begins from a fresh plan.
        Intent intent = new Intent(activity, PanoramaCruiseTimeActivity.class);
        activity.startActivity(intent);
    }
}
