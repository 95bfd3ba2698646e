/*
 * Runs smart image searches through one IPCMediaPlayer per device MAC, kept in a shared concurrent
 * map that is filled lazily and emptied by clearPlayerMap. Each request method first checks its
 * input synchronously and reports failures straight to the caller's callback. Otherwise it builds
 * a result map and an ImageSearchCallback listener, then launches a coroutine on the main
 * dispatcher that creates the player and issues the player call on the IO dispatcher. The listener
 * fills the result map as the player reports a result ID, image data and a final code, and saves
 * each image into the cache directory. The quick search path instead runs object detection locally
 * on a picture, then crops the person and vehicle boxes and saves them to the same cache
 * directory.
 */
package app.smartsearch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.constants.StoragePaths
import app.motor.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.image.PictureUtils
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.ImageSearchWithImageParam
import com.jaltatia.tplibcomm.bean.ImageSearchWithTextParam
import com.jaltatia.tplibcomm.bean.QuickSmartSearchResultBean
import com.jaltatia.tplibcomm.bean.SmartSearchInfo
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.ImageSearchWithImageListener
import tracelog.MethodTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

object SmartSearchManager {

    private val tag = SmartSearchManager::class.java.simpleName
    /**
     * Keyed by device MAC. Entries are added only by createPlayer and removed only all at once by
     * clearPlayerMap, which releases each player first.
     */
    private val players = ConcurrentHashMap<String, IPCMediaPlayer>()

    /**
     * Returns null when no player has been created for mac, so callers use ?. and skip the request
     * in that case.
     */
    private fun getPlayer(mac: String): IPCMediaPlayer? {
        MethodTrace.enter(52583)
        val result = if (players.containsKey(mac)) players[mac] else null
        MethodTrace.exit(52583)
        return result
    }

    /**
     * A second call for the same MAC keeps the existing player. Every caller runs it in a
     * coroutine on Dispatchers.Main before switching to IO, so the player exists before getPlayer
     * is called there.
     */
    private fun createPlayer(mac: String) {
        MethodTrace.enter(52576)
        if (!players.containsKey(mac)) {
            // The player is initialized for NVR smart search before it is put in the map, so
            // getPlayer never hands out one that has not been initialized.
            val player = IPCMediaPlayer(BaseApplication.instance, mac, -1, false)
            player.initNVRSmartSearchPlayer()
            players[mac] = player
        }
        MethodTrace.exit(52576)
    }

    /**
     * The release and clear run later on the main thread, so this call returns before any player
     * is released.
     */
    fun clearPlayerMap() {
        MethodTrace.enter(52580)
        CoroutineScope(Dispatchers.Main).launch {
            MethodTrace.enter(52143)
            players.entries.forEach { (_, player) -> player.release() }
            players.clear()
            MethodTrace.exit(52143)
        }
        MethodTrace.exit(52580)
    }

    /**
     * Does nothing when no player exists for mac. Unlike the other requests, it never creates one.
     */
    fun stopSmartSearch(mac: String) {
        MethodTrace.enter(52566)
        getPlayer(mac)?.stopNVRSmartSearch()
        MethodTrace.exit(52566)
    }

    /**
     * Directory for search result images, quick-search crops and re-encoded pictures. This getter
     * only builds the path and does not create the directory.
     */
    fun getSmartSearchImageCachePath(): String {
        MethodTrace.enter(52632)
        val path = StoragePaths.ROOT_DIR + File.separator + "smartSearchImageCache"
        MethodTrace.exit(52632)
        return path
    }

    /**
     * Builds the path only; the directory is not created here.
     */
    fun getImageSearchHistoryPath(): String {
        MethodTrace.enter(52626)
        val path = StoragePaths.ROOT_DIR + File.separator + "imageSearchHistory"
        MethodTrace.exit(52626)
        return path
    }

