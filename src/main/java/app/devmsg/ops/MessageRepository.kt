/*
 * Declares the message operations: type lists, counts, snapshots, unread counts, resource
 * downloads and push delegate registration, and also listens for task names through
 * TaskNameListener. Many requests take a CoroutineScope and deliver results to a lambda,
 * ResponseCallback or MessageCallback, while getTotalMsgCount, getMsgCount and
 * msgGetMessageInfoList return directly and one msgSnapshot overload suspends instead.
 * cancelReqsByTag is the only member with a body, handing the tags to RequestExecutor.
 */
package app.devmsg.ops

import app.async.ResponseCallback

import app.device3.DeviceInfo2

import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.ipc.bean.UndefinedMsgBean
import com.jaltatia.tpdownloader.MsgResourceDownloadCallback
import com.jaltatia.tpmsgimplmodule.PushMsgCallback
import com.jaltatia.tpmsgimplmodule.UpdateMsgCallback

import devicesetting.contract.TaskNameListener

import kotlinx.coroutines.CoroutineScope

import java.util.concurrent.ConcurrentHashMap

interface MessageRepository : TaskNameListener {
    /**
     * The result comes as one Triple of integer lists through the lambda, not through a
     * ResponseCallback.
     */
    fun reqGetMsgTypeLists(
        scope: CoroutineScope,
        devId: String,
        channels: IntArray,
        callback: (Triple<ArrayList<Int>, ArrayList<Int>, List<Int>>) -> Unit
    )

    /**
     * Gives the same Triple-shaped result as reqGetMsgTypeLists, but for a list of devices instead
     * of one device id and its channels.
     */
    fun reqGetMsgTypeListsForDevices(
        scope: CoroutineScope,
        devices: ArrayList<DeviceBeanForMessageSelect>,
        callback: (Triple<ArrayList<Int>, ArrayList<Int>, List<Int>>) -> Unit
    )

    /**
     * Each register method has its own default tag, so a caller that omits the tag gets a
     * different tag for each delegate kind.
     */
    fun registerUpdateMsgDelegate(tag: String = "update_msg", delegate: UpdateMsgCallback)

    fun registerPushEventMsgDelegate(tag: String = "push_msg_event", delegate: PushMsgCallback)

    fun registerPushVoiceMailMsgDelegate(tag: String = "push_msg_voicemail", delegate: PushMsgCallback)

    fun registerPushRingMsgDelegate(tag: String = "push_msg_ring", delegate: PushMsgCallback)

    fun registerPushTpdsMsgDelegate(tag: String = "push_msg_tpds", delegate: PushMsgCallback)

    fun registerPushBannerMsgDelegate(tag: String = "push_msg_banner", delegate: PushMsgCallback)

    /**
     * timeISO8601 has no default, so every caller must pass it, even as null; isList defaults to
     * false.
     */
    fun reqGetMsgCount(
        scope: CoroutineScope,
        devId: String,
        channelList: IntArray,
        msgType: IntArray,
        msgSubType: IntArray,
        callback: ResponseCallback<Int>,
        timeISO8601: Long?,
        isList: Boolean = false
    )

    /**
     * Overload taking whole devices rather than one device id plus channelList; the count reaches
     * the same ResponseCallback<Int> type.
     */
    fun reqGetMsgCount(
        scope: CoroutineScope,
        deviceList: List<DeviceBeanForMessageSelect>,
        msgType: IntArray,
        msgSubType: IntArray,
        callback: ResponseCallback<Int>,
        timeISO8601: Long?,
        isList: Boolean = false
    )

    fun msgClearDevMsgList(ch: Int, timeStamp: Long? = null)

    /**
     * action is nullable but defaults to 0, so omitting it and passing null are different calls;
     * the other trailing parameters default to null or empty collections.
     */
    fun msgSnapshot(
        scope: CoroutineScope,
        devId: String,
        channels: IntArray,
        flags: IntArray,
        limit: Int,
        callback: MessageCallback,
        timeISO8601: Long? = null,
        unreadFlags: IntArray = IntArray(0),
        snapshots: List<Long> = ArrayList(),
        action: Int? = 0
    )

