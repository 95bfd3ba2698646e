/*
 * Holds the state of a screen that lists the messages of a chosen set of devices. The view sets
 * the devices and filter, then calls loadMessages, which asks the message store for snapshots and
 * rebuilds the list. reloadMessageList filters the store's messages, drops duplicates, sorts them
 * newest first, fills messageList and posts a copy to messageListLive. Edit mode, selection and
 * playback are plain fields that the view reads and writes. Password checks and device refreshes
 * run as coroutines in viewModelScope on the IO dispatcher and answer through callbacks, while
 * pendingAuths counts the checks still open.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.AbstractUiViewModel
import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import app.device3.DeviceInfo2
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import app.devmsg.ops.ServiceLocator
import app.devmsg.ops.MessageCallback
import androidx.lifecycle.viewModelScope
import java.util.concurrent.ConcurrentHashMap

class MessageListV2ViewModel : AbstractUiViewModel() {

    //loading status
    private var loadErrorLive: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Gets the info of each channel that answers with error code 0 and non-null data, and a later
     * answer replaces an earlier one.
     */
    private var cloudStorageInfoLive: MutableLiveData<CloudStorageServiceInfo?> = MutableLiveData()

    /**
     * Looked up once, on first use by updateDeviceState.
     */
    private val devInfoService: DevInfoServiceForMsg by lazy {
        ServiceLocator.getDevInfoForMsg()
    }

    /** The messages the list shows, newest first: the message store's messages of [selectedDevices] that pass the type filter. */
    val messageList: CopyOnWriteArrayList<MessageBean> = CopyOnWriteArrayList()
    /**
     * Observers get a new ArrayList on each reload, so the later clear and addAll on messageList
     * do not change a list they already hold.
     */
    val messageListLive: MutableLiveData<List<MessageBean>> = MutableLiveData()

    /** The operation type of the last finished read/delete operation on the selection. */
    val readStatusLive: MutableLiveData<Int> = MutableLiveData()
    val messageCountMap: MutableLiveData<ConcurrentHashMap<Long, Int>> = MutableLiveData()
    val isBusyLive: MutableLiveData<Boolean> = MutableLiveData()
    val isRefreshLive: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Starts as an empty list, so readers normally find a value; setSelectedDevices stores a copy,
     * so changing the caller's list later has no effect.
     */
    private val selectedDevices: MutableLiveData<ArrayList<DeviceBeanForMessageSelect>> = MutableLiveData(ArrayList())
    private var msgTypes: IntArray = IntArray(0)
    private var msgSubTypes: IntArray = IntArray(0)
    private var startTime: Long? = null

    private var currentPlayMessage: MessageBean? = null
    private var playing = false
    private var editState = false
    private var selectedMessages: List<MessageBean> = emptyList()
    private var allSelected = false
    /**
     * A counter rather than a flag, so overlapping authenticate calls each count and isAuthPending
     * stays true until the last one answers.
     */
    private val pendingAuths = AtomicInteger()

    /**
     * Read from the shared instance on every access instead of being kept in a field.
     */
    private val messageStore: MessageManagerProxyImp
        get() = MessageManagerProxyImp.instance

    /** Shows the loading dialog with [loadingMessage], dismisses it when [showLoading] is set, and shows [toastMessage]. */
    fun setLoadingStatus(loadingMessage: String? = null, showLoading: Boolean = false, toastMessage: String? = null) {
        updateBaseUIState(loadingMessage, showLoading, toastMessage)
    }

    fun getSelectedDevicesLive(): MutableLiveData<ArrayList<DeviceBeanForMessageSelect>> = selectedDevices

    fun setSelectedDevices(devices: List<DeviceBeanForMessageSelect>) {
        selectedDevices.value = ArrayList(devices)
    }

    /** Types and sub-types the list keeps (empty: all), and the earliest message time (null: no bound). */
    fun setFilter(types: IntArray, subTypes: IntArray, fromTime: Long?) {
        // The arrays are kept by reference, so a caller that changes them later also changes the
        // filter.
        msgTypes = types
        msgSubTypes = subTypes
        startTime = fromTime
    }

    /** Asks the store for each selected device's messages (a snapshot), then reloads the list from the store. */
    fun loadMessages(showLoading: Boolean) {
        val devices = selectedDevices.value.orEmpty()
        // Opens the loading dialog with an empty message; the call after the reload passes
        // showLoading = true to end it.
        if (showLoading) setLoadingStatus("")
        devices.forEach { device ->
            messageStore.msgSnapshot(
                viewModelScope, device.cloudDeviceID, intArrayOf(device.channelID), msgTypes, 0,
                object : MessageCallback {
                    override fun onStart() {}
                    // The callbacks do nothing, so the list is rebuilt right after the requests
                    // start and shows what the store holds at that moment.
                    override fun onFinish() {}
                }, startTime
            )
        }
        reloadMessageList()
        if (showLoading) setLoadingStatus(showLoading = true)
    }

    /** Reads the selected devices' messages from the store again, keeping the type and time filter, newest first. */
    fun reloadMessageList() {
        val devices = selectedDevices.value.orEmpty()
        // Each device's channel list is narrowed to that device's own messages, because devices
        // can share a channel ID. If the same device is selected twice, distinctBy keeps the first
        // copy of each messageId. Times 300, 100 and 200 then sort to 300, 200, 100.
        val messages = devices.flatMap { device ->
            messageStore.msgGetMessageInfoList(device.channelID).filter {
                it.deviceInfo?.cloudDeviceID == device.cloudDeviceID && passesFilter(it)
            }
        }.distinctBy { it.messageId }.sortedByDescending { it.time }
        // Between clear and addAll a reader briefly sees an empty list, while an iterator that is
        // already running keeps its snapshot of the old list.
        messageList.clear()
        messageList.addAll(messages)
        // Uses postValue, so this can run off the main thread.
        messageListLive.postValue(ArrayList(messages))
    }

    /**
     * For example, with types [1, 2], no sub-types and start time 1000, a message of type 2 at
     * time 1500 passes and one of type 3 fails. A message passes the sub-type test if any one of
     * its sub-types is listed.
     */
    private fun passesFilter(message: MessageBean): Boolean =
        (msgTypes.isEmpty() || message.messageType in msgTypes) &&
            (msgSubTypes.isEmpty() || message.messageSubType.any { it in msgSubTypes }) &&
            (startTime == null || message.time >= startTime!!)

    fun getMessageList(): List<MessageBean> = messageList

    /**
     * Linear search that returns the first match, or null if the ID is not in the current list.
     */
    fun findMessageById(messageId: String): MessageBean? = messageList.firstOrNull { it.messageId == messageId }

    fun getCurrentPlayMessage(): MessageBean? = currentPlayMessage

    fun setCurrentPlayMessage(message: MessageBean?) {
        currentPlayMessage = message
    }

    fun isPlaying(): Boolean = playing

    fun setPlaying(isPlaying: Boolean) {
        playing = isPlaying
    }

    fun isEditState(): Boolean = editState

    fun setEditState(isEdit: Boolean) {
        editState = isEdit
        // Leaving edit mode clears the select flag on every listed message and empties the
        // selection.
        if (!isEdit) unselectAllMessages()
    }

    fun getSelectedMessages(): List<MessageBean> = selectedMessages

    fun setSelectedMessages(messages: List<MessageBean>) {
        selectedMessages = messages
    }

    fun isAllSelected(): Boolean = allSelected

    fun setAllSelected(selected: Boolean) {
        allSelected = selected
    }

    fun unselectAllMessages() {
        messageList.forEach { it.select = false }
        selectedMessages = emptyList()
        allSelected = false
    }

    fun handleAction(action: () -> Unit) {
        // Runs the action at once, on the caller's thread.
        action()
    }

    /** True while a device password check started by [authenticate] has not answered. */
    fun isAuthPending(): Boolean = pendingAuths.get() > 0

    fun authenticate(devID: String, channelID: Int, password: String, callback: (Int) -> Unit) {
        // Counted before the launch, so isAuthPending is already true when this returns; the count
        // drops on the main thread once the check answers.
        pendingAuths.incrementAndGet()
        setLoadingStatus("")
        viewModelScope.launch(Dispatchers.IO) {
            devReqAuthenticateCoroutine(devID, channelID, password) {
                pendingAuths.decrementAndGet()
                callback(it)
            }
        }
    }

    /** Takes the device's name and online state from the device store into the selected-device bean. */
    fun updateDeviceState(item: DeviceBeanForMessageSelect) {
        // If the device store has no entry, the bean is left unchanged.
        val info = devInfoService.getDevInfoByUid(item.cloudDeviceID, item.channelID, 0) ?: return
        item.alias = info.getAlias()
        item.isOnline = info.isOnline()
    }

    fun checkSelectedDevices(callback: () -> Unit) {
        // Runs on the scope's default dispatcher; the callback fires only after every selected
        // device has been refreshed.
        viewModelScope.launch { reqBatchCheckUserInfoCoroutine(callback) }
    }

    // Collects the cloud storage info of every channel and signals once all channels have answered
    private class ChannelAuthCallback(
        val deviceInfo: DeviceInfo2,
        val viewModel: MessageListV2ViewModel
    ) : ResponseCallback<Any?> {

        /**
         * Counts every answer, successful or not.
         */
        private var responseCount = AtomicInteger()

        override fun onRequest() {
        }

        fun onChannelResult(errorCode: Int, data: CloudStorageServiceInfo?, error: String?) {
            if (errorCode == 0 && data != null) {
                viewModel.cloudStorageInfoLive.postValue(data)
            }
            // For a device with three channels, the third answer makes the count 3 and posts true
            // once, and any later answer makes it 4 and posts nothing. With no channels the count
            // never equals zero, so nothing is posted.
            if (responseCount.addAndGet(1) == deviceInfo.getChannelList().size) {
                viewModel.loadErrorLive.postValue(true)
            }
        }

        override fun callback(errorCode: Int, data: Any?, error: String) {
            // data must be a CloudStorageServiceInfo or null for the cast to hold.
            this.onChannelResult(errorCode, data as CloudStorageServiceInfo?, error)
        }

    }

    private suspend fun devReqAuthenticateCoroutine(
        devID: String,
        channelID: Int,
        password: String,
        callback: (Int) -> Unit
    ) {
        val errorCode = ServiceLocator.getDeviceSettingService()
            .devReqGetIntFromPlugin(devID, channelID, 0, password, false)
        // Switches to the main thread so the dialog update and the caller's callback run there;
        // the error code is passed on unchanged.
        withContext(Dispatchers.Main) {
            setLoadingStatus(showLoading = true)
            callback(errorCode)
        }
    }

    private suspend fun totalMsgCountCoroutine(callback: (Int) -> Unit, count: Int) {
        callback(count)
    }

    private suspend fun batchCheckUserInfoItemCoroutine(item: DeviceBeanForMessageSelect) {
        updateDeviceState(item)
    }

    private suspend fun reqBatchCheckUserInfoCoroutine(callback: () -> Unit) {
        // Waits for every per-device child to finish, and a failing child does not cancel the
        // others.
        supervisorScope {
            getSelectedDevicesLive().value?.forEach { item ->
                launch(Dispatchers.IO) {
                    batchCheckUserInfoItemCoroutine(item)
                }
            }
        }
        callback()
    }

    /**
     * Returns the setting service's answer unchanged; internal, so only callers in the same module
     * can use it.
     */
    internal suspend fun petPushAllOffCoroutine(device: DeviceForList): Boolean {
        return ServiceLocator.getDeviceSettingService()
            .isAllMsgPushClosed(device.devID, device.channelID, 0)
    }

    internal suspend fun petPushOnCoroutine(device: DeviceForList): Pair<Int, Boolean> {
        return ServiceLocator.getDeviceSettingService().getDeviceOnlineStatus(device, 0)
    }

}
