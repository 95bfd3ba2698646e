/*
 * Backs the message detail screen: it works out which device the current message belongs to,
 * answers type questions about that message, and builds the message or call-record list the screen
 * shows. Reads go through messageManager and services taken from ServiceLocator, and results come
 * back either through a private MutableLiveData exposed by a read-only getter or through
 * updateLoadingStatus toasts. Most methods start from selectedDevice and message, so callers set
 * message, listType, useMessageDevice and the fallback device before asking for lists or starting
 * requests. Collecting a message chains collectMessage, uploadCollectFile, uploadFileByPath and
 * uploadToCloud, and each step starts only when the one before it succeeds. Most methods are
 * wrapped in MethodTrace.enter and exit calls with matching numbers, and every early return
 * repeats the exit.
 */
package messagelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.applibs.util.TPJpegTrans2MPEGTSJNI
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForMsg
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.CollectMsgResult
import com.jaltatia.tplibcomm.bean.CollectMsgSnapshotInfo
import com.jaltatia.tplibcomm.bean.CollectMsgUploadParam
import com.jaltatia.tplibcomm.bean.CollectMsgUploadState
import com.jaltatia.tplibcomm.bean.CollectMsgVideoFileInfo
import com.jaltatia.tplibcomm.bean.CollectionExtraContentBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpmsgimplmodule.DevMsgOperaResult
import com.jaltatia.tpmsgimplmodule.bean.SDCardVideoType
import com.jaltatia.tpmsgimplmodule.ui.BaseMessageDetailFragment
import com.jaltatia.tpmsgimplmodule.ui.MessageDetailActivity
import com.jaltatia.tpmsgimplmodule.ui.MessageDetailVideoFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import app.device3.DeviceInfo2
import msgcore.MessageLoadCallback
import app.devmsg.ops.ServiceLocator
import app.callback.RequestCallback
import app.async.ResponseCallback
import app.channel.DevResponseCallback
import ui.callback.DataProvider
import ai.feedback.MessageDateUtils
import tracelog.MethodTrace
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res.StringRes
import app.devicehelper.UiHelper as CommonUtils
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Implements DataProvider so that registerListener can register this instance with the album
 * service; onSaveFinish is the override of that interface.
 */
class MessageDetailViewModel : MessageViewModel(), DataProvider {
    /**
     * Reads the application context on each access instead of holding it, and is used for the
     * snapshot failure strings.
     */
    val appContext: Context get() = BaseApplication.getAppContext()

    /**
     * Selects the list the screen works on. 0 and 2 list messages and 1 lists call records (see
     * getListForMode). Value 2 also changes how deleteMessages and reloadAllMessages reach the
     * manager, and 1 makes isVisibleMessage reject every message.
     */
    var listType = 0
    /**
     * Device used when useMessageDevice is false or when the message carries no device; it is set
     * through setFallbackDevice.
     */
    private var fallbackDevice: DeviceBeanForMessageSelect? = null
    /**
     * The message being shown. Most checks below default to it, and a null message makes them
     * return false or null, or do nothing.
     */
    var message: MessageBean? = null
    /**
     * When true, selectedDevice prefers the message's own device, and loads go through the
     * multi-device calls that take selectedDevices.
     */
    var useMessageDevice = false
    /**
     * When true, fetchMessage keeps only the current message, and reqReloadData and
     * reloadFromPosition do nothing.
     */
    var isSingleMessage = false

    private val application: BaseApplication = BaseApplication.BASEINSTANCE
    /**
     * Tag passed with the reqStopAlarm request in clearStorageRecords.
     */
    private val stopAlarmTag = MessageDetailActivity.CLASS_NAME + "_reqStopAlarm"
    private val deviceInfoService: DevInfoServiceForMsg = ServiceLocator.getDevInfoForMsg()
    /**
     * Holds a list position and its timestamp; both are -1 until set is called.
     */
    val positionMarker = PositionMarker()
    /**
     * Device list passed to the multi-device loads when useMessageDevice is true; only this class
     * can replace it.
     */
    var selectedDevices = ArrayList<DeviceBeanForMessageSelect>()
        private set
    /**
     * Device info per (device id, channel id) pair for isAuthenticationRequired, so filtering a
     * long list does one service lookup per key. No code in this class removes entries. It is a
     * ConcurrentHashMap, and fetchMessage, which fills it, is also reached from the Dispatchers.IO
     * coroutine in reloadFromPosition.
     */
    private val deviceCache = ConcurrentHashMap<Pair<Long, Int>, DeviceInfo2>()
    private val _filterTypeData = MutableLiveData<Int>()
    private val _deleteResultData = MutableLiveData<DeleteInfo>()
    private val _reloadDoneData = MutableLiveData<Boolean>()
    private val _saveResultData = MutableLiveData<SaveInfo>()
    private val _filterChangedData = MutableLiveData<Boolean>()
    private val _markResultData = MutableLiveData<MarkInfo>()
    private val _cloudStatusData = MutableLiveData<CloudStorageStatusInfo>()
    private val _errorCodeData = MutableLiveData<Int>()
    private val _listData = MutableLiveData<List<Any>>()
    private val _albumSaveResultData = MutableLiveData<Triple<Boolean, String, String>>()
    /**
     * Cloud storage event per messageIndex. putCloudEvent stores one only for subtype 73 messages,
     * and buildVideoFileInfo reads it for the start time.
     */
    private val cloudEvents = ConcurrentHashMap<Long, CloudStorageEvent>()
    /**
     * Playback event per messageIndex. putPlaybackEvent stores one only for local subtype 41
     * messages, and buildVideoFileInfo takes the start and end times from it.
     */
    private val playbackEvents = ConcurrentHashMap<Long, PlaybackEventListItemBean>()

    fun getErrorCodeData(): LiveData<Int> = _errorCodeData

    fun getFilterTypeData(): LiveData<Int> = _filterTypeData

    fun getListLiveData(): LiveData<List<Any>> = _listData

    /**
     * Exposes the delete result data. deleteMessages posts a DeleteInfo with the message id, and
     * tagMessage posts one with msgID null.
     */
    fun getCloudStorageChanged(): LiveData<DeleteInfo> = _deleteResultData

    fun getFilterChangedData(): LiveData<Boolean> = _filterChangedData

    fun getMarkResultData(): LiveData<MarkInfo> = _markResultData

    fun getReloadDoneData(): LiveData<Boolean> = _reloadDoneData

    fun getSaveResultData(): LiveData<SaveInfo> = _saveResultData

    fun getAlbumSaveResultData(): LiveData<Triple<Boolean, String, String>> = _albumSaveResultData

    fun getCloudStatusData(): LiveData<CloudStorageStatusInfo> = _cloudStatusData

    /**
     * Set this before reading selectedDevice whenever the message device is not used.
     */
    fun setFallbackDevice(device: DeviceBeanForMessageSelect?) {
        fallbackDevice = device
    }

    /**
     * True only for the message list (listType 0), message type 1 and subtype 30. A null message
     * falls back to type 0 and a zero-filled subtype array, so the result is false.
     */
    fun isSubType30Message(): Boolean {
        MethodTrace.enter(51210)
        val msg = message
        val msgType = msg?.messageType ?: 0
        val subTypes = msg?.messageSubType ?: IntArray(20)
        val result = listType == 0 && msgType == 1 && CommonUtils.containsInt(subTypes, 30)
        MethodTrace.exit(51210)
        return result
    }

    /**
     * Call messages are subtype 41 or 69 under type 1, or subtype 169 under type 12. Like the
     * helpers it calls, it defaults to the current message.
     */
    fun isCallMessage(bean: MessageBean? = message): Boolean {
        MethodTrace.enter(51413)
        val result = isSubType41Message(bean) || isSubType69Message(bean) || isSubType169Message(bean)
        MethodTrace.exit(51413)
        return result
    }

    /**
     * Adds subtype 73 to the call checks.
     */
    fun isSpecialMessage(bean: MessageBean? = message): Boolean {
        MethodTrace.enter(51471)
        val result = isCallMessage(bean) || isSubType73Message(bean)
        MethodTrace.exit(51471)
        return result
    }

    /**
     * Local subtype 41 messages match here too, so callers that treat local ones differently test
     * isLocalSubType41Message first.
     */
    fun isSubType41Message(bean: MessageBean? = message): Boolean {
        MethodTrace.enter(51399)
        val result = bean != null && bean.messageType == 1 && CommonUtils.containsInt(bean.messageSubType, 41)
        MethodTrace.exit(51399)
        return result
    }

    /**
     * A subtype 41 message whose extension marks it as local.
     */
    fun isLocalSubType41Message(bean: MessageBean? = message): Boolean {
        MethodTrace.enter(51425)
        val result = isSubType41Message(bean) && isLocalMessage(bean)
        MethodTrace.exit(51425)
        return result
    }

