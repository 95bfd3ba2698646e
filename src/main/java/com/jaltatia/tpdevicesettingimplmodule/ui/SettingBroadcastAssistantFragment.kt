/*
 * Shows and edits a device's broadcast assistant settings: an on/off switch, an audio choice, a
 * repeat interval, a time plan and, where supported, a volume bar. When the view is created, the
 * fragment gets its view model and passes it ids from the hosting settings activity. It then asks
 * the view model to fetch the current info, wires the rows and starts observing. Each info
 * emission fills the rows and the cached fields assistantEnable, audioId, interval and volume,
 * which the interval picker and the audio library launch later read. User edits go to view model
 * setters, and results from the audio and plan pages come back through onActivityResult.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.SettingBroadcastAssistantViewModel
import app.res.ResourceIds
import app.res.StringRes
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.subStringByByte
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog
import tracelog.MethodTrace
import ui.binding2.VolumeSettingsBinding2

/**
 * 播报助手设置页
 */
class SettingBroadcastAssistantFragment :
    BaseModifyDeviceSettingInfoFragment<VolumeSettingsBinding2>(),
    SettingItemView.OnItemViewClickListener {

    /**
     * Null until onViewCreated creates it; every use goes through a safe call, so earlier calls do
     * nothing.
     */
    private var viewModel: SettingBroadcastAssistantViewModel? = null
    /**
     * Local copy of the switch state, set from each info emission and flipped on each switch click
     * before it is sent to the view model.
     */
    private var assistantEnable = false
    /**
     * Last audio id from the info stream, handed to the audio library page so it opens with the
     * current choice.
     */
    private var audioId = ""
    /**
     * Kept in the same form as the picker options ("1" to "60"); it stays empty until info
     * arrives.
     */
    private var interval = ""
    private val defaultInterval = "5"  //默认提醒间隔
    /**
     * Stays -1 until the first info emission, after which setVolume stores the device value or
     * 100.
     */
    private var volume = -1

    /* ---------------- 绑定 ---------------- */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): VolumeSettingsBinding2 {
        // Each method is bracketed by a MethodTrace enter and exit pair with the same id.
        MethodTrace.enter(99394)
        // attachToParent is false because the fragment framework adds the returned root view
        // itself.
        val binding = VolumeSettingsBinding2.inflate(inflater, container, false)
        MethodTrace.exit(99394)
        return binding
    }

    /* ---------------- 音量 ---------------- */
    private fun setupVolumeBar() {
        MethodTrace.enter(99396)
        // Shown only when the device supports microphone volume and is online, but setVolume still
        // writes the txtVolume label when the bar is hidden.
        if (deviceForSetting.isSupportMicrophoneVolume() && deviceForSetting.isOnline) {
            binding?.seekbarVolume?.visibility = View.VISIBLE
            binding?.seekbarVolume?.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
                // Called while dragging; it only updates the percentage label and sends no
                // request.
                override fun onTouchResponse(progress: Int) {
                    MethodTrace.enter(99388)
                    binding?.txtVolume?.text = "$progress%"
                    MethodTrace.exit(99388)
                }

                // Sends the value once, when the drag ends, so one drag produces one setVolume
                // request rather than one per step.
                override fun onTouchFinish(progress: Int) {
                    MethodTrace.enter(99389)
                    viewModel?.setVolume(progress)
                    MethodTrace.exit(99389)
                }
            })
        } else {
            binding?.seekbarVolume?.visibility = View.GONE
        }
        MethodTrace.exit(99396)
    }

    /* ---------------- 数据初始化 ---------------- */
    fun initData() {
        MethodTrace.enter(99393)
        viewModel?.let {
            // These ids are set before fetchBroadcastAssistantInfo so the fetch can use them.
            it.deviceId = settingActivity.channelId.toLong()
            it.channelId = settingActivity.channelId3
            it.streamId = settingActivity.listType
            it.fetchBroadcastAssistantInfo()
        }
        MethodTrace.exit(99393)
    }

    fun initTitleBar() {
        MethodTrace.enter(99395)
        titleBar.updateCenterText(getString(StringRes.broadcast_assistant_title))
        // The back arrow finishes the whole host activity, not just this fragment.
        titleBar.updateLeftImage(ResourceIds.ic_back) { settingActivity.finish() }
        MethodTrace.exit(99395)
    }

    fun initView() {
        MethodTrace.enter(99392)
        initTitleBar()

        // assistantEnable is still false here because info has not arrived; updateVisibility sets
        // the switch again on each info emission.
        binding?.ssivTimeFormat?.setOnItemViewClickListener(this)
            ?.setSingleLineWithSwitchStyle(assistantEnable)?.setSubTitleTvVisible(true)

        // This placeholder stays until the info observer replaces it with the audio name.
        binding?.ssivGeneral?.setOnItemViewClickListener(this)
            ?.setSingleLineWithRightTextStyle(getString(StringRes.broadcast_audio_placeholder))

        binding?.ssivTimeSettings?.setOnItemViewClickListener(this)

        binding?.ssivDateFormat?.setOnItemViewClickListener(this)
        // deviceForSetting is read once here, so the bar's visibility is fixed for the life of the
        // view.
        setupVolumeBar()
        MethodTrace.exit(99392)
    }

    /* ---------------- 对话框/跳转 ---------------- */
    private fun openAudioLibrary() {
        MethodTrace.enter(99400)
        val bundle = Bundle()
        // Passes the current audioId and volume; volume is still -1 if info has not arrived yet.
        bundle.putString("setting_audio_lib_audio_id", audioId)
        bundle.putInt("extra_from", 2)
        bundle.putInt("extra_vol", volume)

        // Request code 42 must match the onActivityResult branch that reads the chosen audio.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            settingActivity,
            this,
            deviceForSetting.getDeviceID(),
            deviceSettingCategory,
            deviceChannelId,
            42,
            bundle
        )
        MethodTrace.exit(99400)
    }

    private fun openTimePlan() {
        MethodTrace.enter(99401)
        val bundle = Bundle()
        bundle.putInt(
            "setting_page_type",
            4
        )
        // Request code 201 must match the onActivityResult branch that calls publishCachedInfo.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory,
            deviceChannelId, 201, bundle
        )
        MethodTrace.exit(99401)
    }

    private fun showIntervalWheel() {
        MethodTrace.enter(99406)
        val options = mutableListOf<String>()
        // Builds 60 options, "1" to "60", so an option's index is its value minus one; for
        // example, interval "5" gives index 4.
        for (index in 1..60) {
            options.add(index.toString())
        }
        // Gives -1 when interval is empty or outside 1..60, for example before info loads.
        val initSelectIndex = options.indexOf(interval)
        TPSingleWheelDialog.Builder(activity)
            .add(ArrayList(options), false, initSelectIndex)
            .setDefaultTv(defaultInterval, true)
            .setUnitTv(getString(StringRes.broadcast_interval_unit))
            .setOnTitleClickListener(object : TPSingleWheelDialog.OnTitleClickListener {
                // Cancel leaves the interval unchanged.
                override fun onCancelClicked() {
                }

                override fun onConfirmClicked(label: String) {
                    MethodTrace.enter(99390)
                    // The chosen label goes straight to the view model; the local interval field
                    // changes only when the info stream emits again.
                    viewModel?.setAudioLoopInterval(label)
                    MethodTrace.exit(99390)
                }
            }).build().showFromBottom()
        MethodTrace.exit(99406)
    }

    /* ---------------- 回调 ---------------- */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(99404)
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes other than these two are ignored after the superclass has handled them.
        when (requestCode) {
            42 -> {
                // Only resultCode 1 counts as a selection; any other result changes nothing.
                if (resultCode == 1) {
                    val audioId = data?.getStringExtra("setting_audio_lib_audio_id")
                    val audioName = data?.getStringExtra("setting_audio_lib_audio_name")
                    // A missing or empty name falls back to the literal "无" as the display name.
                    if (audioName.isNullOrEmpty()) {
                        viewModel?.let {
                            it.setAudioInfo(
                                AudioRingtoneAdjustBean.getAudioLibsOnResult(audioId),
                                "无"
                            )
                        }
                    } else {
                        viewModel?.let {
                            it.setAudioInfo(
                                AudioRingtoneAdjustBean.getAudioLibsOnResult(audioId),
                                audioName.subStringByByte(
                                    64
                                )
                            )
                        }
                    }
                }
            }
            // The plan page's result code is not checked, so any return triggers
            // publishCachedInfo.
            201 -> viewModel?.publishCachedInfo()
        }
        MethodTrace.exit(99404)
    }

    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(99403)
        when (view) {
            binding?.ssivTimeFormat -> {
                // Local state is toggled first and then sent; the switch widget is set again by
                // updateVisibility on the next info emission.
                assistantEnable = !assistantEnable
                viewModel?.setAssistantEnable(assistantEnable)
            }
        }
        MethodTrace.exit(99403)
    }

    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(99402)
        when (view) {
            // A click on any row other than these three does nothing.
            binding?.ssivGeneral -> {
                openAudioLibrary()
            }
            binding?.ssivTimeSettings -> showIntervalWheel()
            binding?.ssivDateFormat -> openTimePlan()
        }
        MethodTrace.exit(99402)
    }

    /* ---------------- 视图更新/数据观察 ---------------- */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(99391)
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment rather than to the host
        // activity.
        viewModel =
            ViewModelProvider(this)[SettingBroadcastAssistantViewModel::class.java]
        // The order matters: initData needs viewModel to be set, and startObserve runs last so the
        // rows it fills already have listeners and styles from initView.
        initData()
        initView()
        startObserve()
        MethodTrace.exit(99391)
    }

    private fun updateVisibility(visible: Boolean) {
        MethodTrace.enter(99398)
        // The switch and the volume section follow the same flag; layoutVolumeManager and two
        // divider lines show only when it is true.
        binding?.ssivTimeFormat?.initSwitchStatus(visible)
        if (visible) {
            binding?.layoutVolumeManager?.visibility = View.VISIBLE
            binding?.viewLineThree?.visibility = View.VISIBLE
            binding?.viewLineOne?.visibility = View.VISIBLE
        } else {
            binding?.layoutVolumeManager?.visibility = View.GONE
            binding?.viewLineThree?.visibility = View.GONE
            binding?.viewLineOne?.visibility = View.GONE
        }
        MethodTrace.exit(99398)
    }

    private fun setVolume(volume: Int) {
        MethodTrace.enter(99405)
        this.volume = volume
        // setProgress is posted to run after the seek bar's pending layout, while the label is set
        // at once.
        binding?.seekbarVolume?.post { binding?.seekbarVolume?.setProgress(volume) }
        binding?.txtVolume?.text = "$volume%"
        MethodTrace.exit(99405)
    }

    private fun updatePlanText(plan: PlanBean) {
        MethodTrace.enter(99399)
        // An enabled plan shows its start, end and weekdays through plan_time_format; a disabled
        // one shows plan_disabled.
        if (plan.isPlanEnable) {
            binding?.ssivDateFormat?.updateRightTv(
                getString(
                    StringRes.plan_time_format,
                    plan.getStartTimeString(activity),
                    plan.getEndTimeString(activity),
                    plan.getWeekdaysString(activity)
                )
            )
        } else {
            binding?.ssivDateFormat?.updateRightTv(getString(StringRes.plan_disabled))
        }
        MethodTrace.exit(99399)
    }

    fun startObserve() {
        MethodTrace.enter(99397)
        viewModel?.baseUiStateLiveData?.observe(viewLifecycleOwner) { model ->
            MethodTrace.enter(99408)
            // Loading, dismiss and toast are checked independently, so one state can trigger
            // several of them, and null fields are skipped.
            val loadingMsg = model.loadingMessage
            if (loadingMsg != null) {
                showLoading(loadingMsg)
            }
            if (model.isDismissLoading) {
                dismissLoading()
            }
            val toastMsg = model.toastMessage
            if (toastMsg != null) {
                showToast(toastMsg)
            }
            MethodTrace.exit(99408)
        }
        // Each emission refreshes every row and cached field at once.
        viewModel?.getBroadcastAssistantInfo()?.observe(viewLifecycleOwner) {
            MethodTrace.enter(99409)
            assistantEnable = it.bAssistantEnable
            updatePlanText(it.assistantAudioPlan)
            audioId = it.broadcastAudioInfo.audioId
            // Runs after assistantEnable is updated so the switch and volume section match the new
            // state.
            updateVisibility(assistantEnable)
            binding?.ssivGeneral?.setSingleLineWithRightTextStyle(it.broadcastAudioInfo.audioName)
            binding?.ssivTimeSettings?.setSingleLineWithRightTextStyle(getString(StringRes.broadcast_interval_format, it.interval))
            interval = it.interval
            // A negative device volume falls back to 100; for example, iVolume -1 shows "100%".
            if (it.iVolume >= 0) {
                setVolume(it.iVolume)
            } else {
                setVolume(100)
            }
            MethodTrace.exit(99409)
        }
        // Emissions of false do nothing here.
        viewModel?.loadingLiveData?.observe(viewLifecycleOwner) {
            MethodTrace.enter(99411)
            if (it) {
                // Each time loading emits true, the observer on requestResult is replaced, so one
                // result runs the handler only once. A pair's
                // first value of 0 enables the row and anything else disables it. Second value 1
                // maps to the audio row, 2 to the interval row and 3 to the plan row; other codes
                // change nothing.
                viewModel?.getRequestResult()?.removeObservers(viewLifecycleOwner)
                viewModel?.getRequestResult()?.observe(viewLifecycleOwner) { pair ->
                    MethodTrace.enter(99410)
                    val msgCode = pair.second
                    val isEnable = pair.first == 0

                    if (msgCode == 1) {
                        binding?.ssivGeneral?.setEnable(isEnable)
                    } else if (msgCode == 2) {
                        binding?.ssivTimeSettings?.setEnable(isEnable)
                    } else if (msgCode == 3) {
                        binding?.ssivDateFormat?.setEnable(isEnable)
                    }
                    MethodTrace.exit(99410)
                }
            }
            MethodTrace.exit(99411)
        }
        MethodTrace.exit(99397)
    }

    /**
     * Declares no members.
     */
    companion object
}
