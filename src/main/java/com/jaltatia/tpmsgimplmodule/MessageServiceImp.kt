/*
 * Implements the exported MessageService and registers it under an ARouter path as a stateless
 * facade. Type and sub-type questions go to MessageDateUtils. Stored messages and network requests
 * go to the shared MessageManagerProxyImp.instance. Navigation calls start this module's
 * activities. Several methods read the proxy's message list 0 after a snapshot or query finishes,
 * so results come from that shared list rather than from callback arguments. Most methods wrap
 * their work in a MethodTrace.begin/end pair with a matching id.
 */
package com.jaltatia.tpmsgimplmodule

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.IPCDeviceMessage
import com.jaltatia.ipc.bean.IPCDeviceMessageGroup
import com.jaltatia.ipc.bean.IPCMessageDevice
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.tpdownloader.MsgResourceDownloadCallback
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpmsgimplmodule.ui.CloudReminderMessageRecordActivity
import com.jaltatia.tpmsgimplmodule.ui.MessageDetailActivity
import com.jaltatia.tpmsgimplmodule.ui.MessageEventListActivity
import com.jaltatia.tpmsgimplmodule.ui.MessagePlaybackOperationActivity
import com.jaltatia.tpmsgimplmodule.ui.MessageServiceListActivity
import kotlinx.coroutines.CoroutineScope
import app.devmsg.ops.ServiceLocator
import app.devmsg.ops.MessageCallback
import ai.feedback.MessageDateUtils
import app.async.ResponseCallback
import tracelog.MethodTrace

@Route(path = "/MessageManager/ServicePath")
class MessageServiceImp : MessageService {
    /**
     * Nothing is set up here because the class has no fields; all message state is held by
     * MessageManagerProxyImp.instance.
     */
    override fun init(context: Context) {
    }

    override fun getMessageCount(msgType: Int, subType: IntArray, startTime: Int, endTime: Int): Int {
        MethodTrace.begin(10597)
        // The `.also` block runs MethodTrace.end only after the count has been computed, so the
        // traced span covers the lookup; the same pattern closes most methods below.
        return MessageDateUtils.countBySubType(msgType, subType, startTime, endTime).also { MethodTrace.end(10597) }
    }

    override fun getDeviceMessage(cloudDeviceID: String, channelID: Int, msgType: Int): IPCDeviceMessage? {
        MethodTrace.begin(10552)
        // The nullable result from the proxy is passed through unchanged; nothing is cached here.
        return MessageManagerProxyImp.instance.getFirstDeviceMessage(cloudDeviceID, channelID, msgType).also { MethodTrace.end(10552) }
    }

    override fun getMessageTypeIndexes(msgType: Int): Pair<IntArray, IntArray> {
        MethodTrace.begin(10545)
        // The SparseIntArray maps each type key to an index value; the loop below splits it into
        // two parallel arrays.
        val sparseIntArray = MessageDateUtils.getTypeIconMap(msgType)
        val indexArray = IntArray(sparseIntArray.size())
        val typeArray = IntArray(sparseIntArray.size())
        // Each position i pairs a value with its key. For example, the map {3→7, 5→9} gives
        // indexArray [7, 9] and typeArray [3, 5]. Keys come out in ascending order, as
        // SparseIntArray keeps them, and an empty map gives two empty arrays.
        for (i in 0 until sparseIntArray.size()) {
            indexArray[i] = sparseIntArray.valueAt(i)
            typeArray[i] = sparseIntArray.keyAt(i)
        }
        // The first element of the Pair holds the values (indexes) and the second holds the keys
        // (types).
        return Pair(indexArray, typeArray).also { MethodTrace.end(10545) }
    }

    override fun hasMessageType(msgType: Int, subType: IntArray): Boolean {
        MethodTrace.begin(10615)
        return MessageDateUtils.hasSubTypeMatch(msgType, subType).also { MethodTrace.end(10615) }
    }

    override fun containsMessageType(msgType: Int, subType: IntArray): Boolean {
        MethodTrace.begin(10619)
        return MessageDateUtils.containsSubType(msgType, subType).also { MethodTrace.end(10619) }
    }

    override fun getMessageById(id: Long): MessageBean? {
        MethodTrace.begin(10645)
        // Searches list 0 by the Long messageIndex, not by messageId. Returns null when the list
        // is null or when no entry matches.
        return (MessageManagerProxyImp.instance as MessageManagerProxyImp)
                .getMessageInfoList(0)
                ?.firstOrNull { it.messageIndex == id }
                .also { MethodTrace.end(10645) }
    }

