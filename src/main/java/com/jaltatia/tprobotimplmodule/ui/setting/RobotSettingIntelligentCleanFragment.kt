/*
 * Shows a settings screen of six switch rows in two groups, corner cleaning and carpet, and shows
 * or hides each row according to the capability flags from RobotFunctionViewModel.getCapability().
 * initView styles every row and hides unsupported ones. startObserve binds each row's switch to
 * one LiveData in the view model. A tap on a switch reads that LiveData's current value and pushes
 * its inverse through the matching push method. The carpet-avoid LiveData also hides or shows the
 * other two carpet rows, so its observer can override the visibility set in initCarpetSettings.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.resid.ColorIds
import app.resid.ResourceIds
import app.robot.barrier.RobotFunctionViewModel
import app.ui.binding2.SettingListBinding3
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import compat.ColorCompat
import tracelog.MethodTrace

/**
 * Registers itself as the click listener of every row, so onItemSwitchClicked receives the switch
 * taps of all six rows.
 */
class RobotSettingIntelligentCleanFragment : RobotSettingBaseVMFragment<SettingListBinding3, RobotFunctionViewModel>(false), SettingItemView.OnItemViewClickListener {

    override fun shouldUseTitleBar(): Boolean = false

    override fun initData() {
        MethodTrace.enter(73790)
        // Asks the view model to load the current states; the rows only reflect values when the
        // LiveData observed in startObserve emit.
        viewModel.loadStatus()
        MethodTrace.exit(73790)
    }

    fun initTitleBar() {
        MethodTrace.enter(73798)
        // When titleBar is null the title update is skipped without error.
        titleBar?.apply {
            updateCenterText(
                getString(ResourceIds.intelligentCleanTitle),
                true,
                ColorCompat.getColor(context, ColorIds.titleText), null
            )
        }
        MethodTrace.exit(73798)
    }

    override fun initView() {
        MethodTrace.enter(73791)
        initTitleBar()
        initCornerSettings()
        initCarpetSettings()
        MethodTrace.exit(73791)
    }

    /**
     * Styles the carpet rows and sets their visibility. For example, with only
     * isSupportCarpetMopRaise true, sectionTitle, itemGroupLayout and secondItemLayout are
     * visible, while firstItemLayout and thirdItemLayout are gone.
     */
    fun initCarpetSettings() {
        MethodTrace.enter(73836)
        // If the binding is null, nothing is configured and the rows keep their layout defaults.
        binding?.run {
            // 统一设置开关样式、副标题多行 + 点击事件
            firstItemLayout.setTwoLineWithSwitchStyle(false)
                .setSubTitleTvSingleLine(false)
                .setOnItemViewClickListener(this@RobotSettingIntelligentCleanFragment)
            thirdItemLayout.setTwoLineWithSwitchStyle(false)
                .setSubTitleTvSingleLine(false)
                .setOnItemViewClickListener(this@RobotSettingIntelligentCleanFragment)
            secondItemLayout.setTwoLineWithSwitchStyle(false)
                .setSubTitleTvSingleLine(false)
                .setOnItemViewClickListener(this@RobotSettingIntelligentCleanFragment)

            // 根据能力决定整个 section 是否可见
            val cap = viewModel.getCapability()
            val showCarpet = cap.isSupportCarpetAvoid ||
                    cap.isSupportCarpetPressurize ||
                    cap.isSupportCarpetMopRaise

            // The header and container are hidden only when all three flags are false, so an empty
            // section with a lone title never appears.
            TPViewUtils.setVisibility(if (showCarpet) View.VISIBLE else View.GONE, sectionTitle, itemGroupLayout)

            // 单独控制每个 item 的可见性
            TPViewUtils.setVisibility(if (cap.isSupportCarpetAvoid) View.VISIBLE else View.GONE, firstItemLayout)
            // thirdItemLayout is the carpet pressurize row and secondItemLayout the mop raise row,
            // as in the update helpers below; updateCarpetAvoidSwitch may later hide them again
            // while avoidance is on.
            TPViewUtils.setVisibility(if (cap.isSupportCarpetPressurize) View.VISIBLE else View.GONE, thirdItemLayout)
            TPViewUtils.setVisibility(if (cap.isSupportCarpetMopRaise) View.VISIBLE else View.GONE, secondItemLayout)
        }
        MethodTrace.exit(73836)
    }

