/*
 * Manages the feature pictures of one followed person and reports progress to the screen through
 * LiveData status values. In featureListMode the shown list is built from currentFace's feature
 * count. Otherwise it is newFeatureList, the locally cached pictures that are waiting to upload.
 * An upload starts with uploadNewFollowCover sending picture 0 as the cover. If more pictures
 * remain, refreshFaceInfo fetches the new face id, uploadFeature chains through the remaining
 * pictures from index 1, and finishUpload posts the outcome on the main thread. Downloads started
 * through downloadFace record their request ids in requestIds, and onCleared cancels them.
 */
package app.pelrinix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedRespBean
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import java.util.Collections
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import briviza.DevRequestCallback
import briviza.FaceVisitorCloudManager

/**
 * Relies on the superclass for device, channelId, subChannelId, searchKey and updateLoadState. The
 * open members let subclasses replace the list building and the cloud queries.
 */
open class FollowedPersonDetailViewModel : SdcardFaceListViewModel() {
    companion object {
        init {
            MethodTrace.enter(79680)
            MethodTrace.exit(79680)
        }

    }
    /**
     * finishUpload cancels whatever job is held here once an upload outcome is posted.
     */
    var uploadJob: Job? = null
    /**
     * Chooses both the list source in buildDisplayList and which cloud request refreshFaceInfo
     * sends.
     */
    var featureListMode: Boolean = false
    /**
     * Set true only when the cover was the sole new picture and its upload reported status 5.
     */
    var coverUploadPending: Boolean = false
    /**
     * Its id is the key looked up in each response's faceId list, and successful queries replace
     * it with a bean built from the response.
     */
    var currentFace: FollowedPersonBean? = null
    /**
     * The status values set in this class are 0 when a request starts, 1 for success and 2 for
     * failure. featureListStatus also gets 1 after local list removals.
     */
    val featureListStatus = MutableLiveData<Int>()
    val orderStatus = MutableLiveData<Int>()
    val uploadStatus = MutableLiveData<Int>()
    val matchStatus = MutableLiveData<Int>()
    /**
     * These read-only views are assigned in init to the same objects as the mutable fields, so
     * observers see every setValue.
     */
    val featureListLive: LiveData<Int>
    val orderLive: LiveData<Int>
    val matchLive: LiveData<Int>
    val uploadLive: LiveData<Int>
    /**
     * Holds ids of downloads started by the downloadFace override, so they can be dropped on
     * status 7 or cancelled in onCleared.
     */
    private val requestIds = HashSet<Long>()
    /**
     * Index 0 of this list is uploaded as the cover, and the rest are uploaded as features by
     * uploadFeature.
     */
    val newFeatureList: ArrayList<FollowedPersonBean>
    /**
     * Recomputed on every read. In featureListMode each read yields a new list.
     */
    val displayList: ArrayList<FollowedPersonBean>
        get() {
            MethodTrace.enter(79594)
            val buildDisplayList = buildDisplayList()
            MethodTrace.exit(79594)
            return buildDisplayList
        }
    val detailSettingService: DeviceSettingService
    init {
        MethodTrace.enter(79571)

        featureListLive = featureListStatus
        orderLive = orderStatus
        matchLive = matchStatus
        uploadLive = uploadStatus
        newFeatureList = ArrayList<FollowedPersonBean>()
        // The service is looked up by route path. The non-null cast throws if the route yields
        // null or another type.
        detailSettingService = (ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService)
        MethodTrace.exit(79571)
    }

    /**
     * The bean only carries the cached path. It is appended, so the first picture added becomes
     * the cover unless moveFeatureToFront changes the order.
     */
    fun addNewFeature(path: String) {
        MethodTrace.enter(79619)
        val followedPersonBean = FollowedPersonBean()
        followedPersonBean.setCachedImagePath(path)
        newFeatureList.add(followedPersonBean)
        MethodTrace.exit(79619)
    }

