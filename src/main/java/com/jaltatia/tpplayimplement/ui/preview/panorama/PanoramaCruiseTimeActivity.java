/*
 * Lets the user pick a panorama cruise (scan tour) time window: day, night or custom.
 * startForResult launches this screen with an IPCScanTour, and onCreate builds a PlanBean from the
 * tour's start and end minutes-of-day, then preselects the matching plan. Selecting a plan
 * overwrites planBean, and custom times come from a wheel picker and are mirrored in the startHour
 * to endMinute fields. Leaving by back or the title button converts planBean back to minutes,
 * stores them in the tour and returns it as the result. Setup is skipped when AppRecoveryUtils
 * takes over creation.
 */
package com.jaltatia.tpplayimplement.ui.preview.panorama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tour.TourTimeUtils;

import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpplayexport.bean.IPCScanTour;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog;
import com.jaltatia.util.TPViewUtils;

import app.dialog2.TimeWheelDialog;

import java.util.EnumMap;

import app.devicehelper.AppRecoveryUtils;

import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;

import tracker.ClickTracker;

public class PanoramaCruiseTimeActivity extends CommonBaseActivity implements SettingItemView.OnItemViewClickListener {
    /**
     * DAY sets 8:00 to 18:00, NIGHT sets 18:00 to 8:00 across midnight, and CUSTOM uses the times
     * chosen in the picker.
     */
    public enum TimePlanType {
        DAY_TIME_PLAN,
        NIGHT_TIME_PLAN,
        CUSTOM_TIME_PLAN
    }

    /**
     * The same key carries the tour both in the launch intent and in the result intent.
     */
    private static final String REQUEST_KEY_SCANTOUR_BEAN = "panorama_scantour_bean";

    public IPCScanTour scanTour;
    /**
     * EnumMap iterates in enum order, so selectPlan walks DAY, NIGHT, CUSTOM.
     */
    public EnumMap<TimePlanType, SettingItemView> timePlanViews;
    public PlanBean planBean;

    public SettingItemView dayPlanView;
    public SettingItemView nightPlanView;
    public SettingItemView customPlanView;
    public TextView startTimeView;
    public TextView endTimeView;

