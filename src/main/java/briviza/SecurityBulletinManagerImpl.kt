/*
 * Wraps three cloud queries about highlights (image timestamps, a count and a paged list), all
 * sent through TPNetworkContext to the same sub-URL and service. It also keeps a per-device,
 * per-channel flag cache and deletes timestamp-named cache folders. Each request method builds a
 * request bean and passes a request, onSuccess and onException triple to
 * RequestExecutor.executeSingleRequestWithScope in the caller's scope. Results come back through a
 * callback whose first argument is a status code. The flag map is synchronized and keyed by device
 * id plus channel clamped to at least zero, and an account event clears it. Cache cleanup runs on
 * Dispatchers.IO inside the caller's scope.
 */
package briviza

import app.async.RequestExecutor
import app.constants.StoragePaths
import app.devicehelper.UiHelper
import app.looper.callback.EventCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.bean.GetHighlightCountResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHighlightImgTimestampsReq
import com.jaltatia.filelistplaybackimpl.bean.GetHighlightImgTimestampsResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHighlightListReq
import com.jaltatia.filelistplaybackimpl.bean.GetSecurityBulletinCountReq
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.text.string.toLongSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.io.File
import java.util.Collections

internal object SecurityBulletinManagerImpl : HighlightTimestampRequester {
    /**
     * Keys come from getChannelFlag and setChannelFlag, which both clamp negative channels to 0,
     * so channel -1 and channel 0 share one entry. The synchronized wrapper lets calls from
     * different threads read and write single entries.
     */
    private val channelFlags: MutableMap<Pair<String, Int>, Boolean> = Collections.synchronizedMap(mutableMapOf())
    private val accountListener = object : EventCallback {
        // Every report clears all cached flags, whatever stat, account or token hold, so flags
        // must be set again after the event.
        override fun onReport(stat: Boolean, account: String, token: String) {
            MethodTrace.enter(91829)
            clearChannelFlags()
            MethodTrace.exit(91829)
        }
    }

    /**
     * Called once per obsolete folder by deleteObsoleteCachePicture.
     */
    private fun deleteCacheDirectory(directory: File) {
        MethodTrace.enter(91895)
        deleteRecursive(directory)
        MethodTrace.exit(91895)
    }