    /**
     * Styles the corner rows in the same way as the carpet rows; only secondGroupLayout is toggled
     * for the group, with no separate section title.
     */
    fun initCornerSettings() {
        MethodTrace.enter(73818)
        binding?.run {
            // 统一设置开关样式、副标题多行 + 点击事件
            fourthItemLayout.setTwoLineWithSwitchStyle(false)
                .setSubTitleTvSingleLine(false)
                .setOnItemViewClickListener(this@RobotSettingIntelligentCleanFragment)
            sixthItemLayout.setTwoLineWithSwitchStyle(false)
                .setSubTitleTvSingleLine(false)
                .setOnItemViewClickListener(this@RobotSettingIntelligentCleanFragment)
            fifthItemLayout.setTwoLineWithSwitchStyle(false)
                .setSubTitleTvSingleLine(false)
                .setOnItemViewClickListener(this@RobotSettingIntelligentCleanFragment)

            val cap = viewModel.getCapability()
            val showCorners = cap.isSupportCornerDetailClean ||
                    cap.isSupportIntelligentResweep ||
                    cap.isSupportDustDetect

            // The group stays visible if any one of the three corner flags is set; for example,
            // only isSupportDustDetect true shows the group with fifthItemLayout alone.
            TPViewUtils.setVisibility(if (showCorners) View.VISIBLE else View.GONE, secondGroupLayout)

            // 单独控制每个 item 的可见性
            TPViewUtils.setVisibility(if (cap.isSupportCornerDetailClean) View.VISIBLE else View.GONE, fourthItemLayout)
            TPViewUtils.setVisibility(if (cap.isSupportIntelligentResweep) View.VISIBLE else View.GONE, sixthItemLayout)
            TPViewUtils.setVisibility(if (cap.isSupportDustDetect) View.VISIBLE else View.GONE, fifthItemLayout)
        }
        MethodTrace.exit(73818)
    }

    /**
     * Taps on a row body do nothing; only the switch part of a row triggers a change.
     */
    override fun onItemViewClicked(item: SettingItemView?) { /* no-op */ }

    /**
     * Matches the tapped row against the six bound rows; a null item or any other view falls
     * through without effect. Each branch treats a LiveData that has not emitted yet as false, so
     * the first tap on such a row pushes true.
     */
    override fun onItemSwitchClicked(item: SettingItemView?) {
        MethodTrace.enter(73872)
        binding?.run {
            when (item) {
                fourthItemLayout -> {
                    // fourthItemLayout, the corner-detail row, is driven by the sweep-enabled
                    // pair; startObserve observes the same getter, so the switch and the pushed
                    // value stay paired.
                    val currentStatus = viewModel.getSweepEnabled().value ?: false
                    viewModel.pushSweepEnabled(!currentStatus)
                }
                sixthItemLayout -> {
                    val currentStatus = viewModel.getHepaEnabled().value ?: false
                    viewModel.pushHepaEnabled(!currentStatus)
                }
                fifthItemLayout -> {
                    val currentStatus = viewModel.getAutoRecharge().value ?: false
                    viewModel.pushAutoRecharge(!currentStatus)
                }
                firstItemLayout -> {
                    val currentStatus = viewModel.getMopEnabled().value ?: false
                    viewModel.pushMopEnabled(!currentStatus)
                }
                thirdItemLayout -> {
                    val currentStatus = viewModel.getDustBoxAlert().value ?: false
                    viewModel.pushDustBoxAlert(!currentStatus)
                }
                secondItemLayout -> {
                    val currentStatus = viewModel.getCarpetBoost().value ?: false
                    viewModel.pushCarpetBoost(!currentStatus)
                }
            }
        }
        MethodTrace.exit(73872)
    }

    /**
     * super.startObserve runs first so base observers are in place. Observers use
     * viewLifecycleOwner, so they stop when the view is destroyed and are not duplicated when it
     * is recreated. If binding is null at this point, no row observers are registered.
     */
    override fun startObserve() {
        MethodTrace.enter(73886)
        super.startObserve()
        binding?.run {
            /** 边角精细清洁 状态变化，更新UI */
            viewModel.getSweepEnabled().observe(viewLifecycleOwner) { status ->
                updateCornerDetailSwitch(this, status)
            }
            /** 智能复扫 状态变化，更新UI */
            viewModel.getHepaEnabled().observe(viewLifecycleOwner) { status ->
                updateIntelligentResweepSwitch(this, status)
            }
            /** 灰尘检测模式 状态变化，更新UI */
            viewModel.getAutoRecharge().observe(viewLifecycleOwner) { status ->
                updateDustDetectSwitch(this, status)
            }
            /** 地毯避让 状态变化，更新UI */
            val fragment = this@RobotSettingIntelligentCleanFragment // 获取当前 Fragment 实例
            // The companion helpers cannot reach the fragment instance, so it is passed in to read
            // the capability inside the observer.
            viewModel.getMopEnabled().observe(viewLifecycleOwner) { status ->
                updateCarpetAvoidSwitch(fragment, this, status)
            }
            /** 地毯增压 状态变化，更新UI */
            viewModel.getDustBoxAlert().observe(viewLifecycleOwner) { status ->
                updateCarpetPressurizeSwitch(this, status)
            }
            /** 地毯拖布抬升 状态变化，更新UI */
            viewModel.getCarpetBoost().observe(viewLifecycleOwner) { status ->
                updateCarpetMopRaiseSwitch(this, status)
            }
        }
        MethodTrace.exit(73886)
    }

