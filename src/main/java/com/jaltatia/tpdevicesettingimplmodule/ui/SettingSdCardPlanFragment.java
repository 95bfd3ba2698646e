/*
 * Shows a record-plan selector (off, all-day, event, custom) for one device channel, marks the
 * current plan, and saves the off and all-day choices. initData reads jumpFromSource from the
 * arguments and loads the plan in one of three ways: from the cached device, after a
 * channel-record query, or from the cloud upload plan. Each way ends in initView, which binds the
 * items and marks the selection through updatePlanArrows. Picking off or all-day builds a
 * seven-entry plan, sends it through the matching repository and rereads recordPlanType. The
 * custom item opens another activity, and its result brings the fragment back to reread the
 * device. deviceForSetting, recordPlanType, planType and jumpFromSource are shared by all these
 * callbacks.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.callback.RequestCallback;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.recordplan.SettingRecordPlanCustomActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import ui.binding2.SettingGroupBinding;

import devicesetting.LowPowerRequests;
import devicesetting.CloudStoragePlanRepo;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;

/**
 * Acts as the click listener for all four plan items, so onItemViewClicked tells them apart by
 * view id.
 */
@PageRecord(name = "SDRecordPlan")
public class SettingSdCardPlanFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.OnItemViewClickListener {

    /**
     * The item views are bound by initView, and updatePlanArrows dereferences them, so initView
     * must have run before any plan mark is refreshed.
     */
    private SettingItemView offPlanItem;
    private SettingItemView allDayPlanItem;
    private SettingItemView eventPlanItem;
    private SettingItemView customPlanItem;
    private TextView cloudHintView;

    /**
     * 当前选中的计划
     */
    private int planType;

    /**
     * 录像计划
     * 0 关
     * 1 全天
     * 2 事件
     */
    private int recordPlanType;

    /**
     * 0 正常跳转流程
     * 1 存储来
     * 2 云存储来
     */
    private int jumpFromSource;

