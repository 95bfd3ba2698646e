/*
 * Drives a highlight settings page for one device channel across three channel types: 3, 5 and 7.
 * Set sourceType first, then call initDevice. initDevice configures PlaybackManager2 for cloud or
 * SD-card records, creates one primary and one secondary LiveData per type, and starts loadChannel
 * for each type. loadChannel's async callbacks fill those LiveData: they use count queries when no
 * matching cloud device is listed, and setting queries otherwise. applySelection acts on the
 * chosen types, and onCleared with reloadData releases the caches keyed by this instance's hash.
 */
package app.playback.highlight

import devicesetting.SettingStudyCareImpl
import devicesetting.SettingTimeMiniatureImpl
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import base.BaseDeviceViewModel
import com.jaltatia.tplibcomm.bean.CloudDetInfoBean
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import device.speaker.DeviceCacheHelper
import app.playbackrecord.PlayBackRecordType
import tracelog.MethodTrace

class HighlightPresenter : BaseDeviceViewModel() {
    /**
     * The order matters: the first entry, 3, is the default for selectedId, and initDevice loads
     * the types in this order.
     */
    val channelTypes = arrayListOf(3, 5, 7)

    var sourceType: HighlightSourceType = HighlightSourceType.CLOUD_STORAGE

    var selectedId: Int = channelTypes[0]

    // 当前选中的播放记录类型，支持多选
    val selectedIds: MutableSet<Int> = mutableSetOf()

    /**
     * Empty until initDevice fills it, so a loadChannel callback that runs before then finds no
     * LiveData and sets nothing.
     */
    private val primaryStates = mutableMapOf<Int, MutableLiveData<Boolean>>()
    /**
     * Exposes the same map typed as read-only LiveData. Observe it only after initDevice, which
     * replaces every entry.
     */
    val primaryLiveStates: Map<Int, LiveData<Boolean>>
        get() = primaryStates

    // 次要选项开关状态
    private val secondaryStates = mutableMapOf<Int, MutableLiveData<Boolean>>()

    companion object

    /**
     * Drops this instance's cached playback info and releases the file-list and play resources for
     * the device; onCleared calls it after removing the channel cache.
     */
    fun reloadData() {
        MethodTrace.begin(43585)
        DeviceCacheHelper.removePlaybackInfo(getInstanceHashCode())
        RouterServices.getFileListService().releaseResources()
        RouterServices.getPlayService().releasePlayResource(getDeviceId())
        MethodTrace.end(43585)
    }

    fun initDevice(
        deviceId: String,
        channelId: Int,
        channelType: Int
    ) {
        MethodTrace.begin(43501)
        PlaybackManager2.initCloudDevice(getInstanceHashCode(), deviceId, channelId, channelType)
        // With sourceType SD_CARD this passes TYPE_SD_CARD, isCloudStorage false and isSdCard
        // true; with CLOUD_STORAGE it passes TYPE_CLOUD, true and false.
        PlaybackManager2.configurePlayback(
            recordType = if (sourceType == HighlightSourceType.CLOUD_STORAGE) PlayBackRecordType.TYPE_CLOUD else PlayBackRecordType.TYPE_SD_CARD,
            isCloudStorage = sourceType == HighlightSourceType.CLOUD_STORAGE,
            isSdCard = sourceType == HighlightSourceType.SD_CARD,
            forceRefresh = false
        )

        // The loop variable shadows the channelType parameter, so loadChannel receives 3, 5 and 7
        // in turn. Fresh LiveData replace any from an earlier call, so observers of the old
        // objects get no further values.
        for (channelType in channelTypes) {
            primaryStates[channelType] = MutableLiveData()
            secondaryStates[channelType] = MutableLiveData()


            loadChannel(channelType)
        }
        MethodTrace.end(43501)
    }

    /**
     * True when the device list is null or holds no device whose cloudDeviceID equals this
     * device's alias, because a null from the safe call is not true.
     */
    fun isCloudDeviceAbsent(): Boolean {
        MethodTrace.begin(43577)
        val withDevice = RouterServices.getDeviceListService().getDevicesByTypeAll(0)
            ?.any { it.cloudDeviceID == getDeviceAlias() }
        MethodTrace.end(43577)
        return withDevice != true
    }

