/*
 * Exposes one process-wide entry point that loads the native downloader libraries once and
 * forwards download, upload and cancel requests to DownloaderNative, often filling fixed argument
 * values so callers pass fewer parameters. A native database handle is opened and closed by an
 * account listener registered through ARouter. Methods that need that database return -1, 0 or an
 * empty list while the handle is zero. setupFileCache should run before a login event arrives,
 * because the remembered path is what the listener passes when it opens the database. Synchronized
 * cloud video downloads join a main and a sub stream into one progress listener, using per-request
 * state guarded by a lock.
 */
package com.jaltatia.tpdownloader

import app.looper.callback.EventCallback
import cloud.zendezo.CloudSyncDownloadInfo
import cloud.zendezo.DownloadProgressListener
import com.jaltatia.log.TPLog
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import com.jaltatia.tplibcomm.bean.DeviceModelFeedbackBean
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.internal.Ref

/**
 * As a Kotlin object its initializers run once, in textual order, on first access, so both
 * libraries are loaded before any forwarding call can reach DownloaderNative.
 */
object TPDownloadManager {
    /** The callers reach the object as `TPDownloadManager.instance`. */
    @JvmField
    val instance = this

    /**
     * Tag used by TPLog in reportSyncDownloadProgress.
     */
    private val TAG = TPDownloadManager::class.java.simpleName as String
    /**
     * Native database handle, where 0 means none is open; accountListener sets it,
     * releaseDbManager zeroes it, and the cloud-item, delete and cloud-video requests check it
     * before calling native code.
     */
    private var dbHandle: Long = 0L
    /**
     * Remembered by setupFileCache and read only when accountListener opens the database; a later
     * change does not affect a handle that is already open.
     */
    private var cacheFilePath: String = ""

    /**
     * c++_shared is the NDK's shared C++ runtime, loaded before "downloader" so that runtime is
     * already present when the downloader library is loaded.
     */
    init{
        DownloaderNative.loadLibrary("c++_shared")
        DownloaderNative.loadLibrary("downloader")
    }

    private fun downloaderGetCachedCloudThumbNative(
        deviceID: String?,
        channel: Int,
        time: Long
    ): CloudThumbnailInfo = DownloaderNative.downloaderGetCachedCloudThumbNative(deviceID, channel, time)

    /**
     * path defaults to null, which is what requestAesPhotoNoKey relies on by omitting it.
     */
    fun downloadReqAesPhotoNative(
        url: String, callback: DownloadCallbackWithID, path: String? = null
    ): DownloadResponseBean = DownloaderNative.downloadReqAesPhotoNative(url, callback, path)

    /**
     * Expects the items already split by fileType; deleteDownloadList does the split and supplies
     * the current dbHandle.
     */
    private fun downloadReqDeleteDownloadList(
        photoList: ArrayList<CSDownloadItem>,
        videoList: ArrayList<CSDownloadItem>,
        dbHandle: Long
    ) = DownloaderNative.downloadReqDeleteDownloadList(photoList, videoList, dbHandle)

    /**
     * Takes no database handle, unlike downloadReqCloudVideo, so requestCloudVideoNoSaveDb works
     * with no account database open.
     */
    private fun downloadReqCloudVideoNoSaveDBNative(
        deviceID: String?, channel: Int, audio: Boolean, shareDevID: String?, item: CSDownloadItem, path: String?, quality: Int, callback: DownloadCallbackWithID?
    ): Long = DownloaderNative.downloadReqCloudVideoNoSaveDBNative(deviceID, channel, audio, shareDevID, item, path, quality, callback)

    fun downloadReqTimeLapsePhotoNative(deviceID: String?, channel: Int, beginTime: Int, picId: String?, time: Long, callback: DownloadCallbackWithID): Long = DownloaderNative.downloadReqTimeLapsePhotoNative(deviceID, channel, beginTime, picId, time, callback)

    fun downloadReqCloudThumbNative(deviceID: String?, channel: Int, url: String?, path: String?, time: Long, saveStorage: Boolean, userShared: Boolean, callback: DownloadCallbackWithID): DownloadResponseBean = DownloaderNative.downloadReqCloudThumbNative(deviceID, channel, url, path, time, saveStorage, userShared, callback)

    /**
     * Takes separate callbacks for the main item and the sub items; requestSyncCloudVideo supplies
     * two that feed one shared progress report.
     */
    private fun downloadReqSyncCloudVideo(
        deviceId: String,
        downloadType: Int,
        channel: Int,
        shared: Boolean,
        mainShareDevId: String,
        subSharedDevId: String,
        mainSavedItem: CSDownloadItem,
        subSavedItems: ArrayList<CSDownloadItem>,
        mainCallback: DownloadCallbackWithID,
        subCallback: DownloadCallbackWithID,
        dbParam: Long
    ): Long = DownloaderNative.downloadReqSyncCloudVideo(deviceId, downloadType, channel, shared, mainShareDevId, subSharedDevId, mainSavedItem, subSavedItems, mainCallback, subCallback, dbParam)

    private fun downloadReqCloudVideo(deviceID: String?, channel: Int, shared: Boolean, shareDevID: String?, item: CSDownloadItem?, callback: DownloadCallbackWithID?, dbParam:Long): Long = DownloaderNative.downloadReqCloudVideo(deviceID, channel, shared, shareDevID, item, callback, dbParam)

