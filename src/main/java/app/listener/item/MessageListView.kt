/*
 * Operations a message list offers: loading, locating and selecting MessageForPlay items,
 * scrolling, read marking, edit state and filtering.
 */
package app.listener.item

import com.jaltatia.tplibcomm.bean.MessageForPlay

interface MessageListView {
    fun reqLoadMessage()

    fun getMessagePosition(message: MessageForPlay): Int

    fun markMessageAllRead()

    fun scrollToPositionWithOffset(position: Int, offset: Int)

    fun updateItemDecoration(snapStart: Int)

    fun updateSelectedMessage(message: MessageForPlay)

    fun isEditing(): Boolean

    fun updateMessageFilter(filterType: Long)

    fun onFilterBtnClicked()
}
