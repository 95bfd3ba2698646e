/*
 * Lets the user choose when a cruise runs: either all day, or a set of custom periods drawn on a
 * PanoramaMultiPointView. At launch the existing plan is read from the device's tour info, and an
 * empty plan or a single all-day record opens in all-day mode. On Finish, the plan is either sent
 * to the device, when launched with extra_set_plan, and the screen closes once eventHandler sees
 * success, or it is handed back to the caller as a result. The first time the custom view opens
 * with no periods, two one-off popups guide the user through adding and then adjusting a period.
 */
package com.jaltatia.ipc.ui.preview;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCPathTourInfo;
import com.jaltatia.ipc.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.preview.panorama.PanoramaMultiPointView;

import base.util.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;

public class PreviewCruiseTimePeriodSettingActivity extends BaseActivity {

    /**
     * Id of the pending plan request; eventHandler only reacts to the event carrying this id.
     */
    private int reqResult;
    private long deviceId;
    private int channelId;
    private int listType;
    /**
     * True while the all-day option is selected; onClick switches it and the Finish handler reads
     * it.
     */
    private boolean allDay;

    private ImageView defaultTimeSelectedIv;
    private ImageView customTimeSelectedIv;
    private PanoramaMultiPointView multiPointView;
    private RelativeLayout defaultTimeLayout;
    private RelativeLayout customTimeLayout;
    /**
     * 设置巡航计划的情况
     */
    private boolean isSetPlan;
    private ArrayList<PanoramaMultiPointRecordBean> planList;
    /**
     * Guide progress: 0 means no guide, 1 means the add tip is about to show, and 2 means the
     * screen is waiting for the first period change before showing the adjust tip.
     */
    private int guideStep;
    /**
     * Y position of the last period change, used to place the adjust tip beside it.
     */
    private int touchY;

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == reqResult) {
                dismissLoading();
                // Success closes the screen without setting a result; failure keeps it open and
                // shows the error text for param1.
                if (event.param0 == 0) {
                    PreviewCruiseTimePeriodSettingActivity.this.finish();
                } else {
                    PreviewCruiseTimePeriodSettingActivity.this.showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_cruise_time_period_setting);
        readIntent();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
    }

    private void readIntent() {
        // Registered before any request can be made; it is removed again in onDestroy.
        appContext.registerEventListener(eventHandler);
        guideStep = 0;
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", 1);
        isSetPlan = getIntent().getBooleanExtra("extra_set_plan", false);
        planList = loadPlanList();
        // An empty plan counts as all day, as does a single record that reports itself all day.
        if (planList.isEmpty() || (planList.size() == 1 && planList.get(0).isAllDay())) {
            allDay = true;
        } else {
            allDay = false;
        }
    }

    private ArrayList<PanoramaMultiPointRecordBean> loadPlanList() {
        IPCPathTourInfo tourInfo = appContext.devGetPathTourInfo(deviceId, listType, channelId);
        // Falls back to an empty list when there is no tour info or no plan, so later code can
        // call isEmpty without a null check.
        if (tourInfo != null && tourInfo.mTourPlanList != null) {
            return tourInfo.mTourPlanList;
        }
        return new ArrayList<>();
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.preview_cruise_title_bar);
        titleBar.setBarBackgroundRes(0, null)
                .setLeftTextWithClick(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setCenterTextBold(getString(R.string.preview_curise_time_period_title), true, 0, null)
                .setRightTextWithClick(getString(R.string.common_finish), getResources().getColor(R.color.theme_highlight_on_bright_bg),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // All day replaces any drawn periods with a single record built
                                // from fixed values, marked with action type 3 as in submitPlan.
                                if (allDay) {
                                    planList.clear();
                                    PanoramaMultiPointRecordBean record = new PanoramaMultiPointRecordBean(false, 1, 0, 1440);
                                    record.setActionType(3);
                                    planList.add(record);
                                } else {
                                    // Custom mode needs at least one period; the toast explains
                                    // this and the screen stays open.
                                    if (multiPointView.getFinalResultPanoramaRecords().isEmpty()) {
                                        showToast(getString(R.string.panorama_curise_time_period_min_num));
                                        return;
                                    }
                                    // Sorted in place by the records' natural order before the
                                    // list is taken as the plan.
                                    Collections.sort(multiPointView.getFinalResultPanoramaRecords());
                                    planList = multiPointView.getFinalResultPanoramaRecords();
                                }
                                // With extra_set_plan the plan goes straight to the device;
                                // otherwise it is returned to the caller under
                                // extra_tour_plan_list with result code 1.
                                if (isSetPlan) {
                                    submitPlan();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putParcelableArrayListExtra("extra_tour_plan_list", planList);
                                    PreviewCruiseTimePeriodSettingActivity.this.setResult(1, intent);
                                    finish();
                                }
                            }
                        });

        defaultTimeLayout = (RelativeLayout) findViewById(R.id.preview_cruise_default_time_relativeLayout);
        // Both rows use the activity's onClick to switch between all-day and custom mode.
        defaultTimeLayout.setOnClickListener(this);
        customTimeLayout = (RelativeLayout) findViewById(R.id.preview_cruise_custom_time_relativeLayout);
        customTimeLayout.setOnClickListener(this);
        defaultTimeSelectedIv = (ImageView) findViewById(R.id.default_time_selected_iv);
        customTimeSelectedIv = (ImageView) findViewById(R.id.custom_time_selected_iv);
        multiPointView = (PanoramaMultiPointView) findViewById(R.id.preview_cruise_time_period_setting_view);
        multiPointView.setCurrentModifyPresetFromOutSide(1);
        multiPointView.setOnPanoramaRecordTimeOperateListener(new PanoramaMultiPointView.RecordTimeOperateListener() {
            @Override
            public void onRecordTimeStart(int presetID) {
            }

            @Override
            public void onRecordTimeChanged(int recordId, int presetId, int y) {
                // Only the first change after the add tip triggers the adjust tip, which is placed
                // at the touched height.
                if (guideStep == 2) {
                    touchY = y;
                    showGuide(guideStep);
                }
            }
        });
        refreshPlanView();
    }

    private void refreshPlanView() {
        if (allDay) {
            showDefaultView();
        } else {
            showCustomView();
            if (!planList.isEmpty()) {
                // Deferred with post so the records are applied once the view is attached and able
                // to draw them.
                multiPointView.post(new Runnable() {
                    @Override
                    public void run() {
                        multiPointView.setPresetRecordTimes(planList);
                    }
                });
            }
        }
    }

    /**
     * Marks all-day as selected and hides the period editor; any drawn periods remain in the view.
     */
    public void showDefaultView() {
        defaultTimeSelectedIv.setVisibility(View.VISIBLE);
        customTimeSelectedIv.setVisibility(View.GONE);
        findViewById(R.id.preview_cruise_multi_point_view_layout).setVisibility(View.GONE);
    }

    public void showCustomView() {
        defaultTimeSelectedIv.setVisibility(View.GONE);
        customTimeSelectedIv.setVisibility(View.VISIBLE);
        findViewById(R.id.preview_cruise_multi_point_view_layout).setVisibility(View.VISIBLE);
        // The guide shows only for an empty plan and only until the preference is set, which
        // happens after the adjust tip, so leaving after the add tip shows the guide again next
        // time.
        if (planList.isEmpty() && !IPCConfig.getBoolean(this, "spk_preview_cruise_time_period_guide", false)) {
            guideStep = 1;
            showGuide(guideStep);
        }
    }

    /**
     * Advances the guide: step 1 shows the add tip and moves to step 2, and step 2 shows the
     * adjust tip, records that the guide was seen, and returns to 0.
     */
    private void showGuide(int step) {
        switch (step) {
            case 0:
                break;
            case 1:
                showAddGuide();
                guideStep = 2;
                break;
            case 2:
                showAdjustGuide();
                IPCConfig.putBoolean(this, "spk_preview_cruise_time_period_guide", true);
                guideStep = 0;
                break;
            default:
                break;
        }
    }

    private void showAddGuide() {
        LayoutInflater layoutInflater = LayoutInflater.from(PreviewCruiseTimePeriodSettingActivity.this);
        final View contentView = layoutInflater.inflate(R.layout.view_local_device_item_click_guide, null);
        ImageView iv = contentView.findViewById(R.id.local_device_item_click_guide);
        iv.setBackgroundResource(R.drawable.multipoint_add_time_tip);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The background drawable, together with setOutsideTouchable, lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        final View view = findViewById(R.id.preview_cruise_multi_point_view_layout);
        // Posted so the layout's screen position and height are known; the tip's top sits at the
        // vertical middle of the editor area.
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + view.getHeight() / 2);
            }
        });
    }

    private void showAdjustGuide() {
        LayoutInflater layoutInflater = LayoutInflater.from(PreviewCruiseTimePeriodSettingActivity.this);
        final View contentView = layoutInflater.inflate(R.layout.view_local_device_item_click_guide, null);
        ImageView iv = (ImageView) contentView.findViewById(R.id.local_device_item_click_guide);
        iv.setBackgroundResource(R.drawable.multipoint_adjust_time_tip);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        final View view = findViewById(R.id.preview_cruise_multi_point_view_layout);
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The tip's top goes to the editor's screen top plus the touched y plus 44dp.
                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                        location[1] + touchY + DisplayUtils.dp2px(44, getApplicationContext()));
            }
        });
    }

    /**
     * Marks every record with action type 3 and then sends the list. A negative return is an error
     * code shown at once; otherwise the loading indicator stays up until eventHandler gets the
     * reply.
     */
    private void submitPlan() {
        for (int i = 0; i < planList.size(); i++) {
            planList.get(i).setActionType(3);
        }
        reqResult = appContext.devReqSetMultiPointPlanList(planList, deviceId, listType);
        if (reqResult < 0) {
            //show error message.
            showToast(appContext.getErrorMessage(reqResult));
        } else {
            showLoading(null);
        }
    }

    /**
     * Switching modes only changes the selection and visibility; planList is rebuilt when Finish
     * is pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_cruise_default_time_relativeLayout:
                allDay = true;
                showDefaultView();
                break;
            case R.id.preview_cruise_custom_time_relativeLayout:
                allDay = false;
                showCustomView();
                break;
        }
    }
}
