package app.smartsearch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.motor.ServiceRegistry
import app.playback.cache.PlaybackCache
import app.resources4.BridgeNativeSystemMethod
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogListFromWeb
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.superapp.bridge.playback.DeviceForPlayback4Web
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tplibcomm.bean.ImageSearchWithImageParam
import com.jaltatia.tplibcomm.bean.ImageSearchWithTextParam
import com.jaltatia.util.TPTimeUtils
import java.io.File
import java.util.Date
import kotlin.math.floor
import kotlin.math.sqrt
import tracelog.MethodTrace

/** The web page's smart-search bridge methods TSBridge_Group_app_superApp routes to, static for BridgeRouter's reflective calls. */
object SmartSearchUtils {

//file size
private fun getFileSize(path: String) : Long {
    MethodTrace.enter(52137)
    val file = File(path)
    val result = if(file.exists()) file.length() else 0L
    MethodTrace.exit(52137)
    return result
}

private fun mbToBytes(mb: Int): Int {
    return mb * 1024 * 1024
}

/******************************** QuickSmartSearch start *******************************/
@JvmStatic
fun startQuickSmartSearch(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(51950)
    val queryParamMap = requestParams.parseMap()
    val mac = queryParamMap["mac"] as? String
    val imagePath  = queryParamMap["imagePath"] as? String
    // Both mac and imagePath must be present and non-empty; otherwise the completion is called at
    // once with error_code -601702, and the search is never started.
    if(mac.isNullOrEmpty() || imagePath.isNullOrEmpty()) {
        val resultMap = hashMapOf<String, Any>()
        resultMap["error_code"] = -601702
        BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
        // Each early return closes the trace before it returns, so every enter has a matching
        // exit.
        MethodTrace.exit(51950)
        return
    }

    // The manager's callback result is serialized with toJsonString and passed unchanged to the
    // web completion. This method adds no error_code of its own on this path.
    SmartSearchManager.startQuickSmartSearch(mac, imagePath) {
        MethodTrace.enter(51891)
        MethodTrace.enter(51888)
        BridgeNativeSystemMethod.callCompletion(completion, it.toJsonString())
        MethodTrace.exit(51888)
        MethodTrace.exit(51891)
    }
    MethodTrace.exit(51950)
}

@JvmStatic
fun getDeviceForPlayback(requestParams: String) : String {
    // This method is synchronous and returns the JSON string directly. The result is a map holding
    // error_code and, on success, a "result" entry.
    MethodTrace.enter(51916)
    val resultMap = hashMapOf<String, Any>()
    val queryParamMap = requestParams.parseMap()
    val mac = queryParamMap["mac"] as? String
    val deviceID = queryParamMap["deviceID"] as? Long
    val channelID = queryParamMap["channelID"] as? Int
    val listType = queryParamMap["listType"] as? Int
    // channelID and listType are required whichever lookup is used. mac is only tried after these
    // two checks pass.
    if (channelID == null || listType == null) {
        resultMap["error_code"] = -601702
    } else {
        // A non-empty mac takes priority, and the device is looked up by mac. deviceID is
        // consulted only when mac is null or empty. When neither is usable, the request fails with
        // -601702 below.
        val deviceInfoForPlayback = if (!mac.isNullOrEmpty()) {
            ServiceRegistry.deviceInfoServiceForPlay.getDeviceByMac(
                mac = mac,
                channelID = channelID,
                listType = listType
            )
        } else if (deviceID != null) {
            ServiceRegistry.deviceInfoServiceForPlay.getPlaybackEvents(
                requestId = deviceID,
                channelID = channelID,
                listType = listType
            )
        } else {
            resultMap["error_code"] = -601702
            val result = resultMap.toJsonString()
            MethodTrace.exit(51916)
            return result
        }
        // The device record is converted with DeviceForPlayback4Web before being stored. That
        // converted object is what toJsonString serializes under "result".
        val deviceForPlayback4Web = DeviceForPlayback4Web.fromDeviceForPlay(deviceInfoForPlayback)
        resultMap["result"] = deviceForPlayback4Web
        resultMap["error_code"] = 0
    }
    val result = resultMap.toJsonString()
    MethodTrace.exit(51916)
    return result
}

@JvmStatic
fun stopNVRSmartSearch(requestParams: String) : String {
    // Returns error_code 0 right after calling stopSmartSearch. This call does not wait for any
    // callback or outcome from the manager.
    MethodTrace.enter(52418)
    val queryParamMap = requestParams.parseMap()
    val mac = queryParamMap["mac"] as? String
    val resultMap = hashMapOf<String, Any>()
    if(mac.isNullOrEmpty()) {
        resultMap["error_code"] = -601702
    } else {
        SmartSearchManager.stopSmartSearch(mac = mac)
        resultMap["error_code"] = 0
    }

    val result = resultMap.toJsonString()
    MethodTrace.exit(52418)
    return result
}

@JvmStatic
fun generateImageSearchPictures(requestParams: String, completion: (String) -> Unit) {
    // Produces one image path for each entry of maxImageFileSizeList (megabytes). Each path points
    // to a file that fits that limit where possible, and the paths are returned in the list's own
    // order. The order of attempts is: the original file, then reusable cached scaled files, then
    // newly scaled files.
    MethodTrace.enter(52130)
    val queryParamMap = requestParams.parseMap()
    val resultMap = hashMapOf<String, Any>()

    val imagePath = queryParamMap["imagePath"] as? String
    val maxImageFileSizeList = queryParamMap["maxImageFileSizeList"] as? ArrayList<Int>

    // Fails with -601701 if the image is missing, the list is empty, or any limit is zero or
    // negative. Zero and negative limits are rejected because no file could ever fit them.
    if(imagePath.isNullOrEmpty() || !File(imagePath).exists() || maxImageFileSizeList.isNullOrEmpty() || maxImageFileSizeList.firstOrNull{it <= 0 } != null) {
        callbackWithErrorCode(resultMap, completion, -601701)
        MethodTrace.exit(52130)
        return
    }

    // Duplicate limits are removed and the rest sorted ascending, so first() is the smallest limit
    // and last() the largest. Example: [5, 2, 5] becomes [2, 5] MB, which is [2097152, 5242880]
    // bytes.
    val maxImageFileSizeByteList = maxImageFileSizeList.distinct().sorted().map { mbToBytes(it) }

    //1. 照片本身不大于最大的maxImageFileSizeList里所有的值
    val fileSize = getFileSize(imagePath)
    val maxImageFileSizeByte = maxImageFileSizeByteList.last()
    if(fileSize <= maxImageFileSizeByte) {
        // This maps over the original list, not the deduplicated one. The answer therefore keeps
        // one entry per requested limit, duplicates included, and every entry is the original
        // path.
        val paths = maxImageFileSizeList.map { imagePath }

        callbackWithImagePaths(resultMap, completion, paths)

        MethodTrace.exit(52130)
        return
    }

    //2.已有缓存且满足大小限制时直接使用缓存
    val imagePaths = arrayListOf<String>()
    val imageCachePath = SmartSearchManager.getSmartSearchImageCachePath()
    val separator = File.separator
    // Takes the file name up to its first dot; for example "/a/photo.v2.jpg" gives "photo". Scaled
    // outputs are named <cache>/<prefix>scaled<n>.jpg, so the startsWith test below finds earlier
    // outputs for the same prefix.
    var renamePrefix = imagePath.split(separator).last().split(".")[0]
    File(imageCachePath).listFiles()?.forEach {
        if(it.absolutePath.startsWith(imageCachePath+separator+renamePrefix+"scaled")){
            imagePaths.add(it.absolutePath)
        }
    }

    // Sorts the cached paths by file size, largest first, so the smallest file is last. The cache
    // check just below reads last() on that basis.
    imagePaths.sortWith { path1, path2 ->
        val libFileSize1 = path1.getFileSizeBytes()
        val libFileSize2 = path2.getFileSizeBytes()
        libFileSize2.compareTo(libFileSize1)
    }

    // For each limit in MB, picks the largest file that still fits it. If no file fits, it falls
    // back to defaultPath. Example: limits [2, 5] with files of 4.5 MB and 1.8 MB give the 1.8 MB
    // file for 2 and the 4.5 MB file for 5.
    fun selectLargestImagesPerSize(
        sizeList: ArrayList<Int>,
        imagePaths: List<String>,
        defaultPath: String
    ): List<String> {
        MethodTrace.enter(52589)
        val result = sizeList.map { sizeLimitMB ->
            imagePaths
                .filter { getFileSize(it) <= mbToBytes(sizeLimitMB) }
                .maxByOrNull { getFileSize(it) } ?: defaultPath
        }
        MethodTrace.exit(52589)
        return result
    }

    // The cache is only reused when its smallest file, which comes last after the descending sort,
    // fits the smallest limit. Otherwise any stale scaled files are ignored and regenerated.
    if(imagePaths.isNotEmpty() && getFileSize(imagePaths.last()) <= maxImageFileSizeByteList.first()) {
        // The original path is passed as the fallback. It can only be chosen for a limit that no
        // cached file fits.
        val result = selectLargestImagesPerSize(maxImageFileSizeList, imagePaths, imagePath)
        callbackWithImagePaths(resultMap, completion, result)
        MethodTrace.exit(52130)
        return
    }

    //3.宽度缩放0.9
    // 4.宽度缩放0.5
    imagePaths.clear()

    // Scales the original into the cache, then renames it into the <prefix>scaled<n>.jpg scheme.
    // On a failed scale or a failed rename it has already completed with -601700 before returning
    // "". A caller that gets "" must return without completing again, or the web side would
    // receive two answers.
    fun renameScaledImage(smartSearchImageCachePath: String, renamePrefix: String, imagePaths: ArrayList<String>, imagePath : String, resultMap: HashMap<String, Any>, completion: (String) -> Unit, byteSize: Double, scaleImage: Double) : String {
        MethodTrace.enter(52502)
        val scaledImageFilePath = scaleImageAndSave(imagePath, maxImageFileByte = byteSize, scaleFactor = scaleImage)
        if(scaledImageFilePath.isEmpty()) {
            callbackWithErrorCode(resultMap, completion, -601700)
            MethodTrace.exit(52502)
            return ""
        }

        // n is the number of files this run has produced so far, since imagePaths was cleared
        // first. The third output is therefore "<prefix>scaled2.jpg".
        val newImageFilePath = smartSearchImageCachePath + separator + renamePrefix + "scaled" + imagePaths.size + ".jpg"
        if(!TPFileUtils.renameFileIfExist(scaledImageFilePath, newImageFilePath)) {
            callbackWithErrorCode(resultMap, completion, -601700)
            MethodTrace.exit(52502)
            return ""
        }

        MethodTrace.exit(52502)
        return newImageFilePath
    }

    // At this point the original is larger than the largest limit, so it exceeds every limit. This
    // first pass therefore writes one file per distinct limit, in ascending order, each aimed at
    // 0.9 of the size-derived ratio. As a result, imagePaths is never empty when last() is read
    // after the loop.
    maxImageFileSizeByteList.forEach {
        if(fileSize > it) {
            val newImageFilePath = renameScaledImage(imageCachePath, renamePrefix, imagePaths, imagePath, resultMap, completion, byteSize = it.toDouble(), scaleImage = 0.9)
            if(newImageFilePath.isNotEmpty()) {
                imagePaths.add(newImageFilePath)
            } else {
                // Stops the whole method here. The error completion was already sent inside
                // renameScaledImage.
                MethodTrace.exit(52130)
                return
            }
        }
    }

    // If the original exceeded every limit, the last path was scaled for the largest limit. The
    // second pass works from that file's size and rescales the original at 0.5 for each limit that
    // size still exceeds. lastScaledSize is updated after each write, so once an output fits, the
    // larger limits are skipped.
    var lastScaledSize = getFileSize(imagePaths.last())
    maxImageFileSizeByteList.forEach {
        // Example: with limits [2, 5] MB, suppose the 5 MB output came out at 5.3 MB. The 2 MB
        // limit is then redone at 0.5; if that file is 0.9 MB, 0.9 > 5 is false and the 5 MB limit
        // is skipped.
        if(lastScaledSize > it) {
            val newImageFilePath = renameScaledImage(imageCachePath, renamePrefix, imagePaths, imagePath, resultMap, completion, byteSize = it.toDouble(), scaleImage = 0.5)
            if(newImageFilePath.isNotEmpty()) {
                imagePaths.add(newImageFilePath)
                lastScaledSize = getFileSize(newImageFilePath)
            } else {
                MethodTrace.exit(52130)
                return
            }
        }
    }

    // Chooses from the outputs of both passes, so the best-fitting file wins for each limit. The
    // original is returned only where no output fits.
    val result = selectLargestImagesPerSize(maxImageFileSizeList, imagePaths, imagePath)
    callbackWithImagePaths(resultMap, completion, result)
    MethodTrace.exit(52130)
    return
}

@JvmStatic
fun startImageSearchWithImage(requestParams: String, completion: (String) -> Unit) {
    // Every parameter is required. similarityThreshold accepts any JSON number and is converted to
    // Float; the other numbers must already be parsed as Int to pass the as? casts.
    MethodTrace.enter(52202)
    val queryParamMap = requestParams.parseMap()
    val mac = queryParamMap["mac"] as? String
    val channels = queryParamMap["channels"] as? ArrayList<Int>

    val imageStartID = queryParamMap["imageStartID"] as? Int
    val imagePath = queryParamMap["imagePath"] as? String
    val objID = queryParamMap["objID"] as? Int
    val objType = queryParamMap["objType"] as? Int
    val startTime = queryParamMap["startTime"] as? Int
    val endTime = queryParamMap["endTime"] as? Int
    val similarityThreshold = (queryParamMap["similarityThreshold"] as? Number)?.toFloat()

    val imageNum = queryParamMap["imageNum"] as? Int
    val rankType = queryParamMap["rankType"] as? Int
    val sortType = queryParamMap["sortType"] as? Int

    val resultMap = hashMapOf<String, Any>()

    if (mac.isNullOrEmpty() || channels.isNullOrEmpty() || imageStartID == null || imagePath.isNullOrEmpty() || !File(imagePath).exists() ||
        objID == null || objType == null || startTime == null || endTime == null || similarityThreshold == null || imageNum == null ||  rankType == null || sortType == null
    ) {
        callbackWithError(resultMap, completion, -601702)

        MethodTrace.exit(52202)
        return
    }

    // The device is looked up by mac with channel -1 and list type 0, and its image-search timeout
    // is multiplied by 1000 before use as recvTimeout. A timeout of zero or less fails with
    // -601700 before any search is sent.
    val searchImageWithImageResultTimeout = ServiceRegistry.deviceInfoServiceForPlay.getDeviceByMac(
        mac = mac, channelID = -1, 0
    ).playbackImageSearchCapability.searchImageWithImageResultTimeout * 1000
    if(searchImageWithImageResultTimeout <= 0) {
        callbackWithError(resultMap, completion, -601700)

        MethodTrace.exit(52202)
        return
    }

    // With inJustDecodeBounds set, decodeFile reads only the image's size into outWidth and
    // outHeight and allocates no pixels. This gives the width and height the search parameters
    // need.
    val imageOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }

    BitmapFactory.decodeFile(imagePath, imageOptions)
    // imageLength is the file's byte count narrowed to Int. imageFormat is always "jpg", whatever
    // the file really contains.
    val queryImageParam = ImageSearchWithImageParam(
        objID = objID,
        objType = objType,
        imageFormat = "jpg",
        imageLength = File(imagePath).length().toInt(),
        imageWidth = imageOptions.outWidth,
        imageHeight = imageOptions.outHeight,
        searchChannels = channels.toIntArray(),
        startTime = startTime.toLong(),
        endTime = endTime.toLong(),
        similarityThreshold = similarityThreshold,
        imageStartID = imageStartID,
        imageNum = imageNum,
        recvTimeout = searchImageWithImageResultTimeout,
        rankType = rankType,
        sortType = sortType
    )
    SmartSearchManager.startImageSearchWithImage(
        mac = mac,
        imagePath = imagePath,
        searchParam = queryImageParam
    ) {
        MethodTrace.enter(51980)
        MethodTrace.enter(51975)
        BridgeNativeSystemMethod.callCompletion(completion, it.toJsonString())
        MethodTrace.exit(51975)
        MethodTrace.exit(51980)
    }

    MethodTrace.exit(52202)
}

@JvmStatic
fun getRemainingSmartSearchResult(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(52327)
    val queryParamMap = requestParams.parseMap()

    val mac = queryParamMap["mac"] as? String
    val resultID = queryParamMap["resultID"] as? Int
    val imageStartID = queryParamMap["imageStartID"] as? Int
    val imageNum = queryParamMap["imageNum"] as? Int

    // mac, resultID, imageStartID and imageNum are all required. They are then passed in that
    // order to the manager, and its callback result is forwarded as JSON.
    if(mac.isNullOrEmpty() || resultID == null || imageStartID == null || imageNum == null) {
        val resultMap = hashMapOf<String, Any>()
        resultMap["error_code"] = -601702

        BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
        MethodTrace.exit(52327)
        return
    }

    SmartSearchManager.getRemainingSmartSearchResult(mac, resultID, imageStartID, imageNum) {
        MethodTrace.enter(51830)
        MethodTrace.enter(51827)
        BridgeNativeSystemMethod.callCompletion(completion, it.toJsonString())
        MethodTrace.exit(51827)
        MethodTrace.exit(51830)
    }

    MethodTrace.exit(52327)
}