    open fun buildDisplayList(): ArrayList<FollowedPersonBean> {
        MethodTrace.enter(79616)
        if (featureListMode) {
            // A null currentFace gives a count of 0, an empty name and id 0, so the method returns
            // an empty list.
            val facefeatureNum = if (currentFace != null) currentFace!!.featureNum else 0
            val facename: String = if (currentFace != null) currentFace!!.getName() else ""
            val faceid = if (currentFace != null) currentFace!!.getID() else 0
            if (facefeatureNum != 0) {
                val features = ArrayList<FollowedPersonBean>()
                for (featureIndex in 0..< facefeatureNum) {
                    // Each entry reuses the current face's name and id and differs only by the
                    // index featureIndex, so a featureNum of 3 yields indices 0, 1 and 2; a null
                    // currentFace or a featureNum of 0 yields an empty list.
                    features.add(FollowedPersonBean(facename, faceid, featureIndex, false))
                }
                // A copy is returned, so callers never hold the list that was just filled.
                val featuresCopy = ArrayList<FollowedPersonBean>(features)
                MethodTrace.exit(79616)
                return featuresCopy
            }
            MethodTrace.exit(79616)
            return ArrayList()
        }
        MethodTrace.exit(79616)
        // Outside featureListMode the live list itself is returned, so changes made by callers
        // alter newFeatureList directly.
        return newFeatureList
    }

    /**
     * Positions are walked from last to first, so earlier removals do not shift the indices still
     * to come, given ascending positions. For example, [1, 3] removes index 3 and then index 1.
     */
    fun removeFeaturesAt(positions: ArrayList<Int>) {
        MethodTrace.enter(79625)
        for (i in positions.size - 1 downTo 0) {
            // Each step acts on whatever buildDisplayList returns, and removeAt throws on an
            // out-of-range position.
            buildDisplayList().removeAt(positions.get(i))
        }
        featureListStatus.setValue(1)
        MethodTrace.exit(79625)
    }

    fun removeNewFeature(position: Int) {
        MethodTrace.enter(79622)
        // removeAt throws for a position outside newFeatureList.
        newFeatureList.removeAt(position)
        featureListStatus.setValue(1)
        MethodTrace.exit(79622)
    }

    /**
     * Sends currentFace's id and the feature index as text. A null currentFace is sent as the text
     * "null". onRequest marks the start, and onError receives every response, with error 0 treated
     * as success.
     */
    open fun queryFaceWatched(index: Int) {
        MethodTrace.enter(79648)
        FaceVisitorCloudManager.deleteFaceWatched(device.getCloudDeviceId(), channelId, subChannelId, false, currentFace?.getID().toString(), index.toString(), object : DevRequestCallback {
            override fun onError(devResponse: DevResponse) {
                MethodTrace.enter(79411)
                val error = devResponse.error
                val successStatus = 1
                val failureStatus = 2
                if (error == 0) {
                    val face: FaceWatchedRespBean? = TPGson.fromJson(devResponse.data, FaceWatchedRespBean::class.java)
                    if (face != null) {
                        val watchedFaceList = face.watchedFaceList
                        if (watchedFaceList != null) {
                            val faceId = watchedFaceList.faceId
                            // Searches the faceId list for currentFace's id, and -1 leads to the
                            // failure status.
                            val faceIndex = if (faceId != null) faceId.indexOf(currentFace?.getID().toString()) else -1
                            if (faceIndex != -1) {
                                val picNum: List<String>? = watchedFaceList.picNum
                                val picNumText: String? = if (picNum != null) picNum.get(faceIndex) else null
                                // The picture count at the same index is parsed and incremented.
                                // For example, "2" becomes 3, which matches a featureNum of 3.
                                // parseInt throws on non-numeric text.
                                val picCount: Int? = if (picNumText != null) Integer.parseInt(picNumText) + 1 else null
                                if (picCount == currentFace?.featureNum) {
                                    // On a match, currentFace is replaced with the face built from
                                    // that response index before success is posted.
                                    currentFace = watchedFaceList.toFollowedPersonBean(faceIndex)
                                    featureListStatus.setValue(Integer.valueOf(successStatus))
                                } else {
                                    featureListStatus.setValue(Integer.valueOf(failureStatus))
                                }
                            } else {
                                featureListStatus.setValue(Integer.valueOf(failureStatus))
                            }
                            // Loading is closed once the response has been checked, whether or not
                            // it holds a watched face list.
                            updateLoadState(dismissLoading = true)
                        } else {
                            featureListStatus.setValue(Integer.valueOf(failureStatus))
                            updateLoadState(dismissLoading = true)
                        }
                    } else {
                        featureListStatus.setValue(Integer.valueOf(failureStatus))
                        updateLoadState(dismissLoading = true)
                    }
                } else {
                    featureListStatus.setValue(Integer.valueOf(failureStatus))
                    // Only this branch passes an error message, mapped from the response's error
                    // code.
                    updateLoadState(dismissLoading = true, errMsg = TPNetworkContext.getErrorMessage(devResponse.error))
                }
                MethodTrace.exit(79411)
            }

            override fun onRequest() {
                MethodTrace.enter(79404)
                updateLoadState("")
                featureListStatus.setValue(0)
                MethodTrace.exit(79404)
            }
        })
        MethodTrace.exit(79648)
    }