    /**
     * Suspending form with no callback: the calling coroutine resumes once it completes, and it
     * takes a single ch plus optional channels.
     */
    suspend fun msgSnapshot(
        devId: String,
        ch: Int,
        flags: IntArray,
        unread: IntArray,
        timeISO8601: Long? = null,
        channels: IntArray = IntArray(0),
        messages: List<Long> = ArrayList(),
        action: Int? = 0
    )

    fun getTotalMsgCount(
        deviceList: List<DeviceBeanForMessageSelect>,
        flags: IntArray,
        unreadFlags: IntArray,
        timeISO8601: Long?,
        isUnreadOnly: Boolean = false
    ): Int

    /**
     * Synchronous counterpart of the device-id reqGetMsgCount: same inputs minus scope and
     * callback, with the count returned as Int.
     */
    fun getMsgCount(
        devId: String,
        channelList: IntArray,
        msgType: IntArray,
        msgSubType: IntArray,
        timeISO8601: Long?,
        isList: Boolean = false
    ): Int

    fun clearUnreadMsgCount(
        scope: CoroutineScope?,
        callback: ResponseCallback<Int>
    )

    /**
     * Unlike reqGetMsgCount, scope comes last here, may be null and defaults to null.
     */
    fun msgGetUnreadMessageCount(
        devId: String,
        channels: IntArray,
        dorUnreadOnly: Boolean,
        callback: ResponseCallback<Int>,
        timeISO8601: Long? = null,
        scope: CoroutineScope? = null
    )

    /**
     * Snapshot of one device channel's messages of these types (and these indexes, when given),
     * kept in slot 0 for getMessageInfoList once callback.onFinish runs. The indexes come under
     * either name; channel -1 with a filterChnList takes those channels, and loadType 2 snapshots
     * the NVR channel messages (read back through getAllNvrMessages).
     */
    fun takeMsgSnapshot(
        scope: CoroutineScope,
        devId: String,
        msgTypes: IntArray,
        subTypes: IntArray,
        channelId: Int,
        callback: MessageCallback,
        msgIndexList: List<Long> = ArrayList(),
        messageIndex: List<Long> = msgIndexList,
        filterChnList: List<Int> = emptyList(),
        loadType: Int = 0
    )

    /** The messages of the snapshot in this slot, or null when none was taken. */
    fun getMessageInfoList(index: Int): List<MessageBean>?

    fun getMsgDownloader(
        devId: String,
        ch: Int,
        downloaderMap: ConcurrentHashMap<String, DeviceInfo2>
    ): DeviceInfo2

    /**
     * Returns a Long to the caller and also reports through the MsgResourceDownloadCallback.
     */
    fun downloadMsgResource(
        msgId: Long,
        deviceType: Int,
        msgType: Int,
        message: MessageBean,
        remoteUrl: String,
        savePath: String,
        callback: MsgResourceDownloadCallback
    ): Long

    /**
     * Returns a non-null list, unlike getMessageInfoList; msgId is optional and defaults to null.
     */
    fun msgGetMessageInfoList(ch: Int, msgId: Long? = null): List<MessageBean>

    fun isMessageExtendValid(msgType: Int, subMsgType: Int, extend: MessageExtendBean): Boolean

    /**
     * The callback always receives a non-null UndefinedMsgBean alongside the Boolean.
     */
    fun reqGetUndefinedMsg(
        ch: Int,
        alarmLevel: Int,
        devId: String,
        callback: (Boolean, UndefinedMsgBean) -> Unit
    )

    /** Cancels the requests started under these tags (the app's request executor keeps them by tag). */
    fun cancelReqsByTag(tags: List<String>) = app.async.RequestExecutor.cancelRequestsByTag(tags)
}
