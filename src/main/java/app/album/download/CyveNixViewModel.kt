package app.album.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.constants.DeviceTypeNames
import app.playback.filelist.FileListBaseViewModel
import briviza.FaceVisitorCloudManager
import com.jaltatia.filelistplaybackimpl.bean.FeaturePicInfo
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.launch

/**
 * The face album's view model: the followed persons of the device channel that initParams names, as
 * the cloud lists them (the favorited persons from the visitor list, the shared persons from the face
 * list), and their face pictures.
 */
open class CyveNixViewModel : FileListBaseViewModel() {

    companion object {
        val TAG: String = CyveNixViewModel::class.java.simpleName
    }

    /** 0 while the lists load, 2 once they are loaded, -1 when a request failed. */
    private val historyState = MutableLiveData<Int>()
    private val favoritedPersons = ArrayList<FollowedPersonBean>()
    private val sharedPersons = ArrayList<FollowedPersonBean>()
    /** The face picture requests still running, cancelled when the view model is cleared. */
    private val faceRequestIds = HashSet<Long>()
    /**
     * A list load runs: the manager gathers every load's pages in one visitor list, so a load asked
     * meanwhile (the familiar face list asks on resume after its base) waits for this one's state 2.
     */
    private var loading = false

    fun getHistoryStateLiveData(): LiveData<Int> = historyState

    fun getFavoritedPersons(): ArrayList<FollowedPersonBean> = favoritedPersons

    fun getSharedPersons(): ArrayList<FollowedPersonBean> = sharedPersons

    /** The familiar faces' list: the followed visitors. */
    fun getFaceList(): ArrayList<FollowedPersonBean> = favoritedPersons

    fun getDeviceId(): String = cloudDeviceId

    /** Loads the followed visitors; the state turns 2 once they are in. */
    fun loadFaceList() {
        if (loading) return
        loading = true
        requestFollowed(true) { visitors ->
            favoritedPersons.clear()
            favoritedPersons.addAll(visitors)
            loading = false
            historyState.postValue(2)
        }
    }

    /** Loads the followed visitors, then the followed faces; the state turns 2 once both lists are in. */
    fun reloadHistory() {
        if (loading) return
        loading = true
        requestFollowed(true) { visitors ->
            favoritedPersons.clear()
            favoritedPersons.addAll(visitors)
            requestFollowed(false) { faces ->
                sharedPersons.clear()
                sharedPersons.addAll(faces)
                loading = false
                historyState.postValue(2)
            }
        }
    }