    fun downloadReqCollectionCloudThumbNative(item: CSDownloadItem, dbParam: Long, callback: DownloadCallbackWithID): Long = DownloaderNative.downloadReqCollectionCloudThumbNative(item, dbParam, callback)

    /**
     * Reached only through getCloudItemsNum, which skips it while dbHandle is 0.
     */
    private fun downloadGetCloudItemsNum(dbParam: Long): Int = DownloaderNative.downloadGetCloudItemsNum(dbParam)

    /**
     * Reached only through getCloudItemsList, which returns a new empty list instead while
     * dbHandle is 0.
     */
    private fun downloadGetCloudItemsList(dbParam: Long): ArrayList<CSDownloadItem> = DownloaderNative.downloadGetCloudItemsList(dbParam)

    fun downloadReqDevicePhoto(deviceID: String?, channel: Int, sdcard: Int, beginTime: Long, photoName: String?, flag: Int, separa: Boolean, photoPathPrefix: String?, callback: DownloadCallbackWithID): DownloadResponseBean = DownloaderNative.downloadReqDevicePhoto(deviceID, channel, sdcard, beginTime, photoName, flag, separa, photoPathPrefix, callback)

    fun downloadReqPreviewThumb(
        deviceID: String?, channel: Int, watermark: Int, filePath: String?, callback: DownloadCallback
    ) = DownloaderNative.downloadReqPreviewThumb(deviceID, channel, watermark, filePath, callback)

    private fun downloadReqRobotCleanLogMapNative(
        deviceID: String, channel: Int, path: String, callback: DownloadCallback
    ): Long = DownloaderNative.downloadReqRobotCleanLogMapNative(deviceID, channel, path, callback)

    private fun downloadReqRobotMapNative(
        deviceID: String,
        channel: Int,
        mapType: String,
        path: String, uuidSwitch: Boolean, callback: DownloadCallback
    ): Long = DownloaderNative.downloadReqRobotMapNative(deviceID, channel, mapType, path, uuidSwitch, callback)

    private fun downloadReqRobotObstacleNative(
        deviceID: String, channel: Int, path: String, callback: DownloadCallback
    ): Long = DownloaderNative.downloadReqRobotObstacleNative(deviceID, channel, path, callback)

    private fun downloadReqRobotWifiHeatMapNative(
        deviceID: String, channel: Int, path: String, callback: DownloadCallback
    ): Long = DownloaderNative.downloadReqRobotWifiHeatMapNative(deviceID, channel, path, callback)

    private fun downloadReqAlbumThumbNative(
        deviceID: String, channel: Int, flag: Int, filePath: String, callback: DownloadCallbackWithID
    ): DownloadResponseBean = DownloaderNative.downloadReqAlbumThumbNative(deviceID, channel, flag, filePath, callback)

    /**
     * Shared by every uploadFile*, uploadPicture* and uploadPhotoFile method; arguments are
     * positional, so each wrapper's fixed values land in the slots named here.
     */
    private fun reqUploadDevMedia(
        deviceID: String?, channel: Int, playbackFlag: Int, filePath: String?, isAes: Int, validSec: Int, maxRetryCount: Int, mcloudMd5: String?, mcloudFileUId: String?, authLv: Int, picId: String?, userKey: String?, netIp: String?, camId: String?, timestamp: String?, callback: GetUploadIDCallback?, callback1: DownloadCallbackWithID?
    ):Long = DownloaderNative.reqUploadDevMedia(deviceID, channel, playbackFlag, filePath, isAes, validSec, maxRetryCount, mcloudMd5, mcloudFileUId, authLv, picId, userKey, netIp, camId, timestamp, callback, callback1)

    /**
     * Only uploadAlbumThumb calls it, and that method discards the Int result.
     */
    private fun reqUploadForAlbumThumbNative(
        deviceID: String,
        channel: Int,
        flag: Int,
        filePath: String?,
        format: String?,
        width: Int,
        height: Int,
        length: Long,
        imgMD5: String?,
        fName: String?,
        picId: String?,
        authLv: Int,
        callback: GetAlbumFeatureUploadIDCallback,
        callback1: DownloadCallbackWithID
    ): Int = DownloaderNative.reqUploadForAlbumThumbNative(deviceID, channel, flag, filePath, format, width, height, length, imgMD5, fName, picId, authLv, callback, callback1)

    /**
     * Each boolean and the flag array are forwarded unchanged; the returned Long is handed back to
     * the caller.
     */
    fun downloadMsgResource(
        deviceID: String?,
        channelID: Int,
        filePath: String,
        fileName: String,
        isAes: Boolean,
        custom: Boolean,
        save: Boolean,
        play: Boolean,
        callSelf: Boolean,
        pause: Boolean,
        resume: Boolean,
        cancel: Boolean,
        asyncVoice: Boolean,
        pos: Long,
        length: Long,
        flagArray: IntArray?,
        key: String?,
        event: MsgResourceDownloadCallback
    ): Long = DownloaderNative.downloadMsgResource(deviceID, channelID, filePath, fileName, isAes, custom, save, play, callSelf, pause, resume, cancel, asyncVoice, pos, length, flagArray, key, event)

    /**
     * Forwards the handle array as given; no empty check is made here.
     */
    fun downloadCancelCloudVideoRequestNative(
        handles: LongArray
    ) = DownloaderNative.downloadCancelCloudVideoRequestNative(handles)

    /**
     * Forwards the handle to the native side unchanged.
     */
    fun deInitMsgDownload(handle: Long) = DownloaderNative.deInitMsgDownload(handle)

