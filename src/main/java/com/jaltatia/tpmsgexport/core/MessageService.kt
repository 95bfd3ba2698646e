/*
 * Declares the message-center service that other modules look up as an ARouter provider. It covers
 * opening message pages, querying, counting and downloading messages, and checking message types
 * and their icons. The query methods take the caller's CoroutineScope and return nothing: results
 * arrive through a lambda, a ResponseCallback or MessageLoadListener. The get and is methods
 * return their value directly. Device ids appear as String, Long or Int depending on the method,
 * so callers must pass the form each signature declares.
 */
package com.jaltatia.tpmsgexport.core

import android.app.Activity
import androidx.fragment.app.Fragment
import app.async.ResponseCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.IPCDeviceMessage
import com.jaltatia.ipc.bean.IPCDeviceMessageGroup
import com.jaltatia.ipc.bean.IPCMessageDevice
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import kotlinx.coroutines.CoroutineScope

interface MessageService : IProvider {
    fun openMessageCenter(activity: Activity)
    fun openMessagePage(activity: Activity)
    fun isDeviceMessageSupported(devID: String): Boolean
    fun hasMessageType(type: Int, messageTypes: IntArray): Boolean
    fun containsMessageType(type: Int, messageTypes: IntArray): Boolean
    fun selectMessageDevice(executor: Activity, fragmentOpt: Fragment, devBean: DeviceBeanForMessageSelect)
    /**
     * Results come through loadListener: onLoading first, then onMessagesLoaded. A null subTypes
     * filter or endTime leaves that filter or bound unset.
     */
    fun queryMessageGroups(
        coroutineScope: CoroutineScope,
        devID: String,
        messageTypes: List<Int>,
        subTypes: List<Pair<IntArray, IntArray>>?,
        endTime: Long?,
        loadListener: MessageLoadListener
    )

    /**
     * Queries across several devices at once. Each nullable bound may be left unset, and the
     * matching messages are delivered through callback.
     */
    fun queryMessagesForDevices(
        coroutineScope: CoroutineScope,
        devBeans: List<DeviceBeanForMessageSelect>,
        messageTypes: IntArray,
        subTypes: IntArray,
        endTime: Long?,
        startTime: Long?,
        length: Int?,
        callback: (List<MessageBean>?) -> Unit
    )

    /**
     * The result reaches callback as a single Int rather than as the list itself.
     */
    fun queryMessageList(
        coroutineScope: CoroutineScope,
        devID: String,
        messageTypes: IntArray,
        endTime: Long?,
        isFavorite: Boolean,
        callback: (Int) -> Unit
    )
    /**
     * Receives queryMessageGroups results in two steps, onLoading and then onMessagesLoaded, as
     * documented there.
     */
    interface MessageLoadListener {
        fun onLoading()
        fun onMessagesLoaded(messageBeans: List<NVRChannelMessageBean>)
    }

    /**
     * Reports an outcome as a success flag together with a text message and a numeric code.
     */
    interface FinishCallback {
        fun onFinish(success: Boolean, message: String, code: Int)
    }

    /**
     * This counts for one channel asynchronously; getMessageCount gives a count synchronously from
     * type and index filters.
     */
    fun queryMessageCount(
        coroutineScope: CoroutineScope,
        devID: String,
        channelID: Int,
        callback: (Int) -> Unit
    )
    fun isMessageExist(deviceId: Long): Boolean
    /**
     * A null messageTypes or subTypes passes no type filter to the opened list.
     */
    fun openDeviceMessageList(
        executor: Activity,
        devBean: DeviceBeanForMessageSelect,
        channelID: Long,
        messageTypes: IntArray?,
        subTypes: IntArray?
    )
    fun openNvrChannelMessage(fragment: Fragment, message: NVRChannelMessageBean, channelID: Int)

    fun getMessageCount(deviceID: Int, messageTypes: IntArray, indexes: Int, subIndexes: Int): Int
    /**
     * These lookups and getMessageById declare nullable results, so callers must handle null.
     */
    fun getDeviceMessageGroup(devID: String, channelID: Int): IPCDeviceMessageGroup?
    fun getDeviceMessage(devID: String, channelID: Int, messageIndex: Int): IPCDeviceMessage?
    fun getMessageById(id: Long): MessageBean?
    fun openMessageDetail(
        executor: Activity,
        devBean: DeviceBeanForMessageSelect,
        message: MessageBean,
        channelID: Int,
        showBBox: Boolean
    )
    fun setMessageDevices(list: List<IPCMessageDevice>)
    /**
     * Because callback is nullable, a caller may start the query without listening for its result.
     */
    fun queryMessageDetail(
        coroutineScope: CoroutineScope,
        callback: ResponseCallback<Long?>?
    )

    fun openCallRecord(
        executor: Activity,
        devBean:  DeviceBeanForMessageSelect,
        message:  CallRecordBean,
        type: Int,
        messageID: Int
    )

    /**
     * Returns a Long as soon as it is called. The finishListener lambda is handed three Ints, a
     * String and a Long.
     */
    fun startMessageDownload(
        devID: Long,
        channelID: Int,
        bean: MessageBean,
        savePath: String,
        fileExtension: String,
        finishListener: (Int, String, Int, Int, Long) -> Unit
    ): Long
    fun getNvrChannelMessageText(messages: NVRChannelMessageBean): String
    /**
     * Has the same Pair<IntArray, IntArray> shape as the subTypes elements accepted by
     * queryMessageGroups.
     */
    fun getMessageTypeIndexes(channelID: Int): Pair<IntArray, IntArray>

    /**
     * Unlike the other queries, endTime here is required. The callback receives a nullable
     * MessageBean alongside an Int.
     */
    fun queryMessageSummary(
        coroutineScope: CoroutineScope,
        deviceID: String,
        messageType: Int,
        endTime: Long,
        callback: (MessageBean?, Int) -> Unit
    )
    fun isMessageEnabled(): Boolean
    fun isShowTypeIcon(messageType: Int, messageSubType: IntArray): Boolean
    fun isSupportMsgResource(messageType: Int, messageSubType: IntArray): Boolean
    /**
     * Returns an Int chosen from the type, its subtype array and the theme and size arguments.
     */
    fun getMessageTypeIcon(messageType: Int, messageSubType: IntArray, theme: Int, size: Int): Int

}