@JvmStatic
fun sortSmartSearchResult(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(52379)
    val queryParamMap = requestParams.parseMap()

    val mac = queryParamMap["mac"] as? String
    val resultID = queryParamMap["resultID"] as? Int
    val imageStartID = queryParamMap["imageStartID"] as? Int
    val imageNum = queryParamMap["imageNum"] as? Int
    val rankType = queryParamMap["rankType"] as? Int
    val sortType = queryParamMap["sortType"] as? Int

    // Web keys are renamed for the manager: resultID becomes resultId, imageStartID becomes
    // startIndex, imageNum becomes imageCount, rankType becomes resultType and sortType becomes
    // resultOrder.
    if(mac.isNullOrEmpty() || resultID == null || imageStartID == null || imageNum == null || rankType == null || sortType == null) {
        val resultMap = hashMapOf<String, Any>()
        resultMap["error_code"] = -601702

        BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
        MethodTrace.exit(52379)
        return
    }

    SmartSearchManager.sortSmartSearchResult(
        mac = mac,
        resultId = resultID,
        startIndex = imageStartID,
        imageCount = imageNum,
        resultType = rankType,
        resultOrder = sortType
    ) {
        MethodTrace.enter(51838)
        MethodTrace.enter(51836)
        BridgeNativeSystemMethod.callCompletion(completion, it.toJsonString())
        MethodTrace.exit(51836)
        MethodTrace.exit(51838)
    }
    MethodTrace.exit(52379)
}