    /**
     * The subDeviceId is passed unchanged to the cloud call. On success the raw status code is
     * forwarded with the parsed body and an empty message, even when the code is nonzero. On an
     * exception the callback gets -1, a null body and the exception message; a null message
     * becomes the text "null" through toString.
     */
    override fun reqGetCurrentSecurityBulletinEventTimeStampList(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        datetime: Long,
        subDeviceId: String?,
        callback: (Int, GetHighlightImgTimestampsResponse?, String?) -> Unit
    ) {
        MethodTrace.enter(91890)
        val request = GetHighlightImgTimestampsReq(deviceId, channel, datetime)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                MethodTrace.enter(91846)
                val result = TPNetworkContext.submitCloudReqWithSubUrl(
                    "/taas/humanHighlight/v1/",
                    "getHighlightImgTimestamps",
                    request,
                    "service.bizCloud",
                    false,
                    subDeviceId
                )
                MethodTrace.exit(91846)
                result
            },
            onSuccess = { responseWrapper ->
                MethodTrace.enter(91850)
                val parsedResponse = UiHelper.fromJson(
                    responseWrapper.second,
                    GetHighlightImgTimestampsResponse::class.java
                )
                callback.invoke(responseWrapper.first, parsedResponse, "")
                MethodTrace.exit(91850)
            },
            onException = { throwable ->
                MethodTrace.enter(91853)
                callback.invoke(-1, null, throwable.message.toString())
                MethodTrace.exit(91853)
            }
        )
        MethodTrace.exit(91890)
    }

    fun reqSecurityBulletinCount(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        startDt: Long,
        endDt: Long,
        callback: (Int, Int, String) -> Unit
    ) {
        MethodTrace.enter(91885)
        // The service is looked up by route path and cast. The title it returns for this device
        // and channel is used as the sub-device id. The lookup runs on the calling thread before
        // the request is scheduled.
        val shareService = (ARouter.getInstance().build("/Share/ShareService").navigation()) as ShareService
        val subDeviceId = shareService.getShareTitle(deviceId, channel, false)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                MethodTrace.enter(91830)
                val request = GetSecurityBulletinCountReq(
                    deviceId,
                    channel.coerceAtLeast(0),
                    startDt.toString(),
                    endDt.toString()
                )
                val result = TPNetworkContext.submitCloudReqWithSubUrl(
                    "/taas/humanHighlight/v1/",
                    "getHighlightCount",
                    request,
                    "service.bizCloud",
                    false,
                    subDeviceId
                )
                MethodTrace.exit(91830)
                result
            },
            onSuccess = { responseWrapper ->
                MethodTrace.enter(91834)
                if (responseWrapper.first == 0) {
                    // Only a zero status is parsed; any other code skips parsing.
                    val parsedResponse = UiHelper.fromJson(
                        responseWrapper.second,
                        GetHighlightCountResponse::class.java
                    )
                    // A parsed body yields (0, count, ""). If parsing gives null, the caller sees
                    // (-1, -1) with the message mapped from -1, the same result as the exception
                    // path.
                    parsedResponse?.let {
                        callback.invoke(0, it.count, "")
                    } ?: callback.invoke(-1, -1, TPNetworkContext.getErrorMessage(-1))
                } else {
                    // A nonzero server code is passed through unchanged, with count -1 and that
                    // code's mapped message. For example, code 5 gives (5, -1, message for 5).
                    callback.invoke(responseWrapper.first, -1, TPNetworkContext.getErrorMessage(responseWrapper.first))
                }
                MethodTrace.exit(91834)
            },
            onException = {
                MethodTrace.enter(91836)
                callback.invoke(-1, -1, TPNetworkContext.getErrorMessage(-1))
                MethodTrace.exit(91836)
            }
        )
        MethodTrace.exit(91885)
    }

    /**
     * Deletes only the entries that listFiles returns directly inside the directory, and then the
     * directory itself. A missing path or a plain file is left untouched. If listFiles returns
     * null, the directory delete is still attempted.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        MethodTrace.enter(91894)
        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory) {
            val files = fileOrDirectory.listFiles()
            files?.forEach { it.delete() }
            fileOrDirectory.delete()
            MethodTrace.exit(91894)
        } else {
            MethodTrace.exit(91894)
        }
    }

    fun deleteObsoleteCachePicture(scope: CoroutineScope, thresholdTimestamp: Long) {
        MethodTrace.enter(91892)
        scope.launch {
            MethodTrace.enter(91842)
            withContext(Dispatchers.IO) {
                MethodTrace.enter(91838)
                // Cache sub-folders are named by timestamp; those older than the threshold are removed
                val cacheDirectory = File(StoragePaths.TIMELINE_CACHE_DIR)
                // A missing cache root means nothing to clean. A null listing from listFiles is
                // skipped in the same way.
                if (cacheDirectory.exists()) {
                    val files = cacheDirectory.listFiles()
                    if (files != null) {
                        val obsoleteFiles = mutableListOf<File>()
                        for (file in files) {
                            // Folder names are read as numbers and compared with the threshold.
                            // With a threshold of 2000, a folder named "1500" is deleted and a
                            // folder named "2500" is kept. All matches are collected first and
                            // deleted in a second loop.
                            if (file.name.toLongSafe() < thresholdTimestamp) {
                                obsoleteFiles.add(file)
                            }
                        }
                        for (file in obsoleteFiles) {
                            deleteCacheDirectory(file)
                        }
                    }
                }
                MethodTrace.exit(91838)
            }
            MethodTrace.exit(91842)
        }
        MethodTrace.exit(91892)
    }

    /**
     * A pair that was never set, or was cleared, reads as false.
     */
    fun getChannelFlag(deviceID: String, channel: Int): Boolean {
        MethodTrace.enter(91883)
        val key = Pair(deviceID, channel.coerceAtLeast(0))
        val flag = channelFlags[key] ?: false
        MethodTrace.exit(91883)
        return flag
    }

    /**
     * Forwards every argument unchanged and drops the Job that reqHighlightList returns, so
     * callers of this variant cannot track or cancel the request.
     */
    fun reqHighlightListByRange(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        startTimestamp: String,
        endTimestamp: String,
        page: Int,
        subDeviceId: String?,
        callback: (Int, GetHighlightResponse?, String) -> Unit
    ) {
        MethodTrace.enter(91888)
        reqHighlightList(scope, deviceId, channel, startTimestamp, endTimestamp, page, subDeviceId, callback)
        MethodTrace.exit(91888)
    }

    /**
     * Has the same callback shape as the timestamp request: the raw code and parsed body on
     * success, or -1, null and the exception text on failure. The page value goes straight into
     * the request bean. The returned Job comes from the executor and lets callers track or cancel
     * the request.
     */
    fun reqHighlightList(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        startTimestamp: String,
        endTimestamp: String,
        page: Int,
        subDeviceId: String?,
        callback: (Int, GetHighlightResponse?, String) -> Unit
    ): Job {
        MethodTrace.enter(91887)
        val request = GetHighlightListReq(deviceId, channel, startTimestamp, endTimestamp, page)
        val job = RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                MethodTrace.enter(91863)
                val result = TPNetworkContext.submitCloudReqWithSubUrl(
                    "/taas/humanHighlight/v1/",
                    "getHighlightListByPage",
                    request,
                    "service.bizCloud",
                    false,
                    subDeviceId
                )
                MethodTrace.exit(91863)
                result
            },
            onSuccess = { responseWrapper ->
                MethodTrace.enter(91872)
                val parsedResponse = UiHelper.fromJson(
                    responseWrapper.second,
                    GetHighlightResponse::class.java
                )
                callback.invoke(responseWrapper.first, parsedResponse, "")
                MethodTrace.exit(91872)
            },
            onException = { throwable ->
                MethodTrace.enter(91874)
                callback.invoke(-1, null, throwable.message.toString())
                MethodTrace.exit(91874)
            }
        )
        MethodTrace.exit(91887)
        return job
    }

    /**
     * Overwrites any earlier value for the same clamped key.
     */
    fun setChannelFlag(deviceID: String, channel: Int, supportSecurityBulletin: Boolean) {
        MethodTrace.enter(91881)
        val key = Pair(deviceID, channel.coerceAtLeast(0))
        channelFlags[key] = supportSecurityBulletin
        MethodTrace.exit(91881)
    }

    /**
     * Also triggered by accountListener, so flags do not carry over between account reports.
     */
    fun clearChannelFlags() {
        MethodTrace.enter(91879)
        channelFlags.clear()
        MethodTrace.exit(91879)
    }
}
