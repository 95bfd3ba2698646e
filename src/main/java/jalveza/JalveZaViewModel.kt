/*
 * Drives a page that lists a device's active channels, lets the user pick some, and adds, re-adds
 * or upgrades them on the device through the service locator's device services. The device serial,
 * id and channel type must be set first, because every load looks up the repository's device by id
 * and type and every request carries the serial and type. Active channels are read in repository
 * order, and that order is shared by the selection list and by the index mapping in
 * setUpgradeSelection. An accepted upgrade request starts a status poll whose replies update each
 * upgrade item and the progress pair. Once every item has finished, the poll checks the active
 * channels again and refreshes their versions.
 */
package jalveza

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import app.deviceadd.DeviceAddRepository
import app.deviceadd.ServiceLocator
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.bean.ChannelForDeviceAddBean
import com.jaltatia.tpdeviceaddimplmodule.bean.JalveZaBean
import com.jaltatia.tpdeviceaddimplmodule.bean.UpgradeStatus
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpdevicesettingexportmodule.bean.ChmUpgradeInfoBean

/**
 * 通道升级页 ViewModel。
 * - 选通道：selectableChannels / selectMode / toggleSelectAll / loadDeviceChannels
 * - 升级/添加：setUpgradeSelection / checkUpgradeThenAdd / addChannelsOnDevice
 * - 其他：版本刷新、轮询进度、失败重试、删除重建等
 */
class JalveZaViewModel : BaseUiViewModel() {
    /**
     * Codes published through the LiveData fields; the upgrade codes are only ever the first
     * element of upgradeProgress pairs.
     */
    companion object {
        private const val SELECT_MODE_UNSELECTED = 0
        private const val SELECT_MODE_SELECTED = 1

        private const val STATE_ADD_IDLE = 0
        private const val STATE_ADD_ERROR = 1
        private const val STATE_ADD_LOADING = 2

        private const val UPGRADE_PROGRESSING = 0
        private const val UPGRADE_OK = 1
        private const val UPGRADE_ERR = 2
        private const val UPGRADE_QUERY_FAIL = 3
    }

    // 设备信息
    private var deviceSn = ""
    /**
     * -1 stays until the setters run; loadDeviceChannels, setUpgradeSelection, checkUpgradeThenAdd
     * and the end of a poll all fetch the device by this id and type pair.
     */
    private var deviceId = -1L
    private var channelType = -1
    fun setDeviceSn(sn: String) {
        deviceSn = sn
    }

    fun getDeviceId(): Long = deviceId

    fun setDeviceId(id: Long) {
        deviceId = id
    }

    fun getChannelType(): Int = channelType

    fun setChannelType(type: Int) {
        channelType = type
    }

    // 内部数据：启用的通道列表
    private val deviceChannels = MutableLiveData<ArrayList<ChannelForDeviceAdd>>()

    /**
     * One bean per active channel, in the same order as deviceChannels, each created unselected.
     */
    private val selectableChannels = MutableLiveData<ArrayList<ChannelForDeviceAddBean>>()
    private val selectMode = MutableLiveData(SELECT_MODE_UNSELECTED)

    // 提交／进度
    private val submitState = MutableLiveData<Int>()

    /**
     * The second element's meaning depends on the first: a percent while PROGRESSING, the success
     * count for OK or ERR, and the query error code for QUERY_FAIL.
     */
    private val upgradeProgress = MutableLiveData<Pair<Int, Int>>()
    /**
     * Holds the most recent status poll; pollUpgradeStatus overwrites it without touching an older
     * job, so cancelUpgrade reaches only the latest one.
     */
    private var upgradePoll: Job? = null
    private val upgradeItems = MutableLiveData<ArrayList<JalveZaBean>>()

    // 状态位
    private val addState = MutableLiveData<Int>()

    // —— Getter —— //
    val deviceChannelsLiveData: LiveData<ArrayList<ChannelForDeviceAdd>> get() = deviceChannels
    val selectableChannelsLiveData: LiveData<ArrayList<ChannelForDeviceAddBean>> get() = selectableChannels
    val selectModeLiveData: LiveData<Int> get() = selectMode
    val submitStateLiveData: LiveData<Int> get() = submitState

    val upgradeProgressLiveData: LiveData<Pair<Int, Int>> get() = upgradeProgress
    val upgradeItemsLiveData: LiveData<ArrayList<JalveZaBean>> get() = upgradeItems

    val addStateLiveData: LiveData<Int> get() = addState

