/*
 * Backs the cloud-storage downloading screen: it lists downloads the download manager already
 * holds, starts batch downloads, cancels or deletes them, and loads cover thumbnails. Device info,
 * account, share and album services are looked up through ARouter when the view model is built.
 * reqDownloadItem wraps each item in a CSDownloadItem and chooses a synchronized two-channel,
 * video or collection request. Every one of those callbacks goes through handleDownloadCallback,
 * which keeps per-batch success and failure counts, posts a DownloadResultBean on the app bus and
 * pushes the status to thumbResult. Thumbnail requests record their ids in reqIds or thumbReqIds,
 * so callbacks can be matched and onCleared can cancel what is still open.
 */
package com.jaltatia.filelistplaybackimpl.downloading

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.log.TPLog
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdownloader.CSDownloadItem
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import com.jaltatia.tpshareexportmodule.ShareService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import cloud.zendezo.DownloadProgressListener
import app.download.CSDownloadStatus as CsDownloadStatus
import app.card.intelligent.DownloadBean2
import tracelog.MethodTrace

class CSDownloadingViewModel : BaseUiViewModel() {
    companion object {
        init {
            MethodTrace.enter(74967)
        }

        /**
         * Lives in the companion object, so one value is shared by every instance for the whole
         * process; the getter and setter only add trace calls around the field.
         */
        var isBusy = false
            get() {
                MethodTrace.enter(74596)
                val busy = field
                MethodTrace.exit(74596)
                return busy
            }
            set(value) {
                MethodTrace.enter(74599)
                field = value
                MethodTrace.exit(74599)
            }
        /** Downloads over a cellular network, once the user has allowed them; kept for the app's run. */
        var allowCellularDownload = false
        private val TAG = CSDownloadingViewModel::class.java.simpleName

        init {
            MethodTrace.exit(74967)
        }
    }

    private val deviceInfoService: DeviceInfoServiceForCloudStorage

    /**
     * Property initializers and init blocks run in source order, so this service is resolved
     * before the three services below; the cast throws if navigation returns null or another type.
     */
    init {
        MethodTrace.enter(74837)
        deviceInfoService = ARouter.getInstance()
            .build("/DevInfoManager/DevInfoForCloudStorage")
            .navigation() as DeviceInfoServiceForCloudStorage
    }

    private val accountService: AccountService = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
    private val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
    private val albumService = ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
    /**
     * When true, reqDownloadItem skips items whose status is 4, and handleDownloadCallback leaves
     * them out of the expected count; the callback reads this flag each time it runs, not once per
     * batch.
     */
    private var enabled = true

    /**
     * Ids of plain cover-thumbnail requests; an id is added when the request is made and removed
     * when its callback reports state 7, and any left over are cancelled in onCleared.
     */
    private val reqIds = HashSet<Long>()
    /**
     * Same bookkeeping as reqIds, but for AES-encrypted cover requests, which are cancelled
     * through a different manager call.
     */
    private val thumbReqIds = HashSet<Long>()
    /**
     * Receives a CsDownloadStatus for every download callback state except 7; it is written only
     * on the main dispatcher.
     */
    private val thumbResult = MutableLiveData<CsDownloadStatus>()
    /**
     * Receives a DownloadBean2 when a thumbnail callback reports state 5 or 6 for an id that is
     * still tracked.
     */
    private val downloadResult = MutableLiveData<DownloadBean2>()

    init {
        MethodTrace.exit(74837)
    }

    fun getCloudThumbnail(devID: String, channelID: Int, timeStamp: Long): CloudThumbnailInfo? {
        MethodTrace.enter(74938)
        val cloudThumbnailInfo = TPDownloadManager.getCachedCloudThumb(devID, channelID, timeStamp)
        MethodTrace.exit(74938)
        return cloudThumbnailInfo
    }

