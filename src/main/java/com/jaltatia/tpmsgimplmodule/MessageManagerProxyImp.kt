package com.jaltatia.tpmsgimplmodule

import android.os.Handler
import android.os.Looper
import app.async.ResponseCallback
import app.crypto.CryptoUtils
import app.device3.DeviceInfo2
import app.devmsg.ops.MessageCallback
import app.devmsg.ops.MessageRepository
import app.devmsg.ops.ServiceLocator
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.IPCDeviceMessage
import com.jaltatia.ipc.bean.IPCDeviceMessageGroup
import com.jaltatia.ipc.bean.IPCMessageDevice
import com.jaltatia.ipc.bean.IPCMessageFilter
import com.jaltatia.ipc.bean.IPCMessageTypeFilter
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.ipc.bean.ServiceMsgBean
import com.jaltatia.ipc.bean.UndefinedMsgBean
import com.jaltatia.log.TPLog
import com.jaltatia.tpdownloader.MsgResourceDownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.CollectMsgUploadParam
import com.jaltatia.tpmsgimplmodule.bean.CloudReminderMessageInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.util.TPTimeUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MessageManagerProxyImp : MessageRepository {

    companion object {
        const val className = "MessageManagerProxyImp"

        @get:JvmName("sharedInstance")
        val instance: MessageManagerProxyImp by lazy { MessageManagerProxyImp() }

        fun getInstance(): MessageManagerProxyImp = instance
    }

    /** The message devices the list shows (set by the device list through refreshDevices). */
    val mDevices: MutableList<DeviceBeanForMessageSelect> = CopyOnWriteArrayList()

    /** Unread counts by day start, answered by getUnreadCounts. */
    val loadedTimes = ConcurrentHashMap<Long, Int>()

    /** The kept device messages by device id, and the NVR channel messages by NVR device id. */
    val messagesByDevice = ConcurrentHashMap<Long, CopyOnWriteArrayList<MessageBean>>()
    val nvrChannelMessages = ConcurrentHashMap<Long, CopyOnWriteArrayList<NVRChannelMessageBean>>()

    /** The storages of the device whose messages are listed (MessageListViewModel2 keeps them here). */
    var storageInfoList = ArrayList<com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForMsg>()

    /** Names of undefined message sub-types the cloud explained. */
    val undefinedMessages = CopyOnWriteArrayList<UndefinedMsgBean>()

    val handler by lazy { Handler(Looper.getMainLooper()) }

    private val updateDelegates = ConcurrentHashMap<String, UpdateMsgCallback>()
    private val pushDelegates = ConcurrentHashMap<String, PushMsgCallback>()
    private var storagePath = ""
    private var clientInfo: ClientInfoBean? = null
    private var eventNames: List<String> = emptyList()

    fun getClassName(): String = className

    /** Keeps the folder that message resources are stored under. */
    fun initialize(path: String) {
        storagePath = path
    }

    fun updateClientInfo(info: ClientInfoBean) {
        clientInfo = info
    }

    /** The message service is reached per request; no connection is held, so this tells the delegates to reload. */
    fun reconnect() {
        notifyUpdated(0, true)
    }

    fun restartSyncMessages2() {
        notifyUpdated(0, true)
    }

    fun launchDeviceMessageRefresh(what: Int) {
        notifyUpdated(what, true)
    }

    private fun notifyUpdated(what: Int, finalResult: Boolean) {
        val messages = allMessages()
        val count = messages.size
        val latest = messages.maxOfOrNull { it.time } ?: 0L
        handler.post {
            updateDelegates.values.forEach { it.onMsgUpdated(count, latest.toString(), what, finalResult) }
        }
    }

    fun refreshDevices(devices: List<DeviceBeanForMessageSelect>, result: DevMsgOperaResult? = null) {
        mDevices.clear()
        mDevices.addAll(devices)
        result?.onFinish(true, "", 0)
    }

    private fun allMessages(): List<MessageBean> = messagesByDevice.values.flatten()

    private fun channelOf(message: MessageBean): Int =
        if (message.channelId >= 0) message.channelId else message.deviceInfo?.channelID ?: -1

    private fun matches(message: MessageBean, types: IntArray, subTypes: IntArray, time: Long?): Boolean =
        (types.isEmpty() || message.messageType in types) &&
            (subTypes.isEmpty() || message.messageSubType.any { it in subTypes }) &&
            (time == null || message.time >= time)

    private fun messagesOf(devId: String, channels: IntArray): List<MessageBean> =
        allMessages().filter {
            it.deviceInfo?.cloudDeviceID == devId && (channels.isEmpty() || channelOf(it) in channels)
        }

    fun checkMessageTypes(types: IntArray, subTypes: IntArray): Boolean = types.isEmpty() && subTypes.isEmpty()

    fun buildMessageFilter(types: IntArray, subTypes: IntArray): IPCMessageFilter {
        val filter = IPCMessageFilter()
        types.forEach { filter.typesFilter.add(IPCMessageTypeFilter(it, subTypes.toMutableList())) }
        return filter
    }

    /** Unread messages of the filter's devices per day, the oldest of the last 8 days first. */
    fun getMessageSubTypes(filter: IPCMessageFilter): IntArray {
        val counts = IntArray(8)
        val today = getDayStart(System.currentTimeMillis())
        filter.channelDevices.forEach { device ->
            messagesOf(device.cloudDeviceID, intArrayOf(device.channelID)).filter { !it.isRead && typeAllowed(filter, it) }
                .forEach {
                    val daysAgo = ((today - getDayStart(it.time)) / 86400000L).toInt()
                    if (daysAgo in 0..7) counts[7 - daysAgo]++
                }
        }
        return counts
    }

    private fun typeAllowed(filter: IPCMessageFilter, message: MessageBean): Boolean =
        filter.typesFilter.isEmpty() || filter.typesFilter.any {
            it.messageType == message.messageType &&
                (it.subTypes.isEmpty() || message.messageSubType.any { sub -> sub in it.subTypes })
        }

    fun getDayStart(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        TPTimeUtils.setStartTimeInDay(this)
    }.timeInMillis

    fun decodeHexBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    /** AES-CBC with the given key and IV; null when the key or IV does not fit (CryptoUtils then answers empty). */
    fun aesEncrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? =
        CryptoUtils.encryptAesBytes(data, key, iv).takeIf { it.isNotEmpty() }

    override fun onEventNames(nameList: List<String>?) {
        eventNames = nameList ?: emptyList()
    }

    override fun reqGetMsgTypeLists(
        scope: CoroutineScope, devId: String, channels: IntArray,
        callback: (Triple<ArrayList<Int>, ArrayList<Int>, List<Int>>) -> Unit
    ) {
        callback(typeLists(messagesOf(devId, channels)))
    }

    override fun reqGetMsgTypeListsForDevices(
        scope: CoroutineScope, devices: ArrayList<DeviceBeanForMessageSelect>,
        callback: (Triple<ArrayList<Int>, ArrayList<Int>, List<Int>>) -> Unit
    ) {
        callback(typeLists(devices.flatMap { messagesOf(it.cloudDeviceID, intArrayOf(it.channelID)) }))
    }

    /** The message types present, their sub-types, and the channels that hold messages. */
    private fun typeLists(messages: List<MessageBean>): Triple<ArrayList<Int>, ArrayList<Int>, List<Int>> =
        Triple(
            ArrayList(messages.map { it.messageType }.distinct()),
            ArrayList(messages.flatMap { it.messageSubType.toList() }.distinct()),
            messages.map { channelOf(it) }.distinct()
        )

    override fun registerUpdateMsgDelegate(tag: String, delegate: UpdateMsgCallback) {
        updateDelegates[tag] = delegate
    }

    override fun registerPushEventMsgDelegate(tag: String, delegate: PushMsgCallback) {
        pushDelegates[tag] = delegate
    }

    override fun registerPushVoiceMailMsgDelegate(tag: String, delegate: PushMsgCallback) {
        pushDelegates[tag] = delegate
    }

    override fun registerPushRingMsgDelegate(tag: String, delegate: PushMsgCallback) {
        pushDelegates[tag] = delegate
    }

    override fun registerPushTpdsMsgDelegate(tag: String, delegate: PushMsgCallback) {
        pushDelegates[tag] = delegate
    }

    override fun registerPushBannerMsgDelegate(tag: String, delegate: PushMsgCallback) {
        pushDelegates[tag] = delegate
    }

    override fun reqGetMsgCount(
        scope: CoroutineScope, devId: String, channelList: IntArray, msgType: IntArray, msgSubType: IntArray,
        callback: ResponseCallback<Int>, timeISO8601: Long?, isList: Boolean
    ) {
        scope.launch(Dispatchers.IO) {
            val count = getMsgCount(devId, channelList, msgType, msgSubType, timeISO8601, isList)
            withContext(Dispatchers.Main) { callback.callback(0, count, "") }
        }
    }

    override fun reqGetMsgCount(
        scope: CoroutineScope, deviceList: List<DeviceBeanForMessageSelect>, msgType: IntArray,
        msgSubType: IntArray, callback: ResponseCallback<Int>, timeISO8601: Long?, isList: Boolean
    ) {
        scope.launch(Dispatchers.IO) {
            MsgCountAggregator(deviceList, this@MessageManagerProxyImp, msgType, msgSubType, timeISO8601, isList, callback)()
        }
    }

    override fun msgClearDevMsgList(ch: Int, timeStamp: Long?) {
        messagesByDevice.values.forEach { list ->
            list.removeAll { channelOf(it) == ch && (timeStamp == null || it.time <= timeStamp) }
        }
    }

    /** The last snapshots, by slot (takeMsgSnapshot fills slot 0). */
    private val snapshots = ConcurrentHashMap<Int, List<MessageBean>>()

    override fun takeMsgSnapshot(
        scope: CoroutineScope, devId: String, msgTypes: IntArray, subTypes: IntArray, channelId: Int,
        callback: MessageCallback, msgIndexList: List<Long>, messageIndex: List<Long>, filterChnList: List<Int>,
        loadType: Int
    ) {
        callback.onStart()
        val channels = if (channelId >= 0) intArrayOf(channelId) else filterChnList.toIntArray()
        if (loadType == 2) {
            nvrSnapshot = nvrChannelMessages.values.flatten().filter {
                it.cloudDeviceId == devId && (channels.isEmpty() || it.channelID in channels) &&
                    (msgTypes.isEmpty() || it.messageType in msgTypes)
            }
        } else {
            snapshots[0] = messagesOf(devId, channels).filter {
                matches(it, msgTypes, subTypes, null) && (messageIndex.isEmpty() || it.messageIndex in messageIndex)
            }
        }
        callback.onFinish()
    }

    override fun getMessageInfoList(index: Int): List<MessageBean>? = snapshots[index]

    /** The service messages (cloud, share, flow card and order notices), as the service message list shows them. */
    val serviceMessages = CopyOnWriteArrayList<ServiceMsgBean>()

    fun getServiceMsg(index: Int): ServiceMsgBean? = serviceMessages.getOrNull(index)

    fun getServiceMsgCount(): Int = serviceMessages.size

    /** Sets the read flag of the service messages at these positions. */
    fun markMessagesRead(positions: IntArray, read: Boolean, result: DevMsgOperaResult) {
        positions.forEach { serviceMessages.getOrNull(it)?.read = read }
        result.onFinish(true, "", 0)
    }

    fun markAllMessagesRead(read: Boolean, result: DevMsgOperaResult) {
        serviceMessages.forEach { it.read = read }
        result.onFinish(true, "", 0)
    }

    /** Deletes the service messages at these positions. */
    fun deleteMessages(positions: IntArray, result: DevMsgOperaResult) {
        serviceMessages.removeAll(positions.toList().mapNotNull { serviceMessages.getOrNull(it) }.toSet())
        result.onFinish(true, "", 0)
    }

    /** The service messages are the kept ones: no message server is reached, so the refresh finishes at once. */
    fun reqRefreshMessages(scope: CoroutineScope, callback: MessageCallback) {
        callback.onStart()
        callback.onFinish()
    }

    /** Empties the snapshot in this slot; the kept messages stay. */
    fun clearDevMsgList(index: Int) {
        snapshots.remove(index)
    }

    /**
     * The kept messages of these device channels of these types in [startTime, endTime], newest
     * first, at most limit of them (all when null), in slot 0.
     */
    fun msgSnapshotAllWithRange(
        scope: CoroutineScope, devices: List<DeviceBeanForMessageSelect>, msgTypes: IntArray?, subTypes: IntArray?,
        startTime: Long?, endTime: Long?, limit: Int?, onFinish: () -> Unit
    ) {
        val messages = devices.flatMap { device ->
            messagesOf(device.cloudDeviceID, if (device.channelID >= 0) intArrayOf(device.channelID) else IntArray(0))
        }.filter {
            matches(it, msgTypes ?: IntArray(0), subTypes ?: IntArray(0), startTime) &&
                (endTime == null || it.time <= endTime)
        }.sortedByDescending { it.time }
        snapshots[0] = if (limit == null) messages else messages.take(limit)
        onFinish()
    }

    /** The NVR channel messages of the last NVR snapshot (takeMsgSnapshot with loadType 2). */
    private var nvrSnapshot: List<NVRChannelMessageBean> = emptyList()

    fun getAllNvrMessages(): List<NVRChannelMessageBean> = nvrSnapshot

    /** No message server connection is held: the messages are the kept ones. */
    fun isLongConnected(): Boolean = false

    /** The newest kept message of the device channel of this type (any type when msgType is 0). */
    fun getFirstDeviceMessage(devId: String, channelId: Int, msgType: Int): IPCDeviceMessage? =
        messagesOf(devId, if (channelId >= 0) intArrayOf(channelId) else IntArray(0))
            .filter { msgType == 0 || it.messageType == msgType }.maxByOrNull { it.time }?.let { toDeviceMessage(devId, it) }

    /** The newest kept message of the device channel of this type and subtype (1, 70 is the security bulletin). */
    fun getFirstFilteredDeviceMessage(devId: String, channelId: Int, msgType: Int, subType: Int): IPCDeviceMessage? =
        messagesOf(devId, if (channelId >= 0) intArrayOf(channelId) else IntArray(0))
            .filter { it.messageType == msgType && subType in it.messageSubType }.maxByOrNull { it.time }?.let { toDeviceMessage(devId, it) }

    /** The device channel's unread count and its newest kept message. */
    fun getDeviceMessageGroup(devId: String, channelId: Int): IPCDeviceMessageGroup {
        val messages = messagesOf(devId, if (channelId >= 0) intArrayOf(channelId) else IntArray(0))
        val latest = messages.maxByOrNull { it.time }
        return IPCDeviceMessageGroup(
            devId, channelId, messages.count { !it.isRead },
            latest?.let { toDeviceMessage(devId, it) } ?: IPCDeviceMessage(deviceID = devId, channelID = channelId)
        )
    }

    private fun toDeviceMessage(devId: String, message: MessageBean): IPCDeviceMessage = IPCDeviceMessage(
        deviceID = devId, channelID = channelOf(message), messageID = message.messageId ?: "",
        messageIndex = message.messageIndex, cloudTimeInMilliSeconds = message.time * 1000,
        deviceTimeInMilliSeconds = message.devTime * 1000, messageType = message.messageType,
        subTypes = (message.messageSubType ?: IntArray(0)).toMutableList(), isRead = message.isRead,
        resources = (message.resources ?: emptyList()).toMutableList()
    )

    /** The time of the newest kept message (null when none is kept). */
    fun fetchLatestMessageTime(scope: CoroutineScope, callback: ResponseCallback<Long?>?) {
        callback?.callback(0, allMessages().maxOfOrNull { it.time }, "")
    }

    /** The count of the device channel's kept messages since today's start (message times are in seconds). */
    fun getNumOfTodayMessages(scope: CoroutineScope, devId: String, channelId: Int, callback: ResponseCallback<Int>) {
        val today = getDayStart(System.currentTimeMillis()) / 1000
        callback.callback(0, messagesOf(devId, if (channelId >= 0) intArrayOf(channelId) else IntArray(0)).count { it.time >= today }, "")
    }

    /** The message devices, from the device list's devices and channels. */
    @JvmName("refreshMessageDevices")
    fun refreshDevices(devices: List<IPCMessageDevice>) {
        refreshDevices(devices.map { DeviceBeanForMessageSelect(it.deviceID, it.channelID) })
    }

    /**
     * The cloud reminder records: the kept messages of this device (all devices when null) and
     * channel (all when null) whose time lies in [startTime, endTime], newest first, one page of
     * pageSize (pages count from 1). The code is 0: the records are read from what is kept.
     */
    fun getCloudReminderRecordList(
        scope: CoroutineScope, deviceId: String?, channelId: Int?, startTime: Long, endTime: Long,
        pageSize: Int, page: Int, callback: (Int, ArrayList<CloudReminderMessageInfo>) -> Unit
    ) {
        val records = allMessages().filter {
            (deviceId == null || it.deviceInfo?.cloudDeviceID == deviceId) &&
                (channelId == null || channelOf(it) == channelId) && it.time in startTime..endTime
        }.sortedByDescending { it.time }.drop((page - 1) * pageSize).take(pageSize).map {
            CloudReminderMessageInfo(
                it.messageIndex, it.time, it.messageType, it.messageSubType ?: IntArray(0),
                it.deviceInfo?.cloudDeviceID ?: "", channelOf(it)
            )
        }
        callback(0, ArrayList(records))
    }

    /**
     * The device's messages on these channels from the message service (its getMessageList, the
     * request and answer forms of the web pages' getMessageList) replace the kept ones; the update
     * delegates then reload. A failed request keeps what is kept.
     */
    override fun msgSnapshot(
        scope: CoroutineScope, devId: String, channels: IntArray, flags: IntArray, limit: Int,
        callback: MessageCallback, timeISO8601: Long?, unreadFlags: IntArray, snapshots: List<Long>, action: Int?
    ) {
        callback.onStart()
        scope.launch(Dispatchers.IO) {
            val params = JSONObject().put("deviceList", JSONArray(channels.map {
                JSONObject().put("cloudDeviceID", devId).put("channelID", it)
            })).put("msgType", JSONArray(flags.toList())).put("limit", limit)
            timeISO8601?.let { params.put("startTimestamp", it) }
            val (code, body) = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/msg/v1/", "getMessageList", params.toString(), TPNetworkContext.MESSAGE_CLOUD
            )
            if (code == 0) keepMessages(devId, channels, JSONObject(body).optJSONArray("messageList") ?: JSONArray())
            withContext(Dispatchers.Main) { callback.onFinish() }
            notifyUpdated(0, true)
        }
    }

    /** The answer's messages (MessageInfo4Web's fields) stand for the device's kept ones on these channels. */
    private fun keepMessages(devId: String, channels: IntArray, list: JSONArray) {
        messagesByDevice.values.forEach { kept ->
            kept.removeAll { it.deviceInfo?.cloudDeviceID == devId && (channels.isEmpty() || channelOf(it) in channels) }
        }
        for (i in 0 until list.length()) {
            val json = list.getJSONObject(i)
            val channelId = json.optInt("channelID", -1)
            val subTypes = json.optJSONArray("messageSubType") ?: JSONArray()
            val resources = json.optJSONArray("resources") ?: JSONArray()
            // the device as the device list holds it (its id, name, type), else as the answer names it
            val device = ServiceLocator.getDevInfoForMsg().getDevInfoByUid(devId, channelId, 0)
                ?.takeIf { it.getCloudDeviceID() == devId }?.let { DeviceBeanForMessageSelect(it, channelId) }
                ?: DeviceBeanForMessageSelect(devId, channelId).apply { alias = json.optString("deviceAlias") }
            val message = MessageBean(
                json.optLong("messageIndex").toString(), json.optLong("messageIndex"), json.optLong("time"),
                json.optLong("time"), json.optInt("messageType"), IntArray(subTypes.length()) { subTypes.getInt(it) },
                if (json.optBoolean("hasRead")) 1 else 0, 0, 0, List(resources.length()) { resources.getString(it) }, 0, false,
                false, "", "", emptyList(),
                channelId, false, 0f, MessageExtendBean()
            ).apply { deviceInfo = device }
            messagesByDevice.getOrPut(device.deviceIDLong) { CopyOnWriteArrayList() }.add(message)
        }
    }

    /** Sends the messages' operation (readDeviceMessages with the read flag, deleteDeviceMessages) to the message service; answers its code. */
    private suspend fun sendOperation(method: String, devId: String, ch: Int, indexes: List<Long>, read: Boolean? = null): Int {
        val params = JSONObject().put("cloudDeviceID", devId).put("channelID", ch)
            .put("messageIndexes", JSONArray(indexes))
        read?.let { params.put("read", it) }
        return TPNetworkContext.submitCloudRequestWithSubUrl("/msg/v1/", method, params.toString(), TPNetworkContext.MESSAGE_CLOUD).first
    }

    /** The store's own requests (an operation's answer) run here, off the caller's thread. */
    private val requestScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override suspend fun msgSnapshot(
        devId: String, ch: Int, flags: IntArray, unread: IntArray, timeISO8601: Long?,
        channels: IntArray, messages: List<Long>, action: Int?
    ) {
    }

    override fun getTotalMsgCount(
        deviceList: List<DeviceBeanForMessageSelect>, flags: IntArray, unreadFlags: IntArray,
        timeISO8601: Long?, isUnreadOnly: Boolean
    ): Int = deviceList.sumOf { device ->
        messagesOf(device.cloudDeviceID, intArrayOf(device.channelID)).count {
            matches(it, flags, unreadFlags, timeISO8601) && (!isUnreadOnly || !it.isRead)
        }
    }

    override fun getMsgCount(
        devId: String, channelList: IntArray, msgType: IntArray, msgSubType: IntArray,
        timeISO8601: Long?, isList: Boolean
    ): Int = messagesOf(devId, channelList).count { matches(it, msgType, msgSubType, timeISO8601) }

    /** Marks every kept message read and answers the count that was unread. */
    override fun clearUnreadMsgCount(scope: CoroutineScope?, callback: ResponseCallback<Int>) {
        val unread = allMessages().filter { !it.isRead }
        unread.forEach { it.isRead = true }
        callback.callback(0, unread.size, "")
    }

    override fun msgGetUnreadMessageCount(
        devId: String, channels: IntArray, dorUnreadOnly: Boolean, callback: ResponseCallback<Int>,
        timeISO8601: Long?, scope: CoroutineScope?
    ) {
        val count = messagesOf(devId, channels).count {
            (!dorUnreadOnly || !it.isRead) && (timeISO8601 == null || it.time >= timeISO8601)
        }
        callback.callback(0, count, "")
    }

    override fun getMsgDownloader(
        devId: String, ch: Int, downloaderMap: ConcurrentHashMap<String, DeviceInfo2>
    ): DeviceInfo2 = downloaderMap["${devId}_$ch"] ?: downloaderMap.values.first()

    /**
     * The message's picture or clip through the download library, asked as the NVR message list asks it: its callers
     * hand the device's local id, 0, the channel, the message, its .ts resource and its other resource.
     */
    override fun downloadMsgResource(
        msgId: Long, deviceType: Int, msgType: Int, message: MessageBean, remoteUrl: String,
        savePath: String, callback: MsgResourceDownloadCallback
    ): Long {
        val deviceId = message.deviceInfo?.cloudDeviceID ?: ""
        return TPDownloadManager.downloadMsgResource(
            deviceId, msgType, remoteUrl, savePath, message.supportCloudStorage, message.isAIAssistantMsg,
            message.cloudResource != null,
            ServiceLocator.getDevInfoForMsg().getDevInfoByUid(deviceId, msgType, 0)?.isSupportMsgPicCloudStorage() == true,
            message.isPetMessage, message.isTimeMiniatureMessage, message.isStudyMiniatureMessage,
            message.isHighLightMessage, message.isLocalPetMessage, message.devTime, message.messageIndex,
            message.messageSubType, ServiceLocator.getShareService().getShareTitle(deviceId, msgType, false), callback
        )
    }

    override fun msgGetMessageInfoList(ch: Int, msgId: Long?): List<MessageBean> =
        allMessages().filter { channelOf(it) == ch && (msgId == null || it.messageIndex == msgId) }

    /** A sub-type the app has no name for is looked up among the undefined messages. */
    override fun isMessageExtendValid(msgType: Int, subMsgType: Int, extend: MessageExtendBean): Boolean =
        getUndefinedMessageBean(msgType, subMsgType) != null

    override fun reqGetUndefinedMsg(
        ch: Int, alarmLevel: Int, devId: String, callback: (Boolean, UndefinedMsgBean) -> Unit
    ) {
        val bean = getUndefinedMessageBean(ch, alarmLevel)
        callback(bean != null, bean ?: UndefinedMsgBean())
    }

    fun getUndefinedMessageBean(msgType: Int, subType: Int): UndefinedMsgBean? =
        undefinedMessages.firstOrNull { it.msgType == msgType && it.msgSubType == subType }

    /** Deletes the device's messages on the channel that the filter's message indexes name, at the message service first. */
    fun operateDeviceMessage(devId: String, ch: Int, filter: IPCMessageFilter, result: DevMsgOperaResult) {
        requestScope.launch {
            val code = sendOperation("deleteDeviceMessages", devId, ch, filteredIndexes(devId, ch, filter))
            if (code == 0) {
                messagesByDevice.values.forEach { list ->
                    list.removeAll { inFilter(it, devId, ch, filter) }
                }
            }
            result.onFinish(code == 0, TPNetworkContext.getErrorMessage(code), code)
        }
    }

    /** Sets the read flag of the device's messages on the channel that the filter names, at the message service first. */
    fun operateDeviceMessages(devId: String, ch: Int, read: Boolean, filter: IPCMessageFilter, result: DevMsgOperaResult) {
        requestScope.launch {
            val code = sendOperation("readDeviceMessages", devId, ch, filteredIndexes(devId, ch, filter), read)
            if (code == 0) allMessages().filter { inFilter(it, devId, ch, filter) }.forEach { it.isRead = read }
            result.onFinish(code == 0, TPNetworkContext.getErrorMessage(code), code)
        }
    }

    private fun filteredIndexes(devId: String, ch: Int, filter: IPCMessageFilter): List<Long> =
        allMessages().filter { inFilter(it, devId, ch, filter) }.map { it.messageIndex }

    private fun inFilter(message: MessageBean, devId: String, ch: Int, filter: IPCMessageFilter): Boolean =
        message.deviceInfo?.cloudDeviceID == devId && channelOf(message) == ch &&
            (filter.cloudIndexes.isEmpty() || message.messageIndex in filter.cloudIndexes)

    fun clearSelection(taskId: Long) {
        allMessages().forEach { it.isSelect = false }
        nvrChannelMessages.values.forEach { list -> list.forEach { it.isSelect = false } }
    }

    /** Selects every kept message (the list's select-all; clearSelection's counterpart). */
    fun selectDeviceMessages(taskId: Long) {
        allMessages().forEach { it.isSelect = true }
    }

    /** Selects or unselects the kept message of this id. */
    fun setMessageSelected(messageId: String, select: Boolean) {
        allMessages().filter { it.messageId == messageId }.forEach { it.isSelect = select }
    }

    /**
     * Deletes (type 1) or marks read (type 2) the device's messages of these message indexes on
     * these channels (any channel when none is given).
     */
    fun deleteSelectedMessages(
        coroutineScope: CoroutineScope, devId: String, channelIds: IntArray, time: Long, type: Int, flag: Int,
        indexes: List<Long>, result: DevMsgOperaResult
    ) {
        val picked = allMessages().filter {
            it.deviceInfo?.cloudDeviceID == devId && (channelIds.isEmpty() || channelOf(it) in channelIds) &&
                it.messageIndex in indexes
        }.toSet()
        if (type == 1) {
            messagesByDevice.values.forEach { it.removeAll(picked) }
        } else {
            picked.forEach { it.isRead = true }
        }
        result.onFinish(true, "", 0)
    }

    fun reqUnreadCount(scope: CoroutineScope, unreadOnly: Boolean, callback: ResponseCallback<Int>) {
        scope.launch {
            UnreadCountCoroutine(callback, allMessages().count { !unreadOnly || !it.isRead }).invoke()
        }
    }

    fun getUnreadCountOfDay(time: Long): Int {
        val start = getDayStart(time)
        return allMessages().count { !it.isRead && getDayStart(it.time) == start }
    }

    fun getUnreadCounts(
        coroutineScope: CoroutineScope, devices: MutableList<DeviceBeanForMessageSelect>, msgTypes: IntArray,
        msgSubTypes: IntArray, time: Long, listener: ResponseCallback<ConcurrentHashMap<Long, Int>>
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            DateStateOf8DaysCoroutine(devices, msgTypes, msgSubTypes, time, listener).invoke()
        }
    }

    fun uploadCollectResource(
        scope: CoroutineScope, param: CollectMsgUploadParam, localPath: String, mediaType: Int,
        callback: ResponseCallback<Int>
    ) {
        scope.launch(Dispatchers.IO) {
            UploadImageCoroutine(mediaType, param, localPath, callback).invoke()
        }
    }

    inner class DevListUpdateCoroutine(
        private val devices: MutableList<DeviceBeanForMessageSelect>,
        private val deleteOperationResult: DevMsgOperaResult
    ) {
        suspend fun invoke() {
            MethodTrace.enter(4800)
            mDevices.clear()
            mDevices.addAll(devices)
            deleteOperationResult.onFinish(true, "", 0)
            MethodTrace.exit(4800)
        }
    }

    class UnreadCountCoroutine(
        private val iResultCallBack: ResponseCallback<Int>,
        private val unreadCount: Int
    ) {
        suspend fun invoke() {
            MethodTrace.enter(6786)
            iResultCallBack.callback(0, unreadCount, "")
            MethodTrace.exit(6786)
        }
    }

    inner class DateStateOf8DaysCoroutine(
        private val devices: MutableList<DeviceBeanForMessageSelect>,
        private val mutableMsgTypes: IntArray,
        private val mutableMsgSubTypes: IntArray,
        private val startTime: Long,
        private val iResultCallBack: ResponseCallback<ConcurrentHashMap<Long, Int>>
    ) {
        suspend fun invoke() {
            MethodTrace.enter(5425)
            // Stays all zero when there are no devices, so each of the 8 days still gets an entry
            // with count 0.
            var typeCount = IntArray(8) { 0 }
            if (devices.isNotEmpty()) {
                // When checkMessageTypes passes, a default IPCMessageFilter is used and the given
                // type and subtype arrays are not applied.
                val filter = if (checkMessageTypes(mutableMsgTypes, mutableMsgSubTypes)) {
                    IPCMessageFilter()
                } else {
                    buildMessageFilter(mutableMsgTypes, mutableMsgSubTypes)
                }
                filter.channelDevices.clear()
                filter.channelDevices.addAll(devices)
                typeCount = getMessageSubTypes(filter)
            }
            // The shared loadedTimes map is emptied first so days from an earlier startTime do not
            // survive into this result.
            loadedTimes.clear()
            // Day `index` days before startTime takes the count stored at 7 - index
            for (index in 0..7) {
                // Each step back is a fixed 86400000 ms (24 hours), so index 0 is the day
                // containing startTime and index 7 is seven days earlier; getDayStart then
                // normalizes each to the start of its day.
                val day = getDayStart(startTime - index * 86400000L)
                loadedTimes[day] = typeCount.getOrNull(7 - index) ?: 0
            }
            withContext(Dispatchers.Main) {
                // The callback receives the shared loadedTimes map itself, so a later call to this
                // coroutine clears and refills the same map.
                DateStateCallbackCoroutine(iResultCallBack).invoke()
            }
            MethodTrace.exit(5425)
        }

        inner class DateStateCallbackCoroutine(
            private val iResultCallBack: ResponseCallback<ConcurrentHashMap<Long, Int>>
        ) {
            suspend fun invoke() {
                MethodTrace.enter(5343)
                iResultCallBack.callback(0, loadedTimes, "")
                MethodTrace.exit(5343)
            }
        }
    }

    inner class UploadImageCoroutine(
        private val mediaType: Int,
        private val msgUploadParam: CollectMsgUploadParam,
        private val localPath: String,
        private val iResultCallBack: ResponseCallback<Int>
    ) {
        suspend fun invoke() {
            MethodTrace.enter(6724)
            var connection: HttpURLConnection? = null
            val encryptParam = msgUploadParam.encryptParam
            // With no encryptParam or no key, empty key and IV arrays are passed to aesEncrypt; a
            // null result sends the fail callback and no request is made.
            var aesKeyBytes = byteArrayOf()
            var ivBytes = byteArrayOf()
            if (encryptParam != null) {
                encryptParam.encryptKey?.let { encryptKey ->
                    aesKeyBytes = decodeHexBytes(encryptKey)
                }
                val iv = encryptParam.extraParams?.iv
                if (iv != null) {
                    ivBytes = decodeHexBytes(iv)
                }
            }
            try {
                val fileBytes = TPFileUtils.readByteArrayFromFile(localPath)
                val encryptBytes = aesEncrypt(fileBytes, aesKeyBytes, ivBytes)
                if (encryptBytes == null) {
                    withContext(Dispatchers.Main) {
                        UploadImageFailCoroutine(iResultCallBack).run()
                    }
                    return
                }

                val url = URL(msgUploadParam.presignedUrl)
                // A connection that is not an HttpURLConnection leaves connection null, the apply
                // block is skipped, and no callback fires at all.
                val urlConnection = url.openConnection() as? HttpURLConnection
                connection = urlConnection
                connection?.apply {
                    requestMethod = "PUT"
                    doOutput = true
                    doInput = true

                    useCaches = false
                    setRequestProperty(
                        "Content-Type",
                        when (mediaType) {
                            // Media type 2 is sent as JPEG; any other value is labelled as an MPEG
                            // transport stream.
                            2 -> "image/jpeg"
                            else -> "video/mp2t"
                        }
                    )
                    setRequestProperty("Accept-Charset", "utf-8")
                    setRequestProperty("Connection", "keep-alive")
                    setRequestProperty("Content-Length", encryptBytes.size.toString())
                    val secretKeyId = encryptParam?.secretKeyId
                    // The same key id goes in both the OSS and COS metadata headers, so the
                    // presigned URL can point at either store.
                    setRequestProperty("x-oss-meta-secret-key-id", secretKeyId)
                    setRequestProperty("x-cos-meta-secret-key-id", secretKeyId)
                    readTimeout = 10000
                    connectTimeout = 10000
                    connect()
                    // The body is written and the stream closed before responseCode is read,
                    // because reading it completes the request.
                    outputStream.use { stream ->
                        stream.write(encryptBytes)
                    }
                    val responseCode = responseCode
                    withContext(Dispatchers.Main) {
                        UploadImageSuccessCoroutine(iResultCallBack, responseCode).run()
                    }
                }
            } catch (exception: IOException) {
                TPLog.e(getClassName(), exception.toString())
                withContext(Dispatchers.Main) {
                    UploadImageFinalCoroutine(iResultCallBack).run()
                }
            } finally {
                // Runs on every path, including the early return after a failed encryption, so the
                // trace exit always pairs with the enter.
                connection?.disconnect()
                MethodTrace.exit(6724)
            }
        }
    }

    /**
     * Registers the phone's push channel token with the message cloud (PostPushTokenCoroutine's
     * postPushToken); the callback gets the cloud's code and body on the main thread, -1 on a failed request.
     */
    fun uploadPushToken(bean: com.jaltatia.tpmsgimplmodule.bean.PushTokenBean, callback: ResponseCallback<String>) {
        callback.onRequest()
        app.async.RequestExecutor.executeSingleRequest(request = {
            PostPushTokenCoroutine(bean)()
        }, onSuccess = {
            callback.callback(it.first, it.second, com.jaltatia.tpnetworkutil.TPNetworkContext.getErrorMessage(it.first))
        }, onException = {
            callback.callback(-1, "", com.jaltatia.tpnetworkutil.TPNetworkContext.getErrorMessage(-1))
        })
    }
}
