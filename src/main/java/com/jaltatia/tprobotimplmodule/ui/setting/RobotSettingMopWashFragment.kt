/*
 * Shows the mop-wash settings screen: three mutually exclusive wash-mode rows and two switch rows,
 * all backed by RobotWashViewModel. initData starts the settings load. initView sets the title and
 * row styles and hides rows that the device capability does not report. startObserve binds the
 * view model's LiveData to the rows, and taps go back to the view model through onItemViewClicked
 * for modes and onItemSwitchClicked for switches. The click handlers change no views themselves,
 * so the rows are redrawn only from the observed LiveData.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.robot.barrier.RobotWashViewModel
import app.ui.binding2.SettingsPanelBinding
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class RobotSettingMopWashFragment : RobotSettingBaseVMFragment<SettingsPanelBinding, RobotWashViewModel>(false), SettingItemView.OnItemViewClickListener {

    override fun initData() {
        MethodTrace.enter(74428)
        // Starts the settings load. The mode and switch rows keep their initView state until the
        // observers in startObserve receive values.
        viewModel.loadSettings(false)
        MethodTrace.exit(74428)
    }

    private fun initTitleBar() {
        MethodTrace.enter(74442)
        titleBar?.let {
            // The title depends on the wash-support flag, and the same flag decides in setupItems
            // whether the mode section is shown at all.
            val centerTextId = if (viewModel.isWashSupported()) {
                ResourceIds.mopWashTitle
            } else {
                ResourceIds.mopWashDefaultTitle
            }
            it.updateCenterText(
                getString(centerTextId), true,
                ContextCompat.getColor(it.context, ColorIds.titleText), null
            )
        }
        MethodTrace.exit(74442)
    }

    override fun initView() {
        MethodTrace.enter(74434)
        initTitleBar()
        setupItems()
        MethodTrace.exit(74434)
    }

    private fun setupItems() {
        MethodTrace.enter(74457)
        binding?.let {
            // The fifth and fourth rows get a two-line switch style with a wrapping subtitle. The
            // three mode rows start with icon 0 until updateDryModeItems marks the selected one.
            it.fifthSettingItem.setTwoLineWithSwitchStyle(false).setSubTitleTvSingleLine(false).setOnItemViewClickListener(this)
            it.fourthSettingItem.setTwoLineWithSwitchStyle(false).setSubTitleTvSingleLine(false).setOnItemViewClickListener(this)
            it.firstSettingItem.updateRightNextIv(0).setOnItemViewClickListener(this)
            it.secondSettingItem.updateRightNextIv(0).setOnItemViewClickListener(this)
            it.thirdSettingItem.updateRightNextIv(0).setOnItemViewClickListener(this)
            // Capability is read once, when the view is built, and decides which switch rows are
            // visible.
            val capability = viewModel.getCapability()
            TPViewUtils.setVisibility(if (viewModel.isWashSupported()) View.VISIBLE else View.GONE, it.textView, it.secondaryLayout)
            TPViewUtils.setVisibility(if (capability.isSupportIntelligentRewash) View.VISIBLE else View.GONE, it.fifthSettingItem)
            //热水洗
            TPViewUtils.setVisibility(if (capability.isSupportHotWaterWashMode) View.VISIBLE else View.GONE, it.fourthSettingItem)
        }
        MethodTrace.exit(74457)
    }

    override fun startObserve() {
        MethodTrace.enter(74494)
        super.startObserve()
        // If binding is null at this point, none of the three observers is registered and the rows
        // never follow the view model.
        binding?.let {binding->
        viewModel.getWashMode().observe(viewLifecycleOwner){ mode->
            MethodTrace.enter(74499)
            // 0：标准，1：快速，2：深度
            when (mode) {
                // Screen order does not match mode numbers: mode 1 marks the first row, 0 the
                // second and 2 the third. onItemViewClicked uses the same mapping in reverse, and
                // any other value leaves the marks unchanged.
                0 -> updateDryModeItems(binding.secondSettingItem)
                1 -> updateDryModeItems(binding.firstSettingItem)
                2 -> updateDryModeItems(binding.thirdSettingItem)
            }
            MethodTrace.exit(74499)
        }
        // Hot-water state drives the fifth row's switch, and rewash state drives the fourth row's
        // switch and constraintContainer. This matches which flag each row toggles in
        // onItemSwitchClicked.
        viewModel.getHotWaterEnabled().observe(viewLifecycleOwner){
            updateIntelligentRewashSwitch(binding,it)
        }

        viewModel.getRewashEnabled().observe(viewLifecycleOwner){
            updateHotWaterWashSwitch(binding,it)
        }
        }
        MethodTrace.exit(74494)
    }

    override fun onItemViewClicked(itemView: SettingItemView?) {
        MethodTrace.enter(74466)
        binding?.let {
            when (itemView) {
                // Example: tapping the first row sends mode 1, and that row is only marked once
                // getWashMode emits 1.
                it.firstSettingItem -> viewModel.setWashMode(1)
                it.secondSettingItem -> viewModel.setWashMode(0)
                it.thirdSettingItem -> viewModel.setWashMode(2)
            }
        }
        MethodTrace.exit(74466)
    }

    override fun createViewModel(): RobotWashViewModel {
        MethodTrace.enter(74426)
        val viewModel = ViewModelProvider(this).get(RobotWashViewModel::class.java)
        MethodTrace.exit(74426)
        return viewModel
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingsPanelBinding {
        MethodTrace.enter(74422)
        val binding = SettingsPanelBinding.inflate(inflater, container, false)
        MethodTrace.exit(74422)
        return binding
    }

    override fun reloadData() {
        MethodTrace.enter(74479)
        viewModel.refresh()
        MethodTrace.exit(74479)
    }

    /**
     * Marks exactly one of the three mode rows. The selected row gets the selectedMark icon and is
     * disabled, while the other two get icon 0 and are re-enabled so they can be picked.
     */
    private fun updateDryModeItems(selectedItem: SettingItemView) {
        MethodTrace.enter(74488)
        binding?.let {
            val items = listOf(it.firstSettingItem, it.secondSettingItem, it.thirdSettingItem)
            items.forEach { item ->
                if (item == selectedItem) {
                    item.updateRightNextIv(ResIds.selectedMark)
                    item.setEnabled(false)
                } else {
                    item.updateRightNextIv(0)
                    item.isEnabled = true
                }
            }
        }
        MethodTrace.exit(74488)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        MethodTrace.enter(74477)
        when(itemView){
            binding?.fifthSettingItem->{
                // A null LiveData value counts as off, so a tap before any value arrives sends
                // true. The new value is derived from the view model's state, not from the
                // switch's own checked state.
                viewModel.setHotWaterEnabled(!(viewModel.getHotWaterEnabled().value?:false))
            }
            binding?.fourthSettingItem ->{
                viewModel.setRewashEnabled(!(viewModel.getRewashEnabled().value?:false))
            }
        }
        MethodTrace.exit(74477)
    }

    companion object {

        fun updateHotWaterWashSwitch(binding: SettingsPanelBinding, isReWash: Boolean) {
            MethodTrace.enter(74506)
            // Besides setting the switch, this shows constraintContainer only while the flag is
            // true and sets it to GONE otherwise.
            binding.fourthSettingItem?.let {
                it.initSwitchStatus(isReWash)
                TPViewUtils.setVisibility(if (isReWash) View.VISIBLE else View.GONE, binding.constraintContainer)
            }
            MethodTrace.exit(74506)
        }

        fun updateIntelligentRewashSwitch(binding: SettingsPanelBinding, isOpen: Boolean) {
            MethodTrace.enter(74502)
            binding.fifthSettingItem?.let {
                it.initSwitchStatus(isOpen)
            }
            MethodTrace.exit(74502)
        }
    }
}