    /**
     * Each known type writes its results from an async callback. The error code and message are
     * never read, so the result is used as delivered. Unknown types do nothing.
     */
    fun loadChannel(channelType: Int) {
        MethodTrace.begin(43536)
        when (channelType) {
            3 -> {
                if (isCloudDeviceAbsent()) {
                    // Counts highlights from -1 up to now. A count of 0 gives primary false and 2
                    // gives true; secondary is set true either way.
                    CloudStorageServiceManagerImpl.requestPetHighlightCount(
                        viewModelScope, getDeviceAlias(), getChannelId(), -1, System.currentTimeMillis(),
                        object : ResponseCallback<Int> {
                            override fun callback(errCode: Int, result: Int, error: String) {
                                MethodTrace.begin(43274)
                                primaryStates[channelType]?.value = result > 0
                                secondaryStates[channelType]?.value = true
                                MethodTrace.end(43274)
                            }
                        })
                } else {
                    CloudStorageServiceManagerImpl.fetchPetDetectInfo(
                        viewModelScope, getDeviceAlias(), getChannelId(),
                        object : ResponseCallback<CloudDetInfoBean> {
                            override fun callback(errCode: Int, result: CloudDetInfoBean, error: String) {
                                MethodTrace.begin(43294)
                                // Primary and secondary come straight from the detect info's
                                // support and open flags.
                                primaryStates[channelType]?.value = result.isSupport
                                secondaryStates[channelType]?.value = result.isDetectOpen
                                MethodTrace.end(43294)
                            }
                        })
                }
            }
            5 -> {
                if (isCloudDeviceAbsent()) {
                    // Same count rule as type 3.
                    CloudStorageServiceManagerImpl.requestTimeMiniatureCount(
                        viewModelScope, getDeviceAlias(), getChannelId(), -1, System.currentTimeMillis(),
                        object : ResponseCallback<Int> {
                            override fun callback(errCode: Int, result: Int, error: String) {
                                MethodTrace.begin(43319)
                                primaryStates[channelType]?.value = result > 0
                                secondaryStates[channelType]?.value = true
                                MethodTrace.end(43319)
                            }
                        })
                } else {
                    SettingTimeMiniatureImpl.cloudReqGetTimeMiniatureStatus(viewModelScope, getDeviceAlias(), getChannelId()) { _, setting ->
                        val isEnable = setting?.isTimeMiniatureOpen == true
                        MethodTrace.begin(43351)
                        // A null setting leaves isEnable false; support comes from the channel
                        // device, not from the response.
                        primaryStates[channelType]?.value = PlaybackManager2.getChannelDevice(getChannelId()).isDeviceSupportTimeMiniature()
                        secondaryStates[channelType]?.value = isEnable
                        MethodTrace.end(43351)
                    }
                }
            }
            7 -> {
                if (isCloudDeviceAbsent()) {
                    // Same count rule as type 3.
                    CloudStorageServiceManagerImpl.requestStudyMiniatureCount(
                        viewModelScope, getDeviceAlias(), getChannelId(), -1, System.currentTimeMillis(),
                        object : ResponseCallback<Int> {
                            override fun callback(errCode: Int, result: Int, error: String) {
                                MethodTrace.begin(43378)
                                primaryStates[channelType]?.value = result > 0
                                secondaryStates[channelType]?.value = true
                                MethodTrace.end(43378)
                            }
                        })
                } else {
                    SettingStudyCareImpl.cloudReqGetStudyCareConfig(
                        viewModelScope,
                        getDeviceAlias(),
                        getChannelId()
                    ) { _, config ->
                        // The study care's switch is its support, its miniature switch the enabled flag.
                        val isSupport = config?.learningCare?.enabled == true
                        val isEnabled = config?.learningCare?.miniatureEnabled == true
                        MethodTrace.begin(43410)
                        // Primary is the channel device's account AI-analysis support, not a value
                        // from the config.
                        primaryStates[channelType]?.value = PlaybackManager2.getChannelDevice(getChannelId()).isSupportAIAnalysisInAccount()
                        // True only when both flags are true; a null config or learningCare yields
                        // false.
                        secondaryStates[channelType]?.value = isSupport && isEnabled
                        MethodTrace.end(43410)
                    }
                }
            }
            else -> {}
        }
        MethodTrace.end(43536)
    }

    /**
     * For cloud storage, selectedId joins selectedIds, where re-adding an existing id changes
     * nothing. The cloud cache is then cleared for every selected type: with selectedIds {5} and
     * selectedId 3, both 3 and 5 are cleared. Any other source only records the last played device
     * and channel.
     */
    fun applySelection() {
        MethodTrace.begin(43560)
        if (sourceType == HighlightSourceType.CLOUD_STORAGE) {
            selectedIds.add(selectedId)
            selectedIds.forEach { channelType ->
                RouterServices.getServiceService().clearCloudCache(
                    getDeviceAlias(), getChannelId(), channelType
                )
            }
        } else {
            RouterServices.getPlayService().setLastPlayedDevice(getDeviceId(), getChannelId())
        }
        MethodTrace.end(43560)
    }

    /**
     * Runs the base cleanup first, then removes the hash-keyed channel cache before reloadData
     * frees the rest.
     */
    override fun onCleared() {
        MethodTrace.begin(43470)
        super.onCleared()
        PlaybackManager2.removeChannelCache(getInstanceHashCode())
        reloadData()
        MethodTrace.end(43470)
    }

}
