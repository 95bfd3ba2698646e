package filelist.cloudstorage

import com.jaltatia.tplibcomm.bean.EventListItemBean

/**
 * The cloud event list page's state: the day shown (a time in it), the event the page selected,
 * the last playback time, and whether it plays, reloads its list, lists local or AI events.
 */
data class CloudStorageEventListState(
    val selectedDate: Long,
    val selectedEvent: EventListItemBean? = null,
    val playbackTime: Long = 0L,
    val playing: Boolean = false,
    val updatingEventList: Boolean = false,
    val local: Boolean = false,
    val ai: Boolean = false
) {
    companion object {
        /** Today, nothing selected. */
        fun newInstance(): CloudStorageEventListState = CloudStorageEventListState(System.currentTimeMillis())
    }
}
