/*
 * Handles results of device and cloud face requests by storing them in FaceVisitorCloudManager's
 * shared lists and flags. VisitorListCallback parses each visitor page, appends it to visitorList,
 * and then either requests the next page or reports the total count. The merge coroutine awaits a
 * device merge request, removes the merged faces from faceSortList and adds the merged face.
 * runSuspend updates the loading flags from a capture response. Both coroutines report back
 * through runnable.onError on the main dispatcher, whether or not the request succeeded.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.CloudVisitorListResponse
import com.jaltatia.filelistplaybackimpl.bean.DevFaceCaptureResp
import com.jaltatia.filelistplaybackimpl.bean.DevMergeFaceResponse
import com.jaltatia.filelistplaybackimpl.bean.MergedFace
import com.jaltatia.filelistplaybackimpl.bean.MergedFaceInfo
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object BriviZaManagerImpl {
    /**
     * Used as a lambda that receives the raw response string; invoke hands it to handleResponse.
     */
    internal class VisitorListCallback(
        private val callback: ResponseCallback<String>,
        private val deviceId: String,
        private val channelId: Int,
        private val isFamily: Boolean,
        private val filter: String,
        private val isStrangerOnly: Boolean,
        private val isFromLoadMore: Boolean
    ) : Function1<String, Unit> {
        override fun invoke(result: String) {
            MethodTrace.enter(92363)
            handleResponse(result)
            MethodTrace.exit(92363)
        }

        fun handleResponse(result: String) {
            MethodTrace.enter(92362)
            val cloudVisitorListResponse = TPGson.fromJson(result, CloudVisitorListResponse::class.java)
            cloudVisitorListResponse?.visitorList?.let {
                // Entries from every page are appended to the same shared list, so the count
                // reported at the end covers all pages.
                FaceVisitorCloudManager.visitorList.addAll(it.map { visitorPalm -> visitorPalm.toFollowedPersonBean() })
            }

            // Keep requesting pages until the server returns no further sequence id
            val nextSequenceId: String? = cloudVisitorListResponse?.nextSequenceId
            // A null or "0" sequence id ends paging, and the callback gets code 0 with the list
            // size as text; for example, pages of 20 and 5 added to an empty list give "25".
            if (nextSequenceId == null || nextSequenceId == "0") {
                callback.callback(0, FaceVisitorCloudManager.visitorList.size.toString(), "")
            } else {
                // Repeats the request with the same arguments and callback plus the new sequence
                // id, so the count is reported only once the last page arrives.
                FaceVisitorCloudManager.cloudReqGetVisitorList(
                    deviceId, channelId, isFamily, filter, callback, isStrangerOnly, isFromLoadMore, nextSequenceId
                )
            }
            MethodTrace.exit(92362)
        }
    }

    /**
     * Merges the selected faces on the device, then mirrors the result in FaceVisitorCloudManager.faceSortList.
     */
    suspend fun CoroutineScope.mergePelriNixCoroutine(
        selectList: List<MergedFace>,
        deviceId: String,
        isFollowed: Int,
        faceType: Int,
        runnable: DevRequestCallback
    ) {
        MethodTrace.enter(92849)
        // The request runs in a child coroutine of the receiver scope, and this function suspends
        // until it completes.
        val mergeRequestAsync = async {
            FaceVisitorCloudManager.MergePelriNixRequest(selectList, deviceId, isFollowed, faceType).invokeSuspend()
        }
        val request = mergeRequestAsync.await()
        if (request.error == 0) {
            // Awaiting the finished Deferred again returns the same result as request.
            val ko = mergeRequestAsync.await()
            val mergeResponse = TPGson.fromJson(ko.data, DevMergeFaceResponse::class.java)
            val mergedFaceInfo: MergedFaceInfo? = mergeResponse?.pelriNix?.mergedFaceInfo
            // Removal goes through the iterator so the list can shrink while it is being walked.
            val faceGroupListIterator = FaceVisitorCloudManager.faceSortList.iterator()
            while (faceGroupListIterator.hasNext()) {
                val sortFaceData = faceGroupListIterator.next()
                for (item in selectList) {
                    // A face is dropped only when both its follow state and its id match a
                    // selected entry; the id is compared as a string.
                    if (sortFaceData.isFollow == item.followed && sortFaceData.id.toString()== item.faceId) {
                        faceGroupListIterator.remove()
                    }
                }
            }

            mergedFaceInfo?.let {
                // faceType 0 builds a followed bean and sets its id afterwards, and any other type
                // passes the id to the constructor; a null comment becomes an empty string.
                val faceBean = if (it.faceType.toInt() == 0) {
                    FollowedPersonBean(
                        it.comment?.let { comment -> comment.decodeToUTF8() } ?: "",
                        true,
                        it.path.decodeToUTF8(),
                        it.timestamp,
                        it.groupSectionName
                    ).apply { setID(it.faceId.toInt()) }
                } else {
                    FollowedPersonBean(
                        false,
                        it.path.decodeToUTF8(),
                        it.comment?.let { comment -> comment.decodeToUTF8() } ?: "",
                        it.faceId.toInt(),
                        it.timestamp,
                        it.groupSectionName
                    )
                }
                // The merged face is appended at the end of the list.
                FaceVisitorCloudManager.faceSortList.add(faceBean)
            }

        }
        // onError is called on success too, so callers must check the response's error code.
        withContext(Dispatchers.Main){
            runnable.onError(request)
        }
        MethodTrace.exit(92849)
    }

    suspend fun runSuspend(
        resp: String?,
        loading: Boolean?,
        runnable: DevRequestCallback
    ) {
        MethodTrace.enter(92864)
        val getFaceListResponse: DevFaceCaptureResp? = TPGson.fromJson(resp, DevFaceCaptureResp::class.java)
        // Flags change only when the response parses, errorCode is 0 and loading is given; both
        // flags get the same value.
        if (getFaceListResponse != null && getFaceListResponse.errorCode == 0 && loading != null) {
            FaceVisitorCloudManager.pageLoading = loading
            FaceVisitorCloudManager.captureEnabled = loading
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(92855)
            // An unparsable or null response is reported as error -1 with an empty string as data.
            runnable.onError(DevResponse(getFaceListResponse?.errorCode ?: -1, resp.orEmpty()))
            MethodTrace.exit(92855)
        }
        MethodTrace.exit(92864)
    }
}
