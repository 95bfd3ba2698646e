/*
 * Contract for a playback screen that keeps MessageListView listeners, controls loading, filter
 * visibility, playback and edit mode, and receives position changes and per-message unread counts.
 */
package app.listener.item

import com.jaltatia.tplibcomm.bean.MessageForPlay

import java.util.concurrent.ConcurrentHashMap

interface MessagePlayView {
    fun addMessageListener(listener: MessageListView)

    fun removeMessageListener(listener: MessageListView)

    fun refresh()

    fun setLoading(visible: Boolean)

    fun setFilterVisible(visible: Boolean)

    fun playMessage(message: MessageForPlay)

    fun stopPlayback()

    fun setEditMode(enableEdit: Boolean)

    fun clearSelection()

    fun updatePositions(modifyPos: IntArray, removePos: IntArray)

    fun updateUnreadCounts(messageIdCountMap: ConcurrentHashMap<Long, Int>)
}