    override fun openMessageCenter(activity: Activity) {
        MethodTrace.begin(10549)
        MessageServiceListActivity.launch(activity)
        MethodTrace.end(10549)
    }

    override fun openMessagePage(activity: Activity) {
        MethodTrace.begin(10628)
        CloudReminderMessageRecordActivity.start(activity)
        MethodTrace.end(10628)
    }

    override fun openCallRecord(
        activity: Activity,
        deviceBeanForMessageSelect: DeviceBeanForMessageSelect,
        callRecordBean: CallRecordBean,
        channelID: Int,
        type: Int
    ) {
        MethodTrace.begin(10472)
        MessageDetailActivity.startFromCallRecord(
            activity, deviceBeanForMessageSelect, callRecordBean, channelID, type
        )
        MethodTrace.end(10472)
    }

    override fun isDeviceMessageSupported(messageID: String): Boolean {
        MethodTrace.begin(10674)
        // Matches on the String messageId. `== true` turns the nullable result of `?.any` into
        // false when list 0 is null.
        val contains = (MessageManagerProxyImp.instance as MessageManagerProxyImp)
            .getMessageInfoList(0)?.any { it.messageId == messageID } == true
        MethodTrace.end(10674)
        return contains
    }

    override fun isMessageEnabled(): Boolean {
        MethodTrace.begin(10676)
        // The enabled state comes straight from the proxy's isLongConnected; no setting is stored
        // here.
        return (MessageManagerProxyImp.instance as MessageManagerProxyImp)
                .isLongConnected().also { MethodTrace.end(10676) }
    }

    override fun getDeviceMessageGroup(cloudDeviceID: String, channelId: Int): IPCDeviceMessageGroup? {
        MethodTrace.begin(10454)
        return (MessageManagerProxyImp.instance as MessageManagerProxyImp)
                .getDeviceMessageGroup(cloudDeviceID, channelId).also { MethodTrace.end(10454) }
    }

    override fun selectMessageDevice(
        activity: Activity,
        fragment: Fragment,
        deviceBeanForMessageSelect: DeviceBeanForMessageSelect
    ) {
        MethodTrace.begin(10506)
        MessageEventListActivity.start(activity, fragment, deviceBeanForMessageSelect)
        MethodTrace.end(10506)
    }

    override fun openMessageDetail(
        activity: Activity,
        deviceInfo: DeviceBeanForMessageSelect,
        messageBean: MessageBean,
        position: Int,
        isSupportCloud: Boolean
    ) {
        MethodTrace.begin(10497)
        // Empty type and sub-type arrays are passed, with a trailing 0, where
        // openNvrChannelMessage passes 2.
        MessageDetailActivity.startFromActivity(
            activity, deviceInfo, messageBean, position, intArrayOf(), intArrayOf(), isSupportCloud,
            0
        )
        MethodTrace.end(10497)
    }

    override fun queryMessageCount(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelId: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.begin(10464)
        (MessageManagerProxyImp.instance as MessageManagerProxyImp).getNumOfTodayMessages(
            scope, cloudDeviceID, channelId, object : ResponseCallback<Int> {
                // Only result reaches the caller's lambda; ret and error are not forwarded.
                override fun callback(ret: Int, result: Int, error: String) {
                    MethodTrace.begin(9970)
                    callback.invoke(result)
                    MethodTrace.end(9970)
                }
            })
        MethodTrace.end(10464)
    }

    override fun queryMessageList(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelIDs: IntArray,
        startTime: Long?,
        required: Boolean,
        callback: (Int) -> Unit
    ) {
        MethodTrace.begin(10611)
        (MessageManagerProxyImp.instance as MessageManagerProxyImp).reqGetMsgCount(
            scope, cloudDeviceID, channelIDs, intArrayOf(), intArrayOf(), object : ResponseCallback<Int> {
                override fun callback(ret: Int, result: Int, error: String) {
                    MethodTrace.begin(9983)
                    callback.invoke(result)
                    MethodTrace.end(9983)
                }
            }, startTime, required
        )
        MethodTrace.end(10611)
    }