@JvmStatic
fun startImageSearchWithText(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(52286)
    val queryParamMap = requestParams.parseMap()

    val mac = queryParamMap["mac"] as? String

    val promptText = queryParamMap["promptText"] as? String
    val channels = queryParamMap["channels"] as? ArrayList<Int>
    val imageStartID = queryParamMap["imageStartID"] as? Int

    val startTime = queryParamMap["startTime"] as? Int
    val endTime = queryParamMap["endTime"] as? Int
    val similarityThreshold = (queryParamMap["similarityThreshold"] as? Number)?.toFloat()

    val imageNum = queryParamMap["imageNum"] as? Int
    val rankType = queryParamMap["rankType"] as? Int
    val sortType = queryParamMap["sortType"] as? Int

    val resultMap = hashMapOf<String, Any>()

    // Unlike the image search, there is no file to check. A non-empty promptText and a non-empty
    // channel list are required instead.
    if(mac.isNullOrEmpty() || channels.isNullOrEmpty() || promptText.isNullOrEmpty() || imageStartID == null ||
        startTime == null || endTime == null || similarityThreshold == null || imageNum == null || rankType == null || sortType == null) {
        resultMap["error_code"] = -601702

        BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
        MethodTrace.exit(52286)
        return
    }

    // The text-search capability comes from the same device lookup (channel -1, list type 0). It
    // supplies both the timeout and the maximum prompt length.
    val textSearchCapability = ServiceRegistry.deviceInfoServiceForPlay.getDeviceByMac(
        mac, -1, 0
    ).textSearchCapability
    val searchImageWithTextResultTimeout = textSearchCapability.searchImageWithTextResultTimeout * 1000
    if(searchImageWithTextResultTimeout <= 0) {
        resultMap["error_code"] = -601700

        BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
        MethodTrace.exit(52286)
        return
    }

    // The length is counted in UTF-16 chars. A prompt exactly maxTextLength long passes, and only
    // a longer one fails with -601701.
    if(promptText.length > textSearchCapability.maxTextLength) {
        resultMap["error_code"] = -601701

        BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
        MethodTrace.exit(52286)
        return
    }

    val imageSearchWithTextParam = ImageSearchWithTextParam(
        text = promptText,
        searchChannels = channels.toIntArray(),
        startTime = startTime.toLong(),
        endTime = endTime.toLong(),
        similarityThreshold = similarityThreshold,
        imageStartID = imageStartID,
        imageNum = imageNum,
        recvTimeout = searchImageWithTextResultTimeout,
        rankType = rankType,
        sortType = sortType
    )

    SmartSearchManager.startImageSearchWithText(
        mac = mac,
        searchParam = imageSearchWithTextParam
    ) {
        MethodTrace.enter(51877)
        MethodTrace.enter(51874)
        BridgeNativeSystemMethod.callCompletion(completion, it.toJsonString())
        MethodTrace.exit(51874)
        MethodTrace.exit(51877)
    }
    MethodTrace.exit(52286)
}

