/*
 * Serves web bridge calls for audio material uploads and for uploading a person or pet album
 * thumbnail to a device. Each method parses its params map and rejects bad input or missing login
 * info with an error_code reply. Otherwise it does its work in a coroutine and answers through
 * BridgeNativeSystemMethod.callCompletion with error_code and result. The audio calls run on the
 * shared Main scope and act on AudioMaterialUploadCenter. The thumbnail call checks the device
 * capability and normalises the image on an IO scope, then converts it to a YUV file and hands
 * that to TPDownloadManager on the Main thread.
 */
package app.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.image.PictureUtils
import com.jaltatia.log.TPLog
import com.jaltatia.superapp.bridge.AudioUploadInfo4Web
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.GetAlbumFeatureUploadIDCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import app.constants.StoragePaths
import devicesetting.AudioMaterialUploadCenter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resources4.BridgeNativeSystemMethod
import app.playback.ServiceLocator
import tracelog.MethodTrace

/** Bridge methods TSBridge_Group_app_surv routes to, static for BridgeRouter's reflective calls. */
object BridgeUploadMethod {

private const val TAG = "BridgeUploadMethod"

/**
 * Shared Main-dispatcher scope for the audio upload calls, so their AudioMaterialUploadCenter work
 * and their replies run on the main thread; nothing in this object cancels it.
 */
val scope: CoroutineScope = run {
    MethodTrace.methodEnter(50834)
    val ret = CoroutineScope(Dispatchers.Main)
    MethodTrace.methodExit(50834)
    ret
}

@JvmStatic
fun isOdd(value: Int): Boolean {
    // Uses != 0 rather than == 1 so that negative odd numbers, whose remainder is -1 in Kotlin,
    // also count as odd.
    return value % 2 != 0
}

/**
 * Writes the bitmap as a JPEG at quality 100, overwriting any file at imagePath; use closes the
 * stream even when writing throws. Returns false only when an IOException is thrown, which is
 * logged.
 */
@JvmStatic
fun saveBitmapAsJpeg(bitmap: Bitmap, imagePath: String): Boolean {
    MethodTrace.methodEnter(50826)
    var saved = false
    try {
        FileOutputStream(File(imagePath)).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            it.flush()
        }
        saved = true
    } catch (e: IOException) {
        TPLog.e(TAG, e.toString())
    }
    MethodTrace.methodExit(50826)
    return saved
}

/**
 * Keeps even values and lowers odd ones by one, e.g. 375 becomes 374 and -3 becomes -4.
 */
@JvmStatic
fun roundDownToEven(value: Int): Int {
    return if (isOdd(value)) value - 1 else value
}

/**
 * Replies with the audio upload tasks from copyTasks, each mapped by AudioUploadInfo4Web.fromTask,
 * plus the resultsViewed flag from isSettled. The success reply comes from the launched coroutine,
 * so the callback runs after this method has returned.
 */
@JvmStatic
fun getUploadInfoList(params: String, callback: (String) -> Unit) {
    MethodTrace.methodEnter(50698)
    val result = hashMapOf<String, Any>()
    val map = parseMap(params)
    // Without login info the call answers -601701 at once and launches nothing; methodExit is
    // called on this early return to pair with methodEnter, as on every other exit path.
    LoginChecker.getLoginInfo(map) ?: run {
        result["error_code"] = -601701
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50698)
        return
    }
    scope.launch {
        MethodTrace.methodEnter(50342)
        val data = hashMapOf<String, Any>()
        data["list"] = AudioMaterialUploadCenter.copyTasks().map {
            AudioUploadInfo4Web.fromTask(it)
        }
        data["resultsViewed"] = AudioMaterialUploadCenter.isSettled()
        result["error_code"] = 0
        result["result"] = data
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50342)
    }
    MethodTrace.methodExit(50698)
}

/**
 * Clears finished tasks in AudioMaterialUploadCenter and replies with an empty result, after the
 * same login check as the other audio calls.
 */
