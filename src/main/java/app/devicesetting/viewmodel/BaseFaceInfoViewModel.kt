/*
 * Holds the shared state and actions behind a face-info screen, leaving subclasses to supply the
 * record source, the loaded face and the download result. Each subclass says whether it is online,
 * SD-card or cloud backed. That choice decides how getIsTargetInList checks the face against the
 * comparison settings held in SettingManagerContext, which channel is sent on, and which start
 * time and visitor id go to playback. The device setting is looked up lazily from deviceId,
 * streamId and channelId. Those ids must therefore be set before the first access to
 * deviceSetting, safeChannel or any request.
 */
package app.devicesetting.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DownloadBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import devicesetting.DeviceSettingManagerImpl
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter

abstract class BaseFaceInfoViewModel : BaseViewModel() {

    /**
     * Resolved through the router when the view model is built; the cast throws if that path
     * yields nothing of this type.
     */
    val visitorManageService =
        ARouter.getInstance().build("/VisitorManage/ServicePath").navigation() as VisitorManageService
    /**
     * onCleared cancels this id in both download queues, so a subclass that starts a download must
     * store its id here.
     */
    var downloadTaskId = 0L
    abstract fun refreshRecords()
    abstract fun requestFaceList()
    abstract fun isOnlineMode(): Boolean
    abstract fun isFromSdcard():Boolean
    abstract fun isFromCloud(): Boolean
    abstract fun createFollowedPerson(
        visitorId: String, follow: Boolean
    ): FollowedPersonBean
    abstract val downloadResult: DownloadResponseBean
    abstract val recordType: Int
    abstract val visitorType: Int

    companion object {
        private val TAG: String = BaseFaceInfoViewModel::class.java.simpleName
    }

    var isBusy = false
    /**
     * resultLiveData is the read-only view of this value for observers.
     */
    val mutableResultLiveData = MutableLiveData<Int>()
    val resultLiveData: LiveData<Int>
        get() = mutableResultLiveData

    val mutableDownloadLiveData = MutableLiveData<DownloadBean>()
    val downloadLiveData: LiveData<DownloadBean>
        get() = mutableDownloadLiveData

    /**
     * Starts as an empty bean; getIsTargetInList and exportVisitorVideo read whatever the subclass
     * has put here by the time they run.
     */
    internal var faceInfo: FollowedPersonBean = FollowedPersonBean()

    private val deviceSettingLazy = lazy { DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId) }

    /**
     * SD-card records keep their channel as is, while others turn a negative channel into 0; for
     * example, channelId -1 from the cloud gives 0.
     */
    val safeChannel: Int
        get() = if (isFromSdcard() || channelId >= 0) channelId else 0

    // the base's getDeviceSetting() kept once; its getter is named apart so it does not override that function
    @get:JvmName("getCachedDeviceSetting")
    val deviceSetting: DeviceForSetting
        get() = deviceSettingLazy.value

    // Checks the face against the allow/block list of the current comparison mode
    fun getIsTargetInList(
    ): Boolean {
        // Stays false whenever comparison is disabled or no status is loaded.
        var isInList = false
        if (isOnlineMode()) {
            val isWhiteMode = SettingManagerContext.faceComparisonStatus?.isWhiteMode == true
            if (SettingManagerContext.faceComparisonStatus?.enable == true) {
                // In allow-list mode a face counts as a target when it is not in the allow group;
                // in block mode it counts when it is in the block group.
                isInList =
                    if (isWhiteMode) { !faceInfo.isInGroup(true)} else
                        faceInfo.isInGroup(false)
            }
        } else {
            val isWhiteMode = SettingManagerContext.faceComparisonStatus?.isWhiteMode == true

            // Offline, the face is judged only if the stored config whose mode matches the current
            // one has message push on.
            val configInfo = SettingManagerContext.faceComparisonConfigs
                ?.firstOrNull { config -> config.isWhiteMode == isWhiteMode }
            // The record's source must also match the status's alarm source: SD-card records pair
            // with device-sourced alarms, others with the rest.
            val pushEnable = configInfo?.isMsgPushEnable == true
                    && (SettingManagerContext.faceComparisonStatus?.enable == true)
                    && ((isFromSdcard() == SettingManagerContext.faceComparisonStatus?.alarmSourceFromDevice) == true)

            if (pushEnable) {
                val inTargetList = if (isWhiteMode) !faceInfo.isInGroup(true) else faceInfo.isInGroup(
                    false
                )
                isInList = inTargetList
            }
        }

        return isInList
    }


    open fun reqGetFaceComparisonInfo() {
        updateLoadingStatus(loadingMsg = "")
        viewModelScope.launch {
            // Two steps run in order: the default group is updated only if fetching the status
            // returned error 0.
            val result = DeviceSettingManagerImpl.getFaceComparisonStatus(deviceSetting.cloudDeviceID, channelId, streamId)
            var errorCode = result.error
            if (errorCode == 0) {
                // The mode is read from the shared status when this call starts, after the status
                // fetch has returned.
                errorCode = DeviceSettingManagerImpl.updateComparisonDefaultGroup(
                    scope = this,
                    deviceId = deviceSetting.cloudDeviceID,
                    channelId = channelId,
                    streamId = streamId,
                    whiteMode = SettingManagerContext.faceComparisonStatus?.isWhiteMode == true
                ).error
            }
            if (errorCode == 0) {
                updateLoadingStatus(hideLoading = true)
            } else {
                // Shows the error code of whichever step failed.
                updateLoadingStatus(hideLoading = true, errorMsg = TPNetworkContext.getErrorMessage(errorCode))
            }
        }

    }

    fun openFaceDetail(activity: Activity) {
        visitorManageService.startVisitorSelection(
            activity,
            deviceSetting.cloudDeviceID,
            safeChannel,
            streamId,
            visitorType
        )

    }
    fun exportVisitorVideo(activity: Activity) {
        // SD-card playback starts at the face's own timestamp; other sources start at the current
        // time.
        val startTimestamp = if (isFromSdcard()) faceInfo.startTimeStamp else TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis

        visitorManageService.startVisitorPlayback(
            activity,
            deviceId,
            deviceSetting.cloudDeviceID,
            safeChannel,
            startTimestamp,
            0,
            streamId,
            false,
            true,
            visitorType,
            if(isFromSdcard())faceInfo.id.toString() else faceInfo.visitorId,
            faceInfo.isFollow
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the stored id in both queues, since this code does not track which queue owns
        // it; the id is 0 if no download was stored.
        TPDownloadManager.cancelDevicePhotoRequests(hashSetOf(downloadTaskId))
        TPDownloadManager.cancelHttpAndPlaybackRequests(hashSetOf(downloadTaskId))
    }
}
