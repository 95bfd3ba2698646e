/*
 * Holds the device details built from ID triples, the index being played and every index played so
 * far, and drives playback through PlaybackManager2. loadDevices resets the list and the played
 * set, then starts playback at currentIndex. setCurrentIndex switches the index and starts
 * playback again. Each index passed to playCurrent is remembered, so onCleared can run
 * stopSelected over all of them before it drops the channel cache and releases resources.
 * sourceType picks local or cloud handling both when playing and when stopping.
 */
package app.devicedetail2

import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import app.playbackrecord.PlayBackRecordType
import base.BaseDeviceViewModel
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import device.speaker.DeviceCacheHelper

/**
 * 设备详情页 Presenter：持有设备列表、当前选中索引。
 */
class DeviceDetailPresenter : BaseDeviceViewModel() {

    /**
     * Filled only by loadDevices; getDeviceList returns this same mutable list as a read-only
     * view, so a later load changes what callers already hold.
     */
    private val deviceList = mutableListOf<DeviceForDetail>()
    /**
     * loadDevices does not reset this, so a reload keeps the previous index; if that index is out
     * of range, getDetail returns null and playCurrent only records it.
     */
    private var currentIndex = 0
    // 1：本地（SD 卡）回放，其他：云端回放
    private var sourceType = 1
    /**
     * A set, so replaying the same index stores it once; onCleared reads it through stopSelected.
     */
    private val selectedPositions = mutableSetOf<Int>()

    /**
     * 从（设备 ID、通道 ID、列表类型）三元组加载设备列表。
     */
    fun loadDevices(deviceInfos: List<Triple<String, Int, Int>>) {
        // Clearing both lists together means stopSelected only ever touches indices played against
        // the current list.
        deviceList.clear()
        selectedPositions.clear()
        for ((deviceId, channelId, listType) in deviceInfos) {
            // One lookup per triple in input order, so index i of deviceList matches
            // deviceInfos[i]; empty input leaves the list empty and playCurrent returns early.
            val detail = RouterServices.getDevInfoServiceForDetail()
                .getDeviceForDetail(deviceId, channelId, listType)
            deviceList.add(detail)
        }
        playCurrent()
    }

    fun getSourceType(): Int = sourceType

    fun setSourceType(type: Int) { sourceType = type }

    fun getDeviceList(): List<DeviceForDetail> = deviceList

    fun getDetail(index: Int): DeviceForDetail? = deviceList.getOrNull(index)

    fun getCurrentIndex(): Int = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
        playCurrent()
    }

    /** 开始播放当前索引对应的设备，并记录选中状态。 */
    fun playCurrent() {
        // Recorded before the null check, so an out-of-range index is still stored; stopSelected
        // skips it because getDetail returns null.
        selectedPositions.add(currentIndex)
        val detail = getDetail(currentIndex) ?: return
        PlaybackManager2.openPlayback(getInstanceHashCode(), detail.getDevID().orEmpty(), detail.getChannelID(), detail.getListType())
        // With sourceType 1 and local pet highlight supported, the result is TYPE_SD_CARD,
        // isSdCard true and isCloudStorage false; every other case gives TYPE_CLOUD,
        // isCloudStorage true and isSdCard false.
        val recordType = if (sourceType == 1) {
            if (detail.isSupportLocalPetHighlight()) PlayBackRecordType.TYPE_SD_CARD else PlayBackRecordType.TYPE_CLOUD
        } else {
            PlayBackRecordType.TYPE_CLOUD
        }
        PlaybackManager2.configurePlayback(
            recordType = recordType,
            isCloudStorage = !(sourceType == 1 && detail.isSupportLocalPetHighlight()),
            isSdCard = sourceType == 1 && detail.isSupportLocalPetHighlight(),
            forceRefresh = false
        )
    }

    /** 停止所有已选择的播放。 */
    fun stopSelected() {
        for (i in selectedPositions) {
            val detail = getDetail(i) ?: continue
            // Uses the sourceType in force now, not the one in force when each index was played.
            if (sourceType == 1) {
                RouterServices.getPlayService().setLastPlayedDevice(detail.getMac().orEmpty(), detail.getChannelID())
            } else {
                RouterServices.getServiceService().clearCloudCache(detail.getCloudDeviceID().orEmpty(), detail.getCloudChannelId(), 7)
            }
        }
    }

    fun unregisterDevices() {
        DeviceCacheHelper.removePlaybackInfo(getInstanceHashCode())
        RouterServices.getFileListService().releaseResources()
        RouterServices.getPlayService().releasePlayResource(getDeviceId())
    }

    val isSingleDevice: Boolean get() = deviceList.size == 1

    /**
     * Stops the played devices first, while deviceList still holds their details, then removes the
     * channel cache keyed by this instance's hash, then releases services.
     */
    override fun onCleared() {
        super.onCleared()
        stopSelected()
        PlaybackManager2.removeChannelCache(getInstanceHashCode())
        unregisterDevices()
    }
}