    fun getDeviceForStorage(devID: String, channel: Int): DeviceForCloudStorage {
        MethodTrace.enter(74848)
        val deviceForStorage = deviceInfoService.getCloudStorageDevice(devID, channel, 0)
        MethodTrace.exit(74848)
        return deviceForStorage
    }

    /**
     * Returns an empty list when no account is logged in, without asking the download manager.
     */
    fun getLocalDownloadItems(): ArrayList<CloudStorageDownloadItem> {
        MethodTrace.enter(74870)
        if (!accountService.isLoggedIn()) {
            MethodTrace.exit(74870)
            return arrayListOf();
        }
        val cloudItems = TPDownloadManager.getCloudItemsList()
        val list = ArrayList<CloudStorageDownloadItem>(cloudItems.size)
        for (item in cloudItems) {
            // The file size is converted to a string, and the fifth argument is always 0L,
            // whatever the stored item holds.
            val downloadItem = CloudStorageDownloadItem(
                item.downloadPath, item.cloudDevID, item.channelID, item.startTimeStamp, 0L, item.videoTimeStamp, item.module, item.encryptionKey,
                item.baseUrl, item.snapShortUrl, item.duration, item.fileSize.toString(), item.downloadState, item.process
            )
            // These fields are copied after construction, so the screen sees the same file id,
            // type, extra content and sub-download list as the stored item.
            downloadItem.fileID = item.fileID
            downloadItem.fileType = item.fileType
            downloadItem.setExtraContent(item.extraContent)
            val multiDownloadItems = item.multiDownloadItems
            if (multiDownloadItems != null) {
                downloadItem.mMultiDownloadList.addAll(multiDownloadItems)
            }
            list.add(downloadItem)
        }
        MethodTrace.exit(74870)
        return list
    }

    fun getThumbResult(): LiveData<CsDownloadStatus> {
        return thumbResult
    }

    fun getEnabled(): Boolean {
        return enabled;
    }

    fun getDownloadResult(): LiveData<DownloadBean2> {
        return downloadResult
    }

    fun getDeviceShareKey(devID: String, channelID: Int): String {
        MethodTrace.enter(74854)
        // A null share title becomes an empty string, so callers always receive a non-null key.
        val shareKey = shareService.getShareTitle(devID, channelID, false) ?: ""
        MethodTrace.exit(74854)
        return shareKey
    }

    /**
     * Only cancels the native requests by reqID; the entries stay in the manager's download list.
     */
    fun cancelCloudRequests(downloadList: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.enter(74922)
        val reqIDs = LongArray(downloadList.size) { 0L }
        for (i in downloadList.indices) {
            reqIDs[i] = downloadList[i].reqID
        }
        TPDownloadManager.downloadCancelCloudVideoRequestNative(reqIDs)
        MethodTrace.exit(74922)
    }