    fun downloadMultiVersionConfigJson(url: String?, path: String?, callback: DownloadCallback): Long = DownloaderNative.downloadMultiVersionConfigJson(url, path, callback)

    /**
     * receiverArr is passed as an array; text and picPath may be null.
     */
    fun reqUploadVoiceMessageToCloud(devId: String,url: String,receiverArr: Array<String>,text: String?,picPath: String?,msgType: Int,vid: Int,seconds: Int,fileSize: Int,isVideo: Int,callback: DownloadCallback?) = DownloaderNative.reqUploadVoiceMessageToCloud(devId, url, receiverArr, text, picPath, msgType, vid, seconds, fileSize, isVideo, callback)

    fun reqUploadVoiceToCloud(
        devId: String?,
        url: String?,
        toId: String?,
        picPath: String?,
        isVideo: Int,
        vid: Int,
        position: Int,
        type: String?,
        callback: DownloadCallback?
    ) = DownloaderNative.reqUploadVoiceToCloud(devId, url, toId, picPath, isVideo, vid, position, type, callback)

    /**
     * Takes two callbacks, an upload-id callback and a per-request progress callback, as the other
     * face uploads do.
     */
    fun reqUploadFollowedFacePic(
        deviceID: String?, channel: Int, listType: Int, filePath: String?, isAes: Boolean, followedPerson: String?, picId: String?, callback: GetAlbumFeatureUploadIDCallback?, callback1: DownloadCallbackWithID?
    ): Long = DownloaderNative.reqUploadFollowedFacePic(deviceID, channel, listType, filePath, isAes, followedPerson, picId, callback, callback1)

    fun reqUploadFacePic(
        deviceID: String?, channel: Int, listType: Int, filePath: String?, clipType: Int, callback: GetAlbumFeatureUploadIDCallback?, callback1: DownloadCallbackWithID?
    ): Long = DownloaderNative.reqUploadFacePic(deviceID, channel, listType, filePath, clipType, callback, callback1)

    fun reqUploadUserFacePicToCloud(
        devId: String?,
        pid: Int,
        faceId: Long,
        imgPath: String?,
        permission: Int,
        type: Int,
        name: String?,
        callback: DownloadCallback?
    ) = DownloaderNative.reqUploadUserFacePicToCloud(devId, pid, faceId, imgPath, permission, type, name, callback)

    fun reqUploadUserDefPicToCloud(
        devId: String?,
        pid: Int,
        imgPath: String?,
        resourceType: Int,
        needCompress: Boolean,
        uploadMeiShe: Boolean,
        callback: DownloadCallback?
    ) = DownloaderNative.reqUploadUserDefPicToCloud(devId, pid, imgPath, resourceType, needCompress, uploadMeiShe, callback)


    /**
     * Public cancel used by cancelUploadRequest and cancelUploadRequests; reqIdArr may be null
     * here, though both wrappers always build an array.
     */
    fun uploadDeviceCancelRequestNative(reqIdArr: LongArray?, deviceID: String?, channel: Int, flag: Int) = DownloaderNative.uploadDeviceCancelRequestNative(reqIdArr, deviceID, channel, flag)

    fun uploadReqFeedbackWithImgs(
        appName: String,
        msg: String,
        sign: String,
        filePathList: ArrayList<String>,
        userId: String,
        modelInfoList: ArrayList<DeviceModelFeedbackBean>,
        loginAccount: String,
        platform: String,
        sysVersion: String,
        appVersion: String,
        terminalId: String,
        questionType: String,
        featureList: ArrayList<String>,
        callback: DownloadCallback?
    ) = DownloaderNative.uploadReqFeedbackWithImgs(appName, msg, sign, filePathList, userId, modelInfoList, loginAccount, platform, sysVersion, appVersion, terminalId, questionType, featureList, callback)
    /**
     * Reached through cancelRobotMapRequests, which converts a HashSet of ids.
     */
    private fun cancelDownloadReqRobotMapNative(taskIDArray: LongArray) = DownloaderNative.cancelDownloadReqRobotMapNative(taskIDArray)

    /**
     * Reached through cancelRobotObstacleRequests.
     */
    private fun cancelDownloadReqRobotObstacleNative(taskIDArray: LongArray) = DownloaderNative.cancelDownloadReqRobotObstacleNative(taskIDArray)

    /**
     * Reached through cancelMsgDownloadRequests, which builds the array from map keys.
     */
    private fun cancelMsgDownload(taskIDArray: LongArray) = DownloaderNative.cancelMsgDownload(taskIDArray)

    /**
     * Returns the handle stored in dbHandle; accountListener calls it with the reported account
     * and the remembered cacheFilePath.
     */
    private fun setupDBManager(
        accountID: String, cacheFileDirectory: String
    ): Long = DownloaderNative.setupDBManager(accountID, cacheFileDirectory)

    /**
     * Called through releaseDbManager, which zeroes dbHandle straight after.
     */
    private fun deInitDBManager(
        dbParam: Long
    ) = DownloaderNative.deInitDBManager(dbParam)

    /**
     * Wrapped by getCachedAlbumThumbPath, which passes a file id in the filePath position.
     */
    private fun downloadGetCachedAlbumThumbPathNative(
        deviceID: String?, channel: Int, flag: Int, filePath: String?
    ): String = DownloaderNative.downloadGetCachedAlbumThumbPathNative(deviceID, channel, flag, filePath)