    /**
     * Passes true and no index. Success (1) means currentFace's id is absent from the returned
     * faceId list, and failure (2) means it is still present. For example, id 7 against ["3", "7"]
     * gives 2.
     */
    open fun checkFaceMatched() {
        MethodTrace.enter(79642)
        FaceVisitorCloudManager.deleteFaceWatched(device.getCloudDeviceId(), channelId, subChannelId, true, currentFace?.getID().toString(), null, object : DevRequestCallback {
            override fun onError(devResponse: DevResponse) {
                MethodTrace.enter(79425)
                val error = devResponse.error
                val failureStatus = 2
                if (error == 0) {
                    val face: FaceWatchedRespBean? = TPGson.fromJson(devResponse.data, FaceWatchedRespBean::class.java)
                    if (face != null) {
                        val watchedFaceList = face.watchedFaceList

                        if (watchedFaceList != null) {
                            val faceId = watchedFaceList.faceId
                            if (faceId != null) {
                                if (faceId.indexOf(currentFace?.getID().toString()) == -1) {
                                    featureListStatus.setValue(Integer.valueOf(1))
                                } else {
                                    featureListStatus.setValue(Integer.valueOf(failureStatus))
                                }
                                // Loading is dismissed here only when a faceId list came back.
                                updateLoadState(dismissLoading = true)
                            }
                        }
                    }
                } else {
                    featureListStatus.setValue(Integer.valueOf(failureStatus))
                    updateLoadState(dismissLoading = true, errMsg = TPNetworkContext.getErrorMessage(devResponse.error))
                }
                MethodTrace.exit(79425)
            }

            override fun onRequest() {
                MethodTrace.enter(79417)
                featureListStatus.setValue(0)
                updateLoadState("")
                MethodTrace.exit(79417)
            }
        })
        MethodTrace.exit(79642)
    }

    /**
     * Lets callers choose per call between this class's tracked download and the superclass's.
     */
    fun downloadFeature(useBaseDownload: Boolean, followedPersonBean: FollowedPersonBean, downloadCallbackWithID: DownloadCallbackWithID): DownloadResponseBean {
        MethodTrace.enter(79668)
        // When useBaseDownload is true this skips the override below and uses the base class
        // download, bypassing the requestIds tracking.
        val downloadFace = if (useBaseDownload) super.downloadFace(followedPersonBean, downloadCallbackWithID) else downloadFace(followedPersonBean, downloadCallbackWithID)
        MethodTrace.exit(79668)
        return downloadFace
    }

