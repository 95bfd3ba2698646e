package messagelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.callback3.ProgressCallback
import app.device3.DeviceInfo2
import app.devmsg.ops.MessageCallback
import app.devmsg.ops.MessageRepository
import app.devmsg.ops.ServiceLocator
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageTypeBeanForFilterWrapper
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForMsg
import com.jaltatia.tpmsgimplmodule.DevMsgOperaResult
import com.jaltatia.tpmsgimplmodule.bean.MessagePushInfo
import com.jaltatia.tpmsgimplmodule.bean.MessagePushStatus
import com.jaltatia.tpmsgimplmodule.bean.SnapDataStatus
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * <p>
 * 消息列表页面的ViewModel
 * 提供消息管理和UI状态控制功能
 * 支持消息类型筛选、设备信息管理和云服务信息请求
 * ViewModel for message list screen
 * Provides message management and UI state control
 * Supports message type filtering, device info management and cloud service info requests
 * </p>
 *
 */
class MessageListViewModel2 : MessageViewModel() {
    

    // === 消息数据管理 ===
    
    // 消息列表数据状态，线程安全的消息数据存储
    // Message list data state, thread-safe message data storage
    private val messageList = MutableLiveData<CopyOnWriteArrayList<MessageBean>>()
    
    // 更新消息列表数据
    // Update message list data
    fun setMessageList(messages: CopyOnWriteArrayList<MessageBean>) {
        messageList.value = messages
    }
    
    // 获取消息列表数据
    // Get message list data
    fun getMessageList(): CopyOnWriteArrayList<MessageBean> {
        return messageList.value ?: CopyOnWriteArrayList()
    }
    
    // 暴露消息列表数据给UI观察
    // Expose message list data for UI observation
    val messageListLive: LiveData<CopyOnWriteArrayList<MessageBean>>
        get() = messageList

    // === 消息分类筛选数据 ===
    
    // 消息类型筛选条件
    // Message type filter criteria
    private var msgTypes: IntArray = intArrayOf(0)
    
    // 消息子类型筛选条件
    // Message sub-type filter criteria
    private var msgSubTypes: IntArray = intArrayOf(0)
    
    // 通道筛选ID列表
    // Channel filter ID list
    private var channelFilterIds: IntArray = intArrayOf(0)
    
    // 抓拍筛选ID列表
    // Snapshot filter ID list
    private var snapFilterIds: IntArray = intArrayOf(0)
    
    // 设备通道ID列表，指定要查询消息的设备通道范围
    // Device channel ID list, specifies device channel scope for message queries
    private var channelIds: IntArray = intArrayOf()
    
    // 选中的ID列表
    // Selected ID list
    private var selectedIds: IntArray = intArrayOf(0)
    
    // 消息筛选包装器列表
    // Message filter wrapper list
    private var filterWrappers: List<MessageTypeBeanForFilterWrapper> = ArrayList()

    // 设备基础信息，包含设备标识和基本属性
    // Device basic information, contains device identifier and basic attributes
    private var deviceBean: DeviceBeanForMessageSelect =
        DeviceBeanForMessageSelect("", -1, 0, "")
    
    // 消息查询的起始时间
    // Start time for message query
    private var startTime: Long? = null

    // === 云服务集成 ===
    
    // 云存储服务信息，包含服务状态和配置
    // Cloud storage service information, contains service status and configuration
    private val cloudServiceInfo = MutableLiveData<CloudStorageServiceInfo>()
    
    // 暴露云服务信息给UI观察
    // Expose cloud service information for UI observation
    val cloudServiceInfoLive: LiveData<CloudStorageServiceInfo>
        get() = cloudServiceInfo

    // === 操作状态管理 ===
    
    // 消息数量查询结果
    // Result of the message count query
    private val deleteResult = MutableLiveData<Int>()
    
    // 消息数量查询结果暴露给UI
    // Expose message count query result to UI
    val deleteResultLive: LiveData<Int>
        get() = deleteResult

    // 设备云服务信息请求完成标志
    // Flag set when the device cloud service info request has finished
    private val refreshing = MutableLiveData<Boolean>()
    
    // 请求完成标志暴露给UI
    // Expose request finished flag to UI
    val editableLive: LiveData<Boolean>
        get() = refreshing

    // 云服务信息请求成功标志
    // Flag set when both cloud service info requests succeeded
    private val serviceInfoReady = MutableLiveData<Boolean>()