    /**
     * Unlike the other subtype checks, this one requires message type 12.
     */
    fun isSubType169Message(bean: MessageBean? = message): Boolean {
        MethodTrace.enter(51295)
        val result = bean != null && bean.messageType == 12 && CommonUtils.containsInt(bean.messageSubType, 169)
        MethodTrace.exit(51295)
        return result
    }

    fun isSubType69Message(bean: MessageBean? = message): Boolean {
        MethodTrace.enter(51275)
        val result = bean != null && bean.messageType == 1 && CommonUtils.containsInt(bean.messageSubType, 69)
        MethodTrace.exit(51275)
        return result
    }

    /**
     * False when the message or its extension is null.
     */
    fun isLocalMessage(bean: MessageBean?): Boolean {
        MethodTrace.enter(51436)
        val result = bean != null && bean.messageExtend?.isLocalMessage() == true
        MethodTrace.exit(51436)
        return result
    }

    /**
     * Has no default argument, unlike the checks around it, so callers pass the message
     * explicitly.
     */
    fun isSubType20Message(bean: MessageBean?): Boolean {
        MethodTrace.enter(51491)
        val result = bean != null && bean.messageType == 1 && CommonUtils.containsInt(bean.messageSubType, 20)
        MethodTrace.exit(51491)
        return result
    }

    fun isSubType73Message(bean: MessageBean? = message): Boolean {
        MethodTrace.enter(51454)
        val result = bean != null && bean.messageType == 1 && CommonUtils.containsInt(bean.messageSubType, 73)
        MethodTrace.exit(51454)
        return result
    }

    /**
     * Decides playback from the device info of selectedDevice, in three cases. A multi-sensor
     * strict IPC viewed as a whole (channel -1) needs three things: every channel supports
     * playback, linkage playback is not marked unsupported, and the device is not shared from
     * others. An empty channel list passes the all check. A doorbell dual device viewed on a
     * channel uses the main device's info at channel -1. Any other device asks about its own
     * channel. With no selected device the result is false.
     */
    fun isSupportPlayback(): Boolean {
        MethodTrace.enter(51605)
        val device = selectedDevice
        var result = false
        if (device != null) {
            val channelID = device.channelID
            val deviceBean = deviceBean
            var isSupport: Boolean? = null
            if (deviceBean != null) {
                isSupport = if (deviceBean.isMultiSensorStrictIPC() && channelID == -1) {
                    val allSupport = deviceBean.getChannelIDList().all { deviceBean.isSupportPlayback(it) }
                    allSupport && !deviceBean.isUnsupportLinkagePlayback() && !deviceBean.isShareFromOthers()
                } else if (deviceBean.isDoorbellDualDevice() && channelID >= 0) {
                    // A doorbell channel follows the playback support of the main device
                    deviceInfoService.getDevInfoByIdAndType(deviceBean.getDeviceID(), -1, 0).isSupportPlayback()
                } else {
                    deviceBean.isSupportPlayback(channelID)
                }
            }
            // isSupport stays null only when deviceBean is null, and then the result stays false.
            if (isSupport != null) {
                result = isSupport
            }
        }
        MethodTrace.exit(51605)
        return result
    }

    /**
     * Looks up the device info again for the selected device and channel; false when no device is
     * selected.
     */
    fun isMeshCallSupported(): Boolean {
        MethodTrace.enter(51320)
        val devInfo = selectedDevice
        val result = if (devInfo != null) {
            deviceInfoService.getDevInfoByIdAndType(devInfo.deviceIDLong, devInfo.channelID, 0).isSupportMeshCall()
        } else false
        MethodTrace.exit(51320)
        return result
    }

    /**
     * A basic type here means device type 0 or device subtype 3. It makes getStorageStatus and
     * fetchStorageInfo use the channel-level storage calls instead of the device-level ones.
     */
    fun isBasicDeviceType(): Boolean {
        MethodTrace.enter(50907)
        val dev = selectedDevice
        val result = dev != null && (dev.deviceType == 0 || dev.deviceSubType == 3)
        MethodTrace.exit(50907)
        return result
    }

    /**
     * Pending means the device is shared from others and the share lacks authority 2 for that
     * channel; false when no device is selected.
     */
    fun isAuthorizationPending(): Boolean {
        MethodTrace.enter(51361)
        val device = selectedDevice
        var result = false
        if (device != null) {
            if (ServiceLocator.getShareService().isShareFromOthers(device.cloudDeviceID, device.channelID) &&
                !ServiceLocator.getShareService().hasAuthority(device.cloudDeviceID, device.channelID, 2)
            ) {
                result = true
            }
        }
        MethodTrace.exit(51361)
        return result
    }

    /**
     * Same lookup as isMeshCallSupported, asking about video calls instead.
     */
    fun isVideoCallSupported(): Boolean {
        MethodTrace.enter(51329)
        val devInfo = selectedDevice
        val result = if (devInfo != null) {
            deviceInfoService.getDevInfoByIdAndType(devInfo.deviceIDLong, devInfo.channelID, 0).isSupportVideoCall()
        } else false
        MethodTrace.exit(51329)
        return result
    }

    /**
     * Lists the conditions under which cloud storage counts as unavailable for the current
     * message. The lock check uses the smart lock flag of the selected device's list entry. A null
     * message gives false.
     */
    fun isCloudStorageUnavailable(): Boolean {
        MethodTrace.enter(51564)
        val msg = message
        var result = false
        if (msg != null) {
            val dataEvent = CommonUtils.containsInt(msg.messageSubType, 59)
            val lockMessage = MessageDateUtils.isLockMessage(
                deviceList?.isSmartLock == true,
                msg.messageType,
                msg.messageSubType
            )
            val subType65 = CommonUtils.containsInt(msg.messageSubType, 65)
            // Kotlin binds && tighter than ||, so the test reads as four alternatives: subtype 59;
            // a lock message that is not subtype 65; pending authorization; or no playback support
            // and no cloud storage support. Example: a lock message with subtypes [65] fails the
            // second alternative and falls through to the later ones.
            if (dataEvent || lockMessage && !subType65 || isAuthorizationPending() ||
                !isSupportPlayback() && !msg.supportCloudStorage
            ) {
                result = true
            }
        }
        MethodTrace.exit(51564)
        return result
    }

    /**
     * Only the first subtype counts. Subtype 20 is always a face event. Subtype 65 is one unless
     * device info exists with subType 0. Example: subtypes [65, 20] on a device with subType 0
     * give false, because 20 is not first.
     */
    fun isFaceEventMessage(): Boolean {
        MethodTrace.enter(51518)
        val devInfo = deviceBean
        val msgType = message?.messageType ?: 0
        val subTypes = message?.messageSubType ?: IntArray(20)
        var result = false
        if (msgType == 1) {
            val firstSubType = subTypes.getOrNull(0)
            if (firstSubType == 20) {
                result = true
            } else if (firstSubType == 65 && !(devInfo != null && devInfo.subType == 0)) {
                result = true
            }
        }
        MethodTrace.exit(51518)
        return result
    }

    /**
     * Each read looks up the selected device again in the device list service; null when no device
     * is selected.
     */
    val deviceList: DeviceForList?
        get() {
            MethodTrace.enter(51372)
            val devInfo = selectedDevice
            val result = if (devInfo != null) {
                ServiceLocator.getDeviceListService().getDevice(devInfo.cloudDeviceID, devInfo.channelID, 0)
            } else null
            MethodTrace.exit(51372)
            return result
        }

    /**
     * Each read asks the device info service again for the selected device and channel; null when
     * no device is selected.
     */
    val deviceBean: DeviceInfo2?
        get() {
            MethodTrace.enter(51308)
            val devInfo = selectedDevice
            val result = if (devInfo != null) {
                deviceInfoService.getDevInfoByIdAndType(devInfo.deviceIDLong, devInfo.channelID, 0)
            } else null
            MethodTrace.exit(51308)
            return result
        }

    /**
     * When useMessageDevice is set and a message is present, the message's own deviceInfo wins,
     * and the fallback is used only if that deviceInfo is null. In every other case the fallback
     * is returned.
     */
    val selectedDevice: DeviceBeanForMessageSelect?
        get() {
            MethodTrace.enter(50466)
            val device = if (useMessageDevice && message != null)
                message?.deviceInfo ?: fallbackDevice
            else
                fallbackDevice
            MethodTrace.exit(50466)
            return device
        }

    /**
     * Returns the manager's list for listType, or for the given timestamp, with three kinds of
     * message removed: security bulletins, messages that still need media authentication, and, in
     * single-message mode, every message except the current id. A null from the manager stays
     * null. reqPreloadData reads that null as "not loaded yet", which is different from an empty
     * list.
     */
    fun fetchMessage(timestamp: Long? = null): List<MessageBean>? {
        MethodTrace.enter(51694)
        val messages = messageManager.getMessageList(listType, timestamp)
        val result = messages?.filter {
            !it.isSecurityBulletinMessage && !isAuthenticationRequired(it) &&
                if (isSingleMessage) it.messageId == message?.messageId else true
        }
        MethodTrace.exit(51694)
        return result
    }

