// Stand-in for the native library libdownloader (with c++_shared) behind TPDownloadManager's
// `external` functions: no build of it can be had. What this machine can do is done for real: the
// transfer context and the per-account download databases (in memory), the file cache folders,
// plain HTTP(S) downloads of a URL (downloadReqAnyFile, downloadMultiVersionConfigJson,
// downloadReqCloudVoiceFile) to the path the callback reports, cached-path lookups on the disk,
// request ids from a counter and cancels. A camera's pictures (its live picture, its recordings'
// thumbnails, photos and album thumbnails) and recordings, and a robot's map file, come from the
// devices' stand-in (DeviceLink, through the device store); a message's picture and clip from the
// message service (the stand-in cloud). A feedback with its pictures goes to the app's support
// service through the network library. Everything else that needs a camera or the cloud's media
// service (cloud videos and thumbnails, the robots' other files, the other uploads) gets a request
// id and then answers EC_NET_ERROR through its callback, as the code reads a failed request: state 6
// (state 0 for the cloud-video downloads).
package com.jaltatia.tpdownloader

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jaltatia.deviceinfoliststorage.DeviceInfoStorageNative
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import com.jaltatia.tplibcomm.bean.DeviceModelFeedbackBean
import com.jaltatia.tplibcomm.bean.feedbackDomain
import com.jaltatia.tpnetworkutil.NetworkUtilNative
import com.jaltatia.tpnetworkutil.OnResponseListener
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import stubs.device.DeviceLink
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

internal object DownloaderNative {
    private const val EC_NET_ERROR = TPNetworkContext.EC_NET_ERROR
    private const val STATE_DOWNLOADED = 2
    private const val STATE_SUCCESS = 5
    private const val STATE_FAILED = 6
    private const val CLOUD_VIDEO_FAILED = 0
    private const val TIMEOUT_MS = 15_000

    private val nextId = AtomicLong(1)
    private val pending = ConcurrentHashMap.newKeySet<Long>()
    private val databases = ConcurrentHashMap<Long, ArrayList<CSDownloadItem>>()
    @Volatile private var executor: ExecutorService? = null
    @Volatile private var cacheDir: File = File(System.getProperty("java.io.tmpdir"), "downloader")

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun initDownloadTransferContext() {
        if (executor == null) executor = Executors.newCachedThreadPool()
    }

    fun deInitDownloadTransferContext() {
        pending.clear()
        executor?.shutdownNow()
        executor = null
    }

    /** Downloads land under the cache folder's download/ and thumbnail/ folders. */
    fun setupFileCacheNative(cacheFileDirectory: String, accountID: String) {
        cacheDir = File(cacheFileDirectory)
        File(cacheDir, "download").mkdirs()
        File(cacheDir, "thumbnail").mkdirs()
    }

    /** One download database a handle: the account's cloud download items, in memory. */
    fun setupDBManager(accountID: String, cacheFileDirectory: String): Long =
        nextId.getAndIncrement().also { databases[it] = ArrayList() }

    fun deInitDBManager(dbParam: Long) {
        databases.remove(dbParam)
    }

    fun downloadGetCloudItemsNum(dbParam: Long): Int = databases[dbParam]?.size ?: 0

    fun downloadGetCloudItemsList(dbParam: Long): ArrayList<CSDownloadItem> = ArrayList(databases[dbParam].orEmpty())

    fun downloadReqDeleteDownloadList(photoList: ArrayList<CSDownloadItem>, videoList: ArrayList<CSDownloadItem>, dbHandle: Long) {
        databases[dbHandle]?.removeAll((photoList + videoList).toSet())
    }

    // ---- cached paths: what the cache folder holds ----

    private fun cached(kind: String, vararg key: Any?): String = cacheFile(kind, *key).takeIf { it.isFile }?.path ?: ""

