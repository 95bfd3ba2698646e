/*
 * Process-wide holder for optional callback slots covering activities, playback, media, sharing,
 * downloads, platform sharing and favorites, plus the current share state. Nothing in this object
 * invokes the slots; other code assigns and calls them, and every field is a plain var with no
 * synchronization.
 */
package app.share

import android.app.Activity
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.favorite.FavoriteListActivity

object ShareManager {
    /**
     * Each slot keeps a strong reference for the life of the process until it is set back to null.
     */
    var activityCallback: ActivityCallback? = null
    var playbackCallback: PlaybackCallback? = null
    var mediaCallback: MediaCallback? = null
    var shareCallback: ShareCallback? = null
    var downloadCallback: DownloadCallback2? = null
    var sharePlatformCallback: SharePlatformCallback? = null
    var favoriteCallback: FavoriteCallback? = null

    /**
     * Not touched by resetShareState, which clears only title, content and position.
     */
    var isPending = false
    var isSharing = false
    var shareTitle = ""
    var shareContent = ""
    /**
     * -1 is both the initial and the reset value.
     */
    var sharePosition = -1

    interface ActivityCallback {
        fun getTitle(): String
        fun isAvailable(): Boolean
        fun onActivityAttached(activity: Activity)
        fun onActivityDetached(activity: Activity)
    }

    interface PlaybackCallback {
        fun onPlaybackStarted(deviceId: String, channel: Int, source: Int, name: String, position: Long)
        fun onPlaybackPaused()
        fun onPlaybackResumed(deviceId: String, channel: Int, source: Int, name: String, position: Long)
        fun onPlaybackSeeked(deviceId: String, channel: Int, source: Int, name: String, position: Long)
        fun onPlaybackStopped()
        fun onPlaybackProgress(progress: Long)
    }

    interface MediaCallback {
        fun onMediaSelected(deviceId: String, mediaType: String, source: Int, sourceUrl: String, fileName: String, previewUrl: String, duration: Long)

        fun onMediaRemoved(deviceId: String)
    }

    interface ShareCallback {
        fun onShareStarted(platformName: String, position: Int, title: String, content: String, time: Long)
        fun onShareFinished(platformName: String)
    }

    interface DownloadCallback2 {
        fun onDownloadStarted(sourceUrl: String, mediaType: Int, deviceName: String, size: Long)
    }

    /**
     * Items are nullable, so implementations must accept null for each of them.
     */
    interface SharePlatformCallback {
        fun shareVideo(videoItem: VideoListItem?, shareType: SharePlatform)

        fun shareInformation(information: InformationItem?, shareType: SharePlatform)

        fun shareProduct(product: Product?, shareType: SharePlatform)
    }

    interface FavoriteCallback {
        fun onFavoriteSelected(favoriteId: Long)

        fun onFavoriteAdded(favoriteId: Long)

        fun onFavoriteRemoved(favoriteId: Long)

        fun onFavoriteUpdated(favoriteId: Long)
    }

    /**
     * Delegates entirely to FavoriteListActivity.start with the caller's activity.
     */
    fun openFavoriteList(activity: Activity) {
        FavoriteListActivity.start(activity)
    }

    /**
     * Returns title, content and position to their initial values, leaving isPending, isSharing
     * and every callback slot as they are.
     */
    fun resetShareState() {
        shareTitle = ""
        shareContent = ""
        sharePosition = -1
    }
}
