/*
 * Shows a settings panel with up to three stream entries and, when the device supports it, an
 * embedded video code mode child fragment. initView sets each entry's visibility from the device's
 * online state (the third also needs third-stream support), then calls refreshVideoCodeMode to
 * rebuild the child fragment; onChannelSelected stores the new category and rebuilds it again.
 * Tapping an entry opens the modify activity with stream index 0, 1 or 2, plus the export flag and
 * tester list that initData reads from the launch bundle. startObserve collects code-mode events
 * from an activity-scoped view model and rewrites the entry subtitles for custom or normal mode.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.nightvision.event.SettingVideoCodeModeExportViewModel
import app.nightvision.event.VideoCodeModeEvent
import com.jaltatia.uifoundation.view.SettingItemView
import ui.binding2.SettingsPanelBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import res.R
import app.devicesetting.viewmodel.DeviceSettingViewModel

class SettingVideoInfoEntranceFragment : BaseDeviceDetailSettingVMFragment<DeviceSettingViewModel, SettingsPanelBinding>(false), SettingItemView.OnItemViewClickListener, DeviceSettingModifyActivity.ChannelChangeListener {
    /**
     * Filled only when exportFromEdit is true. It is passed on unchanged to each opened stream
     * screen and stays null otherwise.
     */
    private var testerIpcList: ArrayList<Int>? = null
    /**
     * Set by initData from the launch bundle. When true, openVideoStreamSetting adds the export
     * extras to its arguments.
     */
    private var exportFromEdit = false
    /**
     * Cached after the first lookup that succeeds. While the fragment has no activity it stays
     * null, so a later call tries the lookup again.
     */
    private var cachedViewModel: SettingVideoCodeModeExportViewModel? = null

    // Updates the stream item descriptions whenever the video code mode changes
    private class ConfigStateCollector(
        private val fragment: SettingVideoInfoEntranceFragment
    ) : FlowCollector<VideoCodeModeEvent> {
        /**
         * Only UpdateVideoCodeMode changes anything. If the binding is already null, the event is
         * dropped.
         */
        override suspend fun emit(value: VideoCodeModeEvent) {
            when (value) {
                is VideoCodeModeEvent.UpdateVideoCodeMode -> {
                    (fragment.binding as SettingsPanelBinding?)?.apply {
                        // Custom mode switches all three entries to their custom-mode descriptions
                        // at once, so they never show a mix of the two sets.
                        if (value.isCustomMode) {
                            firstItem.updateSubTitleTv(fragment.getString(R.string.video_export_stream_info_enable_custom_mode_desc))
                            thirdItem.updateSubTitleTv(fragment.getString(R.string.video_export_stream_info_disable_custom_mode_desc))
                            secondItem.updateSubTitleTv(fragment.getString(R.string.video_export_stream_info_sub_enable_custom_mode_desc))
                        } else {
                            firstItem.updateSubTitleTv(fragment.getString(R.string.video_export_stream_info_enable_desc))
                            thirdItem.updateSubTitleTv(fragment.getString(R.string.video_export_stream_info_disable_desc))
                            secondItem.updateSubTitleTv(fragment.getString(R.string.video_export_stream_info_sub_enable_desc))
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun initView() {
        // Channel tabs are built in the host activity only for multi-sensor strict devices.
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            settingActivity?.initChannelTabs()
        }
        // The back arrow finishes the whole host activity instead of only leaving this fragment.
        titleBar.updateLeftImage {
            settingActivity.finish()
        }
            .updateCenterText(getString(R.string.device_setting_device_addon))
        (binding as SettingsPanelBinding?)?.firstItem
            ?.setTwoLineWithRightTextStyle("")
            ?.setOnItemViewClickListener(this)
            ?.setVisibility(if (deviceForSetting.isOnline) View.VISIBLE else View.GONE)
        (binding as SettingsPanelBinding?)?.secondItem
            ?.setTwoLineWithRightTextStyle("")
            ?.setOnItemViewClickListener(this)
            ?.setVisibility(if (deviceForSetting.isOnline) View.VISIBLE else View.GONE)
        (binding as SettingsPanelBinding?)?.thirdItem
            ?.setTwoLineWithRightTextStyle("")
            ?.setOnItemViewClickListener(this)
            ?.setVisibility(if (deviceForSetting.isOnline && deviceForSetting.isSupportThirdStream()) View.VISIBLE else View.GONE)
        // Runs after the entries are set up, so the child fragment and container visibility match
        // the current device.
        refreshVideoCodeMode()
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    private fun getOrCreateViewModel(): SettingVideoCodeModeExportViewModel? {
        if (cachedViewModel == null) {
            cachedViewModel = activity?.let { ViewModelProvider(it)[SettingVideoCodeModeExportViewModel::class.java] }
        }

        return cachedViewModel
    }

    private fun getVideoCodeModeFragment(): Fragment? {
        // The tag matches the one used in refreshVideoCodeMode's replace, so this finds the child
        // added by an earlier refresh.
        return childFragmentManager.findFragmentByTag("video_code_mode")
    }

    private fun refreshVideoCodeMode() {
        (binding as SettingsPanelBinding?)?.container?.let { container ->
            val canShowVideoCodeMode = deviceForSetting != null && deviceForSetting.isSupportVideoCodeMode()
            // The container is hidden when unsupported, so no empty slot is left in the panel.
            container.visibility = if (canShowVideoCodeMode) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // A single transaction removes any old child and adds the new one, so repeated
            // refreshes, such as after a channel change, never leave two copies.
            val fragmentTransaction = childFragmentManager.beginTransaction()
            getVideoCodeModeFragment()?.also {
                fragmentTransaction.remove(it)
            }

            if (canShowVideoCodeMode) {
                // The new instance takes the current deviceSettingCategory, so after
                // onChannelSelected it shows the newly chosen channel.
                val fragment = SettingVideoCodeModeFragment.newInstance(deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId)
                fragmentTransaction.replace(container.id, fragment, "video_code_mode")
                (binding as SettingsPanelBinding?)?.apply {
                    root?.apply {
                        // Drops the root's top padding only while the child fragment is shown, and
                        // keeps the other three sides.
                        setPadding(
                            paddingLeft,
                            0,
                            paddingRight,
                            paddingBottom
                        )
                    }
                }
            }

            // The transaction is committed even when it only removes a child, so an unsupported
            // device loses any child fragment it had.
            fragmentTransaction.commit()
        }
    }

    override fun initData() {
        // If the bundle or its flag is missing, exportFromEdit ends up false.
        val exportArgs = settingActivity?.intent?.getBundleExtra("setting_device_bundle")
        exportFromEdit = exportArgs?.getBoolean("extra_export_from_edit", false) ?: false
        if (exportFromEdit) {
            testerIpcList = exportArgs?.getIntegerArrayList("extra_tester_ipc_list")
        }
    }

    override fun createViewModel(): DeviceSettingViewModel {
        // This view model is scoped to the fragment, while the code-mode one is shared through the
        // activity.
        return ViewModelProvider(this)[DeviceSettingViewModel::class.java]
    }

    override fun startObserve() {
        super.startObserve()
        // flowWithLifecycle pauses collection while the view is below STARTED, and the scope ends
        // with the view. If no view model is available, the coroutine ends without collecting.
        viewLifecycleOwner.lifecycleScope.launch {
            getOrCreateViewModel()?.videoCodeModeEventsFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect(ConfigStateCollector(this@SettingVideoInfoEntranceFragment))
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingsPanelBinding {
        return inflateBinding(inflater, container)
    }

    companion object

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = SettingsPanelBinding.inflate(inflater, container, false)

    override fun onItemSwitchClicked(itemView: SettingItemView?) = Unit

    /**
     * Matches by comparing with the binding's entries. Any other view, or a null binding, does
     * nothing.
     */
    override fun onItemViewClicked(itemView: SettingItemView?) {
        if (itemView == (binding as SettingsPanelBinding?)?.firstItem) {
            openVideoStreamSetting(0)
        } else if (itemView == (binding as SettingsPanelBinding?)?.secondItem) {
            openVideoStreamSetting(1)
        } else if (itemView == (binding as SettingsPanelBinding?)?.thirdItem) {
            openVideoStreamSetting(2)
        }
    }

    private fun openVideoStreamSetting(videoStream: Int) {
        val args = bundleOf("extra_video_stream_type" to videoStream)
        if (exportFromEdit) {
            args.putBoolean("extra_export_from_edit", true)
            args.putIntegerArrayList("extra_tester_ipc_list", testerIpcList)
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity,
            this@SettingVideoInfoEntranceFragment,
            deviceForSetting.getDeviceID(),
            deviceSettingCategory,
            deviceChannelId, 4901, args
        )
    }

    /**
     * Called for a channel switch. The stored category feeds the next refresh and later
     * modify-activity launches.
     */
    override fun onChannelSelected(deviceSettingCategory: Int) {
        this.deviceSettingCategory = deviceSettingCategory
        refreshVideoCodeMode()
    }
}