    /**
     * Takes only a URL and callback; the returned bean is handed back unchanged.
     */
    fun downloadReqAnyFile(url: String?, callback: DownloadCallback): DownloadResponseBean = DownloaderNative.downloadReqAnyFile(url, callback)

    /**
     * Also used by cancelHttpRequests, cancelHttpAndPlaybackRequests and cancelCloudThumbRequests
     * after their empty-set check.
     */
    fun cancelHttpDownloadRequest(
        taskIDArray: LongArray
    ) = DownloaderNative.cancelHttpDownloadRequest(taskIDArray)

    fun cancelPlaybackThumbDownloadRequest(
        taskIDArray: LongArray
    ) = DownloaderNative.cancelPlaybackThumbDownloadRequest(taskIDArray)

    fun cancelCloudThumbDownloadRequest(
        taskIDArray: LongArray
    ) = DownloaderNative.cancelCloudThumbDownloadRequest(taskIDArray)
    fun cancelPhotoThumbDownloadRequest(
        taskIDArray: LongArray
    ) = DownloaderNative.cancelPhotoThumbDownloadRequest(taskIDArray)
    fun cancelDevicePhotoDownloadRequest(taskIDArray: LongArray) = DownloaderNative.cancelDevicePhotoDownloadRequest(taskIDArray)

    /**
     * Forwards with no arguments and keeps no state in this object; deInitDownloadTransferContext
     * is its counterpart.
     */
    fun initDownloadTransferContext() = DownloaderNative.initDownloadTransferContext()

    fun deInitDownloadTransferContext() = DownloaderNative.deInitDownloadTransferContext()

    /**
     * Covers every task type at once, unlike the id-based cancels above.
     */
    fun downloadReqCancelAllTasks() = DownloaderNative.downloadReqCancelAllTasks()

    fun downloadReqCloudVoiceFile(
        url: String?,
        callback: DownloadCallbackWithID
    ): DownloadResponseBean = DownloaderNative.downloadReqCloudVoiceFile(url, callback)

    /**
     * flagArray and modeArray may be null and are forwarded as they are; the Long returned is the
     * native result.
     */
    fun downloadReqVideo(deviceID: String?, flagArray: IntArray?,
                                  channelID: Int, beginTime: Long, endTime: Long,
                                  modeArray: IntArray?, playbackPath:String?, videoQuality: Long,
                                  callback: DownloadCallback): Long = DownloaderNative.downloadReqVideo(deviceID, flagArray, channelID, beginTime, endTime, modeArray, playbackPath, videoQuality, callback)

    fun downloadReqQuickPlaybackPhoto(deviceID: String?,channelID: Int,sdcard: Int,beginTime: Long,endTime: Long,
                                               flagArray: IntArray?,picName: String?,picPath: String?,callback: DownloadCallbackWithID):Int = DownloaderNative.downloadReqQuickPlaybackPhoto(deviceID, channelID, sdcard, beginTime, endTime, flagArray, picName, picPath, callback)
    /**
     * beginTime is an Int while endTime is a Long, matching the native signature.
     */
    fun downloadGetCachePlaybackThumbnail(devID: String?,channelId: Int,beginTime: Int,endTime: Long): String = DownloaderNative.downloadGetCachePlaybackThumbnail(devID, channelId, beginTime, endTime)
    /**
     * Cancels by task id; no empty check is made here.
     */
    fun cancelPreviewThumbDownloadRequest(taskIDArray: LongArray) = DownloaderNative.cancelPreviewThumbDownloadRequest(taskIDArray)

    fun cancelVideoDownloadRequest(taskIDArray: LongArray) = DownloaderNative.cancelVideoDownloadRequest(taskIDArray)

    /**
     * Until this runs, no login event reaches accountListener, so dbHandle stays 0 and
     * database-backed calls return their fallback values. The cast to a non-null AccountService
     * throws if the route does not resolve to one.
     */
    fun registerAccountListener() {
        val accountService = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        accountService.registerListener(accountListener)
    }

    /**
     * Initialized after the init block because it appears later in the object; object setup
     * finishes before registerAccountListener can run, so the listener exists when it is
     * registered.
     */
    private val accountListener = object : EventCallback {
        override fun onReport(
            eventResult: Boolean,
            account: String,
            token: String
        ) {
            // The token argument is not used; only the account string opens the database.
            if (eventResult) {
                // A handle that is already open is released before the new one replaces it.
                if (dbHandle != 0L) releaseDbManager()
                // Uses whatever cacheFilePath holds at this moment, so setupFileCache must have
                // run first for the intended directory to be used.
                dbHandle = setupDBManager(account, cacheFilePath)
            } else {
                // Runs even when no handle is open, in which case deInitDBManager receives 0.
                releaseDbManager()
            }
        }
    }

    /**
     * Passes filePath into the native parameter named accountID and also remembers it as
     * cacheFilePath for the next setupDBManager call; an already open database is not reopened.
     */
    fun setupFileCache(cachePath: String, filePath: String) {
        setupFileCacheNative(cachePath, filePath)
        cacheFilePath = filePath
    }

    private fun setupFileCacheNative(cacheFileDirectory: String, accountID: String) = DownloaderNative.setupFileCacheNative(cacheFileDirectory, accountID)

    /**
     * Zeroing dbHandle makes every database-checking method short-circuit until the next
     * successful login event.
     */
    fun releaseDbManager() {
        deInitDBManager(dbHandle)
        dbHandle = 0
    }

