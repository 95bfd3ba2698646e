/*
 * Holds the state for giving NVR channels a password in one batch and reports the outcome per
 * channel. loadChannels fills chmList with the device's active channels that have no password. The
 * UI marks items selected; getSelectedChannels and extractChannelIds then turn that selection into
 * an id array for modifyChannelPasswords. When the request finishes, the batch results are fetched
 * and handleModifyResults sorts them into success and failure lists and sets resultState.
 * selectedDeviceId and channelType must be set before deviceForAdd is first read, because the
 * device is loaded lazily and then cached.
 */
package addcamera

import android.annotation.SuppressLint
import app.callback2.LoadCallback
import app.deviceadd.DeviceAddRepository
import app.deviceadd.ServiceLocator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRActivateChmBean
import com.jaltatia.tplibcomm.bean.ChannelForCover
import com.jaltatia.tplibcomm.bean.NVRBatchModifyPwdResultBean

/**
 * NVR通道激活ViewModel
 * 管理NVR设备通道激活的UI状态和逻辑
 * 处理通道激活、选择、状态管理等功能
 */
class NvrChannelActivateViewModel : BaseUiViewModel() {

    // ============================================================================
    // 属性定义区域
    // ============================================================================

    // ==================== 数据源属性 ====================
    var selectedDeviceId: Long = -1
    /**
     * Passed both to the repository lookup and to every service call, so it must match the
     * device's channel type.
     */
    var channelType: Int = -1
    var selectedIndex: Int = -1
    /**
     * The device is resolved on first read and cached. Changing selectedDeviceId or channelType
     * after that has no effect on it.
     */
    private val deviceLazy = lazy { DeviceAddRepository.getDeviceForAdd(selectedDeviceId, channelType) }
    var password: String = ""

    // ==================== LiveData属性 ====================
    private val chmList = MutableLiveData<ArrayList<NVRActivateChmBean>>()
    /**
     * Filled only by handleModifyResults. Every entry is unselected and carries a status code: 1
     * for success, and 2, 3 or 4 for failures.
     */
    private val failChmList = MutableLiveData<ArrayList<NVRActivateChmBean>>()
    private val successChmList = MutableLiveData<ArrayList<NVRActivateChmBean>>()
    /**
     * buildActivateList reads this: 1 builds unselected copies, and any other value, including
     * never set, builds selected copies.
     */
    private val operationState = MutableLiveData<Int>()
    /**
     * Set to 1 only when there are no failures and at least one success; otherwise 0.
     */
    private val resultState = MutableLiveData<Int>()

    /**
     * Read-only views of the private MutableLiveData, so only this ViewModel's setters can change
     * them.
     */
    val chmListSource: LiveData<ArrayList<NVRActivateChmBean>>
        get() = chmList
    val failChmListSource: LiveData<ArrayList<NVRActivateChmBean>>
        get() = failChmList
    val successChmListSource: LiveData<ArrayList<NVRActivateChmBean>>
        get() = successChmList
    val operationStateSource: LiveData<Int>
        get() = operationState
    val resultStateSource: LiveData<Int>
        get() = resultState

    // ============================================================================
    // 核心业务方法区域
    // ============================================================================
    
    /** 获取设备信息 */
    val deviceForAdd: DeviceForDeviceAdd
        get() = deviceLazy.value

    /** 根据通道ID获取通道信息 */
    fun getChannelBean(channelId: Int): ChannelForCover? {
        // The result can be null. handleModifyResults then treats that channel as not supporting
        // activation.
        return deviceForAdd.getChannelBeanById(channelId)
    }

    // ============================================================================
    // 工具方法区域
    // ============================================================================
    
    /** 
     * 提取已选中的通道ID数组
     * @param selectedChannels 选中的通道列表
     * @return 通道ID数组
     */
    @SuppressLint("NewApi")
    fun extractChannelIds(selectedChannels: ArrayList<NVRActivateChmBean>): IntArray {
        val channelIds = arrayListOf<Int>()
        channelIds.clear()
        // Keeps the input order, so the ids line up with the channels as they were selected.
        for (channel in selectedChannels) {
            channelIds.add(channel.channelId)
        }
        return channelIds.toIntArray() // 转换为IntArray
    }
    
    /** 
     * 获取选中的通道列表
     * @return 选中的通道列表
     */
    @SuppressLint("NewApi")
    fun getSelectedChannels(): ArrayList<NVRActivateChmBean> {
        val selectedChannels = arrayListOf<NVRActivateChmBean>()
        selectedChannels.clear()
        
        // postValue updates the value later, so right after loadChannels the value can still be
        // null or old. A null value gives an empty list.
        chmList.value?.let {
            for (channel in it) {
                if (channel.isSelected) {
                    selectedChannels.add(channel)
                }
            }
        }
        
        return selectedChannels
    }
    
    /** 加载通道列表，过滤出未激活且未设置密码的通道 */
    @SuppressLint("NewApi")
    fun loadChannels() {
        val channelList = arrayListOf<NVRActivateChmBean>()
        channelList.clear()
        
        // 遍历设备通道，过滤出符合条件的通道
        for (channel in deviceForAdd.getChannelList()) {
            // Keeps only channels that are active and have no password yet. For example, an active
            // channel that already has a password is left out.
            if (channel.isActive() && !channel.isHasPwd) {
                // Each new entry starts unselected, with status 0, and with the channel's own
                // activation support.
                channelList.add(
                    NVRActivateChmBean(
                        false, 
                        channel.getChannelID(), 
                        0, 
                        channel.isSupportActivate()
                    )
                )
            }
        }
        
        setChmList(channelList)
    }
    
