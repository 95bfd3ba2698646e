/*
 * Shows the light compensation setting screen: one master switch plus separate people and vehicle
 * enhancement rows, each marked by a checkmark icon. initData passes the device, channel and list
 * type from the arguments to LampSettingViewModel, and initView then builds the title bar, the
 * switch row and the option rows from the view model's state. Taps on either row or on the switch
 * call setFullColorEnhance. The view model's two LiveData streams then call back in: modeSaved
 * rebuilds the whole view through initView, while enhanceSaved only refreshes the checkmarks, the
 * switch and the header.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import ui.binding2.ScrollLayoutBinding
import app.res.ResourceIds
import app.res.StringRes
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.devicesetting.viewmodel.LampSettingViewModel

@Route(path = "/DeviceSetting/SettingLightCompensationOnlyDetectFragment")
class SettingLightCompensationOnlyDetectFragment : BaseDeviceDetailSettingVMFragment<LampSettingViewModel, ScrollLayoutBinding>(false),
    View.OnClickListener, SettingItemView.OnItemViewClickListener {

    override fun initData() {
        MethodTrace.enter(101530)
        // The cast uses as?, so settingActivity stays null when another activity hosts the
        // fragment, and the back button then does nothing.
        settingActivity = activity as? DeviceSettingModifyActivity
        val bundle = arguments
        // Without arguments applyLampSettings is never called; a missing key falls back to -1
        // instead.
        bundle?.let {
            val deviceId = it.getLong("extra_device_id", -1L)
            val channelId = it.getInt("extra_channel_id", -1)
            val listType = it.getInt("extra_list_type", -1)
            viewModel.applyLampSettings(deviceId, channelId, listType)
        }
        MethodTrace.exit(101530)
    }

    override fun initView() {
        MethodTrace.enter(101531)
        titleBar?.let {
            it.updateCenterText(getString(StringRes.lamp_setting_light_compensation))
            it.updateLeftImage(ResourceIds.ic_title_bar_back, this::onTitleBackClicked)
        }
        binding?.contentLayout?.run {
            // Only the bottom padding is cleared; the left, top and right padding keep their
            // current values.
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
        }
        binding?.contentBinding?.run {
            root.visibility = View.VISIBLE
            TPViewUtils.setVisibility(View.GONE, iconContainer)
            settingItem.run {
                // The switch starts on when at least one of the two enhancements is enabled.
                setTwoLineWithSwitchStyle(
                    getString(StringRes.lamp_setting_light_compensation),
                    getString(StringRes.lamp_only_detect_enhance_desc),
                    viewModel.isAnyEnhanceEnabled()
                )
                setSubTitleTvSingleLine(false)
                setOnItemViewClickListener(this@SettingLightCompensationOnlyDetectFragment)
            }

        }
        // Visibility is set before states; initView also reruns on every modeSaved event, so both
        // steps repeat then.
        updateEnhanceVisibility()
        refreshEnhanceStates()
        MethodTrace.exit(101531)
    }

    override fun startObserve() {
        MethodTrace.enter(101532)
        super.startObserve()
        viewModel.modeSaved.observe(viewLifecycleOwner, this::refreshViewOnViewRefresh)
        viewModel.enhanceSaved.observe(viewLifecycleOwner, this::refreshViewOnSwitchStateChanged)
        MethodTrace.exit(101532)
    }

    private fun updateEnhanceVisibility() {
        MethodTrace.enter(101533)
        binding?.contentBinding?.let { content ->
            val capability = viewModel.getLampCapability()
            content.settingPeopleEnhanceLayout.visibility = if (capability.isSupportFullColorPeopleEnhance) View.VISIBLE else View.GONE
            content.settingVehicleEnhanceLayout.visibility = if (capability.isSupportFullColorVehicleEnhance) View.VISIBLE else View.GONE
            // Both layouts get the listener even when hidden for lack of capability; a GONE view
            // cannot be tapped.
            TPViewUtils.setOnClickListenerTo(this, content.settingPeopleEnhanceLayout, content.settingVehicleEnhanceLayout)
        }
        MethodTrace.exit(101533)
    }

    private fun refreshEnhanceStates() {
        MethodTrace.enter(101534)
        binding?.contentBinding?.let { content ->
            content.settingPeopleEnhanceSelectedIv.visibility = if (viewModel.isFullColorPeopleEnhance()) View.VISIBLE else View.GONE
            content.settingVehicleEnhanceSelectedIv.visibility = if (viewModel.isFullColorVehicleEnhance()) View.VISIBLE else View.GONE
            val hasEnable = viewModel.isAnyEnhanceEnabled()
            content.settingItem.updateSwitchStatus(hasEnable)
            // INVISIBLE instead of GONE keeps the space of the title and header reserved, so the
            // layout does not jump when the switch flips.
            TPViewUtils.setVisibility(if (hasEnable) View.VISIBLE else View.INVISIBLE, content.titleText, content.headerLayout)
        }
        MethodTrace.exit(101534)
    }

    override fun onClick(v: View?) {
        MethodTrace.enter(101535)
        v?.let { TrackProxy.onViewClicked(it) }
        binding?.contentBinding?.let { content ->
            when (v) {
                // Each row passes only its own flag, inverted from the current value, so tapping
                // one row leaves the other argument to the view model's default.
                content.settingPeopleEnhanceLayout -> viewModel.setFullColorEnhance(peopleEnhance = !viewModel.isFullColorPeopleEnhance())
                content.settingVehicleEnhanceLayout -> viewModel.setFullColorEnhance(vehicleEnhance = !viewModel.isFullColorVehicleEnhance())
            }
        }
        MethodTrace.exit(101535)
    }

    override fun onItemViewClicked(settingItem: SettingItemView?) = Unit

    override fun onItemSwitchClicked(settingItem: SettingItemView?) {
        MethodTrace.enter(101536)
        binding?.contentBinding?.let { content ->
            if (settingItem === content.settingItem) {
                // The switch sets both flags to the same value: if either is on, both go off.
                // Example: people on and vehicle off gives currentEnable true, so both are set
                // false; with both off, both are set true.
                val currentEnable = viewModel.isAnyEnhanceEnabled()
                val newState = currentEnable.not()
                viewModel.setFullColorEnhance(peopleEnhance = newState, vehicleEnhance = newState)
            }
        }
        MethodTrace.exit(101536)
    }

    /**
     * The Boolean result is ignored; any modeSaved event rebuilds the view, which also
     * re-registers the click listeners.
     */
    private fun refreshViewOnViewRefresh(result: Boolean?) {
        MethodTrace.enter(101538)
        initView()
        MethodTrace.exit(101538)
    }

    private fun refreshViewOnSwitchStateChanged(result: Boolean?) {
        MethodTrace.enter(101539)
        refreshEnhanceStates()
        MethodTrace.exit(101539)
    }

    override fun isSettingEnabled(): Boolean {
        return false
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ScrollLayoutBinding {
        MethodTrace.enter(101528)
        val inflate = ScrollLayoutBinding.inflate(inflater, container, false)
        MethodTrace.exit(101528)
        return inflate
    }

    override fun createViewModel(): LampSettingViewModel {
        MethodTrace.enter(101529)
        val viewModel = ViewModelProvider(this)[LampSettingViewModel::class.java]
        MethodTrace.exit(101529)
        return viewModel
    }

    private fun onTitleBackClicked(v: View) {
        MethodTrace.enter(101537)
        // Back finishes the hosting activity instead of popping only this fragment.
        settingActivity?.finish()
        MethodTrace.exit(101537)
    }
}