    /**
     * The Int mapType becomes its decimal string, for example 3 becomes "3", and mapUUID fills the
     * native parameter named path.
     */
    fun requestRobotMap(
        deviceID: String,
        channel: Int,
        mapType: Int,
        mapUUID: String,
        uuidSwitch: Boolean,
        callback: DownloadCallback
    ): Long {
        return downloadReqRobotMapNative(
            deviceID,
            channel, mapType.toString(), mapUUID, uuidSwitch, callback
        )
    }

    /**
     * mapType is converted to a string and passed in the native path position; no UUID or switch
     * is sent.
     */
    fun requestRobotWifiHeatMap(
        deviceID: String, channel: Int, mapType: Int,
        callback: DownloadCallback
    ): Long {
        return downloadReqRobotWifiHeatMapNative(deviceID, channel, mapType.toString(), callback)
    }

    /**
     * barrierID fills the native path parameter.
     */
    fun requestRobotObstacle(
        deviceID: String, channel: Int,
        barrierID: String, callback: DownloadCallback
    ): Long {
        return downloadReqRobotObstacleNative(deviceID, channel, barrierID, callback)
    }

    /**
     * barrierID fills the native path parameter, the same as in requestRobotObstacle.
     */
    fun requestRobotCleanLogMap(
        deviceID: String, channel: Int,
        barrierID: String, callback: DownloadCallback
    ): Long {
        return downloadReqRobotCleanLogMapNative(deviceID, channel, barrierID, callback)
    }

    /**
     * An empty set is still forwarded as an empty array; there is no early return here, unlike the
     * photo and HTTP cancels.
     */
    fun cancelRobotObstacleRequests(reqIDs: HashSet<Long>) {
        cancelDownloadReqRobotObstacleNative(reqIDs.toLongArray())
    }

    fun cancelRobotMapRequests(reqIDs: HashSet<Long>) {
        cancelDownloadReqRobotMapNative(reqIDs.toLongArray())
    }

    /**
     * Only the keys are used and the Int values are ignored. For example, {7→1, 9→0} becomes [7,
     * 9] in the map's iteration order. An empty map returns before any native call.
     */
    fun cancelMsgDownloadRequests(reqIDs: Map<Long, Int>) {
        if(reqIDs.isEmpty()) return
        val taskIDArray = LongArray(reqIDs.size)
        reqIDs.keys.forEachIndexed{ index, key ->
            taskIDArray[index] = key
        }
        cancelMsgDownload(taskIDArray)
    }

    // Merges the progress of the main and sub streams and reports the final result once both have finished.
    private fun reportSyncDownloadProgress(
        stopDownload: Ref.BooleanRef,
        syncReportLock: Any,
        mainResponseBean: CloudSyncDownloadInfo,
        subResponseBean: CloudSyncDownloadInfo,
        callback: DownloadProgressListener,
        isMain: Boolean,
        progress: Int,
        finishSize: Int,
        fileSize: Long,
        fileName: String
    ) {
        // Lock-free early exit once the final result has been reported; the same check is repeated
        // under the lock because another callback may set the flag between this read and entering
        // the block.
        if (stopDownload.element) {
            return
        }
        synchronized(syncReportLock) {
            if (stopDownload.element) {
                return
            }
            // The incoming progress argument is stored as status and finishSize as progress, so
            // the status values 0, 1 and 2 drive the branches below while the progress field holds
            // the percentage.
            val downloadInfo = if (isMain) mainResponseBean else subResponseBean
            // Once a side counts as finished its fields are frozen, but the aggregate report below
            // still runs for every call.
            if (!downloadInfo.isFinished()) {
                downloadInfo.apply {
                    this.status = progress
                    this.progress = finishSize
                    // Status 2 carries the output file name in fileName.
                    if (progress == 2) {
                        this.path = fileName
                    }
                    // Status 0 carries its error code in the fileSize argument.
                    if (progress == 0) {
                        this.errorCode = fileSize
                    }
                }
            }
            // The request id comes from the main info only; it is set under this lock from the main
            // callback's request id and from the native return value.
            val reqId = mainResponseBean.reqId
            // Setting stopDownload inside the lock means exactly one caller reaches a final
            // report, and every later report from either stream returns early.
            if (mainResponseBean.isFinished() && subResponseBean.isFinished()) {
                stopDownload.element = true
                // A failure on either side fails the whole request. The main error code wins when
                // both failed, otherwise the sub error code is used.
                if (mainResponseBean.status == 0 || subResponseBean.status == 0) {
                    val errCode =
                        if (mainResponseBean.status == 0) mainResponseBean.errorCode else subResponseBean.errorCode
                    TPLog.d(TAG, "Download fail. main= $mainResponseBean, sub = $subResponseBean")
                    callback.onDownloadUpdate(
                            0,
                            mainResponseBean.progress,
                            errCode,
                            "",
                            "",
                            reqId)
                    return
                }
                TPLog.d(TAG, "Download success. main= $mainResponseBean, sub = $subResponseBean")
                // Success reports status 2 with both file paths, main first, and error code 0.
                callback.onDownloadUpdate(
                        2,
                        mainResponseBean.progress,
                        0L,
                        mainResponseBean.path,
                        subResponseBean.path,
                        reqId)
            } else {
                // Integer mean of the two progress values; for example, main 60 and sub 31 give
                // (60 + 31) / 2 = 45, which is sent both as progress and as the Long argument.
                val totalFinishSize = (mainResponseBean.progress + subResponseBean.progress) / 2
                TPLog.d(TAG, "Downloading. main= $mainResponseBean, sub = $subResponseBean")
                callback.onDownloadUpdate(
                        1,
                        totalFinishSize,
                        totalFinishSize.toLong(),
                        "",
                        "",
                        reqId)
            }
        }
    }