    /**
     * Last index of the list the screen shows. For listType 1 it counts call records; otherwise it
     * uses the manager's message count for the selected device and channel. An empty list and a
     * missing device both give -1.
     */
    val lastMessageIndex: Int
        get() {
            MethodTrace.enter(51177)
            val index = if (listType == 1) queryCallRecords().size - 1
            else selectedDevice?.let {
                messageManager.getMessageCount(it.cloudDeviceID, it.channelID, listType) - 1
            } ?: -1
            MethodTrace.exit(51177)
            return index
        }

    /**
     * Asks the manager to load the list for listType; the results arrive through the manager, not
     * through this method.
     */
    fun refreshDeviceList() {
        MethodTrace.enter(50594)
        messageManager.loadMessageList(listType)
        MethodTrace.exit(50594)
    }

    /**
     * Every condition must hold: the list is not the call-record list; a collectable message needs
     * authorization not to be pending; the message is not a solar sensor message; a device is
     * selected; and the message is type 12, or supported and not hidden for the given lock flag.
     * The last part groups as type 12 || (supported && !hidden), so type 12 messages skip the
     * hidden check.
     */
    fun isVisibleMessage(bean: MessageBean, isSmartLock: Boolean): Boolean {
        MethodTrace.enter(51343)
        val result = listType != 1 && (!isCollectableMessage(bean) || !isAuthorizationPending()) &&
            !bean.isSolarSensorMessage && selectedDevice != null &&
            (bean.messageType == 12 || MessageDateUtils.isSupportedMessage(bean.messageType, bean.messageSubType) &&
                !MessageDateUtils.isHiddenMessage(isSmartLock, bean.messageType, bean.messageSubType))
        MethodTrace.exit(51343)
        return result
    }

    /**
     * Reads the smart lock flag once, then filters the full list. Every access fetches both again.
     */
    val visibleMessages: List<MessageBean>
        get() {
            MethodTrace.enter(50525)
            val isSmartLock = deviceList?.isSmartLock == true
            val result = messageList.filter { isVisibleMessage(it, isSmartLock) }
            MethodTrace.exit(50525)
            return result
        }

    /**
     * The full list after fetchMessage's filtering; a null result becomes an empty list.
     */
    val messageList: List<MessageBean>
        get() {
            MethodTrace.enter(50498)
            val result = fetchMessage() ?: emptyList()
            MethodTrace.exit(50498)
            return result
        }

    /**
     * getOrNull makes an out-of-range index, including -1, return null.
     */
    fun getMessageAt(index: Int, filtered: Boolean): MessageBean? {
        MethodTrace.enter(51390)
        val result = getDisplayMessages(filtered).getOrNull(index)
        MethodTrace.exit(51390)
        return result
    }

    fun getCallRecordAt(index: Int): CallRecordBean? {
        MethodTrace.enter(50554)
        val result = queryCallRecords().getOrNull(index)
        MethodTrace.exit(50554)
        return result
    }

    /**
     * Fetched from the visitor service on every call, so the index helpers always see the current
     * records.
     */
    fun queryCallRecords(): List<CallRecordBean> {
        MethodTrace.enter(50527)
        val result = ServiceLocator.getVisitorManageService().getCallRecordList()
        MethodTrace.exit(50527)
        return result
    }

    /**
     * listType 0 and 2 return messages, 1 returns call records, and any other value returns an
     * empty list.
     */
    fun getListForMode(filtered: Boolean): List<Any> {
        MethodTrace.enter(50550)
        val result = when (listType) {
            0 -> getDisplayMessages(filtered)
            1 -> queryCallRecords()
            2 -> getDisplayMessages(filtered)
            else -> emptyList()
        }
        MethodTrace.exit(50550)
        return result
    }

    /**
     * filtered picks visibleMessages or messageList. Each call fetches again, so two calls can see
     * different lists if the manager changed in between.
     */
    fun getDisplayMessages(filtered: Boolean): List<MessageBean> {
        MethodTrace.enter(50553)
        val result = if (filtered) visibleMessages else messageList
        MethodTrace.exit(50553)
        return result
    }

    fun getMessageCount(filtered: Boolean): Int {
        MethodTrace.enter(51391)
        val result = getDisplayMessages(filtered).size
        MethodTrace.exit(51391)
        return result
    }

    /**
     * Compares sizes only; applyFragmentType makes the same comparison to report a filter change.
     */
    fun isAllMessagesVisible(): Boolean {
        MethodTrace.enter(51394)
        val result = messageList.size == visibleMessages.size
        MethodTrace.exit(51394)
        return result
    }

    /**
     * Ignored when no device is selected.
     */
    fun setMessageFlag(messageID: String, isPlayed: Boolean) {
        MethodTrace.enter(50803)
        if (selectedDevice != null) messageManager.setMessagePlayed(messageID, isPlayed)
        MethodTrace.exit(50803)
    }

    /**
     * A null or empty id returns null without asking the manager.
     */
    fun findDeviceById(cloudDeviceId: String?): DeviceBeanForMessageSelect? {
        MethodTrace.enter(50560)
        val result = if (!cloudDeviceId.isNullOrEmpty()) messageManager.getDeviceForSelect(cloudDeviceId) else null
        MethodTrace.exit(50560)
        return result
    }

    /**
     * Returns the first position whose id matches in the chosen list, or -1 when none does.
     */
    fun indexOfMessage(messageID: String, filtered: Boolean): Int {
        MethodTrace.enter(51652)
        val list = getDisplayMessages(filtered)
        var result = -1
        for ((index, msg) in list.withIndex()) {
            if (msg.messageId == messageID) {
                result = index
                break
            }
        }
        MethodTrace.exit(51652)
        return result
    }

    /**
     * Translates a position between the full and the filtered list. With fromFullList true, index
     * is read in messageList and searched for in visibleMessages; with false, the other way round.
     * Example: full ids [a, b, c] and visible ids [a, c]; index 2 from the full list is c, found
     * at position 1 in the visible list. A missing target, an out-of-range index or an empty id
     * gives -1.
     */
    fun getMatchingMessageIndex(index: Int, fromFullList: Boolean): Int {
        MethodTrace.enter(51386)
        val filterList = if (fromFullList) messageList else visibleMessages
        val allList = if (fromFullList) visibleMessages else messageList
        val targetMsg = filterList.getOrNull(index)?.messageId
        allList.forEachIndexed { position, msg ->
            if (msg.messageId == targetMsg && !targetMsg.isNullOrEmpty()) {
                // Returning from inside forEachIndexed leaves the whole function, so the trace
                // exit has to be repeated here.
                MethodTrace.exit(51386)
                return position
            }
        }
        MethodTrace.exit(51386)
        return -1
    }

