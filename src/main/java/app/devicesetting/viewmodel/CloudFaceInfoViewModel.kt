/*
 * Backs the detail screen of a cloud-stored face record on top of BaseFaceInfoViewModel. The
 * cloudFollow flag, set through setCloudFollow, picks online mode: it sets visitorType and is
 * passed to every visitorManageService call. requestFaceList sends the current visitor id with the
 * negated follow state and reports through mutableResultLiveData: 0 when the state flipped, 1 for
 * error -83603. refreshRecords reloads the visitor, replaces faceInfo and posts 2. Reading
 * downloadResult starts a photo download for faceInfo.path and forwards its progress to
 * mutableDownloadLiveData.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.bean.DownloadBean
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace

open class CloudFaceInfoViewModel:BaseFaceInfoViewModel() {

    /**
     * Online mode gives 0, otherwise 2.
     */
    override val visitorType: Int get() {
        MethodTrace.enter(108165)
        val visitorType = if (isOnlineMode()) 0 else 2
        MethodTrace.exit(108165)
        return visitorType
    }

    /**
     * Looks the visitor up by faceId with the negated isBusy flag. If the lookup returns null, the
     * current faceInfo is returned unchanged and isFollow is not applied.
     */
    override fun createFollowedPerson(
        faceId: String,
        isFollow: Boolean
    ): FollowedPersonBean {
        MethodTrace.enter(108166)
        // Null comment and faceUrl become empty strings. The timestamp is whole seconds, e.g.
        // 5_250 ms gives 5.
        val bean = visitorManageService.cloudGetVisitorInfoById(getDeviceSetting().cloudDeviceID,getChannelIndex(),faceId,!isBusy)?.let {
            FollowedPersonBean(
                it.comment?:"",
                isFollow,
                it.faceUrl?:"",
                TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis/1000,
                it.comparisonList)
                .apply {
                    visitorId = faceId
                }
        }?:faceInfo
        MethodTrace.exit(108166)
        return bean
    }

    /**
     * The record type is the constant 20 for this class.
     */
    override val recordType: Int get() = 20

    override fun isFromSdcard(): Boolean {
        return false
    }

    override fun isFromCloud(): Boolean {
        MethodTrace.enter(108164)
        // True when cloudFollow is set or the device supports face comparison, so it can be true
        // outside online mode.
        val result = cloudFollow||getDeviceSetting().isSupportFaceComparison()
        MethodTrace.exit(108164)
        return result
    }

    override fun isOnlineMode(): Boolean {
        return cloudFollow
    }

    /**
     * Every read of this property starts a new download request and overwrites downloadTaskId with
     * its request id.
     */
    override val downloadResult: DownloadResponseBean get() {
        MethodTrace.enter(108169)
        val downloadResult = TPDownloadManager.requestAesPhotoNoKey(faceInfo.path,object : DownloadCallbackWithID {
            override fun onCallback(status: Int, progress: Int, speed: Long, currentPath: String, fileSize: Long) {
                MethodTrace.enter(108154)
                // The new scope shares viewModelScope's context, including its Job, so these
                // launches end when the ViewModel's scope is cancelled.
                CoroutineScope(viewModelScope.coroutineContext).launch {
                    MethodTrace.enter(108150)
                    when(status){
                        // Statuses 5 and 6 forward file size, status and path to observers; 7
                        // clears downloadTaskId; any other status is ignored.
                        5,
                        6->
                            mutableDownloadLiveData.postValue(
                                DownloadBean(
                                    fileSize,
                                    status,
                                    currentPath))
                        7 ->{
                            downloadTaskId = 0L
                        }
                    }
                    MethodTrace.exit(108150)
                }
                MethodTrace.exit(108154)
            }

        })
        downloadTaskId = downloadResult.reqId.toLong()
        MethodTrace.exit(108169)
        return downloadResult
    }

    override fun requestFaceList() {
        MethodTrace.enter(108167)
        visitorManageService.cloudBatchDeleteVisitorFaces(getDeviceSetting().cloudDeviceID,getChannelIndex(),
            listOf(faceInfo.visitorId),cloudFollow,!faceInfo.isFollow, TAG2,{
                MethodTrace.enter(108156)
                MethodTrace.enter(108155)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(108155)
                MethodTrace.exit(108156)
            },{errCode,errorMsg->
                MethodTrace.enter(108158)
                MethodTrace.enter(108157)
                updateBaseUIState(dismissLoading = true)
                // -83603 posts 1 without touching isFollow; 0 flips the local isFollow to match
                // the request and posts 0; any other code only shows errorMsg.
                when(errCode){
                    -83603->
                        mutableResultLiveData.postValue(1)
                    0 ->{
                        faceInfo.isFollow = !faceInfo.isFollow
                        mutableResultLiveData.postValue(0)
                    }
                    else->updateBaseUIState(toastMessage = errorMsg)
                }
                MethodTrace.exit(108157)
                MethodTrace.exit(108158)
            })
        MethodTrace.exit(108167)
    }

    override fun refreshRecords() {
        MethodTrace.enter(108168)
        visitorManageService.cloudUpdateVisitorInfo(getDeviceSetting().cloudDeviceID,getChannelIndex(),faceInfo.visitorId,cloudFollow, TAG2,{
            MethodTrace.enter(108160)
            MethodTrace.enter(108159)
            updateBaseUIState(loadingMessage = "")
            MethodTrace.exit(108159)
            MethodTrace.exit(108160)
        },{errCode,error,visitorInfo->
            MethodTrace.enter(108162)
            MethodTrace.enter(108161)
            // On success toastMessage is null, so a toast appears only for a non-zero code.
            updateBaseUIState(dismissLoading = true, toastMessage = if(errCode==0) null else error)
            when(errCode){
                0 ->{
                    // A null visitorInfo leaves faceInfo as it was, but 2 is still posted.
                    visitorInfo?.let {
                        faceInfo = FollowedPersonBean(it.watched, it.faceUrl, it.comment, it.faceId, it.comparisonList)
                    }
                    mutableResultLiveData.postValue(2)
                }
                else->{}
            }
            MethodTrace.exit(108161)
            MethodTrace.exit(108162)
        })
        MethodTrace.exit(108168)
    }

    fun getChannelIndex():Int{
        MethodTrace.enter(108163)
        // Negative ids map to channel 0: -1 gives 0, while 3 stays 3.
        val channelIndex = if(channelId<0) 0 else channelId
        MethodTrace.exit(108163)
        return channelIndex
    }

    /**
     * Stays false until setCloudFollow is called, so the default is not online mode.
     */
    private var cloudFollow = false

    fun setCloudFollow(isCloudFollow:Boolean){
        this.cloudFollow = isCloudFollow
    }

    companion object{
        init {
            MethodTrace.enter(108170)
        }

        /**
         * Passed as the tag argument to the visitorManageService calls.
         */
        private val TAG2:String = CloudFaceInfoViewModel::class.java.simpleName

        init {
            MethodTrace.exit(108170)
        }
    }

}