    /** 
     * 批量修改通道密码
     * @param channelIds 通道ID数组
     * @param password 密码
     */
    fun modifyChannelPasswords(channelIds: IntArray, password: String) {
        // Sends the whole id array in one request for this device and channel type.
        ServiceLocator.getDeviceSettingService().devReqModifyChannelsPwd(deviceForAdd.devID, channelType,
            channelIds, 
            password, 
            "", 
            object : LoadCallback {
                override fun onLoading() {
                    // Shows loading while the request runs. onFinish dismisses it before reading
                    // the results.
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(result: Int) {
                    updateBaseUIState(dismissLoading = true)
                    // 获取密码修改结果并更新对应数据
                    val results = ServiceLocator.getDeviceSettingService().devGetNvrBatchResults(deviceForAdd.devID, channelType) ?: arrayListOf()
                    handleModifyResults(results)
                }
            }
        )
    }
    
    /** 
     * 构建激活通道列表
     * @param selectedChannels 选中的通道列表
     * @return 激活通道列表
     */
    @SuppressLint("NewApi")
    fun buildActivateList(selectedChannels: ArrayList<NVRActivateChmBean>): ArrayList<NVRActivateChmBean> {
        val activateList = arrayListOf<NVRActivateChmBean>()
        
        // Copies each channel's id, status and support flag. Only the selected flag changes: false
        // when the state is 1, true otherwise.
        when (operationState.value) {
            1 -> {
                // 操作状态为1：设置所有通道为未选中
                for (channel in selectedChannels) {
                    activateList.add(
                        NVRActivateChmBean(
                            false,
                            channel.channelId,
                            channel.status,
                            channel.isSupportActivate
                        )
                    )
                }
            }
            else -> {
                // 其他状态：设置所有通道为选中
                for (channel in selectedChannels) {
                    activateList.add(
                        NVRActivateChmBean(
                            true,
                            channel.channelId,
                            channel.status,
                            channel.isSupportActivate
                        )
                    )
                }
            }
        }
        
        return activateList
    }
    
    /** 
     * 处理修改结果，更新通道状态
     * @param results 修改结果列表
     */
    @SuppressLint("NewApi")
    fun handleModifyResults(results: ArrayList<NVRBatchModifyPwdResultBean>) {
        val failedChannels = arrayListOf<NVRActivateChmBean>()
        val successChannels = arrayListOf<NVRActivateChmBean>()
        
        var channelBean: ChannelForCover? = null
        
        for (result in results) {
            // Each result is looked up again by channel id, only to get its activation support
            // flag.
            channelBean = getChannelBean(result.channelID)
            
            // The first matching branch wins. Code 0 goes to the success list with status 1;
            // -600103 or -2 go to failures with status 4; -699999 through -600000 (until excludes
            // -599999) or -15 go to status 3; anything else goes to status 2. -600103 lies in the
            // range but gets status 4, because its branch comes first.
            when (result.errorCode) {
                0 -> {
                    // 成功
                    successChannels.add(
                        NVRActivateChmBean(
                            false, 
                            result.channelID, 
                            1,
                            channelBean?.isSupportActivate() ?: false
                        )
                    )
                }
                -600103, -2 -> {
                    failedChannels.add(
                        NVRActivateChmBean(
                            false, 
                            result.channelID, 
                            4,
                            channelBean?.isSupportActivate() ?: false
                        )
                    )
                }
                in -699999 until -599999, -15 -> {
                    failedChannels.add(
                        NVRActivateChmBean(
                            false, 
                            result.channelID, 
                            3,
                            channelBean?.isSupportActivate() ?: false
                        )
                    )
                }
                else -> {
                    // 其他错误
                    failedChannels.add(
                        NVRActivateChmBean(
                            false, 
                            result.channelID, 
                            2,
                            channelBean?.isSupportActivate() ?: false
                        )
                    )
                }
            }
        }
        
        // 更新通道列表
        setFailChmList(failedChannels)
        // Both lists are replaced, not merged, so an earlier batch's results are discarded.
        setSuccessChmList(successChannels)
        
        // 更新结果状态
        if (failedChannels.isEmpty() && !successChannels.isEmpty()) {
            // For example, 3 successes and 0 failures give state 1; 2 successes and 1 failure give
            // state 0.
            setResultState(1) // 全部成功
        } else {
            setResultState(0) // 有失败项或无结果
        }
    }

    // ============================================================================
    // 数据设置方法
    // ============================================================================
    
    /**
     * 设置通道列表
     * @param list 通道列表
     */
    fun setChmList(list: ArrayList<NVRActivateChmBean>) {
        // postValue can be called from any thread, and only the newest pending value reaches
        // observers.
        chmList.postValue(list)
    }
    
    /**
     * 设置失败的通道列表
     * @param list 失败通道列表
     */
    fun setFailChmList(list: ArrayList<NVRActivateChmBean>) {
        failChmList.postValue(list)
    }
    
    /**
     * 设置操作结果状态
     * @param state 操作状态
     */
    fun setResultState(state: Int) {
        resultState.postValue(state)
    }
    
    /**
     * 设置操作状态
     * @param state 操作状态
     */
    fun setOperationState(state: Int) {
        operationState.postValue(state)
    }
    
    /**
     * 设置成功的通道列表
     * @param list 成功通道列表
     */
    fun setSuccessChmList(list: ArrayList<NVRActivateChmBean>) {
        successChmList.postValue(list)
    }
}