    private fun requestFollowed(visitors: Boolean, onLoaded: (ArrayList<FollowedPersonBean>) -> Unit) {
        FaceVisitorCloudManager.cloudReqGetVisitorList(
            cloudDeviceId, safeChannelId, visitors, TAG,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    historyState.postValue(0)
                }

                override fun callback(code: Int, res: String, error: String) {
                    if (code == 0) {
                        onLoaded(FaceVisitorCloudManager.getVisitorListCopy())
                    } else {
                        loading = false
                        historyState.postValue(-1)
                        showToast(error)
                    }
                }
            },
            true, true, null
        )
    }

    /**
     * Requests the person's face picture; the callback hears of its end (5 downloaded, 6 failed) on the
     * view model's scope.
     */
    fun downloadFace(person: FollowedPersonBean, callback: DownloadCallbackWithID): DownloadResponseBean {
        val response = TPDownloadManager.requestAesPhotoNoKey(person.path ?: "", object : DownloadCallbackWithID {
            override fun onCallback(status: Int, req: Int, progress: Long, currentPath: String, reqId: Long) {
                viewModelScope.launch {
                    if (status == 5 || status == 6) {
                        faceRequestIds.remove(reqId)
                        callback.onCallback(status, req, progress, currentPath, reqId)
                    } else if (status == 7) {
                        faceRequestIds.remove(reqId)
                    }
                }
            }
        })
        if (response.reqId >= 0) {
            faceRequestIds.add(response.reqId.toLong())
        }
        return response
    }

    /** The album the screen shows (0 the visitor album, 1 the device's face album, 2 the cloud face album). */
    var albumType = 1
        private set
    /** Whether the screen shows one face's records. */
    var isSingleFace = false
        private set
    /** Whether the screen was opened to play a visit at once, on a device that follows people's visits. */
    var visitFlag = false
    private var currentFace = FollowedPersonBean()
    /** 5 once the face was added to a followed person, 6 when that failed (getErrorMessage tells why). */
    private val faceState = MutableLiveData<Int>()
    private val hasMore = MutableLiveData<Boolean>()
    private var errorMessage = ""

    fun setMode(albumType: Int, single: Boolean) {
        this.albumType = albumType
        this.isSingleFace = single
    }

    /** The album type, as the file list reads it. */
    fun getMode(): Int = albumType

    fun setFaceInfo(face: FollowedPersonBean) {
        currentFace = face
    }

    fun getCurrentFaceInfo(): FollowedPersonBean = currentFace

    /** The followed persons of the album: the visitor album's faces, the favorited persons otherwise. */
    fun getFollowedList(): ArrayList<FollowedPersonBean> = if (albumType == 0) sharedPersons else favoritedPersons

    /** The shown face as the followed list holds it now (by its followed id, else its visitor id), else as it was handed in. */
    fun findFollowedPerson(): FollowedPersonBean {
        val face = currentFace
        val found = getFollowedList().find {
            (!face.followedID.isNullOrEmpty() && it.followedID == face.followedID) ||
                (!face.visitorId.isNullOrEmpty() && it.visitorId == face.visitorId)
        }
        return found ?: face
    }

    fun isPeopleVisitFollowSupported(): Boolean = deviceInfo.isSupportPeopleVisitFollow()

    /** A visitor the cloud gave no visitor id of its own (a stranger): it is not followed, only compared. */
    fun isSpecialVisitor(): Boolean = currentFace.visitorId.isNullOrEmpty() || currentFace.visitorId == "-1"

    fun updateFollowState(followed: Boolean) {
        currentFace.setFollow(followed)
    }

    fun getFaceStateLiveData(): LiveData<Int> = faceState

    fun getHasMoreLiveData(): LiveData<Boolean> = hasMore

    fun getErrorMessage(): String = errorMessage

    /** The playback list's mode (1 the face's records, 4 a visit of a device that follows people's visits). */
    fun setPlaybackStatus(status: Int) = setPlayModeAndStatus(status)

    fun cancelAndSetTags(tags: ArrayList<String>) {
        FaceVisitorCloudManager.cancelRequests(tags)
    }

    /** Adds the visitor's face picture to the similar followed visitor's features. */
    fun reqCloudAddVisitorFeature(visitorId: String?, pictureId: String?, path: String?, secretKeyId: String?, followedId: String, follow: Boolean) {
        addFeature(followedId, FeaturePicInfo(visitorId, pictureId, decode(path), secretKeyId), follow)
    }

    /** Adds the picture of a visitor without an id of its own to the similar followed visitor's features. */
    fun reqCloudUploadTempFace(followedId: String, path: String?) {
        addFeature(followedId, FeaturePicInfo(null, null, decode(path), null), true)
    }

    /** Uploads the face album picture (its cached file) to the device as a feature of the followed face [faceId]. */
    fun reqAddFeatureToFollowedFace(path: String?, faceId: String) {
        updateLoadingState("")
        TPDownloadManager.uploadFileWithFlag(cloudDeviceId, channelId, listType, path ?: "", false, faceId, null, null,
            object : DownloadCallbackWithID {
                override fun onCallback(status: Int, errCode: Int, progress: Long, currentPath: String, reqId: Long) {
                    if (status == 5) {
                        currentFace.setFollow(true)
                        faceState.postValue(5)
                    } else if (status == 6) {
                        errorMessage = TPNetworkContext.getErrorMessage(errCode)
                        faceState.postValue(6)
                    }
                }
            })
    }

    private fun decode(path: String?): String = URLDecoder.decode(path ?: "", StandardCharsets.UTF_8.name())

    private fun addFeature(followedId: String, picture: FeaturePicInfo, follow: Boolean) {
        FaceVisitorCloudManager.addFeaturePictures(
            cloudDeviceId, safeChannelId, followedId, DeviceTypeNames.getDeviceTypeName(deviceInfo.getSubType()),
            arrayListOf(picture), viewModelScope,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    updateLoadingState("")
                }

                override fun callback(code: Int, res: String, error: String) {
                    if (code == 0) {
                        if (follow) currentFace.setFollow(true)
                        faceState.postValue(5)
                    } else {
                        errorMessage = error
                        faceState.postValue(6)
                    }
                }
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        FaceVisitorCloudManager.cancelRequests(listOf(TAG))
        TPDownloadManager.cancelDevicePhotoRequests(faceRequestIds)
    }
}