    // 云服务信息请求成功标志暴露给UI
    // Expose cloud service info success flag to UI
    val serviceInfoReadyLive: LiveData<Boolean>
        get() = serviceInfoReady

    // 推送开关信息，管理远程设备消息推送状态
    // Push switch information, manages remote device message push status
    private val pushInfo = MutableLiveData<MessagePushInfo>()
    
    // 推送信息状态暴露给UI
    // Expose push information status to UI
    val pushInfoLive: LiveData<MessagePushInfo>
        get() = pushInfo

    // 消息操作成功后的操作类型
    // Operation type after a successful message operation
    private val updateResult = MutableLiveData<Int>()
    
    // 操作类型暴露给UI
    // Expose operation type to UI
    val loadingLive: LiveData<Int>
        get() = updateResult

    // 类型与保活状态
    // Type and keep-alive status
    private val updateState = MutableLiveData<TypeStatus>()
    
    // 状态暴露给UI
    // Expose state to UI
    val updateStateLive: LiveData<TypeStatus>
        get() = updateState

    // === 流程状态管理 ===
    
    // 按通道筛选的消息加载完成标志
    // Completion flag of message loading filtered by channels
    private val completed = MutableLiveData<Boolean>()
    
    // 完成状态暴露给UI
    // Expose completion status to UI
    val completedLive: LiveData<Boolean>
        get() = completed

    // === 快照数据状态 ===
    
    // 快照数据状态，用于管理消息抓拍的加载状态
    // Snapshot data status, used to manage loading state of message snapshots
    private val snapStatus = MutableLiveData<SnapDataStatus>()
    
    // 快照状态暴露给UI
    // Expose snapshot status to UI
    val snapStatusLive: LiveData<SnapDataStatus>
        get() = snapStatus

    // === 未读消息统计 ===
    
    // 未读消息数量统计，使用并发安全的HashMap存储各设备的未读消息统计
    // Unread message count statistics, uses thread-safe HashMap to store unread message counts for each device
    private val unreadCounts = MutableLiveData<ConcurrentHashMap<Long, Int>>()
    
    // 未读消息统计暴露给UI
    // Expose unread message statistics to UI
    val unreadCountsLive: LiveData<ConcurrentHashMap<Long, Int>>
        get() = unreadCounts

    // === 存储设备信息 ===
    
    // 存储设备信息列表
    // Storage device information list
    val devStorageInfoList: ArrayList<DevStorageInfoForMsg>
        get() {
             return messageManager.storageInfoList
            
        }
    fun updateDevStorageInfo(list: ArrayList<DevStorageInfoForMsg>){
        messageManager.storageInfoList = list
    }
        

    // === 消息获取接口 ===
    
    /**
     * <p>
     * 消息获取接口
     * Message fetching interface
     * </p>
     *
     * @param msgTypes 消息类型数组
     * @param msgSubTypes 消息子类型数组
     * @param refresh 用于选择通道ID列表
     * @param status 快照状态
     * @param cleanCache 开始时是否显示加载状态
     */
    fun fetchMessages(
        msgTypes: IntArray,
        msgSubTypes: IntArray,
        refresh: Boolean,
        status: SnapDataStatus,
        cleanCache: Boolean = true
    ) {
        messageManager.takeMsgSnapshot(
            scope = viewModelScope,
            devId = deviceBean.cloudDeviceID,
            msgTypes = msgTypes,
            subTypes = msgSubTypes,
            channelId = deviceBean.channelID,
            callback = object : MessageCallback {
                override fun onStart() {
                    if (cleanCache) {
                        updateLoadingStatus(loadingText = "")
                    }
                }
                
                override fun onFinish() {
                    reloadMessages(false)
                    snapStatus.value = status
                    updateLoadingStatus(dismissLoading = true)
                }
            },
            filterChnList = getEffectiveChannelIds(refresh).toList()
        )
    }

    /**
     * <p>
     * 按指定通道列表获取消息
     * Fetch messages for the given channel list
     * </p>
     *
     * @param msgTypes 消息类型数组
     * @param msgSubTypes 消息子类型数组
     * @param filterChannelIdList 筛选的通道ID列表
     */
    fun fetchFilteredMessages(
        msgTypes: IntArray,
        msgSubTypes: IntArray,
        filterChannelIdList: IntArray
    ) {
        messageManager.takeMsgSnapshot(
            scope = viewModelScope,
            devId = deviceBean.cloudDeviceID,
            msgTypes = msgTypes,
            subTypes = msgSubTypes,
            channelId = deviceBean.channelID,
            callback = object : MessageCallback {
                override fun onStart() {
                    updateLoadingStatus(loadingText = "")
                }

                override fun onFinish() {
                    reloadMessages(false)
                    completed.value = true
                    updateLoadingStatus(dismissLoading = true)
                }
            },
            filterChnList = filterChannelIdList.toList()
        )
    }
    