    override fun createViewModel(): RobotFunctionViewModel {
        MethodTrace.enter(73788)
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes but is not shared with other fragments of the activity.
        val vm = ViewModelProvider(this).get(RobotFunctionViewModel::class.java)
        MethodTrace.exit(73788)
        return vm
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): SettingListBinding3 {
        MethodTrace.enter(73783)
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        val viewBinding = SettingListBinding3.inflate(inflater, container, false)
        MethodTrace.exit(73783)
        return viewBinding
    }

    /**
     * Static helpers that receive the binding explicitly, so the observer lambdas only pass in the
     * binding and the emitted value.
     */
    companion object {
        /** 边角精细清洁 */
        private fun updateCornerDetailSwitch(
            binding: SettingListBinding3,
            status: Boolean,
        ) {
            MethodTrace.enter(73889)
            val cornerDetailSetting = binding.fourthItemLayout
            cornerDetailSetting.initSwitchStatus(status)
            MethodTrace.exit(73889)
        }

        /** 智能复扫 */
        private fun updateIntelligentResweepSwitch(
            binding: SettingListBinding3,
            status: Boolean,
        ) {
            MethodTrace.enter(73892)
            val resweepSetting = binding.sixthItemLayout
            resweepSetting.initSwitchStatus(status)
            MethodTrace.exit(73892)
        }

        /** 灰尘检测模式 */
        private fun updateDustDetectSwitch(
            binding: SettingListBinding3,
            status: Boolean,
        ) {
            MethodTrace.enter(73897)
            val dustDetectSetting = binding.fifthItemLayout
            dustDetectSetting.initSwitchStatus(status)
            MethodTrace.exit(73897)
        }

        /** 地毯避让 */
        private fun updateCarpetAvoidSwitch(
          fragment: RobotSettingIntelligentCleanFragment,
          binding: SettingListBinding3,
          status: Boolean,
        ) {
          // Runs on every carpet-avoid emission and also toggles the pressurize and mop raise
          // rows. With both supported, true hides thirdItemLayout and secondItemLayout and false
          // shows them, while the section title and group stay visible.
          MethodTrace.enter(73917)

          // The capability is read again on each emission, so an unsupported row is never touched
          // here and stays GONE from initCarpetSettings.
          val capability = fragment.viewModel.getCapability()
          val carpetAvoidSetting = binding.firstItemLayout
          carpetAvoidSetting.initSwitchStatus(status)

          // 地毯避让开启时隐藏地毯增压与拖布抬升开关，关闭时显示（仅限支持对应功能时）
          if (capability.isSupportCarpetPressurize) {
            val carpetPressurizeSetting = binding.thirdItemLayout
            carpetPressurizeSetting.visibility = if (status) View.GONE else View.VISIBLE
          }
          if (capability.isSupportCarpetMopRaise) {
            val carpetMopRaiseSetting = binding.secondItemLayout
            carpetMopRaiseSetting.visibility = if (status) View.GONE else View.VISIBLE
          }
          MethodTrace.exit(73917)
        }

        /** 地毯增压 */
        private fun updateCarpetPressurizeSwitch(
            binding: SettingListBinding3,
            status: Boolean,
        ) {
            MethodTrace.enter(73922)
            val carpetPressurizeSetting = binding.thirdItemLayout
            carpetPressurizeSetting.initSwitchStatus(status)
            MethodTrace.exit(73922)
        }

        /** 地毯拖布抬升 */
        private fun updateCarpetMopRaiseSwitch(
            binding: SettingListBinding3,
            status: Boolean,
        ) {
            MethodTrace.enter(73925)
            val carpetMopRaiseSetting = binding.secondItemLayout
            carpetMopRaiseSetting.initSwitchStatus(status)
            MethodTrace.exit(73925)
        }
    }
}