    /**
     * Deletes the current message for the selected device. listType 2 goes through selectMessage,
     * and every other list goes through operateDeviceMessage with operation 1. Success posts
     * DeleteInfo with the captured message id; failure shows the network error text. Nothing
     * happens without both a device and a message.
     */
    fun deleteMessages() {
        MethodTrace.enter(50896)
        val device = selectedDevice
        if (device != null) {
            val msg = message
            if (msg != null) {
                if (listType == 2) {
                    messageManager.selectMessage(viewModelScope, device.cloudDeviceID, msg.messageId, object : MessageService.FinishListener {
                        // Here the callback's message parameter hides the message property, so the
                        // id comes from the captured msg.
                        override fun onFinish(isSuccess: Boolean, message: String, errorCode: Int) {
                            MethodTrace.enter(49482)
                            if (isSuccess) {
                                _deleteResultData.value = DeleteInfo(true, msg.messageId)
                            } else {
                                updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(errorCode))
                            }
                            MethodTrace.exit(49482)
                        }
                    })
                } else {
                    messageManager.operateDeviceMessage(viewModelScope, device.cloudDeviceID, msg, 1, object : DevMsgOperaResult {
                        override fun onFinish(isSuccess: Boolean, message: String, errorCode: Int) {
                            MethodTrace.enter(49504)
                            if (isSuccess) {
                                _deleteResultData.value = DeleteInfo(true, msg.messageId)
                            } else {
                                updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(errorCode))
                            }
                            MethodTrace.exit(49504)
                        }
                    })
                }
            }
        }
        MethodTrace.exit(50896)
    }

    /**
     * timestamp is not sent with the request. It is copied into CloudStorageStatusInfo so
     * observers can tell which request an answer belongs to. Loading shows when the request starts
     * and is dismissed when the answer arrives, whatever the error code.
     */
    fun queryCloudStorageStatus(timestamp: Long) {
        MethodTrace.enter(50818)
        val device = selectedDevice
        if (device != null) {
            val devInfo = deviceInfoService.getDevInfoByIdAndType(
                device.deviceIDLong, device.channelID, 0
            )
            // Channel -1 is sent as 0; any other channel is sent unchanged.
            val channelId = if (device.channelID != -1) device.channelID else 0
            messageManager.reqCloudStorageStatus(
                viewModelScope,
                device.cloudDeviceID,
                channelId,
                devInfo.isDepositFromOthers(),
                object : ResponseCallback<Boolean> {
                    override fun onRequest() {
                        MethodTrace.enter(49439)
                        updateLoadingStatus(loadingText = "")
                        MethodTrace.exit(49439)
                    }

                    override fun callback(errorCode: Int, result: Boolean, error: String) {
                        MethodTrace.enter(49446)
                        updateLoadingStatus(dismissLoading = true)
                        _cloudStatusData.value = CloudStorageStatusInfo(result, timestamp)
                        MethodTrace.exit(49446)
                    }
                }
            )
        }
        MethodTrace.exit(50818)
    }

    /**
     * Wraps the caller's callback: loading is dismissed, and a non-zero error is shown as a toast,
     * before the caller receives errorCode. With no selected device the caller is never called
     * back.
     */
    fun reqDeviceSetting(value: Int, callback: SettingCallback) {
        MethodTrace.enter(50770)
        val device = selectedDevice
        if (device != null) {
            ServiceLocator.getDeviceSettingService().reqSetDeviceSetting(
                viewModelScope,
                device.macDeviceID,
                device.channelID,
                0,
                value,
                object : SettingCallback {
                    override fun onFinish(errorCode: Int) {
                        MethodTrace.enter(49259)
                        updateLoadingStatus(dismissLoading = true)
                        if (errorCode != 0) {
                            updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(errorCode))
                        }
                        callback.onFinish(errorCode)
                        MethodTrace.exit(49259)
                    }

                    override fun onLoading() {
                        MethodTrace.enter(49248)
                        updateLoadingStatus(loadingText = "")
                        MethodTrace.exit(49248)
                    }
                }
            )
        }
        MethodTrace.exit(50770)
    }

    /**
     * Resource type 3 first goes through cloudAIJpegTrans2MPEGTS with the cached path, and the
     * upload of that same path starts only from onTransSuccess. A failed conversion ends the
     * collect with a fail toast. Other resource types upload directly. A null path is passed to
     * the converter as an empty string.
     */
    private fun uploadCollectFile(param: CollectMsgUploadParam, data: MessageDetailActivity.CachedFile) {
        MethodTrace.enter(51120)
        if (data.resourceType == 3) {
            TPJpegTrans2MPEGTSJNI.cloudAIJpegTrans2MPEGTS(
                data.path ?: "",
                object : TPJpegTrans2MPEGTSJNI.TransCallback {
                    override fun onTransStart() {}
                    override fun onTransSuccess() {
                        MethodTrace.enter(49402)
                        uploadFileByPath(param, data.path, data.resourceType)
                        MethodTrace.exit(49402)
                    }

                    override fun onTransFail() {
                        MethodTrace.enter(49398)
                        updateLoadingStatus(
                            dismissLoading = true,
                            toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_fail)
                        )
                        MethodTrace.exit(49398)
                    }
                }
            )
        } else {
            uploadFileByPath(param, data.path, data.resourceType)
        }
        MethodTrace.exit(51120)
    }

    /**
     * Second step of the collect upload. The upload service reports success as code 200, unlike
     * the 0 used by the other callbacks here, and only then is the cloud state updated. Any other
     * code ends with a fail toast. A null message fails at once.
     */
    private fun uploadFileByPath(
        param: CollectMsgUploadParam,
        path: String?,
        resourceType: Int
    ) {
        MethodTrace.enter(51140)
        if (message != null) {
            messageManager.uploadCollectResource(
                viewModelScope,
                param,
                path ?: "",
                resourceType,
                object : ResponseCallback<Int> {
                    override fun onRequest() {}
                    override fun callback(errorCode: Int, result: Int, error: String) {
                        MethodTrace.enter(50031)
                        if (errorCode == 200) {
                            uploadToCloud(param)
                        } else {
                            updateLoadingStatus(
                                dismissLoading = true,
                                toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_fail)
                            )
                        }
                        MethodTrace.exit(50031)
                    }
                }
            )
        } else {
            updateLoadingStatus(
                dismissLoading = true,
                toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_fail)
            )
        }
        MethodTrace.exit(51140)
    }

    /**
     * Last step: reports the upload to the file list service. Loading is dismissed first. Code 0
     * with uploadStatus 0 shows success; code 0 with any other status, including a null result,
     * shows failure; a non-zero code shows the network error. Device id and channel fall back to
     * an empty string and -1.
     */
    private fun uploadToCloud(param: CollectMsgUploadParam) {
        MethodTrace.enter(51165)
        val msg = message
        if (msg != null) {
            ServiceLocator.getFileListService().reqUpdateCollectUploadState(
                viewModelScope,
                msg.messageIndex,
                selectedDevice?.cloudDeviceID ?: "",
                selectedDevice?.channelID ?: -1,
                param,
                0,
                object : ResponseCallback<CollectMsgUploadState?> {
                    override fun onRequest() {}
                    override fun callback(errorCode: Int, result: CollectMsgUploadState?, error: String) {
                        MethodTrace.enter(49598)
                        updateLoadingStatus(dismissLoading = true)
                        if (errorCode == 0) {
                            if (result != null && result.uploadStatus == 0) {
                                updateLoadingStatus(toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_success))
                            } else {
                                updateLoadingStatus(toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_fail))
                            }
                        } else {
                            updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(errorCode))
                        }
                        MethodTrace.exit(49598)
                    }
                }
            )
        } else {
            updateLoadingStatus(
                dismissLoading = true,
                toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_fail)
            )
        }
        MethodTrace.exit(51165)
    }

    /**
     * Sends the privacy cover support of the selected channel along with the save request. The
     * start callback posts isSaving true, and the finish callback posts success when the error is
     * 0. With no selected device nothing is posted, and a missing message time is sent as 0.
     */
    fun saveFileToAlbum(path: String, resourceType: Int) {
        MethodTrace.enter(51194)
        selectedDevice?.let {
            val channelSupportPrivacy = deviceInfoService.getDevInfoByIdAndType(
                it.deviceIDLong,
                it.channelID,
                0
            ).isSupportPrivacyCover()
            ServiceLocator.getAlbumService().saveToAlbum(
                path,
                resourceType,
                it.macDeviceID,
                it.channelID,
                channelSupportPrivacy,
                false,
                message?.time ?: 0L,
                0,
                {
                    MethodTrace.enter(50052)
                    _saveResultData.value = SaveInfo(isSaving = true)
                    MethodTrace.exit(50052)
                },
                { errorCode: Int ->
                    _saveResultData.value = SaveInfo(isSuccess = errorCode == 0, isSaving = false)
                }
            )
        }
        MethodTrace.exit(51194)
    }

    /**
     * Pairs with unregisterListener; this instance stays registered with the album service until
     * that is called.
     */
    fun registerListener() {
        MethodTrace.enter(51714)
        ServiceLocator.getAlbumService().registerListener(this)
        MethodTrace.exit(51714)
    }

    fun unregisterListener() {
        MethodTrace.enter(51718)
        ServiceLocator.getAlbumService().unregisterListener(this)
        MethodTrace.exit(51718)
    }

    /**
     * Posts three values: whether the album save succeeded (the flag and error 0 are both needed),
     * the index file url, and the first saved url or an empty string. Setting value inside
     * viewModelScope.launch runs it on viewModelScope's main dispatcher.
     */
    override fun onSaveFinish(
        errorCode: Int,
        isSuccess: Boolean,
        indexFileUrl: String,
        saveFileUrls: Array<String>,
        handleArray: LongArray
    ) {
        MethodTrace.enter(51710)
        viewModelScope.launch {
            _albumSaveResultData.value = Triple(
                isSuccess && errorCode == 0,
                indexFileUrl,
                saveFileUrls.firstOrNull() ?: ""
            )
        }
        MethodTrace.exit(51710)
    }

    /**
     * Passes the current message time, or 0 without a message, to clearSelection; does nothing
     * when no device is selected.
     */
    fun syncReadTime() {
        MethodTrace.enter(50789)
        if (selectedDevice != null) {
            messageManager.clearSelection(message?.time ?: 0L)
        }
        MethodTrace.exit(50789)
    }

    /**
     * Applies operation 2 to the current message and posts MarkInfo(0, id) on success. listType 0
     * uses the per-device call. listType 2 wraps the message in a single selected
     * NVRChannelMessageBean. listType 1, a missing device or a missing message does nothing, and a
     * failure posts nothing.
     */
    fun reloadAllMessages() {
        MethodTrace.enter(50848)
        val dev = selectedDevice
        if (dev != null) {
            when (listType) {
                0 -> {
                    val msg = message
                    if (msg != null) {
                        messageManager.operateDeviceMessage(
                            viewModelScope,
                            dev.cloudDeviceID,
                            msg,
                            2,
                            object : DevMsgOperaResult {
                                override fun onFinish(isSuccess: Boolean, message: String, errorCode: Int) {
                                    MethodTrace.enter(49362)
                                    if (isSuccess) {
                                        _markResultData.value = MarkInfo(0, msg.messageId)
                                    }
                                    MethodTrace.exit(49362)
                                }
                            }
                        )
                    }
                }
                2 -> {
                    val list = ArrayList<NVRChannelMessageBean>()
                    val msg = message
                    if (msg != null) {
                        list.add(NVRChannelMessageBean(dev.cloudDeviceID, dev.channelID, msg).apply { isSelect = true })
                        messageManager.operateNVRChannelMessages(
                            viewModelScope,
                            list,
                            false,
                            null,
                            ArrayList(),
                            2
                        ) { isSuccess: Boolean ->
                            if (isSuccess) {
                                _markResultData.value = MarkInfo(0, msg.messageId)
                            }
                        }
                    }
                }
            }
        }
        MethodTrace.exit(50848)
    }

    /**
     * Reloads messages up to the current time from the GMT-zone calendar. With useMessageDevice,
     * all selectedDevices load together; otherwise only the selected device and channel load.
     * Either path posts true to the reload-done data when it finishes. With no selected device
     * both paths are skipped, even in multi-device mode.
     */
    fun reloadMessagesAll() {
        MethodTrace.enter(50590)
        val dev = selectedDevice
        if (dev != null) {
            if (useMessageDevice) {
                messageManager.loadMultiDeviceMessages(
                    viewModelScope,
                    selectedDevices,
                    IntArray(0),
                    IntArray(0),
                    TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
                ) {
                    MethodTrace.enter(49417)
                    _reloadDoneData.value = true
                    MethodTrace.exit(49417)
                }
            } else {
                messageManager.loadDeviceMessages(
                    viewModelScope,
                    dev.cloudDeviceID,
                    dev.channelID,
                    object : MessageLoadCallback {
                        override fun onLoadStart() {}
                        override fun onFinish() {
                            MethodTrace.enter(49425)
                            _reloadDoneData.value = true
                            MethodTrace.exit(49425)
                        }
                    },
                    TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
                    IntArray(0)
                )
            }
        }
        MethodTrace.exit(50590)
    }

    /**
     * Uses only the first storage entry of the device info. A missing device, an empty list, or
     * status 0, 5 or 8 all count as unavailable.
     */
    fun isStorageUnavailable(): Boolean {
        MethodTrace.enter(51730)
        val dev = deviceBean
        val storage: DeviceStorageInfo? =
            if (dev != null) ServiceLocator.getDeviceSettingService().getStorageInfoList(
                dev.devID,
                0,
                dev.channelID
            ).firstOrNull() else null
        val result = storage == null ||
            storage.status == 0 ||
            storage.status == 5 ||
            storage.status == 8
        MethodTrace.exit(51730)
        return result
    }

    /**
     * Basic devices read the channel storage status. Other devices read the device storage status,
     * keyed by the selected device id, or by 0 when none is selected.
     */
    fun getStorageStatus(): Int {
        MethodTrace.enter(50933)
        val status = if (isBasicDeviceType()) {
            messageManager.getChannelStorageStatus(deviceBean)
        } else {
            messageManager.getDeviceStorageStatus(deviceBean, selectedDevice?.deviceIDLong ?: 0L)
        }
        MethodTrace.exit(50933)
        return status
    }

    /**
     * Clears the stored list when the request starts, so it is null while the request runs. On
     * error 0 it stores the new list and only then calls success. A failure shows a toast and
     * never calls success. With no selected device no request is sent.
     */
    fun fetchStorageInfo(success: () -> Unit) {
        MethodTrace.enter(50925)
        val request = object : RequestCallback<ArrayList<DevStorageInfoForMsg>> {
            override fun onRequest() {
                MethodTrace.enter(49992)
                messageManager.setStorageInfoList(null)
                MethodTrace.exit(49992)
            }

            override fun callback(
                errorCode: Int,
                result: ArrayList<DevStorageInfoForMsg>,
                error: String
            ) {
                MethodTrace.enter(50002)
                if (errorCode == 0) {
                    messageManager.setStorageInfoList(result)
                    success()
                } else {
                    updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(50002)
            }
        }

        selectedDevice?.let {
            if (isBasicDeviceType()) {
                ServiceLocator.getDeviceSettingService().reqChannelStorageInfo(
                    viewModelScope,
                    it.cloudDeviceID,
                    it.channelID,
                    0,
                    request
                )
            } else {
                ServiceLocator.getDeviceSettingService().reqDeviceStorageInfo(
                    viewModelScope,
                    it.cloudDeviceID,
                    0,
                    request
                )
            }
        }
        MethodTrace.exit(50925)
    }

    /**
     * True when three things hold: the device has media encryption switched on, the stored
     * authentication flag for the device is not set, and the device is not shared from others with
     * password permission. Multi-sensor devices and messages without device info use channel -1,
     * and missing device info also uses device id -1. fetchMessage drops every message for which
     * this returns true.
     */
    fun isAuthenticationRequired(bean: MessageBean): Boolean {
        MethodTrace.enter(51765)
        val deviceId = bean.deviceInfo?.deviceIDLong ?: -1L
        val deviceInfo = bean.deviceInfo
        var chanId = -1
        if (deviceInfo != null && !deviceInfo.isSupportMultiSensor) {
            chanId = deviceInfo.channelID
        }
        val cachedDev = deviceCache.getOrPut(deviceId to chanId) {
            ServiceLocator.getDevInfoForMsg().getDevInfoByIdAndType(deviceId, chanId, 0)
        }
        val encrypted = cachedDev.isSupportMediaEncrypt() && cachedDev.getMediaEncryptSwitchStatus()
        // The preference key embeds the device id from getDevID. With the default false, a device
        // that never completed authentication counts as not completed.
        val authKey = String.format("/dev%s/IsAuthenticationCompleted", cachedDev.getDevID())
        val authPrefs = SPUtils.getBoolean(BaseApplication.BASEINSTANCE, authKey, false)
        // Shared devices with password permission do not need their own authentication
        val result = encrypted && !authPrefs &&
            !(cachedDev.isShareFromOthers() && ServiceLocator.getShareService().getSharePermission(
                cachedDev.getCloudDeviceID(), chanId, false
            ).isAuthorizedPasswordPermission)
        MethodTrace.exit(51765)
        return result
    }

    /**
     * Resource types 1 and 3 are saved as type 1, and all others as 0. Type 3 runs the
     * JPEG-to-MPEG-TS conversion first: it posts isSaving at the start, saves the same path on
     * success, and posts a failed, not-saving result on failure. A null path for type 3 does
     * nothing. Other types save directly when the path is not null.
     */
    fun saveCachedFile(data: MessageDetailActivity.CachedFile?) {
        MethodTrace.enter(51241)
        if (data != null) {
            val saveType = if (data.resourceType == 1 || data.resourceType == 3) 1 else 0
            if (data.resourceType == 3) {
                val path = data.path
                if (path != null) {
                    TPJpegTrans2MPEGTSJNI.cloudAIJpegTrans2MPEGTS(
                        path,
                        object : TPJpegTrans2MPEGTSJNI.TransCallback {
                            override fun onTransStart() {
                                MethodTrace.enter(50112)
                                _saveResultData.value = SaveInfo(isSaving = true)
                                MethodTrace.exit(50112)
                            }

                            override fun onTransSuccess() {
                                MethodTrace.enter(50128)
                                saveFileToAlbum(path, saveType)
                                MethodTrace.exit(50128)
                            }

                            override fun onTransFail() {
                                MethodTrace.enter(50119)
                                _saveResultData.value = SaveInfo(false, false)
                                MethodTrace.exit(50119)
                            }
                        }
                    )
                }
            } else {
                data.path?.let { saveFileToAlbum(it, saveType) }
            }
        }
        MethodTrace.exit(51241)
    }

    /**
     * Only message types 1 and 12 post a filter; other types leave the filter data untouched. Each
     * subtype maps to a filter value, and an unknown subtype gives -1. Examples: type 1 with
     * subtype 27 posts 20; subtype 69 posts 33 under type 1 but -1 under type 12; subtypes 143, 63
     * and 64 all post 31.
     */
    fun updateFilterTypeByMessage(msgType: Int, subType: Int) {
        MethodTrace.enter(50744)
        if (msgType == 1 || msgType == 12) {
            val filterType = when (subType) {
                27 -> 20
                29 -> 24
                32 -> 25
                39 -> 40
                41 -> 23
                58 -> 29
                69 -> if (msgType == 1) 33 else -1
                73 -> 37
                89 -> 32
                143, 63, 64 -> 31
                2 -> 0
                3 -> 1
                4 -> 4
                5 -> 2
                6 -> 5
                7 -> 6
                8 -> 7
                9 -> 8
                10 -> 9
                11 -> 10
                12 -> 11
                13 -> 12
                14 -> 16
                15 -> 14
                16 -> 15
                17 -> 17
                21 -> 3
                22 -> 18
                23 -> 13
                24 -> 22
                25 -> 19
                else -> -1
            }
            // Posted even when the mapping gives -1.
            _filterTypeData.value = filterType
        }
        MethodTrace.exit(50744)
    }

    /**
     * Maps three values, 89, 143 and 163, and posts -1 for anything else. The first two match what
     * updateFilterTypeByMessage gives for the same subtypes.
     */
    fun updateFilterType(filterValue: Int) {
        MethodTrace.enter(50755)
        val result = when (filterValue) {
            89 -> 32
            143 -> 31
            163 -> 39
            else -> -1
        }
        _filterTypeData.value = result
        MethodTrace.exit(50755)
    }

    // Looks at up to seven days before or after the current message for a day with messages
    private suspend fun reqPreloadData(
        loadEarlier: Boolean,
        msgTypes: IntArray,
        msgSubTypes: IntArray,
        filterChannelIdList: IntArray
    ): Boolean {
        MethodTrace.enter(50701)
        // The window runs from the day start that ignoreTimeInADay returns for seven days before
        // now, up to now. A day outside the window ends the search with false.
        val endTime = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        val beginTime = TPTimeUtils.ignoreTimeInADay(endTime - 604800000L).timeInMillis
        val currentDate = message?.time ?: 0L

        // Steps i = 1 to 7 days away from the message time. Example: loading earlier from a
        // message at T checks T-1d, T-2d and so on, and stops at the first day before beginTime.
        for (i in 1 until 8) {
            val targetDate = if (loadEarlier) {
                currentDate - i * 86400000L
            } else {
                i * 86400000L + currentDate
            }
            if (targetDate < beginTime || targetDate >= endTime) {
                MethodTrace.exit(50701)
                return false
            }
            val nextList = fetchMessage(targetDate)
            // A day that is already loaded and has messages ends the search with false, so the
            // caller does not refresh the list.
            if (!nextList.isNullOrEmpty()) {
                MethodTrace.exit(50701)
                return false
            }
            // Only a null list, meaning not loaded yet, triggers a request. A day that is loaded
            // but empty is skipped, and the next day is tried.
            if (nextList == null) {
                val devId = selectedDevice
                if (devId == null) {
                    MethodTrace.exit(50701)
                    return false
                }
                if (useMessageDevice) {
                    messageManager.selectDeviceMessagesOnDate(
                        selectedDevices, msgTypes, msgSubTypes, targetDate
                    )
                } else {
                    messageManager.takeMsgSnapshotAsync(
                        devId.cloudDeviceID,
                        devId.channelID,
                        msgTypes,
                        msgSubTypes,
                        targetDate,
                        filterChannelIdList,
                        listType = listType
                    )
                }
                // The day is fetched again right after the request. The result is true only if it
                // now has messages; otherwise the loop goes on to the next day.
                val afterLoad = fetchMessage(targetDate)
                if (!afterLoad.isNullOrEmpty()) {
                    MethodTrace.exit(50701)
                    return true
                }
            }
        }
        MethodTrace.exit(50701)
        return false
    }

    /**
     * Runs only outside the call-record list and outside single-message mode. It finds the current
     * message within its own day's list. At the last position it preloads earlier days, at the
     * first position later days, and anywhere else nothing. A one-element list has lastIndex 0, so
     * the first when branch wins and earlier days load. A message missing from the list gives -1
     * and loads nothing.
     */
    fun reloadFromPosition(
        msgTypes: IntArray,
        msgSubTypes: IntArray,
        filterChannelIdList: IntArray,
        filtered: Boolean
    ) {
        MethodTrace.enter(50643)
        if (listType != 1 && !isSingleMessage) {
            val currentMsg = message
            if (currentMsg != null) {
                val list = fetchMessage(currentMsg.time)
                if (list != null) {
                    val found = list.indexOfFirst { it.messageId == currentMsg.messageId }
                    // Preloading runs on Dispatchers.IO. The list is posted back on the main
                    // dispatcher only when a new day with messages was found.
                    viewModelScope.launch(Dispatchers.IO) {
                        // Preload neighbouring days when the current message sits at either end of the list
                        val loaded = when (found) {
                            list.lastIndex -> reqPreloadData(true, msgTypes, msgSubTypes, filterChannelIdList)
                            0 -> reqPreloadData(false, msgTypes, msgSubTypes, filterChannelIdList)
                            else -> false
                        }
                        if (loaded) {
                            withContext(Dispatchers.Main) {
                                _listData.value = getListForMode(filtered)
                            }
                        }
                    }
                }
            }
        }
        MethodTrace.exit(50643)
    }

    /**
     * Shows loading, then on IO loads the current message's date through the multi-device or
     * single-device call. After that it dismisses loading and posts the list on the main
     * dispatcher. Single-message mode, no device or no message returns before any loading is
     * shown.
     */
    fun reqReloadData(
        msgTypes: IntArray,
        msgSubTypes: IntArray,
        filterChannelIdList: IntArray,
        filtered: Boolean
    ) {
        MethodTrace.enter(50615)
        if (isSingleMessage) {
            MethodTrace.exit(50615)
            return
        }
        val dev = selectedDevice
        if (dev == null) {
            MethodTrace.exit(50615)
            return
        }
        val msg = message
        if (msg != null) {
            updateLoadingStatus(loadingText = "")
            viewModelScope.launch(Dispatchers.IO) {
                MethodTrace.enter(49958)
                if (useMessageDevice) {
                    messageManager.selectDeviceMessagesOnDate(
                        selectedDevices, msgTypes, msgSubTypes, msg.time
                    )
                } else {
                    messageManager.takeMsgSnapshotAsync(
                        dev.cloudDeviceID,
                        dev.channelID,
                        msgTypes,
                        msgSubTypes,
                        msg.time,
                        filterChannelIdList,
                        listType = listType
                    )
                }
                withContext(Dispatchers.Main) {
                    updateLoadingStatus(dismissLoading = true)
                    _listData.value = getListForMode(filtered)
                }
                MethodTrace.exit(49958)
            }
        }
        MethodTrace.exit(50615)
    }

    /**
     * Stored only when the current message is subtype 73, under its messageIndex. A later event
     * for the same index replaces the earlier one.
     */
    fun putCloudEvent(event: CloudStorageEvent) {
        MethodTrace.enter(51619)
        val msg = message
        if (msg != null && isSubType73Message()) {
            cloudEvents[msg.messageIndex] = event
        }
        MethodTrace.exit(51619)
    }

    /**
     * Stored only for a local subtype 41 current message, and replaced by any later event for the
     * same messageIndex.
     */
    fun putPlaybackEvent(event: PlaybackEventListItemBean) {
        MethodTrace.enter(51632)
        val msg = message
        if (msg != null && isLocalSubType41Message()) {
            playbackEvents[msg.messageIndex] = event
        }
        MethodTrace.exit(51632)
    }

    /**
     * Syncs the read time first, then passes the detail screen's event name to the manager.
     */
    fun refreshMessageState() {
        MethodTrace.enter(50776)
        syncReadTime()
        messageManager.onEventNames(listOf(MessageDetailActivity.eventName))
        MethodTrace.exit(50776)
    }

    /**
     * Resource type 3 always gives snapshot type 1. Otherwise the type follows sourceType: 3 gives
     * 2; 1 gives 3 for resource type 1 and 4 otherwise; 2 gives 5 and also sets the path from the
     * message resources; anything else gives 0. Only sourceType 2 sets a resource path. Returns
     * null when there is no message.
     */
    fun buildSnapshotInfo(data: MessageDetailActivity.CachedFile, fileSize: Long): CollectMsgSnapshotInfo? {
        MethodTrace.enter(51108)
        val msg = message
        var resourcePath: String? = null
        if (msg != null) {
            var snapshotType = 1
            if (data.resourceType != 3) {
                snapshotType = when (data.sourceType) {
                    3 -> 2
                    1 -> if (data.resourceType == 1) 3 else 4
                    2 -> {
                        resourcePath = getResourcePath(msg.resources)
                        5
                    }
                    else -> 0
                }
            }
            val info = CollectMsgSnapshotInfo(snapshotType, fileSize, resourcePath)
            MethodTrace.exit(51108)
            return info
        }
        MethodTrace.exit(51108)
        return null
    }

    /**
     * Builds the video part of a collect request. Returns null when there is no message, when no
     * type matches, or when a required stored event is missing.
     */
    fun buildVideoFileInfo(): CollectMsgVideoFileInfo? {
        MethodTrace.enter(51089)
        val msg = message
        if (msg != null) {
            var videoType: Int? = null
            var endTime: Long? = null
            var terminalId: Int? = null
            var eventTypes: List<String>? = null
            // Branch order matters. A local subtype 41 message also passes isSubType41Message, so
            // the local check comes first. The first match wins, so a message with several
            // subtypes takes the earliest matching branch.
            when {
                isLocalSubType41Message() -> {
                    videoType = 6
                    endTime = playbackEvents[msg.messageIndex]?.endTime
                    terminalId = CommonUtils.getTerminalUUID(BaseApplication.BASEINSTANCE).toIntSafe()
                    eventTypes = listOf("172")
                }
                isSubType41Message() -> videoType = 1
                isSubType69Message() -> videoType = 2
                isSubType169Message() -> videoType = 7
                isSubType73Message() -> videoType = 5
                isSubType20Message(message) -> {
                    videoType = 3
                    // Face events get a fixed window of 15000 ms after devTime. Example: devTime
                    // 1,000,000 gives endTime 1,015,000.
                    endTime = msg.devTime + 15000L
                }
            }
            if (videoType != null) {
                val startTime: Long
                // For subtype 73 the start time comes from the stored cloud event, and for local
                // subtype 41 from the stored playback event. Without that event the whole result
                // is null, so putCloudEvent or putPlaybackEvent must run before collecting.
                // Subtype 169 uses the miniature timestamp, and all other types use devTime.
                if (isSubType73Message()) {
                    val event = cloudEvents[msg.messageIndex]
                    if (event == null) {
                        MethodTrace.exit(51089)
                        return null
                    }
                    startTime = event.startTimeStamp
                } else if (isLocalSubType41Message()) {
                    val event = playbackEvents[msg.messageIndex]
                    if (event == null) {
                        MethodTrace.exit(51089)
                        return null
                    }
                    startTime = event.startTime
                } else {
                    startTime = if (isSubType169Message()) msg.messageExtend.miniatureTimestamp else msg.devTime
                }
                val info = CollectMsgVideoFileInfo(videoType, startTime, endTime, terminalId, eventTypes)
                MethodTrace.exit(51089)
                return info
            }
            MethodTrace.exit(51089)
            return null
        }
        MethodTrace.exit(51089)
        return null
    }

    /**
     * Collects the current message. Collectable types send video info (fileType 1, resource flag
     * 0); all other types send snapshot info built from the cached file (fileType 2). The service
     * answer decides what follows. A non-zero collectStatus means a file must be uploaded, which
     * for snapshots starts uploadCollectFile with the returned upload parameters. A zero status
     * means the collect is already complete.
     */
    fun collectMessage(data: MessageDetailActivity.CachedFile, deviceForList: DeviceForList) {
        MethodTrace.enter(51023)
        val msg = message
        if (msg != null) {
            val fileInfo: CollectMsgVideoFileInfo?
            val snapshotInfo: CollectMsgSnapshotInfo?
            val resourceFlag: Int
            val fileType: Int
            if (isCollectableMessage(msg)) {
                fileInfo = buildVideoFileInfo()
                resourceFlag = 0
                snapshotInfo = null
                fileType = 1
            } else {
                var filePath = data.path
                if (data.resourceType == 3) {
                    // For resource type 3 it tries path_1 to path_5 and stops at the first that
                    // exists. If none exists, filePath stays at path_5 and the existence check
                    // below fails.
                    for (i in 1 until 6) {
                        filePath = data.path + "_" + i
                        if (File(filePath).exists()) break
                    }
                }
                val file = File(filePath ?: "")
                // A missing file ends the collect with a fail toast before any request is sent.
                if (!file.exists()) {
                    updateLoadingStatus(toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_fail))
                    MethodTrace.exit(51023)
                    return
                }
                val length = file.length()
                // Type 3 reports five times the size of the one file found. Example: a
                // 200,000-byte path_1 gives a fileSize of 1,000,000.
                val fileSize = if (data.resourceType == 3) length * 5 else length
                // Resource type 2 gets flag 1, and every other snapshot gets flag 2.
                resourceFlag = if (data.resourceType == 2) 1 else 2
                snapshotInfo = buildSnapshotInfo(data, fileSize)
                fileInfo = null
                fileType = 2
            }

            // Channel type 5 for doorbell devices, 1 otherwise; voice text is sent only with voice
            // messages.
            val chType = if (deviceForList.isDoorbellDevice) 5 else 1
            val voiceText = if (msg.isVoiceMessage) msg.messageExtend.voiceText else null
            // Combines the call and local flags of the message with display traits of the list
            // entry and the resource flag chosen above.
            val extraContent = CollectionExtraContentBean(
                isSubType41Message(),
                isCallMessage(),
                deviceForList.isSupportDualStitch,
                deviceForList.isSupportFishEye,
                deviceForList.isOnlySupport4To3Ratio,
                deviceForList.isStream9to16Ratio,
                chType,
                deviceForList.playerHeightWidthRatio,
                resourceFlag,
                voiceText,
                deviceForList.isSupportCorridor,
                isLocalSubType41Message()
            )

            // Device id and channel fall back to an empty string and -1 when no device is
            // selected.
            ServiceLocator.getFileListService().reqCollectMessage(
                viewModelScope,
                selectedDevice?.cloudDeviceID ?: "",
                selectedDevice?.channelID ?: -1,
                msg.messageIndex,
                msg.time,
                fileType,
                fileInfo,
                snapshotInfo,
                extraContent,
                object : ResponseCallback<CollectMsgResult?> {
                    override fun onRequest() {
                        MethodTrace.enter(49146)
                        updateLoadingStatus(loadingText = "")
                        MethodTrace.exit(49146)
                    }

                    override fun callback(
                        errorCode: Int,
                        result: CollectMsgResult?,
                        error: String
                    ) {
                        MethodTrace.enter(49187)
                        if (errorCode != 0) {
                            // These two codes are posted to the error code data for the screen to
                            // handle; any other code becomes a toast.
                            when (errorCode) {
                                -86052, -86051 -> {
                                    updateLoadingStatus(dismissLoading = true)
                                    _errorCodeData.value = errorCode
                                }
                                else -> updateLoadingStatus(
                                    dismissLoading = true,
                                    toastText = TPNetworkContext.getErrorMessage(errorCode)
                                )
                            }
                        } else if (result != null) {
                            if (result.collectStatus != 0) {
                                // This reads the message property when the callback runs, not the
                                // captured msg, so a change of message during the request changes
                                // which branch is taken.
                                if (isCollectableMessage(message)) {
                                    updateLoadingStatus(
                                        dismissLoading = true,
                                        toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_fail)
                                    )
                                } else {
                                    uploadCollectFile(
                                        CollectMsgUploadParam(
                                            result.fileId,
                                            result.presignedUrl,
                                            result.bucketName,
                                            result.objectName,
                                            result.taskTime,
                                            result.encryptParam
                                        ),
                                        data
                                    )
                                }
                            } else {
                                updateLoadingStatus(dismissLoading = true)
                                // Subtype 20 messages get the face-specific success text.
                                if (isSubType20Message(message)) {
                                    updateLoadingStatus(toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_face_success))
                                } else {
                                    updateLoadingStatus(toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_success))
                                }
                            }
                        } else {
                            updateLoadingStatus(
                                dismissLoading = true,
                                toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_fail)
                            )
                        }
                        MethodTrace.exit(49187)
                    }
                }
            )
        } else {
            updateLoadingStatus(toastText = BaseApplication.BASEINSTANCE.getString(StringRes.collect_fail))
        }
        MethodTrace.exit(51023)
    }

    /**
     * Collectable types are 20, 41 (local or not), 73 and 169. These take the video route in
     * collectMessage, and isVisibleMessage hides them while authorization is pending.
     */
    fun isCollectableMessage(bean: MessageBean?): Boolean {
        MethodTrace.enter(51348)
        val result = isSubType20Message(bean) || isSubType41Message(bean) || isSubType73Message(
            bean
        ) || isLocalSubType41Message(bean) || isSubType169Message(bean)
        MethodTrace.exit(51348)
        return result
    }

    /**
     * The callback gets true for error 0. Without device info it is never called.
     */
    fun checkSdCardStatus(callback: (Boolean) -> Unit) {
        MethodTrace.enter(51532)
        val dev = deviceBean
        if (dev == null) {
            MethodTrace.exit(51532)
            return
        }
        ServiceLocator.getFileListService().reqCheckPlaybackAvailable(
            viewModelScope,
            dev.devID,
            dev.channelID,
            0
        ) { errorCode: Int -> callback(errorCode == 0) }
        MethodTrace.exit(51532)
    }

    /**
     * Only video fragments are touched. It asks the fragment to resume, and posts false to the
     * filter-changed data when the filtered and full counts differ. Then it sets the stream
     * quality or SD card type by subtype, checking local 41 before 41 for the same reason as
     * buildVideoFileInfo.
     */
    fun applyFragmentType(fragment: BaseMessageDetailFragment?) {
        MethodTrace.enter(51261)
        if (fragment is MessageDetailVideoFragment) {
            fragment.onResumeRequested()
            if (getMessageCount(true) != getMessageCount(false)) {
                _filterChangedData.value = false
            }
            if (isLocalSubType41Message()) {
                fragment.setSdCardVideoType(SDCardVideoType.LOCAL_PET)
            } else if (isSubType41Message()) {
                fragment.setStreamQuality(3)
            } else if (isSubType69Message()) {
                fragment.setStreamQuality(5)
            } else if (isSubType169Message()) {
                fragment.setStreamQuality(7)
            } else if (isSubType73Message()) {
                fragment.setStreamQuality(0)
            } else {
                fragment.setSdCardVideoType(SDCardVideoType.NORMAL)
            }
        }
        MethodTrace.exit(51261)
    }

    /**
     * Tags one message, identified by its timestamp, on the selected device; channel -1 is sent as
     * 0. Success is posted as DeleteInfo(true) with no id, and failure shows the network error.
     */
    fun tagMessage(timestamp: Long, tag: String) {
        MethodTrace.enter(50867)
        val dev = selectedDevice
        if (dev != null) {
            ServiceLocator.getVisitorManageService().reqMarkMessageTag(
                dev.cloudDeviceID,
                if (dev.channelID == -1) 0 else dev.channelID,
                1,
                longArrayOf(timestamp),
                tag,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(49515)
                        updateLoadingStatus(loadingText = BaseApplication.BASEINSTANCE.getString(StringRes.tag_loading))
                        MethodTrace.exit(49515)
                    }

                    override fun callback(errorCode: Int, result: String, error: String) {
                        MethodTrace.enter(49532)
                        updateLoadingStatus(dismissLoading = true)
                        if (errorCode != 0) {
                            updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(errorCode))
                        } else {
                            _deleteResultData.value = DeleteInfo(true)
                        }
                        MethodTrace.exit(49532)
                    }

                }
            )
        }
        MethodTrace.exit(50867)
    }

    /**
     * Sends reqStopAlarm for the selected device with stopAlarmTag. Loading shows while it runs,
     * and the response error picks either the success text or the network error text.
     */
    fun clearStorageRecords() {
        MethodTrace.enter(50879)
        val dev = selectedDevice
        if (dev != null) {
            messageManager.reqStopAlarm(
                dev.cloudDeviceID,
                0,
                object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.enter(49546)
                        updateLoadingStatus(loadingText = "")
                        MethodTrace.exit(49546)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(49564)
                        updateLoadingStatus(dismissLoading = true)
                        if (response.error == 0) {
                            updateLoadingStatus(toastText = BaseApplication.BASEINSTANCE.getString(StringRes.stop_alarm_success))
                        } else {
                            updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(response.error))
                        }
                        MethodTrace.exit(49564)
                    }

                },
                stopAlarmTag
            )
        }
        MethodTrace.exit(50879)
    }

    /**
     * msgID is null when tagMessage posts one.
     */
    data class DeleteInfo(
        val isSuccess: Boolean = false,
        val msgID: String? = null
    )

    /**
     * Every MarkInfo created in this class has msgType 0.
     */
    data class MarkInfo(
        val msgType: Int,
        val msgID: String
    )

    /**
     * Both fields change only through set and reset, so index and time always move together; -1
     * marks no position.
     */
    class PositionMarker {
        var time: Long = -1
            private set
        var index: Int = -1
            private set

        fun set(pos: Int, timestamp: Long) {
            index = pos; time = timestamp
        }

        fun reset() {
            index = -1; time = -1
        }
    }

    companion object {
        /**
         * Distance from either end of the list within which tryPreloadCoroutine starts preloading.
         */
        private const val PRE_LOAD_TRIGGER_NUM = 10

        /**
         * The companion init only records a trace enter and exit.
         */
        init {
            MethodTrace.enter(51795)
            MethodTrace.exit(51795)
        }
    }

    /**
     * timeStamp repeats the value the caller passed to queryCloudStorageStatus.
     */
    data class CloudStorageStatusInfo(
        val isSuccess: Boolean,
        val timeStamp: Long
    )

    /**
     * isSaving true marks a save in progress. isSuccess is meaningful only once isSaving is false.
     */
    data class SaveInfo(
        val isSuccess: Boolean = false,
        val isSaving: Boolean = false
    )

    /**
     * Maps a snapshot result either to a progress post or to a failure text. Result 0 posts the
     * cloud flag, the record id and the first directory (or an empty string) to progressData, and
     * yields null. Other codes yield a text: there are four specific cloud codes and one specific
     * local code. The also step shows a toast only for a non-null text, so a success shows none.
     */
    private fun handleSnapshotRecordChange(cloudMode:Boolean, resultCode:Int, recordId:String, dirPath:Array<String>){
        viewModelScope.launch {
            when (cloudMode){
                true -> when (resultCode) {
                    0 -> {
                        progressData.postValue(Triple(true,recordId,dirPath.getOrNull(0) ?: ""))
                        null
                    }
                    1-> appContext.getString(StringRes.cloud_snapshot_fail_1)
                    2-> appContext.getString(StringRes.cloud_snapshot_fail_2)
                    3-> appContext.getString(StringRes.cloud_snapshot_fail_3)
                    4-> appContext.getString(StringRes.cloud_snapshot_fail_4)
                    else-> appContext.getString(StringRes.cloud_snapshot_fail_other)
                }
                else->when(resultCode){
                    0 -> {
                        progressData.postValue(Triple(false,recordId,dirPath.getOrNull(0) ?: ""))
                        null
                    }
                    1-> appContext.getString(StringRes.local_snapshot_fail_1)
                    else-> appContext.getString(StringRes.local_snapshot_fail_other)
                }
            }.also { it?.run { updateLoadingStatus(toastMsg = this) } }
        }
    }
    /**
     * Builds a callback that stores the strings at index unless skipUpdate is set, and then always
     * posts a finished update state.
     */
    private fun createStringsCallback(skipUpdate:Boolean, index:Int): (String) -> Unit = { strings ->
        if (!skipUpdate) {
            ServiceLocator.instance.updateMessageStrings(strings, index)
        }
        updateStateData.postValue(UpdateState(true))
    }
    // Success only when the result code is 0 and the operation reported success
    private fun wrapResultCallback(callback: (Boolean) -> Unit): (Int, Boolean) -> Unit = { code, success ->
        callback(code == 0 && success)
    }
    /**
     * On success it marks the bean selected and posts a change of kind 2 with the bean's id. A
     * failure posts nothing.
     */
    private fun createSelectCallback(currentMessageBean: MessageBean) = object : MessageService.OperationCallback {
        override fun onFinish(success: Boolean, message: String, code: Int) {
            if (success) {
                currentMessageBean.setSelect(true)
                messageChangeData.postValue(MessageChange(2, currentMessageBean.messageId))
            }
        }
    }
    /**
     * Shows loading, then posts the list for the given device mode.
     */
    private fun reloadDataCoroutine(getSelectModeDevice:Boolean){
        updateLoadingStatus(showLoading = true)
        listData.postValue(getListForDeviceType(getSelectModeDevice))
    }
    /**
     * lastID is a position in selectedDeviceList. Within PRE_LOAD_TRIGGER_NUM of the start,
     * preloadMessageDataOf(false, …) runs; within it of the end, preloadMessageDataOf(true, …)
     * runs. Examples with 10: size 15 and position 7 is near both ends, so both run in parallel;
     * size 50 and position 3 runs only the first; position 45 runs only the second, since 45 >=
     * 40.
     */
    private suspend fun CoroutineScope.tryPreloadCoroutine(lastID:Int,selectedDeviceList:List<MessageBean>,
                                                           getSelectModeDevice:MessageDetailViewModel,
                                                           firstID:IntArray,
                                                           lastID1:IntArray,
                                                           listID1:IntArray,
                                                           getCurSelMsgDevice:Boolean){
        var preSuccess=false
        var nextSuccess=false
        val resEarlier:Deferred<Boolean>
        val resLater:Deferred<Boolean>
        // Close to both ends of the list: preload in both directions at once
        if(lastID<PRE_LOAD_TRIGGER_NUM&&(lastID>=selectedDeviceList.size-PRE_LOAD_TRIGGER_NUM)){
            // async in the receiver scope lets both directions run at the same time, and both are
            // awaited before either result is used.
            resEarlier= async { getSelectModeDevice.preloadMessageDataOf(true,firstID,lastID1,listID1) }
            resLater= async { getSelectModeDevice.preloadMessageDataOf(false,firstID,lastID1,listID1) }
            preSuccess= resEarlier.await()
            nextSuccess= resLater.await()
        }else if (lastID<PRE_LOAD_TRIGGER_NUM){
            preSuccess=getSelectModeDevice.preloadMessageDataOf(false,firstID,lastID1,listID1)
        }
        else if (lastID>=selectedDeviceList.size-PRE_LOAD_TRIGGER_NUM){
            nextSuccess=getSelectModeDevice.preloadMessageDataOf(true,firstID,lastID1,listID1)
        }
        // At most one list refresh follows. A successful first result sets the list and returns,
        // and the second result is checked only when the first failed.
        preSuccess.takeIf { it }?.run {
            getSelectModeDevice.listData.value = getSelectModeDevice.getListForDeviceType(getCurSelMsgDevice)
            return
        }
        nextSuccess.takeIf { it }?.run {
            getSelectModeDevice.listData.value = getSelectModeDevice.getListForDeviceType(getCurSelMsgDevice)
        }
    }
}
