/*
 * Holds one day's media items with their request parameters and last-update time, and uses the
 * instance monitor for every change and copy. A caller claims exclusive use with tryAcquire and
 * calls release when finished. The list methods here never check that flag themselves.
 */
package media.list

import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import tracelog.MethodTrace

class DayMediaList(
    val dayKey: Long,
    val mediaList: ArrayList<PlaybackSearchVideoItemInfo>,
    private var lastUpdated: Long,
    val requestParams: MediaListRequestParams
) {
    var inUse: Boolean = false
        private set

    init {
        MethodTrace.enter(7703)
        MethodTrace.exit(7703)
    }

    @Synchronized
    fun tryAcquire(): Boolean {
        // Returns false and changes nothing when already claimed, so two threads can never both
        // get true.
        if (inUse) return false
        inUse = true
        return true
    }

    @Synchronized
    fun release() {
        inUse = false
    }

    @Synchronized
    fun touch() {
        MethodTrace.enter(7720)
        lastUpdated = System.currentTimeMillis()
        MethodTrace.exit(7720)
    }

    @Synchronized
    fun replaceMediaList(newList: ArrayList<PlaybackSearchVideoItemInfo>) {
        MethodTrace.enter(7718)
        mediaList.clear()
        mediaList.addAll(newList)
        lastUpdated = System.currentTimeMillis()
        MethodTrace.exit(7718)
    }

    @Synchronized
    fun copyMediaList(): ArrayList<PlaybackSearchVideoItemInfo> {
        MethodTrace.enter(7722)
        // The copy is taken under the monitor, so it never shows replaceMediaList's cleared but
        // unfilled state.
        val copy = ArrayList(mediaList)
        MethodTrace.exit(7722)
        return copy
    }
}
