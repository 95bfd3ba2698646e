/*
 * Supplies the face list page with faces that FaceVisitorCloudManager reports for one device
 * channel and sub-channel, instead of from cloud storage. loadData resets the manager's list and,
 * on success, copies the sorted result into sdcardPersons, which sourcePersons exposes. Request
 * callbacks report progress by posting codes to loadState and calling updateLoadState.
 * downloadFace fetches thumbnails through TPDownloadManager and keeps each request id in
 * downloadIds until a state-7 callback arrives for it. The other properties return fixed values,
 * string resources or device capability flags.
 */
package app.pelrinix

import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.R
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

    /**
     * Cleared and refilled in place on each successful load, so anyone holding this reference sees
     * the new entries.
     */
    val sdcardPersons: MutableList<FollowedPersonBean>

    init {
        MethodTrace.enter(80301)
        sdcardPersons = ArrayList()
        MethodTrace.exit(80301)
    }

    /**
     * The argument is ignored; cloudStorageServiceInfo likewise always returns null here.
     */
    override fun setStorageInfo(storageInfo: CloudStorageServiceInfo) {
        MethodTrace.enter(80326)
        MethodTrace.exit(80326)
    }

    override fun loadData() {
        MethodTrace.enter(80325)
        // The face limit is sent only when the device reports support for it, and -1 is sent
        // otherwise; onRequest posts -1 to loadState.
        FaceVisitorCloudManager.resetFaceList(device.getDevId(), channelId, subChannelId, if (device.isSupportFamilyFaceMaxNum()) device.getFamilyFaceMaxNum() else -1, TAG, object : DevRequestCallback{
            override fun onError(response: DevResponse) {
                MethodTrace.enter(80251)
                // onError receives both outcomes. A non-zero error posts -2 with a readable
                // message. A zero error means success: sdcardPersons is refilled before 0 is
                // posted, so observers that read sourcePersons on 0 see the new list.
                if (response.error != 0) {
                    loadState.postValue(-2)
                    updateLoadState(errMsg = TPNetworkContext.getErrorMessage(response.error))
                } else {
                    sdcardPersons.clear()
                    sdcardPersons.addAll(FaceVisitorCloudManager.getSortedFaceList())
                    loadState.postValue(0)
                }
                MethodTrace.exit(80251)
            }

            override fun onRequest() {
                MethodTrace.enter(80242)
                loadState.postValue(-1)
                MethodTrace.exit(80242)
            }

        })
        MethodTrace.exit(80325)
    }

    override fun onFacesMerged(merged: List<MergedFace>) {
        MethodTrace.enter(80329)
        // Loading is dismissed on either result; only success also posts 2 to loadState.
        FaceVisitorCloudManager.setMergedFaces(device.getDevId(), channelId, subChannelId, merged, TAG, object : DevRequestCallback{
            override fun onError(response: DevResponse) {
                MethodTrace.enter(80294)
                if (response.error != 0) {
                    updateLoadState(dismissLoading = true, errMsg = TPNetworkContext.getErrorMessage(response.error))
                } else {
                    updateLoadState(dismissLoading = true)
                    loadState.postValue(2)
                }
                MethodTrace.exit(80294)
            }

            override fun onRequest() {
                MethodTrace.enter(80291)
                updateLoadState("")
                MethodTrace.exit(80291)
            }
        })
        MethodTrace.exit(80329)
    }

    override val cloudStorageServiceInfo: CloudStorageServiceInfo? get() {
        return null
    }

    override fun downloadFace(bean: FollowedPersonBean, callback: DownloadCallbackWithID): DownloadResponseBean {
        MethodTrace.enter(80337)
        // Requests the thumbnail for this channel by the bean's cache key and path.
        val response = TPDownloadManager.requestDevicePhotoThumb(device.getDevId(), channelId, subChannelId, bean.cacheKey, bean.path, object : DownloadCallbackWithID {
            override fun onCallback(state: Int, errorCode: Int, extra: Long, currentPath: String, reqId: Long) {
                MethodTrace.enter(80287)
                // The callback is re-run in a coroutine sharing viewModelScope's context, so it
                // runs on the main dispatcher and does not start once the ViewModel is cleared.
                CoroutineScope(viewModelScope.coroutineContext).launch {
                    // states 5 and 6 are forwarded to the caller, state 7 stops tracking the request
                    when (state) {
                        5, 6 -> callback.onCallback(state, errorCode, extra, currentPath, reqId)
                        // Other states are ignored; state 7 only drops the id, and an id that is
                        // not tracked leaves downloadIds unchanged.
                        7 -> if (downloadIds.contains(reqId)) {
                            downloadIds.remove(reqId)
                        }
                    }
                }
                MethodTrace.exit(80287)
            }
        })
        // The id is added after the request call returns and is converted to Long to match the
        // reqId values the callback compares.
        downloadIds.add(response.reqId.toLong())
        MethodTrace.exit(80337)
        return response
    }

    override val isFromChannel: Boolean get() {
        return true
    }

    override val devAlias: String get() {
        MethodTrace.enter(80304)
        val alias = BaseApplication.BASEINSTANCE.getString(R.string.device_friend_alias_refer_to_chn)
        MethodTrace.exit(80304)
        return alias
    }

    override val devIdName: String get() {
        MethodTrace.enter(80305)
        val name = BaseApplication.BASEINSTANCE.getString(R.string.device_friend_id_refer_to_chn)
        MethodTrace.exit(80305)
        return name
    }

    override val sourcePersons: List<FollowedPersonBean> get() {
        return sdcardPersons
    }

    /**
     * Returns the device's family-face maximum as is, without the support check that loadData
     * applies.
     */
    override val pageLimit: Int get() {
        MethodTrace.enter(80314)
        val limit = device.getFamilyFaceMaxNum()
        MethodTrace.exit(80314)
        return limit
    }

    override val devTitle: String get() {
        MethodTrace.enter(80307)
        // pageLimit is formatted into the string, so the title follows the device's limit each
        // time it is read.
        val title = BaseApplication.BASEINSTANCE.getString(R.string.cloud_face_auto_gallery_dev_title, pageLimit)
        MethodTrace.exit(80307)
        return title
    }

    override val title: String get() {
        MethodTrace.enter(80311)
        val title = BaseApplication.BASEINSTANCE.getString(R.string.master_face_gallery_activity_title)
        MethodTrace.exit(80311)
        return title
    }

    override val subtitle: String get() {
        MethodTrace.enter(80309)
        val title = BaseApplication.BASEINSTANCE.getString(R.string.face_album_face_history)
        MethodTrace.exit(80309)
        return title
    }

    override val emptyHint: String get() {
        MethodTrace.enter(80313)
        val hint = BaseApplication.BASEINSTANCE.getString(R.string.common_set)
        MethodTrace.exit(80313)
        return hint
    }

    override val isPeopleVisitFollow: Boolean get() {
        return false
    }

    /**
     * Returns whatever FaceVisitorCloudManager.isPageLoading() reports at the moment of access.
     */
    override val isFaceCaptureSupported: Boolean get() {
        MethodTrace.enter(80319)
        val faceCaptureSupported = FaceVisitorCloudManager.isPageLoading()
        MethodTrace.exit(80319)
        return faceCaptureSupported
    }

    /**
     * Like the flags below it, this is read from the device on every access rather than cached.
     */
    override val isHistoryMode: Boolean get() {
        MethodTrace.enter(80321)
        val historyMode = device.isRecordPlanEnable()
        MethodTrace.exit(80321)
        return historyMode
    }

    override val isVisitorHistory: Boolean get() {
        return false
    }

    override val isGalleryVisible: Boolean get() {
        MethodTrace.enter(80317)
        val visible = device.isSupportFaceCombine()
        MethodTrace.exit(80317)
        return visible
    }

    override val isFollowEnabled: Boolean get() {
        MethodTrace.enter(80318)
        val enabled = device.isSupportPelriNix()
        MethodTrace.exit(80318)
        return enabled
    }

    override val isDeleteEnabled: Boolean get() {
        MethodTrace.enter(80315)
        val enabled = device.isSupportFaceUpload()
        MethodTrace.exit(80315)
        return enabled
    }
}
