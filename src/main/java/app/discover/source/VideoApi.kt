/*
 * Declares a paged video query keyed by a nullable pageIndex and an unpaged item-list call, both
 * answering through a ResponseCallback.
 */
package app.discover.source

import app.async.ResponseCallback
import com.jaltatia.tpdiscover.bean.VideoListResult
import com.jaltatia.tpdiscover.entity.VideoListItem
import kotlinx.coroutines.CoroutineScope

/**
 * Interface for discover video feed and paged video queries.
 */
interface VideoApi {
    fun fetchVideoPage(
        scope: CoroutineScope,
        pageIndex: Int?,
        callback: ResponseCallback<VideoListResult?>,
    )

    fun fetchVideoItems(
        scope: CoroutineScope,
        callback: ResponseCallback<List<VideoListItem>?>,
    )
}