@JvmStatic
fun clearSmartSearchResult(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(52406)
    val queryParamMap = requestParams.parseMap()

    val mac = queryParamMap["mac"] as? String
    val resultID = queryParamMap["resultID"] as? Int
    val resultMap = hashMapOf<String, Any>()
    if(mac.isNullOrEmpty() || resultID == null) {
        resultMap["error_code"] = -601702

        BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
        MethodTrace.exit(52406)
        return
    }

    // The callback's argument is not used. Whenever the manager calls back, this reports
    // error_code 0 using the map created above.
    SmartSearchManager.clearSmartSearchResult(
        mac = mac,
        resultId = resultID
    ) {
        MethodTrace.enter(51804)
        MethodTrace.enter(51801)
        resultMap["error_code"] = 0

        BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
        MethodTrace.exit(51801)
        MethodTrace.exit(51804)
    }
    MethodTrace.exit(52406)
}

@JvmStatic
fun closeAllSmartSearchMediaPlayer(requestParams: String) : String {
    // requestParams is ignored. The player map is cleared and success is always reported.
    MethodTrace.enter(52422)
    SmartSearchManager.clearPlayerMap()
    val resultMap = hashMapOf<String, Any>()
    resultMap["error_code"] = 0
    val result = resultMap.toJsonString()
    MethodTrace.exit(52422)
    return result
}

