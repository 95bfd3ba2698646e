/*
 * Drives a settings screen for a lens mask schedule: one switch turns the schedule on or off, and
 * a list below it shows up to four time plans. The fragment sends user actions to a
 * LensMaskScheduleViewModel and redraws itself only from that view model's LiveData, such as the
 * switch state, the plan map, a toggled plan pair and a deleted plan index. Adding or editing a
 * plan opens DeviceSettingModifyActivity with a bundle, and the returned plan is applied in
 * onActivityResult to both the adapter and the view model. initData loads the switch state; when
 * that state comes back enabled, the plans are fetched, so the plans always load after the switch.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.devicesetting.viewmodel.LensMaskScheduleViewModel

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils

import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds

import tracelog.MethodTrace

import java.util.HashMap

import ui.binding2.RecyclerSettingsBinding

import devicesetting.adapter.PlanListAdapter2

import kotlin.Pair

/**
 * viewModel is declared as DeviceSettingViewModel, but createViewModel returns a
 * LensMaskScheduleViewModel, which is why every cast to LensMaskScheduleViewModel in this class
 * succeeds.
 */
class SettingDeviceLensMaskScheduleFragment : BaseDeviceDetailSettingVMFragment<DeviceSettingViewModel, RecyclerSettingsBinding>(false), SettingItemView.OnItemViewClickListener,
    PlanListAdapter2.PlanActionListener,
    DeviceSettingModifyActivity.ChannelChangeListener {

    /**
     * Stays null until initRecyclerView runs, and every use goes through a safe call, so list
     * updates that arrive earlier are dropped.
     */
    @JvmField
    var adapter: PlanListAdapter2? = null

    /**
     * These private handlers take the fragment as viewModelRef and reach its binding, adapter and
     * view model through it; the observers in startObserve and the click lambdas call them.
     */
    companion object {
        // 处理开关状态
        private fun handleSwitchStatus(viewModelRef: SettingDeviceLensMaskScheduleFragment, enabled: Boolean) {
            MethodTrace.enterMethod(100554)
            (viewModelRef.binding as RecyclerSettingsBinding?)?.settingLayout6?.updateSwitchStatus(enabled)
            // Enabling fetches the plans and shows the header and footer. Disabling only hides
            // them and leaves the adapter's rows as they are.
            if (enabled) {
                (viewModelRef.viewModel as LensMaskScheduleViewModel).fetchPlans()
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    (viewModelRef.binding as RecyclerSettingsBinding?)?.headerLayout,
                    (viewModelRef.binding as RecyclerSettingsBinding?)?.footerLayout
                )
            } else {
                TPViewUtils.setVisibility(
                    View.GONE,
                    (viewModelRef.binding as RecyclerSettingsBinding?)?.headerLayout,
                    (viewModelRef.binding as RecyclerSettingsBinding?)?.footerLayout
                )
            }
            MethodTrace.exitMethod(100554)
        }

        // 更新计划列表，并处理没有计划的情况
        private fun updatePlanList(viewModelRef: SettingDeviceLensMaskScheduleFragment, newMap: HashMap<Int, PlanBean>) {
            MethodTrace.enterMethod(100555)
            if (newMap.isEmpty()) {
                viewModelRef.showNoPlanToast()
            }
            // The list follows the map's value iteration order, not a sort by key. An empty map
            // shows the toast and then still passes an empty list to the adapter.
            val plansList = mutableListOf<PlanBean>().apply { newMap.values.forEach { plan -> add(plan) } }
            viewModelRef.adapter?.setData(plansList)
            MethodTrace.exitMethod(100555)
        }

        // 切换计划状态时更新适配器和ViewModel
        private fun onPlanEnableChanged(viewModelRef: SettingDeviceLensMaskScheduleFragment, codeToResult: Pair<Int, Boolean>) {
            MethodTrace.enterMethod(100556)
            // The pair's first value goes to the adapter as the plan key and its second as the
            // enabled flag; the view model then stores the same pair.
            viewModelRef.adapter?.setPlanEnabled(codeToResult.first, codeToResult.second)
            (viewModelRef.viewModel as LensMaskScheduleViewModel).updatePlanEnable(codeToResult)
            MethodTrace.exitMethod(100556)
        }

        // 删除的计划索引改变时更新适配器和ViewModel
        private fun onPlanIndexChanged(viewModelRef: SettingDeviceLensMaskScheduleFragment, index: Int) {
            MethodTrace.enterMethod(100557)
            // The adapter row is removed first, then the view model's entry for the same index.
            viewModelRef.adapter?.deletePlansByIndex(index)
            (viewModelRef.viewModel as LensMaskScheduleViewModel).removePlan(index)
            MethodTrace.exitMethod(100557)
        }

        // 添加计划时的点击处理
        private fun onAddPlanClick(viewModelRef: SettingDeviceLensMaskScheduleFragment, view: View) {
            MethodTrace.enterMethod(100558)
            val planMap = (viewModelRef.viewModel as LensMaskScheduleViewModel).getPlanMap().value
            // The limit of four matches the slots 1 to 4 that findFreePlanIndex searches. For
            // example, a map holding keys 1, 2, 3 and 4 shows the toast and opens nothing. A null
            // map, meaning no plans loaded yet, skips this check.
            if (planMap != null && planMap.size >= 4) {
                viewModelRef.showToast(viewModelRef.getString(StringRes.plan_count_limit_tip))
                MethodTrace.exitMethod(100558)
                return
            }
            val position = viewModelRef.findFreePlanIndex()
            viewModelRef.startAddPlan(position)
            MethodTrace.exitMethod(100558)
        }

        // 返回点击事件处理
        private fun onBackClick(viewModelRef: SettingDeviceLensMaskScheduleFragment, view: View) {
            MethodTrace.enterMethod(100559)
            // Finishes the whole host activity rather than only leaving this fragment.
            viewModelRef.settingActivity.finish()
            MethodTrace.exitMethod(100559)
        }
    }

    /**
     * Only records the index in the view model. The row leaves the adapter later, in
     * onPlanIndexChanged, when getPlanIndex emits.
     */
    override fun onPlanDelete(index: Int) {
        MethodTrace.enterMethod(100551)
        (viewModel as LensMaskScheduleViewModel).setCurrentPlanIndex(index)
        MethodTrace.exitMethod(100551)
    }

    /**
     * The category field takes the new channel before refreshDeviceSetting, the view model gets the
     * channel id next, and initData reloads the switch state for that channel last; reordering
     * would fetch data for the old channel.
     */
    override fun onChannelSelected(channel: Int) {
        MethodTrace.enterMethod(100553)
        this.deviceSettingCategory = channel
        refreshDeviceSetting()
        (viewModel as LensMaskScheduleViewModel).channelId = channel
        initData()
        MethodTrace.exitMethod(100553)
    }

    /**
     * Only asks the view model to toggle; the adapter changes when getSwitchPair emits and
     * onPlanEnableChanged runs.
     */
    override fun onPlanSwitchToggled(index: Int) {
        MethodTrace.enterMethod(100552)
        (viewModel as LensMaskScheduleViewModel).toggleLensMaskPlan(index)
        MethodTrace.exitMethod(100552)
    }

    /**
     * Reloads the switch state each time the progress indicator is hidden, after the base class
     * has hidden it.
     */
    override fun hideActivityProgress() {
        MethodTrace.enterMethod(100538)
        super.hideActivityProgress()
        initData()
        MethodTrace.exitMethod(100538)
    }

    override fun createViewModel(): DeviceSettingViewModel {
        MethodTrace.enterMethod(100560)
        return createLensMaskViewModel()
            .also {
                MethodTrace.exitMethod(100560)
            }
    }

    /**
     * The result comes back through the getEnabled observer, and handleSwitchStatus fetches the
     * plans only when the switch is on.
     */
    override fun initData() {
        MethodTrace.enterMethod(100539)
        (viewModel as LensMaskScheduleViewModel).fetchSwitchStatus()
        MethodTrace.exitMethod(100539)
    }

    fun initTitleBar() {
        MethodTrace.enterMethod(100544)
        titleBar.apply {
            updateCenterText(getString(StringRes.lens_mask_schedule))
            updateLeftImage(ResourceIds.title_bar_back) {
                onBackClick(this@SettingDeviceLensMaskScheduleFragment, it)
            }
        }
        MethodTrace.exitMethod(100544)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerSettingsBinding {
        MethodTrace.enterMethod(100561)
        return inflateBinding(inflater, container)
            .also {
                MethodTrace.exitMethod(100561)
            }
    }

    override fun initView() {
        MethodTrace.enterMethod(100540)
        // The host activity's channel tabs are set up only for multi-sensor devices; a null
        // settingActivity skips this.
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            settingActivity?.initChannelTabs()
        }

        initTitleBar()
        initSwitchItem()
        initRecyclerView()
        initAddButton()

        (binding as RecyclerSettingsBinding?)?.settingLayout6?.background =
            ContextCompat.getDrawable(requireContext(), ResourceIds.setting_item_background)
        (binding as RecyclerSettingsBinding?)?.headerLayout?.background =
            ContextCompat.getDrawable(requireContext(), ResourceIds.setting_item_background)
        MethodTrace.exitMethod(100540)
    }

    fun initAddButton() {
        MethodTrace.enterMethod(100541)
        (binding as RecyclerSettingsBinding?)?.titleText?.setOnClickListener {
            onAddPlanClick(this, it)
        }
        MethodTrace.exitMethod(100541)
    }

    fun findFreePlanIndex(): Int {
        MethodTrace.enterMethod(100543)
        // Checks slots 1 to 4 in order and returns the first unused one. For example, used indexes
        // {1, 3} give 2, and all four used give 0, a case onAddPlanClick normally stops through
        // its size check.
        for (possibleIndex in 1..4) {
            if (!(viewModel as LensMaskScheduleViewModel).getPlanIndexes().contains(possibleIndex)) {
                MethodTrace.exitMethod(100543)
                return possibleIndex
            }
        }
        MethodTrace.exitMethod(100543)
        return 0
    }

    fun startAddPlan(position: Int) {
        MethodTrace.enterMethod(100542)
        // The chosen slot goes to the modify activity under the position key; the modify key,
        // which onPlanClicked uses, is absent here.
        val bundle = Bundle().apply {
            putInt("setting_device_lens_mask_schedulebean_position", position)
        }
        startModifyActivity(bundle)
        MethodTrace.exitMethod(100542)
    }

    fun startModifyActivity(bundle: Bundle) {
        MethodTrace.enterMethod(100549)
        // Passes this fragment along with the host activity, together with the device id,
        // category, channel id, a fixed constant and the bundle.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            settingActivity, this, deviceForSetting.getDeviceID(),
            deviceSettingCategory, deviceChannelId, 67, bundle
        )
        MethodTrace.exitMethod(100549)
    }

    override fun onItemViewClicked(itemView: SettingItemView?) {
        return;
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        MethodTrace.enterMethod(100548)
        // The tap does not flip the switch view directly. It asks the view model for the opposite
        // of the current value, and the view updates through the getEnabled observer. While the
        // value is still null because the status has not loaded, the tap is ignored.
        if (itemView?.id == ViewIds.lens_mask_switch) {
            val currentEnabledState = (viewModel as LensMaskScheduleViewModel).getEnabled().value
            if (currentEnabledState != null) {
                (viewModel as LensMaskScheduleViewModel).setLensMaskEnabled(!currentEnabledState)
            }
        }
        MethodTrace.exitMethod(100548)
    }

    fun showNoPlanToast() {
        MethodTrace.enterMethod(100547)
        showToast(getString(StringRes.no_plan_tip))
        MethodTrace.exitMethod(100547)
    }

    override fun onPlanClicked(position: Int) {
        MethodTrace.enterMethod(100550);
        val planMap = (viewModel as LensMaskScheduleViewModel).getPlanMap().value
        // position is used as a map key. A key not in the map, or a map not loaded yet, puts null
        // under the modify key.
        val plan = planMap?.get(position)
        val bundle = Bundle().apply {
            putParcelable("setting_device_lens_mask_schedulebean_modify", plan)
        }
        startModifyActivity(bundle)
        MethodTrace.exitMethod(100550)
    }

    fun initRecyclerView() {
        MethodTrace.enterMethod(100546)
        (binding as RecyclerSettingsBinding?)?.settingLayout?.setTwoLineWithRightTextStyle("")
            ?.apply { setRightNextIvVisible(false) }
        (binding as RecyclerSettingsBinding?)?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        val divider =
            TPDividerItemDecoration(
                activity,
                1,
                ContextCompat.getDrawable(
                    requireContext(),
                    ResourceIds.list_divider
                )
            )
                .apply { setLastItemDividerVisible(false) }
        (binding as RecyclerSettingsBinding?)?.recyclerView?.addItemDecoration(divider)
        // This fragment implements PlanActionListener and is passed here, so row actions call back
        // into onPlanClicked, onPlanSwitchToggled and onPlanDelete.
        adapter = PlanListAdapter2(settingActivity, ResourceIds2.lens_mask_plan_item, this)
        (binding as RecyclerSettingsBinding?)?.recyclerView?.adapter = adapter
        MethodTrace.exitMethod(100546)
    }

    fun initSwitchItem() {
        MethodTrace.enterMethod(100545)
        (binding as RecyclerSettingsBinding?)?.settingLayout6?.apply {
            setSingleLineWithSwitchStyle(getString(StringRes.lens_mask_schedule))
            // Registers this fragment for the row's clicks, so a tap on the switch reaches
            // onItemSwitchClicked.
            setOnItemViewClickListener(this@SettingDeviceLensMaskScheduleFragment)
        }
        MethodTrace.exitMethod(100545)
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerSettingsBinding {
        MethodTrace.enterMethod(100535)
        // attachToParent is false, so the inflated root is not added to container here.
        return RecyclerSettingsBinding.inflate(inflater, container, false)
            .also {
                MethodTrace.exitMethod(100535)
            }
    }


    fun createLensMaskViewModel(): LensMaskScheduleViewModel {
        MethodTrace.enterMethod(100534)
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
        // recreation and is not shared with the activity.
        return ViewModelProvider(this).get(LensMaskScheduleViewModel::class.java).also {
            MethodTrace.exitMethod(100534)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enterMethod(100536)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 with non-null data is handled. Both plans come from the same bundle
        // extra. If both the modify and add keys are present, only the modified plan is applied,
        // because the when takes the first matching branch.
        if (resultCode == 1 && data != null) {
            val modifiedPlan = data.getBundleExtra("setting_device_lens_mask_schedulebean_bundle")
                ?.getParcelable<PlanBean>("setting_device_lens_mask_schedulebean_modify")
            val addedPlan = data.getBundleExtra("setting_device_lens_mask_schedulebean_bundle")
                ?.getParcelable<PlanBean>("setting_device_lens_mask_schedulebean_add")
            when {
                modifiedPlan != null -> {
                    // The adapter and the view model are both updated here, because the returned
                    // plan does not travel through a LiveData observer.
                    adapter?.updatePlan(modifiedPlan)
                    (viewModel as LensMaskScheduleViewModel).updatePlanTime(modifiedPlan)
                }
                addedPlan != null -> {
                    adapter?.addData(addedPlan)
                    (viewModel as LensMaskScheduleViewModel).putPlan(addedPlan)
                }
            }
        }
        MethodTrace.exitMethod(100536)
    }


    override fun startObserve() {
        MethodTrace.enterMethod(100537)
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // When the view is created again, they receive the view model's latest values again.
        super.startObserve()

        // 观察开关状态
        (viewModel as LensMaskScheduleViewModel).getEnabled().observe(viewLifecycleOwner) {
            handleSwitchStatus(this, it)
        }

        // 观察计划映射表
        (viewModel as LensMaskScheduleViewModel).getPlanMap().observe(viewLifecycleOwner) {
            updatePlanList(this, it)
        }

        // 观察待切换的计划
        (viewModel as LensMaskScheduleViewModel).getSwitchPair().observe(viewLifecycleOwner) {
            onPlanEnableChanged(this, it)
        }

        // 观察待删除的计划索引
        (viewModel as LensMaskScheduleViewModel).getPlanIndex().observe(viewLifecycleOwner) {
            onPlanIndexChanged(this, it)
        }
        MethodTrace.exitMethod(100537)
    }

}