    /**
     * An empty hook that subclasses may override.
     */
    open fun onFeatureChanged(position: Int) {}
    /**
     * In featureListMode this re-reads the watched faces to refresh currentFace. Otherwise it asks
     * for the new face id and continues the upload chain.
     */
    open fun refreshFaceInfo() {
        MethodTrace.enter(79637)
        if (featureListMode) {
            FaceVisitorCloudManager.requestFaceWatchedState(device.getCloudDeviceId(), channelId, subChannelId, object : DevRequestCallback {
                override fun onError(devResponse: DevResponse) {
                    MethodTrace.enter(79469)
                    // Loading is dismissed before the response is examined, so every reply closes
                    // it.
                    updateLoadState(dismissLoading = true)
                    val error = devResponse.error
                    var faceIndex = -1
                    if (error == 0) {
                        val face: FaceWatchedRespBean? = TPGson.fromJson(devResponse.data, FaceWatchedRespBean::class.java)
                        if (face != null) {
                            val watchedFaceList = face.watchedFaceList
                            val faceId = if (watchedFaceList != null) watchedFaceList.faceId else null

                            if (faceId != null) {
                                faceIndex = faceId.indexOf(currentFace?.getID().toString())
                            }
                            // When the id is not found, currentFace stays as it was and no
                            // matchStatus is posted.
                            if (faceIndex != -1) {
                                val currentWatchedFaceList = face.watchedFaceList
                                currentFace = if (currentWatchedFaceList != null) currentWatchedFaceList.toFollowedPersonBean(faceIndex) else null
                                matchStatus.setValue(Integer.valueOf(1))
                            }
                        }
                    } else {
                        // On a request error only a message is shown, and matchStatus is not set.
                        updateLoadState(errMsg = TPNetworkContext.getErrorMessage(devResponse.error))
                    }
                    MethodTrace.exit(79469)
                }

                override fun onRequest() {
                    MethodTrace.enter(79455)
                    updateLoadState("")
                    MethodTrace.exit(79455)
                }
            })
        } else {
            FaceVisitorCloudManager.requestFaceWatchedStatus(device.getCloudDeviceId(), channelId, subChannelId, object : DevRequestCallback {
                override fun onError(devResponse: DevResponse) {
                    MethodTrace.enter(79484)
                    if (devResponse.error == 0) {
                        val data = devResponse.data
                        // Text equal to "-1" ends the upload with failure. Any other text is taken
                        // as the new face id.
                        if (data != "-1") {
                            currentFace?.setID(data.toIntSafe())
                            // Starts from index 1 because picture 0 was already sent as the cover.
                            uploadFeature(1, data)
                        } else {
                            finishUpload(false, TPNetworkContext.getErrorMessage(-1))
                        }
                    } else {
                        finishUpload(false, TPNetworkContext.getErrorMessage(devResponse.error))
                    }
                    MethodTrace.exit(79484)
                }

                // No loading state is shown for this request.
                override fun onRequest() {}
            })
        }
        MethodTrace.exit(79637)
    }

    fun moveFeatureToFront(position: Int) {
        MethodTrace.enter(79628)
        // This swaps rather than shifts, so the old first item moves to that position; index 0
        // matters because it is later uploaded as the cover.
        Collections.swap(newFeatureList, 0, position)
        // orderStatus is posted even when position is 0, where the swap changes nothing.
        orderStatus.setValue(1)
        MethodTrace.exit(79628)
    }

    /**
     * Stores the arguments into the inherited fields that the cloud and upload calls read.
     */
    fun initDevice(searchKey: String, channelId: Int, subChannelId: Int) {
        MethodTrace.enter(79604)
        this.searchKey = searchKey
        this.channelId = channelId
        this.subChannelId = subChannelId
        MethodTrace.exit(79604)
    }

    /**
     * Looks up currentFace's id in the cloud manager's copy of watched faces and always overwrites
     * currentFace with the result. A null currentFace or an id that is not found makes it null.
     */
    open fun findCurrentFace(): FollowedPersonBean? {
        MethodTrace.enter(79633)
        val currentID: Int? = if (currentFace != null) currentFace!!.getID() else null
        val watchedFacesCopy = FaceVisitorCloudManager.getWatchedFacesCopy()
        var matchedFace: FollowedPersonBean? = null
        for (face in watchedFacesCopy) {
            if (currentID != null && face.getID() == currentID) {
                matchedFace = face
                break
            }
        }
        currentFace = matchedFace
        val followedPersonBean = currentFace
        MethodTrace.exit(79633)
        return followedPersonBean
    }

