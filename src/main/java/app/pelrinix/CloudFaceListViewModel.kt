/*
 * Loads the cloud history list of followed persons or visitors for the device's channel through
 * FaceVisitorCloudManager, and feeds it and the mode-dependent screen texts to
 * BaseFaceListViewModel. isVisitorMode picks strings, flags and request arguments, and it is read
 * when each getter or request runs, so it must be set before loadData. Face images are downloaded
 * through TPDownloadManager; their request ids are kept in requestIds until the downloader reports
 * status 7 or the view model is cleared. The merge and storage-switch requests report back through
 * updateLoadState and loadState, and every method body is wrapped in MethodTrace enter/exit pairs.
 */
package app.pelrinix

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import com.alibaba.android.arouter.launcher.ARouter
import app.res.StringRes
import com.jaltatia.filelistplaybackimpl.bean.MergedFace
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import briviza.FaceVisitorCloudManager

/**
 * Open subclass whose overridden properties are computed on each access, so a change of
 * isVisitorMode shows on the next read.
 */
open class CloudFaceListViewModel : BaseFaceListViewModel() {

    companion object {
        /**
         * Runs once when the class is initialised and only records a trace.
         */
        init {
            MethodTrace.enter(77022)
            MethodTrace.exit(77022)
        }
    }

    /**
     * Runs on each construction and only records a trace.
     */
    init {
        MethodTrace.enter(76898)
        MethodTrace.exit(76898)
    }

    /**
     * Persons come from cloudPersons, which loadData refills on each successful response.
     */
    override val sourcePersons: List<FollowedPersonBean>
        get() = cloudPersons

    override val isPeopleVisitFollow: Boolean
        get() = false

    override val isHistoryMode: Boolean
        get() = true

    override val isFromChannel: Boolean
        get() = false

    /**
     * The resource is picked by isVisitorMode and looked up again on every read.
     */
    override val subtitle: String
        get() {
            MethodTrace.enter(76932)
            var text = BaseApplication.BASEINSTANCE.getString(
                if (isVisitorMode) StringRes.visitor_face_history else StringRes.face_album_face_history
            )
            MethodTrace.exit(76932)
            return text
        }

    override val title: String
        get() {
            MethodTrace.enter(76940)
            var text = BaseApplication.BASEINSTANCE.getString(
                if (isVisitorMode) StringRes.visitor_face_history_info else StringRes.face_album_face_history_info
            )
            MethodTrace.exit(76940)
            return text
        }

    /**
     * Also used as the format argument of devTitle, so that tip text shows 20.
     */
    override val pageLimit: Int get() = 20

    override val devTitle: String
        get() {
            MethodTrace.enter(76928)
            var text =
                BaseApplication.BASEINSTANCE.getString(StringRes.followed_person_max_num_tip, pageLimit)
            MethodTrace.exit(76928)
            return text
        }

    /**
     * Empty in visitor mode, otherwise the cloud-storage album label.
     */
    override val devAlias: String
        get() {
            MethodTrace.enter(76920)
            var text =
                if (isVisitorMode) "" else BaseApplication.BASEINSTANCE.getString(StringRes.cloud_storage_face_album)
            MethodTrace.exit(76920)
            return text
        }

    override val devIdName: String
        get() {
            MethodTrace.enter(76925)
            var text =
                if (isVisitorMode) "" else BaseApplication.BASEINSTANCE.getString(StringRes.face_album_switch_hint)
            MethodTrace.exit(76925)
            return text
        }

    /**
     * True only outside visitor mode and when the device reports face-combine support.
     */
    override val isGalleryVisible: Boolean
        get() {
            MethodTrace.enter(76963)
            var visible = !isVisitorMode && device.isSupportFaceCombine()
            MethodTrace.exit(76963)
            return visible
        }

    override val isFollowEnabled: Boolean
        get() {
            MethodTrace.enter(76968)
            var enabled = device.isSupportCloudPelriNix()
            MethodTrace.exit(76968)
            return enabled
        }

    override val isDeleteEnabled: Boolean
        get() = !isVisitorMode