    /**
     * The callback is handed to the player unchanged, so the player decides when and on which
     * thread it runs.
     */
    fun clearSmartSearchResult(mac: String, resultId: Int, callback: () -> Unit) {
        MethodTrace.enter(52556)
        CoroutineScope(Dispatchers.Main).launch {
            MethodTrace.enter(52179)
            createPlayer(mac)
            withContext(Dispatchers.IO) {
                MethodTrace.enter(52164)
                getPlayer(mac)?.clearSmartSearchResult(TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), mac, resultId, callback)
                MethodTrace.exit(52164)
            }
            MethodTrace.exit(52179)
        }
        MethodTrace.exit(52556)
    }

    fun sortSmartSearchResult(
        mac: String,
        resultId: Int,
        resultType: Int,
        resultOrder: Int,
        startIndex: Int,
        imageCount: Int,
        callback: (result: HashMap<String, Any>) -> Unit
    ) {
        MethodTrace.enter(52547)
        val resultMap = HashMap<String, Any>()
        // The capability value is multiplied by 1000 before being passed to the player, so a value
        // of 30 becomes 30000. A value of 0 or less stays 0 or less and is rejected below.
        val resultSearchTimeout = ServiceRegistry.deviceInfoServiceForPlay.getDeviceByMac(mac, -1, 0).playbackImageSearchCapability.searchImageWithImageResultTimeout * 1000
        // On this early exit the callback runs synchronously on the caller's thread with only
        // error_code -601700. No player is created and no "result" entry exists yet.
        if (resultSearchTimeout <= 0) {
            resultMap["error_code"] = -601700
            callback(resultMap)
            // Each return path calls MethodTrace.exit with the id passed to enter, early returns
            // included.
            MethodTrace.exit(52547)
            return
        }
        // Creating the listener also puts the "result" sub-map into resultMap, so every later
        // callback through it delivers this same map object.
        val resultListener = createImageSearchListener(mac, resultMap, callback)
        CoroutineScope(Dispatchers.Main).launch {
            MethodTrace.enter(52305)
            createPlayer(mac)
            withContext(Dispatchers.IO) {
                MethodTrace.enter(52281)
                getPlayer(mac)?.sortSmartSearchResult(
                    TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), mac, resultId, resultType, resultOrder, startIndex, imageCount,
                    resultSearchTimeout, resultListener
                )
                MethodTrace.exit(52281)
            }
            MethodTrace.exit(52305)
        }
        MethodTrace.exit(52547)
    }

    fun getRemainingSmartSearchResult(
        mac: String,
        resultId: Int,
        startIndex: Int,
        imageCount: Int,
        callback: (result: HashMap<String, Any>) -> Unit
    ) {
        MethodTrace.enter(52529)
        val resultMap = HashMap<String, Any>()
        // Same timeout scaling and rejection as in sortSmartSearchResult.
        val resultSearchTimeout = ServiceRegistry.deviceInfoServiceForPlay.getDeviceByMac(mac, -1, 0).playbackImageSearchCapability.searchImageWithImageResultTimeout * 1000
        if (resultSearchTimeout <= 0) {
            resultMap["error_code"] = -601700
            callback(resultMap)
            MethodTrace.exit(52529)
            return
        }
        val resultListener = createImageSearchListener(mac, resultMap, callback)
        CoroutineScope(Dispatchers.Main).launch {
            MethodTrace.enter(52260)
            createPlayer(mac)
            withContext(Dispatchers.IO) {
                MethodTrace.enter(52221)
                getPlayer(mac)?.getRemainingSmartSearchResult(
                    TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), mac, resultId, startIndex, imageCount,
                    resultSearchTimeout, resultListener
                )
                MethodTrace.exit(52221)
            }
            MethodTrace.exit(52260)
        }
        MethodTrace.exit(52529)
    }

    fun startImageSearchWithImage(mac: String, imagePath: String, searchParam: ImageSearchWithImageParam, callback: (result: HashMap<String, Any>) -> Unit) {
        MethodTrace.enter(52472)
        val resultMap = HashMap<String, Any>()
        val picFile = File(imagePath)
        // A missing file is reported synchronously with -601702, before any player or listener
        // exists.
        if (!picFile.exists()) {
            resultMap["error_code"] = -601702
            callback(resultMap)
            MethodTrace.exit(52472)
            return
        }
        val resultListener = createImageSearchListener(mac, resultMap, callback)
        CoroutineScope(Dispatchers.Main).launch {
            MethodTrace.enter(52349)
            createPlayer(mac)
            withContext(Dispatchers.IO) {
                MethodTrace.enter(52319)
                getPlayer(mac)?.startImageSearchWithImage(
                    TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), mac, searchParam, imagePath, resultListener
                )
                MethodTrace.exit(52319)
            }
            MethodTrace.exit(52349)
        }
        MethodTrace.exit(52472)
    }

    fun startImageSearchWithText(
        mac: String,
        searchParam: ImageSearchWithTextParam,
        callback: (result: HashMap<String, Any>) -> Unit
    ) {
        MethodTrace.enter(52489)
        // Creates the cache directory synchronously. There is no input check, so every outcome
        // arrives through the listener.
        File(getSmartSearchImageCachePath()).mkdirs()
        val resultMap = HashMap<String, Any>()
        val resultListener = createImageSearchListener(mac, resultMap, callback)
        CoroutineScope(Dispatchers.Main).launch {
            MethodTrace.enter(52392)
            createPlayer(mac)
            withContext(Dispatchers.IO) {
                MethodTrace.enter(52365)
                getPlayer(mac)?.startImageSearchWithText(
                    TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), mac, searchParam, resultListener
                )
                MethodTrace.exit(52365)
            }
            MethodTrace.exit(52392)
        }
        MethodTrace.exit(52489)
    }

    /**
     * Runs detection on a local picture. On success, resultMap["result"] holds "searchInfos" (crop
     * beans) and "imageInfo" (width, height and the path detection ran on). Error codes: -601702
     * for a missing file or failed re-encode, -52456 for an undecodable picture, -601700 for a
     * detection failure. The success and detection-failure callbacks run on an IO dispatcher
     * thread; the early errors run on the caller's thread.
     */
    fun startQuickSmartSearch(mac: String, imagePath: String, callback: (result: HashMap<String, Any>) -> Unit) {
        MethodTrace.enter(52452)
        val resultMap = HashMap<String, Any>()
        val picFile = File(imagePath)
        if (!picFile.exists()) {
            resultMap["error_code"] = -601702
            callback(resultMap)
            MethodTrace.exit(52452)
            return
        }
        val rootPath = getSmartSearchImageCachePath()
        if (!TPFileUtils.fileIsExists(rootPath)) {
            TPFileUtils.createDir(rootPath)
        }
        // The whole file is read and decoded on the caller's thread, before any coroutine starts.
        val picBytes = picFile.readBytes()
        val bitmap: Bitmap? = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.size)
        if (bitmap == null) {
            resultMap["error_code"] = -52456
            callback(resultMap)
            MethodTrace.exit(52452)
            return
        }

        // Rotated or PNG pictures are re-encoded as JPEG before detection
        val rotateNum = PictureUtils.getPicRotate(imagePath)
        // True for any path whose lowercased text contains "png" anywhere, not only a .png
        // extension.
        val foramt = imagePath.lowercase(Locale.ROOT).contains("png")
        var targetPath = ""
        if (rotateNum != 0 || foramt) {
            // Written from the decoded bitmap, so the file passed to detection has the same pixels
            // as bitmap, which the crops below are cut from.
            targetPath = rootPath + File.separator + System.currentTimeMillis() + ".jpg"
            if (!saveBitmap(bitmap, targetPath)) {

                resultMap["error_code"] = -601702
                callback(resultMap)

                MethodTrace.exit(52452)
                return
            }
        } else {
            // Pictures that are neither rotated nor PNG go to detection unchanged.
            targetPath = imagePath
        }
        CoroutineScope(Dispatchers.Main).launch {
            MethodTrace.enter(52432)
            createPlayer(mac)
            withContext(Dispatchers.IO) {
                MethodTrace.enter(52481)
                // The decoded bitmap's width and height scale the normalized box coordinates
                // below.
                val pictureW = bitmap.width
                val pictureH = bitmap.height
                // result is null when no player exists. Like a non-zero first value, that case
                // ends in -601700.
                val result = getPlayer(mac)?.startObjectDetection(targetPath)
                if (result != null && result.first == 0) {
                    // Faces and all other classes are dropped here, so on this path
                    // convertDetectionType only sees PERSON or VEHICLE.
                    val detectionInfo = result.second.filter { it.cls == IPCAppBaseConstants.ObjectDetectionClass.PERSON.value || it.cls == IPCAppBaseConstants.ObjectDetectionClass.VEHICLE.value }
                    // Keep at most the 15 most confident detections
                    val newDetectionInfo =
                        if (detectionInfo.size > 15) detectionInfo.sortedByDescending { it.detectionConfidence }.subList(0, 15) else detectionInfo
                    // Coordinates are clamped to 0..1 so the scaled boxes stay inside the bitmap.
                    // For example, x2 = 1.2 becomes 1.0 and x1 = -0.1 becomes 0.
                    newDetectionInfo.forEach {
                        it.x1 = min(max(0F, it.x1), 1F)
                        it.x2 = min(max(0F, it.x2), 1F)
                        it.y1 = min(max(0F, it.y1), 1F)
                        it.y2 = min(max(0F, it.y2), 1F)
                    }
                    val detectionResult = ArrayList<QuickSmartSearchResultBean>()
                    // Each normalized box becomes a pixel left, top, width and height, all
                    // floored. In a 400-pixel-wide picture, x1 = 0.25 and x2 = 0.75 give left 100
                    // and width 200. The bean index is its position after the confidence cut,
                    // before the area sort.
                    newDetectionInfo.forEachIndexed { index, it ->
                        detectionResult.add(
                            QuickSmartSearchResultBean(
                                index,
                                convertDetectionType(it.cls),
                                floor(it.x1 * pictureW).toInt(),
                                floor(it.y1 * pictureH).toInt(),
                                floor((it.x2 - it.x1) * pictureW).toInt(),
                                floor((it.y2 - it.y1) * pictureH).toInt()
                            )
                        )
                    }
                    // Crops are made largest box first, so a lower index in a crop's file name
                    // means a larger area; saveBitmap with delete=true recycles each crop once it
                    // has been written, unless the crop is the decoded picture itself.
                    detectionResult.sortByDescending { it.width * it.height }
                    detectionResult.forEachIndexed { index, it ->
                        val crop = Bitmap.createBitmap(bitmap, it.boxLeftTopX, it.boxLeftTopY, it.width, it.height)
                        // The timestamp plus the crop's position in area order keeps names
                        // distinct when several crops are written within the same millisecond.
                        val cropPath = rootPath + File.separator + System.currentTimeMillis() + "_" + index + ".jpg"
                        // imagePath is set only when the crop was saved.
                        if (saveBitmap(crop, cropPath, crop !== bitmap)) it.imagePath = cropPath
                    }
                    val searchInfoMap = HashMap<String, Any>()
                    resultMap["result"] = searchInfoMap
                    // Only beans with a non-empty imagePath are returned, still in descending area
                    // order.
                    searchInfoMap["searchInfos"] = detectionResult.filter { it.imagePath.isNotEmpty() }
                    val imageInfoMap = HashMap<String, Any>()
                    searchInfoMap["imageInfo"] = imageInfoMap
                    imageInfoMap["width"] = pictureW
                    imageInfoMap["height"] = pictureH
                    // targetPath is the re-encoded JPEG when one was written, otherwise the
                    // original picture.
                    imageInfoMap["imagePath"] = targetPath
                    resultMap["error_code"] = 0
                } else {
                    resultMap["error_code"] = -601700
                }

                // This runs inside the IO context, so the caller receives this result on a
                // background thread.
                callback(resultMap)
                MethodTrace.exit(52481)
            }
            MethodTrace.exit(52432)
        }
        MethodTrace.exit(52452)
    }

    /**
     * Writes bitmap as a JPEG at quality 100, creating parent directories first, and returns false
     * only when an IOException is thrown. With delete true the bitmap is recycled after a
     * successful write, so the caller must not use it afterwards. After a failed write it is not
     * recycled.
     */
    fun saveBitmap(bitmap: Bitmap, imagePath: String, delete: Boolean = false): Boolean {
        MethodTrace.enter(52613)
        try {
            File(imagePath).parentFile?.mkdirs()
            FileOutputStream(File(imagePath)).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }
            if (delete) {
                bitmap.recycle()
            }
            MethodTrace.exit(52613)
            return true
        } catch (e: IOException) {
            TPLog.e(tag, e.toString())
            MethodTrace.exit(52613)
            return false
        }
    }

    /**
     * Builds the nested result structure before the request starts. resultMap["result"] is a new
     * map whose "imageInfos" list the listener appends to, and the listener later adds "resultID"
     * and "imageTotalNum" beside that list.
     */
    private fun createImageSearchListener(mac: String, resultMap: HashMap<String, Any>, resultCallback: (result: HashMap<String, Any>) -> Unit): ImageSearchWithImageListener {
        MethodTrace.enter(52506)
        val searchResultMap = HashMap<String, Any>()
        resultMap["result"] = searchResultMap
        val searchInfoList = ArrayList<SmartSearchInfo>()
        searchResultMap["imageInfos"] = searchInfoList
        // Argument order matters here. The inner map becomes the listener's resultMap, and the
        // outer map becomes its map, which carries error_code and is what the caller receives.
        val callback = ImageSearchCallback(searchResultMap, resultMap, resultCallback, searchInfoList, mac)
        MethodTrace.exit(52506)
        return callback
    }

    /**
     * Holds references to the caller's maps and list, so every update shows up in the map
     * delivered to resultCallback.
     */
    private class ImageSearchCallback(
        private val resultMap: HashMap<String, Any>,
        private val map: HashMap<String, Any>,
        private val resultCallback: (result: HashMap<String, Any>) -> Unit,
        private val imageInfoList: ArrayList<SmartSearchInfo>,
        private val mac: String
    ) : ImageSearchWithImageListener {
        /**
         * A total of 0 completes the request at once, with error_code 0 and an empty imageInfos
         * list.
         */
        override fun getResultCallback(resultID: Int, imageTotalNum: Int) {
            MethodTrace.enter(52209)
            resultMap["resultID"] = resultID
            resultMap["imageTotalNum"] = imageTotalNum
            if (imageTotalNum == 0) {
                map["error_code"] = 0
                resultCallback(map)
            }
            MethodTrace.exit(52209)
        }

        override fun sendImageCallback(imageInfo: SmartSearchInfo, imageData: ByteArray) {
            MethodTrace.enter(52251)
            // Any format other than exactly "jpg" or "jpeg" (case-sensitive) is reported as
            // -601700, and the image is not saved.
            if ("jpg" != imageInfo.imageFormat && "jpeg" != imageInfo.imageFormat) {
                map["error_code"] = -601700
                resultCallback(map)
                MethodTrace.exit(52251)
                return
            }
            // The name joins a timestamp, the image's arrival position and the MAC. The position
            // is the list size before adding, so the third image gets 2.
            val filePath = SmartSearchManager.getSmartSearchImageCachePath() + File.separator + System.currentTimeMillis() + "_" + imageInfoList.size + "_" + mac + ".jpg"

            val searchFile = File(filePath)
            try {
                searchFile.parentFile?.mkdirs()
                FileOutputStream(searchFile).use {
                    it.write(imageData)
                }
                imageInfo.imagePath = filePath
                // An image is listed only after its file is written, so every listed entry has a
                // saved file at imagePath.
                imageInfoList.add(imageInfo)
            } catch (e: IOException) {
                TPLog.e(SmartSearchManager.tag, e.toString())
                map["error_code"] = -601700
                resultCallback(map)
            }
            MethodTrace.exit(52251)
        }

        /**
         * Passes the player's code through as error_code. The caller reads resultID, imageTotalNum
         * and imageInfos from map["result"] alongside it.
         */
        override fun finalCallback(errcode: Int) {
            MethodTrace.enter(52252)
            map["error_code"] = errcode
            resultCallback(map)
            MethodTrace.exit(52252)
        }
    }

    /**
     * Maps detection class values to smart-search object type values. Any class other than face,
     * person or vehicle maps to INVALID.
     */
    private fun convertDetectionType(type: Int): Int {
        MethodTrace.enter(52646)
        val result =
            when (type) {
                IPCAppBaseConstants.ObjectDetectionClass.FACE.value -> IPCAppBaseConstants.SmartSearchObjectType.FACE.value
                IPCAppBaseConstants.ObjectDetectionClass.PERSON.value -> IPCAppBaseConstants.SmartSearchObjectType.PERSON.value
                IPCAppBaseConstants.ObjectDetectionClass.VEHICLE.value -> IPCAppBaseConstants.SmartSearchObjectType.VEHICLE.value
                else -> IPCAppBaseConstants.SmartSearchObjectType.INVALID.value
            }
        MethodTrace.exit(52646)
        return result
    }
}
