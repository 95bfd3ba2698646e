/*
 * Edits one time plan, made of an enabled flag, start and end time and a weekday mask, and saves
 * it through one of several device requests chosen by pageType. onSettingViewCreated runs
 * initData, which resolves the device, channel and page type and then calls loadPlan. loadPlan
 * fills planBean and copies it into originalPlan, and bindViews then wires the views and draws the
 * plan. Every edit changes planBean and calls updateRightButton, which enables Save only while
 * planBean differs from originalPlan. A successful save request sets result 1 (or the refresh
 * result) and finishes the host activity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import app.devicesetting.viewmodel.InfraredDetectionViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import app.dialog2.TimeWheelDialog;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.async.ResponseCallback;
import app.track2.TrackProxy;

import app.devicehelper.AppUtils;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog;

import devicesetting.BroadcastAssistantHolder;
import devicesetting.DevResponseCallback;
import devicesetting.GreeterConfig;

import kotlin.Unit;

import ui.binding2.CardItemBinding;

public class SettingAlarmTimePlanFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    // Snapshot of the plan as loaded, used to tell whether the user changed it
    public final PlanBean originalPlan = new PlanBean();
    /**
     * Built from the view model's simple class name plus a fixed suffix; only the pageType 5
     * setPlanString request passes it as its tag.
     */
    public static final String devReqTag =InfraredDetectionViewModel.class.getSimpleName()+"_devReqSetInfraredDetectionMsgPlan";

    /**
     * Working copy that every picker and toggle writes to; for pageType 3, or a source that
     * returns null, it stays the empty PlanBean created in loadPlan.
     */
    public PlanBean planBean;
    // Selects the title, the plan source and the save request (0..6)
    public int pageType = 0;

    /**
     * Read only for devices of type 1 and zero-based: loadPlan adds 1 to it when building the
     * per-channel key.
     */
    public int selectedChannel;

    /**
     * View references are filled in bindViews and stay null until then, so the refresh and
     * enable/disable methods must not run before it.
     */
    public RelativeLayout layoutDisable;
    public RelativeLayout layoutEnable;
    public LinearLayout layoutPlanDetails;
    public RelativeLayout layoutStartTime;
    public TextView tvStartTime;
    public RelativeLayout layoutEndTime;
    public TextView tvEndTime;
    public RelativeLayout layoutRepeat;
    public TextView tvRepeat;
    public ImageView ivDisableCheck;
    public ImageView ivEnableCheck;
    public RelativeLayout layoutApplyOtherChannels;

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        super.onSettingViewCreated(savedInstanceState);
        // initData must come before bindViews, because bindViews draws the title and texts from
        // pageType, deviceForSetting and planBean.
        initData();
        bindViews(rootView);
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return SettingAlarmTimePlanFragment.this.createBinding(layoutInflater, viewGroup);
    }

    public CardItemBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup){
        // attachToParent is false, so the caller attaches the inflated view itself.
        return CardItemBinding.inflate(layoutInflater, viewGroup, false);
    }

    /**
     * Clickable containers route to this fragment's onClick; the details layout, text views and
     * check icons get no listener.
     */
    public final void bindViews(View root) {
        initTitleBar();

        layoutDisable = root.findViewById(ViewIds.alarm_plan_disabled_layout);
        layoutDisable.setOnClickListener(this);
        layoutEnable = root.findViewById(ViewIds.alarm_plan_enabled_layout);
        layoutEnable.setOnClickListener(this);
        layoutPlanDetails = root.findViewById(ViewIds.alarm_plan_container_layout);
        layoutStartTime = root.findViewById(ViewIds.alarm_plan_start_time_container);
        layoutStartTime.setOnClickListener(this);
        tvStartTime = root.findViewById(ViewIds.alarm_plan_start_time_tv);
        layoutEndTime = root.findViewById(ViewIds.alarm_plan_end_time_container);
        layoutEndTime.setOnClickListener(this);
        tvEndTime = root.findViewById(ViewIds.alarm_plan_end_time_tv);
        layoutRepeat = root.findViewById(ViewIds.alarm_plan_repeat_container);
        layoutRepeat.setOnClickListener(this);
        tvRepeat = root.findViewById(ViewIds.alarm_plan_repeat_tv);
        ivDisableCheck = root.findViewById(ViewIds.alarm_plan_disabled_iv);
        ivEnableCheck = root.findViewById(ViewIds.alarm_plan_enabled_iv);
        layoutApplyOtherChannels = root.findViewById(ViewIds.alarm_plan_apply_other_channels_container);
        layoutApplyOtherChannels.setOnClickListener(this);

        // Runs after every lookup because it writes to all time texts, the repeat text, both check
        // icons and the Save button.
        refreshTimeTexts();
    }

    public final void initData() {
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }

        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, the same value the else branch sets.
            pageType = getArguments().getInt("setting_page_type");
        } else {
            pageType = 0;
        }

        // Type 1 devices hold a separate push plan per channel, so the channel index comes from
        // the arguments.
        if (deviceForSetting.getType() == 1) {
            selectedChannel = getArguments().getInt("setting_channel_msg_push_selected_channel");
        }

        loadPlan();
    }

    /**
     * Picks the plan source by pageType: 0 uses the shared plan for type 0 devices or the
     * per-channel push plan map for type 1, 1 uses the record plan, 2 a copy of the greeter
     * config, 4 the broadcast assistant's audio plan, and 5 and 6 the shared plan.
     */
    public final void loadPlan() {
        planBean = new PlanBean();
        if (pageType == 0) {
            if (deviceForSetting.getType() == 0) {
                if (SettingManagerContext.INSTANCE.getPlanBean() != null) {
                    planBean = SettingManagerContext.INSTANCE.getPlanBean().getPlanBeanForUI();
                }
            } else if (deviceForSetting.getType() == 1) {
                // The key is one-based, so selectedChannel 2 looks up "chn3_msg_push_plan".
                planBean = SettingManagerContext.INSTANCE.getPushPlanMap().get("chn" + (selectedChannel + 1) + "_msg_push_plan").getPlanBeanForUI();
            }
        } else if (pageType == 1) {
            if (SettingManagerContext.INSTANCE.getRecordPlanBean() != null) {
                planBean = SettingManagerContext.INSTANCE.getRecordPlanBean().getPlanBeanForUI();
            }
        } else if (pageType == 2) {
            planBean = GreeterConfig.Companion.getInstance().copy().getGreeterPlan();
        } else if (pageType == 4) {
            planBean = BroadcastAssistantHolder.Companion.getInstance().getAssistant().getAssistantAudioPlan();
        } else if (pageType == 5) {
            if (SettingManagerContext.INSTANCE.getPlanBean() != null) {
                planBean = SettingManagerContext.INSTANCE.getPlanBean().getPlanBeanForUI();
            }
        } else if (pageType == 6) {
            if (SettingManagerContext.INSTANCE.getPlanBean() != null) {
                planBean = SettingManagerContext.INSTANCE.getPlanBean().getPlanBeanForUI();
            }
        } else {
            // pageType 3 and values outside 0..6 return here, leaving originalPlan as constructed.
            return;
        }

        // originalPlan is filled from primitive values, not by keeping a reference, and the
        // boolean enable flag is turned into 1 or 0 for init.
        originalPlan.init(planBean.getStartHour(),
                planBean.getStartMin(),
                planBean.getEndHour(),
                planBean.getEndMin(),
                planBean.getWeekdays(),
                planBean.isPlanEnable()?1:0);
    }

    public final void updateWeekdaysText() {
        // The weekday mask is turned into display text with settingActivity as the context.
        tvRepeat.setText(planBean.getWeekdaysString(settingActivity));
    }

    /**
     * Re-applies the stored flag: enablePlan and disablePlan also write the flag, so this rewrites
     * it with the same value.
     */
    public final void refreshPlanState() {
        if (planBean.isPlanEnable()) {
            enablePlan();
        } else {
            disablePlan();
        }
    }

    public final void refreshTimeTexts() {
        tvStartTime.setText(planBean.getStartTimeString(settingActivity));
        tvEndTime.setText(planBean.getEndTimeString(settingActivity));
        updateWeekdaysText();
        refreshPlanState();
        updateRightButton();
    }

    /**
     * Sets the flag to 0, shows the disabled tick and hides the start, end and repeat details.
     */
    public void disablePlan() {
        planBean.setPlanEnable(0);
        ivDisableCheck.setVisibility(View.VISIBLE);
        ivEnableCheck.setVisibility(View.GONE);
        layoutPlanDetails.setVisibility(View.GONE);
    }

    public void enablePlan() {
        planBean.setPlanEnable(1);
        ivDisableCheck.setVisibility(View.GONE);
        ivEnableCheck.setVisibility(View.VISIBLE);
        layoutPlanDetails.setVisibility(View.VISIBLE);
        // The apply-to-other-channels row is shown only for type 1 devices without message
        // permission support, and never on pageType 3.
        layoutApplyOtherChannels.setVisibility(deviceForSetting.getType() == 1
                && !SettingUtil.INSTANCE.isMsgPermissionSupported(deviceForSetting.getCloudDeviceID(), deviceSettingCategory)
                && pageType != 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * pageType 0 chooses between two titles by isStrictIPCDevice; 5 and 6 share the push title,
     * and any other value gets an empty title.
     */
    public final void initTitleBar() {
        String title = pageType == 0
                ? getString(deviceForSetting.isStrictIPCDevice() ? StringRes.setting_msg_push_push_type_list_plans_title : StringRes.setting_msg_push_title)
                : pageType == 1
                ? getString(StringRes.setting_video_record_record_plans_title)
                : pageType == 2
                ? getString(StringRes.setting_general_device_alarm_time_plan_title)
                : pageType == 3
                ? getString(StringRes.setting_sound_light_alarm_alarm_time_plan_title)
                : pageType == 4
                ? getString(StringRes.setting_ipc_image_assistant_work_time_plan_title)
                : pageType == 5
                ? getString(StringRes.setting_msg_push_title)
                : pageType == 6
                ? getString(StringRes.setting_msg_push_title)
                : "";

        titleBar.updateCenterText(title);
        // Cancel sends no request; for pageType 4 it first writes the loaded baseline back into
        // the broadcast assistant.
        titleBar.updateLeftText(getString(StringRes.common_cancel), ContextCompat.getColor(requireContext(), ColorRes.title_bar_left_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.INSTANCE.onViewClicked(v);
                if (pageType == 4) {
                    BroadcastAssistantHolder.Companion.getInstance().getAssistant().setAssistantAudioPlan(originalPlan);
                }
                settingActivity.finish();
            }
        });
        // Save starts grey with no listener; updateRightButton swaps it in and out afterwards.
        titleBar.updateRightText(getString(StringRes.setting_save), ContextCompat.getColor(requireContext(), ColorRes.title_bar_right_text_disabled), null);
    }

    /**
     * Rebuilds the Save button on every edit. A save listener is attached only while the plan
     * differs from the baseline. Otherwise the button goes back to the disabled, listener-less
     * state set in initTitleBar.
     */
    public final void updateRightButton() {
        // Change detection rests entirely on PlanBean.equals against the baseline.
        boolean canSave = isPlanChanged();
        if (canSave) {
            titleBar.updateRightText(getString(StringRes.setting_save), ContextCompat.getColor(requireContext(), ColorRes.title_bar_right_text_enabled), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // pageType 0 goes through savePlan; pageType 3 has no branch, so tapping Save
                    // does nothing there.
                    if (pageType == 0) {
                        savePlan();
                    } else if (pageType == 1) {
                        // Only a negative error code counts as failure; on any other code the plan
                        // is also stored as the record plan in SettingManagerContext before
                        // finishing.
                        batterySettingProvider.setPlanSettings(planBean, deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory, new DevResponseCallback() {
                            @Override
                            public void onResponse(DevResponse response) {
                                dismissLoading();
                                if (response.getError() < 0) {
                                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                                } else {
                                    SettingManagerContext.INSTANCE.setRecordPlanBean(planBean);
                                    settingActivity.setResult(1);
                                    settingActivity.finish();
                                }
                            }

                            @Override
                            public void onLoading() {
                                showLoading("");
                            }
                        });
                    } else if (pageType == 2) {
                        // Greeter plan save: only resultCode 0 counts as success; any other code
                        // is shown as a toast and the screen stays open.
                        alarmSettingProvider.setAudioPlan(
                                deviceForSetting.getDevID(),
                                deviceSettingCategory,
                                deviceChannelId,
                                planBean,
                                new ResponseCallback<Unit>() {
                                    @Override
                                    public void onRequest() {
                                        showLoading("");
                                    }

                                    @Override
                                    public void callback(int resultCode, Unit recvObj, String errorMsg) {
                                        dismissLoading();
                                        if (resultCode == 0) {
                                            settingActivity.setResult(1);
                                            settingActivity.finish();
                                        } else {
                                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(resultCode));
                                        }
                                    }
                                }
                        );
                    } else if (pageType == 4) {
                        // Broadcast assistant plan save, with separate success and error callbacks
                        // instead of a result code.
                        settingStateProvider.addRecordPlan(
                                deviceForSetting.getDevID(),
                                deviceForSetting.getChannelID(),
                                deviceChannelId,
                                planBean,
                                new deviceadd.ResultCallback<Unit>() {
                                    @Override
                                    public void onLoading() {
                                        showLoading("");
                                    }

                                    @Override
                                    public void onSuccess(Unit recvObj) {
                                        dismissLoading();
                                        settingActivity.setResult(1);
                                        settingActivity.finish();
                                    }

                                    @Override
                                    public void onError(int resultCode) {
                                        dismissLoading();
                                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(resultCode));
                                    }
                                }
                        );
                    } else if (pageType == 5) {
                        // Only error 0 counts as success here, unlike the pageType 1 branch, which
                        // accepts any non-negative code.
                        batterySettingProvider.setPlanString(planBean, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, new DevResponseCallback() {
                            @Override
                            public void onResponse(DevResponse response) {
                                dismissLoading();
                                if (response.getError() == 0) {
                                    SuccessResponseBean responseBean = TPGson.fromJson(response.getData(), SuccessResponseBean.class);
                                    // Any missing level defaults to true, for example a response
                                    // whose result has no online field returns
                                    // "setting_is_cloud_online" = true to the caller.
                                    Boolean isOnline = responseBean != null && responseBean.getResult() != null && responseBean.getResult().getOnline() != null ? responseBean.getResult().getOnline() : Boolean.TRUE;
                                    Intent data = new Intent();
                                    data.putExtra("setting_is_cloud_online", isOnline);
                                    settingActivity.setResult(1, data);
                                    settingActivity.finish();
                                } else {
                                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                                }
                            }

                            @Override
                            public void onLoading() {
                                showLoading("");
                            }
                        }, devReqTag);
                    } else if (pageType == 6) {
                        // Same online parsing as pageType 5; the online flag, shadow support and
                        // sub type then decide whether a notice dialog comes before finishing.
                        cameraSettingProvider.devReqSetPlanSchedule(getMainScope(), deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, planBean, new DevResponseCallback() {
                            @Override
                            public void onResponse(DevResponse response) {
                                dismissLoading();
                                if (response.getError() == 0) {
                                    SuccessResponseBean responseBean = TPGson.fromJson(response.getData(), SuccessResponseBean.class);
                                    Boolean isOnline = responseBean != null && responseBean.getResult() != null && responseBean.getResult().getOnline() != null ? responseBean.getResult().getOnline() : Boolean.TRUE;
                                    boolean isDryDoorBell = AppUtils.isDryDoorbellWakeUp(isOnline, deviceForSetting.isSupportShadow(),deviceForSetting.getSubType());
                                    if (isDryDoorBell) {
                                        DetectionInfoBean detectionInfoBean = SettingManagerContext.INSTANCE.getDetectionInfo(deviceSettingCategory);
                                        // When the dialog is shown, finishing is deferred to its
                                        // callback; the PIR flag is false if no detection info is
                                        // stored for this category.
                                        AppUtils.showWorkNextTimeDialog(getParentFragmentManager(), tagName + "_work_next_time_dialog", detectionInfoBean != null && detectionInfoBean.isSupportPirDet(), () -> {
                                            settingActivity.setResult(1);
                                            settingActivity.finish();
                                            return Unit.INSTANCE;
                                        });
                                    } else {
                                        settingActivity.setResult(1);
                                        settingActivity.finish();
                                    }
                                } else {
                                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                                }
                            }

                            @Override
                            public void onLoading() {
                                showLoading("");
                            }
                        });


                    }
                }
            });
        } else {
            // Reverting to the baseline removes the save listener again, so a later tap does
            // nothing.
            titleBar.updateRightText(getString(StringRes.setting_save), ContextCompat.getColor(requireContext(), ColorRes.title_bar_right_text_disabled), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than 1 are ignored, so a child screen closed without confirming leaves the
        // plan as it was.
        if (resultCode == 1) {
            if (requestCode == 202) {
                // Request 202 comes from openRepeatSetting; if the extra is missing the current
                // weekday mask is kept.
                planBean.setWeekdays(data.getIntExtra("setting_device_setting_repeat_mode", planBean.getWeekdays()));
                updateWeekdaysText();
                updateRightButton();
            } else if (requestCode == 203) {
                // Request 203 comes from openChannelPushSetting and only acts when the child
                // reports that the plan was applied to other channels.
                if (data.getBooleanExtra("setting_device_apply_to_other_channels", false)) {
                    if (!isPlanChanged()) {
                        // With an unchanged plan Save becomes enabled but only closes the screen;
                        // if the plan changed, the existing save listener is kept.
                        titleBar.updateRightText(getString(StringRes.setting_save), ContextCompat.getColor(requireContext(), ColorRes.title_bar_right_text_enabled), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackProxy.INSTANCE.onViewClicked(v);
                                settingActivity.finish();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Only delegates; the view fields are not cleared here.
        super.onDestroyView();
    }

    public final boolean isPlanChanged() {
        return !planBean.equals(originalPlan);
    }


    /**
     * Devices with message permission support save through deviceSettingApi.setSchedule; all
     * others go through batterySettingProvider.setPlan.
     */
    public final void savePlan() {
        if (SettingUtil.INSTANCE.isMsgPermissionSupported(deviceForSetting.getCloudDeviceID(), deviceSettingCategory)) {
            if (!planBean.isPlanEnable()) {
                // A disabled plan is replaced by the default plan before sending; this changes
                // planBean itself and the screen is not redrawn afterwards.
                planBean.setDefaultPlan();
            }

            deviceSettingApi.setSchedule(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, null, null, planBean, new ResponseCallback<String>() {
                @Override
                public void onRequest() {
                    showLoading("");
                }

                @Override
                public void callback(int resultCode, String result, String errorMessage) {
                    dismissLoading();
                    if (resultCode == 0) {
                        // This path reports success with setNeedRefreshResult rather than
                        // setResult(1).
                        setNeedRefreshResult();
                        settingActivity.finish();
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(resultCode));
                    }
                }
            });
        } else {
            // The last argument is the setting category for type 0 devices and the selected
            // channel for other devices; only a negative error fails.
            batterySettingProvider.setPlan(planBean, deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceForSetting.getType() == 0 ? deviceSettingCategory : selectedChannel, new DevResponseCallback() {
                @Override
                public void onResponse(DevResponse response) {
                    dismissLoading();
                    if (response.getError() < 0) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                    } else {
                        settingActivity.setResult(1);
                        settingActivity.finish();
                    }
                }

                @Override
                public void onLoading() {
                    showLoading("");
                }
            });
        }
    }

    /**
     * Which time is edited is chosen by comparing the passed TextView with tvStartTime by
     * reference, so any other view edits the end time.
     */
    public final void showTimePicker(TextView timeTv) {
        boolean isStartTime = timeTv == tvStartTime;
        // Three wheels: an AM/PM wheel starting at 0, then the 24-hour wheel and the minute wheel,
        // both starting at the plan's current values.
        new TimeWheelDialog.Builder(settingActivity)
                .add(TPMultiWheelDialog.AM_PM_LABELS, 0, false, false)
                .add(
                        TPMultiWheelDialog.HOUR_LABELS_24,
                        isStartTime ? planBean.getStartHour() : planBean.getEndHour(),
                        true,
                        true
                )
                .add(
                        TPMultiWheelDialog.MINUTE_LABELS,
                        isStartTime ? planBean.getStartMin() : planBean.getEndMin(),
                        true,
                        true
                )
                .setCanceledOnTouchOutside(true)
                .setOnConfirmClickListener(new TPMultiWheelDialog.OnTitleClickListener() {
                    @Override
                    public void onConfirmClicked(String... selected) {
                        // Index 0 is the AM/PM wheel and is ignored; a label such as "08" parses
                        // to 8, so the hour and minute labels must be numeric strings.
                        if (isStartTime) {
                            planBean.setStartHour(Integer.parseInt(selected[1]));
                            planBean.setStartMin(Integer.parseInt(selected[2]));
                        } else {
                            planBean.setEndHour(Integer.parseInt(selected[1]));
                            planBean.setEndMin(Integer.parseInt(selected[2]));
                        }
                        // Redraws every text and re-checks Save, since a new time can make the
                        // plan equal to or different from the baseline.
                        refreshTimeTexts();
                    }

                    @Override
                    public void onCancelClicked() {

                    }
                }).build().showFromBottom();
    }

    /**
     * Sends the current weekday mask under the same key that onActivityResult reads back for
     * request 202.
     */
    public final void openRepeatSetting() {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_device_setting_repeat_mode", planBean.getWeekdays());
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                202,
                bundle
        );
    }

    /**
     * Passes the whole plan as a parcelable plus the selected channel; the answer comes back as
     * request 203.
     */
    public final void openChannelPushSetting() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("setting_channel_msg_push_plan_parcelable", planBean);
        bundle.putInt("setting_channel_msg_push_selected_channel", selectedChannel);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                203,
                bundle
        );
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to tracking before it is handled.
        TrackProxy.INSTANCE.onViewClicked(view);
        int id = view.getId();
        if (id == ViewIds.alarm_plan_start_time_container) {

            showTimePicker(tvStartTime);
        } else if (id == ViewIds.alarm_plan_end_time_container) {

            showTimePicker(tvEndTime);
        } else if (id == ViewIds.alarm_plan_repeat_container) {

            openRepeatSetting();
        } else if (id == ViewIds.alarm_plan_disabled_layout) {

            // disablePlan and enablePlan only change the flag and views, so updateRightButton must
            // follow to keep Save in step.
            disablePlan();
            updateRightButton();
        } else if (id == ViewIds.alarm_plan_enabled_layout) {

            enablePlan();
            updateRightButton();
        } else if (id == ViewIds.alarm_plan_apply_other_channels_container) {

            // Time and repeat edits refresh the screen when their dialog or child activity
            // returns, not here.
            openChannelPushSetting();
        }
    }
}
