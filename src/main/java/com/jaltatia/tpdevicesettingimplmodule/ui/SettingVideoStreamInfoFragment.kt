/*
 * Shows and edits the encoding settings of one video stream through a VideoStreamInfoViewModel,
 * with one SettingItemView row per setting. initData reads the launch bundle to choose between
 * direct editing and an export-from-edit batch mode, and initView then fills the rows from the
 * view model's observables. Tapping a row opens a bottom wheel dialog, and handleOptionSelected
 * maps the confirmed label to a value. In direct mode that value is saved at once through
 * saveVideoInfo; in batch mode it is staged in defaultVideoInfo and saved only from the title
 * bar's save action. LiveData observers re-apply row enabled states after the view model reports a
 * refresh, an apply or a save.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog

import ui.binding2.SettingItemsBinding

import res.R

import tracelog.MethodTrace

import app.devicesetting.viewmodel.VideoStreamInfoViewModel
import app.res.VideoCodeMode

class SettingVideoStreamInfoFragment :
    BaseDeviceDetailSettingVMFragment<VideoStreamInfoViewModel, SettingItemsBinding>(true),
    SettingItemView.OnItemViewClickListener {

    /**
     * Set once in initData from the bundle. When true, choices are staged rather than saved, and
     * each wheel gets a "not change" entry first. The switch row 9 is also hidden, and
     * isSettingEnabled returns false.
     */
    private var isExportFromEdit: Boolean = false
    /**
     * Read by position in collectActiveChannels, where an entry of 1 at index i selects the i-th
     * active channel. It is replaced only when the bundle carries the list; otherwise it stays
     * empty.
     */
    private var testerIpcList = ArrayList<Int>()

    companion object {}

    init {
        MethodTrace.enter(104029)
        MethodTrace.exit(104029)
    }

    /**
     * This and hideActivityProgress both ask the view model for a channel update and differ only
     * in the flag passed: true here, false there.
     */
    override fun onSettingLeave() {
        MethodTrace.enter(104035)
        viewModel.requestChannelUpdate(true)
        MethodTrace.exit(104035)
    }

    override fun isSettingEnabled(): Boolean {
        return !isExportFromEdit
    }

    override fun hideActivityProgress() {
        MethodTrace.enter(104037)
        viewModel.requestChannelUpdate(false)
        MethodTrace.exit(104037)
    }

    /**
     * The batch flag, isBatchMode and channelList are set before refreshViewState and the channel
     * update. The view model therefore already knows the mode and the selected channels when it
     * builds its state.
     */
    override fun initData() {
        MethodTrace.enter(104034)
        val bundle = settingActivity?.intent?.getBundleExtra("setting_device_bundle")
        isExportFromEdit = bundle?.getBoolean("extra_export_from_edit", false) ?: false
        if (isExportFromEdit) {
            // An absent list leaves testerIpcList as it was, so collectActiveChannels then indexes
            // the empty list.
            bundle?.getIntegerArrayList("extra_tester_ipc_list")?.let { testerIpcList = it }
            viewModel.isBatchMode = true
            collectActiveChannels()
        }
        // The stream index defaults to 0 when there are no arguments or the key is absent. It also
        // picks the title below: 0 gives stream 1, 1 gives stream 2, and any other value gives
        // stream 3.
        viewModel.streamIndex = arguments?.getInt("extra_video_stream_type", 0) ?: 0
        viewModel.refreshViewState()
        viewModel.requestChannelUpdate(true)
        MethodTrace.exit(104034)
    }

    override fun initView() {
        MethodTrace.enter(104033)
        binding?.setData(viewModel)
        titleBar.updateLeftImage { settingActivity.finish() }
            .updateCenterText(
                when (viewModel.streamIndex) {
                    0 -> getString(R.string.ipc_setting_video_setting_info_stream1_title)
                    1 -> getString(R.string.ipc_setting_video_setting_info_stream2_title)
                    else -> getString(R.string.ipc_setting_video_setting_info_stream3_title)
                }
            ).updateDividerVisibility(View.VISIBLE)
        // The save action exists only in batch mode. It calls saveVideoInfo with no changed
        // values, because choices in this mode go into defaultVideoInfo instead of being saved one
        // by one.
        if (viewModel.isBatchMode) {
            titleBar.updateRightText(getString(R.string.common_save),
                ContextCompat.getColor(requireContext(), R.color.primary_color))
            {
                viewModel.saveVideoInfo()
            }
        }
        binding?.settingItem7?.setSingleLineWithRightTextStyle(viewModel.resolution.get())
            ?.setOnItemViewClickListener(this)
        binding?.settingItem2?.setSingleLineWithRightTextStyle(viewModel.bitrateType.get())
            ?.setOnItemViewClickListener(this)
        binding?.settingItem5?.setSingleLineWithRightTextStyle(viewModel.frameRate.get())
            ?.setOnItemViewClickListener(this)
        // Rows 6 and 3 are mutually exclusive. Exactly one of them is visible, chosen by
        // isDigitalQualitySupported.
        binding?.settingItem6?.setSingleLineWithRightTextStyle(viewModel.quality.get())
            ?.setOnItemViewClickListener(this)
            ?.setVisibility(if (!viewModel.isDigitalQualitySupported) View.VISIBLE else View.GONE)
        binding?.settingItem3?.setSingleLineWithRightTextStyle(viewModel.digitalQuality.get())
            ?.setOnItemViewClickListener(this)
            ?.setVisibility(if (viewModel.isDigitalQualitySupported) View.VISIBLE else View.GONE)
        // The bitrate row shows the number with a " Kbps" suffix. showOptionWheel strips that
        // suffix again when it looks up the current selection.
        binding?.settingItem1?.setSingleLineWithRightTextStyle("${viewModel.bitrate.get()} Kbps")
            ?.setOnItemViewClickListener(this)
        initStorageSpaceItem()
        // Batch mode hides switch row 9 and offers row 8 only for stream 0. Direct mode renders
        // row 9 through updateSwitchItem instead.
        if (isExportFromEdit) {
            displayActivityProgress(false)
            binding?.settingItem9?.setVisibility(View.GONE)
            binding?.settingItem8?.setSingleLineWithRightTextStyle(viewModel.hintText.get())
                ?.setOnItemViewClickListener(this)
                ?.setVisibility(if (viewModel.streamIndex == 0) View.VISIBLE else View.GONE)
        } else {
            updateSwitchItem()
        }
        binding?.settingItem4?.setSingleLineWithRightTextStyle(viewModel.encodeType.get())
            ?.setOnItemViewClickListener(this)
        // This runs after the rows are configured, so the enabled state of rows 6 and 3 overrides
        // their default state.
        refreshLinkedSwitches()
        MethodTrace.exit(104033)
    }

    /**
     * After any activity result this requests a channel update with false through
     * hideActivityProgress, which in this class does not hide anything.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(104032)
        super.onActivityResult(requestCode, resultCode, data)
        hideActivityProgress()
        MethodTrace.exit(104032)
    }

    /**
     * Only row 9's switch saves anything, through saveDefaultVideoInfo; switch clicks from any
     * other row are ignored.
     */
    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(104039)
        if (view == binding?.settingItem9) {
            viewModel.saveDefaultVideoInfo()
        }
        MethodTrace.exit(104039)
    }

    /**
     * Every row click, whatever the row, goes to showOptionWheel, which picks the options by
     * comparing the view with the binding's rows.
     */
    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(104038)
        view?.apply { showOptionWheel(this) }
        MethodTrace.exit(104038)
    }

    override fun startObserve() {
        MethodTrace.enter(104036)
        super.startObserve()
        // On a true refresh, rows 7, 5, 2, 1, 4 and 8 follow isVideoCodeEditable. Rows 6 and 3 get
        // their own rules in refreshLinkedSwitches. The title text is shown only while extra-long
        // storage is active and the code mode is CUSTOM.
        viewModel.refreshedLiveData.observe(viewLifecycleOwner) {
            if (it) {
                val enabled = viewModel.isVideoCodeEditable
                binding?.titleText?.setVisibility(
                    if (viewModel.isExtraLongStorageActive && (viewModel.videoCodeMode == VideoCodeMode.CUSTOM.value)) View.VISIBLE else View.GONE
                )
                binding?.settingItem7?.setNextIvVisibility(enabled)?.isEnabled = enabled
                binding?.settingItem5?.setNextIvVisibility(enabled)?.isEnabled = enabled
                binding?.settingItem2?.setNextIvVisibility(enabled)?.isEnabled = enabled
                binding?.settingItem1?.setNextIvVisibility(enabled)?.isEnabled = enabled
                binding?.settingItem4?.setNextIvVisibility(enabled)?.isEnabled = enabled
                binding?.settingItem8?.setNextIvVisibility(enabled)?.isEnabled = enabled
                updateSwitchItem()
                refreshLinkedSwitches()
            }
        }
        // Apply and save completions only re-apply the rules for rows 6 and 3; a false value does
        // nothing.
        viewModel.applyingLiveData.observe(viewLifecycleOwner) {
            if (it) {
                refreshLinkedSwitches()
            }
        }
        viewModel.savingLiveData.observe(viewLifecycleOwner) {
            if (it) {
                refreshLinkedSwitches()
            }
        }
        // updateSwitchItem reads smartCodecVisibleLiveData.value, so row 9 is re-rendered on every
        // change of it, true or false.
        viewModel.smartCodecVisibleLiveData.observe(viewLifecycleOwner) {
            updateSwitchItem()
        }
        // The storage space text arrives only through this observer; initStorageSpaceItem sets
        // only the row's look and tips icon.
        viewModel.storageSpaceLiveData.observe(viewLifecycleOwner) {
            binding?.settingItem10?.updateRightTv(it)
        }
        MethodTrace.exit(104036)
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it is kept across
     * configuration changes but not shared with the activity.
     */
    override fun createViewModel(): VideoStreamInfoViewModel {
        MethodTrace.enter(104055)
        val viewModel = newViewModel()
        MethodTrace.exit(104055)
        return viewModel
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemsBinding {
        MethodTrace.enter(104054)
        val viewBinding = createBinding(inflater, container)
        MethodTrace.exit(104054)
        return viewBinding
    }

    /**
     * attachToParent is false because the fragment framework adds the returned root view to the
     * container itself.
     */
    private fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingItemsBinding {
        MethodTrace.enter(104030)
        val inflate = SettingItemsBinding.inflate(inflater, container, false)
        MethodTrace.exit(104030)
        return inflate
    }

    private fun newViewModel(): VideoStreamInfoViewModel {
        MethodTrace.enter(104031)
        val viewModel = ViewModelProvider(this).get(VideoStreamInfoViewModel::class.java)
        MethodTrace.exit(104031)
        return viewModel
    }

    /**
     * The list is cleared and rebuilt from the device's active channels, filtered by testerIpcList
     * position. For example, active channels [A, B, C] with flags [1, 0, 1] give [A, C].
     * testerIpcList must have at least as many entries as there are active channels.
     */
    private fun collectActiveChannels() {
        MethodTrace.enter(104043)
        viewModel.channelList.clear()
        val activeChannels = settingStateProvider.getDeviceSetting(
            deviceForSetting.getDeviceID(),
            deviceChannelId
        ).getChannelList().filter { it.isActive() }
        activeChannels.forEachIndexed { index, channel ->
            if (testerIpcList[index] == 1) {
                viewModel.channelList.add(channel)
            }
        }
        MethodTrace.exit(104043)
    }

    /**
     * Row 6 (quality) follows isBitrateTypeEditable and row 3 (digital quality) follows
     * isDigitalVbrEditable. The arrow visibility and the enabled flag always change together.
     */
    private fun refreshLinkedSwitches() {
        MethodTrace.enter(104041)
        val bitrateTypeEditable = viewModel.isBitrateTypeEditable
        val digitalVbrEditable = viewModel.isDigitalVbrEditable
        binding?.run {
            settingItem6.setNextIvVisibility(bitrateTypeEditable)?.isEnabled = bitrateTypeEditable
            settingItem3.setNextIvVisibility(digitalVbrEditable)?.isEnabled = digitalVbrEditable
        }
        MethodTrace.exit(104041)
    }

    /**
     * In CUSTOM mode, row 9 becomes a switch that is checked when smartCodecVisibleLiveData is
     * true and enabled by isVideoCodeEditable. In any other mode it becomes read-only text, H.265
     * when that value is true and H.264 otherwise, with no arrow and no click listener. The right
     * text is cleared first, so switching from the text style to the switch style leaves no stale
     * label.
     */
    private fun updateSwitchItem() {
        MethodTrace.enter(104040)
        binding?.settingItem9?.run {
            if ((viewModel.videoCodeMode == VideoCodeMode.CUSTOM.value)) {
                updateRightTv("")
                setSingleLineWithSwitchStyle(viewModel.smartCodecVisibleLiveData.value == true)
                setSwitchEnable(viewModel.isVideoCodeEditable)
                setOnItemViewClickListener(this@SettingVideoStreamInfoFragment)
            } else {
                isEnabled = false
                setSingleLineWithRightTextStyle(
                    if (viewModel.smartCodecVisibleLiveData.value == true) {
                        getString(R.string.device_setting_codec_h265)
                    } else {
                        getString(R.string.device_setting_codec_h264)
                    }
                )
                setNextIvVisibility(false)
                setOnItemViewClickListener(null)
            }
        }
        MethodTrace.exit(104040)
    }

    /**
     * Each branch maps the confirmed label to a setting value. Batch mode stores the value in
     * defaultVideoInfo and shows the label; direct mode saves only the changed field through a
     * named argument. A label that matches no option, such as "not change", maps to "" or -1.
     */
    private fun handleOptionSelected(view: SettingItemView, option: String) {
        MethodTrace.enter(104045)
        if (view == binding?.settingItem7) {
            // "not change" becomes an empty string; any other label is used as the resolution text
            // unchanged.
            val resolutionStr =
                if (getString(R.string.setting_video_info_not_change) == option) {
                    ""
                } else {
                    option
                }
            if (isExportFromEdit) {
                viewModel.defaultVideoInfo.resolutionStr = resolutionStr
                viewModel.resolution.set(option)
            } else {
                viewModel.saveVideoInfo(resolutionStrChanged = resolutionStr)
            }
        } else if (view == binding?.settingItem2) {
            // The CBR label maps to "cbr" and the CVBR label maps to "vbr". Anything else,
            // including "not change", maps to "".
            val bitrateType =
                if (option == getString(R.string.ipc_setting_video_setting_info_stream_cbr)) {
                    "cbr"
                } else if (option == getString(R.string.ipc_setting_video_setting_info_stream_cvbr)) {
                    "vbr"
                } else {
                    ""
                }
            if (isExportFromEdit) {
                viewModel.defaultVideoInfo.bitrateTypeStr = bitrateType
                viewModel.bitrateType.set(option)
            } else {
                viewModel.saveVideoInfo(bitrateTypeChanged = bitrateType)
            }
        } else if (view == binding?.settingItem5) {
            // A label's position in frameRateStrings picks the value at the same position in
            // frameRateValues, so the two lists must stay aligned.
            val index = viewModel.frameRateStrings.indexOf(option)
            val frameRate = if (index != -1) {
                viewModel.frameRateValues[index]
            } else {
                -1
            }
            if (isExportFromEdit) {
                viewModel.defaultVideoInfo.frameRate = frameRate
                viewModel.frameRate.set(
                    if (frameRate != -1) (frameRate - 65536).toString() else option
                )
            } else {
                viewModel.saveVideoInfo(frameRateChanged = frameRate)
            }
        } else if (view == binding?.settingItem6) {
            // The quality labels map to fixed levels: clear is 5, HD is 3 and standard is 1.
            // Unmatched labels map to -1.
            val quality = if (option == getString(R.string.ipc_setting_video_setting_info_stream_quality_clear)) {
                5
            } else if (option == getString(R.string.ipc_setting_video_setting_info_stream_quality_hd)) {
                3
            } else if (option == getString(R.string.ipc_setting_video_setting_info_stream_quality_standard)) {
                1
            } else {
                -1
            }
            if (isExportFromEdit) {
                viewModel.defaultVideoInfo.quality = quality
                viewModel.quality.set(option)
            } else {
                viewModel.saveVideoInfo(qualityChanged = quality)
            }
        } else if (view == binding?.settingItem3) {
            // The wheel labels here are numbers, so the level is the label parsed as an Int.
            val level = option.toIntSafe()
            if (isExportFromEdit) {
                viewModel.defaultVideoInfo.digitalQuality = level
                viewModel.digitalQuality.set(option)
            } else {
                // When the view model maps the level to a value, that value is sent as the quality
                // together with the level. When it returns null, only the digital quality level is
                // saved.
                val bitrate = viewModel.getDigitalQualityLevel(level)
                bitrate?.run {
                    viewModel.saveVideoInfo(qualityChanged = bitrate.toInt(), digitalQualityChanged = level)
                } ?: viewModel.saveVideoInfo(digitalQualityChanged = level)
            }
        } else if (view == binding?.settingItem1) {
            // Same position lookup as the frame rate, with -1L as the unmatched value. In batch
            // mode the display holds the bare number without " Kbps".
            val index = viewModel.bitrateStrings.indexOf(option)
            val bitrate = if (index != -1) {
                viewModel.bitrateValues[index]
            } else {
                -1L
            }
            if (isExportFromEdit) {
                viewModel.defaultVideoInfo.bitrate = bitrate
                viewModel.bitrate.set(if (index != -1) bitrate.toString() else option)
            } else {
                viewModel.saveVideoInfo(bitrateChanged = bitrate)
            }
        } else if (view == binding?.settingItem4) {
            // The single-stream label maps to 1 and the double-stream label maps to 2; anything
            // else maps to -1.
            val streamType = if (option == getString(R.string.ipc_setting_video_setting_info_stream_video_stream_count_single)) {
                1
            } else if (option == getString(R.string.ipc_setting_video_setting_info_stream_video_stream_count_double)) {
                2
            } else {
                -1
            }
            if (isExportFromEdit) {
                viewModel.defaultVideoInfo.encodeType = streamType
                viewModel.encodeType.set(option)
            } else {
                viewModel.saveVideoInfo(encodeTypeChanged = streamType)
            }
        } else if (view == binding?.settingItem8) {
            // Here 0 is a real choice (capacity) and 1 is AIS, so -1 alone marks an unmatched
            // label.
            val smartCodec = if (option == getString(R.string.ipc_setting_video_setting_info_stream_video_codec_mode_ais)) {
                1
            } else if (option == getString(R.string.ipc_setting_video_setting_info_stream_video_codec_mode_capacity)) {
                0
            } else {
                -1
            }
            if (isExportFromEdit) {
                viewModel.defaultVideoInfo.smartCodec = smartCodec
                viewModel.hintText.set(option)
            } else {
                viewModel.saveVideoInfo(smartCodecChanged = smartCodec)
            }
        }
        MethodTrace.exit(104045)
    }

    /**
     * In batch mode "not change" is added first, which shifts every real option down by one. The
     * selected index is the position of the row's current display text. It is -1 when that text is
     * not in the list, and 0 when the view matches no known row.
     */
    private fun showOptionWheel(view: SettingItemView) {
        MethodTrace.enter(104044)
        val optionList = arrayListOf<String>()
        if (isExportFromEdit) {
            optionList.add(getString(R.string.setting_video_info_not_change))
        }
        val selectedIndex = when (view) {
            binding?.settingItem7 -> {
                optionList.addAll(viewModel.resolutionOptions)
                optionList.indexOf(viewModel.resolution.get())
            }
            binding?.settingItem2 -> {
                optionList.addAll(viewModel.bitrateTypeOptions)
                optionList.indexOf(viewModel.bitrateType.get())
            }
            binding?.settingItem5 -> {
                optionList.addAll(viewModel.frameRateStrings)
                optionList.indexOf(viewModel.frameRate.get())
            }
            binding?.settingItem6 -> {
                optionList.addAll(viewModel.qualityOptions)
                optionList.indexOf(viewModel.quality.get())
            }
            binding?.settingItem3 -> {
                optionList.addAll(viewModel.digitalQualityOptions)
                optionList.indexOf(viewModel.digitalQuality.get())
            }
            binding?.settingItem1 -> {
                optionList.addAll(viewModel.bitrateStrings)
                // The suffix is removed so that both the initial "N Kbps" text and the bare number
                // set in batch mode match a bitrateStrings entry.
                optionList.indexOf(viewModel.bitrate.get()?.removeSuffix(" Kbps"))
            }
            binding?.settingItem4 -> {
                optionList.addAll(viewModel.encodeTypeOptions)
                optionList.indexOf(viewModel.encodeType.get())
            }
            binding?.settingItem8 -> {
                optionList.addAll(viewModel.smartCodecOptions)
                optionList.indexOf(viewModel.hintText.get())
            }
            else -> 0
        }
        var tipsText = ""
        // Only the digital quality wheel shows a description; every other wheel gets an empty tips
        // text.
        if (view == binding?.settingItem3) {
            tipsText = getString(R.string.ipc_setting_video_setting_info_stream_digital_quality_describe)
        }
        val builder = TPSingleWheelDialog.Builder(requireContext())
        // The wheel gets its own copy of the options. The dialog title reuses the tapped row's
        // title, cancel does nothing, and confirm sends the chosen label back with the same row.
        builder.add(ArrayList(optionList), false, selectedIndex)
            .setTitle(view.titleTv.text.toString())
            .setTipsTv(tipsText)
            .setOnTitleClickListener(object : TPSingleWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {

                }

                override fun onConfirmClicked(label: String) {
                    MethodTrace.enter(104028)
                    handleOptionSelected(view, label)
                    MethodTrace.exit(104028)
                }

            }).build().showFromBottom()
        MethodTrace.exit(104044)
    }

    /**
     * The row appears only when isVideoCodeModeSupported. It is disabled as a row, but its tips
     * icon still opens an explanatory dialog. The early return calls MethodTrace.exit itself, so
     * each enter stays paired with an exit.
     */
    private fun initStorageSpaceItem() {
        MethodTrace.enter(104042)
        if (!viewModel.isVideoCodeModeSupported) {
            MethodTrace.exit(104042)
            return
        }
        binding?.settingItem10?.run {
            setVisibility(View.VISIBLE)
            isEnabled = false
            updateRightNextIv(R.drawable.ic_tips)
            rightNextIv.setOnClickListener {
                MethodTrace.enter(104053)
                TipsDialog.newInstance(getString(R.string.ipc_setting_storage_record_describe), null, true, true)
                    .addButton(2, getString(R.string.common_known))
                    .show(childFragmentManager)
                MethodTrace.exit(104053)
            }
        }
        MethodTrace.exit(104042)
    }

}