    /**
     * <p>
     * 获取有效的通道ID列表的辅助方法
     * 未设置通道ID列表时使用合并通道ID列表
     * Helper method for getting effective channel ID list
     * Falls back to the merged channel ID list when no channel IDs are set
     * </p>
     *
     * @param isMerge 传给合并通道ID列表的参数
     * @return 有效的通道ID数组
     */
    fun getEffectiveChannelIds(isMerge: Boolean): IntArray {
        return if (channelIds.isEmpty()) {
            getMergedChannelIds(isMerge)
        } else {
            channelIds
        }
    }
    
    /**
     * 获取过滤包装器列表
     * Get filter wrapper list
     */
    fun getFilterWrappers(): List<MessageTypeBeanForFilterWrapper> = filterWrappers


    /**
     * <p>
     * 获取设备的本地存储状态
     * Get local storage state of the device
     * </p>
     *
     * @param deviceInfo 设备信息
     * @return 状态值
     */
    fun getDeviceMessageCount(deviceInfo: DeviceInfo2): Int {
         return messageManager.getLocalStorageState( deviceInfo, deviceBean.deviceIDLong)
    }

    /**
     * <p>
     * 获取设备的存储状态
     * Get storage status of the device
     * </p>
     *
     * @param deviceInfo 设备信息
     * @return 状态值
     */
    fun getDeviceStorageStatus(deviceInfo: DeviceInfo2): Int {
        return messageManager.getStorageStatus(deviceInfo)
    }

    /**
     * <p>
     * 重新加载消息列表数据
     * 从消息管理器获取最新的消息列表并更新LiveData
     * Reload message list data from message manager and update LiveData
     * </p>
     *
     * @param isAppend 为false时先清空现有列表
     */
    fun reloadMessages(isAppend: Boolean) {
        if (!isAppend) {
            messageList.value?.clear()
        }
        
        messageManager.getMessageInfoList(0)?.let { messages ->
            messageList.value = CopyOnWriteArrayList(messages)
        }
    }

    // === 设备配置方法 ===
    
    /**
     * <p>
     * 设置设备Bean对象
     * Set device bean object
     * </p>
     *
     * @param select 消息选择设备对象
     */
    fun setDeviceBean(select: DeviceBeanForMessageSelect) {
        deviceBean = select
    }

    /**
     * <p>
     * 获取当前设备Bean对象
     * Get current device bean object
     * </p>
     *
     * @return 消息选择设备对象
     */
    fun getDeviceBean(): DeviceBeanForMessageSelect {
        return deviceBean
    }

    /**
     * <p>
     * 设置选中的ID列表
     * Set selected ID list
     * </p>
     *
     * @param filterIds ID数组
     */
    fun setSelectedIds(filterIds: IntArray) {
        selectedIds = filterIds
    }

    /**
     * <p>
     * 获取选中的ID列表
     * Get selected ID list
     * </p>
     *
     * @return ID数组
     */
    fun getSelectedIds(): IntArray {
        return selectedIds
    }

    /**
     * <p>
     * 设置抓拍筛选ID列表
     * Set snapshot filter ID list
     * </p>
     *
     * @param filterIds 抓拍筛选ID数组
     */
    fun setSnapFilterIds(filterIds: IntArray) {
        snapFilterIds = filterIds
    }

    /**
     * <p>
     * 设置通道筛选ID列表
     * Set channel filter ID list
     * </p>
     *
     * @param filterIds 通道筛选ID数组
     */
    fun setChannelFilterIds(filterIds: IntArray) {
        channelFilterIds = filterIds
    }

    /**
     * <p>
     * 设置消息类型筛选列表
     * Set message type filter list
     * </p>
     *
     * @param filterTypes 消息类型筛选数组
     */
    fun setMsgTypes(filterTypes: IntArray) {
        msgTypes = filterTypes
    }

