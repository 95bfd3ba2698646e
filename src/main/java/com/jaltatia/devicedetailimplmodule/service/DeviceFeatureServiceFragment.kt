/*
 * Shows a device's feature entry cards and a music player panel, and routes taps on them to
 * settings, highlight, album, contact and player screens. Status updates arrive through
 * onPrimaryStatusChanged and onSecondaryStatusChanged. These find the card for a ServiceType
 * through getFeatureItem and bind its name, visibility and status text, while MUSIC_PLAY toggles
 * the music panel instead. onClick maps the tapped view back to a ServiceType and records it with
 * selectServiceType. It then either calls handleFeatureClick, which picks a destination from the
 * card's text in viewModel.statusTexts, or opens a screen directly. The music panel is driven by
 * three LiveData streams observed in startObserve, which pass through updateMusicProgress and
 * updateMusicView into updateMusicControls, and onPause stops any playing music.
 */
package com.jaltatia.devicedetailimplmodule.service

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import res.DrawableIds
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import app.service.status.bindPackageInfo
import app.service.status.bindStatusText
import app.service.status.buildStatusDescription
import app.service.status.resolveStatusName
import app.track2.TrackProxy
import app.ui.binding4.ProgressCardBinding
import app.ui.binding4.VideoListBinding
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import com.jaltatia.devicedetailimplmodule.playback.HighlightActivity
import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import devicefeature.DeviceCardTag
import devicefeature.DeviceFeatureServiceViewModel

/**
 * 设备功能入口服务 Fragment。
 *
 * 展示设备的各项功能入口（见 [ServiceType]）以及音乐播放器面板，
 * 支持按需可见性切换（通过 [DeviceFeatureServiceViewModel.serviceTypes]），
 * 处理各入口的跳转逻辑以及音乐播放器面板的展示与控制。
 *
 * 继承自 [BaseDeviceServiceFragment]。
 */
