/*
 * Declares media operations as an interface. Queries over items picked by Int arguments return
 * paths, flags, timestamps, ratios, geometry and modes. A few calls change modes, read frames, or
 * save and delete files, and return Int, String or Boolean values whose meaning is set by the
 * implementation.
 */
package app.servicelocator

import com.jaltatia.media.jni.TPAVFrame

interface NativeMediaBridge {

    fun getMultiFilePath(param1: Int, param2: Int, param3: Int): String

    fun setDisplayMode(param1: Int, param2: Int, param3: Int): Int

    fun getDataSourceOfAlbumItem(param1: Int, param2: Int, param3: Int): Long

    fun getRotateType(param1: Int, param2: Int): Int

    fun getAVFramePointer(param1: Int, param2: Int): Long

    fun setInstallMode(param1: Int, param2: Int, param3: Int): Int

    fun getStartTimeStamp(param1: Int, param2: Int): Long

    fun getMultiFileDisplayRatio(param1: Int, param2: Int, param3: Int): Double

    fun getMultiFileType(param1: Int, param2: Int): Int

    fun getMediaCreateTime(param1: Int, param2: Int): Long

    fun isPanoramaStitchCloseupMedia(param1: Int, param2: Int, position: Int): Boolean

    fun getRadius(param1: Int, param2: Int): Float

    fun getCenterY(param1: Int, param2: Int): Float

    fun isCondenceVideo(param1: Int, param2: Int): Boolean

    fun getDisplayRatio(param1: Int, param2: Int): Double

    fun getMediaOSDStartTime(param1: Int, param2: Int): Long

    /**
     * Overloaded by arity with the two-argument form below: one Int yields an IntArray, while two
     * Ints yield a single Int.
     */
    fun transformMediaListIndex(param1: Int): IntArray

    fun isSupportMultiFile(param1: Int, param2: Int): Boolean

    /**
     * Both arrays are nullable, so callers may pass null for either one.
     */
    fun deleteFiles(windowHandles: IntArray?, surfaceIds: IntArray?): Int

    fun isNeedPrivacyCover(param1: Int, param2: Int): Boolean

    fun getCenterCalibration(param1: Int, param2: Int): Int

    fun setDefaultExportPath(): Int

    fun getDuration(param1: Int, param2: Int): Int

    fun isFishMedia(param1: Int, param2: Int, param3: Int): Boolean

    fun getSectionItemCount(param1: Int): Int

    fun isDualStitchingMedia(param1: Int, param2: Int): Boolean

    fun getVideoTypeCircle(param1: Int, param2: Int): Int

    /**
     * The defaults are declared here, and Kotlin forbids overriding implementations from restating
     * them. Every implementation therefore shares these values, and a call may pass only the first
     * four arguments.
     */
    fun saveLocalFile(
        filePath: String,
        deviceId: Int,
        userId: String,
        channelId: Int,
        delete: Boolean = false,
        migrate: Boolean = true,
        extra: String? = null,
        type: String? = null,
        flag: Int = 0,
        width: Int? = null
    ): String

    fun getDisplayMode(param1: Int, param2: Int): Int

    fun getMediaOSDTime(param1: Int, param2: Int): Long

    fun isAppStitchMedia(param1: Int, param2: Int): Boolean

    fun getSubType(param1: Int, param2: Int): Int

    fun isCloudMultiMedia(param1: Int, param2: Int, format: Int): Boolean

    fun isPhoto(param1: Int, param2: Int): Boolean

    /**
     * Takes a TPAVFrame supplied by the caller, plus quality and overwrite arguments, and returns
     * an Int.
     */
    fun readFrame(
        param1: Int,
        param2: Int,
        frame: TPAVFrame,
        quality: Int,
        overwrite: Boolean
    ): Int

    fun getInvalidPixelRatio(param1: Int, param2: Int): Float

    fun getPath(param1: Int, param2: Int): String

    fun getInstallMode(param1: Int, param2: Int): Int

    fun getNumberOfItemInAllSections(): Int

    fun getSectionCount(): Int

    fun getAVFrameFromJPG(param1: Int, param2: Int, param3: Int, path: String): Int

    fun getCachedThumb(uri: String): String

    fun getMediaOSDEndTime(param1: Int, param2: Int): Long

    fun transformMediaListIndex(param1: Int, param2: Int): Int

    fun getAVSyncMode(param1: Int, param2: Int): Int

    fun getStitchMapKey(param1: Int, param2: Int): String

    fun getSectionDate(windowId: Int): Int

    fun isCloudIndexMedia(param1: Int, param2: Int): Boolean

    /**
     * Unlike getMultiFilePath, which returns a single String, this returns a nullable list, so
     * callers must handle null.
     */
    fun getMultiFilePaths(param1: Int, param2: Int): ArrayList<String>?

    fun getCenterX(param1: Int, param2: Int): Float
}