    /**
     * <p>
     * 设置消息子类型筛选列表
     * Set message sub-type filter list
     * </p>
     *
     * @param filterSubTypes 消息子类型筛选数组
     */
    fun setMsgSubTypes(filterSubTypes: IntArray) {
        msgSubTypes = filterSubTypes
    }

    /**
     * <p>
     * 设置查询起始时间
     * Set query start time
     * </p>
     *
     * @param startTimeMillis 起始时间戳（毫秒）
     */
    fun setStartTime(startTimeMillis: Long?) {
        startTime = startTimeMillis
    }

    /**
     * <p>
     * 获取查询起始时间
     * Get query start time
     * </p>
     */
    fun getStartTime(): Long? {
        return startTime
    }

    /**
     * <p>
     * 获取请求使用的起始时间
     * Get start time used by requests
     * </p>
     */
    fun getQueryStartTime(): Long? {
        return startTime
    }

    /**
     * <p>
     * 设置通道ID列表
     * Set channel ID list
     * </p>
     *
     * @param channelIdArray 通道ID数组
     */
    fun setChannelIds(channelIdArray: IntArray) {
        channelIds = channelIdArray
    }
    
    /**
     * <p>
     * 设置筛选包装器列表
     * Set filter wrapper list
     * </p>
     *
     * @param wrappers 消息类型筛选包装器列表
     */
    fun setFilterWrappers(wrappers: List<MessageTypeBeanForFilterWrapper>) {
        filterWrappers = wrappers
    }

    // === 消息查询和同步方法 ===
    
    /**
     * <p>
     * 检查设备是否支持AI助手功能
     * Check if device supports AI assistant functionality
     * </p>
     *
     * @return AI助手功能状态
     */
    fun hasAiAssistant(): Boolean {
        return ServiceLocator.getPlayService()
            .hasAiAssistant(deviceBean.cloudDeviceID, deviceBean.channelID)  }

    /**
     * <p>
     * 请求消息数量
     * Request message count
     * </p>
     *
     * @param clearHistory 用于选择通道ID列表
     */
    fun refreshMessages(clearHistory: Boolean) {
        messageManager.reqGetMsgCount(
            scope = viewModelScope,
            devId = deviceBean.cloudDeviceID,
            channelList = getEffectiveChannelIds(clearHistory),
            msgType = msgTypes,
            msgSubType = msgSubTypes,
            callback = object : ResponseCallback<Int> {
                override fun onRequest() {
                    updateLoadingStatus(loadingText = "")
                }
                
                override fun callback(errorCode: Int, data: Int, message: String) {
                    updateLoadingStatus(dismissLoading = true)
                    deleteResult.value = data
                }
            },
            timeISO8601 = startTime
        )
    }


    /**
     * <p>
     * 根据时间查询当天第一条消息的索引
     * Query index of the first message of the day
     * </p>
     */
    fun findMessageIndexByTime(deviceId: String, time: Long, channelId: Int): Int {
        for (information in getMessageList()) {
            if (information.time >= time && information.time < time + (3600 * 24 * 1000)) {
                return getMessageList().indexOf(information)
            }
        }
        return -1
    }

    /**
     * <p>
     * 根据消息ID查询消息索引
     * Query message index by message ID
     * </p>
     */
    fun findMessageIndexById(messageId: String): Int {
        var index = 0
        for (information in getMessageList()) {
            if (information.messageId == messageId) {
                return index
            }
            index++
        }
        return -1
    }




    /**
     * <p>
     * 根据位置获取消息对象，并更新日期显示标志
     * 与上一条消息日期相同时不显示日期
     * Get message object by position and update date display flag
     * The date is not shown when it equals the date of the previous message
     * </p>
     */
    fun getMessageForPosition(position: Int): MessageBean? {
        if (position < getMessageList().size && position >= 0) {
            val message = getMessageList()[position]
            if (position == 0) {
                message.showDate = true
            } else {
                val lastMessage = getMessageList()[position - 1]
                val timeCurrent = message.time
                val timeLast = lastMessage.time
                val dateCurrent: Date = Date(timeCurrent)
                val dateLast: Date = Date(timeLast)
                val calCurrent = TPTimeUtils.getCalendarInGMTByTimeZone()
                calCurrent.time = dateCurrent
                val calLast = TPTimeUtils.getCalendarInGMTByTimeZone()
                calLast.time = dateLast
                val dateIsSame =
                    (calCurrent[Calendar.YEAR] == calLast[Calendar.YEAR]) && (calCurrent[Calendar.MONTH] == calLast[Calendar.MONTH]) && (calCurrent[Calendar.DATE] == calLast[Calendar.DATE])
                message.showDate = !dateIsSame
            }
            return message
        }
        return null
    }