@JvmStatic
fun markUploadResultsViewed(params: String, callback: (String) -> Unit) {
    MethodTrace.methodEnter(50808)
    val result = hashMapOf<String, Any>()
    val map = parseMap(params)
    LoginChecker.getLoginInfo(map) ?: run {
        result["error_code"] = -601701
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50808)
        return
    }
    scope.launch {
        MethodTrace.methodEnter(50391)
        AudioMaterialUploadCenter.clearFinished()
        result["error_code"] = 0
        result["result"] = hashMapOf<String, Any>()
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50391)
    }
    MethodTrace.methodExit(50808)
}

/**
 * Removes upload tasks by id. ids must be a list whose every element is a String; a missing field,
 * a non-list or any non-string element gives null, and that leads to an error reply.
 */
@JvmStatic
fun removeUploadInfo(params: String, callback: (String) -> Unit) {
    MethodTrace.methodEnter(50757)
    val result = hashMapOf<String, Any>()
    val map = parseMap(params)
    val ids = (map["ids"] as? List<*>)?.takeIf { list ->
        list.all { it is String }
    }?.map { it as String }
    LoginChecker.getLoginInfo(map) ?: run {
        result["error_code"] = -601701
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50757)
        return
    }
    ids ?: run {
        result["error_code"] = -601701
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50757)
        return
    }
    scope.launch {
        MethodTrace.methodEnter(50447)
        // An empty id list removes every upload record
        when {
            ids.isEmpty() -> AudioMaterialUploadCenter.clearAll()
            else -> ids.forEach {
                AudioMaterialUploadCenter.removeTask(it)
            }
        }
        result["error_code"] = 0
        result["result"] = hashMapOf<String, Any>()
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50447)
    }
    MethodTrace.methodExit(50757)
}

/**
 * Asks AudioMaterialUploadCenter to retry one task; a missing, non-string or empty id is rejected
 * with -601701 once the login check has passed.
 */
@JvmStatic
fun retryUpload(params: String, callback: (String) -> Unit) {
    MethodTrace.methodEnter(50785)
    val result = hashMapOf<String, Any>()
    val map = parseMap(params)
    val id = (map["id"] as? String)
    LoginChecker.getLoginInfo(map) ?: run {
        result["error_code"] = -601701
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50785)
        return
    }
    id?.takeUnless { it.isEmpty() } ?: run {
        result["error_code"] = -601701
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50785)
        return
    }
    scope.launch {
        MethodTrace.methodEnter(50501)
        AudioMaterialUploadCenter.retryTask(id)
        result["error_code"] = 0
        result["result"] = hashMapOf<String, Any>()
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50501)
    }
    MethodTrace.methodExit(50785)
}

/**
 * Uploads a person or pet album thumbnail. It validates the params, checks the device's upload
 * size and format, and rotates, resizes and evens the image. It re-saves the image as a JPEG when
 * needed, converts it to an NV12 YUV file and uploads that. Each failure before the upload starts
 * sends one reply. After that, replies come only from the status callback.
 */