@JvmStatic
fun setSearchedDoorbellLogList(requestParams: String): String {
    MethodTrace.enter(52453)
    // The raw web JSON is parsed with TPGson. If it yields no doorbellLogList, the cache is left
    // untouched and the method still returns error_code 0.
    val doorbellLogListFromWeb = TPGson.fromJson<DoorbellLogListFromWeb>(requestParams, DoorbellLogListFromWeb::class.java)
    val doorbellLogList = doorbellLogListFromWeb?.doorbellLogList
    if(doorbellLogList != null) {
        // Builds an index from a "yyyyMM" month key to the set of "yyyyMMdd" day keys that have at
        // least one log. Because each month holds a HashSet, several logs on the same day add that
        // day only once.
        val logList = hashMapOf<String, HashSet<String>>()

        for (log in doorbellLogList){
            val timestamp = log.timestamp
            // A log without a timestamp is left out of the index but still stays in the stored
            // list. The timestamp is passed to Date, which reads it as milliseconds.
            if(timestamp != null) {
                val ts = timestamp.toLong()
                val date = Date(ts)
                val ym = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMM").format(date)
                val ymd = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd").format(date)
                if(logList[ym] == null) {
                    logList[ym] = hashSetOf()
                }

                logList[ym]?.add(ymd)

            }
        }

        // Both cache fields are replaced wholesale rather than merged, so a new call discards the
        // previous list and index.
        PlaybackCache.doorbellLogs = doorbellLogList
        PlaybackCache.stringSetsByKey = logList
    }

    val resultMap = hashMapOf<String, Any>()
    resultMap["error_code"] = 0
    val result = resultMap.toJsonString()
    MethodTrace.exit(52453)
    return result
}
/******************************** QuickSmartSearch end *******************************/