    // === 选中状态管理方法 ===
    
    /**
     * <p>
     * 获取已选中的消息数量
     * 
     * 1. 统计列表中被标记为选中的消息数量
     * 2. needConversion为true时，查询消息总数并减去列表中未选中的数量
     * 
     * Get selected message count
     * 
     * 1. Count messages marked as selected in the list
     * 2. When needConversion is true, query the total message count and subtract unselected messages in the list
     * </p>
     */
    fun getSelectedMessageCount(
        deviceId: String,
        channelIds: IntArray,
        needConversion: Boolean,
        msgTypes: IntArray?,
        msgSubTypes: IntArray?
    ): Int {
        var selectedCount = 0
        var unselectedCount = 0
        
        // 第一步：统计当前列表中已选中和未选中的消息数量
        for (message in getMessageList()) {
            if (message.isSelect) {
                selectedCount++
            } else {
                unselectedCount++
            }
        }
        
        // 第二步：如果需要转换，查询消息总数
        if (needConversion === true) {
            val totalMessageCount:Int = messageManager.getMsgCount(
                devId = deviceId,
                channelList = channelIds,
                msgType = msgTypes ?: IntArray(0),
                msgSubType = msgSubTypes ?: IntArray(0),
                timeISO8601 = startTime ?: 0)
            // 返回总消息数量减去未选中的数量
            return totalMessageCount - unselectedCount

        }
        
        // 返回列表中实际选中的数量
        return selectedCount
    }

    /**
     * <p>
     * 清除所有消息选择状态
     * Clear all message selection status
     * </p>
     */
    fun clearSelection() {
        messageManager.clearSelection((startTime ?: 0))
        getMessageList().forEach {
            it.isSelect = false
        }
    }

    /**
     * <p>
     * 选择所有消息
     * Select all messages
     * </p>
     */
    fun selectAll() {
        messageManager.selectDeviceMessages((startTime ?: 0))
        getMessageList().forEach {
            it.isSelect = true
        }
    }

    /**
     * <p>
     * 检查是否所有消息都已选中
     * Check if all messages are selected
     * </p>
     */
    fun isAllSelected(): Boolean {
        if (getMessageList().isEmpty()) {
            return false
        }
        getMessageList().forEach {
            if (!it.isSelect) {
                return false
            }
        }
        return true
    }

    /**
     * <p>
     * 设置消息选择状态
     * Set message selection status
     * </p>
     *
     * @param messagePos 消息位置
     * @param select     是否选中
     */
    fun setMessageSelected(messagePos: Int, select: Boolean) {
        val message: MessageBean? = getMessageList().getOrNull(messagePos)
        if (message != null) {
            message.isSelect = select
            messageManager.setMessageSelected(message.messageId, select)
        }
    }

    // === 消息操作 ===
    
    /**
     * <p>
     * 按选择状态对消息执行操作
     * Apply an operation to the selected messages
     * </p>
     */
    fun handleSelectedMessages(
        deviceId: String,
        checked: Boolean,
        selectItems: IntArray,
        type: Int
    ) {
        if (checked === true) {
            selectAll()
        } else {
            // 先清除所有选择状态，然后选中指定位置的消息
            // First clear all selection status, then select messages at the given positions
            clearSelection()
            selectItems.forEach { position ->
                setMessageSelected(position, true)
            }
        }
        
        // 执行操作
        // Execute operation
        removeMessages(deviceId, IntArray(0), null, type)
    }

    /**
     * <p>
     * 删除所有消息
     * Delete all messages
     * </p>
     */
    fun clearMessages() {
        getMessageList().clear()
        messageManager.clearDevMsgList(0)
    }

    // === 消息操作内部方法 ===
    