    override fun queryMessageSummary(
        scope: CoroutineScope,
        cloudDeviceId: String,
        channelId: Int,
        messageId: Long,
        callback: (MessageBean?, Int) -> Unit
    ) {
        MethodTrace.begin(10637)
        // Requests a snapshot limited to the single messageIndex. The answer is read back from
        // list 0 once onFinish fires.
        MessageManagerProxyImp.instance.takeMsgSnapshot(
            scope,
            cloudDeviceId,
            intArrayOf(),
            intArrayOf(),
            channelId,
            object : MessageCallback {
                override fun onFinish() {
                    MethodTrace.begin(9920)
                    val messages = (MessageManagerProxyImp.instance as MessageManagerProxyImp)
                            .getMessageInfoList(0)
                    // If list 0 is null, the caller's callback is never invoked.
                    if (messages != null) {
                        // If no entry matches, indexOfFirst gives -1 and getOrNull(-1) gives null,
                        // so the callback gets (null, -1). For list [a(5), b(9)] and messageId 9,
                        // it gets (b, 1).
                        val index = messages.indexOfFirst { it.messageIndex == messageId }
                        callback(messages.getOrNull(index), index)
                    }
                    MethodTrace.end(9920)
                }
            },
            messageIndex = listOf(messageId)
        )
        MethodTrace.end(10637)
    }

    override fun queryMessageDetail(scope: CoroutineScope, callback: ResponseCallback<Long?>?) {
        MethodTrace.begin(10622)
        (MessageManagerProxyImp.instance as MessageManagerProxyImp).fetchLatestMessageTime(scope, callback)
        MethodTrace.end(10622)
    }

    override fun startMessageDownload(
        cloudDeviceId: Long,
        channelId: Int,
        messageBean: MessageBean,
        liveResourceUrl: String,
        imageResourceUrl: String,
        callback: (fileSize: Int, path: String, reason: Int, pageIndex: Int, result: Long) -> Unit
    ): Long {
        MethodTrace.begin(10699)
        // The second argument is fixed at 0. The Long returned by downloadMsgResource is returned
        // to the caller unchanged.
        val result = (MessageManagerProxyImp.instance as MessageManagerProxyImp).downloadMsgResource(
            cloudDeviceId,
            0,
            channelId,
            messageBean,
            liveResourceUrl,
            imageResourceUrl,
            object : MsgResourceDownloadCallback {
                override fun onDownload(
                    fileSize: Int,
                    detail: String,
                    reason: Int,
                    pageIndex: Int,
                    result: Long
                ) {
                    MethodTrace.begin(9945)
                    // The listener's detail string is delivered as the lambda's path argument; the
                    // other values keep their order.
                    callback(fileSize, detail, reason, pageIndex, result)
                    MethodTrace.end(9945)
                }
            }
        )
        MethodTrace.end(10699)
        return result
    }

    override fun isMessageExist(messageId: Long): Boolean {
        MethodTrace.begin(10663)
        return (MessageManagerProxyImp.instance as MessageManagerProxyImp)
                .msgGetMessageInfoList(0, messageId).isNullOrEmpty().also {
                    MethodTrace.end(10663)
                }
    }

    override fun openDeviceMessageList(
        activity: Activity,
        deviceBeanForMessageSelect: DeviceBeanForMessageSelect,
        selectedDateTime: Long,
        messageTypeArray: IntArray?,
        messageSubTypeArray: IntArray?
    ) {
        MethodTrace.begin(10658)
        // The type and sub-type arrays may be null and are forwarded as given.
        MessagePlaybackOperationActivity.startFromActivity(
            activity,
            deviceBeanForMessageSelect,
            selectedDateTime,
            messageTypeArray,
            messageSubTypeArray
        )
        MethodTrace.end(10658)
    }


    override fun setMessageDevices(messageDevices: List<IPCMessageDevice>) {
        MethodTrace.begin(10448)
        (MessageManagerProxyImp.instance as MessageManagerProxyImp).refreshDevices(messageDevices)
        MethodTrace.end(10448)
    }

    override fun queryMessagesForDevices(
        scope: CoroutineScope,
        devices: List<DeviceBeanForMessageSelect>,
        msgType: IntArray,
        msgSubType: IntArray,
        startTime: Long?,
        endTime: Long?,
        channelID: Int?,
        callback: (List<MessageBean>?) -> Unit
    ) {
        MethodTrace.begin(10691)
        // List 0 is cleared before the ranged snapshot so the completion lambda reads only this
        // query's results. Clearing afterwards would wipe them. The lambda may pass null to the
        // caller.
        MessageManagerProxyImp.instance.clearDevMsgList(0)
        (MessageManagerProxyImp.instance as MessageManagerProxyImp).msgSnapshotAllWithRange(
            scope, devices, msgType, msgSubType, startTime, endTime, channelID,
        ) {
            MethodTrace.begin(9998)
            callback(MessageManagerProxyImp.instance.getMessageInfoList(0))
            MethodTrace.end(9998)
        }
        MethodTrace.end(10691)
    }