/******************************** common method for smartsearch start *******************************/

private fun callbackWithImagePaths(resultMap: HashMap<String, Any>, completion: (String) -> Unit, imagePaths: List<String>) {
    // The answer sent to the web has the form {"error_code":0,"result":{"imagePathList":[...]}},
    // with the paths in the order given.
    MethodTrace.enter(52461)
    resultMap["error_code"] = 0
    resultMap["result"] = hashMapOf<String, Any>().also {
        it["imagePathList"] = imagePaths
    }
    BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
    MethodTrace.exit(52461)
}

/**
 * Writes the code into the caller's map and completes with it. Any entries already in that map are
 * sent along too.
 */
private fun callbackWithErrorCode(resultMap : HashMap<String, Any>, completion: (String) -> Unit, errorcode: Int) {
    MethodTrace.enter(52457)
    resultMap["error_code"] = errorcode
    BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
    MethodTrace.exit(52457)
}

private fun String.getFileSizeBytes(): Long {
    MethodTrace.enter(52598)
    val result = getFileSize(this)
    MethodTrace.exit(52598)
    return result
}

/**
 * Behaves exactly like callbackWithErrorCode; the image-with-image search uses this one.
 */
private fun callbackWithError(resultMap : HashMap<String, Any>, completion: (String) -> Unit, errorcode: Int) {
    MethodTrace.enter(52597)
    resultMap["error_code"] = errorcode
    BridgeNativeSystemMethod.callCompletion(completion, resultMap.toJsonString())
    MethodTrace.exit(52597)
}

/**
 * Decodes the whole file into a bitmap. A file that cannot be decoded gives "" without any
 * completion, and renameScaledImage reports that as -601700.
 */
private fun scaleImageAndSave(imagePath: String, maxImageFileByte: Double, scaleFactor: Double): String {
    MethodTrace.enter(52478)

    val imageContent = File(imagePath).readBytes()
    val bitmap = BitmapFactory.decodeByteArray(imageContent, 0, imageContent.size)
    if(bitmap == null) {
        MethodTrace.exit(52478)
        return ""
    }
    val fileSize = getFileSize(imagePath)
    // Pixel count grows with the square of the side length, so each side is scaled by the square
    // root of target size over current size, times the factor. Example: an 8 MB file with a 2 MB
    // target and a 0.9 factor gives sqrt(0.25) × 0.9 = 0.45, turning 4000×3000 into 1800×1350.
    val ratio = sqrt(maxImageFileByte / fileSize) * scaleFactor

    val newWidth = floor(bitmap.width * ratio).toInt()
    val newHeight = floor(bitmap.height * ratio).toInt()
    val scaledImage = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)

    // The file gets a temporary name built from System.nanoTime. The caller renames it into the
    // scaled-name scheme afterwards.
    val cachePath = SmartSearchManager.getSmartSearchImageCachePath() + File.separator + System.nanoTime() + ".jpg"

    // Returns the written path only when saveBitmap reports success, and "" otherwise.
    if(!SmartSearchManager.saveBitmap(scaledImage, cachePath)) {
        MethodTrace.exit(52478)
        return ""
    } else {
        MethodTrace.exit(52478)
        return cachePath
    }
}
/******************************** common method for smartsearch end *******************************/
}
