package app.album.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.playback.filelist.FileListBaseViewModel
import briviza.FaceVisitorCloudManager
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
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

    /** -1 while the lists load, 2 once both are loaded, -2 when a request failed. */
    private val historyState = MutableLiveData<Int>()
    private val favoritedPersons = ArrayList<FollowedPersonBean>()
    private val sharedPersons = ArrayList<FollowedPersonBean>()
    /** The face picture requests still running, cancelled when the view model is cleared. */
    private val faceRequestIds = HashSet<Long>()

    fun getHistoryStateLiveData(): LiveData<Int> = historyState

    fun getFavoritedPersons(): ArrayList<FollowedPersonBean> = favoritedPersons

    fun getSharedPersons(): ArrayList<FollowedPersonBean> = sharedPersons

    /** The familiar faces' list: the followed visitors. */
    fun getFaceList(): ArrayList<FollowedPersonBean> = favoritedPersons

    fun getDeviceId(): String = cloudDeviceId

    /** Loads the followed visitors; the state turns 2 once they are in. */
    fun loadFaceList() {
        requestFollowed(true) { visitors ->
            favoritedPersons.clear()
            favoritedPersons.addAll(visitors)
            historyState.postValue(2)
        }
    }

    /** Loads the followed visitors, then the followed faces; the state turns 2 once both lists are in. */
    fun reloadHistory() {
        requestFollowed(true) { visitors ->
            favoritedPersons.clear()
            favoritedPersons.addAll(visitors)
            requestFollowed(false) { faces ->
                sharedPersons.clear()
                sharedPersons.addAll(faces)
                historyState.postValue(2)
            }
        }
    }

    private fun requestFollowed(visitors: Boolean, onLoaded: (ArrayList<FollowedPersonBean>) -> Unit) {
        FaceVisitorCloudManager.cloudReqGetVisitorList(
            cloudDeviceId, safeChannelId, visitors, TAG,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    historyState.postValue(-1)
                }

                override fun callback(code: Int, res: String, error: String) {
                    if (code == 0) {
                        onLoaded(FaceVisitorCloudManager.getVisitorListCopy())
                    } else {
                        historyState.postValue(-2)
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

    override fun onCleared() {
        super.onCleared()
        FaceVisitorCloudManager.cancelRequests(listOf(TAG))
        TPDownloadManager.cancelDevicePhotoRequests(faceRequestIds)
    }
}
