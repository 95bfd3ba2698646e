/*
 * Supplies an image loader with an input stream for a thumbnail, producing the thumbnail file on
 * demand. getDataSource calls generateThumbnail, which first asks the album manager for a cached
 * thumbnail of the source. On a miss it builds a unique temp path under the album directory. It
 * then has the manager write the thumbnail there, either as a TS request when albumId is -1 or as
 * a frame of an indexed video. After a successful request the path comes from a second cache
 * lookup rather than the temp path itself, and suffix and forceRefresh must be set before the call
 * to affect naming and the TS request.
 */
package app.album

import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.image.imageloader.TPImageSourceInterface
import com.jaltatia.log.TPLog
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import tracelog.MethodTrace

class ThumbnailTask(
    val albumId: Int = -1,
    val subIndex: Int = -1,
    val frameIndex: Int = -1
) : TPImageSourceInterface {

    private val logTag: String
    var suffix: Int? = null
    var forceRefresh: Boolean = false

    init {
        MethodTrace.begin(16684)
        this.logTag = ThumbnailTask::class.java.simpleName
        MethodTrace.end(16684)
    }

    /**
     * Leaves all three indices at -1, so generateThumbnail takes the TS branch; a null
     * forceRefresh becomes false.
     */
    constructor(suffix: Int?, forceRefresh: Boolean?) : this() {
        MethodTrace.begin(16706)
        this.suffix = suffix
        this.forceRefresh = forceRefresh ?: false
        MethodTrace.end(16706)
    }

    fun buildTempFilePath(): String {
        MethodTrace.begin(16749)
        val tempThumbDir = AlbumManagerImpl.getAlbumPath() + "/albumThumbnail"
        if (!TPFileUtils.fileIsExists(tempThumbDir)) {
            TPFileUtils.createDir(tempThumbDir)
        }
        // Current millis keeps names distinct across calls. For example, suffix 3 gives
        // "<millis>_3", while no suffix with albumId 2, subIndex 0 and frameIndex 5 gives
        // "<millis>_2_0_5".
        val result = StringBuilder("$tempThumbDir/${System.currentTimeMillis()}")
        if (suffix != null) {
            result.append("_$suffix")
        } else {
            // The album and sub index are appended only as a pair, but the frame index is appended
            // on its own.
            if (albumId != -1 && subIndex != -1) {
                result.append("_${albumId}_${subIndex}")
            }
            if (frameIndex != -1) {
                result.append("_$frameIndex")
            }
        }
        val tempFilePath = result.toString()
        MethodTrace.end(16749)
        return tempFilePath
    }

    fun generateThumbnail(source: String): String? {
        MethodTrace.begin(16732)
        // if path exist ,return it
        val existedPath = AlbumManagerImpl.getCachedThumb(source)
        // A non-empty string means a cached thumbnail already exists, so no request is made.
        if (existedPath.isNotEmpty()) {
            MethodTrace.end(16732)
            return existedPath
        }

        var thumbnailPath: String? = null
        // otherwise generate it into a new temp file
        val tempFilePath = buildTempFilePath()

        // request the thumbnail data into the temp file
        val ret = if (this.albumId == -1) {
            AlbumManagerImpl.requestThumbnailForTS(source, tempFilePath, this.forceRefresh)
        } else {
            AlbumManagerImpl.loadVideoThumbAtIndex(
                this.albumId,
                this.subIndex,
                this.frameIndex,
                tempFilePath,
                AlbumManagerImpl.isCloudIndexMedia(this.albumId, this.subIndex)
            )
        }
        // Zero from either request means success. Any other result deletes the temp file and
        // returns null.
        if (ret == 0) {
            try {
                thumbnailPath = AlbumManagerImpl.getCachedThumb(source)
            } catch (e: IOException) {
                TPLog.e(logTag, e.toString())
            }
        } else {
            TPFileUtils.deleteFile(tempFilePath)
        }
        MethodTrace.end(16732)
        return thumbnailPath
    }

    override fun getDataSource(source: String): InputStream? {
        MethodTrace.begin(16713)
        val imagePath = generateThumbnail(source)
        // A null path yields a null stream, and the caller owns and must close any stream
        // returned.
        val inputStream = if (imagePath != null) FileInputStream(imagePath) else null
        MethodTrace.end(16713)
        return inputStream
    }
}