    /**
     * Kotlin's infix or does not short-circuit, so FaceVisitorCloudManager.isLoading() is called
     * even in visitor mode; the result is true if either side is true.
     */
    override val isFaceCaptureSupported: Boolean
        get() {
            MethodTrace.enter(76972)
            var supported = isVisitorMode or FaceVisitorCloudManager.isLoading()
            MethodTrace.exit(76972)
            return supported
        }

    /**
     * Holds only the last successful load; a failed load leaves the previous entries in place.
     */
    val cloudPersons: MutableList<FollowedPersonBean> = ArrayList()

    /**
     * Ids of downloads started by downloadFace, kept so that onCleared can cancel them.
     */
    private val requestIds = HashSet<Long>()

    /**
     * Sent as the mode flag of cloudReqGetVisitorList and checked by the merge, delete and storage
     * paths.
     */
    var isVisitorMode = false


    override val isVisitorHistory: Boolean
        get() = isVisitorMode

    /**
     * Visitor mode shows the all-visitors text; otherwise the common-set text.
     */
    override val emptyHint: String get() {
        MethodTrace.enter(76949)
        var text = if (isVisitorMode) BaseApplication.BASEINSTANCE.getString(StringRes.door_bell_all_visitor)
        else BaseApplication.BASEINSTANCE.getString(StringRes.common_set)
        MethodTrace.exit(76949)
        return text
    }

    /**
     * Does nothing in visitor mode; otherwise the base class opens the picker.
     */
    override fun openAddFromHistory(activity: Activity, requestCode: Int) {
        MethodTrace.enter(76954)
        if (!isVisitorMode){
            super.openAddFromHistory(activity, requestCode)
        }
        MethodTrace.exit(76954)
    }

    /**
     * Resolves ServiceService through the ARouter path on every read and casts the result. A
     * negative channelId such as -1 is sent as 0.
     */
    override val cloudStorageServiceInfo: CloudStorageServiceInfo? get() {
        MethodTrace.enter(77019)
        var navigation = ARouter.getInstance().build("/Service/ServiceService").navigation()
        var serviceInfo = (navigation as ServiceService).getCloudStorageInfo(
            device.getCloudDeviceId()
            ,
            channelId.coerceAtLeast(0)
        )
        MethodTrace.exit(77019)
        return serviceInfo
    }

    /**
     * Ignored in visitor mode. The list is switched on only when state equals 2; any other state
     * sends false.
     */
    override fun setStorageInfo(cloudStorageServiceInfo: CloudStorageServiceInfo) {
        MethodTrace.enter(76989)
        if (!isVisitorMode) {
            var serviceId = cloudStorageServiceInfo.serviceID
            var isOpen = cloudStorageServiceInfo.state == 2
            FaceVisitorCloudManager.enableVisitorList(
                device.getCloudDeviceId(),
                device.getCloudChannelId(),
                serviceId,
                isOpen,
                BaseFaceListViewModel.TAG,
                object : ResponseCallback<String> {
                    // Loading is dismissed on both paths; only success moves loadState to 3, and a
                    // failure shows the error text.
                    override fun callback(code: Int, res: String, error: String) {
                        MethodTrace.enter(76790)
                        if (code != 0) {
                            updateLoadState(dismissLoading = true, errMsg = error)
                        } else {
                            updateLoadState(dismissLoading = true)
                            loadState.value = 3
                        }
                        MethodTrace.exit(76790)
                    }

                    // Runs before the result arrives and passes an empty string to
                    // updateLoadState.
                    override fun onRequest() {
                        MethodTrace.enter(76793)
                        updateLoadState("")
                        MethodTrace.exit(76793)
                    }
                }
            )
        }
        MethodTrace.exit(76989)
    }