    // —— 初始化：装载设备通道 —— //
    fun loadDeviceChannels() {
        // Inactive channels are skipped, so both lists hold only active channels in the same
        // order; every load resets the mode to unselected and rebuilds the beans, which drops
        // earlier picks.
        val instance = DeviceAddRepository.getDeviceForAdd(deviceId, channelType)
        val channels = ArrayList<ChannelForDeviceAdd>()
        val selectable = ArrayList<ChannelForDeviceAddBean>()
        instance.getChannelList().forEach { ch ->
            if (ch.isActive()) {
                channels.add(ch)
                selectable.add(ChannelForDeviceAddBean(ch, false))
            }
        }
        deviceChannels.value = channels
        selectableChannels.value = selectable
        selectMode.value = SELECT_MODE_UNSELECTED
    }

    // —— 全选/全不选 —— //
    /** The edit list's select mode after a row is flipped: 1 all selected, 0 none, 2 some. */
    fun setSelectMode(mode: Int) {
        selectMode.value = mode
    }

    fun toggleSelectAll() {
        // Only SELECTED leads to clearing; UNSELECTED, null or any other value stored through
        // setSelectMode selects all. The beans are changed in place and only selectMode gets a new
        // value, so list observers see no new list.
        when (selectMode.value) {
            SELECT_MODE_SELECTED -> {
                selectableChannels.value?.forEach { it.selectedStatus = false }
                selectMode.value = SELECT_MODE_UNSELECTED
            }
            else -> {
                selectableChannels.value?.forEach { it.selectedStatus = true }
                selectMode.value = SELECT_MODE_SELECTED
            }
        }
    }

    // —— 选择结果回填 —— //
    fun setUpgradeSelection(selectResult: ArrayList<Int>) {
        // selectResult is matched to active channels by position, and 1 marks a pick: active [A,
        // B, C] with [1, 0, 1] gives items A and C. A shorter result leaves the trailing channels
        // unpicked, and extra entries are ignored.
        val list = ArrayList<JalveZaBean>()
        // 重新取一份启用通道（与 loadDeviceChannels 对齐）
        val src = DeviceAddRepository.getDeviceForAdd(deviceId, channelType)
        val enabled = ArrayList<ChannelForDeviceAdd>()
        src.getChannelList().forEach { ch -> if (ch.isActive()) enabled.add(ch) }

        enabled.forEachIndexed { idx, ch ->
            if (selectResult.size > idx && selectResult[idx] == 1) {
                list.add(JalveZaBean(ch))
            }
        }
        upgradeItems.value = list
    }

