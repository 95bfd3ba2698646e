/*
 * Shows a mop-raise setting screen with one switch row and three disabled rows that only carry
 * icons. The switch state comes from the view model's getState LiveData, which startObserve pushes
 * into settingItem1. Tapping the switch sends the inverse of that state through setRobotControl,
 * so the visible switch follows whatever state the view model reports back. initData calls
 * controlRobot() and reloadData calls controlRobot(true).
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.robot.barrier.RobotControlViewModel4
import app.ui.binding2.SettingsListBinding3
import com.jaltatia.uifoundation.view.SettingItemView
import tracelog.MethodTrace

class RobotSettingMopRaiseFragment : RobotSettingBaseVMFragment<SettingsListBinding3, RobotControlViewModel4>(false), SettingItemView.OnItemViewClickListener {

    override fun reloadData() {
        MethodTrace.enter(74397)
        viewModel.controlRobot(true)
        MethodTrace.exit(74397)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        MethodTrace.enter(74374)
        viewModel.controlRobot()
        MethodTrace.exit(74374)
    }

    /**
     * 初始化标题栏
     */
    fun initTitleBar() {
        MethodTrace.enter(74389)
        titleBar?.run {
            updateCenterText(getString(ResourceIds.mopRaiseTitle),
                true, ContextCompat.getColor(context, ColorIds.titleText), null)
        }
        MethodTrace.exit(74389)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingsListBinding3 {
        MethodTrace.enter(74408)
        var vB = inflateBinding(inflater, container)
        MethodTrace.exit(74408)
        return vB
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        MethodTrace.enter(74380)
        initTitleBar()
        binding?.apply {
            // Only settingItem1 gets a click listener; the other three rows are disabled.
            settingItem1
                .setTwoLineWithSwitchStyle(false)
                .setSubTitleTvSingleLine(false)
                .setOnItemViewClickListener(this@RobotSettingMopRaiseFragment)
            // Icons go to the rows out of name order: settingItem2 gets the first icon,
            // settingItem4 the second and settingItem3 the third.
            settingItem2
                .updateLeftIv(ResIds.mopRaiseFirstIcon)
                .updateRightNextIv(0)
                .setEnabled(false)
            settingItem4
                .updateLeftIv(ResIds.mopRaiseSecondIcon)
                .updateRightNextIv(0)
                .setEnabled(false)
            settingItem3
                .updateLeftIv(ResIds.mopRaiseThirdIcon)
                .updateRightNextIv(0)
                .setEnabled(false)
        }
        MethodTrace.exit(74380)
    }

    override fun createViewModel(): RobotControlViewModel4 {
        MethodTrace.enter(74411)
        var createViewModel = createRobotControlViewModel()
        MethodTrace.exit(74411)
        return createViewModel
    }

    override fun onItemSwitchClicked(view: SettingItemView) {
        MethodTrace.enter(74395)
        if (view == binding?.settingItem1) {
            // Reads the last value the LiveData holds. Before any value arrives, null counts as
            // false, so the first tap requests true. Nothing here changes the switch; only the
            // observer in startObserve calls initSwitchStatus.
            val lockValue = viewModel.getState().value ?: false
            viewModel.setRobotControl(!lockValue)
        }
        MethodTrace.exit(74395)
    }

    /**
     * Row clicks do nothing; only switch taps act.
     */
    override fun onItemViewClicked(view: SettingItemView) {
    }

    fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): SettingsListBinding3 {
        MethodTrace.enter(74369)
        var inflate = SettingsListBinding3.inflate(inflater, container, false)
        MethodTrace.exit(74369)
        return inflate
    }

    override fun startObserve() {
        MethodTrace.enter(74401)
        super.startObserve()
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.getState().observe(viewLifecycleOwner) {
            MethodTrace.enter(74407)
            binding?.settingItem1?.initSwitchStatus(it)
            MethodTrace.exit(74407)
        }
        MethodTrace.exit(74401)
    }

    fun createRobotControlViewModel(): RobotControlViewModel4 {
        MethodTrace.enter(74371)
        // Scoped to this fragment through ViewModelProvider(this), so the model survives
        // configuration changes.
        var viewModel = ViewModelProvider(this).get(RobotControlViewModel4::class.java)
        MethodTrace.exit(74371)
        return viewModel
    }
}