class DeviceFeatureServiceFragment :
    BaseDeviceServiceFragment<VideoListBinding, DeviceFeatureServiceViewModel>(), View.OnClickListener {

    companion object {
        private val TAG = DeviceFeatureServiceFragment::class.java.simpleName

        /**
         * 创建设备功能入口 Fragment 新实例。
         *
         * @return 新的 [DeviceFeatureServiceFragment]。
         */
        fun newInstance(): DeviceFeatureServiceFragment {
            return DeviceFeatureServiceFragment()
        }
    }

    override fun getDeviceServiceType(): DeviceCardTag = DeviceCardTag.FEATURE_SERVICE_TAG

    // ==================== 初始化 ====================

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): VideoListBinding {
        return VideoListBinding.inflate(layoutInflater, container, false)
    }

    override fun initVM(): DeviceFeatureServiceViewModel {
        return ViewModelProvider(this).get(DeviceFeatureServiceViewModel::class.java)
    }

    // ==================== 服务类型匹配 ====================

    override fun onPrimaryStatusChanged(status: ServiceStatus) {
        // MUSIC_PLAY has no card in getFeatureItem, so it only shows or hides the music panel.
        if (status.type == ServiceType.MUSIC_PLAY) {
            setMusicPanelVisible(status.isShow)
        } else {
            val serviceName = resolveStatusName(status)
            // Types without a card make getFeatureItem return null, so the safe calls skip their
            // statuses silently.
            getFeatureItem(status.type)?.bindPackageInfo(status.isShow, serviceName)
            if (status.isShow) {
                // The click listener is registered only when the card is shown. Hiding a card
                // later does not unregister it.
                TPViewUtils.setOnClickListenerTo(this, getFeatureItem(status.type)?.root)
            }
        }
        // Runs last in both branches, after the card or panel has been updated.
        refreshVisibility()
    }

    override fun onSecondaryStatusChanged(status: ServiceStatus) {
        // Only the status text, its colour and the red dot change here. Visibility is set by
        // onPrimaryStatusChanged.
        val serviceStatusDescription = buildStatusDescription(status)
        getFeatureItem(status.type)?.bindStatusText(
            serviceStatusDescription,
            status.statusTextColorResId,
            status.isShowRedPoint
        )
    }

    /**
     * 根据 [ServiceType] 获取对应的功能入口视图项。
     *
     * @param serviceType 服务类型。
     * @return 对应的 [ProgressCardBinding]；未知类型则返回 null。
     */
    private fun getFeatureItem(serviceType: ServiceType): ProgressCardBinding? {
        // The mapping is one type to one card. This includes TIME_LAPSE to progressCard8 and
        // CONTACT_MANAGE to progressCard9. MUSIC_PLAY and other types fall to null.
        return when (serviceType) {
            ServiceType.PET_COLLECTION -> binding?.progressCard1
            ServiceType.TIME_MINIATURE -> binding?.progressCard2
            ServiceType.STUDY_MINIATURE -> binding?.progressCard3
            ServiceType.SECURITY_BULLETIN -> binding?.progressCard4
            ServiceType.DECORATION_DIARY -> binding?.progressCard5
            ServiceType.CALL_RECORD -> binding?.progressCard6
            ServiceType.VIDEO_CALL_RECORD -> binding?.progressCard7
            ServiceType.TIME_LAPSE -> binding?.progressCard8
            ServiceType.CONTACT_MANAGE -> binding?.progressCard9
            else -> null
        }
    }

    // ==================== 可见性判断 ====================

    override fun isServiceVisible(): Boolean {
        // Only types returned by getServiceTypes are checked. A visible card whose type is not in
        // that list does not count, and a null binding counts as not visible.
        val hasVisibleFeature = viewModel.getServiceTypes().any { getFeatureItem(it)?.root?.visibility == View.VISIBLE }

        // 音乐播放器面板是否可见
        val hasVisibleMusic = binding?.downloadProgress?.root?.visibility == View.VISIBLE

        return hasVisibleFeature || hasVisibleMusic
    }

    // ==================== 初始化视图 ====================

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * 设置音乐播放器面板的显示/隐藏。
     *
     * @param isVisible 是否显示。
     */
    private fun setMusicPanelVisible(isVisible: Boolean) {
        // Hiding only sets GONE. The listeners set on an earlier show stay attached.
        binding?.downloadProgress?.root?.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            binding?.downloadProgress?.let {
                TPViewUtils.setOnClickListenerTo(
                    this,
                    it.percentText,
                    it.statusIcon,
                    it.downloadProgress
                )
            }
            // Showing the panel resets it to the play icon and hides the title, progress and
            // divider until a play state arrives.
            updateMusicControls(true, false)
        }
    }

    // ==================== 点击事件处理 ====================

    /**
     * 处理功能入口的点击事件，根据当前状态决定跳转目标或提示用户开启功能。
     */
    private fun handleFeatureClick(serviceType: ServiceType) {
        // The type is recorded before any branch, so it is set even when no screen opens.
        selectServiceType(serviceType)
        // The text may be null when no status was stored. A null matches neither string comparison
        // and falls through to the final when.
        val statusText = viewModel.statusTexts[serviceType]

        if (statusText == getString(ResourceIds.settingEntryStatus)) {
            // Example: a pet-highlight-capable type with isStorageLoaded false goes to the
            // detection setting. Once storage is loaded, it goes to the pet highlight setting
            // page.
            if (viewModel.isPetHighlightSupported(serviceType)) {
                if (!viewModel.isStorageLoaded) {
                    openDetectionSetting(serviceType)
                } else {
                    openPetHighlightSetting()
                }
            } else {
                // For STUDY_MINIATURE without pet highlight support, isSecurityLoadedState false
                // opens "study-care-setting" and true opens "study-highlight-setting".
                if (serviceType == ServiceType.STUDY_MINIATURE) {
                    if (!viewModel.isSecurityLoadedState) openStudySetting("study-care-setting") else openStudySetting(
                        "study-highlight-setting"
                    )
                } else {
                    openDetectionSetting(serviceType)
                }
            }
        } else if (statusText == getString(ResourceIds.cloudServiceStatus) || statusText == getString(ResourceIds.cloudServiceRenewStatus)) {
            gotoMoreCloudStorageService()
        } else {
            when (serviceType) {
                // Only cards 1 to 4 reach handleFeatureClick from onClick. Each passes a fixed
                // highlight type to openHighlight, and other types do nothing here.
                ServiceType.PET_COLLECTION -> openHighlight(3)
                ServiceType.TIME_MINIATURE -> openHighlight(5)
                ServiceType.STUDY_MINIATURE -> openHighlight(7)
                ServiceType.SECURITY_BULLETIN -> {
                    openSecuritySetting()
                    // The recording mode is set after the face recognition screen is launched.
                    viewModel.setCloudRecordingMode(6)
                }

                else -> {}
            }
        }
    }

    override fun onClick(v: View) {
        // Every click is reported to tracking before it is dispatched, including clicks that match
        // no branch.
        TrackProxy.instance.onViewClicked(v)
        // With no binding, the click is tracked but otherwise ignored.
        binding?.let { binding ->
            when (v) {
                binding.progressCard1.root -> handleFeatureClick(ServiceType.PET_COLLECTION)
                binding.progressCard2.root -> handleFeatureClick(ServiceType.TIME_MINIATURE)
                binding.progressCard3.root -> handleFeatureClick(ServiceType.STUDY_MINIATURE)
                binding.progressCard4.root -> handleFeatureClick(ServiceType.SECURITY_BULLETIN)
                // Unlike cards 1 to 4, cards 5 to 9 skip the status-text check and act directly.
                binding.progressCard5.root -> {
                    selectServiceType(ServiceType.DECORATION_DIARY)
                    viewModel.requestShareUnitId()
                }

                binding.progressCard6.root -> {
                    selectServiceType(ServiceType.CALL_RECORD)
                    openHighlightSetting()
                }

                binding.progressCard7.root -> {
                    selectServiceType(ServiceType.VIDEO_CALL_RECORD)
                    openHighlightSetting(true)
                }

                binding.progressCard9.root -> {
                    selectServiceType(ServiceType.CONTACT_MANAGE)
                    openContactManager()
                }

                binding.progressCard8.root -> {
                    selectServiceType(ServiceType.TIME_LAPSE)
                    openTimeLapse()
                }

                // The title and status icon both open the player screen. The progress view itself
                // toggles playback instead.
                binding.downloadProgress.percentText, binding.downloadProgress.statusIcon -> {
                    selectServiceType(ServiceType.MUSIC_PLAY)
                    openMusicPlayer()
                }

                binding.downloadProgress.downloadProgress -> viewModel.toggleMusicPlayback()
                else -> {}
            }
        }
    }

    // ==================== 功能跳转方法 ====================

    private fun openHighlightSetting(isVideoCall: Boolean = false) {
        // Without an attached activity, nothing opens. The same guard is used by the other methods
        // that launch through activity.
        activity?.let { context ->
            RouterServices.getFileListService().openDeviceSettings(
                context,
                viewModel.deviceId,
                viewModel.currentChannelType,
                isVideoCall
            )
        }
    }

    /**
     * Same check as handleFeatureClick. Here it picks the setting type and is passed as the
     * introduce-dialog flag.
     */
    private fun openDetectionSetting(serviceType: ServiceType) {
        val highlightSetting = viewModel.isPetHighlightSupported(serviceType)
        // Example: PET_COLLECTION with highlight support gives 40 and a true dialog flag, and
        // without support gives 23 and false. Types other than the three listed give null, so no
        // screen opens.
        val settingType = when (serviceType) {
            ServiceType.PET_COLLECTION -> if (highlightSetting) {
                40
            } else {
                23
            }

            ServiceType.TIME_MINIATURE -> 33
            ServiceType.SECURITY_BULLETIN -> 35
            else -> null
        }

        settingType?.let {
            val params = Bundle().apply {
                putInt("setting_detection_type", it)
                putBoolean("setting_detection_highlight_introduce_dialog", highlightSetting)
            }
            // Identifies the device through deviceForDetail rather than viewModel.deviceId, and
            // passes the fixed constant 15.
            activity?.let { context ->
                RouterServices.getDeviceSettingService().startModifyActivityWithBundle(
                    context,
                    deviceForDetail.getDeviceID(),
                    deviceForDetail.getListType(),
                    15,
                    viewModel.currentChannelType,
                    params
                )
            }
        }
    }

    private fun openMusicPlayer() {
        activity?.let { context ->
            RouterServices.getDeviceSettingService().startActivityLongInts(
                context,
                deviceForDetail.getDeviceID(),
                deviceForDetail.getListType(),
                deviceForDetail.getChannelID()
            )
        }
    }

    private fun openContactManager() {
        // Uses the same bundle keys as openStudySetting. No activity check is needed because
        // openBridgePage receives no context here.
        val bundle = Bundle().apply {
            putString("extra_cloud_device_id", viewModel.deviceId)
            putInt("extra_channel_id", viewModel.currentChannelType)
        }
        AppUtils.openBridgePage("contact-manager", bundle)
    }

    private fun openTimeLapse() {
        activity?.let { context ->
            RouterServices.getFileListService()
                .openPetAlbum(context, viewModel.currentDeviceName, viewModel.currentChannelType, viewModel.deviceListType)
        }
    }

    private fun dialNumber(number: String) {
        // An empty number is ignored. ACTION_DIAL opens the dialer with the number filled in and
        // does not place the call.
        if (!TextUtils.isEmpty(number)) {
            activity?.let { context ->
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
            }
        }
    }

    private fun openPetHighlightSetting() {
        // Mac, channel and list type all come from deviceForDetail. The bridge call also receives
        // the constant 429.
        val params = Bundle().apply {
            putString("extra_device_mac", deviceForDetail.getMac())
            putInt("extra_channel_id", deviceForDetail.getChannelID())
            putInt("extra_list_type", deviceForDetail.getListType())
            putString("extra_device_uuid", UiHelper.getOrCreateUuid(BaseApplication.instance))
        }
        activity?.let { context ->
            AppUtils.openBridgeCommon("pet-highlight-setting", context, 429, params)
        }
    }

    private fun openSecuritySetting() {
        activity?.let { context ->
            RouterServices.getFileListService()
                .openFaceRecognition(context, viewModel.deviceId, viewModel.cloudChannelId)
        }
    }

    private fun openStudySetting(page: String) {
        val bundle = Bundle().apply {
            putString("extra_cloud_device_id", viewModel.deviceId)
            putInt("extra_channel_id", viewModel.currentChannelType)
        }
        AppUtils.openBridgePage(page, bundle)
    }

    /** 打开集锦页面；类型 3 且设备支持本地宠物集锦时从 SD 卡读取，否则从云存储读取 */
    private fun openHighlight(highlightServiceType: Int, startTime: Long? = null) {
        // No caller here passes startTime, so the launch time always defaults to the current time
        // from getCalendarInGMTByTimeZone.
        activity?.let { context ->
            HighlightActivity.launch(
                context,
                this,
                viewModel.deviceId,
                viewModel.currentChannelType,
                0,
                false,
                false,
                startTime ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
                if (highlightServiceType == 3 && deviceForDetail.isSupportLocalPetHighlight())
                    HighlightSourceType.SD_CARD.value else HighlightSourceType.CLOUD_STORAGE.value,
                highlightServiceType
            )
        }
    }

    // ==================== 音乐播放器 ====================

    /**
     * 更新音乐播放器视图。
     *
     * @param musicName 音乐名称，为 null 表示不更新。
     * @param musicState 音乐状态（"playing"/"paused"），为 null 表示不更新。
     * @param musicProgress 进度 0.0～1.0，为 null 表示不更新。
     * @param musicInfo 单曲信息。
     */
    private fun updateMusicView(
        musicName: String? = null,
        musicState: String? = null,
        musicProgress: Float? = null,
        musicInfo: SingleMusicInfo? = null
    ) {
        // Each argument is applied independently. A null argument leaves that part of the panel
        // unchanged, and a null binding skips everything.
        binding?.let {
            val mb = it.downloadProgress
            musicName?.let { name ->
                TPViewUtils.setText(mb.titleText, name)
            }

            musicState?.let { state ->
                when (state) {
                    "playing" -> {
                        // While playing, the pause icon is shown and the title, progress and
                        // divider are visible. The view model is started only when musicInfo is
                        // given, then asked to update progress.
                        updateMusicControls(false, true)
                        musicInfo?.let { info -> viewModel.start(info) }
                        viewModel.updateProgress()
                    }

                    "paused" -> {
                        updateMusicControls(true, true)
                        viewModel.pause()
                    }

                    else -> {
                        // Any other state, including the "stoped" value sent by
                        // updateMusicProgress, shows the play icon and hides the title, progress
                        // and divider.
                        updateMusicControls(true, false)
                    }
                }
            }

            // Converts the fraction to a whole percentage by truncation. Example: 0.256 becomes
            // 25.
            musicProgress?.let { prog ->
                mb.downloadProgress.setProgress((prog * 100).toInt())
            }
        }

    }

    /**
     * 更新音乐播放控制按钮状态。
     *
     * @param playable true=显示播放图标，false=显示暂停图标。
     * @param connected 是否显示标题、进度控件与分隔线。
     */
    private fun updateMusicControls(playable: Boolean, connected: Boolean) {
        // The icon and visibility are updated together, so the two flags must describe one
        // consistent state.
        binding?.let {
            val mb = it.downloadProgress
            val visibility = if (connected) View.VISIBLE else View.GONE
            TPViewUtils.setVisibility(
                visibility,
                mb.titleText,
                mb.downloadProgress,
                mb.divider
            )
            val iconRes = if (playable) DrawableIds.playIcon else DrawableIds.pauseIcon
            // Uses the fragment's nullable context. If no bitmap is produced, the previous icon
            // stays.
            val bitmap = TPBitmapUtils.drawableToBitmap(context, iconRes)
            bitmap?.let { bp -> mb.downloadProgress.setBitmap(bp) }

        }
    }

    /**
     * 根据 SingleMusicInfo 更新音乐播放状态视图。
     */
    private fun updateMusicProgress(musicInfo: SingleMusicInfo) {
        // A time of zero or less, an empty name, or the "stoped" state all take the stopped path.
        // The time check also avoids dividing by zero.
        if (musicInfo.time > 0 && musicInfo.name.isNotEmpty() && musicInfo.state != "stoped") {
            // Example: progress 30 with time 120 gives 0.25, which updateMusicView shows as 25.
            val progress = musicInfo.progress.toFloat() / musicInfo.time
            updateMusicView(
                musicName = musicInfo.name,
                musicState = musicInfo.state,
                musicProgress = progress,
                musicInfo = musicInfo
            )
        } else {
            // No name or progress is passed, so the title and bar keep their last values while
            // being hidden.
            updateMusicView(musicState = "stoped", musicInfo = musicInfo)
        }
    }

    // ==================== ViewModel 观察 ====================

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops playback, so music does not continue while the fragment is
        // paused.
        viewModel.stopMusicIfPlaying()
    }

    override fun startObserve() {
        super.startObserve()
        // Observers use viewLifecycleOwner, so they detach when the view is destroyed and are
        // added again on the next view. Each value from stateLiveData is treated as a phone number
        // to dial.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { dialNumber(it) }
        viewModel.musicInfoLiveData.observe(viewLifecycleOwner) { updateMusicProgress(it) }
        // Play-state updates change only the controls and view-model playback. The name and
        // progress come from musicInfoLiveData.
        viewModel.playStateLiveData.observe(viewLifecycleOwner) { updateMusicView(musicState = it) }
    }
}
