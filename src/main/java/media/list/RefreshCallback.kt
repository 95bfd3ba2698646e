package media.list

import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo

/**
 * List refresh callback
 */
interface RefreshCallback {
    /**
     * Called when list is updated in background
     */
    fun onRefreshed(dayStart: Long, mediaList: ArrayList<PlaybackSearchVideoItemInfo>)
}