@JvmStatic
fun uploadDevicePeopleAlbumThumb(params: String, callback: (String) -> Unit) {
    MethodTrace.methodEnter(50688)
    val result = hashMapOf<String, Any>()
    val map = parseMap(params)
    val deviceId = (map["deviceId"] as? String)
    val channelId = (map["channelId"] as? Int)
    val albumType = (map["listType"] as? Int)
    val imagePath = (map["imagePath"] as? String)
    val person = (map["name"] as? String)
    val subscribeId = (map["subscribeID"] as? String)
    val uploadType = (map["uploadType"] as? Int)
    // subscribeID and name are each optional, but at least one must be non-empty; a missing
    // numeric field or image path also fails with -601700.
    if (deviceId == null || channelId == null || albumType == null || imagePath == null || uploadType == null || (subscribeId.isNullOrEmpty() && person.isNullOrEmpty())) {
        result["error_code"] = -601700
        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
        MethodTrace.methodExit(50688)
        return
    }
    // Runs on a new IO scope rather than the shared Main scope because it reads, decodes and
    // writes files.
    CoroutineScope(Dispatchers.IO).launch {
        MethodTrace.methodEnter(50777)
        // A missing source file and an image that cannot be decoded both reply -601702.
        if (!File(imagePath).exists()) {
            result["error_code"] = -601702
            BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
            MethodTrace.methodExit(50777)
            return@launch
        }
        // The temporary JPEG and YUV files go in this folder under StoragePaths.ROOT_DIR, which is
        // created on first use.
        var tempDir = StoragePaths.ROOT_DIR + File.separator + "uploadAlbumThumb"
        if (!TPFileUtils.fileIsExists(tempDir)) {
            TPFileUtils.createDir(tempDir)
        }
        // The uploadType picks which capability supplies the size, format and verify flag; any
        // value other than PEOPLE uses the pet capability.
        val ability = ServiceLocator.getDeviceSettingService().getDeviceForSetting(deviceId, channelId, albumType)
        val historyWidth: Int
        val historyHeight: Int
        val frameFormat: String?
        val checkMD5: Boolean
        if (uploadType == AlbumUploadType.PEOPLE.value()) {
            val capability = ability.peopleRecognitionCapability
            historyWidth = capability.uploadImageWidth
            historyHeight = capability.uploadImageHeight
            frameFormat = capability.uploadImageFormat
            checkMD5 = capability.isSupportUploadVerify
        } else {
            val capability = ability.petDetectionCapability
            historyWidth = capability.uploadImageWidth
            historyHeight = capability.uploadImageHeight
            frameFormat = capability.uploadImageFormat
            checkMD5 = capability.isSupportUploadVerify
        }
        // Only NV12 output is produced below, so any other device format, or a size that is not
        // positive, is refused before decoding.
        if (historyHeight <= 0 || historyWidth <= 0 || frameFormat != "yuv420spnv12") {
            result["error_code"] = -601700
            BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
            MethodTrace.methodExit(50777)
            return@launch
        }
        // options is kept because decoding fills outMimeType, which later decides whether a JPEG
        // re-encode is needed.
        val options = BitmapFactory.Options()
        val original = try {
            val data = File(imagePath).readBytes()
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
        } catch (e: IOException) {
            TPLog.e(TAG, e.toString())
            null
        } catch (e: OutOfMemoryError) {
            TPLog.e(TAG, e.toString())
            null
        }
        if (original == null) {
            result["error_code"] = -601702
            BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
            MethodTrace.methodExit(50777)
            return@launch
        }
        var resultPath = imagePath
        var shouldSave = false
        var bitmap = original
        try {
            // Rotation follows the picture's stored orientation. If getRotatePic returns null or
            // an IllegalArgumentException is thrown, the unrotated bitmap is kept. The old bitmap
            // is recycled only once a rotated one exists.
            val rotate = PictureUtils.getPicRotate(imagePath)
            if (rotate != 0) {
                val rotated = PictureUtils.getRotatePic(bitmap, rotate)
                if (rotated != null) {
                    bitmap.recycle()
                    bitmap = rotated
                    shouldSave = true
                }
            }
        } catch (e: IllegalArgumentException) {
            TPLog.e(TAG, e.toString())
        }
        // Fit the image into the device's upload size with even width and height
        when {
            bitmap.width > historyWidth || bitmap.height > historyHeight -> {
                // The smaller ratio keeps the aspect and fits both limits. For example, a 1000x750
                // image with a 500x500 limit gives ratios 0.5 and about 0.667, so the scale is
                // 0.5. That yields 500x375, which becomes 500x374 after rounding to even.
                val widthRatio = historyWidth.toDouble() / bitmap.width
                val heightRatio = historyHeight.toDouble() / bitmap.height
                val scale = Math.min(widthRatio, heightRatio)
                val newWidth = roundDownToEven((floor(bitmap.width * scale).toInt()))
                val newHeight = roundDownToEven((floor(bitmap.height * scale).toInt()))
                val thumb = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                bitmap.recycle()
                bitmap = thumb
                shouldSave = true
            }
            isOdd(bitmap.width) || isOdd(bitmap.height) -> {
                // Already within the limits but with an odd side, e.g. 301x200 is scaled to
                // 300x200.
                val thumb = Bitmap.createScaledBitmap(bitmap, roundDownToEven(bitmap.width), roundDownToEven(bitmap.height), true)
                bitmap.recycle()
                bitmap = thumb
                shouldSave = true
            }
            // A non-JPEG source is re-encoded because the converter takes a JPEG path. This check only
            // runs when no resize happened, since any resize already forces a save.
            options.outMimeType != "image/jpeg" -> {
                shouldSave = true
            }
        }
        // Captured before the bitmap is recycled below; these are the dimensions sent with the
        // upload.
        val finalWidth = bitmap.width
        val finalHeight = bitmap.height
        // When nothing changed, the untouched source file, already a JPEG of even size within the
        // limits, goes straight to the converter and no temporary JPEG is written.
        val saved = when {
            shouldSave -> {
                // The temporary JPEG is named by the current time in milliseconds.
                resultPath = tempDir + File.separator + System.currentTimeMillis() + ".jpg"
                saveBitmapAsJpeg(bitmap, resultPath)
            }
            else -> true
        }
        bitmap.recycle()
        if (!saved) {
            result["error_code"] = -601700
            BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
            MethodTrace.methodExit(50777)
            return@launch
        }
        // The YUV file is also named by the current time and differs from the temporary JPEG by
        // its extension.
        val yuvPath = tempDir + File.separator + System.currentTimeMillis() + ".yuv"
        val converted = IPCPlayerManager.jpegTransToYuv420spnv12(resultPath, yuvPath)
        // Only the temporary JPEG is deleted; when shouldSave is false resultPath is still
        // imagePath, so the caller's source file is left in place.
        if (shouldSave) TPFileUtils.deleteFile(resultPath)
        if (!converted) {
            result["error_code"] = -601700
            BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
            MethodTrace.methodExit(50777)
            return@launch
        }
        // The upload call and both of its callbacks are set up on the Main thread.
        withContext(Dispatchers.Main) {
            MethodTrace.methodEnter(50584)
            val file = File(yuvPath)
            // sId and fId are filled by the ID callback and read by the status callback; if no ID
            // arrives first, sId stays empty and fId stays -1.
            var sId = ""
            var fId = "-1"
            // When the device does not verify uploads, an empty MD5 string is sent.
            val fileMD5 = when {
                checkMD5 -> TPFileUtils.getFileMD5(file)
                else -> ""
            }
            TPDownloadManager.uploadAlbumThumb(deviceId, channelId, albumType, yuvPath, "yuv420spnv12", finalWidth, finalHeight, file.length(), fileMD5, person.orEmpty(), subscribeId.orEmpty(), uploadType, GetAlbumFeatureUploadIDCallback { subscribeID, featureID ->
                MethodTrace.methodEnter(50517)
                sId = subscribeID.toString()
                fId = featureID.toString()
                MethodTrace.methodExit(50517)
            }, DownloadCallbackWithID { status, errorCode, _, _, requestId ->
                MethodTrace.methodEnter(50570)
                // Only statuses 5 and 6 delete the YUV file and send a reply, with error_code 0
                // and the status and errorCode inside result; any other status sends nothing and
                // leaves the file in place.
                when (status) {
                    5, 6 -> {
                        TPFileUtils.deleteFile(file)
                        result["error_code"] = 0
                        result["result"] = hashMapOf<String, Any>().apply {
                            this["status"] = status
                            this["errorCode"] = errorCode
                            this["requestId"] = requestId
                            // A subscribeID supplied by the caller is used as is; otherwise the
                            // one returned by the ID callback is used.
                            this["subscribeID"] = if (subscribeId.isNullOrEmpty()) sId else subscribeId
                            this["featureID"] = fId
                        }
                        BridgeNativeSystemMethod.callCompletion(callback, toJsonString(result))
                    }
                }
                MethodTrace.methodExit(50570)
            })
            MethodTrace.methodExit(50584)
        }
        MethodTrace.methodExit(50777)
    }
    MethodTrace.methodExit(50688)
}
}