    /**
     * Cancels the same native requests as cancelCloudRequests and then also removes the items from
     * the download list; an empty list passes two empty collections.
     */
    fun cancelAndStopDownloads(downloadList: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.enter(74913)
        val reqIDs = LongArray(downloadList.size) { 0L }
        for (i in downloadList.indices) {
            reqIDs[i] = downloadList[i].reqID
        }
        // The CSDownloadItems are rebuilt from the screen items, so deleteDownloadList gets the
        // same field mapping that reqDownloadItem uses, minus the extra content and sub-download
        // list.
        val csDownloadList = ArrayList<CSDownloadItem>()
        downloadList.forEach {
            csDownloadList.add(
                CSDownloadItem(
                    it.deviceID,
                    it.channelID,
                    it.startTimeStamp,
                    it.videoTimeStamp,
                    it.encryptKey,
                    it.baseUrl,
                    it.coverImgpath,
                    it.duration,
                    it.fileSize,
                    it.filePath,
                    1,
                    it.module,
                    it.percent,
                    it.fileID,
                    fileType = it.fileType,
                )
            )
        }

        TPDownloadManager.apply {
            downloadCancelCloudVideoRequestNative(reqIDs)
            deleteDownloadList(csDownloadList)
        }
        MethodTrace.exit(74913)
    }

    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    /**
     * The counters are Ref.IntRef objects created once per reqDownloadItem call, so every callback
     * of one batch updates the same two numbers.
     */
    private fun handleDownloadCallback(
        successCount: Ref.IntRef,
        failCount: Ref.IntRef,
        tasks: ArrayList<CloudStorageDownloadItem>,
        viewModel: CSDownloadingViewModel,
        downloadState: Int,
        errorCode: Int, taskID: Long
    ) {
        MethodTrace.enter(74960)
        TPLog.d(TAG, "taskID${taskID} status${downloadState}")
        // Only states 0 (counted as a failure) and 2 (counted as a success) advance the batch
        // tally; other states only reach the thumbResult post below.
        if (downloadState == 0 || downloadState == 2) {
            if (downloadState == 2) successCount.element++
            else failCount.element++
            val downloadedList = ArrayList<CloudStorageDownloadItem>()
            for (task in tasks) {
                // Tasks whose status is 4 were skipped by reqDownloadItem while enabled and never
                // report back, so they are left out of the expected count.
                if (viewModel.enabled && task.status == 4) {
                    downloadedList.add(task)
                }
            }
            val downloadedNum: Int = downloadedList.size
            // Example: 5 tasks with one in status 4 while enabled gives an expected 4; after 3
            // successes and 1 failure, the sum of 4 meets it and (3, 1) is posted.
            if (successCount.element + failCount.element >= tasks.size - downloadedNum) {
                // Every pending task has reported; the ones not counted as success are reported as failed
                failCount.element = if (successCount.element + failCount.element == (tasks.size - downloadedNum)) {
                    failCount.element
                } else tasks.size - downloadedNum - successCount.element
                BaseApplication.getInstance().busManager.postEvent(
                    DownloadResultBean(
                        successCount.element,
                        failCount.element
                    )
                )
            } else {
                // Each finished task before the last one posts an empty (0, 0) result.
                BaseApplication.getInstance().busManager.postEvent(
                    DownloadResultBean(0, 0)
                )
            }
        }
        // State 7 returns before the LiveData post, so observers never see it.
        if (downloadState == 7) {
            MethodTrace.exit(74960)
            return
        }
        // The callback may arrive off the main thread, so the LiveData write is moved to
        // Dispatchers.Main; once the scope is cleared, nothing is posted.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            MethodTrace.enter(74664)
            viewModel.thumbResult.value = CsDownloadStatus(taskID, downloadState, errorCode)
            MethodTrace.exit(74664)
        }
        MethodTrace.exit(74960)
    }

    /**
     * The returned array has one more slot than the list: slot 0 is 0, or −1 when the whole
     * request is rejected, and slot i+1 holds the id for item i. Example: 3 items, the second with
     * status 4 while enabled, gives [0, id1, −1, id3].
     */
    fun reqDownloadItem(downloadList: ArrayList<CloudStorageDownloadItem>): LongArray {
        MethodTrace.enter(74896)
        val idArray = LongArray(downloadList.size + 1)
        // Requests with more than 50 items are rejected as a whole
        if (downloadList.size > 50) {
            idArray[0] = -1
            MethodTrace.exit(74896)
            return idArray
        }
        idArray[0] = 0
        // Created once per call and captured by every callback of this batch, so
        // handleDownloadCallback can tell when the whole batch has reported.
        val completedCount = Ref.IntRef()
        val failedCount = Ref.IntRef()
        for ((index, item) in downloadList.withIndex()) {
            if (enabled && item.status == 4) {
                idArray[index + 1] = -1
                continue
            }
            // The constant 1 is passed in the same position as in cancelAndStopDownloads.
            val downloadItem = CSDownloadItem(
                item.deviceID,
                item.channelID,
                item.startTimeStamp,
                item.videoTimeStamp,
                item.encryptKey,
                item.baseUrl,
                item.coverImgpath,
                item.duration,
                item.fileSize,
                item.filePath,
                1,
                item.module,
                item.percent,
                item.fileID,
                item.buildExtraContent(),
                item.mMultiDownloadList,
                item.fileType
            )
            // Looked up once per item, before any request, and captured by the callbacks for the
            // album device id, the deposit flag and the AV sync mode.
            val deviceForCloudStorage = getDeviceForStorage(downloadItem.cloudDevID, downloadItem.channelID)
            val deviceShareKey = getDeviceShareKey(downloadItem.cloudDevID, downloadItem.channelID)
            // Only the first entry of the multi-download list is checked; when it has sub-items, a
            // synchronized two-channel request is made instead of a single video or collection
            // request.
            val subDownloadItems = downloadItem.multiDownloadItems?.getOrNull(0)?.downloadItems

            idArray[index + 1] = if (subDownloadItems != null) {
                val subItem = subDownloadItems.getOrNull(0)
                if (subItem != null) {
                    // The sub-item uses its own device and channel for its share key, apart from
                    // the main item's key.
                    val shareKey = getDeviceShareKey(subItem.cloudDevID, subItem.channelID)
                    val callBack: DownloadProgressListener = object : DownloadProgressListener {
                        override fun onDownloadUpdate(
                            status: Int, errorCode: Int, reqId: Long,
                            mainFilePath: String, subFilePath: String,
                            taskId: Long,
                        ) {
                            MethodTrace.enter(74617)
                            // On state 2, album file names are built for both files together, with
                            // the main and sub channel ids in the same order as the paths.
                            if (status == 2) {
                                albumService.buildFileNames(
                                    arrayOf(mainFilePath, subFilePath),
                                    2,
                                    deviceForCloudStorage.getDevID(),
                                    intArrayOf(downloadItem.channelID, subItem.channelID),
                                    deviceForCloudStorage.getAVSyncMode()
                                )
                            }
                            handleDownloadCallback(
                                successCount = completedCount,
                                failCount = failedCount,
                                tasks = downloadList,
                                viewModel = this@CSDownloadingViewModel,
                                downloadState = status,
                                errorCode = errorCode,
                                taskID = taskId
                            )
                            MethodTrace.exit(74617)
                        }
                    }
                    // If the first sub-item list is present but empty, no request is made and this
                    // slot gets −1.
                    TPDownloadManager.requestSyncCloudVideo(
                        downloadItem.cloudDevID, downloadItem.channelID,
                        subItem.channelID, deviceForCloudStorage.isDepositFromOthers(),
                        deviceShareKey, shareKey, downloadItem, subDownloadItems, callBack
                    )
                } else {
                    -1L
                }
            } else {
                val callBack = object : DownloadCallbackWithID {
                    override fun onCallback(
                        downloadState: Int,
                        errorCode: Int,
                        reqID: Long,
                        currentPath: String,
                        taskID: Long,
                    ) {
                        MethodTrace.enter(74646)
                        if (downloadState == 2) { //文件下载完成，保存到相册
                            // The download file type is mapped to the album's type code: 0 → 2, 1
                            // → 0, 2 → 1; any other type leaves the callback here, without saving
                            // or updating the batch counts.
                            val localType: Int = when (item.fileType) {
                                0 -> 2
                                1 -> 0
                                2 -> 1
                                else -> {
                                    MethodTrace.exit(74646)
                                    return
                                }
                            }
                            // The last argument is true only for file type 0, the case that maps
                            // to localType 2.
                            albumService.localAlbumSaveFile(currentPath, localType, deviceForCloudStorage.getDevID(), downloadItem.channelID, downloadItem.extraNeedCover, true, localType == 2)
                        }
                        handleDownloadCallback(
                            successCount = completedCount,
                            failCount = failedCount,
                            tasks = downloadList,
                            viewModel = this@CSDownloadingViewModel,
                            downloadState = downloadState,
                            errorCode = errorCode,
                            taskID = taskID
                        )
                        MethodTrace.exit(74646)
                    }
                }
                // File type 0 goes through requestCloudVideo, which also takes the deposit flag
                // and share key; every other type goes through requestCollectionCloudThumb with
                // only the item.
                if (item.fileType == 0) {
                    TPDownloadManager.requestCloudVideo(
                        downloadItem.cloudDevID, downloadItem.channelID,
                        deviceForCloudStorage.isDepositFromOthers(), deviceShareKey, downloadItem, callBack
                    )
                } else {
                    TPDownloadManager.requestCollectionCloudThumb(downloadItem, callBack)
                }
            }
        }
        MethodTrace.exit(74896)
        return idArray
    }

    fun reqLoadCloudThumb(event: CloudStorageDownloadItem): DownloadResponseBean {
        MethodTrace.enter(74934)
        // AES-encrypted covers are fetched with the item's encryption key and tracked in
        // thumbReqIds; other covers are fetched by URL and tracked in reqIds. Either way the
        // response bean is returned to the caller.
        return if (event.isAesCover) {
            TPDownloadManager.requestAesPhotoCached(event.coverImgpath, object : DownloadCallbackWithID {
                override fun onCallback(
                    downloadState: Int,
                    errorCode: Int,
                    reqID: Long,
                    currentPath: String,
                    taskID: Long,
                ) {
                    MethodTrace.enter(74733)
                    // Runs in the view model's coroutine context, so the set lookups and the
                    // LiveData write happen there, and nothing runs after the scope is cancelled.
                    CoroutineScope(viewModelScope.coroutineContext).launch {
                        MethodTrace.enter(74701)
                        // Callbacks for ids not in the set are ignored, including those that
                        // arrive after state 7 has removed the id.
                        if (thumbReqIds.contains(taskID)) {
                            if (downloadState == 5 || downloadState == 6) {
                                // The decrypted thumbnail path is stored on the item itself before
                                // observers are told.
                                event.setAesThumbPath(currentPath)
                                downloadResult.value =  DownloadBean2(taskID, downloadState, currentPath)
                            } else if (downloadState == 7) {
                                thumbReqIds.remove(taskID)
                            }
                        }
                        MethodTrace.exit(74701)
                    }
                    MethodTrace.exit(74733)
                }
            }, event.encryptKey).apply { thumbReqIds.add(reqId.toLong()) }
        } else {
            TPDownloadManager.requestCloudThumbByUrl(
                event.deviceID, event.channelID, event.startTimeStamp, event.coverImgpath,
                object : DownloadCallbackWithID {
                    override fun onCallback(
                        downloadState: Int,
                        errorCode: Int,
                        reqID: Long,
                        currentPath: String,
                        taskID: Long,
                    ) {
                        MethodTrace.enter(74798)
                        CoroutineScope(viewModelScope.coroutineContext).launch {
                            MethodTrace.enter(74774)
                            if (reqIds.contains(taskID)) {
                                if (downloadState == 5 || downloadState == 6) {
                                    downloadResult.value = DownloadBean2(taskID, downloadState, currentPath)
                                } else if (downloadState == 7) {
                                    reqIds.remove(taskID)
                                }
                            }
                            MethodTrace.exit(74774)
                        }
                        MethodTrace.exit(74798)
                    }
                }).apply { reqIds.add(reqId.toLong()) }
        }.also { MethodTrace.exit(74934) }
    }

    /**
     * Requests still tracked in either set, those not yet finished with state 7, are cancelled,
     * each set through its own manager call.
     */
    override fun onCleared() {
        MethodTrace.enter(74842)
        super.onCleared()
        TPDownloadManager.apply {
            cancelCloudThumbRequests(reqIds)
            cancelHttpAndPlaybackRequests(thumbReqIds)
        }
        MethodTrace.exit(74842)
    }
}
