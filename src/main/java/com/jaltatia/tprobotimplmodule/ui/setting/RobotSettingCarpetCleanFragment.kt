/*
 * Shows a carpet-cleaning settings screen with three switch rows: carpet avoid, carpet pressurize
 * and mop raise. Rows the robot's control capability does not support are hidden, and the others
 * are driven by the view model's status values. initData asks the view model for the current
 * settings, and the observers write each status into its row's switch. A switch tap sends the
 * inverse of the current status back through the view model, and turning avoid on hides the other
 * two rows.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import me.ResColors
import resources.ResIds
import resources.ResLayouts
import resources.ResStrings
import se.RobotCarpetCleanViewModel

class RobotSettingCarpetCleanFragment: RobotSettingBaseVMFragment<ViewBinding, RobotCarpetCleanViewModel>(false), SettingItemView.OnItemViewClickListener {

    override fun createViewModel(): RobotCarpetCleanViewModel {
        return ViewModelProvider(this).get(RobotCarpetCleanViewModel::class.java)
    }

    fun updateTitleBar() {
        titleBar?.let { bar ->
            bar.updateCenterText(getString(ResStrings.robot_setting_carpet_clean_title), true, ContextCompat.getColor(bar.context, ResColors.title_text), null)
        }
    }

    /**
     * Builds the binding from a lambda whose root is the inflated layout, with attachToRoot false
     * so the host fragment adds the view itself.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?) =
        ViewBinding { inflater.inflate(getLayoutResId(), container, false) }

    fun getLayoutResId(): Int {
        return ResLayouts.fragment_robot_setting_carpet_clean
    }

    override fun initData() {
        viewModel.requestCarpetSettings()
    }

    /**
     * The rows use a two-line style with a multi-line subtitle, and this fragment handles their
     * clicks.
     */
    override fun initView() {
        updateTitleBar()
        requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_avoid_item).setTwoLineWithSwitchStyle(false).setSubTitleTvSingleLine(false).setOnItemViewClickListener(this)
        requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_pressurize_item).setTwoLineWithSwitchStyle(false).setSubTitleTvSingleLine(false).setOnItemViewClickListener(this)
        requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_mop_raise_item).setTwoLineWithSwitchStyle(false).setSubTitleTvSingleLine(false).setOnItemViewClickListener(this)
        // Hiding here depends only on capability, so a row hidden here stays hidden: the avoid
        // observer changes visibility only for supported rows.
        viewModel.getRobotControlCapability().apply {
            if (!isSupportCarpetAvoid) {
                TPViewUtils.setVisibility(View.GONE, requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_avoid_item))
            }
            if (!isSupportCarpetPressurize) {
                TPViewUtils.setVisibility(View.GONE, requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_pressurize_item))
            }
            if (!isSupportCarpetMopRaise) {
                TPViewUtils.setVisibility(View.GONE, requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_mop_raise_item))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemViewClicked(view: SettingItemView) {
    }

    /**
     * Each branch matches the tapped view against the row looked up by id, and a view matching no
     * row is ignored. A status that is still null counts as off, so the first tap sends true.
     */
    override fun onItemSwitchClicked(view: SettingItemView) {
        when (view) {
            requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_avoid_item) -> {
                val switchStatus = viewModel.getCarpetAvoidStatus().value ?: false
                viewModel.setCarpetAvoid(!switchStatus)
            }
            requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_pressurize_item) -> {
                val changedValue = viewModel.getCarpetPressurizeStatus().value ?: false
                viewModel.setCarpetPressurize(!changedValue)
            }
            requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_mop_raise_item) -> {
                val changedValue = viewModel.getCarpetMopRaiseStatus().value ?: false
                viewModel.setCarpetMopRaise(!changedValue)
            }
        }
    }

    override fun startObserve() {
        super.startObserve()
        // When avoid changes, its switch is updated and each supported dependent row follows it.
        // For example, true hides pressurize and mop raise, and false shows them again.
        viewModel.getCarpetAvoidStatus().observe(viewLifecycleOwner) {
            val control = viewModel.getRobotControlCapability()
            requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_avoid_item).initSwitchStatus(it)
            //开启避让后下列二项不显示
            if (control.isSupportCarpetPressurize) { requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_pressurize_item).visibility = if(it) View.GONE else View.VISIBLE }
            if (control.isSupportCarpetMopRaise) { requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_mop_raise_item).visibility = if(it) View.GONE else View.VISIBLE }
        }
        // These two observers only set their switch state; their visibility is left to the avoid
        // observer.
        viewModel.getCarpetPressurizeStatus().observe(viewLifecycleOwner) {
            requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_pressurize_item).initSwitchStatus(it)
        }
        viewModel.getCarpetMopRaiseStatus().observe(viewLifecycleOwner) {
            requireView().findViewById<SettingItemView>(ResIds.robot_setting_carpet_mop_raise_item).initSwitchStatus(it)
        }
    }
}
