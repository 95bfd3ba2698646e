/*
 * Manages a followed visitor's face pictures through a cloud service: it deletes single pictures,
 * cancels the whole watch, changes which picture is the cover, reloads the visitor list, and
 * creates a new watched visitor from locally picked images. Each cloud call goes through
 * FaceVisitorCloudManager with viewModelScope and a ResponseCallback in which type 0 means
 * success. On success the shared displayList or currentFace is updated and a status LiveData is
 * posted; otherwise the error is shown. Creating a visitor runs in order: addLocalFeature fills
 * newFeatureList, submitVisitor picks the entries that need an image upload, uploadTempImage
 * uploads them one after another, and addVisitor sends the final list, with every outcome reported
 * through finishUpload.
 */
package app.pelrinix

import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.constants.DeviceTypeNames
import app.playback.cache.PlaybackCache
import cloud.zendezo.CloudDownloadStrings
import com.jaltatia.filelistplaybackimpl.bean.CloudAddWatchedVisitorResp
import com.jaltatia.filelistplaybackimpl.bean.CloudUploadImgResp
import com.jaltatia.filelistplaybackimpl.bean.FaceInfo
import com.jaltatia.filelistplaybackimpl.bean.FacePictureInfo
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import briviza.FaceVisitorCloudManager
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FollowedVisitorViewModel : FollowedPersonDetailViewModel() {
    companion object {
        private val TAG = FollowedVisitorViewModel::class.java.simpleName
    }

    /**
     * Positions in newFeatureList whose images still have to be uploaded, in ascending order.
     * uploadTempImage's uploadIndex indexes this list, not newFeatureList, and every submitVisitor
     * call rebuilds it.
     */
    private var mUploadFeatureIndexList: ArrayList<Int> = ArrayList()

    /**
     * In featureListMode the visitor's saved features are shown, or an empty list when no face is
     * selected; otherwise the pending, not yet submitted newFeatureList is shown.
     */
    override fun buildDisplayList(): ArrayList<FollowedPersonBean> {
        MethodTrace.enter(79852)
        val list = if (featureListMode) {
            currentFace?.features ?: ArrayList()
        } else {
            newFeatureList
        }
        MethodTrace.exit(79852)
        return list
    }

    /**
     * Deletes the picture at index from the current visitor in the cloud and does nothing when
     * currentFace is null. The index must be valid for both features and displayList, since the
     * method reads one and removes from the other.
     */
    override fun queryFaceWatched(index: Int) {
        MethodTrace.enter(79888)
        currentFace?.run {
            val picInfo = FacePictureInfo(
                followedID,
                features[index].pictureID
            )
            FaceVisitorCloudManager.deleteFacePictures(
                device.getCloudDeviceId(),
                device.getCloudChannelId(),
                arrayListOf(picInfo),
                viewModelScope,
                object : ResponseCallback<String> {
                    // The list is marked busy with status 0 before the request goes out; callback
                    // later posts 1 on success.
                    override fun onRequest() {
                        MethodTrace.enter(79709)
                        featureListStatus.postValue(0)
                        showState(message = "")
                        MethodTrace.exit(79709)
                    }

                    override fun callback(type: Int, res: String, error: String) {
                        MethodTrace.enter(79716)
                        showState(loading = true)
                        if (type == 0) {
                            // The local list is trimmed only after the cloud confirms, so a failed
                            // delete leaves the display unchanged.
                            displayList.removeAt(index)
                            featureListStatus.postValue(1)
                        } else {
                            showState(error = error)
                        }
                        MethodTrace.exit(79716)
                    }
                })
        }
        MethodTrace.exit(79888)
    }

    /**
     * Cancels the watch on the whole current visitor by its followedID and is skipped when there
     * is no face or no id. Success only posts status 1 and leaves displayList as it is.
     */
    override fun checkFaceMatched() {
        MethodTrace.enter(79878)
        currentFace?.followedID?.let {
            FaceVisitorCloudManager.cancelWatchedVisitors(
                device.getCloudDeviceId(),
                device.getCloudChannelId(),
                arrayListOf(it),
                viewModelScope,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(79719)
                        featureListStatus.postValue(0)
                        showState(message = "")
                        MethodTrace.exit(79719)
                    }

                    override fun callback(type: Int, res: String, error: String) {
                        MethodTrace.enter(79724)
                        showState(loading = true)
                        if (type == 0) {
                            featureListStatus.postValue(1)
                        } else {
                            showState(error = error)
                        }
                        MethodTrace.exit(79724)
                    }
                })
        }
        MethodTrace.exit(79878)
    }

    /**
     * Makes the picture at position the visitor's cover. features[0] is taken as the current
     * cover, so it is sent as the old id and the chosen picture as the new id.
     */
    override fun onFeatureChanged(position: Int) {
        MethodTrace.enter(79896)
        currentFace?.run {
            val oldCoverId = features[0].pictureID
            val newCoverId = features[position].pictureID
            FaceVisitorCloudManager.replaceVisitorCover(
                device.getCloudDeviceId(),
                device.getCloudChannelId(),
                followedID,
                newCoverId,
                oldCoverId,
                viewModelScope,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(79736)
                        orderStatus.postValue(0)
                        showState(message = "")
                        MethodTrace.exit(79736)
                    }

                    override fun callback(type: Int, res: String, error: String) {
                        MethodTrace.enter(79744)
                        showState(loading = true)
                        if (type == 0) {
                            // Mirrors the server change locally: for position 3, that entry moves
                            // to slot 0 and the old cover moves to slot 3, so index 0 is again the
                            // cover for the next call.
                            Collections.swap(displayList, 0, position)
                            currentFace?.updateFollowedVisitorCoverInfo()
                            orderStatus.postValue(1)
                        } else {
                            // Status 2 reports a failed reorder, distinct from 1 for success and 0
                            // while the request is pending.
                            orderStatus.postValue(2)
                            showState(error = error)
                        }
                        MethodTrace.exit(79744)
                    }
                })
        }
        MethodTrace.exit(79896)
    }

    /**
     * Reloads the device's visitors from the cloud and rebinds currentFace to the entry with the
     * same followedID; nothing is sent when there is no face or no id.
     */
    override fun refreshFaceInfo() {
        MethodTrace.enter(79867)
        currentFace?.followedID?.let {
            FaceVisitorCloudManager.requestDeviceVisitors(
                device.getCloudDeviceId(),
                device.getCloudChannelId(),
                viewModelScope,
                null,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(79751)
                        showState(message = "")
                        MethodTrace.exit(79751)
                    }

                    override fun callback(type: Int, res: String, error: String) {
                        MethodTrace.enter(79761)
                        showState(loading = true)
                        if (type == 0) {
                            // The shared recent-visitors cache is cleared and then replaced by a
                            // fresh copy from the manager, so other readers of PlaybackCache see
                            // the reloaded list.
                            PlaybackCache.followedPersonsRecent.clear()
                            PlaybackCache.followedPersonsRecent = FaceVisitorCloudManager.getRecentVisitorsCopy()
                            // currentFace becomes null if the visitor no longer appears in the
                            // reloaded list; matchStatus 1 is posted in both cases.
                            currentFace = PlaybackCache.followedPersonsRecent.firstOrNull { face ->
                                face.followedID == it
                            }
                            matchStatus.postValue(1)
                        } else {
                            showState(error = error)
                        }
                        MethodTrace.exit(79761)
                    }

                },
                TAG
            )
        }
        MethodTrace.exit(79867)
    }

    /**
     * Re-resolves currentFace by followedID in the manager's recent visitors without a network
     * call, and returns null when no face was set or the visitor is gone.
     */
    override fun findCurrentFace(): FollowedPersonBean? {
        MethodTrace.enter(79860)
        currentFace?.followedID?.let {
            currentFace = FaceVisitorCloudManager.getRecentVisitorsCopy().firstOrNull { face ->
                face.followedID == it
            }
        }
        MethodTrace.exit(79860)
        return currentFace
    }

    /**
     * Queues a picked image for a new visitor. The visitorId decides how it is handled later:
     * null, empty, "-1" or "-3" entries are uploaded from the cached path, and all others are sent
     * by reference.
     */
    fun addLocalFeature(path: String, visitorId: String, picUrl: String) {
        MethodTrace.enter(79856)
        newFeatureList.add(FollowedPersonBean().apply {
            this.cachedImagePath = path
            this.visitorId = visitorId
            this.path = picUrl
        })
        MethodTrace.exit(79856)
    }

    private fun addVisitor() {
        MethodTrace.enter(79926)
        val faceInfos = ArrayList<FaceInfo>()
        // The first entry in newFeatureList is flagged as the cover. Entries that already have a
        // visitorId other than "-1" or "-3" are sent by reference only, with no picture id or key.
        newFeatureList.forEachIndexed { index, newFeature ->
            if (newFeature.visitorId.isNullOrEmpty() || newFeature.visitorId == "-1" || newFeature.visitorId == "-3") {
                faceInfos.add(
                    FaceInfo(
                        newFeature.pictureID,
                        newFeature.path.decodeToUTF8(),
                        newFeature.secretKeyId,
                        null,
                        index == 0
                    )
                )
            } else {
                faceInfos.add(
                    FaceInfo(
                        null,
                        newFeature.path.decodeToUTF8(),
                        null,
                        newFeature.visitorId,
                        index == 0
                    )
                )
            }
        }
        // The time is sent in whole seconds, and a missing name is sent as an empty string.
        FaceVisitorCloudManager.addWatchedVisitor(
            device.getCloudDeviceId(),
            device.getCloudChannelId(),
            System.currentTimeMillis() / 1000,
            currentFace?.name ?: "",
            DeviceTypeNames.getDeviceTypeName(device.getDevSubType()),
            faceInfos,
            viewModelScope,
            object : ResponseCallback<String> {
                override fun callback(type: Int, res: String, error: String) {
                    MethodTrace.enter(79698)
                    if (type == 0) {
                        // A successful response must carry addWatchedVisitorId. The new id and
                        // cover URL are then stored on currentFace, and a response without an id
                        // is reported as a failure with the message for code -1.
                        val addResp = TPGson.fromJson(res, CloudAddWatchedVisitorResp::class.java)
                        addResp?.addWatchedVisitorId?.let {
                            currentFace?.followedID = it
                            currentFace?.path = addResp?.coverUrl ?: ""
                            finishUpload(true)
                        } ?: finishUpload(false, TPNetworkContext.getErrorMessage(-1))
                    } else {
                        // A non-zero type is passed to getErrorMessage as the error code.
                        finishUpload(false, TPNetworkContext.getErrorMessage(type))
                    }
                    MethodTrace.exit(79698)
                }

            })
        MethodTrace.exit(79926)
    }

    /**
     * Uploads the image at mUploadFeatureIndexList[uploadIndex]. On success it chains to the next
     * index until all total images are done, and then calls addVisitor.
     */
    private fun uploadTempImage(uploadIndex: Int, total: Int) {
        MethodTrace.enter(79920)
        // Each call cancels the previous job, so only the latest image's 10-second timeout stays
        // pending.
        uploadJob?.cancel()

        uploadJob = viewModelScope.launch(Dispatchers.Main) {
            // Set once the uploader reports any state, so the timeout below stays silent
            var isUploading = false
            // The part number is 1-based: with mUploadFeatureIndexList [0, 2], item 0 goes as part
            // 1 of 2 and item 2 as part 2 of 2.
            TPDownloadManager.reqUploadUserFacePicToCloud(
                device.getCloudDeviceId(),
                device.getCloudChannelId(),
                System.currentTimeMillis() / 1000,
                DeviceTypeNames.getDeviceTypeName(device.getDevSubType()),
                uploadIndex + 1,
                total,
                newFeatureList[mUploadFeatureIndexList[uploadIndex]].cachedImagePath
            ) { result, intParam, _, currentPath ->
                isUploading = true
                when (result) {
                    5 -> {
                        // Result 5 carries the response JSON in the fourth callback argument, and
                        // errorCode 0 means the upload succeeded.
                        val uploadImgResp = TPGson.fromJson(currentPath, CloudUploadImgResp::class.java)
                        if (uploadImgResp?.errorCode == 0) {
                            uploadImgResp?.result?.let {
                                newFeatureList[mUploadFeatureIndexList[uploadIndex]].apply {
                                    // The temporary URL, picture id and key are written back onto
                                    // the entry, so addVisitor later sends them in its upload
                                    // branch.
                                    path = it.tmpPicUrl
                                    pictureID = it.picId
                                    secretKeyId = it.secretKeyId
                                }
                            }
                            if (uploadIndex < total - 1) {
                                uploadTempImage(uploadIndex + 1, total)
                            } else {
                                addVisitor()
                            }
                        } else {
                            finishUpload(false, TPNetworkContext.getErrorMessage(uploadImgResp?.errorCode
                                ?: -1))
                        }
                    }

                    // Result 6 is a failed upload. The part-failure message uses the 1-based
                    // position in newFeatureList, for example 3 for list index 2, rather than the
                    // part number.
                    6 -> {
                        finishUpload(false, when (intParam) {
                            -600615 -> BaseApplication.getInstance()
                                .getString(CloudDownloadStrings.OPERATE_FAILED)

                            -83604 -> BaseApplication.getInstance()
                                .getString(CloudDownloadStrings.PART_UPLOAD_FAILED, mUploadFeatureIndexList[uploadIndex] + 1)

                            else -> TPNetworkContext.getErrorMessage(intParam)
                        }
                        )
                    }
                }
            }

            // If no callback has arrived within ten seconds, the upload is reported as failed.
            delay(10000L)
            if (!isUploading) {
                finishUpload(false, BaseApplication.getInstance().getString(CloudDownloadStrings.OPERATE_FAILED))
            }
        }
        MethodTrace.exit(79920)
    }

    /**
     * Starts creating the visitor: it picks the entries that need a new upload, then either sends
     * the list directly or begins the upload chain at index 0.
     */
    fun submitVisitor() {
        MethodTrace.enter(79919)
        if (mUploadFeatureIndexList.isNotEmpty()) {
            mUploadFeatureIndexList.clear()
        }
        newFeatureList.forEachIndexed { index, feature ->
            if ((feature.visitorId.isNullOrEmpty() || feature.visitorId == "-1" || feature.visitorId == "-3") && !feature.cachedImagePath.isNullOrEmpty()) {
                val file = File(feature.cachedImagePath)
                // Only existing, non-empty files of at most 2,097,152 bytes qualify. Other entries
                // are not uploaded, yet they still go to addVisitor with whatever picture id and
                // key they already hold.
                if (file.exists() && file.length() > 0 && file.length() <= 2097152L) {
                    mUploadFeatureIndexList.add(index)
                }
            }
        }
        // When nothing needs uploading, for example because every entry already has a visitorId,
        // the visitor is added at once.
        if (mUploadFeatureIndexList.isEmpty()) {
            addVisitor()
        } else {
            uploadTempImage(0, mUploadFeatureIndexList.size)
        }
        MethodTrace.exit(79919)
    }

}
