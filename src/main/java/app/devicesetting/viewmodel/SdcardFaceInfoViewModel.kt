/*
 * Handles one face entry whose source is the device's SD card, filling in the hooks of
 * BaseFaceInfoViewModel. requestFaceList toggles whether the face in faceInfo is followed. On
 * success it calls refreshRecords, which reloads that face and replaces faceInfo. Results reach
 * observers as integer codes on mutableResultLiveData, and thumbnail progress arrives on
 * mutableDownloadLiveData.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.DownloadBean
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.FaceInfoForExport
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SdcardFaceInfoViewModel : BaseFaceInfoViewModel() {

    override val visitorType: Int get() = 1

    override fun isFromSdcard(): Boolean = true

    override fun isOnlineMode(): Boolean = false

    override val recordType: Int get() = deviceSetting.getFamilyFaceMaxNum()

    override fun isFromCloud(): Boolean = deviceSetting.isSupportFaceComparison()

    /**
     * Each read of this property starts a new thumbnail request and overwrites downloadTaskId with
     * that request's id.
     */
    override val downloadResult: DownloadResponseBean get() {
        val downloadManager = TPDownloadManager
        val responseBean = downloadManager.requestDevicePhotoThumb(deviceSetting.devID, channelId, streamId,
            faceInfo.cacheKey, faceInfo.path, object : DownloadCallbackWithID {
                override fun onCallback(status: Int, cacheType: Int, reqId: Long, currentPath: String, memSize: Long) {
                    CoroutineScope(viewModelScope.coroutineContext).launch {
                        when (status) {
                            // Status 5 or 6 posts size, status and path, and status 7 resets
                            // downloadTaskId to 0. Other statuses are ignored.
                            5, 6 -> mutableDownloadLiveData.postValue(DownloadBean(memSize, status, currentPath))
                            7 -> downloadTaskId = 0
                        }
                    }
                }

            })
        downloadTaskId = responseBean.reqId.toLong()

        return responseBean
    }

    override fun requestFaceList() {
        val onStart = {
            updateLoadingStatus("")
        }

        val onSuccess = { errCode: Int, _: String, newFaceIds: List<Int> ->
            updateLoadingStatus(dismissLoading = true, toastTip = errCode.takeIf { it == -67009 }?.let {
                TPNetworkContext.getErrorMessage(it)})

            when (errCode) {
                0 -> {
                    faceInfo.isFollow = !faceInfo.isFollow
                    // A result of [42, 7] sets the id to 42, while an empty list keeps the old id.
                    // After that, 0 is posted and the records are reloaded.
                    faceInfo.id = if (newFaceIds.isEmpty()) faceInfo.id else newFaceIds[0]
                    mutableResultLiveData.postValue(0)
                    refreshRecords()
                }
                -67009 -> mutableResultLiveData.postValue(1)
                else -> updateLoadingStatus(toastTip = TPNetworkContext.getErrorMessage(errCode))
            }

        }

        // The call is chosen by the follow state before the toggle: a followed face uses
        // cloudSetVisitorAuth, and any other face uses cloudSetVisitorPermission with the
        // family-face-limit flag.
        if (faceInfo.isFollow) {
            visitorManageService.cloudSetVisitorAuth(deviceSetting.cloudDeviceID, channelId, streamId, listOf(faceInfo.id), TAG, onStart, onSuccess)
        } else {
            visitorManageService.cloudSetVisitorPermission(deviceSetting.cloudDeviceID, channelId, streamId, listOf(faceInfo.id), deviceSetting.isSupportFamilyFaceMaxNum(), TAG, onStart, onSuccess)
        }
    }

    override fun refreshRecords() {
        val onStart = {
            updateLoadingStatus("")
        }

        val onSuccess = { errCode: Int, _: String, result: FaceInfoForExport? ->
            updateLoadingStatus(dismissLoading = true, toastTip = errCode.takeIf { it != 0 }?.let {
                TPNetworkContext.getErrorMessage(it)
            })

            when (errCode) {
                0 -> {
                    // A null result keeps the old faceInfo, but 2 is still posted. A null faceId
                    // becomes 0.
                    result?.run {
                        faceInfo = FollowedPersonBean(watched, faceUrl?.decodeToUTF8() ?: "",
                            comment?.decodeToUTF8() ?: "", faceId?.toInt() ?: 0, timestamp, comparisonList)
                    }

                    mutableResultLiveData.postValue(2)
                }
            }

        }

        visitorManageService.cloudAddBriviZa(deviceSetting.cloudDeviceID, channelId, streamId, faceInfo.id, faceInfo.isFollow, TAG, onStart, onSuccess)
    }

    override fun createFollowedPerson(faceId: String, isWatched: Boolean): FollowedPersonBean {
        // When the lookup returns null, the current faceInfo is returned unchanged.
        return visitorManageService.cloudCheckBriviZa(deviceSetting.cloudDeviceID, channelId, streamId, faceId.toInt(), isWatched)?.run {
            FollowedPersonBean(comment?.decodeToUTF8() ?: "", watched, faceUrl?.decodeToUTF8() ?: "",
                timestamp, comparisonList).apply { setID(faceId.toInt()) }
        } ?: faceInfo
    }

    companion object {
        private val TAG = SdcardFaceInfoViewModel::class.java.simpleName
    }
}