    /**
     * Holds the last custom times, copied out of planBean by refreshTimeViews and copied back by
     * selectPlan(CUSTOM). If the screen opens on day or night, these stay 0, so choosing custom
     * gives 0:00 to 0:00 until a time is picked.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    public static void startForResult(Activity activity, IPCScanTour scanTour) {
        Intent intent = new Intent(activity, PanoramaCruiseTimeActivity.class);
        intent.putExtra(REQUEST_KEY_SCANTOUR_BEAN, scanTour);
        // The caller receives the result under request code 1501.
        activity.startActivityForResult(intent, 1501);
    }

    /**
     * True when recoverAndFinish handled the launch; onCreate then returns before super.onCreate
     * and layout, and onDestroy hands the flag to restoreActivity.
     */
    public boolean pluginHandled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pluginHandled = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (pluginHandled) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_panorama_cruise_time);
        readIntentData();
        initViews();
    }

    @Override
    public ViewBinding createBinding() {
        View root = getLayoutInflater().inflate(LayoutRes.activity_panorama_cruise_time, null);
        // Wraps a newly inflated copy of the layout in a lambda ViewBinding; the views looked up
        // in initViews come from setContentView in onCreate.
        return () -> root;
    }

    public final void readIntentData() {
        // The map must exist before initViews fills it, so readIntentData has to run first;
        // initViews also dereferences scanTour.
        timePlanViews = new EnumMap<>(TimePlanType.class);
        scanTour = getIntent().getParcelableExtra(REQUEST_KEY_SCANTOUR_BEAN);
    }

    public final void initViews() {
        ((TitleBar) findViewById(IdRes.panorama_cruise_time_title_bar))
                .updateCenterText(getString(StringRes.panorama_cruise_time_title))
                .updateLeftImage(this);
        dayPlanView = findViewById(IdRes.panorama_cruise_day_time_plan);
        nightPlanView = findViewById(IdRes.panorama_cruise_night_time_plan);
        customPlanView = findViewById(IdRes.panorama_cruise_custom_time_plan);
        dayPlanView.setOnItemViewClickListener(this);
        nightPlanView.setOnItemViewClickListener(this);
        customPlanView.setOnItemViewClickListener(this);
        timePlanViews.put(TimePlanType.DAY_TIME_PLAN, dayPlanView);
        timePlanViews.put(TimePlanType.NIGHT_TIME_PLAN, nightPlanView);
        timePlanViews.put(TimePlanType.CUSTOM_TIME_PLAN, customPlanView);
        startTimeView = findViewById(IdRes.panorama_cruise_custom_start_time);
        endTimeView = findViewById(IdRes.panorama_cruise_custom_end_time);
        // Minutes-of-day are split into hour and minute, e.g. startTime 510 gives 8:30 and endTime
        // 1080 gives 18:00.
        planBean = new PlanBean(scanTour.startTime / 60, scanTour.startTime % 60,
                scanTour.endTime / 60, scanTour.endTime % 60,
                0, 0);
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.panorama_cruise_custom_start_time_cl),
                findViewById(IdRes.panorama_cruise_custom_end_time_cl));
        // The day test runs first, then night, otherwise custom. For custom, refreshTimeViews
        // first copies the stored times into the fields and texts, so selectPlan writes the same
        // values back.
        if (TourTimeUtils.isDayTimePlan(scanTour.startTime, scanTour.endTime)) {
            selectPlan(TimePlanType.DAY_TIME_PLAN);
        } else if (TourTimeUtils.isNightTimePlan(scanTour.startTime, scanTour.endTime)) {
            selectPlan(TimePlanType.NIGHT_TIME_PLAN);
        } else {
            refreshTimeViews();
            selectPlan(TimePlanType.CUSTOM_TIME_PLAN);
        }
    }

    public final void selectPlan(TimePlanType timePlan) {
        boolean isCustom = timePlan == TimePlanType.CUSTOM_TIME_PLAN;
        for (TimePlanType key : timePlanViews.keySet()) {
            SettingItemView view = timePlanViews.get(key);
            if (view != null) {
                // The selected row shows the check icon, and passing 0 clears the icon on the
                // others.
                view.updateRightNextIv(key == timePlan ? DrawableRes.panorama_panel_time_select : 0);
            }
        }
        findViewById(IdRes.panorama_cruise_custom_start_time_end_time_divider).setVisibility(isCustom ? View.VISIBLE : View.GONE);
        if (!isCustom) {
            // Day yields 8:00 to 18:00 and night yields 18:00 to 8:00, so a night end hour is
            // lower than its start hour.
            planBean.setStartHour(timePlan == TimePlanType.DAY_TIME_PLAN ? 8 : 18);
            planBean.setStartMin(0);
            planBean.setEndHour(timePlan == TimePlanType.DAY_TIME_PLAN ? 18 : 8);
            planBean.setEndMin(0);
        } else {
            planBean.setStartHour(startHour);
            planBean.setStartMin(startMinute);
            planBean.setEndHour(endHour);
            planBean.setEndMin(endMinute);
        }
    }

    public final void saveAndFinish() {
        // Converts back to minutes-of-day, e.g. 18:30 becomes 18*60+30 = 1110; the picker keeps
        // hours at 0 to 23.
        scanTour.startTime = planBean.getStartHour() * 60 + planBean.getStartMin();
        scanTour.endTime = planBean.getEndHour() * 60 + planBean.getEndMin();

        Intent intent = new Intent();
        intent.putExtra(REQUEST_KEY_SCANTOUR_BEAN, scanTour);
        // The result code is 1, which equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the
        // caller must test for 1.
        setResult(1, intent);
        finish();
    }

    public final void showTimePicker(TextView timeView) {
        boolean isStart = timeView == startTimeView;
        // The AM/PM column starts at index 0, while the hour and minute wheels start at the
        // current start or end values of planBean.
        new TimeWheelDialog.Builder(this)
                .add(TPMultiWheelDialog.AM_PM_LABELS, 0, false, false)
                .add(TPMultiWheelDialog.HOUR_LABELS_24, isStart ? planBean.getStartHour() : planBean.getEndHour(), true, true)
                .add(TPMultiWheelDialog.MINUTE_LABELS, isStart ? planBean.getStartMin() : planBean.getEndMin(), true, true)
                .setOnConfirmClickListener(new TPMultiWheelDialog.OnTitleClickListener() {
                    @Override
                    public void onConfirmClicked(String... selectElements) {
                        // Index 1 holds the hour and index 2 the minute, both parsed as integers;
                        // a shorter selection is ignored and leaves planBean unchanged.
                        if (selectElements.length < 3) {
                            return;
                        }
                        if (isStart) {
                            planBean.setStartHour(Integer.parseInt(selectElements[1]));
                            planBean.setStartMin(Integer.parseInt(selectElements[2]));
                        } else {
                            planBean.setEndHour(Integer.parseInt(selectElements[1]));
                            planBean.setEndMin(Integer.parseInt(selectElements[2]));
                        }
                        // Mirrors the new time into the custom fields and the start and end
                        // labels.
                        refreshTimeViews();
                    }

                    @Override
                    public void onCancelClicked() {

                    }
                })
                .build().showFromBottom();
    }

    public final void refreshTimeViews() {
        startHour = planBean.getStartHour();
        startMinute = planBean.getStartMin();
        endHour = planBean.getEndHour();
        endMinute = planBean.getEndMin();
        // PlanBean formats the displayed strings with this activity's context.
        startTimeView.setText(planBean.getStartTimeString(this));
        endTimeView.setText(planBean.getEndTimeString(this));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onBackPressed() {
        // Back saves instead of cancelling, so every exit through back or the title button returns
        // the current plan.
        saveAndFinish();
    }

    @Override
    public void onClick(View view) {
        ClickTracker.INSTANCE.onViewClick(view);
        int id = view.getId();
        // The title bar's left button behaves the same as back.
        if (id == IdRes.title_bar_left_image_btn) {
            saveAndFinish();
        } else if (id == IdRes.panorama_cruise_custom_start_time_cl) {
            showTimePicker(startTimeView);
        } else if (id == IdRes.panorama_cruise_custom_end_time_cl) {
            showTimePicker(endTimeView);
        }
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        int id = view.getId();
        // Each of the three rows maps to its own plan, and a tap re-selects the plan even if it is
        // already selected.
        if (id == IdRes.panorama_cruise_day_time_plan) {
            selectPlan(TimePlanType.DAY_TIME_PLAN);
        } else if (id == IdRes.panorama_cruise_night_time_plan) {
            selectPlan(TimePlanType.NIGHT_TIME_PLAN);
        } else if (id == IdRes.panorama_cruise_custom_time_plan) {
            selectPlan(TimePlanType.CUSTOM_TIME_PLAN);
        }
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {

    }

    @Override
    public void onDestroy() {
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, pluginHandled)) {
            return;
        }
        super.onDestroy();
    }
}