    /**
     * loadState goes to -1 in onRequest, then to 0 on success or -2 on failure.
     */
    override fun loadData() {
        MethodTrace.enter(76979)
        FaceVisitorCloudManager.cloudReqGetVisitorList(
            device.getCloudDeviceId(),
            device.getCloudChannelId(),
            isVisitorMode,
            BaseFaceListViewModel.TAG,
            object : ResponseCallback<String> {
                override fun callback(code: Int, res: String, error: String) {
                    MethodTrace.enter(76812)
                    if (code != 0) {
                        // The value is set before the error message is posted, so observers see -2
                        // first.
                        loadState.value = -2
                        updateLoadState(errMsg = error)
                    } else {
                        // Clearing first keeps a reload from doubling the list; the manager's copy
                        // is added, not its own list.
                        cloudPersons.clear()
                        cloudPersons.addAll(FaceVisitorCloudManager.getVisitorListCopy())
                        loadState.value = 0
                    }
                    MethodTrace.exit(76812)
                }

                override fun onRequest() {
                    MethodTrace.enter(76813)
                    loadState.value = -1
                    MethodTrace.exit(76813)
                }
            })
        MethodTrace.exit(76979)
    }

    /**
     * Starts the download, records its id and returns the bean at once; progress comes back later
     * through callback.
     */
    override fun downloadFace(
        followedPersonBean: FollowedPersonBean,
        callback: DownloadCallbackWithID
    ): DownloadResponseBean {
        MethodTrace.enter(77016)
        var responseBean = TPDownloadManager.requestAesPhotoNoKey(
            followedPersonBean.path,
            object : DownloadCallbackWithID {
                override fun onCallback(
                    status: Int,
                    req: Int,
                    progress: Long,
                    currentPath: String,
                    reqId: Long
                ) {
                    MethodTrace.enter(76861)
                    // A scope built from viewModelScope's context shares its Job and dispatcher,
                    // so each report is handled there, and none runs once the view model is
                    // cleared.
                    CoroutineScope(
                        this@CloudFaceListViewModel.viewModelScope.coroutineContext
                    ).launch {
                        MethodTrace.enter(76839)
                        // Only statuses 5 and 6 reach the caller's callback; 7 just drops the id,
                        // and any other status is ignored.
                        if (status == 5 || status == 6) {
                            callback.onCallback(status, req, progress, currentPath, reqId)
                        } else if (status == 7) {
                            //释放reqId记录
                            if (requestIds.contains(reqId)) {
                                requestIds.remove(reqId)
                            }
                        }
                        MethodTrace.exit(76839)
                    }
                    MethodTrace.exit(76861)
                }
            }
        )
        // The id is converted to Long to match requestIds; it is added after the request call
        // returns.
        requestIds.add(responseBean.reqId.toLong())
        MethodTrace.exit(77016)
        return responseBean
    }

    /**
     * Cancels the downloads whose ids are still in requestIds; ids already removed on status 7 are
     * not sent.
     */
    override fun onCleared() {
        MethodTrace.enter(76910)
        super.onCleared()
        TPDownloadManager
            .cancelHttpAndPlaybackRequests(requestIds)
        MethodTrace.exit(76910)
    }


    /**
     * Outside visitor mode, sends the faceId of each merged face to the cloud; in visitor mode the
     * call does nothing.
     */
    override fun onFacesMerged(merged: List<MergedFace>) {
        MethodTrace.enter(77007)
        if (!isVisitorMode) {
            FaceVisitorCloudManager.mergeVisitors(
                device.getCloudDeviceId(),
                device.getCloudChannelId(),
                merged.map { it.faceId },
                BaseFaceListViewModel.TAG,
                object : ResponseCallback<String> {
                    override fun callback(code: Int, res: String, error: String) {
                        MethodTrace.enter(76875)
                        if (code != 0) {
                            // 合并失败
                            updateLoadState(dismissLoading = true, errMsg = error)
                        } else {
                            // On success loading is dismissed and loadState is set to 2; a failure
                            // only dismisses loading and shows the error.
                            updateLoadState(dismissLoading = true)
                            loadState.value = 2
                        }
                        MethodTrace.exit(76875)
                    }

                    override fun onRequest() {
                        MethodTrace.enter(76868)
                        updateLoadState("")
                        MethodTrace.exit(76868)
                    }
                }
            )
        }
        MethodTrace.exit(77007)
    }

}
