/*
 * Shows and edits the OSD settings of one device channel, or of several selected channels in
 * multi-channel mode. initData copies the device, stream and channel ids from the host
 * SettingOsdInfoActivity into OsdSettingViewModel, then loads state. initView binds the switches
 * and rows to the view model's LiveData. Switch taps go to view-model toggles, and row taps open
 * DeviceSettingModifyActivity with request codes 5001, 5002 or 5003. State is reloaded when an
 * editor returns and when observed save or loading signals fire.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.OsdSettingViewModel
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.view.SettingItemView
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace
import ui.binding2.DeviceSettingsBinding2

class SettingOsdInfoFragment : BaseVMFragment<OsdSettingViewModel, DeviceSettingsBinding2>(true),
    SettingItemView.OnItemViewClickListener {

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(102586)
        (activity as? SettingOsdInfoActivity)?.apply {
            viewModel.deviceId = deviceId
            viewModel.streamId = listType
            viewModel.channelId = channelId
            // exportFromEdit decides multi-channel mode, and channelIds is filled only in that
            // mode. This must follow the deviceId and streamId assignments, because
            // getSelectedChannelIds reads both from the view model.
            viewModel.multiChannelMode = exportFromEdit
            if (viewModel.multiChannelMode) {
                viewModel.channelIds = getSelectedChannelIds()
            }
        }
        // Runs even when the host is not a SettingOsdInfoActivity, in which case the view model
        // keeps whatever ids it already had.
        viewModel.refreshOsdState()
        MethodTrace.exit(102586)
    }

    /**
     * Collects the active channels first. In multi-channel mode it keeps only those whose position
     * in that active list has the value 1 in the host's testerIpcList. For example, active channel
     * ids [3, 5, 9] with testerIpcList [1, 0, 1] give [3, 9]. If the host or its list is missing,
     * get returns null, so no channel matches and the result is empty.
     */
    fun getSelectedChannelIds(): IntArray {
        MethodTrace.enter(102591)
        val device = DeviceSettingManagerImpl.getDeviceSetting(viewModel.deviceId, viewModel.streamId)
        val totalIpcList = mutableListOf<ChannelForSetting>()
        device.getChannelList().forEach {
            if (it.isActive()) {
                totalIpcList.add(it)
            }
        }

        val ipcList = mutableListOf<ChannelForSetting>()
        if (viewModel.multiChannelMode) {
            // The index counts active channels only, so testerIpcList must line up with the
            // filtered list, not with the device's full channel list.
            totalIpcList.forEachIndexed { index, channel ->
                val testerIpcList = (activity as? SettingOsdInfoActivity)?.testerIpcList
                if (testerIpcList?.get(index) == 1) {
                    ipcList.add(channel)
                }
            }
        } else {
            // Outside multi-channel mode, every active channel is kept.
            ipcList.addAll(totalIpcList)
        }

        val channelList = ipcList.map {
            it.getChannelID()
        }
        MethodTrace.exit(102591)
        return channelList.toIntArray()
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DeviceSettingsBinding2 {
        MethodTrace.enter(102581)
        val binding = DeviceSettingsBinding2.inflate(inflater, container, false)
        MethodTrace.exit(102581)
        return binding
    }

    override fun initVM(): OsdSettingViewModel {
        MethodTrace.enter(102582)
        val viewModel = ViewModelProvider(this)[OsdSettingViewModel::class.java]
        MethodTrace.exit(102582)
        return viewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(102585)
        binding?.apply {
            // the binding's own viewModel field (what `viewModel` names inside this block) is set here
            setViewModel(this@SettingOsdInfoFragment.viewModel)

            switchOne.apply {
                // Comparing with true treats a null LiveData value as off, here and in the other
                // switch and row setups below.
                initAnimationSwitch(viewModel.dateEnabled.value == true)
                setOnClickListener {
                    MethodTrace.enter(102600)
                    viewModel.toggleDateLabel()
                    MethodTrace.exit(102600)
                }
            }

            switchTwo.apply {
                initAnimationSwitch(viewModel.weekEnabled.value == true)
                setOnClickListener {
                    MethodTrace.enter(102601)
                    viewModel.toggleWeekLabel()
                    MethodTrace.exit(102601)
                }
            }

            itemOne.apply {
                setTwoLineWithSwitchStyle(viewModel.batteryEnabled.value == true)
                updateSubTitleTv(viewModel.batteryText.value)
                setOnItemViewClickListener(this@SettingOsdInfoFragment)
            }

            //osd时区
            val timeZoneStr = viewModel.deviceBean?.timeZone?.takeIf {
                it.isNotEmpty()
            } ?: "GMT+08:00"
            // Both clocks fall back to GMT+08:00 when the device bean is missing or its time zone
            // is null or empty.
            clockOne.timeZone = timeZoneStr
            clockTwo.timeZone = timeZoneStr
            itemSix.apply {
                // The subtitle shows the raw time zone instead, so it is blank when none is known
                // even though the clocks show the fallback. The chained safe calls mean the
                // listener is attached only if each style setter returns non-null.
                setTwoLineWithSwitchStyle(viewModel.timeZoneEnabled.value == true)?.updateSubTitleTv(
                    viewModel.deviceBean?.timeZone ?: ""
                )?.setOnItemViewClickListener(this@SettingOsdInfoFragment)
            }

            itemThree.apply {
                setSingleLineWithSwitchStyle(viewModel.customLabel1Enabled.value == true)
                    ?.setOnItemViewClickListener(this@SettingOsdInfoFragment)
            }

            itemTwo.apply {
                setSingleLineWithRightTextStyle(viewModel.firstLabelText.value)?.let {
                    // The custom label row is hidden when custom label 1 is off or several
                    // channels are being edited at once. It is shown only for a single channel
                    // with that label enabled.
                    itemTwo.visibility =
                        if (viewModel.customLabel1Enabled.value != true || viewModel.multiChannelMode) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    setOnItemViewClickListener(this@SettingOsdInfoFragment)
                }
            }

            itemFour.apply {
                setSingleLineWithRightTextStyle("")?.setOnItemViewClickListener(this@SettingOsdInfoFragment)
                    ?.updateBackground(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.upper_w3)))
            }

            itemFive.apply {
                setSingleLineWithRightTextStyle(viewModel.displayModeText.value)?.setOnItemViewClickListener(
                    this@SettingOsdInfoFragment
                )
                    ?.updateBackground(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.upper_w3)))
            }
        }
        // Calls requestOsdCapability with true, the same call that enableEditing makes.
        viewModel.requestOsdCapability(true)
        MethodTrace.exit(102585)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(102583)
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads state after every returning editor, whatever the request or result code.
        refreshOsdSettings()
        // Only a result of 1 from the label editor (request 5002) is passed on to the host
        // activity as its own result.
        if (resultCode == 1 && requestCode == 5002) {
            activity?.setResult(1)
        }
        MethodTrace.exit(102583)
    }

    override fun startObserve() {
        MethodTrace.enter(102584)
        super.startObserve()
        viewModel.settingStateLiveData.observe(viewLifecycleOwner) {
            MethodTrace.enter(102595)
            (activity as? SettingOsdInfoActivity)?.apply {
                // The host's refreshing indicator follows settingStateLiveData directly.
                this.setRefreshing(it)
            }
            MethodTrace.exit(102595)
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            MethodTrace.enter(102596)
            if (it) {
                // A true value closes the host activity, not just a progress view.
                activity?.finish()
            }
            MethodTrace.exit(102596)
        }
        viewModel.saveResult.observe(viewLifecycleOwner) {
            MethodTrace.enter(102597)
            if (it) {
                // A successful save reloads state and recomputes whether the host's controls are
                // enabled.
                refreshOsdSettings()
            }
            MethodTrace.exit(102597)
        }
        viewModel.loadingVisible.observe(viewLifecycleOwner) {
            MethodTrace.enter(102598)
            if (it) {
                refreshOsdSettings()
            }
            MethodTrace.exit(102598)
        }
        viewModel.multiSensorWarningLive.observe(viewLifecycleOwner) {
            MethodTrace.enter(102599)
            if (it) {
                SettingUtil.showEventDialog(childFragmentManager, TAG)
            }
            MethodTrace.exit(102599)
        }
        MethodTrace.exit(102584)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        MethodTrace.enter(102588)
        // Taps are matched by comparing the tapped view with the binding's rows, and views not
        // listed do nothing. Index 0 is the same label index that startOsdLabelActivity sends to
        // the label editor.
        when (itemView) {
            binding?.itemThree -> {
                viewModel.toggleCustomLabel(0)
            }

            binding?.itemOne -> {
                viewModel.toggleBatteryLabel()
            }

            binding?.itemSix -> {
                viewModel.toggleTimeZone()
            }
        }
        MethodTrace.exit(102588)
    }

    override fun onItemViewClicked(itemView: SettingItemView?) {
        MethodTrace.enter(102587)
        // Each row opens the editor with its own request code. Of these, only 5002 has its result
        // forwarded to the host in onActivityResult.
        when (itemView) {
            binding?.itemTwo -> {
                startOsdLabelActivity()
            }

            binding?.itemFour -> {
                startModifyActivity(5001)
            }

            binding?.itemFive -> {
                startModifyActivity(5003)
            }
        }
        MethodTrace.exit(102587)
    }

    /**
     * Sends only the label index, not the multi-channel flag or the selected channel ids that
     * startModifyActivity adds.
     */
    fun startOsdLabelActivity() {
        MethodTrace.enter(102594)
        val bundle = Bundle().apply {
            putInt("extra_osd_label_index", 0)
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity, this, viewModel.deviceId,
            viewModel.channelId, viewModel.streamId, 5002, bundle
        )
        MethodTrace.exit(102594)
    }

    /**
     * channelIds is filled only in multi-channel mode, so in single mode the editor receives
     * whatever value the view model already holds.
     */
    fun startModifyActivity(requestCode: Int) {
        MethodTrace.enter(102593)
        val bundle = Bundle().apply {
            putBoolean("extra_edit_type", viewModel.multiChannelMode)
            putIntArray("extra_tester_ipc_list", viewModel.channelIds)
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity, this, viewModel.deviceId,
            viewModel.channelId, viewModel.streamId, requestCode, bundle
        )
        MethodTrace.exit(102593)
    }

    fun refreshOsdSettings() {
        MethodTrace.enter(102592)
        viewModel.refreshOsdState()
        (activity as? SettingOsdInfoActivity)?.apply {
            // Controls are enabled only when applyEnabled is exactly false. A true or still-null
            // value leaves them disabled.
            this.setControlsEnabled(viewModel.applyEnabled.value == false)
        }
        MethodTrace.exit(102592)
    }

    /**
     * Public entry point for the host, forwarding true to requestOsdCapability; disableEditing
     * below forwards false.
     */
    fun enableEditing() {
        MethodTrace.enter(102590)
        viewModel.requestOsdCapability(true)
        MethodTrace.exit(102590)
    }

    fun disableEditing() {
        MethodTrace.enter(102589)
        viewModel.requestOsdCapability(false)
        MethodTrace.exit(102589)
    }
}