    /**
     * <p>
     * 对选中的消息执行操作（1为删除，2为标记已读）
     * Apply operation to selected messages (1 deletes, 2 marks as read)
     * </p>
     */
    fun removeMessages(deviceId: String, channelIds: IntArray,
                       msgName: Long?, type:Int) {
        val indexList = mutableListOf<Long>()
        
        // 记录未选中的消息，删除成功后作为新的列表
        val remainingList = mutableListOf<MessageBean>()
        for (information in getMessageList()) {
            if (information.isSelect){
                indexList.add(information.messageIndex)
            }
            else{
                remainingList.add(information)
            }
        }
        
        messageManager.deleteSelectedMessages(
            coroutineScope = viewModelScope,
            deviceId,
            channelIds,
            msgName ?: 0,
            type,
            0,
            indexList,
            object : DevMsgOperaResult {
                override fun onFinish(success: Boolean, message: String, errorCode: Int) {
                    if (success) {
                        when (type) {
                            1 -> { // 删除
                                getMessageList().apply {
                                    clear()
                                    addAll(remainingList)
                                }
                            }
                            2 -> { // 标记已读
                                getMessageList().forEach {
                                    if (it.isSelect) {
                                        it.read = true
                                    }
                                }
                            }
                        }
                        updateResult.value = type
                        clearSelection()
                    } else {
                        updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }
            }
        )
    }

    /**
     * <p>
     * 获取指定日期的未读消息数量
     * Get unread message count of the specified day
     * </p>
     */
    fun getCountBefore(time: Long): Int {
        return messageManager.getUnreadCountOfDay(time)
    }

    // === 未读消息统计方法 ===
    
    /**
     * <p>
     * 获取未读消息数量统计
     * Get unread message count statistics
     * </p>
     *
     * @param filterByType 是否按消息类型和子类型筛选
     * @param isAllNull 为true时不合并通道
     * @param date 查询时间
     */
    fun fetchUnreadCounts(
        filterByType: Boolean,
        isAllNull: Boolean,
        date: Long
    ) {
        val properties: DeviceForList =getDeviceForList()
        
        // 支持合并消息时查询-1及设备的全部通道
        // Query -1 and all channels of the device when merged messages are supported
        val channelIds = if (properties.isSupportMergeMessage && !isAllNull) {
            arrayListOf(-1).apply {
                addAll(properties.channelList.map { it.getChannelID() })
            }.toIntArray()
        } else {
            intArrayOf()
        }
        
        // 构建设备列表
        // Build device list
        val devices = ArrayList<DeviceBeanForMessageSelect>(channelIds.size)
        channelIds.forEach { channelId ->
            devices.add(DeviceBeanForMessageSelect(deviceBean.cloudDeviceID, channelId))
        }
        
        // 获取未读消息统计
        // Get unread message count statistics
        messageManager.getUnreadCounts(
            coroutineScope = viewModelScope,
            devices = devices,
            msgTypes = if (filterByType) msgTypes else IntArray(0),
            msgSubTypes = if (filterByType) msgSubTypes else IntArray(0),
            time = date,
            listener = object : ResponseCallback<ConcurrentHashMap<Long, Int>> {
                override fun callback(errorCode: Int, data: ConcurrentHashMap<Long, Int>, message: String) {
                    unreadCounts.value = data
                }
            })
    }

    /**
     * <p>
     * 获取通道ID列表
     * Get channel ID list
     * </p>
     *
     * @return 通道ID列表
     */
    fun getChannelIds(): IntArray {
        return channelIds
    }

    /**
     * <p>
     * 获取消息子类型列表
     * Get message sub type list
     * </p>
     *
     * @return 消息子类型列表
     */
    fun getMsgSubTypes(): IntArray {
        return msgSubTypes
    }

    /**
     * <p>
     * 获取抓拍筛选ID列表
     * Get snapshot filter ID list
     * </p>
     *
     * @return 抓拍筛选ID列表
     */
    fun getSnapFilterIds(): IntArray {
        return snapFilterIds
    }

    /**
     * <p>
     * 获取消息类型列表
     * Get message type list
     * </p>
     *
     * @return 消息类型列表
     */
    fun getMsgTypes(): IntArray {
        return msgTypes
    }

    /**
     * <p>
     * 获取通道筛选ID列表
     * Get channel filter ID list
     * </p>
     *
     * @return 通道筛选ID列表
     */
    fun getChannelFilterIds(): IntArray {
        return channelFilterIds
    }

    /**
     * <p>
     * 获取消息数量
     * Get message count
     * </p>
     *
     * @return 消息数量
     */
    fun getMessageCount(): Int {
        return messageList.value?.size ?: 0
    }

    /**
     * <p>
     * 获取当前设备信息
     * Get current device information
     * </p>
     *
     * @return 设备信息
     */
    fun getDeviceForList():DeviceForList{
        return ServiceLocator.getDevInfoForList().getDeviceByIdAndChannel(deviceBean.cloudDeviceID, deviceBean.channelID, 0)!!
    }

    /**
     * <p>
     * 获取合并通道ID列表
     * Get merged channel ID list
     * </p>
     *
     * @return 合并后的通道ID列表
     */
    fun getMergedChannelIds(isAllNull: Boolean): IntArray {
        val properties: DeviceForList = getDeviceForList()
        var channelIds: IntArray = intArrayOf()
        if (properties.isSupportMergeMessage && !isAllNull) {
            // 设备全部通道ID之后追加-1
            val deviceAllChannelIds = properties.channelList.map { it.getChannelID() }
            channelIds = deviceAllChannelIds.toMutableList().apply {
                add(-1)
            }.toIntArray()
        }
        return channelIds
    }

    /**
     * <p>
     * 获取云服务信息
     * Get cloud service information
     * </p>
     *
     * @return 云服务信息
     */
    fun getCloudServiceInfo(): CloudStorageServiceInfo? {

        val properties:DeviceForList = getDeviceForList()
        return if (properties.isSupportAIAssistant && !hasAiAssistant()){
            val info = ServiceLocator.getServiceService().getPrimaryServiceInfo(deviceBean.cloudDeviceID ,deviceBean.channelID)
            val fallbackInfo = ServiceLocator.getServiceService().getFallbackServiceInfo(deviceBean.cloudDeviceID ,deviceBean.channelID)
            if (info != null && info.hasService()) info else fallbackInfo
        } else{null}
    }


    /**
     * <p>
     * 类型与保活状态数据类
     * Type and keep-alive status data class
     * </p>
     *
     * @property type 类型
     * @property keepAliveStatus 保活状态
     */
    data class TypeStatus(val type: Int, val keepAliveStatus: Int)

    // === 云服务请求方法 ===
    
    /**
     * <p>
     * 请求设备云服务信息
     * Request device cloud service information
     * 获取设备的云存储服务信息
     * Get cloud storage service information for device
     * </p>
     */
    fun requestCloudServiceInfo() {
        updateLoadingStatus(loadingText = "")
        viewModelScope.launch(Dispatchers.IO) {
            var errCode = 0
            
            // 并发请求两个接口，全部完成后再处理结果
            // Make concurrent requests to two APIs and wait for both to complete
            coroutineScope {
                launch {
                    ServiceLocator.getServiceService().reqGetServiceInfo(
                        this,
                        deviceBean.cloudDeviceID,
                        deviceBean.channelID,
                        object : ResponseCallback<CloudStorageServiceInfo?> {
                            override fun callback(
                                errorCode: Int,
                                data: CloudStorageServiceInfo?,
                                message: String
                            ) {
                                if (errorCode != 0) errCode = errorCode
                            }
                        })
                }

                launch {
                    ServiceLocator.getServiceService().reqGetChannelServiceInfo(
                        this,
                        deviceBean.cloudDeviceID,
                        deviceBean.channelID,
                        object : ResponseCallback<CloudStorageServiceInfo?> {
                            override fun callback(
                                errorCode: Int,
                                data: CloudStorageServiceInfo?,
                                message: String
                            ) {
                                if (errorCode != 0) errCode = errorCode
                            }
                        })
                }
            }

            withContext(Dispatchers.Main) {
                updateLoadingStatus(dismissLoading = true)
                if (errCode == 0) {
                    serviceInfoReady.value = true
                } else {
                    updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(
                            errCode
                        )
                    )
                }
            }
        }
    }
    
