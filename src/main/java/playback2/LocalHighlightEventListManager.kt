/*
 * Contract for refreshing a highlight event list, appending events, and reading its last timestamp
 * and pet-highlight switch.
 */
package playback2

import com.jaltatia.tplibcomm.bean.EventListItemBean

interface LocalHighlightEventListManager {
    fun refresh()
    fun addEvent(fileCloudInfoBean: EventListItemBean)
    fun getLastTimestamp(): Long
    fun isPetHighlightEnabled(): Boolean
}
