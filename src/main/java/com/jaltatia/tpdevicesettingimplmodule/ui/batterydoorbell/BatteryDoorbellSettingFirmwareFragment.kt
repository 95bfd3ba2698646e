/*
 * A settings screen for a battery doorbell that shows two firmware rows, one for the doorbell and
 * one for its repeater, and offers a way to start an upgrade. The base fragment supplies the view
 * model, binding, title bar and device, and calls the init and observe hooks. The init methods
 * fill each row once from the view model's current LiveData values. The observers in startObserve
 * then keep the rows updated. Tapping a row whose upgrade flag is set opens the shared modify
 * activity, with a bundle that tells it which firmware to upgrade.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.view.SettingItemView
import ui.binding2.DetailSettingBinding
import resource.R
import tracelog.MethodTrace
import app.doorbell.ringtone.BatteryDoorbellFirmwareViewModel

class BatteryDoorbellSettingFirmwareFragment :
    BaseDeviceDetailSettingVMFragment<BatteryDoorbellFirmwareViewModel, DetailSettingBinding>(false),
    SettingItemView.OnItemViewClickListener {

    /**
     * After the base class hides the activity's progress indicator, the setting fields are loaded
     * again, so the rows reflect any change made while the progress was shown.
     */
    override fun hideActivityProgress() {
        MethodTrace.enter(104741)
        super.hideActivityProgress()
        viewModel.loadSettingFields()
        MethodTrace.exit(104741)
    }

    fun initVM(): BatteryDoorbellFirmwareViewModel {
        MethodTrace.enter(104751)
        val firmwareViewModel = createViewModel()
        MethodTrace.exit(104751)
        return firmwareViewModel
    }

    /**
     * Loads the fields, then clears any pending upgrade reminder for this device, channel and
     * firmware version. This is done separately for the doorbell and the repeater, and only when
     * that unit reports it needs an upgrade and its reminder is still set.
     */
    override fun initData() {
        MethodTrace.enter(104734)
        viewModel.loadSettingFields()
        if (deviceForSetting.needUpgrade() && settingStateProvider.isFirmwareUpgradeRemind(
                deviceForSetting.getDeviceID(),
                deviceForSetting.channelID,
                deviceForSetting.getFirmwareVersion()
            )
        ) {
            // Writes false for this exact version, so the reminder stays cleared only until the
            // reported version changes.
            settingStateProvider.setFirmwareUpgradeRemind(
                deviceForSetting.getDeviceID(), deviceForSetting.channelID,
                deviceForSetting.getFirmwareVersion(), false
            )
        }
        if (deviceForSetting.batteryDoorbellWeakRepeaterNeedUpgrade() && settingStateProvider.isRepeaterFirmwareUpgradeRemind(
                deviceForSetting.getDeviceID(), deviceForSetting.channelID,
                deviceForSetting.getBatteryDoorbellWeakRepeaterFirmwareVersion()
            )
        ) {
            settingStateProvider.setRepeaterFirmwareUpgradeRemind(
                deviceForSetting.getDeviceID(), deviceForSetting.channelID,
                deviceForSetting.getBatteryDoorbellWeakRepeaterFirmwareVersion(), false
            )
        }
        MethodTrace.exit(104734)
    }

    fun initTitleBar() {
        MethodTrace.enter(104736)
        titleBar.apply {
            updateCenterText(getString(R.string.device_upgrade_firmware))
            updateLeftImage(R.drawable.title_bar_back) {
                MethodTrace.enter(104744)
                settingActivity.finish()
                MethodTrace.exit(104744)
            }
        }
        MethodTrace.exit(104736)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DetailSettingBinding {
        MethodTrace.enter(104752)
        val initVB = inflateBinding(inflater, container)
        MethodTrace.exit(104752)
        return initVB
    }

    /**
     * Order only affects setup: the title bar first, then both rows from the current values, then
     * the check-for-update click handler.
     */
    override fun initView() {
        MethodTrace.enter(104735)
        initTitleBar()
        initFirmwareItem()
        initRepeaterItem()
        initUpgradeButton()
        MethodTrace.exit(104735)
    }

    override fun onItemSwitchClicked(settingItemView: SettingItemView?) {
    }

    /**
     * The row that was tapped sets firmware_upgrade to 1 for the doorbell row or 2 for the
     * repeater row. Setting type 14 and the bundle are then passed to the modify page. Rows are
     * only enabled, and so clickable, while their need-upgrade flag is true.
     */
    override fun onItemViewClicked(settingItemView: SettingItemView?) {
        MethodTrace.enter(104740)
        val bundle = Bundle()
        when(settingItemView){
            binding?.firstItem -> bundle.putInt("firmware_upgrade", 1)
            binding?.secondItem -> bundle.putInt("firmware_upgrade", 2)
        }
        openModifyPage(14, bundle)
        MethodTrace.exit(104740)
    }

    /**
     * Tapping nameText asks the view model to check for a firmware upgrade, passing true. The
     * result comes back through the progress and need-upgrade observers.
     */
    fun initUpgradeButton() {
        MethodTrace.enter(104739)
        binding?.nameText?.setOnClickListener {
            MethodTrace.enter(104745)
            viewModel.checkDeviceFirmwareUpgrade(true)
            MethodTrace.exit(104745)
        }
        MethodTrace.exit(104739)
    }

    /**
     * Fills the doorbell row from the LiveData values as they are at this moment. Comparing with
     * true treats a null need-upgrade value as false, so an unloaded value leaves the row disabled
     * with its upgrade label hidden.
     */
    fun initFirmwareItem() {
        MethodTrace.enter(104737)
        val vm = viewModel
        binding?.firstItem?.apply {
            updateSubTitleTv(
                vm.getFirmwareVersion().value,
                ContextCompat.getColor(context, R.color.setting_subtitle_text)
            )
            val upgradeEnable = vm.getNeedUpgrade().value
            this.setRightTvVisible(upgradeEnable == true)
            this.setRightNextIvVisible(upgradeEnable == true)
            if (upgradeEnable == true) {
                updateRightTv(getString(R.string.common_to_upgrade),
                    ContextCompat.getColor(settingActivity, R.color.setting_upgrade_text))
            }
            isEnabled = upgradeEnable == true
            // The fragment itself is the click listener, and onItemViewClicked tells the rows
            // apart by comparing with the binding's views.
            setOnItemViewClickListener(this@BatteryDoorbellSettingFirmwareFragment)
        }
        MethodTrace.exit(104737)
    }

    override fun startObserve() {
        MethodTrace.enter(104743)
        super.startObserve()
        val vm = viewModel
        // Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. The
        // rows are reached through the nullable binding, so updates are skipped when there is no
        // view.
        vm.getFirmwareVersion().observe(viewLifecycleOwner, Observer { firmwareVersion ->
            MethodTrace.enter(104746)
            binding?.firstItem?.updateSubTitleTv(
                firmwareVersion,
                ContextCompat.getColor(settingActivity, R.color.setting_subtitle_text)
            )
            MethodTrace.exit(104746)
        })
        vm.getRepeaterFirmwareVersion().observe(viewLifecycleOwner, Observer { firmwareVersion ->
            MethodTrace.enter(104747)
            binding?.secondItem?.updateSubTitleTv(
                firmwareVersion,
                ContextCompat.getColor(settingActivity, R.color.setting_subtitle_text)
            )
            MethodTrace.exit(104747)
        })
        // This mirrors the initial setup in initFirmwareItem. The label, the arrow and the enabled
        // state all follow needUpgrade: true shows "to upgrade" and enables the row, and false
        // hides both and disables it.
        vm.getNeedUpgrade().observe(viewLifecycleOwner, Observer { needUpgrade ->
            MethodTrace.enter(104748)
            binding?.firstItem?.apply {
                this.setRightTvVisible(needUpgrade)
                this.setRightNextIvVisible(needUpgrade)
                if (needUpgrade) {
                    updateRightTv(getString(R.string.common_to_upgrade),
                        ContextCompat.getColor(settingActivity, R.color.setting_upgrade_text))
                }
                isEnabled = needUpgrade
            }
            MethodTrace.exit(104748)
        })
        vm.getRepeaterNeedUpgrade().observe(viewLifecycleOwner, Observer { needUpgrade ->
            MethodTrace.enter(104749)
            binding?.secondItem?.apply {
                this.setRightTvVisible(needUpgrade)
                this.setRightNextIvVisible(needUpgrade)
                if (needUpgrade) {
                    updateRightTv(getString(R.string.common_to_upgrade),
                        ContextCompat.getColor(settingActivity, R.color.setting_upgrade_text))
                }
                isEnabled = needUpgrade
            }
            MethodTrace.exit(104749)
        })
        // The up-to-date toast appears only when progress is 1 and both need-upgrade values are
        // exactly false. A null value on either unit, for example before it has loaded, suppresses
        // it.
        vm.getProgress().observe(viewLifecycleOwner, Observer { progress ->
            MethodTrace.enter(104750)
            if (progress == 1 && vm.getNeedUpgrade().value == false && vm.getRepeaterNeedUpgrade().value == false) {
                showToast(getString(R.string.device_firmware_is_newest))
            }
            MethodTrace.exit(104750)
        })
        MethodTrace.exit(104743)
    }

    /**
     * Same as initFirmwareItem, but for the repeater row, using the repeater version and the
     * repeater need-upgrade LiveData.
     */
    fun initRepeaterItem() {
        MethodTrace.enter(104738)
        val vm = viewModel
        binding?.secondItem?.apply {
            updateSubTitleTv(
                vm.getRepeaterFirmwareVersion().value,
                ContextCompat.getColor(context, R.color.setting_subtitle_text)
            )
            val upgradeEnable = vm.getRepeaterNeedUpgrade().value
            this.setRightTvVisible(upgradeEnable == true)
            this.setRightNextIvVisible(upgradeEnable == true)
            if (upgradeEnable == true) {
                updateRightTv(getString(R.string.common_to_upgrade),
                    ContextCompat.getColor(settingActivity, R.color.setting_upgrade_text))
            }
            isEnabled = upgradeEnable == true
            setOnItemViewClickListener(this@BatteryDoorbellSettingFirmwareFragment)
        }
        MethodTrace.exit(104738)
    }

    fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): DetailSettingBinding {
        MethodTrace.enter(104733)
        // attachToParent is false, so the inflated root is not added to the container here.
        val inflate = DetailSettingBinding.inflate(inflater, parent, false)
        MethodTrace.exit(104733)
        return inflate
    }

    override fun createViewModel(): BatteryDoorbellFirmwareViewModel {
        MethodTrace.enter(104732)
        val create = ViewModelProvider(this).get(BatteryDoorbellFirmwareViewModel::class.java)
        MethodTrace.exit(104732)
        return create
    }

    /**
     * The device, channel and stream ids come from the view model rather than the fragment. The
     * modify activity is started from this fragment, together with the given setting type and
     * bundle.
     */
    fun openModifyPage(settingType: Int, bundle: Bundle?) {
        MethodTrace.enter(104742)
        val vm = viewModel
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity, this@BatteryDoorbellSettingFirmwareFragment, vm.deviceId, vm.channelId, vm.streamId, settingType, bundle)
        MethodTrace.exit(104742)
    }
}
