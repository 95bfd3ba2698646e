package app.pelrinix

import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.MergedFace
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import briviza.DevRequestCallback
import briviza.FaceVisitorCloudManager

open class SdcardFaceListViewModel : BaseFaceListViewModel() {

    val followedPersons: MutableList<FollowedPersonBean>

    init {
        MethodTrace.enter(80301)
        followedPersons = ArrayList()
        MethodTrace.exit(80301)
    }

    override fun setStorageInfo(storageInfo: CloudStorageServiceInfo) {
        MethodTrace.enter(80326)
        MethodTrace.exit(80326)
    }

    override fun loadData() {
        MethodTrace.enter(80325)
        FaceVisitorCloudManager.resetFaceList(device.devId, channelId, subChannelId, if (device.isSupportFamilyFaceMaxNum) device.familyFaceMaxNum else -1, lan, object : DevRequestCallback{
            override fun onError(response: DevResponse) {
                MethodTrace.enter(80251)
                if (response.error != 0) {
                    mutableLoadState.p(-2)
                    deviceState(error = TPNetworkContext.getErrorMessage(response.error))
                } else {
                    followedPersons.clear()
                    followedPersons.addAll(FaceVisitorCloudManager.getSortedFaceList())
                    mutableLoadState.p(0)
                }
                MethodTrace.exit(80251)
            }

            override fun onRequest() {
                MethodTrace.enter(80242)
                mutableLoadState.p(-1)
                MethodTrace.exit(80242)
            }

        })
        MethodTrace.exit(80325)
    }

    override fun onFacesMerged(visitorIds: List<MergedFace>) {
        MethodTrace.enter(80329)
        FaceVisitorCloudManager.mergeFaces(device.devId, channelId, subChannelId, visitorIds, lan, object : DevRequestCallback{
            override fun onError(response: DevResponse) {
                MethodTrace.enter(80294)
                if (response.error != 0) {
                    deviceState(error = TPNetworkContext.getErrorMessage(response.error), button = true)
                } else {
                    deviceState(button = true)
                    mutableLoadState.p(2)
                }
                MethodTrace.exit(80294)
            }

            override fun onRequest() {
                MethodTrace.enter(80291)
                deviceState("")
                MethodTrace.exit(80291)
            }
        })
        MethodTrace.exit(80329)
    }

    override fun getStorageInfo(): CloudStorageServiceInfo? {
        return null
    }

    override fun reqGetFacePhoto(bean: FollowedPersonBean, callback: DownloadCallbackWithID): DownloadResponseBean {
        MethodTrace.enter(80337)
        val response = TPDownloadManager.requestDevicePhotoThumb(device.devId, channelId, subChannelId, bean.cacheKey, bean.path, object : DownloadCallbackWithID {
            override fun onCallback(state: Int, errorCode: Int, extra: Long, currentPath: String, reqId: Long) {
                MethodTrace.enter(80287)
                CoroutineScope(viewModelScope.coroutineContext).launch {
                    // states 5 and 6 are forwarded to the caller, state 7 stops tracking the request
                    when (state) {
                        5, 6 -> callback.onCallback(state, errorCode, extra, currentPath, reqId)
                        7 -> if (downloadIds.contains(reqId)) {
                            downloadIds.remove(reqId)
                        }
                    }
                }
                MethodTrace.exit(80287)
            }
        })
        downloadIds.add(response.reqId.toLong())
        MethodTrace.exit(80337)
        return response
    }

    override fun getFromChannel(): Boolean {
        return true
    }

    override fun getDevAlias(): String {
        MethodTrace.enter(80304)
        val alias = BaseApplication.BASEINSTANCE.getString(R.string.device_friend_alias_refer_to_chn)
        MethodTrace.exit(80304)
        return alias
    }

    override fun getDevIdName(): String {
        MethodTrace.enter(80305)
        val name = BaseApplication.BASEINSTANCE.getString(R.string.device_friend_id_refer_to_chn)
        MethodTrace.exit(80305)
        return name
    }

    override fun getPersons(): List<FollowedPersonBean> {
        return followedPersons
    }

    override fun getFollowedPersonMaxNum(): Int {
        MethodTrace.enter(80314)
        val limit = device.familyFaceMaxNum
        MethodTrace.exit(80314)
        return limit
    }

    override fun getDevTitle(): String {
        MethodTrace.enter(80307)
        val title = BaseApplication.BASEINSTANCE.getString(R.string.cloud_face_auto_gallery_dev_title, getFollowedPersonMaxNum())
        MethodTrace.exit(80307)
        return title
    }

    override fun getTitle(): String {
        MethodTrace.enter(80311)
        val title = BaseApplication.BASEINSTANCE.getString(R.string.master_face_gallery_activity_title)
        MethodTrace.exit(80311)
        return title
    }

    override fun getSubtitle(): String {
        MethodTrace.enter(80309)
        val title = BaseApplication.BASEINSTANCE.getString(R.string.face_album_face_history)
        MethodTrace.exit(80309)
        return title
    }

    override fun getEmptyHint(): String {
        MethodTrace.enter(80313)
        val hint = BaseApplication.BASEINSTANCE.getString(R.string.common_set)
        MethodTrace.exit(80313)
        return hint
    }

    override fun getPeopleVisitFollow(): Boolean {
        return false
    }

    override fun getFaceCaptureSupported(): Boolean {
        MethodTrace.enter(80319)
        val faceCaptureSupported = FaceVisitorCloudManager.getPageLoading()
        MethodTrace.exit(80319)
        return faceCaptureSupported
    }

    override fun getHistoryMode(): Boolean {
        MethodTrace.enter(80321)
        val historyMode = device.isRecordPlanEnable
        MethodTrace.exit(80321)
        return historyMode
    }

    override fun getSecondaryHistoryMode(): Boolean {
        return false
    }

    override fun getGalleryVisible(): Boolean {
        MethodTrace.enter(80317)
        val visible = device.isSupportFaceCombine
        MethodTrace.exit(80317)
        return visible
    }

    override fun getFollowEnabled(): Boolean {
        MethodTrace.enter(80318)
        val enabled = device.isSupportPelriNix
        MethodTrace.exit(80318)
        return enabled
    }

    override fun getDeleteEnabled(): Boolean {
        MethodTrace.enter(80315)
        val enabled = device.isSupportFaceUpload
        MethodTrace.exit(80315)
        return enabled
    }
}