    /**
     * Does nothing while no database is open. Items with fileType 0 go to the photo list and every
     * other value goes to the video list, so each item lands in exactly one; empty lists are still
     * forwarded.
     */
    fun deleteDownloadList(downloadList: ArrayList<CSDownloadItem>) {
        if (dbHandle == 0L) return
        with(downloadList) {
            val photoList = ArrayList<CSDownloadItem>()
            this.forEach { if (it.fileType == 0) photoList.add(it) }
            val videoList = ArrayList<CSDownloadItem>()
            this.forEach { if (it.fileType != 0) videoList.add(it) }
            downloadReqDeleteDownloadList(photoList, videoList, dbHandle)
        }
    }

    /**
     * Returns -1 without calling native code when no database is open. Otherwise it returns the
     * native request id and routes both streams into one listener.
     */
    fun requestSyncCloudVideo(
        deviceId: String,
        downloadType: Int,
        channel: Int,
        shared: Boolean,
        shareId: String,
        subShareId: String,
        downloadItem: CSDownloadItem,
        subDownloadItems: ArrayList<CSDownloadItem>,
        callback:DownloadProgressListener
    ): Long {
        if (dbHandle == 0L) return -1
        // All four objects are created per call, so concurrent sync downloads never share
        // progress, lock or stop state.
        val mainResponseBean = CloudSyncDownloadInfo()
        val subResponseBean = CloudSyncDownloadInfo()
        val syncReportLock = Any()
        val stopDownload = Ref.BooleanRef()
        return downloadReqSyncCloudVideo(
                deviceId, downloadType, channel, shared, shareId, subShareId, downloadItem,
                subDownloadItems,
                object : DownloadCallbackWithID {
                    override fun onCallback(
                        mainProgress: Int,
                        mainFinishSize: Int,
                        mainFileSize: Long,
                        mainFileName: String,
                        mainReqID: Long) {
                        // Records the id that came with the callback before reporting, so the
                        // report in progress carries it even if the native call has not returned
                        // yet.
                        synchronized(syncReportLock) { mainResponseBean.reqId = mainReqID }
                        reportSyncDownloadProgress(
                                stopDownload, syncReportLock, mainResponseBean, subResponseBean, callback, true,
                                mainProgress,
                                mainFinishSize,
                                mainFileSize,
                                mainFileName
                        )
                    }
                },
                object : DownloadCallbackWithID {
                    override fun onCallback(
                        subProgress: Int,
                        subFinishSize: Int,
                        subFileSize: Long,
                        subFileName: String,
                        subReqID: Long) {
                        reportSyncDownloadProgress(
                                stopDownload, syncReportLock, mainResponseBean, subResponseBean, callback, false,
                                subProgress, subFinishSize,
                                subFileSize, subFileName
                        )
                    }
                },
                dbHandle
        ).also { synchronized(syncReportLock) { mainResponseBean.reqId = it } }
    }

    /**
     * Unlike requestCloudVideo, this has no dbHandle check and passes shared into the native audio
     * parameter; path null and quality -1 are the defaults.
     */
    fun requestCloudVideoNoSaveDb(deviceID: String, channel: Int,
                                  shared: Boolean, shareId: String,
                                  downloadItem: CSDownloadItem, path: String? = null, quality: Int = -1,
                                  callback: DownloadCallbackWithID?): Long {
        return downloadReqCloudVideoNoSaveDBNative(deviceID, channel, shared, shareId, downloadItem, path, quality, callback)
    }

    /**
     * Returns -1 without calling native code while no database is open.
     */
    fun requestCloudVideo(deviceID: String, channel: Int, shared: Boolean,
                          shareId: String, downloadItem: CSDownloadItem, callback: DownloadCallbackWithID?): Long {
        if(dbHandle == 0L) return -1
        return downloadReqCloudVideo(deviceID, channel, shared, shareId, downloadItem, callback, dbHandle)
    }

    /**
     * Returns 0 when no database is open, so "no database" and "no items" look the same to
     * callers.
     */
    fun getCloudItemsNum(): Int {
        if (dbHandle == 0L) return 0
        return downloadGetCloudItemsNum(dbHandle)
    }

    /**
     * A fresh empty list is returned when no database is open, so callers can mutate the result
     * either way.
     */
    fun getCloudItemsList(): ArrayList<CSDownloadItem> {
        if (dbHandle == 0L) return ArrayList()
        return downloadGetCloudItemsList(dbHandle)
    }

    /**
     * Return value of downloadReqPreviewThumb is discarded.
     */
    fun requestPreviewThumb(deviceID: String, channelID: Int, watermark: Int, filePath: String, callback: DownloadCallback) {
        downloadReqPreviewThumb(deviceID, channelID, watermark, filePath, callback)
    }

    /**
     * Empty sets return early so no empty array reaches native code.
     */
    fun cancelPhotoThumbRequests(reqIDs: HashSet<Long>) {
        if(reqIDs.isEmpty()) return
        this.cancelPhotoThumbDownloadRequest(reqIDs.toLongArray())
    }