    /**
     * Inflates without attaching to the container; attaching is left to the caller.
     */
    @Override
    public SettingGroupBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(103397);
        SettingGroupBinding binding = SettingGroupBinding.inflate(inflater, container, false);
        MethodTrace.exit(103397);
        return binding;
    }

    /**
     * Base setup runs first so that settingActivity, rootView and titleBar exist before initData
     * uses them.
     */
    @Override
    public void onSettingViewCreated(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(103396);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        MethodTrace.exit(103396);
    }

    /**
     * Handles only the custom-plan page's result, then rereads the plan from the device that
     * settingActivity holds.
     */
    @Override
    public void onActivityResult(int requestCode, int  resultCode, @Nullable Intent data) {
        MethodTrace.enter(103398);
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result pair leaves the page untouched.
        if (requestCode != 405 || resultCode != 1) {
            MethodTrace.exit(103398);
            return;
        }
        deviceForSetting = settingActivity.getDeviceForSetting();
        // The cloud source stores its plan under getCalreRioPlanType, and the other sources use
        // getRecordPlan, so the field read must match the source.
        if (jumpFromSource == 2) {
            recordPlanType = deviceForSetting.getCalreRioPlanType();
        } else {
            recordPlanType = deviceForSetting.getRecordPlan();
        }
        // Passes result 1 up to the host activity, provided this fragment is still attached.
        if (getActivity() != null) {
            getActivity().setResult(1);
        }
        updatePlanArrows();
        MethodTrace.exit(103398);
    }

    /**
     * Leaving and coming back reruns the whole load, so the plan and the views are refreshed from
     * current data.
     */
    @Override
    public void onSettingLeave() {
        MethodTrace.enter(103399);
        initData();
        MethodTrace.exit(103399);
    }

    private void initData() {
        MethodTrace.enter(103400);
        deviceForSetting = settingActivity.getDeviceForSetting();
        Bundle arguments = getArguments();
        // Missing arguments count as source 0, the plain path with no request.
        jumpFromSource = arguments == null ? 0 : getArguments().getInt("setting_sdcard_plan_jump_from", 0);
        // Source 1 first asks for the channel's record settings and then reads getRecordPlan from
        // the refreshed device.
        if (jumpFromSource == 1) {
            DeviceSettingManagerImpl.INSTANCE.queryChannelRecord(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, new RequestCallback<Boolean>() {
                @Override
                public void onRequest() {
                    MethodTrace.enter(103385);
                    showLoading("");
                    MethodTrace.exit(103385);
                }

                @Override
                public void callback(int error, Boolean dataObj, String msg) {
                    MethodTrace.enter(103386);
                    // The reply can arrive after the activity is gone; in that case no view work
                    // is done.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        MethodTrace.exit(103386);
                        return;
                    }
                    if (error == 0) {
                        deviceForSetting = settingActivity.getDeviceForSetting();
                        recordPlanType = deviceForSetting.getRecordPlan();
                        // For low-power devices the loading dialog stays up, and the
                        // dismissLoading in queryLowPowerState's reply closes it.
                        if (deviceForSetting.isSupportLowPower()) {
                            queryLowPowerState();
                        } else {
                            dismissLoading();
                        }
                    } else {
                        dismissLoading();
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    }
                    // initView runs on success and on failure alike; after a failure
                    // recordPlanType keeps its previous value, which is 0 on the first load, so
                    // the off item is marked.
                    initView();
                    MethodTrace.exit(103386);
                }
            });
        } else if (jumpFromSource == 2) {
            // Source 2 loads the cloud upload plan within the main scope and then reads
            // getCalreRioPlanType.
            CloudStoragePlanRepo.INSTANCE.loadUploadPlan(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, new DevResponseCallback() {
                @Override
                public void onLoading() {
                    MethodTrace.enter(103388);
                    showLoading("");
                    MethodTrace.exit(103388);
                }

                @Override
                public void onResponse(@NonNull DevResponse devResponse) {
                    MethodTrace.enter(103389);
                    // Loading is dismissed on every response, before the error check.
                    dismissLoading();

                    if (devResponse.getError() == 0) {
                        deviceForSetting = settingActivity.getDeviceForSetting();
                        recordPlanType = deviceForSetting.getCalreRioPlanType();
                        if (deviceForSetting.isSupportLowPower()) {
                            queryLowPowerState();
                        } else {
                            dismissLoading();
                        }
                    } else {
                        dismissLoading();
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                    }
                    initView();
                    MethodTrace.exit(103389);
                }
            });
        } else {
            // Source 0 reads the cached plan, so the views are built at once, with no loading
            // state.
            recordPlanType = deviceForSetting.getRecordPlan();
            initView();
        }
        MethodTrace.exit(103400);
    }

    /**
     * The order matters: the four items must be bound before updatePlanArrows touches them, and
     * the title relies on jumpFromSource, which initData has already set.
     */
    private void initView() {
        MethodTrace.enter(103401);
        initTitleBar();
        initOffPlanItem();
        initAllDayPlanItem();
        initEventPlanItem();
        initCustomPlanItem();
        initCloudHint();
        updatePlanArrows();
        showPowerModeHint();
        MethodTrace.exit(103401);
    }

    /**
     * Fetches the power mode for the channel; its reply closes the loading dialog that the caller
     * left open.
     */
    private void queryLowPowerState() {
        MethodTrace.enter(103403);
        LowPowerRequests.INSTANCE.getPowerMode(
                getMainScope(),
                deviceForSetting.getCloudDeviceID(),
                deviceForSetting.getChannelID(),
                deviceChannelId,
                new DevResponseCallback() {
                    // Left empty because the caller's loading dialog is already showing.
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onResponse(@NonNull DevResponse devResponse) {
                        MethodTrace.enter(103390);
                        dismissLoading();

                        // On success the hint is shown again only when the shared stream-updating
                        // flag is set.
                        if (devResponse.getError() == 0) {
                            if (SettingManagerContext.instance.isStreamUpdating()) {
                                showPowerModeHint();
                            }
                        } else if (devResponse.getError() == -69601) {
                            SettingManagerContext.instance.setStreamUpdating(true);
                            showPowerModeHint();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                        }

                        MethodTrace.exit(103390);
                    }
                }
        );
        MethodTrace.exit(103403);
    }

    /**
     * Source 2 gets the upload-plan title, and the others get the IPC or the general record-plan
     * title depending on the device.
     */
    private void initTitleBar() {
        MethodTrace.enter(103404);
        // A page with no title bar skips all title setup.
        if (titleBar == null) {
            MethodTrace.exit(103404);
            return;
        }
        String titleStr;
        if (jumpFromSource == 2) {
            titleStr = getString(StringRes.calreRioPlanTitle);
        } else {
            titleStr = deviceForSetting.isIPC() ? getString(StringRes.ipcRecordPlanTitle) : getString(StringRes.recordPlanTitle);
        }
        titleBar.updateCenterText(titleStr);

        titleBar.updateLeftImage(ResourceIds.titleBarBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(103391);
                TrackProxy.instance.onViewClicked(view);
                // The back arrow reports the click to TrackProxy, then uses the activity's normal
                // back handling.
                settingActivity.onBackPressed();
                MethodTrace.exit(103391);
            }
        });
        MethodTrace.exit(103404);
    }

    private void initOffPlanItem() {
        MethodTrace.enter(103405);
        // Each standard item gets this fragment as its click listener and a devId map tagged under
        // the ViewIds.repeatInterval key.
        offPlanItem = rootView.findViewById(ViewIds.recordPlanOffItem);
        offPlanItem.setOnItemViewClickListener(this);
        TPViewUtils.setTag(ViewIds.repeatInterval, buildDevIdParams(), offPlanItem);
        MethodTrace.exit(103405);
    }

    private void initAllDayPlanItem() {
        MethodTrace.enter(103406);
        allDayPlanItem = rootView.findViewById(ViewIds.recordPlanAllDayItem);
        allDayPlanItem.setOnItemViewClickListener(this);
        TPViewUtils.setTag(ViewIds.repeatInterval, buildDevIdParams(), allDayPlanItem);
        // All-day is hidden for the cloud source, so there only off, event and custom can be
        // picked.
        if (jumpFromSource == 2) {
            TPViewUtils.setVisibility(View.GONE, allDayPlanItem);
        }
        MethodTrace.exit(103406);
    }

    private void initEventPlanItem() {
        MethodTrace.enter(103407);
        eventPlanItem = rootView.findViewById(ViewIds.recordPlanEventItem);
        eventPlanItem.setOnItemViewClickListener(this);
        TPViewUtils.setTag(ViewIds.repeatInterval, buildDevIdParams(), eventPlanItem);
        MethodTrace.exit(103407);
    }

    /**
     * The custom item gets no devId tag; updatePlanArrows decides whether it is visible.
     */
    private void initCustomPlanItem() {
        MethodTrace.enter(103408);
        customPlanItem = rootView.findViewById(ViewIds.recordPlanCustomItem);
        customPlanItem.setOnItemViewClickListener(this);
        MethodTrace.exit(103408);
    }

    private void initCloudHint() {
        MethodTrace.enter(103409);
        cloudHintView = rootView.findViewById(ViewIds.cloudHintTv);
        // The cloud hint is made visible only for source 2; otherwise it keeps its visibility from
        // the layout.
        if (jumpFromSource == 2) {
            TPViewUtils.setVisibility(View.VISIBLE, cloudHintView);
        }
        MethodTrace.exit(103409);
    }

    /**
     * 更新计划箭头
     */
    private void updatePlanArrows() {
        // Java matches case 0 exactly even though default comes first, so only values other than 0
        // and 1 go to default; for example, 2 or 5 marks event, shows custom and sets planType 2.
        MethodTrace.enter(103410);
        switch (recordPlanType) {
            case 1:
                offPlanItem.updateRightNextIv(0);
                allDayPlanItem.updateRightNextIv(ResourceIds.planSelectedMark);
                eventPlanItem.updateRightNextIv(0);
                customPlanItem.setVisibility(View.GONE);
                planType = 1;
                break;
            default:
                offPlanItem.updateRightNextIv(0);
                allDayPlanItem.updateRightNextIv(0);
                eventPlanItem.updateRightNextIv(ResourceIds.planSelectedMark);
                customPlanItem.setVisibility(View.VISIBLE);
                planType = 2;
                break;
            // The last branch needs no break. Only off is marked and custom is hidden.
            case 0:
                offPlanItem.updateRightNextIv(ResourceIds.planSelectedMark);
                allDayPlanItem.updateRightNextIv(0);
                eventPlanItem.updateRightNextIv(0);
                customPlanItem.setVisibility(View.GONE);
                planType = 0;
        }
        MethodTrace.exit(103410);
    }

    /**
     * Builds a one-entry map for view tags: channel 0 uses the cloud device id, and any other
     * channel, such as 3, uses the device's MAC.
     */
    private HashMap<String, String> buildDevIdParams() {
        MethodTrace.enter(103411);
        HashMap<String, String> tagMap = new HashMap<>(1);
        tagMap.put("devId", deviceChannelId == 0 ? deviceForSetting.getCloudDeviceID() : deviceForSetting.getMac());
        MethodTrace.exit(103411);
        return tagMap;
    }

    private void showPowerModeHint() {
        MethodTrace.enter(103402);
        // All three conditions are needed: low-power support, support for power mode 1, and not
        // only night-vision mode.
        boolean shouldShowPowerModeHint = deviceForSetting.isSupportLowPower()
            && deviceForSetting.getLowPowerCapability().isSupportPowerMode(1)
            && !deviceForSetting.getLowPowerCapability().isOnlySupportNightVisionMode();
        // The prompt is only ever made visible here, never hidden, so calling it again just
        // refreshes the text.
        if (shouldShowPowerModeHint) {
            TextView powerModePromptTv = rootView.findViewById(ViewIds.powerModePromptTv);
            ConstraintLayout powerModePromptCl = rootView.findViewById(ViewIds.powerModePromptCl);
            String powerTypeStr = deviceForSetting.getLowPowerCapability().getPowerModeStr(1);
            powerModePromptTv.setText(getString(StringRes.powerModeRecordHint, powerTypeStr));
            powerModePromptCl.setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(103402);
    }

    /**
     * Clicks are handled by view id; off and all-day save right away, event changes the marks
     * only, and custom opens a new page.
     */
    @Override
    public void onItemViewClicked(SettingItemView view) {
        MethodTrace.enter(103412);
        if (view.getId() == ViewIds.recordPlanCustomItem) {
            // Passes this fragment as the result target so onActivityResult gets the reply, and
            // passes 2 for the cloud source and 0 for every other source, source 1 included.
            SettingRecordPlanCustomActivity.startForPlan(
                settingActivity,
                this,
                deviceForSetting.getDeviceID(),
                deviceChannelId,
                deviceSettingCategory,
                jumpFromSource == 2 ? 2 : 0
            );
        } else if (view.getId() == ViewIds.recordPlanEventItem) {
            // Choosing event sends no request; it only moves the mark and shows the custom item so
            // a schedule can be set there.
            if (planType != 2) {
                offPlanItem.updateRightNextIv(0);
                allDayPlanItem.updateRightNextIv(0);
                eventPlanItem.updateRightNextIv(ResourceIds.planSelectedMark);
                customPlanItem.setVisibility(View.VISIBLE);
                planType = 2;
            }
        } else if (view.getId() == ViewIds.recordPlanAllDayItem) {
            // planType guards against sending again: tapping the item that is already selected
            // does nothing.
            if (planType != 1) {
                saveRecordPlan(true);
            }
        } else if (view.getId() == ViewIds.recordPlanOffItem) {
            if (planType != 0) {
                saveRecordPlan(false);
            }
        }
        MethodTrace.exit(103412);
    }

    /**
     * 保存录像计划
     * isConstant true: 连续录像 false: 停止录像
     */
    private void saveRecordPlan(boolean isConstant) {
        MethodTrace.enter(103413);
        final ArrayList<RecordPlanBean> dayPlanList = new ArrayList<>();
        // All-day maps to record type 2 and off to 1. The loop makes one bean for each index 0 to
        // 6, and every bean spans 0 to 1440.
        int recordType = isConstant ? 2 : 1;
        for (int i = 0; i < 7; i++) {
            RecordPlanBean recordPlanBean = new RecordPlanBean(recordType, i, 0, 1440);
            dayPlanList.add(recordPlanBean);
        }
        // The cloud source saves through the upload-plan repository; the others use
        // batterySettingProvider.
        if (jumpFromSource == 2) {
            CloudStoragePlanRepo.INSTANCE.saveUploadPlan(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, dayPlanList, true, new DevResponseCallback() {
                @Override
                public void onLoading() {
                    MethodTrace.enter(103392);
                    showLoading("");
                    MethodTrace.exit(103392);
                }

                @Override
                public void onResponse(@NonNull DevResponse devResponse) {
                    MethodTrace.enter(103393);
                    dismissLoading();
                    // Only negative codes count as failure; zero or positive sets host result 1
                    // and rereads getCalreRioPlanType, so the marks follow the saved state and not
                    // the tapped item.
                    if (devResponse.getError() < 0) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                    } else {
                        if (getActivity() != null) {
                            getActivity().setResult(1);
                        }
                        deviceForSetting = settingActivity.getDeviceForSetting();
                        recordPlanType = deviceForSetting.getCalreRioPlanType();
                        updatePlanArrows();
                    }
                    MethodTrace.exit(103393);
                }
            });
        } else {
            // The setting category is sent only for NVR devices; other devices get 0.
            batterySettingProvider.setRecordPlanList(dayPlanList, true, deviceForSetting.getDeviceID(),
                    deviceForSetting.isNVR() ? deviceSettingCategory : 0, deviceChannelId,
                    new DevResponseCallback() {
                        @Override
                        public void onLoading() {
                            MethodTrace.enter(103394);
                            showLoading(null);
                            MethodTrace.exit(103394);
                        }

                        @Override
                        public void onResponse(@NonNull DevResponse devResponse) {
                            MethodTrace.enter(103395);
                            dismissLoading();
                            if (devResponse.getError() < 0) {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                            } else {
                                // On success the same seven-day list is written into
                                // SettingManagerContext, then the plan type is reread from the
                                // device and the marks are redrawn.
                                SettingManagerContext.instance.setRecordPlansWithSync(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory, dayPlanList, true);
                                deviceForSetting = settingActivity.getDeviceForSetting();
                                recordPlanType = deviceForSetting.getRecordPlan();
                                updatePlanArrows();
                            }
                            MethodTrace.exit(103395);
                        }
                    });
        }
        MethodTrace.exit(103413);
    }

    /**
     * Plan items are handled only through onItemViewClicked, so switch clicks do nothing.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView view) {
    }
}