    /**
     * <p>
     * 请求设备云存储服务信息
     * 所有通道的结果返回后发出完成标志
     * Request device cloud storage service information
     * Sets the finished flag after results for all channels have arrived
     * </p>
     */
    fun requestDeviceCloudStorage(device: DeviceInfo2) {
        ServiceLocator.getServiceService()
            .reqGetDeviceServiceInfo(
                viewModelScope,
                device.getCloudDeviceID(),
                0,
                object : ResponseCallback<CloudStorageServiceInfo?> {
                    private val count = AtomicInteger()

                    override fun onRequest() {
                        // 请求开始时无需特殊处理
                        // No special handling needed when request starts
                    }

                    override fun callback(
                        errorCode: Int,
                        data: CloudStorageServiceInfo?,
                        message: String
                    ) {
                        if (errorCode == 0 && data != null) {
                            cloudServiceInfo.value = data
                        }
                        if (count.addAndGet(1) == device.getChannelList().size) {
                            refreshing.value = true
                        }
                    }
                })
    }

    /**
     * <p>
     * 请求设备服务信息
     * Request device service information
     * </p>
     */
    fun requestDeviceServiceInfo(device: DeviceInfo2) {
        ServiceLocator.getServiceService()
            .reqGetChannelServiceInfo(
                viewModelScope,
                deviceBean.cloudDeviceID,
                device.getChannelID(),
                object : ResponseCallback<CloudStorageServiceInfo?> {
                    override fun onRequest() {
                        // 请求开始时无需特殊处理
                        // No special handling needed when request starts
                    }

                    override fun callback(
                        errorCode: Int,
                        data: CloudStorageServiceInfo?,
                        message: String
                    ) {
                        refreshing.value = true
                    }
                })
    }