    fun cancelDevicePhotoRequests(reqIDs: HashSet<Long>) {
        if(reqIDs.isEmpty()) return
        this.cancelDevicePhotoDownloadRequest(reqIDs.toLongArray())
    }

    fun cancelHttpRequests(reqIDs: HashSet<Long>) {
        if(reqIDs.isEmpty()) return
        this.cancelHttpDownloadRequest(reqIDs.toLongArray())
    }

    /**
     * The same ids are cancelled in both the HTTP queue and the playback-thumbnail queue.
     */
    fun cancelHttpAndPlaybackRequests(reqIDs: HashSet<Long>) {
        if(reqIDs.isEmpty()) return
        this.cancelHttpDownloadRequest(reqIDs.toLongArray())
        this.cancelPlaybackThumbDownloadRequest(reqIDs.toLongArray())
    }

    /**
     * Cancels in the cloud-thumbnail queue first, then the HTTP queue, with the same ids.
     */
    fun cancelCloudThumbRequests(reqIDs: HashSet<Long>) {
        if(reqIDs.isEmpty()) return
        this.cancelCloudThumbDownloadRequest(reqIDs.toLongArray())
        this.cancelHttpDownloadRequest(reqIDs.toLongArray())
    }

    fun requestCloudThumbToPath(
        deviceID: String,
        channel: Int,
        beginTime: Long,
        url: String,
        destPath: String,
        saveStorage: Boolean,
        callback: DownloadCallbackWithID
    ): DownloadResponseBean {
        // The native saveStorage position always gets true here, and the caller's saveStorage
        // value goes into the native userShared position.
        return downloadReqCloudThumbNative(deviceID, channel, url, destPath, beginTime, true, saveStorage, callback)
    }

    fun requestAesPhotoByUrl(
        url: String,
        callback: DownloadCallbackWithID,
        path: String?
    ): DownloadResponseBean {
        return downloadReqAesPhotoNative(url, callback, path)
    }

    /**
     * Omits path, so the native call receives the default null.
     */
    fun requestAesPhotoNoKey(
        url: String,
        callback: DownloadCallbackWithID
    ): DownloadResponseBean {
        return downloadReqAesPhotoNative(url, callback)
    }

    fun requestAesPhotoCached(url: String, callback: DownloadCallbackWithID, path: String?): DownloadResponseBean {
        return downloadReqAesPhotoNative(url, callback, path)
    }

    /**
     * Downloads with no destination path, saveStorage false and userShared left at its default
     * false.
     */
    fun requestCloudThumbByUrl(
        deviceID: String,
        channel: Int,
        beginTime: Long,
        url: String,
        callback: DownloadCallbackWithID
    ): DownloadResponseBean {
        return requestCloudThumb(deviceID, channel, url, null, beginTime, false, callback = callback)
    }

    fun requestCloudThumb(deviceID: String, channel: Int,
                          url: String, path: String?, beginTime: Long,
                          saveStorage: Boolean, userShared: Boolean = false, callback: DownloadCallbackWithID): DownloadResponseBean {
        return downloadReqCloudThumbNative(deviceID, channel, url, path, beginTime, saveStorage, userShared, callback)
    }

    fun getCachedCloudThumb(deviceID: String, channel: Int,
                            beginTime: Long): CloudThumbnailInfo {
        return downloaderGetCachedCloudThumbNative(deviceID, channel, beginTime)
    }

    fun requestTimeLapsePhoto(deviceID: String, channel: Int,
                              beginTime: Int, picId: String,
                              time: Long, callback: DownloadCallbackWithID): Long {
        return downloadReqTimeLapsePhotoNative(deviceID, channel, beginTime, picId, time, callback)
    }

    /**
     * Passes the current dbHandle as it is, without the zero check the other database-backed
     * requests make.
     */
    fun requestCollectionCloudThumb(downloadItem: CSDownloadItem, callback: DownloadCallbackWithID): Long {
        return downloadReqCollectionCloudThumbNative(downloadItem, dbHandle, callback)
    }

    /**
     * Uses flag 1 with separa true and an empty path prefix; requestDevicePhoto uses flag 0
     * instead.
     */
    fun requestDevicePhotoThumb(devID: String, channel: Int, sdcard: Int, beginTime: Long, path: String, callback: DownloadCallbackWithID): DownloadResponseBean {
        return downloadReqDevicePhoto(devID, channel, sdcard, beginTime, path, 1, true, "", callback)
    }

    @JvmOverloads
    fun requestDevicePhoto(deviceID: String, channel: Int, sdcard: Int, beginTime: Long, path: String, callback: DownloadCallbackWithID, separa:Boolean = true, cacheKey:String = ""): DownloadResponseBean {
        return downloadReqDevicePhoto(deviceID, channel, sdcard, beginTime, path, 0, separa, cacheKey, callback)
    }

    fun uploadPictureWithMd5(deviceID: String, channel: Int, fileType: Int, filePath: String, imageFormat: String,
                             picId: String, authLv: Int, md5: String, callback1: GetUploadIDCallback?, callback: DownloadCallbackWithID) {
        // fileType fills playbackFlag, isAes is 3, validSec and retry count are -1, imageFormat
        // fills camId and picId fills timestamp; the native picId slot gets an empty string.
        reqUploadDevMedia(deviceID, channel, fileType, filePath, 3, -1, -1, md5, "", authLv, "", "", "", imageFormat, picId, callback1, callback)
    }

