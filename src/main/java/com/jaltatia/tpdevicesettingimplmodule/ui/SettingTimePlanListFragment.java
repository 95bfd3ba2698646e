/*
 * Shows and edits a device's list of time plans, with pageType choosing one of four sources: local
 * plans for page type 1, face plans for 2, and doorbell push or people-visit plans for 3 and 4.
 * onSettingViewCreated runs initData, which reads the arguments and fills planList through
 * loadPlans, before initViews builds the title bar, add button and RecyclerView around that list.
 * planList is the list handed to PlanListAdapter. Each add, edit, toggle or delete either opens
 * the plan editor activity or sends a device request, and success leads back to refreshData, which
 * reloads planList and hands it to the adapter again. Doorbell pages also push a notification
 * setting through submitPlans after edits.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellPeopleVisitPushPlanBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.util.TPViewUtils;

import app.resid.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;
import resid.StringIds;
import app.res.ViewIds;

import app.async.ResponseCallback;

import devicesetting.DevResponseCallback;
import devicesetting.FacePlanRequester;

import binding.RecyclerListBinding;

import app.track2.TrackProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingTimePlanListFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, PlanListAdapter.PlanActionListener {
    public static final String TAG = SettingTimePlanListFragment.class.getSimpleName();
    /**
     * Tag passed with the page type 1 delete request in onPlanDelete; other requests use TAG.
     */
    public static final String DELETE_PLANS_TAG = TAG + "_devReqDeleteAIAssistantMsgPushPlans";
    public Button addButton;
    public TextView tipTextView;
    public RecyclerView planRecyclerView;
    public PlanListAdapter planAdapter;

    /**
     * Selects the plan source and request path (1, 2, 3 or 4, as handled in loadPlans); it starts
     * at 1 and initData overwrites it from the arguments.
     */
    public int pageType = 1;
    /**
     * Upper bound on plans, set by loadPlans and used for the add button, the tip text, the full
     * toast and findUnusedPlanIndex; it stays 0 for page types outside 1 to 4.
     */
    public int maxPlanCount;

    public boolean isModifyMode = false;

    /**
     * Backing list shared with planAdapter; loadPlans replaces the object for page types 1 and 2
     * but clears and refills it in place for 3 and 4.
     */
    public List<PlanBean> planList = new ArrayList<>();

    public SettingTimePlanListFragment() {
        super();
    }

    @Override
    public void onSettingViewCreated(@Nullable Bundle savedInstanceState) {
        // initData must run before initViews, since the views read isModifyMode, pageType and
        // maxPlanCount and the adapter is built on planList.
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
    }

    @Override
    public androidx.viewbinding.ViewBinding initVB(LayoutInflater inflater, ViewGroup parent) {
        return createBinding(inflater, parent);
    }

    public RecyclerListBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return RecyclerListBinding.inflate(inflater, parent, false);
    }

    public final void initViews(View view) {
        initTitleBar(view);
        // Modify mode uses the light title bar color for the root background, the guide flow the
        // dark one.
        view.findViewById(ViewIds.time_plan_list_root).setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), isModifyMode ? ColorIds.cloudDeviceNormalLightTitlebarColor : ColorIds.cloudDeviceNormalDarkTitlebarColor));
        addButton = view.findViewById(ViewIds.time_plan_list_add_bt);
        tipTextView = view.findViewById(ViewIds.time_plan_list_tip_tv);
        // Only page type 1 shows the tip, formatted with maxPlanCount (a limit of 3 gives a tip
        // with 3); other pages relabel the add button and hide the tip.
        if (pageType != 1) {
            addButton.setText(StringIds.common_add_upper_case);
            TPViewUtils.setVisibility(View.GONE, tipTextView);
        } else {
            tipTextView.setText(getString(StringIds.setting_siren_time_plan_add_tip, maxPlanCount));
        }
        addButton.setOnClickListener(this);

        initRecyclerView(view);
    }

    public final void initData() {
        // settingActivity is null only when getActivity returns null; then the device comes from
        // settingStateProvider and the channel is -1.
        settingActivity = ((DeviceSettingModifyActivity) getActivity());
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getChannelId3();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        // Missing arguments fall back to the guide flow: not modifying, page type 1.
        if (getArguments() != null) {
            isModifyMode = getArguments().getBoolean("setting_is_modify_mode");
            pageType = getArguments().getInt("setting_time_plan_page_type", 1);
        } else {
            // 默认值
            isModifyMode = false;
            pageType = 1;
        }
        // The guide flow records a page-show event titled with the guide module string, only when
        // an activity is present.
        if (isAiAssistantGuide()) {
            String title = getString(StringIds.setting_ai_assistant_guide_module_title);
            HashMap<String, String> hashMap = new HashMap<>();
            if (settingActivity != null) {
                DataRecordUtils.INSTANCE.trackActivityShow(settingActivity, hashMap, title);
            }
        }
        // Loading here makes planList and maxPlanCount ready before initViews reads them.
        loadPlans();
    }

    public final boolean isAiAssistantGuide() {
        // True for the guide flow, page type 1 opened without modify mode; it gates the tracking
        // events in initData, onClick and onItemClick.
        return !isModifyMode && pageType == 1;
    }

    public final void initTitleBar(View view) {
        TextView titleTv = view.findViewById(ViewIds.time_plan_list_title_tv);
        TextView moreTv = view.findViewById(ViewIds.time_plan_list_more_tv);

        // Modify mode keeps the title bar's left icon and uses a centre title that depends on
        // whether the device is a strict IPC device, hiding the layout's own title and more texts.
        if (isModifyMode) {
            titleBar.updateLeftImage(this);
            titleBar.updateCenterText(deviceForSetting.isStrictIPCDevice() ? getString(StringIds.device_special_night_settings_modify_device_title) : getString(StringIds.setting_modify_device_active_siren));
            TPViewUtils.setVisibility(View.GONE, titleTv, moreTv);
        } else {
            // The guide flow replaces the left icon with a back text, adds a manage text on the
            // right with a rect background and an 8 dp right margin, hides the divider and shows
            // the layout's title texts.
            titleBar.updateLeftImage(0, this);
            titleBar.updateLeftText(getString(StringIds.common_back), this);
            titleBar.updateRightText(getString(StringIds.album_manage), androidx.core.content.ContextCompat.getColor(requireContext(), ColorIds.cloudDeviceNormalDarkTitlebarColor), this);
            titleBar.getRightText().setBackground(androidx.core.content.ContextCompat.getDrawable(requireContext(), ResourceIds.setting_title_right_rect_bg));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getRightText().getLayoutParams();
            lp.rightMargin = TPScreenUtils.dp2px(8, settingActivity);
            titleBar.getRightText().setLayoutParams(lp);
            titleBar.updateDividerVisibility(View.GONE);
            TPViewUtils.setVisibility(View.VISIBLE, titleTv, moreTv);
        }
    }

    public final void initRecyclerView(View view) {
        planRecyclerView = view.findViewById(ViewIds.time_plan_list_rv);
        planRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        TPDividerItemDecoration divider = new TPDividerItemDecoration(getActivity(), 1,
                androidx.core.content.ContextCompat.getDrawable(requireContext(), ResourceIds.plan_list_divider));
        // Draws the divider after the last row too.
        divider.setLastItemDividerVisible(true);
        planRecyclerView.addItemDecoration(divider);
        // The adapter holds the current planList; page type 1 rows use the layout with a
        // background.
        planAdapter = new PlanListAdapter(getActivity(), pageType == 1 ? LayoutIds.time_plan_list_item : LayoutIds.time_plan_list_item_without_bg, this, planList);
        planRecyclerView.setAdapter(planAdapter);
        // Only page type 1 limits the add button here; other pages are checked in addPlan.
        if (pageType == 1) {
            updateAddButton();
        }
    }

    public final void loadPlans() {
        // Each case sets maxPlanCount and fills planList; page types outside 1 to 4 change
        // neither.
        switch (pageType) {
            case 1:
                // The limit is the pending device count capped at 4: 2 pending devices give 2, 6
                // give 4.
                maxPlanCount = Math.min(SettingManagerContext.INSTANCE.getPendingDeviceCount(), 4);
                planList = wifiSettingProvider.getLocalPlans();
                break;
            case 2:
                maxPlanCount = 4;
                planList = SettingManagerContext.INSTANCE.getPlanBeans();
                break;
            case 3:
                maxPlanCount = 4;
                ArrayList<DoorbellPeopleVisitPushPlanBean> pushPlanBeans = SettingManagerContext.INSTANCE.getDoorbellPushPlans();
                // A null list from the manager leaves planList with its previous contents.
                if (pushPlanBeans != null) {
                    planList.clear();
                    for (DoorbellPeopleVisitPushPlanBean pushPlanBean : pushPlanBeans) {
                        planList.add(pushPlanBean.getPlanBean());
                    }
                }
                break;
            case 4:
                maxPlanCount = 4;
                ArrayList<DoorbellPeopleVisitPushPlanBean> peopleVisitPlanBeans = SettingManagerContext.INSTANCE.getDoorbellPeopleVisitPlans();
                if (peopleVisitPlanBeans != null) {
                    planList.clear();
                    for (DoorbellPeopleVisitPushPlanBean peopleVisitPlanBean : peopleVisitPlanBeans) {
                        planList.add(peopleVisitPlanBean.getPlanBean());
                    }
                }
                break;
        }
    }

    public final void refreshData() {
        loadPlans();
        // The adapter gets the current reference, which matters because loadPlans replaces the
        // list object for page types 1 and 2.
        planAdapter.setData(planList);
        if (pageType == 1) {
            updateAddButton();
        }
    }

    public final void addPlan() {
        // Page type 1 skips the count check here and relies on updateAddButton disabling the
        // button; other pages show a toast naming maxPlanCount once the list is full.
        if (pageType == 1 || planList.size() < maxPlanCount) {
            PlanBean newPlan = new PlanBean();
            // A new plan starts from default values and takes the smallest free index, then opens
            // the editor in add mode.
            newPlan.setDefaultPlan();
            int index = findUnusedPlanIndex();
            newPlan.setPlanIndex(index);
            openPlanEditor(newPlan, false);
        } else {
            showToast(String.format(getString(StringIds.setting_siren_time_plan_full), maxPlanCount));
        }
    }

    /*
     * 添加按钮反应setEnable:根据planList数量设置Enable
     * */
    public final void updateAddButton() {
        // Four plans with a limit of 4 disable the button; a limit of 0 disables it even for an
        // empty list.
        addButton.setEnabled(planList.size() < maxPlanCount);
    }

    /*
     * 根据现有的planList找到最小的未被使用的index，保持index唯一性
     * */
    public final int findUnusedPlanIndex() {
        // Indices start at 1: indices 1, 2 and 4 with a limit of 4 return 3, and when 1 to 4 are
        // all taken the loop ends and returns 5, one past maxPlanCount.
        int testIndex = 1;
        while (testIndex <= maxPlanCount) {
            boolean used = false;
            for (PlanBean plan : planList) {
                if (testIndex == plan.getPlanIndex()) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                break;
            }
            testIndex++;
        }
        return testIndex;
    }

    public final void openPlanEditor(PlanBean plan, boolean modify) {
        Bundle bundle = new Bundle();
        // Uses the same argument keys that initData reads, with the plan passed as a parcelable.
        bundle.putBoolean("setting_is_modify_mode", modify);
        bundle.putInt("setting_time_plan_page_type", pageType);
        bundle.putParcelable("setting_time_plan", plan);
        // Started with request code 209; onActivityResult checks only the result code, not this
        // request code.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this,
                deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId,
                209, bundle);
    }

    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        // The left icon or back text leads to onBackPressed.
        if (v.getId() == ViewIds.device_setting_more_item_detail_left_ic || v.getId() == ViewIds.device_setting_more_item_detail_title_left_tv) {
            onBackPressed();
        } else if (v.getId() == ViewIds.device_setting_more_item_detail_right_tv) {
            // The right text acts only on page type 1: in the guide flow it records a skip event
            // with the plan count, then finishes the activity with result code 1 and the
            // guide-complete extra set.
            if (pageType == 1) {
                if (!isModifyMode && settingActivity != null) {
                    String title = getString(StringIds.setting_ai_assistant_guide_siren_plans_skip_track_title);
                    HashMap<String, String> hashMap = new HashMap<>(1);
                    hashMap.put("count", String.valueOf(planList.size()));
                    recordEvent(title, hashMap);
                }
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("setting_ai_assistant_guide_complete", true);
                    getActivity().setResult(1, intent);
                    getActivity().finish();
                }
            }
        } else if (v.getId() == ViewIds.time_plan_list_add_bt) {
            // On doorbell pages the add button first pushes the notification setting and adds a
            // plan only after that succeeds; other pages track the guide event and call addPlan
            // directly.
            if (pageType == 3 || pageType == 4) {
                submitPlans(true);
            } else {
                if (isAiAssistantGuide()) {
                    String title = getString(StringIds.setting_ai_assistant_guide_add_plan_track_title);
                    recordEvent(title, null);
                }
                addPlan();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Marks a refresh result before finishing the host activity, then lets the base class
        // handle the press.
        setNeedRefreshResult();
        settingActivity.finish();
        return super.onBackPressed();
    }

    public final void recordEvent(@NonNull String eventTitle, @Nullable HashMap<String, String> map) {
        // Events need an activity; without one nothing is recorded.
        if (settingActivity == null) {
            return;
        }
        // A null map becomes an empty one, so callers pass null when there are no extra fields.
        HashMap<String, String> hashMap = map == null ? new HashMap<>() : map;
        DataRecordUtils.INSTANCE.trackEventOnActivity(eventTitle, settingActivity, hashMap);
    }

    @Override
    public void onItemClick(int position) {
        // Opens the existing bean at that adapter position in modify mode.
        if (isAiAssistantGuide()) {
            recordEvent(getString(StringIds.setting_ai_assistant_guide_edit_plan_track_title), null);
        }
        openPlanEditor(planList.get(position), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 leads doorbell pages to push the notification setting, whose success
        // triggers refreshData, while other pages reload at once.
        if (resultCode == 1) {
            if (pageType == 3 || pageType == 4) {
                submitPlans(false);
                return;
            }
            refreshData();
        }
    }

    private void revertPlanSwitch(PlanBean plan, int position) {
        // Undoes the flip made in onPlanSwitchChanged and redraws that row.
        plan.setPlanEnable(plan.isPlanEnable() ? 0 : 1);
        planAdapter.notifyItemChanged(position);
    }

    /**
     * Returns the id of the doorbell plan (push plans for page type 3, people visit plans
     * otherwise) whose plan index is planIndex, the last one if several match, or null.
     */
    @Nullable
    private String findDoorbellPlanId(int planIndex) {
        ArrayList<DoorbellPeopleVisitPushPlanBean> peopleVisitPlans = pageType == 3 ?
                SettingManagerContext.INSTANCE.getDoorbellPushPlans() : SettingManagerContext.INSTANCE.getDoorbellPeopleVisitPlans();
        String planId = null;
        if (peopleVisitPlans != null) {
            for (DoorbellPeopleVisitPushPlanBean plans : peopleVisitPlans) {
                if (plans.getPlanBean().getPlanIndex() == planIndex) {
                    planId = plans.getId();
                }
            }
        }
        return planId;
    }

    @Override
    public void onPlanSwitchChanged(int position) {
        PlanBean plan = planList.get(position);
        // Flips the flag on the shared bean before the request is sent. A failed request flips
        // it back and shows a toast.
        plan.setPlanEnable(plan.isPlanEnable() ? 0 : 1);
        switch (pageType) {
            case 2:
                // Page type 2 sends the already flipped bean; success reloads the list, failure
                // flips it back. Page type 1 has no case here, so only the local flag changes.
                FacePlanRequester.INSTANCE.updatePlan(deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                        deviceChannelId, plan, TAG, new DevResponseCallback() {
                            @Override
                            public void onResponse(DevResponse response) {
                                dismissLoading();
                                if (response.getError() == 0) {
                                    refreshData();
                                } else {
                                    revertPlanSwitch(plan, position);
                                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                                }
                            }

                            @Override
                            public void onLoading() {
                                showLoading("");
                            }
                        });
                break;
            case 3:
            case 4:
                // Matches against the index of the plan at this position, since indices may have
                // gaps.
                String planId = findDoorbellPlanId(plan.getPlanIndex());
                // When no matching plan id is found, no request is sent and the local toggle is
                // reverted.
                if (planId != null) {
                    // The value after the category is 0 for page type 3 and 1 for page type 4, the
                    // same mapping findDoorbellPlanId uses to pick its list.
                    cameraSettingProvider.devReqSetPlanWithId(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, pageType == 3 ? 0 : 1,
                            planId, plan, new ResponseCallback<kotlin.Unit>() {

                                @Override
                                public void callback(int error, @Nullable kotlin.Unit result, @Nullable String tag) {
                                    dismissLoading();
                                    if (error == 0) {
                                        refreshData();
                                    } else {
                                        revertPlanSwitch(plan, position);
                                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                                    }
                                }

                                @Override
                                public void onRequest() {
                                    showLoading("");
                                }
                            }, TAG);
                } else {
                    revertPlanSwitch(plan, position);
                }
                break;
        }
    }

    @Override
    public void onPlanDelete(int position) {
        switch (pageType) {
            case 1:
                // Page type 1 deletes through wifiSettingProvider with the received value wrapped
                // in a one-element array, tagged with DELETE_PLANS_TAG; success reloads the list.
                wifiSettingProvider.deletePlans(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, new int[]{position}, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        dismissLoading();
                        if (response.getError() == 0) {
                            refreshData();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                    }

                    @Override
                    public void onLoading() {
                        showLoading("");
                    }
                }, DELETE_PLANS_TAG);
                break;
            case 2:
                // Page type 2 deletes through FacePlanRequester, passing the received value as it
                // is.
                FacePlanRequester.INSTANCE.deletePlan(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId,
                        position, TAG, new DevResponseCallback() {
                            @Override
                            public void onResponse(DevResponse response) {
                                dismissLoading();
                                if (response.getError() == 0) {
                                    refreshData();
                                } else {
                                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                                }
                            }

                            @Override
                            public void onLoading() {
                                showLoading("");
                            }
                        });
                break;
            case 3:
            case 4:
                // The adapter's delete popup passes the bean's plan index here, not the adapter
                // position, so it is compared as it is.
                String planId = findDoorbellPlanId(position);
                // When no plan id matches, nothing is sent and no message is shown.
                if (planId != null) {
                    cameraSettingProvider.devReqUpdatePlan(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, pageType == 3 ? 0 : 1,
                            planId, new ResponseCallback<kotlin.Unit>() {

                                @Override
                                public void callback(int error, @Nullable kotlin.Unit result, @Nullable String tag) {
                                    dismissLoading();
                                    if (error == 0) {
                                        // After the doorbell plan is updated the notification
                                        // setting is pushed, and that request's success reloads
                                        // the list.
                                        submitPlans(false);
                                    } else {
                                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                                    }
                                }

                                @Override
                                public void onRequest() {
                                    showLoading("");
                                }
                            }, TAG);
                }
                break;
        }
    }

    public final void submitPlans(boolean isAdd) {
        // Sends the notification setting for the device and its channel, with 0 for page type 3
        // and 1 otherwise; success reloads the list and, when isAdd is true, continues into
        // addPlan, which opens the editor or shows the full toast.
        cameraSettingProvider.devReqSetNotification(deviceForSetting.getCloudDeviceID(), deviceForSetting.getChannelID(), pageType == 3 ? 0 : 1,
                new ResponseCallback<kotlin.Unit>() {
                    @Override
                    public void onRequest() {
                        showLoading(null);
                    }

                    @Override
                    public void callback(int error, @Nullable kotlin.Unit result, @Nullable String tag) {
                        dismissLoading();
                        if (error == 0) {
                            refreshData();
                            if (isAdd) {
                                addPlan();
                            }
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        }
                    }
                }, TAG
        );
    }
}
