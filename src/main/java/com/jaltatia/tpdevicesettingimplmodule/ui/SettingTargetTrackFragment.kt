/*
 * Shows and edits one device channel's target-tracking settings as a list of setting items. Data
 * flows in through the view model: initData asks it to load track info, and each save it makes
 * emits a TargetTrackState on its LiveData. The observer in startObserve reloads, redraws the
 * affected item and recomputes visibility from the capability. Taps go either to onClick, which
 * opens wheel or text dialogs and other screens, or to onItemSwitchClicked, which flips a value
 * and saves it. Choosing a channel rewrites deviceSettingCategory and the view model's channelId
 * before reloading, so every later read and save uses that channel.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.devicesetting.viewmodel.TargetTrackState
import app.devicesetting.viewmodel.TargetTrackViewModel2
import res.R
import app.track2.TrackProxy
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.recordplan.SettingRecordPlanCustomActivity
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog
import com.jaltatia.util.TPViewUtils
import ui.binding2.SettingItemsBinding7

/**
 * 目标跟踪设置Fragment
 * Target track setting fragment
 */
class SettingTargetTrackFragment : BaseDeviceDetailSettingVMFragment<TargetTrackViewModel2, SettingItemsBinding7>(false), View.OnClickListener,
    SettingItemView.OnItemViewClickListener, DeviceSettingModifyActivity.ChannelChangeListener {
    /**
     * The view model comes from provideViewModel, which scopes it to this fragment through
     * ViewModelProvider(this), so it survives configuration changes with the fragment.
     */
    override fun createViewModel(): TargetTrackViewModel2 {
        return provideViewModel()
    }

    /**
     * The device is replaced only when the activity returns a non-null refreshed one; otherwise
     * the previous deviceForSetting stays. The channelId must be set before loadTrackInfo so the
     * load targets the newly selected channel.
     */
    override fun onChannelSelected(channelID: Int) {
        settingActivity?.refreshDeviceSetting()?.let {
            deviceForSetting = it
        }
        // The channel ID doubles as deviceSettingCategory, which later keys the isJalveZaFlag
        // lookup and is passed to the screens launched from itemSix and itemOne.
        deviceSettingCategory = channelID
        with(viewModel) {
            channelId = channelID
            loadTrackInfo()
        }
        refreshAllViews()
    }

    override fun initData() {
        viewModel.loadTrackInfo()
    }

    /**
     * The left image closes the whole host activity, not just this fragment.
     */
    fun initTitleBar() {
        with(titleBar) {
            updateLeftImage {
                settingActivity?.finish()
            }

            updateCenterText(getString(R.string.setting_target_track_setup))
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemsBinding7 {
        return inflateBinding(inflater, container)
    }

    /**
     * Channel tabs are only built for multi-sensor devices; refreshAllViews also attaches the
     * click listeners, so it must run after the binding exists.
     */
    override fun initView() {
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            settingActivity?.initChannelTabs()
        }
        initTitleBar()
        refreshAllViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 3601 is the request code passed when itemSix launches the modify screen, so returning
        // from it reloads track info and redraws the target-type summary, which no
        // TargetTrackState refreshes.
        if (requestCode == 3601) {
            viewModel.loadTrackInfo()
            updateTargetTypeText()
        }
    }

    override fun onClick(v: View) {
        // Every click is reported to TrackProxy before it is dispatched to an item.
        TrackProxy.instance.onViewClicked(v)
        when (v) {
            binding?.itemSix -> {
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    activity, this, deviceForSetting.getDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    3601, null
                )
            }

            binding?.itemThree -> {
                // Subtracting 1 from trackScaleForUI gives the wheel index, e.g. a scale of 3
                // preselects index 2; when no track info is loaded the wheel starts at index 0.
                val selectedIndex = viewModel.getTrackInfo()?.trackScaleForUI?.minus(1) ?: 0
                TPSingleWheelDialog.Builder(settingActivity).add(
                    viewModel.getTrackScaleOptions(), false, selectedIndex
                ).setTitle(getString(R.string.setting_target_track_scale_setup))
                    .setOnTitleClickListener(object : TPSingleWheelDialog.OnTitleClickListener {
                        override fun onCancelClicked() {
                        }

                        override fun onConfirmClicked(data: String) {
                            // The chosen option text is parsed as an integer and scaled by 0.1, so
                            // picking "5" saves a trackScale of 0.5f.
                            val scale = data.toIntSafe() * 0.1f
                            viewModel.saveTrackSettings(trackScale = scale)
                        }
                    })
                    .build().showFromBottom()
            }

            binding?.itemFive -> {
                // The allowed input range is the first two entries of the capability's
                // trackTimeRange, each defaulting to 0 when the list is shorter, and the field is
                // prefilled with the current trackTime.
                val dialog = CommonWithPicEditTextDialog.newInstanceWithRange(
                    getString(R.string.setting_target_track_time_set_title),
                    R.string.common_set,
                    R.string.dialog_input_tips,
                    viewModel.getCapability().trackTimeRange.getOrNull(0) ?: 0,
                    viewModel.getCapability().trackTimeRange.getOrNull(1) ?: 0,
                    true, false, Gravity.CENTER,
                    viewModel.getTrackInfo()?.trackTime.toString()
                )
                    .setOnConfirmClickListener {
                        val trackTime = it.editText.clearEditText.text.toString().toIntSafe()
                        // A save is only issued when the entered value differs from the loaded
                        // trackTime; the dialog is dismissed in either case.
                        if (trackTime != viewModel.getTrackInfo()?.trackTime) {
                            viewModel.saveTrackSettings(trackTime = trackTime)
                        }
                        it.dismiss()
                    }
                dialog.show(childFragmentManager, tag)
            }

            binding?.itemOne -> {
                // Opens the record-plan screen for this device, channel and category; its result
                // is not handled in onActivityResult.
                SettingRecordPlanCustomActivity.startForDetection(
                    settingActivity, this,
                    36,
                    false,
                    deviceForSetting.getDeviceID(),
                    deviceChannelId, deviceSettingCategory
                )
            }
        }
    }

    /**
     * Row taps are handled in onClick instead; only switch toggles arrive through this listener.
     */
    override fun onItemViewClicked(settingItemView: SettingItemView?) {
    }

    override fun onItemSwitchClicked(settingItemView: SettingItemView?) {
        when (settingItemView) {
            // The master switch saves the negation of the view model's current enabled state
            // rather than reading the switch widget.
            binding?.itemSeven -> {
                with(viewModel) {
                    saveTrackSettings(enabled = !isEnabled())
                }
            }

            binding?.itemFour -> {
                // Missing track info counts as sound off, so a tap then saves soundEnabled = true.
                viewModel.let { it.saveTrackSettings(soundEnabled = !(it.getTrackInfo()?.soundEnabled ?: false)) }
            }

            binding?.itemTwo -> {
                // This switch's state comes from the SettingManagerContext flag for the current
                // category, not from track info, and the flipped value goes through
                // setTargetTrackEnabled rather than saveTrackSettings.
                val newEnabled = !SettingManagerContext.instance.isJalveZaFlag(deviceSettingCategory)
                viewModel.setTargetTrackEnabled(newEnabled)
            }
        }
    }

    override fun startObserve() {
        super.startObserve()
        // Each emitted state first triggers a reload, then redraws only the matching item; any
        // other state redraws nothing but still recomputes visibility, so the target-type text is
        // only refreshed by refreshAllViews or onActivityResult.
        viewModel.getStateLiveData().observe(viewLifecycleOwner) { state ->
            // 重新加载跟踪配置
            initData()
            when (state) {
                TargetTrackState.ENABLE -> updateEnableSwitch()
                TargetTrackState.SOUND_ENABLED -> updateSoundSwitch()
                TargetTrackState.TRACK_TIME -> updateTrackTimeText()
                TargetTrackState.TRACK_SCALE -> updateTrackScaleText()
                TargetTrackState.BACKEND_BOX_DISPLAY -> updateBackendBoxSwitch()
                else -> {}
            }
            // 更新 item 可见性
            updateItemVisibility()
        }
    }

    fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): SettingItemsBinding7 {
        // The binding is inflated against the container for layout parameters but not attached,
        // leaving attachment to the fragment machinery.
        return SettingItemsBinding7.inflateWithParent(inflater, container, false)
    }

    fun provideViewModel(): TargetTrackViewModel2 {
        return ViewModelProvider(this).get(TargetTrackViewModel2::class.java)
    }

    /**
     * 根据 capability 更新各 item 可见性
     */
    private fun updateItemVisibility() {
        // While tracking is disabled, all six detail items are hidden regardless of capability.
        // When enabled, each one follows its own capability flag. itemSix shows if any of people,
        // vehicle or non-vehicle enhancement is supported. The group and section containers are
        // computed afterwards from the items' resulting visibility, so this order must be kept.
        with(viewModel) {
            val enabled = isEnabled()
            if (enabled) {
                val capability = this.getCapability()
                // 目标跟踪区域显示条件：人/车/非车 任一能力
                val showTargetSection = capability.isSupportTargetTrackPeopleEnhance
                        || capability.isSupportTargetTrackVehicleEnhance
                        || capability.isSupportTargetTrackNonVehicleEnhance

                TPViewUtils.setVisibility(if (showTargetSection) View.VISIBLE else View.GONE, binding?.itemSix)
                TPViewUtils.setVisibility(if (capability.isSupportSoundTrack) View.VISIBLE else View.GONE, binding?.itemFour)
                TPViewUtils.setVisibility(if (capability.isSupportTrackScaleSetting()) View.VISIBLE else View.GONE, binding?.itemThree)
                TPViewUtils.setVisibility(if (capability.isSupportTrackTimeSetting()) View.VISIBLE else View.GONE, binding?.itemFive)
                TPViewUtils.setVisibility(if (capability.isSupportTargetTrackBackendBoxDisplay) View.VISIBLE else View.GONE, binding?.itemTwo)
                TPViewUtils.setVisibility(if (capability.isSupportArmingSchedule) View.VISIBLE else View.GONE, binding?.itemOne)
            } else {
                TPViewUtils.setVisibility(
                    View.GONE,
                    binding?.itemSix,
                    binding?.itemFour,
                    binding?.itemThree,
                    binding?.itemFive,
                    binding?.itemOne,
                    binding?.itemTwo
                )
            }
            // groupLayout 可见性：itemSix 或 itemFour 任一可见
            TPViewUtils.setVisibility(
                if (
                    binding?.itemSix?.visibility == View.VISIBLE || binding?.itemFour?.visibility == View.VISIBLE
                ) View.VISIBLE else View.GONE,
                binding?.groupLayout
            )

            // sectionLayout 可见性：itemThree 或 itemFive 任一可见
            TPViewUtils.setVisibility(
                if (
                    binding?.itemThree?.visibility == View.VISIBLE || binding?.itemFive?.visibility == View.VISIBLE
                ) View.VISIBLE else View.GONE,
                binding?.sectionLayout
            )

        }
    }

    /**
     * Values are written before updateItemVisibility runs, and the click listeners are reattached
     * on every call, including channel changes.
     */
    private fun refreshAllViews() {
        updateEnableSwitch()
        updateTargetTypeText()
        updateSoundSwitch()
        updateTrackScaleText()
        updateTrackTimeText()
        updateBackendBoxSwitch()
        updateItemVisibility()
        TPViewUtils.setOnClickListenerTo(this, binding?.itemSix, binding?.itemThree, binding?.itemFive, binding?.itemOne)
    }

    /**
     * setOnItemViewClickListener returns the item, so the switch style is applied to the same view
     * the listener was set on; a null binding skips both.
     */
    private fun updateEnableSwitch() {
        binding?.itemSeven?.setOnItemViewClickListener(this)?.also {
            // The switch shows as on when tracking is enabled, and toggling it
            // flips only isEnabled.
            it
                .setTwoLineWithSwitchStyle(viewModel.isEnabled())
                ?.updateBackgroundWithVerticalDivider()
        }
    }

    /**
     * Missing track info shows the sound switch as off, matching the default used when it is
     * toggled.
     */
    private fun updateSoundSwitch() {
        binding?.itemFour?.setOnItemViewClickListener(this)?.also {
            it.setTwoLineWithSwitchStyle(viewModel.getTrackInfo()?.soundEnabled ?: false)
        }
    }

    /**
     * trackScaleForUI is shown as-is; without track info the text becomes "null".
     */
    private fun updateTrackScaleText() {
        binding?.itemThree?.updateRightTv(
            viewModel.getTrackInfo()?.trackScaleForUI.toString()
        )
    }

    /**
     * The track time is formatted into a string resource, with 0 shown when no info is loaded.
     */
    private fun updateTrackTimeText() {
        binding?.itemFive?.updateRightTv(
            getString(
                R.string.setting_target_track_time,
                viewModel.getTrackInfo()?.trackTime ?: 0
            )
        )
    }

    /**
     * A type is listed only when the capability supports it and track info marks it enabled, e.g.
     * people and pet enabled gives those two names joined by the joint symbol; an empty list shows
     * the close text. Pet is listed here although it does not affect itemSix visibility.
     */
    private fun updateTargetTypeText() {
        val targetTypes = ArrayList<String>().apply {
            if (viewModel.getCapability().isSupportTargetTrackPeopleEnhance && viewModel.getTrackInfo()?.peopleEnabled == true) {
                add(getString(R.string.setting_target_track_type_people))
            }
            if (viewModel.getCapability().isSupportTargetTrackVehicleEnhance && viewModel.getTrackInfo()?.vehicleEnabled == true) {
                add(getString(R.string.setting_target_track_type_vehicle))
            }
            if (viewModel.getCapability().isSupportTargetTrackNonVehicleEnhance && viewModel.getTrackInfo()?.nonVehicleEnabled == true) {
                add(getString(R.string.setting_target_track_type_nonvehicle))
            }
            if (viewModel.getCapability().isSupportTargetTrackPetEnhance && viewModel.getTrackInfo()?.petEnabled == true) {
                add(getString(R.string.setting_target_track_type_pet))
            }
        }
        val result = if (targetTypes.isEmpty()) {
            getString(R.string.common_close)
        } else {
            targetTypes.joinToString(getString(R.string.common_joint_symbol))
        }
        binding?.itemSix?.updateRightTv(result)
    }

    /**
     * Like the switch handler, this reads the SettingManagerContext flag for the current category,
     * not the view model.
     */
    private fun updateBackendBoxSwitch() {
        binding?.itemTwo?.setOnItemViewClickListener(this).let {
            it?.setTwoLineWithSwitchStyle(
                SettingManagerContext.instance.isJalveZaFlag(deviceSettingCategory)
            )?.updateBackgroundWithVerticalDivider()
        }
    }

    companion object {
        /**
         * The tag is the class's simple name.
         */
        val TAG: String = SettingTargetTrackFragment::class.java.simpleName
    }
}