    override fun getNvrChannelMessageText(messageBean: NVRChannelMessageBean): String {
        MethodTrace.begin(10531)
        val sb = StringBuilder()
        // The text always starts with the type string; a contact part is added only in the
        // single-sub-type case below.
        sb.append(
            MessageDateUtils.getMessageTypeString(
                messageBean.messageType, messageBean.messageSubType,
                BaseApplication.baseApplication, null, messageBean.messageExtend
            )
        )
        // Extra text is added only when messageType is 1 and messageSubType has exactly one
        // element.
        if (messageBean.messageType == 1 && messageBean.messageSubType.size == 1) {
            if (messageBean.messageSubType.contains(0x11)) {
                var comment = messageBean.messageExtend.faceComment
                // Falls back to the unknown_visitor string when faceComment is empty or equals the
                // device_message_type_alarm_tamper string.
                if (TextUtils.isEmpty(comment) || TextUtils.equals(
                        comment,
                        BaseApplication.baseApplication.getString(R.string.device_message_type_alarm_tamper)
                    )
                ) {
                    comment =
                        BaseApplication.baseApplication.getString(R.string.unknown_visitor)
                }
                // A space separates the type string from the formatted contact text.
                sb.append(" ").append(
                    BaseApplication.baseApplication.getString(
                        R.string.media_message_item_contact_format,
                        comment
                    )
                )
            } else if (messageBean.messageSubType.contains(0x18)) {
                val comment = messageBean.messageExtend.visitorComment
                // The output of formatVisitorText is appended with no separator added here.
                sb.append(MessageDateUtils.formatVisitorText(comment))
            }
        }
        return sb.toString().also { MethodTrace.end(10531) }
    }

    override fun openNvrChannelMessage(
        fragment: Fragment,
        nvrMessageBean: NVRChannelMessageBean,
        channelID: Int
    ) {
        MethodTrace.begin(10490)
        // Both the device bean and the message bean are built from the same NVR bean; three empty
        // arrays are passed, with a trailing 2.
        MessageDetailActivity.startFromFragment(
            fragment, DeviceBeanForMessageSelect(nvrMessageBean), MessageBean(nvrMessageBean),
            channelID, intArrayOf(), intArrayOf(), intArrayOf(), nvrMessageBean.isSupportCloudStorage,
            2
        )
        MethodTrace.end(10490)
    }

    override fun queryMessageGroups(
        scope: CoroutineScope,
        devID: String,
        channelIds: List<Int>,
        filterExpressions: List<Pair<IntArray, IntArray>>?,
        timestamp: Long?,
        callback: MessageService.MessageLoadListener
    ) {
        MethodTrace.begin(10578)
        // Looks the device up with channel -1 and 0. The `!!` requires that devID resolves;
        // otherwise a NullPointerException is thrown before any request.
        val dev: DeviceForList = ServiceLocator.getDevInfoForList().getDeviceByIdAndChannel(devID, -1, 0)!!
        // Always include -1 ahead of the device's own channel IDs
        val filterChnList = mutableListOf(-1).apply {
            // For a device with channels 1 and 2, the list becomes [-1, 1, 2]; a device with no
            // channels gives just [-1].
            addAll(dev.channelList.map { it.getChannelID() })
        }
        // The snapshot is taken for channel -1 with the combined channel filter and loadType 2.
        MessageManagerProxyImp.instance.takeMsgSnapshot(
            scope,
            devID,
            intArrayOf(),
            intArrayOf(),
            -1,
            object : MessageCallback {
                override fun onStart() {
                    MethodTrace.begin(10405)
                    // onStart is reported as onLoading before any messages arrive.
                    callback.onLoading()
                    MethodTrace.end(10405)
                }

                override fun onFinish() {
                    MethodTrace.begin(10410)
                    callback.onMessagesLoaded(
                        (MessageManagerProxyImp.instance as MessageManagerProxyImp).getAllNvrMessages().toList()
                    )
                    MethodTrace.end(10410)
                }
            }, filterChnList = filterChnList.toList(), loadType = 2
        )
        MethodTrace.end(10578)
    }

    /** Status notices (type 1 online/offline kinds) show their type icon instead of a picture. */
    override fun isShowTypeIcon(messageType: Int, messageSubType: IntArray): Boolean =
        MessageDateUtils.isStatusNotice(messageType, messageSubType)

    /** Type-1 messages other than the status notices carry a resource to download. */
    override fun isSupportMsgResource(messageType: Int, messageSubType: IntArray): Boolean =
        MessageDateUtils.isNotSystemNotice(messageType, messageSubType)

    /**
     * The icon resource id depends on the theme and size as well as on type and sub-type.
     */
    override fun getMessageTypeIcon(messageType: Int, messageSubType: IntArray, theme: Int, size: Int): Int =
        MessageDateUtils.getIconResId(messageType, messageSubType, theme, size)
}