    /** The cache file of [key] (a device's picture: device, channel and what names the picture) under [kind]. */
    private fun cacheFile(kind: String, vararg key: Any?): File = File(File(cacheDir, kind), key.joinToString("_").hashCode().toUInt().toString())

    fun downloaderGetCachedCloudThumbNative(deviceID: String?, channel: Int, time: Long): CloudThumbnailInfo {
        val path = cached("thumbnail", deviceID, channel, time)
        return CloudThumbnailInfo(path, path.isNotEmpty(), false, false)
    }

    fun downloadGetCachedAlbumThumbPathNative(deviceID: String?, channel: Int, flag: Int, filePath: String?): String =
        cached("thumbnail", deviceID, channel, flag, filePath)

    fun downloadGetCachePlaybackThumbnail(devID: String?, channelId: Int, beginTime: Int, endTime: Long): String =
        cached("thumbnail", devID, channelId, beginTime, endTime)

    // ---- requests ----

    private fun newRequest(): Long = nextId.getAndIncrement().also { pending.add(it) }

    /** Runs [job] off the caller's thread (as the library's callbacks came) while [id] is pending. */
    private fun runRequest(id: Long, job: () -> Unit) {
        val run = Runnable { if (pending.contains(id)) try { job() } finally { pending.remove(id) } }
        executor?.execute(run) ?: Thread(run, "downloader-$id").start()
    }

    private fun fail(callback: DownloadCallback?): Long =
        newRequest().also { id -> runRequest(id) { callback?.onCallback(STATE_FAILED, EC_NET_ERROR, EC_NET_ERROR.toLong(), "") } }

    private fun failWithId(callback: DownloadCallbackWithID?): Long =
        newRequest().also { id -> runRequest(id) { callback?.onCallback(STATE_FAILED, EC_NET_ERROR, 0L, "", id) } }

    private fun failCloudVideo(vararg callbacks: DownloadCallbackWithID?): Long =
        newRequest().also { id -> runRequest(id) { callbacks.forEach { it?.onCallback(CLOUD_VIDEO_FAILED, 0, EC_NET_ERROR.toLong(), "", id) } } }