    // Uploads the new feature pictures one after another, starting at index.
    fun uploadFeature(index: Int, faceId: String) {
        MethodTrace.enter(79658)
        // Each successful callback calls this with the next index, so with three pictures the
        // chain uploads 1 and 2, then reaches 3 and reports success. With one picture it succeeds
        // at once.
        if (index < newFeatureList.size) {
            // Passes false and the face id, unlike the cover upload, which passes true, no id and
            // the person's name.
            TPDownloadManager.uploadFileWithFlag(device.getCloudDeviceId(),  channelId, subChannelId, newFeatureList.get(index).getCachedImagePath(), false, faceId, null, null, object : DownloadCallbackWithID {
                override fun onCallback(status: Int, errCode: Int, downloadedBytes: Long, path: String, requestId: Long) {
                    MethodTrace.enter(79492)
                    // Status 5 advances the chain and status 6 ends it with failure. Other
                    // statuses are ignored.
                    if (status == 5) {
                        uploadFeature(index + 1, faceId)
                    } else if (status == 6) {
                        finishUpload(false, TPNetworkContext.getErrorMessage(errCode))
                    }
                    MethodTrace.exit(79492)
                }
            })
        } else {
            finishUpload(true)
        }
        MethodTrace.exit(79658)
    }

    fun finishUpload(isSuccess: Boolean, errorMessage: String? = null) {
        MethodTrace.enter(79660)
        // Work is moved onto the main thread because callers include download callbacks and IO
        // coroutines, and LiveData.setValue must run on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            MethodTrace.enter(79502)
            // A message is shown only for a failure that carries one.
            if (!isSuccess && errorMessage != null) {
                updateLoadState(errMsg = errorMessage)
            }
            uploadStatus.setValue(if (isSuccess) 1 else 2)
            uploadJob?.cancel()
            MethodTrace.exit(79502)
        }
        MethodTrace.exit(79660)
    }

    fun uploadNewFollowCover() {
        MethodTrace.enter(79651)
        // Runs on the IO dispatcher. newFeatureList must hold at least one picture, or get(0)
        // throws.
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(79540)
            TPDownloadManager.uploadFileWithFlag(device.getCloudDeviceId(), channelId, subChannelId, newFeatureList.get(0).getCachedImagePath(), true, null, currentFace?.getName(), null, object : DownloadCallbackWithID {
                override fun onCallback(status: Int, errCode: Int, downloadedBytes: Long, path: String, requestId: Long) {
                    MethodTrace.enter(79526)
                    if (status == 5) {
                        // A lone cover completes the upload. Otherwise refreshFaceInfo continues
                        // by fetching the id for the remaining pictures.
                        if (newFeatureList.size == 1) {
                            coverUploadPending = true
                            finishUpload(true)
                        } else {
                            refreshFaceInfo()
                        }
                    } else if (status == 6) {
                        finishUpload(false, TPNetworkContext.getErrorMessage(errCode))
                    }
                    MethodTrace.exit(79526)
                }
            })
            MethodTrace.exit(79540)
        }
        MethodTrace.exit(79651)
    }

    override fun downloadFace(followedPersonBean: FollowedPersonBean, downloadCallbackWithID: DownloadCallbackWithID): DownloadResponseBean {
        MethodTrace.enter(79673)
        // The download goes to the bean's path, and every callback is handed to viewModelScope
        // before it is acted on.
        val download = TPDownloadManager.requestAesPhotoNoKey(followedPersonBean.getPath(), object : DownloadCallbackWithID {
            override fun onCallback(status: Int, errCode: Int, downloadedBytes: Long, path: String, requestId: Long) {
                MethodTrace.enter(79451)
                viewModelScope.launch {
                    MethodTrace.enter(79434)
                    // Only statuses 5 and 6 reach the caller's callback, and status 7 only clears
                    // a tracked id.
                    if (status == 5 || status == 6) {
                        downloadCallbackWithID.onCallback(status, errCode, downloadedBytes, path, requestId)
                    } else if (status == 7 && requestIds.contains(requestId)) {
                        requestIds.remove(requestId)
                    }
                    MethodTrace.exit(79434)
                }
                MethodTrace.exit(79451)
            }
        })
        // The id is recorded after the request call returns, and it is widened to Long to match
        // requestIds.
        requestIds.add(download.reqId.toLong())
        MethodTrace.exit(79673)
        return download
    }

    override fun onCleared() {
        MethodTrace.enter(79676)
        super.onCleared()
        // Cancels every download still tracked once the superclass has cleaned up.
        TPDownloadManager.cancelHttpAndPlaybackRequests(requestIds)
        MethodTrace.exit(79676)
    }
}
