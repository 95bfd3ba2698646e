/*
 * Lets the user edit a time plan's start and end time and its repeat days, then saves it to the
 * device through one of four requesters chosen by pageType. onSettingViewCreated runs initData,
 * which fills deviceForSetting, deviceChannelId, pageType, isModifyMode and plan from the host
 * activity and the arguments, and only then initView, which builds the title bar and pickers from
 * those values. A single plan object is shared: initView reads it, the repeat screen's result and
 * the Finish button write it, and saveNewPlan or saveModifiedPlan send it. Each request callback
 * shows loading, then on success marks the result for refresh and closes the activity, or shows a
 * toast on failure.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellPeopleVisitPushPlanBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.WeekdayPicker;
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import app.async.ResponseCallback;
import ui.binding2.TimePlanBinding;
import devicesetting.DevResponseCallback;
import devicesetting.FacePlanRequester;
import kotlin.Unit;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.Locale;

public class SettingEditTimePlanFragment extends BaseModifyDeviceSettingInfoFragment {

    public static final String CLASS_TAG = SettingEditTimePlanFragment.class.getSimpleName();
    /**
     * These tags are passed only by the pageType 1 add and modify calls; the face and doorbell
     * requests pass CLASS_TAG itself.
     */
    public static final String ADD_PLAN_REQUEST_TAG = CLASS_TAG + "_devReqAddAIAssistantMsgPushPlan";
    public static final String MODIFY_PLAN_REQUEST_TAG = CLASS_TAG + "_devReqModifyAIAssistantMsgPushPlan";

    /**
     * Routes saving: 1 goes to wifiSettingProvider, 2 to FacePlanRequester, 3 and 4 to the
     * doorbell calls with type 0 and 1. The initial 1 is replaced in initData.
     */
    public int pageType = 1;
    public WeekdayPicker weekdayPicker;
    public TPWheelPickerView wheelPicker;
    public SettingItemView repeatItem;

    /**
     * The plan being edited, taken from the arguments or newly created; its fields are overwritten
     * in place before it is sent.
     */
    public PlanBean plan;
    /**
     * True sends Finish to saveModifiedPlan and false to saveNewPlan; when pageType is not 1 it
     * also picks the title text.
     */
    public boolean isModifyMode;

    @Override
    public boolean isSettingEnabled() {
        return false;
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.begin(101014);
        super.onSettingViewCreated(savedInstanceState);
        // initData must run before initView, because initView and initTitleBar read plan and
        // pageType, which only initData assigns.
        initData();
        initView(rootView);
        MethodTrace.end(101014);
    }

    public TimePlanBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(101015);
        TimePlanBinding binding = TimePlanBinding.inflate(inflater, container, false);
        MethodTrace.end(101015);
        return binding;
    }

    public final void addDoorbellPlan(int type) {
        MethodTrace.begin(101022);
        // type comes from saveNewPlan as 0 for pageType 3 and 1 for pageType 4; this path reports
        // through its own ResponseCallback, not the DevResponseCallback built in saveNewPlan.
        cameraSettingProvider.devReqSetPlan(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, type, plan,
                new ResponseCallback<Unit>() {
                    @Override
                    public void onRequest() {
                        MethodTrace.begin(101008);
                        showLoading("");
                        MethodTrace.end(101008);
                    }

                    @Override
                    public void callback(int error, Unit opt, String msg) {
                        MethodTrace.begin(101009);
                        dismissLoading();
                        if (error == 0) {
                            setNeedRefreshResult();
                            settingActivity.finish();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        }
                        MethodTrace.end(101009);
                    }
                }, CLASS_TAG);
        MethodTrace.end(101022);
    }

    public final void saveNewPlan() {
        MethodTrace.begin(101020);
        // Built up front but used only by the pageType 1 and 2 branches; the doorbell branches
        // report through addDoorbellPlan's callback.
        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.begin(101004);
                showLoading("");
                MethodTrace.end(101004);
            }

            @Override
            public void onResponse(DevResponse result) {
                MethodTrace.begin(101005);
                dismissLoading();
                if (result.getError() == 0) {
                    setNeedRefreshResult();
                    settingActivity.finish();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                }
                MethodTrace.end(101005);
            }
        };
        switch (pageType) {
            case 3:
                addDoorbellPlan(0);
                break;
            case 4:
                addDoorbellPlan(1);
                break;
            case 2:
                FacePlanRequester.INSTANCE.addPlan(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, plan, CLASS_TAG, callback);
                break;
            case 1:
                wifiSettingProvider.addPlan(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, plan, callback, ADD_PLAN_REQUEST_TAG);
                break;
            // Any other pageType sends nothing and the page stays open.
            default:
                break;
        }
        MethodTrace.end(101020);
    }

    public final void initData() {
        MethodTrace.begin(101017);
        // The cast expects a DeviceSettingModifyActivity host; with no activity, the device comes
        // from settingStateProvider and the channel is -1.
        DeviceSettingModifyActivity activity = (DeviceSettingModifyActivity) getActivity();
        settingActivity = activity;
        if (activity != null) {
            deviceForSetting = activity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        // Without arguments the page opens in add mode for pageType 1 with an empty PlanBean; with
        // arguments, the two flags fall back to false and 1 when their keys are absent.
        if (getArguments() != null) {
            isModifyMode = getArguments().getBoolean("setting_is_modify_mode", false);
            pageType = getArguments().getInt("setting_time_plan_page_type", 1);
            plan = getArguments().getParcelable("setting_time_plan");
        } else {
            isModifyMode = false;
            pageType = 1;
            plan = new PlanBean();
        }
        MethodTrace.end(101017);
    }

    public final void initTitleBar() {
        MethodTrace.begin(101019);
        // pageType 1 shows the time plan title; other types show the detail setting text when
        // modifying and the add text otherwise.
        titleBar.updateCenterText(pageType == 1 ? getString(StringRes.setting_time_plan_title) : isModifyMode ? getString(StringRes.setting_cloud_video_new_detail_setting) : getString(StringRes.common_add));
        titleBar.updateLeftText(getString(StringRes.common_cancel), v -> {
            MethodTrace.begin(101002);
            TrackProxy.INSTANCE.onViewClicked(v);
            settingActivity.finish();
            MethodTrace.end(101002);
        });
        titleBar.updateRightText(getString(StringRes.common_finish), ContextCompat.getColor(requireContext(), ColorRes.title_bar_right_text), v -> {
            MethodTrace.begin(101003);
            TrackProxy.INSTANCE.onViewClicked(v);
            if (pageType == 1) {
                //将一维weekdayPicker映射为全序列
                int weekDaysMap = (weekdayPicker.getSelectMask() << 1) + (weekdayPicker.getSelectMask() >> 6) & 0x7F;
                plan.setWeekdays(weekDaysMap);
            }
            // Each wheel time is an hour and minute string pair; Integer.parseInt turns "07" into
            // 7 and throws NumberFormatException on a non-decimal part.
            plan.setStartHour(Integer.parseInt(wheelPicker.getStartTime()[0]));
            plan.setStartMin(Integer.parseInt(wheelPicker.getStartTime()[1]));
            plan.setEndHour(Integer.parseInt(wheelPicker.getEndTime()[0]));
            plan.setEndMin(Integer.parseInt(wheelPicker.getEndTime()[1]));
            if (isModifyMode) {
                saveModifiedPlan();
            } else {
                saveNewPlan();
            }
            MethodTrace.end(101003);
        });
        MethodTrace.end(101019);
    }

    public final void initView(View rootView) {
        MethodTrace.begin(101018);
        initTitleBar();
        wheelPicker = rootView.findViewById(ViewIds.time_plan_wheel_picker);
        // Columns go hour, minute, second; hour and minute start at the plan's start time, the
        // second column at 0.
        wheelPicker.add(TPWheelPickerView.HOUR_LABELS_24, plan.getStartHour(), true, true);
        wheelPicker.add(TPWheelPickerView.MINUTE_LABELS, plan.getStartMin(), true, true);
        wheelPicker.add(TPWheelPickerView.SECOND_LABELS, 0, false, false);
        wheelPicker.setShowSelectedTimeLayout(true);
        wheelPicker.setJudgeNextDay(true);
        wheelPicker.updateView();
        // Slot 1 receives the start time and slot 2 the end time, each padded to two digits, so
        // hour 7 becomes "07".
        wheelPicker.updateTimeValue(1, String.format(Locale.getDefault(),"%02d",plan.getStartHour()), String.format(Locale.getDefault(),"%02d",plan.getStartMin()));
        wheelPicker.updateTimeValue(2, String.format(Locale.getDefault(),"%02d",plan.getEndHour()), String.format(Locale.getDefault(),"%02d",plan.getEndMin()));
        weekdayPicker = rootView.findViewById(ViewIds.time_plan_weekday_picker);
        repeatItem = rootView.findViewById(ViewIds.time_plan_repeat_item);
        // Face and doorbell plans edit their days on a separate repeat screen, so the inline
        // weekday picker and its description are hidden and the repeat row shows the current days
        // and opens that screen.
        if (pageType == 2 || pageType == 3 || pageType == 4) {
            TPViewUtils.setVisibility(View.GONE, weekdayPicker, rootView.findViewById(ViewIds.time_plan_weekday_descr));
            if (repeatItem != null) {
                TPViewUtils.setVisibility(View.VISIBLE, repeatItem);
                repeatItem.setSingleLineWithRightTextStyle(plan.getWeekdaysString(getContext(),false));
                repeatItem.setOnClickListener(this::openRepeatDialog);
            }
        } else {
            // Reverse of the Finish mapping: ((w >> 1) + (w << 6)) & 0x7F rotates right by one
            // bit, so stored 1 becomes 64 and stored 2 becomes 1.
            int weekDaysMap = (plan.getWeekdays() >> 1) + (plan.getWeekdays() << 6) & 0x7F;
            weekdayPicker.setSelectMask(weekDaysMap);
            TPViewUtils.setVisibility(View.GONE, repeatItem);
        }
        MethodTrace.end(101018);
    }

    public final void modifyDoorbellPlan(int type){
        MethodTrace.begin(101023);
        // type 0 searches the push plans and type 1 the people-visit plans held by
        // SettingManagerContext, to find the id of the entry for this plan.
        ArrayList<DoorbellPeopleVisitPushPlanBean> sourcePlans = type == 0 ? SettingManagerContext.INSTANCE.getDoorbellPushPlans() : SettingManagerContext.INSTANCE.getDoorbellPeopleVisitPlans();
        String id = null;
        if (sourcePlans != null) {
            // Matches on planIndex without breaking, so if several entries share the index the
            // last one's id is used.
            for (DoorbellPeopleVisitPushPlanBean doorbellPeopleVisitPushPlanBean : sourcePlans) {
                PlanBean peoplePlan = doorbellPeopleVisitPushPlanBean.getPlanBean();
                if (peoplePlan.getPlanIndex() == plan.getPlanIndex()) {
                    id = doorbellPeopleVisitPushPlanBean.getId();
                }
            }
        }
        // With no cached list or no matching entry, no request is sent, no loading is shown and
        // the page stays open.
        if (id != null){
            cameraSettingProvider.devReqSetPlanWithId(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, type, id, plan,
                    new ResponseCallback<Unit>() {
                        @Override
                        public void onRequest() {
                            MethodTrace.begin(101011);
                            showLoading("");
                            MethodTrace.end(101011);
                        }

                        @Override
                        public void callback(int error, Unit opt, String msg) {
                            MethodTrace.begin(101012);
                            dismissLoading();
                            if (error == 0) {
                                setNeedRefreshResult();
                                settingActivity.finish();
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                            }
                            MethodTrace.end(101012);
                        }
                    }, CLASS_TAG);
        }
        MethodTrace.end(101023);
    }

    public final void saveModifiedPlan() {
        MethodTrace.begin(101021);
        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.begin(101006);
                showLoading("");
                MethodTrace.end(101006);
            }

            @Override
            public void onResponse(DevResponse result) {
                MethodTrace.begin(101007);
                dismissLoading();
                if (result.getError() == 0) {
                    setNeedRefreshResult();
                    settingActivity.finish();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                }
                MethodTrace.end(101007);
            }
        };
        // Same routing as saveNewPlan but with update calls; unlisted pageType values match no
        // case and send nothing.
        switch (pageType) {
            case 3:
                modifyDoorbellPlan(0);
                break;
            case 4:
                modifyDoorbellPlan(1);
                break;
            case 2:
                FacePlanRequester.INSTANCE.updatePlan(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, plan, CLASS_TAG, callback);
                break;
            case 1:
                wifiSettingProvider.setPlanTime(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, plan, callback, MODIFY_PLAN_REQUEST_TAG);
                break;
        }
        MethodTrace.end(101021);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(101024);
        TimePlanBinding binding = inflateBinding(inflater, container);
        MethodTrace.end(101024);
        return binding;
    }

    private void openRepeatDialog(View v) {
        MethodTrace.begin(101025);
        Bundle bundle = new Bundle();
        // Hands the current weekdays to the repeat screen under the key onActivityResult reads
        // back; 202 is the request code that result must carry.
        bundle.putInt("setting_device_setting_repeat_mode", plan.getWeekdays());
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId,
                202, bundle);
        MethodTrace.end(101025);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(101016);
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 1, request code 202 and non-null data are applied; a missing
        // extra sets the weekdays to 0.
        if (resultCode == 1 && requestCode == 202 && data != null) {
            int mode = data.getIntExtra("setting_device_setting_repeat_mode", 0);
            plan.setWeekdays(mode);
            // repeatItem is null when the layout has no repeat row, and then only the plan is
            // updated.
            if(repeatItem != null) {
                repeatItem.updateRightTv(plan.getWeekdaysString(getContext(),false));
            }
        }
        MethodTrace.end(101016);
    }
}