    // —— 添加通道，成功后更新提交状态 —— //
    fun addChannels(ids: ArrayList<Int>, isReAdd: Boolean = false) {
        // The ids go to the device list service under this serial and channel type; the base
        // loading state is shown while the request runs.
        ServiceLocator.getDeviceListService().setChannelList(viewModelScope, deviceSn, ids, channelType, object : LoadCallback {
            override fun onLoading() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun onFinish(err: Int) {
                if (err == 0) {
                    updateBaseUIState(dismissLoading = true)
                    // 3 marks the re-add that follows deleteChannels and 1 a plain add; on an
                    // error submitState keeps its previous value and only a toast is shown.
                    setSubmitState(if (isReAdd) 3 else 1)
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(err))
                }
            }
        })
    }

    // —— 版本刷新 —— //
    fun fetchVersions(showLoading: Boolean) {
        DeviceAddRepository.queryDeviceStatusList(
            viewModelScope, deviceSn, channelType,
            object : ResponseCallback<List<Pair<Int, String>>> {
                override fun onRequest() {
                    if (showLoading) updateBaseUIState(loadingMessage = "")
                }

                override fun callback(err: Int, res: List<Pair<Int, String>>, error: String) {
                    if (showLoading) updateBaseUIState(dismissLoading = true)
                    // The copy is a new ArrayList holding the same bean objects, so versions are
                    // written onto beans the current value already shows; with no items, null is
                    // posted.
                    val newList = upgradeItems.value?.toCollection(ArrayList())
                    newList?.let { ucl ->
                        res.forEach { pair ->
                            ucl.map { it.channelForDeviceAdd.getChannelID() }.forEachIndexed { i, id ->
                                if (id + 1 == pair.first) ucl[i].version = pair.second.decodeToUTF8()
                            }
                        }
                    }
                    upgradeItems.postValue(newList)
                }
            }
        )
    }

    // —— 设备端升级：检测 + 升级 —— //
    fun checkUpgrade(ids: IntArray, callback: SimpleCallback) {
        // The -1 argument is passed the same way by every device setting request in this class;
        // the caller's callback gets loading and the result unchanged.
        ServiceLocator.getDeviceSettingService().devReqGetChannelsConfig(
            viewModelScope, deviceSn, -1, channelType, ids, callback
        )
    }

    fun deleteChannels(ids: ArrayList<Int>) {
        ServiceLocator.getDeviceSettingService().devReqSetChannels(
            viewModelScope, deviceSn, ids.toIntArray(), channelType,
            object : SimpleCallback {
                override fun onLoading() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(err: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (err == 0) {
                        // On success the same ids are added back with the re-add flag, so a
                        // successful delete ends with submitState 3. The delete's loading is
                        // dismissed first, and the add then shows its own.
                        addChannels(ids, true)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(err))
                    }
                }
            }
        )
    }

    // The channels' versions refreshed on the device (the version refresh that checkUpgrade sends), for the page's active channels.
    fun refreshDeviceChannels() {
        ServiceLocator.getDeviceSettingService().devReqGetChannelsConfig(
            viewModelScope, deviceSn, -1, channelType, deviceChannels.value.orEmpty().map { it.getChannelID() }.toIntArray(),
            object : SimpleCallback {
                override fun onLoading() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(err: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (err != 0) updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(err))
                }
            }
        )
    }

    // 检测启用通道，成功则在设备端添加；失败则显示错误
    fun checkUpgradeThenAdd() {
        // Reads active ids straight from the repository rather than from deviceChannels, so it
        // works without a prior load.
        val typed = DeviceAddRepository.getDeviceForAdd(deviceId, channelType).getChannelList()
        val ids = ArrayList<Int>()
        for (ch in typed) if (ch.isActive()) ids.add(ch.getChannelID())
        checkUpgrade(ids.toIntArray(), object : SimpleCallback {
            override fun onLoading() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun onFinish(err: Int) {
                if (err == 0) {
                    // Loading stays on screen here; the finish handler in addChannelsOnDevice
                    // dismisses it.
                    addChannelsOnDevice()
                } else {
                    val errorMessage = TPNetworkContext.getErrorMessage(err)
                    updateBaseUIState(dismissLoading = true, toastMessage = errorMessage)
                }
            }
        })
    }

    fun upgradeChannels(ids: IntArray? = null) {
        // Explicit ids win. Otherwise every current upgrade item is sent, and with no items an
        // empty array is sent.
        val selectedIds = ids ?: upgradeItems.value?.map { it.channelForDeviceAdd.getChannelID() }?.toIntArray() ?: IntArray(0)
        ServiceLocator.getDeviceSettingService().devReqSetChannelsConfig(
            viewModelScope, deviceSn, -1, channelType, selectedIds,
            object : SimpleCallback {
                override fun onLoading() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(err: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (err == 0) {
                        // Progress resets to 0 before polling, so the page shows a started upgrade
                        // before the first reply arrives.
                        upgradeProgress.value = Pair(UPGRADE_PROGRESSING, 0)
                        pollUpgradeStatus()
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(err))
                    }
                }
            }
        )
    }

    /** Stops following the batch upgrade: the status poll ends (the device has no cancel request). */
    fun cancelUpgrade() {
        upgradePoll?.cancel()
    }

    fun pollUpgradeStatus() {
        // One call polls the device each second (the failure budget: 10 in a row) and answers each
        // reply, until the device reports every channel done.
        upgradePoll = viewModelScope.launch(Dispatchers.IO) { DeviceSettingManagerImpl.reqGetUpdateStatus(
            deviceSn, -1, channelType, Ref.IntRef().apply { element = 10 },
            object : DevResponseCallback {
                override fun onLoading() {}
                override fun onResponse(response: DevResponse) {
                    val err = response.error
                    // A missing upgrade info falls back to a new bean, so the code below always
                    // has a list to iterate.
                    val info = ServiceLocator.getDeviceSettingService().getChmUpgradeInfo() ?: ChmUpgradeInfoBean()
                    if (err == 0) {
                        // Each channel in the device's list carries an equal share. With 4 entries
                        // unitRate is 25 and itemHalf is 12.5; an empty list adds nothing in the
                        // loop below.
                        val unitRate = 100f / info.upgradeList.size
                        val itemHalf = unitRate / 2
                        // 已完成部分的进度与进行中通道的进度
                        var progress = 0f
                        var partial = 0f
                        var successCount = 0
                        var failedCount = 0

                        // Works on a shallow copy of the list, so the JalveZaBean objects
                        // are shared with the current value and their status changes show up in it
                        // directly.
                        @Suppress("UNCHECKED_CAST")
                        val changes = upgradeItems.value?.clone() as? ArrayList<JalveZaBean>
                        // Entries whose id matches no upgrade item are skipped and are not counted
                        // toward completion.
                        for (up in info.upgradeList) {
                            val target = changes?.find { it.channelForDeviceAdd.getChannelID() == up.id }
                            if (target != null) {
                                when (up.updateStatus) {
                                    2 -> { // 已是最新
                                        successCount++
                                        progress += unitRate
                                        target.status = UpgradeStatus.STATUS_IS_LATEST_VERSION
                                    }
                                    3 -> {
                                        // Status 3 fills only the first half of a channel's share
                                        // by its rate: rate 80 with itemHalf 12.5 adds 10.
                                        partial += (up.rate ?: 0) * itemHalf / 100f
                                        target.status = UpgradeStatus.STATUS_LOADING
                                    }
                                    4 -> {
                                        // Status 4 counts the first half as done and fills the
                                        // second by rate: rate 40 adds 12.5 + 5.
                                        progress += itemHalf
                                        partial += (up.rate ?: 0) / 100f * itemHalf
                                        target.status = UpgradeStatus.STATUS_LOADING
                                    }
                                    5 -> { // 成功
                                        successCount++
                                        progress += unitRate
                                        target.status = UpgradeStatus.STATUS_SUCCESS
                                    }
                                    6 -> { // 失败
                                        failedCount++
                                        progress += unitRate
                                        target.status = UpgradeStatus.STATUS_FAILED
                                        target.failReason = TPNetworkContext.getErrorMessage(up.retCode ?: -1)
                                    }
                                    else -> target.status = UpgradeStatus.STATUS_LOADING
                                }
                            }
                        }

                        upgradeItems.postValue(changes)
                        // The post is asynchronous, so value can still be the previous list here;
                        // both lists hold the same number of items.
                        val items = upgradeItems.value ?: return
                        // Completion is counted against the upgrade items rather than the device's
                        // list: with 4 items, 3 successes and 1 failure give ERR with count 3.
                        if (successCount + failedCount == items.size) {
                            upgradeProgress.value = Pair(if (failedCount == 0) UPGRADE_OK else UPGRADE_ERR, successCount)
                            // 升级结束后重新检测启用通道
                            val device = DeviceAddRepository.getDeviceForAdd(deviceId, channelType)
                            val active = ArrayList<Int>()
                            device.getChannelList().forEach { if (it.isActive()) active.add(it.getChannelID()) }
                            checkUpgrade(active.toIntArray(), object : SimpleCallback {
                                override fun onLoading() {}
                                override fun onFinish(err2: Int) {
                                    // Versions refresh without a loading indicator, even when the
                                    // check fails.
                                    fetchVersions(false)
                                }
                            })
                        } else {
                            // 继续进度
                            val percent = progress + partial
                            // Example with 4 items: one success (25), one in status 4 at 40 (12.5
                            // + 5), and one in status 3 at 80 (10) give 52.5, which toInt
                            // truncates to 52.
                            upgradeProgress.value = Pair(UPGRADE_PROGRESSING, percent.toInt())
                        }
                    } else {
                        // A failed query reports the error code in the second element; items and
                        // the poll job are left as they are.
                        upgradeProgress.value = Pair(UPGRADE_QUERY_FAIL, err)
                    }
                }
            }
        ) }
    }

    fun retryFailedUpgrades() {
        val ids = ArrayList<Int>()
        val list = ArrayList<JalveZaBean>()
        // Only failed items stay in the list. They are reset to INVALID and resent by id, while
        // succeeded items drop from the page; with no failures the list becomes empty and an empty
        // id array is sent.
        upgradeItems.value?.filter { it.status == UpgradeStatus.STATUS_FAILED }
            ?.forEach {
                ids.add(it.channelForDeviceAdd.getChannelID())
                it.status = UpgradeStatus.STATUS_INVALID
                list.add(it)
            }
        upgradeItems.value = list
        upgradeChannels(ids.toIntArray())
    }

    fun addChannelsOnDevice() {
        ServiceLocator.getDeviceSettingService().devReqGetWithCallbackE(
            viewModelScope, deviceSn, -1, channelType,
            object : SimpleCallback {
                override fun onLoading() {
                    // addState moves from LOADING to IDLE on success or to ERROR with a toast on
                    // failure; the loading started by checkUpgradeThenAdd is dismissed either way.
                    addState.value = STATE_ADD_LOADING
                }

                override fun onFinish(err: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (err == 0) {
                        addState.value = STATE_ADD_IDLE
                    } else {
                        addState.value = STATE_ADD_ERROR
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(err))
                    }
                }
            }
        )
    }

    private fun setSubmitState(state: Int) {
        submitState.value = state
    }
}
