/*
 * Edits the start and end time of a scan tour and returns it to the caller. The tour arrives as an
 * intent extra, and its minute-of-day fields are split into hours and minutes in a PlanBean. Three
 * choices are offered: day (dayStartHour to nightStartHour, 8:00–18:00), night (18:00–8:00), or
 * custom times chosen with wheel pickers. The saved* fields remember the last custom times, so
 * switching to a preset and back restores them. Both back paths write the plan into the tour and
 * finish with result code 1.
 */
package com.jaltatia.ipc.ui.preview.panorama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCScanTour;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.OptionPickerDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.TimeUtils;

import lib.foundation.util.ViewUtils;

import java.util.EnumMap;

public class PanoramaCruiseTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One checkbox image per plan; selectPlan walks this map to check only the chosen plan.
     */
    EnumMap<TimePlan, ImageView> checkViews;

    private PlanBean plan;
    private TextView startTimeView;
    private TextView endTimeView;
    private IPCScanTour scanTour;

    /**
     * Last custom times, copied from the plan by refreshTimeText and copied back by selectPlan
     * when custom is chosen. Presets never update them.
     */
    private int savedStartHour;
    private int savedStartMin;
    private int savedEndHour;
    private int savedEndMin;
    /**
     * Preset hours: the day window runs from dayStartHour to nightStartHour, and the night window
     * runs the other way.
     */
    private static int dayStartHour = 8;
    private static int nightStartHour = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panoram_cruise_time);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back always saves and returns the current plan; no path discards edits.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    private void initData() {
        checkViews = new EnumMap<>(TimePlan.class);
        scanTour = getIntent().getParcelableExtra("panorama_scantour_bean");
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.panorama_cruise_time_titlebar);
        titleBar.setCenterText(getString(R.string.panorama_cruise_time)).setLeftBackClickListener(this);

        ((TextView) findViewById(R.id.panorama_cruise_time_day_view)
                .findViewById(R.id.view_time_selected_tip_tv))
                .setText(R.string.panorama_cruise_day);
        ((TextView) findViewById(R.id.panorama_cruise_time_day_view)
                .findViewById(R.id.view_time_selected_tv))
                .setText(R.string.panorama_cruise_day_time);
        ((TextView) findViewById(R.id.panorama_cruise_time_night_view)
                .findViewById(R.id.view_time_selected_tip_tv))
                .setText(R.string.panorama_cruise_night);
        ((TextView) findViewById(R.id.panorama_cruise_time_night_view)
                .findViewById(R.id.view_time_selected_tv))
                .setText(R.string.panorama_cruise_night_time);
        ((TextView) findViewById(R.id.panorama_cruise_time_custom_view)
                .findViewById(R.id.view_time_selected_tip_tv))
                .setText(R.string.chart_heatmap_cunstom_time);


        ImageView dayImageView = findViewById(R.id.panorama_cruise_time_day_view)
                .findViewById(R.id.view_time_selected_iv);
        ImageView nightImageView = findViewById(R.id.panorama_cruise_time_night_view)
                .findViewById(R.id.view_time_selected_iv);
        ImageView customImageView = findViewById(R.id.panorama_cruise_time_custom_view)
                .findViewById(R.id.view_time_selected_iv);
        checkViews.put(TimePlan.DAY_TIME_PLAN, dayImageView);
        checkViews.put(TimePlan.NIGHT_TIME_PLAN, nightImageView);
        checkViews.put(TimePlan.CUSTOM_TIME_PLAN, customImageView);

        startTimeView = findViewById(R.id.startTime_show_tv);
        endTimeView = findViewById(R.id.endTime_show_tv);

        // Splits minutes of the day into hours and minutes; for example, 510 becomes 8 and 30.
        plan = new PlanBean(
                scanTour.startTime / 60,
                scanTour.startTime % 60,
                scanTour.endTime / 60,
                scanTour.endTime % 60,
                0, 0);
        refreshTimeText();

        ViewUtils.setOnClickListener(this,
                new View[]{
                        findViewById(R.id.panorama_cruise_time_day_view),
                        findViewById(R.id.panorama_cruise_time_night_view),
                        findViewById(R.id.panorama_cruise_time_custom_view),
                        findViewById(R.id.start_time_setting_relativeLayout),
                        findViewById(R.id.end_time_setting_relativeLayout),
                });

        // performClick runs onClick and then selectPlan, so the initial checkbox and time values
        // match the stored tour. In the custom branch, refreshTimeText has already filled the
        // saved* fields with the tour's times before selectPlan copies them back.
        if (TimeUtils.isDayTime(scanTour.startTime, scanTour.endTime)) {
            findViewById(R.id.panorama_cruise_time_day_view).performClick();
        } else if (TimeUtils.isNightTime(scanTour.startTime, scanTour.endTime)) {
            findViewById(R.id.panorama_cruise_time_night_view).performClick();
        } else {
            refreshTimeText();
            findViewById(R.id.panorama_cruise_time_custom_view).performClick();
        }
    }

    private void saveAndExit() {
        // Joins hours and minutes back into minutes of the day; for example, 18:00 becomes 1080.
        scanTour.startTime = plan.getStartHour() * 60 + plan.getStartMin();
        scanTour.endTime = plan.getEndHour() * 60 + plan.getEndMin();
        Intent intent = new Intent();
        intent.putExtra("panorama_scantour_bean", scanTour);
        setResult(1, intent);
        finish();
    }

    private void refreshTimeText() {
        savedStartHour = plan.getStartHour();
        savedStartMin = plan.getStartMin();
        savedEndHour = plan.getEndHour();
        savedEndMin = plan.getEndMin();
        startTimeView.setText(plan.getStartTimeString(this));
        endTimeView.setText(plan.getEndTimeString(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                saveAndExit();
                break;
            case R.id.panorama_cruise_time_day_view:
                selectPlan(TimePlan.DAY_TIME_PLAN);
                break;
            case R.id.panorama_cruise_time_night_view:
                selectPlan(TimePlan.NIGHT_TIME_PLAN);
                break;
            case R.id.panorama_cruise_time_custom_view:
                selectPlan(TimePlan.CUSTOM_TIME_PLAN);
                break;
            case R.id.start_time_setting_relativeLayout:
                showTimePicker(startTimeView);
                break;
            case R.id.end_time_setting_relativeLayout:
                showTimePicker(endTimeView);
                break;
        }
    }

    private void showTimePicker(TextView v) {
        // The same picker serves both rows; the TextView passed in decides which half of the plan
        // is read and written.
        final boolean isStartTime = v == startTimeView;
        OptionPickerDialog.Builder builder = new OptionPickerDialog.Builder(this);
        builder.addWheel(OptionPickerDialog.DATE_WHEEL, 0, false, false);
        builder.addWheel(OptionPickerDialog.HOUR_WHEEL,
                isStartTime ? plan.getStartHour() : plan.getEndHour(),
                true, true);
        builder.addWheel(OptionPickerDialog.MINUTE_WHEEL,
                isStartTime ? plan.getStartMin() : plan.getEndMin(),
                true, true);
        builder.setOnTimeSetListener(new OptionPickerDialog.OnTimeSetListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onTimeSet(String... data) {
                // Indices 1 and 2 follow the order in which the wheels were added: date, hour,
                // minute.
                if (isStartTime) {
                    plan.setStartHour(Integer.parseInt(data[1]));
                    plan.setStartMin(Integer.parseInt(data[2]));
                } else {
                    plan.setEndHour(Integer.parseInt(data[1]));
                    plan.setEndMin(Integer.parseInt(data[2]));
                }
                // Refreshing also stores the picked times as the custom values that selectPlan
                // restores.
                refreshTimeText();
            }
        });
        builder.build().show();
    }

    private void selectPlan(TimePlan selectedPlan) {
        for (TimePlan plan : checkViews.keySet()) {
            checkViews.get(plan).setImageResource(plan == selectedPlan ?
                    R.drawable.device_setting_checkbox_checked :
                    R.drawable.device_setting_checkbox_unchecked);
        }
        // The custom time rows are shown only while the custom plan is selected.
        findViewById(R.id.custom_cruise_time_setting_linearLayout)
                .setVisibility(selectedPlan == TimePlan.CUSTOM_TIME_PLAN ? View.VISIBLE : View.GONE);
        // Presets overwrite the plan with fixed hours at minute 0; custom restores the remembered
        // times instead.
        if (selectedPlan != TimePlan.CUSTOM_TIME_PLAN) {
            plan.setStartHour(selectedPlan == TimePlan.DAY_TIME_PLAN ? dayStartHour : nightStartHour);
            plan.setStartMin(00);
            plan.setEndHour(selectedPlan == TimePlan.DAY_TIME_PLAN ? nightStartHour : dayStartHour);
            plan.setEndMin(00);
        } else {
            plan.setStartHour(savedStartHour);
            plan.setStartMin(savedStartMin);
            plan.setEndHour(savedEndHour);
            plan.setEndMin(savedEndMin);
        }

    }

    enum TimePlan {
        DAY_TIME_PLAN, NIGHT_TIME_PLAN, CUSTOM_TIME_PLAN
    }

    /**
     * Started for a result under request code 1501, which PanoramaCruiseActivity checks in
     * onActivityResult.
     */
    public static void launch(Activity activity, IPCScanTour scanTour) {
        Intent intent = new Intent(activity, PanoramaCruiseTimeActivity.class);
        intent.putExtra("panorama_scantour_bean", scanTour);
        activity.startActivityForResult(intent, 1501);
    }
}