    /**
     * GETs [url] into [target] (following redirects); answers the file's size, or the error code
     * (EC_NET_ERROR for no answer or a non-2xx one, EC_GENERAL for no URL). Dropped when cancelled.
     */
    private fun fetch(id: Long, url: String?, target: File): Long {
        if (url.isNullOrEmpty()) return TPNetworkContext.EC_GENERAL.toLong()
        val part = File(target.path + ".part")
        return try {
            target.absoluteFile.parentFile?.mkdirs()
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            conn.instanceFollowRedirects = true
            try {
                if (conn.responseCode !in 200..299) return EC_NET_ERROR.toLong()
                conn.inputStream.use { input ->
                    part.outputStream().use { out ->
                        val buf = ByteArray(8192)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            if (!pending.contains(id)) return EC_NET_ERROR.toLong()
                            out.write(buf, 0, n)
                        }
                    }
                }
            } finally {
                conn.disconnect()
            }
            target.delete()
            if (!part.renameTo(target)) return EC_NET_ERROR.toLong()
            target.length()
        } catch (e: Exception) {
            EC_NET_ERROR.toLong()
        } finally {
            part.delete()
        }
    }

    private fun downloadFile(url: String?): File {
        val name = url.orEmpty().substringBefore('?').substringAfterLast('/')
        val ext = name.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        return File(File(cacheDir, "download"), url.hashCode().toUInt().toString() + ext)
    }

    private fun httpDownload(url: String?, target: File, callback: DownloadCallback): Long =
        newRequest().also { id ->
            runRequest(id) {
                val result = fetch(id, url, target)
                if (!pending.contains(id)) return@runRequest
                if (result >= 0) callback.onCallback(STATE_SUCCESS, 100, result, target.path)
                else callback.onCallback(STATE_FAILED, result.toInt(), result, "")
            }
        }

    fun downloadReqAnyFile(url: String?, callback: DownloadCallback): DownloadResponseBean =
        DownloadResponseBean(httpDownload(url, downloadFile(url), callback).toInt(), null)

    fun downloadMultiVersionConfigJson(url: String?, path: String?, callback: DownloadCallback): Long =
        httpDownload(url, if (path.isNullOrEmpty()) downloadFile(url) else File(path), callback)

    fun downloadReqCloudVoiceFile(url: String?, callback: DownloadCallbackWithID): DownloadResponseBean {
        val target = downloadFile(url)
        val id = newRequest()
        runRequest(id) {
            val result = fetch(id, url, target)
            if (!pending.contains(id)) return@runRequest
            if (result >= 0) callback.onCallback(STATE_SUCCESS, 0, result, target.path, id)
            else callback.onCallback(STATE_FAILED, result.toInt(), 0L, "", id)
        }
        return DownloadResponseBean(id.toInt(), null)
    }

    // ---- a camera's media: asked of the device (DeviceLink) with the address and credentials the device store holds ----

    /** Device [deviceID]'s answer to its media command [name] ([params]): its code and its "media" answer. */
    private fun media(deviceID: String?, channel: Int, name: String, params: JsonObject): Pair<Int, JsonObject> {
        val request = JsonObject().apply { addProperty("method", "do"); add("media", JsonObject().apply { add(name, params) }) }
        val answer = DeviceInfoStorageNative.devSendRequest(deviceID.orEmpty(), channel, 0, request.toString(), false, false,
            false, false, 0, TPDeviceInfoStorageContext.getNativeHandle())
        if (answer.error != 0) return answer.error to JsonObject()
        return 0 to JsonParser.parseString(answer.data).asJsonObject.getAsJsonObject("media")
    }

    /** Writes the [key] (base64) of device [deviceID]'s answer to media command [name] to [target]: its size, or the code. */
    private fun deviceFile(deviceID: String?, channel: Int, name: String, params: JsonObject, key: String, target: File): Long {
        val (code, answer) = media(deviceID, channel, name, params)
        if (code != 0) return code.toLong()
        target.absoluteFile.parentFile?.mkdirs()
        target.writeBytes(Base64.getDecoder().decode(answer.get(key).asString))
        return target.length()
    }

    /** The device's picture ([params]: the file it names; none: its live picture) into [target], reported 5 and the path, or 6 and the code. */
    private fun devicePicture(deviceID: String?, channel: Int, params: JsonObject, target: File, callback: DownloadCallbackWithID?): Long =
        newRequest().also { id ->
            runRequest(id) {
                val result = deviceFile(deviceID, channel, "get_picture", params, "picture", target)
                if (!pending.contains(id)) return@runRequest
                if (result >= 0) callback?.onCallback(STATE_SUCCESS, 0, result, target.path, id)
                else callback?.onCallback(STATE_FAILED, result.toInt(), 0L, "", id)
            }
        }

    private fun fileParams(fileId: String?) = JsonObject().apply { addProperty("file_id", fileId.orEmpty()) }

    /** A device photo (the picture its path [photoName] names), kept under the key downloadGetCachePlaybackThumbnail reads. */
    fun downloadReqDevicePhoto(deviceID: String?, channel: Int, sdcard: Int, beginTime: Long, photoName: String?, flag: Int, separa: Boolean, photoPathPrefix: String?, callback: DownloadCallbackWithID): DownloadResponseBean {
        val target = cacheFile("thumbnail", deviceID, channel, sdcard, beginTime)
        if (target.isFile) return DownloadResponseBean(0, target.path)
        return DownloadResponseBean(devicePicture(deviceID, channel, fileParams(photoName), target, callback).toInt(), null)
    }

    /** An album file's thumbnail (the device's picture of file [filePath]), kept under the key downloadGetCachedAlbumThumbPathNative reads. */
    fun downloadReqAlbumThumbNative(deviceID: String, channel: Int, flag: Int, filePath: String, callback: DownloadCallbackWithID): DownloadResponseBean {
        val target = cacheFile("thumbnail", deviceID, channel, flag, filePath)
        if (target.isFile) return DownloadResponseBean(0, target.path)
        return DownloadResponseBean(devicePicture(deviceID, channel, fileParams(filePath), target, callback).toInt(), null)
    }

    /** A recording's thumbnail: the device's picture of its file [picName] (none: the file at [beginTime], seconds) into [picPath]. */
    fun downloadReqQuickPlaybackPhoto(deviceID: String?, channelID: Int, sdcard: Int, beginTime: Long, endTime: Long, flagArray: IntArray?, picName: String?, picPath: String?, callback: DownloadCallbackWithID): Int {
        val params = if (picName.isNullOrEmpty()) JsonObject().apply { addProperty("start_time", beginTime) } else fileParams(picName)
        val target = if (picPath.isNullOrEmpty()) cacheFile("thumbnail", deviceID, channelID, beginTime) else File(picPath)
        return devicePicture(deviceID, channelID, params, target, callback).toInt()
    }

    /** The device's live picture (a device row's cover) into [filePath]: 5, its size and path, or 6 and the device's code. */
    fun downloadReqPreviewThumb(deviceID: String?, channel: Int, watermark: Int, filePath: String?, callback: DownloadCallback) {
        val target = if (filePath.isNullOrEmpty()) cacheFile("thumbnail", deviceID, channel) else File(filePath)
        devicePicture(deviceID, channel, JsonObject(), target) { state, code, size, path, _ ->
            callback.onCallback(state, if (state == STATE_SUCCESS) 100 else code, if (state == STATE_SUCCESS) size else code.toLong(), path)
        }
    }

    /**
     * A recording of device [deviceID] between [beginTime] and [endTime] (ms): the file the device holds for it (its
     * media get_file), one a channel of [flagArray], each reported as 2 and its path, then 5 and the last path; 6 and
     * the device's code when it holds none.
     */
    fun downloadReqVideo(deviceID: String?, flagArray: IntArray?, channelID: Int, beginTime: Long, endTime: Long, modeArray: IntArray?, playbackPath: String?, videoQuality: Long, callback: DownloadCallback): Long =
        newRequest().also { id ->
            runRequest(id) {
                val params = JsonObject().apply { addProperty("start_time", beginTime / 1000); addProperty("end_time", endTime / 1000) }
                var last: File? = null
                for (channel in flagArray?.takeIf { it.isNotEmpty() } ?: intArrayOf(-1)) {
                    val target = File(File(cacheDir, "download"), "${deviceID}_${channel}_$beginTime.mp4")
                    val result = deviceFile(deviceID, channel, "get_file", params, "file", target)
                    if (!pending.contains(id)) return@runRequest
                    if (result < 0) return@runRequest callback.onCallback(STATE_FAILED, result.toInt(), result, "")
                    callback.onCallback(STATE_DOWNLOADED, 100, result, target.path)
                    last = target
                }
                last?.let { callback.onCallback(STATE_SUCCESS, 100, it.length(), it.path) }
            }
        }

    /**
     * A message's picture (its resource [fileName]) or, where it names none, its clip ([filePath], a .ts resource), from
     * the message service (the message cloud's getMessageResource: device [deviceID], message index [length]); the
     * callback hears 0, the file's path and its media type (2 a picture, 1 a clip), or the service's code.
     */
    fun downloadMsgResource(deviceID: String?, channelID: Int, filePath: String, fileName: String, isAes: Boolean, custom: Boolean, save: Boolean, play: Boolean, callSelf: Boolean, pause: Boolean, resume: Boolean, cancel: Boolean, asyncVoice: Boolean, pos: Long, length: Long, flagArray: IntArray?, key: String?, event: MsgResourceDownloadCallback): Long =
        newRequest().also { id ->
            runRequest(id) {
                val resource = fileName.ifEmpty { filePath }
                val params = JSONObject().put("cloudDeviceID", deviceID).put("channelID", channelID).put("messageIndex", length)
                    .put("resource", resource)
                val (code, body) = runBlocking {
                    TPNetworkContext.submitCloudRequestWithSubUrl("/msg/v1/", "getMessageResource", params.toString(), TPNetworkContext.MESSAGE_CLOUD)
                }
                if (!pending.contains(id)) return@runRequest
                if (code != 0) return@runRequest event.onDownload(code, "", 0, 0, id)
                val file = File(File(cacheDir, "message"), "${deviceID}_${length}_${resource.substringAfterLast('/')}")
                file.parentFile?.mkdirs()
                file.writeBytes(Base64.getDecoder().decode(JSONObject(body).getString("data")))
                event.onDownload(0, file.path, if (resource.lowercase().endsWith(".ts")) 1 else 2, 0, id)
            }
        }

    // Cameras and the cloud's media service are not here: each of these fails through its callback.

    fun downloadReqAesPhotoNative(url: String, callback: DownloadCallbackWithID, path: String?): DownloadResponseBean =
        DownloadResponseBean(failWithId(callback).toInt(), null)

    fun downloadReqCloudThumbNative(deviceID: String?, channel: Int, url: String?, path: String?, time: Long, saveStorage: Boolean, userShared: Boolean, callback: DownloadCallbackWithID): DownloadResponseBean =
        DownloadResponseBean(failWithId(callback).toInt(), null)

    fun downloadReqTimeLapsePhotoNative(deviceID: String?, channel: Int, beginTime: Int, picId: String?, time: Long, callback: DownloadCallbackWithID): Long =
        failWithId(callback)

    fun downloadReqCollectionCloudThumbNative(item: CSDownloadItem, dbParam: Long, callback: DownloadCallbackWithID): Long =
        failWithId(callback)

    fun downloadReqCloudVideoNoSaveDBNative(deviceID: String?, channel: Int, audio: Boolean, shareDevID: String?, item: CSDownloadItem, path: String?, quality: Int, callback: DownloadCallbackWithID?): Long =
        failCloudVideo(callback)

    fun downloadReqCloudVideo(deviceID: String?, channel: Int, shared: Boolean, shareDevID: String?, item: CSDownloadItem?, callback: DownloadCallbackWithID?, dbParam: Long): Long =
        failCloudVideo(callback)

    fun downloadReqSyncCloudVideo(deviceId: String, downloadType: Int, channel: Int, shared: Boolean, mainShareDevId: String, subSharedDevId: String, mainSavedItem: CSDownloadItem, subSavedItems: ArrayList<CSDownloadItem>, mainCallback: DownloadCallbackWithID, subCallback: DownloadCallbackWithID, dbParam: Long): Long =
        failCloudVideo(mainCallback, subCallback)

    fun downloadReqRobotCleanLogMapNative(deviceID: String, channel: Int, path: String, callback: DownloadCallback): Long = fail(callback)

    /**
     * A robot's map file: the map [mapType] (its id) as the robot holds it (DeviceLink: the map protocol's frame) is
     * written to the cache and its path reported; a map the robot does not give answers the robot's code.
     */
    fun downloadReqRobotMapNative(deviceID: String, channel: Int, mapType: String, path: String, uuidSwitch: Boolean, callback: DownloadCallback): Long =
        newRequest().also { id ->
            runRequest(id) {
                val row = DeviceInfoStorageNative.devGetDeviceBeanByCloudId(deviceID, -1, 0, TPDeviceInfoStorageContext.getNativeHandle())
                val reply = DeviceLink.map(deviceID, row?.port ?: 0, row?.userName, row?.password, mapType.toIntOrNull() ?: -1)
                val code = reply.get("error_code").asInt
                if (code != 0) return@runRequest callback.onCallback(STATE_FAILED, code, code.toLong(), "")
                val file = File(File(cacheDir, "robot"), "${deviceID}_$mapType.map")
                file.parentFile?.mkdirs()
                file.writeBytes(Base64.getDecoder().decode(reply.get("map").asString))
                callback.onCallback(STATE_SUCCESS, 100, file.length(), file.path)
            }
        }

    fun downloadReqRobotObstacleNative(deviceID: String, channel: Int, path: String, callback: DownloadCallback): Long = fail(callback)

    fun downloadReqRobotWifiHeatMapNative(deviceID: String, channel: Int, path: String, callback: DownloadCallback): Long = fail(callback)

    fun reqUploadDevMedia(deviceID: String?, channel: Int, playbackFlag: Int, filePath: String?, isAes: Int, validSec: Int, maxRetryCount: Int, mcloudMd5: String?, mcloudFileUId: String?, authLv: Int, picId: String?, userKey: String?, netIp: String?, camId: String?, timestamp: String?, callback: GetUploadIDCallback?, callback1: DownloadCallbackWithID?): Long =
        failWithId(callback1)

    fun reqUploadForAlbumThumbNative(deviceID: String, channel: Int, flag: Int, filePath: String?, format: String?, width: Int, height: Int, length: Long, imgMD5: String?, fName: String?, picId: String?, authLv: Int, callback: GetAlbumFeatureUploadIDCallback, callback1: DownloadCallbackWithID): Int =
        failWithId(callback1).toInt()

    fun reqUploadFollowedFacePic(deviceID: String?, channel: Int, listType: Int, filePath: String?, isAes: Boolean, followedPerson: String?, picId: String?, callback: GetAlbumFeatureUploadIDCallback?, callback1: DownloadCallbackWithID?): Long =
        failWithId(callback1)

    fun reqUploadFacePic(deviceID: String?, channel: Int, listType: Int, filePath: String?, clipType: Int, callback: GetAlbumFeatureUploadIDCallback?, callback1: DownloadCallbackWithID?): Long =
        failWithId(callback1)

    fun reqUploadVoiceMessageToCloud(devId: String, url: String, receiverArr: Array<String>, text: String?, picPath: String?, msgType: Int, vid: Int, seconds: Int, fileSize: Int, isVideo: Int, callback: DownloadCallback?) {
        fail(callback)
    }

    fun reqUploadVoiceToCloud(devId: String?, url: String?, toId: String?, picPath: String?, isVideo: Int, vid: Int, position: Int, type: String?, callback: DownloadCallback?) {
        fail(callback)
    }

    fun reqUploadUserFacePicToCloud(devId: String?, pid: Int, faceId: Long, imgPath: String?, permission: Int, type: Int, name: String?, callback: DownloadCallback?) {
        fail(callback)
    }

    fun reqUploadUserDefPicToCloud(devId: String?, pid: Int, imgPath: String?, resourceType: Int, needCompress: Boolean, uploadMeiShe: Boolean, callback: DownloadCallback?) {
        fail(callback)
    }

    /**
     * A feedback: its fields, under these names, and its pictures (each by name, its bytes in Base64) go to the app's
     * support service (feedbackDomain, /feedback/, method uploadFeedback) through the network library; reported as 5
     * once the service took it, else 6 with the service's code (EC_NET_ERROR: no answer, a picture not readable).
     */
    fun uploadReqFeedbackWithImgs(appName: String, msg: String, sign: String, filePathList: ArrayList<String>, userId: String, modelInfoList: ArrayList<DeviceModelFeedbackBean>, loginAccount: String, platform: String, sysVersion: String, appVersion: String, terminalId: String, questionType: String, featureList: ArrayList<String>, callback: DownloadCallback?) {
        val id = newRequest()
        runRequest(id) {
            val params = JsonObject()
            mapOf("appName" to appName, "msg" to msg, "sign" to sign, "userId" to userId, "loginAccount" to loginAccount,
                "platform" to platform, "sysVersion" to sysVersion, "appVersion" to appVersion, "terminalId" to terminalId,
                "questionType" to questionType).forEach { (key, value) -> params.addProperty(key, value) }
            params.add("modelInfoList", Gson().toJsonTree(modelInfoList))
            params.add("featureList", Gson().toJsonTree(featureList))
            val code = try {
                params.add("images", Gson().toJsonTree(filePathList.map { path ->
                    File(path).let { mapOf("name" to it.name, "data" to Base64.getEncoder().encodeToString(it.readBytes())) }
                }))
                support("uploadFeedback", params)
            } catch (e: java.io.IOException) {
                EC_NET_ERROR
            }
            if (code == TPNetworkContext.EC_OK) callback?.onCallback(STATE_SUCCESS, 100, 0L, "")
            else callback?.onCallback(STATE_FAILED, code, code.toLong(), "")
        }
    }

    /** POSTs {"method": [method], "params": [params]} to the support service and waits for its answer's code. */
    private fun support(method: String, params: JsonObject): Int {
        val context = TPNetworkContext.mNativeContextPointer ?: return EC_NET_ERROR
        val answers = LinkedBlockingQueue<Pair<Int, String>>()
        val body = JsonObject().apply { addProperty("method", method); add("params", params) }
        val listener = object : OnResponseListener<String> {
            override fun onResponse(code: Int, data: String) {
                answers.offer(code to data)
            }
        }
        val sent = NetworkUtilNative.sendRequestWithSubUrl(feedbackDomain, "/feedback/", "", false, false, null, body.toString(), null,
            listener, TPNetworkContext.ApiVersion.V1.value, 0, false, context)
        if (sent != TPNetworkContext.EC_OK) return EC_NET_ERROR
        val (code, data) = answers.poll(60, TimeUnit.SECONDS) ?: return EC_NET_ERROR
        return runCatching { Gson().fromJson(data, JsonObject::class.java).get("error_code").asInt }
            .getOrDefault(if (code == TPNetworkContext.EC_OK) TPNetworkContext.EC_GENERAL else code)
    }

    // ---- cancels: a cancelled request is no longer pending, so it reports nothing more ----

    private fun cancel(ids: LongArray?) {
        ids?.forEach { pending.remove(it) }
    }

    fun downloadCancelCloudVideoRequestNative(handles: LongArray) = cancel(handles)
    fun deInitMsgDownload(handle: Long) = cancel(longArrayOf(handle))
    fun uploadDeviceCancelRequestNative(reqIdArr: LongArray?, deviceID: String?, channel: Int, flag: Int) = cancel(reqIdArr)
    fun cancelDownloadReqRobotMapNative(taskIDArray: LongArray) = cancel(taskIDArray)
    fun cancelDownloadReqRobotObstacleNative(taskIDArray: LongArray) = cancel(taskIDArray)
    fun cancelMsgDownload(taskIDArray: LongArray) = cancel(taskIDArray)
    fun cancelHttpDownloadRequest(taskIDArray: LongArray) = cancel(taskIDArray)
    fun cancelPlaybackThumbDownloadRequest(taskIDArray: LongArray) = cancel(taskIDArray)
    fun cancelCloudThumbDownloadRequest(taskIDArray: LongArray) = cancel(taskIDArray)
    fun cancelPhotoThumbDownloadRequest(taskIDArray: LongArray) = cancel(taskIDArray)
    fun cancelDevicePhotoDownloadRequest(taskIDArray: LongArray) = cancel(taskIDArray)
    fun cancelPreviewThumbDownloadRequest(taskIDArray: LongArray) = cancel(taskIDArray)
    fun cancelVideoDownloadRequest(taskIDArray: LongArray) = cancel(taskIDArray)
    fun downloadReqCancelAllTasks() = pending.clear()
}