    fun uploadFileWithFlag(deviceID: String, channel: Int, fileType: Int, filePath: String, isContract: Boolean, userKey: String?, netIp: String?, callback: GetUploadIDCallback?, callback1: DownloadCallbackWithID) {
        // isAes is 2 and validSec is 4. isContract becomes "1" or "0" in the picId position, and a
        // null userKey or netIp becomes an empty string.
        reqUploadDevMedia(deviceID, channel, fileType, filePath, 2, 4, -1, "", "", -1, if(isContract) "1" else "0", userKey ?: "", netIp ?: "", "", "", callback, callback1)
    }

    fun uploadFileWithType(deviceID: String, channel: Int, fileType: Int, filePath: String, playbackFlag: Int, callback1: GetUploadIDCallback?, callback: DownloadCallbackWithID) {
        // The playbackFlag argument lands in the native validSec position, while fileType fills
        // playbackFlag; isAes is 2.
        reqUploadDevMedia(deviceID, channel, fileType, filePath, 2, playbackFlag, -1, "", "", -1, "", "", "", "", "", callback1, callback)
    }

    fun uploadFileWithMd5(deviceID: String, channel: Int, fileType: Int, filePath: String,
                          md5: String, name: String, authLv: Int, callback: DownloadCallbackWithID) {
        // isAes is 5, name fills mcloudFileUId and no upload-id callback is given; the returned id
        // is discarded.
        reqUploadDevMedia(deviceID, channel, fileType, filePath, 5, -1, -1, md5, name, authLv, "", "", "", "", "", null, callback)
    }

    fun uploadFileWithName(deviceID: String, channel: Int, fileType: Int, filePath: String,
                           md5: String, fileName: String, authLv: Int, callback: DownloadCallbackWithID): Long{
        // Same as uploadFileWithMd5 except isAes is 6 and the native id is returned to the caller.
        return reqUploadDevMedia(deviceID, channel, fileType, filePath, 6, -1, -1, md5, fileName, authLv, "", "", "", "", "", null, callback)
    }


    fun uploadFeedback(
        appName: String,
        msg: String,
        token: String,
        filePathList: ArrayList<String>,
        feedbackType: String,
        deviceModels: ArrayList<DeviceModelFeedbackBean>,
        phoneNumber: String,
        platform: String,
        platformVer: String,
        appVer: String,
        termID: String,
        primaryLabel: String,
        secondaryLabels: ArrayList<String>,
        callback: DownloadCallback
    ) {
        // Arguments are positional, so token fills sign, feedbackType fills userId, phoneNumber
        // fills loginAccount, primaryLabel fills questionType and secondaryLabels fills
        // featureList.
        uploadReqFeedbackWithImgs(
            appName,
            msg,
            token,
            filePathList,
            feedbackType,
            deviceModels,
            phoneNumber,
            platform,
            platformVer,
            appVer,
            termID,
            primaryLabel,
            secondaryLabels,
            callback
        )
    }


    fun uploadPhotoFile(deviceID: String, channel: Int, fileType: Int, filePath: String, isAes: Int, maxRetryCount: Int, getIDCallback: GetUploadIDCallback, callback: DownloadCallbackWithID) {
        // The caller's isAes and maxRetryCount pass through, and validSec is fixed at 3.
        reqUploadDevMedia(deviceID, channel, fileType, filePath, isAes, 3, maxRetryCount, "", "", -1, "", "", "", "", "", getIDCallback, callback)
    }

    fun cancelUploadRequest(devID: String, channel: Int, fileType: Int, reqID: Long) {
        // Wraps the single id in a one-element array.
        uploadDeviceCancelRequestNative(longArrayOf(reqID), devID, channel, fileType)
    }

    fun cancelUploadRequests(devID: String, channel: Int, fileType: Int, reqIDs: HashSet<Long>) {
        val iterator = reqIDs.iterator()
        // The array is sized from the set before iterating, and each element takes the next id in
        // the set's iteration order; an empty set yields an empty array that is still forwarded.
        val tempArray = LongArray(reqIDs.size) { iterator.next() }
        uploadDeviceCancelRequestNative(tempArray, devID, channel, fileType)
    }




    //相册时使用的上传接口
    fun uploadAlbumThumb(deviceID: String, channel: Int, flag: Int, filePath: String, imageFormat: String,
                         width: Int, height: Int, length: Long, md5: String, name: String, subscribeID: String,
                         authLv: Int, getIDCallback: GetAlbumFeatureUploadIDCallback, callback: DownloadCallbackWithID
    ) {
        // imageFormat fills format, md5 fills imgMD5, name fills fName and subscribeID fills
        // picId; the Int result is dropped.
        reqUploadForAlbumThumbNative(deviceID, channel, flag, filePath, imageFormat, width, height, length, md5, name, subscribeID, authLv, getIDCallback, callback)
    }

    fun getCachedAlbumThumbPath(devID: String, channel: Int, flag: Int, fileId: String): String {
        // fileId is passed in the native filePath position.
        return downloadGetCachedAlbumThumbPathNative(devID, channel, flag, fileId)
    }

    fun requestAlbumThumb(devID: String, channel: Int, flag: Int, fileId: String, callback: DownloadCallbackWithID
    ): DownloadResponseBean {
        // fileId is passed in the native filePath position, matching getCachedAlbumThumbPath, so
        // the same id is used for lookup and download.
        return downloadReqAlbumThumbNative(devID, channel, flag, fileId, callback)
    }
}
