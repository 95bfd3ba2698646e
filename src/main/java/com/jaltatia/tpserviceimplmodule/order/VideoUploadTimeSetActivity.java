/*
 * Lets the user pick whether cloud-storage video for one device channel uploads in real time or
 * only in an idle time window, and saves that choice. onCreate reads the device and channel from
 * the launching Intent and takes planType and the plan from CloudStorageOrderManager, or builds a
 * default plan. It then wires the views. Clicks switch planType and the check icons, the time
 * picker writes the chosen window into plan, and Save sends both through PlanRepository.savePlan
 * under REQUEST_TAG. A successful save returns result 1 and finishes; a failed one shows a toast.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import app.cloudstorage.DevResponseCallback;
import app.cloudstorage.PlanRepository;
import app.cloudstorage.CloudStorageOrderManager;

import compat.ResourceLoader;

import app.devicehelper.AppRecoveryUtils;


import res.Colors;
import settingres.Ids;
import res.Layouts;
import app.cloudservice.AppState;
import res.Strings;

import tracker.ClickTracker;

public class VideoUploadTimeSetActivity extends CommonBaseActivity {

    /**
     * Tags the save request. addRequestTags adds it to the pending list, savePlan receives it, and
     * onDestroy hands the pending list to AppState.
     */
    public static final String REQUEST_TAG = VideoUploadTimeSetActivity.class.getSimpleName() + "_" + "devReqSetCloudStorageUploadStrategy";

    public String deviceId;
    public int channelId;

    public PlanBean plan;
    public PlanRepository planManager;

    public ImageView realTimeIcon;
    public ImageView idleTimeIcon;
    public ConstraintLayout idleTimeLayout;
    public TextView timeText;
    /**
     * 0 means real-time upload and 1 means idle-window upload, as set by onClick. initData seeds
     * it from the stored plan count.
     */
    public int planType;
    /**
     * True when recoverAndFinish handled creation. onCreate then skips all setup, and onDestroy
     * passes the flag to restoreActivity.
     */
    public boolean intercepted;

    public enum PlanType {
        REAL_TIME_PLAN,
        IDLE_TIME_PLAN
    }

    /**
     * Uses request code 1607. The caller gets result code 1 only after a successful save. A
     * missing channel extra becomes -1 in initData.
     */
    public static void start(Activity activity, String deviceID, int channelID) {
        Intent intent = new Intent(activity, VideoUploadTimeSetActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", channelID);
        activity.startActivityForResult(intent, 1607);
    }

    public void addRequestTags() {
        getPendingPermissions().add(REQUEST_TAG);
    }

    public final void initTitleBar() {
        TitleBar tl = findViewById(Ids.titleBar);
        tl.updateCenterText(getString(Strings.uploadTimeTitle));
        tl.updateLeftImage(0, this);
        tl.updateLeftText(getString(Strings.cancel), this);
        TextView rightView = findViewById(Ids.titleBarRightText);
        rightView.setText(getString(Strings.save));
        rightView.setTextColor(ResourceLoader.getColor(this, Colors.theme));
        rightView.setVisibility(View.VISIBLE);
        // The Save text goes through onClick, which calls requestSetStrategy.
        rightView.setOnClickListener(this);
    }

    @Override
    public ViewBinding createBinding() {
        View root = getLayoutInflater().inflate(Layouts.activityVideoUploadTimeSet, null);
        // ViewBinding has one method, getRoot, so a lambda returning the inflated root is enough.
        return () -> root;
    }

    /** The base's initView runs in super.onCreate, before initData: it only registers the request tags. */
    @Override
    public void initView() {
        addRequestTags();
    }

    public final void initViews() {
        initTitleBar();
        realTimeIcon = findViewById(Ids.realTimeCheckIcon);
        idleTimeIcon = findViewById(Ids.idleTimeCheckIcon);
        timeText = findViewById(Ids.idleTimeText);
        idleTimeLayout = findViewById(Ids.idleTimeLayout);
        // All three rows use onClick, which tells them apart by view id.
        TPViewUtils.setOnClickListenerTo(this, findViewById(Ids.realTimeItem), findViewById(Ids.idleTimeItem), idleTimeLayout);
        // Shows the stored type first and then fills the time row from plan, so plan must already
        // be set.
        updateTypeVisibility();
        updateTimeText();
    }

    public final void requestSetStrategy() {
        // savePlan takes an array of channels; only this activity's channel is sent.
        int[] channelIDs = new int[1];
        channelIDs[0] = channelId;
        // The same plan is applied to every day of the week.
        ArrayList<PlanBean> planBeans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            planBeans.add(plan);
        }
        // onLoading shows a spinner and onResponse removes it. Error code 0 counts as success.
        planManager.savePlan(deviceId, 0, channelIDs, 1, planType, planBeans, new DevResponseCallback() {
            @Override
            public void onLoading() {
                showLoading(null);
            }

            @Override
            public void onResponse(DevResponse result) {
                dismissLoading();
                if (result.getError() == 0) {
                    // Result 1 lets the caller from start know the plan was saved before this
                    // screen closes.
                    setResult(1);
                    finish();
                } else {
                    // Any nonzero code is turned into a user message by TPNetworkContext, and the
                    // screen stays open so the user can retry.
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                }
            }
        }, REQUEST_TAG);
    }

    public final void updateTypeVisibility() {
        // Any value other than 0 is drawn as idle mode. This only makes views visible, so it suits
        // the first draw, and later changes go through setPlanType.
        if (planType == 0) {
            realTimeIcon.setVisibility(View.VISIBLE);
            idleTimeLayout.setVisibility(View.GONE);
        } else {
            idleTimeIcon.setVisibility(View.VISIBLE);
            idleTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showTimePickerDialog() {
        // The listener reads four confirmed values as strings, in the order start hour, start
        // minute, end hour, end minute.
        TPMultiWheelDialog timeDialog = new TPMultiWheelDialog.Builder(this)
                .add(TPMultiWheelDialog.HOUR_LABELS_24, 0, true, true)
                .add(TPMultiWheelDialog.MINUTE_LABELS, 0, true, true)
                .add(TPMultiWheelDialog.SECOND_LABELS, 0, true, false)
                .setShowSelectedTimeLayout(true)
                .setJudgeNextDay(true)
                .setEnableSelectStartTime(true)
                .setOnConfirmClickListener(new TPMultiWheelDialog.OnTitleClickListener() {
                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onConfirmClicked(String... indexes) {
                        // Values are parsed with Integer.parseInt, so "06" becomes 6. Confirming
                        // 22, 30, 06, 00 sets plan to 22:30–06:00 and refreshes the text.
                        plan.setStartHour(Integer.parseInt(indexes[0]));
                        plan.setStartMin(Integer.parseInt(indexes[1]));
                        plan.setEndHour(Integer.parseInt(indexes[2]));
                        plan.setEndMin(Integer.parseInt(indexes[3]));
                        updateTimeText();
                    }
                })
                .build();
        // Pre-fills the dialog with plan's current times, using slot 1 for the start and slot 2
        // for the end, each formatted to two digits.
        timeDialog.updateTimeValue(1, getString(Strings.twoDigitFormat, plan.getStartHour()), getString(Strings.twoDigitFormat, plan.getStartMin()));
        timeDialog.updateTimeValue(2, getString(Strings.twoDigitFormat, plan.getEndHour()), getString(Strings.twoDigitFormat, plan.getEndMin()));
        timeDialog.showFromBottom();
    }

    public final void setPlanType(PlanType planType) {
        // Everything is hidden first so the icon of the previous choice does not stay checked.
        realTimeIcon.setVisibility(View.GONE);
        idleTimeIcon.setVisibility(View.GONE);
        idleTimeLayout.setVisibility(View.GONE);
        switch (planType) {
            case REAL_TIME_PLAN:
                realTimeIcon.setVisibility(View.VISIBLE);
                break;
            case IDLE_TIME_PLAN:
                idleTimeIcon.setVisibility(View.VISIBLE);
                idleTimeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void updateTimeText() {
        String currentPlanTimeText = getString(Strings.timeRangeFormat,
                plan.getStartHour(), plan.getStartMin(),
                plan.getEndHour(), plan.getEndMin());
        // An end time not after the start time means the range ends on the next day.
        if (plan.getStartHour() * 60 + plan.getStartMin() >= plan.getEndHour() * 60 + plan.getEndMin()) {
            currentPlanTimeText = currentPlanTimeText + getString(Strings.nextDay);
        }
        timeText.setText(currentPlanTimeText);
    }

    @Override
    public void onClick(View v) {
        // The click is logged before dispatch, so every handled click is tracked.
        ClickTracker.INSTANCE.trackClick(v);
        int id = v.getId();
        if (id == Ids.titleBarLeft) {
            onBackPressed();
        } else if (id == Ids.titleBarRightText) {
            requestSetStrategy();
        } else if (id == Ids.realTimeItem) {
            // planType is stored before the views update because requestSetStrategy sends this
            // value.
            planType = 0;
            setPlanType(PlanType.REAL_TIME_PLAN);
        } else if (id == Ids.idleTimeItem) {
            planType = 1;
            setPlanType(PlanType.IDLE_TIME_PLAN);
        } else if (id == Ids.idleTimeLayout) {
            showTimePickerDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate. If it returns true, no base setup, data loading or
        // views happen.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            return;
        }
        super.onCreate(savedInstanceState);
        // initData must run before initViews, because initViews reads planType and plan.
        initData();
        setContentView(Layouts.activityVideoUploadTimeSet);
        initViews();
    }

    @Override
    public void onDestroy() {
        // If restoreActivity returns true, this returns early and skips both super.onDestroy and
        // the event report.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            return;
        }
        super.onDestroy();
        // The pending request tags are reported after the base teardown.
        AppState.INSTANCE.onEventNames(getPendingPermissions());
    }

    public final void initData() {
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        planManager = CloudStorageOrderManager.INSTANCE;
        // The plan count is used as the type. Exactly one stored plan selects idle mode and reuses
        // that plan. Any other count keeps the count as planType but uses a fixed default plan.
        planType = planManager.getPlanCount();
        if (planType == 1) {
            plan = planManager.getPlanList().get(0);
        } else {
            plan = new PlanBean(20, 0, 8, 0, 0, 0);
        }
    }
}