    // === 设备操作方法 ===
    
    /**
     * <p>
     * 设备认证
     * Device authentication
     * 在IO线程认证后在主线程回调结果
     * Authenticates on the IO dispatcher and delivers the result on the main thread
     * </p>
     */
    fun authenticateDevice(
        deviceId: String,
        channelId: Int,
        password: String,
        callback: (Int) -> Unit
    ) {
        updateLoadingStatus(loadingText = "")
        viewModelScope.launch(Dispatchers.IO) {
            val result = ServiceLocator.getDeviceSettingService().reqAuthenticate(deviceId, channelId, 0, password, false)
            withContext(Dispatchers.Main) {
                updateLoadingStatus(dismissLoading = true)
                callback(result)
            }
        }
    }
    
    /**
     * <p>
     * 获取设备响应信息
     * Get device response information
     * </p>
     *
     * @param responseCallback 响应回调
     */
    fun requestDevResponse(responseCallback: (DevResponse) -> Unit) {
         messageManager.reqGetDevResponse(viewModelScope, deviceBean.cloudDeviceID, 0, responseCallback)
    }
    
    /**
     * <p>
     * 刷新云端消息列表
     * Refresh cloud message list
     * </p>
     *
     * @param onFinish 完成回调
     */
    fun refreshCloudMessages(onFinish: () -> Unit) {
        updateLoadingStatus(loadingText = "")
        messageManager.reqRefreshCloudMessages(
            sc = viewModelScope,
            devID = deviceBean.cloudDeviceID,
            channelsID = deviceBean.channelID,
            fromWhere = 0
        ) {
            onFinish()
        }
    }
    
    /**
     * <p>
     * 请求设备的消息推送开关状态
     * Request the device's message push switch status
     * </p>
     *
     * @param type 推送类型
     * @param localPushInfoStatus 本地推送信息状态列表
     */
    fun updatePushStatus(
        type: Int,
        localPushInfoStatus: ArrayList<MessagePushStatus>
    ) {
        ServiceLocator.getDeviceListService()
            .reqGetPushStatus(
                viewModelScope,
                deviceBean.cloudDeviceID,
                type,
                object : ResponseCallback<Boolean> {
                    override fun onRequest() {
                        updateLoadingStatus(loadingText = "")
                    }

                    override fun callback(
                        errorCode: Int,
                        hasService: Boolean,
                        message: String
                    ) {
                        updateLoadingStatus(dismissLoading = true)
                        if (errorCode == 0) {
                            pushInfo.value =
                                if (hasService) MessagePushInfo(
                                    MessagePushStatus.ON,
                                    localPushInfoStatus
                                ) else
                                    MessagePushInfo(MessagePushStatus.OFF, localPushInfoStatus)
                        } else {
                            pushInfo.value =
                                MessagePushInfo(MessagePushStatus.GONE, localPushInfoStatus)
                        }
                    }
                })
    }
    
    /**
     * <p>
     * 请求设备保活状态，并与类型一起发布
     * Request device keep-alive status and publish it together with the type
     * </p>
     *
     * @param type 类型
     */
    fun updateTypeStatus(type: Int) {
        ServiceLocator.getDeviceListService().reqGetKeepAliveStatus(
            viewModelScope,
            deviceBean.cloudDeviceID,
            deviceBean.channelID,
            0,
            object : ProgressCallback {
            override fun onLoading() {
                updateLoadingStatus(loadingText = "")
            }
            override fun onProgress(errNum: Int, progress: Int) {
                updateLoadingStatus(dismissLoading = true)
                updateState.value = TypeStatus(type, progress)
            }
        })
    }

}
