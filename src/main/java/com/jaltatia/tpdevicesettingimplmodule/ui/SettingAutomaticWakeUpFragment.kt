/*
 * Shows four light-up event switches (pir, linger, ring, disassemble) for automatic wake-up and
 * toggles them through LightUpEventViewModel. bindSwitches draws each item from the view model's
 * current state and sets this fragment as the item listener. It runs at view setup and again
 * whenever the observed light-up list emits a non-null value, so the switches follow the saved
 * state. Turning on pir or linger can first require a confirmation dialog, while ring and
 * disassemble toggle directly.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import ui.binding2.SettingItemsBinding4
import app.res.StringRes
import app.devicesetting.viewmodel.LightUpEventViewModel

class SettingAutomaticWakeUpFragment : BaseDeviceDetailSettingVMFragment<LightUpEventViewModel,
        SettingItemsBinding4>(false), SettingItemView.OnItemViewClickListener {
    override fun initData() {
        // No data to initialize.
    }

    private fun initTitleBar() {
        titleBar.apply {
            // Back closes the hosting activity.
            updateLeftImage { settingActivity?.finish() }
            updateCenterText(getString(StringRes.automaticWakeUpTitle))
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemsBinding4 {
        return createBinding(inflater, container)
    }
    override fun initView() {
        initTitleBar()
        bindSwitches()
    }
    /**
     * The item-to-key mapping here must match onItemSwitchClicked: itemThree pir, itemFour linger,
     * itemOne ring, itemTwo disassemble. The list holds what setSingleLineWithSwitchStyle returns,
     * and null entries are skipped by the safe call.
     */
    private fun bindSwitches() {
        // 遍历所有开关项并绑定点击事件
        listOf(
            binding?.itemThree?.setSingleLineWithSwitchStyle(viewModel.isLightUpEnabled("pir")),
            binding?.itemFour?.setSingleLineWithSwitchStyle(viewModel.isLightUpEnabled("linger")),
            binding?.itemOne?.setSingleLineWithSwitchStyle(viewModel.isLightUpEnabled("ring")),
            binding?.itemTwo?.setSingleLineWithSwitchStyle(viewModel.isLightUpEnabled("disassemble"))
        ).forEach { it?.setOnItemViewClickListener(this) }
    }
    override fun createViewModel(): LightUpEventViewModel {
        return provideViewModel()
    }

    fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): SettingItemsBinding4 {
        return SettingItemsBinding4.inflate(inflater, parent, false)
    }
    private val isBatteryNotSupported: Boolean
        /**
         * 判断设备是否为不支持电池能力的门铃配件
         * @return 设备不支持电池能力且为门铃配件时返回 true，否则返回 false
         */
        get() {
            // Read again from deviceForSetting on each access, so no value is cached.
            return !deviceForSetting.isSupportBatteryCapability() && deviceForSetting.isDoorbellMate()
        }

    // 提供获取 ViewModel 的方法
    fun provideViewModel(): LightUpEventViewModel {
        return ViewModelProvider(this)[LightUpEventViewModel::class.java]
    }

    // 开关切换逻辑
    private fun handleSwitchChange(key: String) {
        // The dialog appears only when switching an event on (currently disabled) on a device that
        // is not a battery-less doorbell mate; turning off, or any change on such a doorbell mate,
        // toggles at once. Example: enabling pir on a battery device asks first.
        val isBatteryNotSupported = isBatteryNotSupported // 提取电池设备判断到一个局部变量中

        // 开关未开启且不是不支持电池能力的门铃配件时，先弹窗确认
        if (!viewModel.isLightUpEnabled(key) && !isBatteryNotSupported) {
            TipsDialog.newInstance(
                getString(StringRes.automaticWakeUpEnableTips),  // 弹窗标题
                "",  // 弹窗内容为空
                false,
                false
            ).apply {
                // Ids 1 and 2 come back as which in the listener below; only 2 toggles, so cancel
                // just dismisses the dialog.
                addButton(1, // 添加取消按钮
                    getString(StringRes.commonCancel))
                addButton(2,  // 添加确定按钮
                    getString(StringRes.commonConfirm))
                setOnClickListener { which, dialog ->  // 处理按钮点击事件
                    dialog.dismiss()
                    // 如果点击确定按钮
                    if (which == 2) {
                        viewModel.toggleLightUpEvent(key)  // 切换开关
                    }
                }
            }.show(getChildFragmentManager())  // 显示弹窗
        } else {
            viewModel.toggleLightUpEvent(key)  // 直接切换开关
        }
    }

    /**
     * Taps on a row outside its switch do nothing.
     */
    override fun onItemViewClicked(settingItemView: SettingItemView?) {
    }
    override fun onItemSwitchClicked(settingItemView: SettingItemView?) {
        when (settingItemView) {
            binding?.itemThree -> handleSwitchChange("pir")
            binding?.itemFour -> handleSwitchChange("linger")
            // ring and disassemble bypass handleSwitchChange, so they never ask for confirmation.
            binding?.itemOne -> viewModel.toggleLightUpEvent("ring")
            binding?.itemTwo -> viewModel.toggleLightUpEvent("disassemble")
        }
    }
    override fun startObserve() {
        super.startObserve()
        // Each non-null emission rebinds all four items, which redraws them from the view model
        // after a toggle; null emissions are ignored.
        viewModel.getLightUpList().observe(viewLifecycleOwner) { list ->
            list?.let { bindSwitches() }
        }
    }
}
