/*
 * Runs a staged health check of an NVR and its channels, then drives the optional repairs,
 * exposing results through LiveData pairs of item lists and a status. A pass starts in
 * resetAndStartDetect or resetDetectState. As the device finishes segments, detectCallback calls
 * runDetectItems, which maps each segment number to an NVRDetectItem, reads that item's state from
 * the repository in a fixed order, and records progress in checkedItems, completedItems and
 * currentItemIndex. statusLiveList, checkedItems and completedItems are indexed by
 * NVRDetectItem.ordinal, and finishDetect folds the statuses into one detectResult. The optimize
 * methods send repairs through the repository; disk, IPC and firmware retries refresh their lists
 * two seconds later on the main-thread handler and may call finishDetect again.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDesc
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import devicesetting.RequestStateListener
import devicesetting.SettingStateListener
import kotlinx.coroutines.Dispatchers
import tracelog.MethodTrace
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.BtnActionStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnConnStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnConnectStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnNetworkLevel
import com.jaltatia.tpdevicesettingimplmodule.bean.ContentBtnType
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemOfChnNetwork
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithBottomDesc
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDescAndBtn
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectItem
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectResult
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectionStatus
import com.jaltatia.tpdevicesettingimplmodule.manager.NVRDetectCallback
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.util.TPTimeUtils
import app.callback4.LoadingListener
import app.res.ServiceLocator
import kotlinx.coroutines.launch

class NVRDetectViewModel : BaseViewModel() {

    /**
     * Tracks one IPC row's firmware upgrade while the NVR row at position 0 waits. Success or
     * failure rewrites the row, bumps the shared detectCount, and once every other row has
     * reported (items.size - 1) it starts the NVR upgrade. Example: an NVR plus three IPCs gives
     * four rows; the third IPC report makes detectCount 3, which calls upgradeFirstChannel.
     */
    class UpgradeItemStatusListener(
        private val items: ArrayList<ItemWithDesc>,
        private val position: Int,
        private val name: String,
        private val viewModel: NVRDetectViewModel
    ) : SettingStateListener {
        override fun onFinish() {}

        override fun onSuccess() {
            // Rows are replaced in the shared list object itself, so every listener created in one
            // optimizeAllItems call edits the same list.
            items[position] = ItemWithDesc(
                name,
                viewModel.appContext.getString(StringRes.firmware_upgrade_success)

            )

            // postValue lets the callback run off the main thread; posts made before the main
            // thread runs merge into the last one, which still carries every change because the
            // list object is shared.
            viewModel.firmwareItems.postValue(items)
            viewModel.detectCount = viewModel.detectCount + 1
            if (viewModel.detectCount == items.size - 1) viewModel.upgradeFirstChannel(items)
        }

        override fun onFailure(code: Int) {
            items[position] = ItemWithDesc(
                name,
                viewModel.appContext.getString(StringRes.firmware_upgrade_fail)
            )
            viewModel.firmwareItems.postValue(items)
            viewModel.detectCount = viewModel.detectCount + 1
            if (viewModel.detectCount == items.size - 1) viewModel.upgradeFirstChannel(items)
        }

        override fun onLoading() {
            items[position] = ItemWithDesc(
                name,
                viewModel.appContext.getString(StringRes.firmware_upgrade_loading)

            )
            viewModel.firmwareItems.postValue(items)
            // Entering loading switches the whole firmware section to OPTIMIZING; onProgress only
            // refreshes the row text.
            viewModel.firmwareOptimize.postValue(OptimizeStatus.OPTIMIZING)
        }

        override fun onProgress(progress: Int, total: Int) {
            items[position] = ItemWithDesc(
                name,
                viewModel.appContext.getString(StringRes.firmware_upgrade_loading)

            )
            viewModel.firmwareItems.postValue(items)
        }
    }

    /**
     * Listener for the final upgrade round: the NVR row after all IPC rows, or every row when the
     * list has no NVR entry. Its count is compared with items.size, so the last report calls
     * refreshFirmwareList. Example: an NVR plus three IPCs; the IPC reports bring detectCount to
     * 3, and the NVR report makes it 4 and triggers the refresh.
     */
    class UpgradeCompletionListener(
            private val items: ArrayList<ItemWithDesc>,
            private val position: Int,
            private val name: String,
            private val viewModel: NVRDetectViewModel
    ) : SettingStateListener {

        override fun onFinish() {
        }

        override fun onSuccess() {
            MethodTrace.enter(108439)
            items[position] = ItemWithDesc(
                name,
                viewModel.appContext.getString(StringRes.firmware_upgrade_success)

            )
            viewModel.firmwareItems.postValue(items)
            viewModel.detectCount = viewModel.detectCount + 1
            if (viewModel.detectCount == items.size) viewModel.refreshFirmwareList()
            MethodTrace.exit(108439)
        }

        override fun onFailure(code: Int) {
            MethodTrace.enter(108440)
            items[position] = ItemWithDesc(
                name,
                viewModel.appContext.getString(StringRes.firmware_upgrade_fail)

            )
            viewModel.firmwareItems.postValue(items)
            viewModel.detectCount = viewModel.detectCount + 1
            if (viewModel.detectCount == items.size) viewModel.refreshFirmwareList()
            MethodTrace.exit(108440)
        }

        override fun onLoading() {
            MethodTrace.enter(108437)
            items[position] = ItemWithDesc(
                name,
                viewModel.appContext.getString(StringRes.firmware_upgrade_loading)

            )
            viewModel.firmwareItems.postValue(items)
            viewModel.firmwareOptimize.postValue(OptimizeStatus.OPTIMIZING)
            MethodTrace.exit(108437)
        }

        override fun onProgress(progress: Int, total: Int) {
            MethodTrace.enter(108438)
            items[position] = ItemWithDesc(
                name,
                viewModel.appContext.getString(StringRes.firmware_upgrade_loading)

            )
            viewModel.firmwareItems.postValue(items)
            MethodTrace.exit(108438)
        }
    }

    /**
     * Passed by reqStopDetect; onError and onSuccess are empty, so only a request event has any
     * effect.
     */
    class OptimizeRequestCallback(
            private val viewModel: NVRDetectViewModel
    ) : RequestStateListener {
        override fun onError() {
        }

        override fun onRequest() {
            MethodTrace.enter(108432)
            // Starts the stop-detect coroutine on the view model scope
            viewModel.viewModelScope.launch(Dispatchers.Main) { StopDetectRequestCoroutine(viewModel) }
            MethodTrace.exit(108432)
        }

        override fun onSuccess() {
        }
    }

    //检测百分比
    var progress = 0

    /**
     * Number of finished upgrade reports in the current optimizeAllItems round; both listener
     * classes increment it and compare it with the list size, and optimizeAllItems resets it to 0.
     */
    private var detectCount = 0

    /**
     * Looked up once from the repository with deviceId and streamId on first access; every later
     * request uses its cloudDeviceID.
     */
    val deviceForSetting: DeviceForSetting by lazy {
        repository.getDeviceSetting(deviceId, streamId)
    }

    //nvr name
    var nvrName = ""

    //通道id
    @set:JvmName("selectedChnIdValue")
    var selectedChnId = -1

    //通道id list
    private val channelIDList = arrayListOf<Int>()
    /**
     * Disk IDs as strings, kept index-aligned with unformatItems; optimizeDiskAt and
     * formatUnformatDisks read the ID at the same position as the row.
     */
    val unformatHardDiskIDs = arrayListOf<String>()
    /**
     * Rebuilt by checkChnSecurity with the IDs of the channels listed as unencrypted.
     */
    val securityChnIds = arrayListOf<Int>()

    //重新添加ipc
    fun reAddIpc(chnId: Int) {
        // The repository call runs on the IO dispatcher; ReAddIpcCallback receives the channel ID
        // it reports against.
        viewModelScope.launch(Dispatchers.IO) {
            repository.setDeviceSettingsAsync(deviceForSetting.cloudDeviceID, streamId,
                chnId, ReAddIpcCallback(this@NVRDetectViewModel, chnId)
            )
        }
    }

    //优化IP冲突
    fun optimizeIpConflict() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the current conflict flags for LAN and LAN2 and passes both unchanged to
            // repository.setAutoUpgradeEnabled, with OptimizeIpConflictCallback handling the
            // reply.
            val ipConflictStatus = repository.getIpConflictStatus()
            repository.setAutoUpgradeEnabled(deviceForSetting.cloudDeviceID, streamId, ipConflictStatus.conflictStatus, ipConflictStatus.conflictStatusLan2, OptimizeIpConflictCallback(this@NVRDetectViewModel))
        }
    }

    //优化硬盘未格式化
    fun optimizeUnformatDisks() {
        // Uses setValue, so this must be called on the main thread.
        unformatOptimize.value = OptimizeStatus.OPTIMIZING
        // A new list is built, so changes made to it leave the list held by unformatItems
        // untouched until it is published again.
        val unformatList = arrayListOf<ItemWithDesc>()
        unformatItems.value?.also {
            unformatList.addAll(it)
        }
        // Only index 0 is started here; each call handles one disk, chosen by the row at the same
        // index in unformatHardDiskIDs.
        optimizeDiskAt(unformatList, 0)
    }
    //格式化优化中的硬盘
    fun optimizeDiskAt(unformatList: ArrayList<ItemWithDesc>, index: Int) {
        // An out-of-range index, including any index into an empty list, returns without sending
        // anything.
        if (index >= unformatList.size || index < 0) {
            return
        }
        val name = unformatList[index].name
        // The disk ID is taken from unformatHardDiskIDs at the same index, so the two lists must
        // still be aligned; ItemDescCallback receives the list, index and row name.
        repository.setDeviceCountry(viewModelScope, deviceForSetting.cloudDeviceID, channelId, unformatHardDiskIDs[index],
            streamId, ItemDescCallback(unformatList, index, name, this))
    }

    //优化码流编码
    fun optimizeChnCodec() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.setDeviceConfig(deviceForSetting.cloudDeviceID, streamId, ChnCodecCallback(this@NVRDetectViewModel))
        }
    }

    //优化录像
    fun optimizeChnRecord() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO; OptimizeChnRecordCallback handles the reply, as ChnCodecCallback does
            // for the codec request above.
            repository.setRecordPlanConfig(deviceForSetting.cloudDeviceID, streamId, OptimizeChnRecordCallback(this@NVRDetectViewModel))
        }
    }

    //刷新硬盘格式化结果
    fun formatUnformatDisks() {
        // 需要格式化的硬盘ID列表
        val formatList = arrayListOf<ItemWithDesc>()
        val formatIds = arrayListOf<String>()
        // Keeps only rows whose description equals the format-fail text, resets them to the
        // unformatted text and collects their disk IDs from the same index. Example: three disks
        // where only the second failed leave one row and one ID.
        unformatItems.value?.forEachIndexed { index, it ->
            if (it.desc == appContext.getString(StringRes.nvr_detect_format_fail)) {
                formatList.add(ItemWithDesc(it.name, appContext.getString(StringRes.nvr_detect_unformat)))
                formatIds.add(unformatHardDiskIDs[index])
            }
        }
        // unformatHardDiskIDs now holds only the failed IDs, so it stays aligned with formatList,
        // which becomes unformatItems below.
        unformatHardDiskIDs.clear()
        unformatHardDiskIDs.addAll(formatIds)
        if (formatIds.isNotEmpty()) {
            // The IDs were stored as strings of integer disk IDs in checkUnformatDisks, so toInt
            // restores them; setDeviceFlags is sent only when at least one disk failed.
            val flagIDs = IntArray(formatIds.size)
            formatIds.forEachIndexed { index, s ->
                flagIDs[index] = s.toInt()
            }
            repository.setDeviceFlags(flagIDs)
        }
        // 格式化2s后更新格式化界面
        handler.postDelayed({
            // With no failures the unformat section is cleared and the pass regraded.
            // hardDiskStatus moves from UNDETERMINED to NORMAL only if the disconnect check is
            // also NORMAL, because checkUnformatDisks sets UNDETERMINED for either problem.
            if (formatList.isEmpty()) {
                if (hardDiskStatus.value == NVRDetectionStatus.UNDETERMINED && hardDiskDisconnectStatus.value == NVRDetectionStatus.NORMAL) {
                    hardDiskStatus.value = NVRDetectionStatus.NORMAL
                }
                unformatStatus.value = NVRDetectionStatus.NORMAL
                unformatOptimize.value = OptimizeStatus.SUCCESS
                finishDetect()
            } else {
                // When failures remain, only those rows are shown and the optimize state becomes
                // FAIL; finishDetect is not called.
                unformatItems.value = formatList
                unformatOptimize.value = OptimizeStatus.FAIL
            }
        }, 2000)

    }

    /**
     * @return true：继续检测   false：不再检测
     */
    private fun shouldRunItem(enableSeg: Int, currentSeg: Int, isNow: Boolean): Boolean {
        // -1 means the segment has no detect item, which makes both branches return false; segment
        // 16 maps to 12.
        val index = indexOfDetectItem(enableSeg)
        // Example: with isNow false and currentSeg 5, segments 0 to 4 run unless already
        // completed; with isNow true and currentSeg 5, only segment 5 runs.
        return when {
            // isNow = true 立即执行时，仅enableSeg==currentSeg时检测，否则直接结束
            isNow -> enableSeg == currentSeg && index != -1
            // isNow = false 保存时，仅检测尚未完成的enableSeg<currentSeg
            else -> index != -1 && enableSeg < currentSeg && !completedItems[index]
        }
    }

    //运行检测项目
    fun runDetectItems(index: Int, chnId: Int, isNow: Boolean) {
        // Items run in statusLiveList order (network, channel connection, channel network, IP
        // conflict, the three disk checks, record, codec, OSD, security, firmware), not by segment
        // number. This keeps currentItemIndex moving forward and runs the disk checks as 4, 5 and
        // then 6, which checkUnformatDisks needs. Each block also skips an item already checked in
        // this pass.
        if (shouldRunItem(0, index, isNow) && !checkedItems[NVRDetectItem.NETWORK.ordinal]) {
            checkNetwork()
            markItemDone(NVRDetectItem.NETWORK)
        }
        if (shouldRunItem(3, index, isNow) && !checkedItems[NVRDetectItem.CHN_CONN.ordinal]) {
            // -1 runs the full connection check; any other chnId re-checks only that channel after
            // a retry.
            if (chnId == -1) checkChnConn() else retryChnConnAt(chnId)
            markItemDone(NVRDetectItem.CHN_CONN)
        }
        if (shouldRunItem(1, index, isNow) && !checkedItems[NVRDetectItem.CHN_NETWORK.ordinal]) {
            checkChnNetwork()
            markItemDone(NVRDetectItem.CHN_NETWORK)
        }
        if (shouldRunItem(2, index, isNow) && !checkedItems[NVRDetectItem.IP_CONFLICT.ordinal]) {
            checkIpConflict()
            markItemDone(NVRDetectItem.IP_CONFLICT)
        }
        if (shouldRunItem(4, index, isNow) && !checkedItems[NVRDetectItem.HARD_DISK.ordinal]) {
            checkHardDisks()
            markItemDone(NVRDetectItem.HARD_DISK)
        }
        if (shouldRunItem(5, index, isNow) && !checkedItems[NVRDetectItem.HARD_DISK_DISCONNECT.ordinal]) {
            checkHardDiskDisconnect()
            markItemDone(NVRDetectItem.HARD_DISK_DISCONNECT)
        }
        if (shouldRunItem(6, index, isNow) && !checkedItems[NVRDetectItem.HARD_DISK_UNFORMAT.ordinal]) {
            checkUnformatDisks()
            markItemDone(NVRDetectItem.HARD_DISK_UNFORMAT)
        }
        if (shouldRunItem(8, index, isNow) && !checkedItems[NVRDetectItem.CHN_RECORD.ordinal]) {
            checkChnRecord()
            markItemDone(NVRDetectItem.CHN_RECORD)
        }
        if (shouldRunItem(9, index, isNow) && !checkedItems[NVRDetectItem.CHN_CODEC.ordinal]) {
            checkChnCodec()
            markItemDone(NVRDetectItem.CHN_CODEC)
        }
        if (shouldRunItem(7, index, isNow) && !checkedItems[NVRDetectItem.CHN_OSD.ordinal]) {
            checkChnOsd()
            markItemDone(NVRDetectItem.CHN_OSD)
        }
        if (shouldRunItem(14, index, isNow) && !checkedItems[NVRDetectItem.CHN_SECURITY.ordinal]) {
            checkChnSecurity()
            markItemDone(NVRDetectItem.CHN_SECURITY)
        }
        if (shouldRunItem(15, index, isNow) && !checkedItems[NVRDetectItem.FIRMWARE.ordinal]) {
            checkFirmwareStatus()
            markItemDone(NVRDetectItem.FIRMWARE)
        }
    }

    private fun markItemDone(item: NVRDetectItem) {
        // Retry methods clear checkedItems to allow a re-run, while completedItems stays set, so a
        // replay with isNow false never repeats an item.
        checkedItems[item.ordinal] = true
        completedItems[item.ordinal] = true
        // The next status is set to DETECTING only when this item lies beyond the furthest one
        // reached, so re-running an earlier item leaves later rows as they are.
        if (currentItemIndex < item.ordinal) {
            // 4,5,15不更新状态
            currentItemIndex = item.ordinal
            if (item != NVRDetectItem.HARD_DISK && item != NVRDetectItem.HARD_DISK_DISCONNECT && item != NVRDetectItem.FIRMWARE) {
                // ordinal + 1 relies on statusLiveList following NVRDetectItem's ordinal order.
                statusLiveList[item.ordinal + 1].value = NVRDetectionStatus.DETECTING
            }
        }
    }

    //结束检测
    fun finishDetect() {
        // An interrupted pass is only refreshed and is never graded.
        if (detectResult.value == NVRDetectResult.INTERRUPT) {
            interruptDetect()
            return
        }
        // Example: one OPTIMIZABLE row and one ABNORMAL row end as OPTIMIZABLE in either order.
        // Each setValue reaches active observers at once, so they may see PERFECT before the final
        // value.
        detectResult.value = NVRDetectResult.PERFECT
        statusLiveList.forEach {
            if (it.value == NVRDetectionStatus.OPTIMIZABLE) {
                // 检测到有可优化项，但结果为perfect时，更改为excellent
                if (detectResult.value == NVRDetectResult.PERFECT) {
                    detectResult.value = NVRDetectResult.EXCELLENT
                }
            } else if (it.value == NVRDetectionStatus.ABNORMAL) {
                // 检测到有异常项，但结果为perfect或excellent时，更改为optimizable
                if (detectResult.value == NVRDetectResult.PERFECT || detectResult.value == NVRDetectResult.EXCELLENT) {
                    detectResult.value = NVRDetectResult.OPTIMIZABLE
                }
            }
        }
    }

    /**
     * JvmName on both accessors keeps them from clashing on the JVM with the explicit
     * getCurrentItemIndex and setCurrentItemIndex. -1 means no item has been reached; 12 means the
     * pass is complete, as set in resetAndStartDetect.
     */
    @get:JvmName("currentItemIndexValue") @set:JvmName("currentItemIndexValue")
    var currentItemIndex = -1

    //获取当前检测项
    fun getCurrentItemIndex(): Int {
        return currentItemIndex
    }

    // 设置当前检测项
    fun setCurrentItemIndex(index: Int) {
        currentItemIndex = index
    }
    // 设置选择通道的chnId
    fun setSelectedChnId(chnId: Int) {
        selectedChnId = chnId
    }
    /**
     * Start time sent with the stop request; taken from SettingManagerContext.lastUpdateTime at
     * start and from each onDetectItemFinish.
     */
    var detectStartTime = -1L
    // 重置检测状态
    fun resetDetectState() {
        // Clears both progress arrays and every status, then starts a fresh device-side pass.
        for (i in checkedItems.indices) {
            checkedItems[i] = false
        }
        for (i in completedItems.indices) {
            completedItems[i] = false
        }
        statusLiveList.forEach {
            it.value = NVRDetectionStatus.NONE
        }
        // Starts a new session keyed by the current GMT time in milliseconds and resets the shared
        // flags. A later resetAndStartDetect then reads a countdown of -1 and runs no segment,
        // because no segment is below -1.
        SettingManagerContext.apply {
            setSessionId(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
            setMotionConfigChanged(false)
            setAlarmCountdown(-1)
        }
        currentItemIndex = -1
        // Requests the device-side start on IO, then marks the pass as running through
        // isDetecting.
        reqStartDetect()
        isDetecting.value = true
    }
    // 重新开始检测
    fun restartDetect() {
        currentItemIndex = -1
        resetDetectState()
    }
    //开始检测
    fun resetAndStartDetect() {
        // Rebuilds the screen from the state SettingManagerContext kept: clears local flags,
        // replays every segment below the stored countdown with isNow false, then either sets the
        // progress bar or finishes.
        for (i in checkedItems.indices) {
            checkedItems[i] = false
        }
        for (i in completedItems.indices) {
            completedItems[i] = false
        }
        statusLiveList.forEach {
            it.value = NVRDetectionStatus.NONE
        }
        currentItemIndex = -1
        // Network is shown as detecting first, since it is the first entry in statusLiveList.
        networkStatus.value = NVRDetectionStatus.DETECTING
        progressData.value = progress

        SettingManagerContext.apply {
            detectStartTime = lastUpdateTime
            val alarmCountdown = getAlarmCountdown()
            // Example: a stored countdown of 5 runs segments 0 to 4 at once.
            runDetectItems(alarmCountdown, -1, false)
            if (isMotionConfigChanged()) {
                // Because apply takes an inline lambda, the return below leaves
                // resetAndStartDetect itself.
                interruptDetect()
                return
            }
            // 16 is the end marker that indexOfDetectItem maps to 12, so the pass counts as
            // complete.
            if (alarmCountdown == 16) {
                currentItemIndex = 12
            }
            if (currentItemIndex < 12) {
                detectResult.value = NVRDetectResult.DETECTING
                // Progress is the stored segment out of 16: 4 gives 25 percent, and a negative
                // value gives 0.
                val percent = (alarmCountdown.coerceAtLeast(0) * 100f / 16).toInt()
                progressData.value = percent
            } else if (currentItemIndex == 12) {
                finishDetect()
            }
        }
    }
    /**
     * Sends the stop request and sets the shared flag, so the next resetAndStartDetect interrupts
     * instead of replaying.
     */
    fun stopDetectAndDisable() {
        reqStopDetect()
        SettingManagerContext.setMotionConfigChanged(true)
    }
    fun reqStopDetect() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO; the reply goes to OptimizeRequestCallback, and detectStartTime is sent
            // with the request.
            repository.getRecordFileList(deviceForSetting.cloudDeviceID, streamId, detectStartTime, OptimizeRequestCallback(this@NVRDetectViewModel))
        }
    }
    // 中断检测
    fun interruptDetect() {
        // Setting INTERRUPT again notifies observers even though the value is unchanged.
        if (detectResult.value == NVRDetectResult.INTERRUPT) {
            // 已处于终止状态时，直接刷新数据，不更改item状态
            detectResult.value = NVRDetectResult.INTERRUPT
        } else {
            detectResult.value = NVRDetectResult.INTERRUPT
            // Only unchecked items turn INTERRUPT; marking them checked also stops later segment
            // callbacks from running them in this pass.
            for (i in checkedItems.indices) {
                if (!checkedItems[i]) { // 已检测的项目不修改状态
                    statusLiveList[i].value = NVRDetectionStatus.INTERRUPT
                    checkedItems[i] = true
                }
            }
        }
    }

    fun reqStartDetect() {
        viewModelScope.launch(Dispatchers.IO) {
            // Fire-and-forget on IO; no result is read here.
            repository.removeDevice(deviceForSetting.cloudDeviceID, streamId)
        }
    }
    fun reqStartDetectItem(functionId: Int, chnId: Int = -1) {
        viewModelScope.launch(Dispatchers.IO) {
            // DetectItemCallback carries functionId and chnId; chnId defaults to -1 for a check of
            // the whole item.
            repository.detectNvr(deviceForSetting.cloudDeviceID, streamId, functionId,
                DetectItemCallback(this@NVRDetectViewModel, functionId, chnId))
        }
    }
    /**
     * Rebuilds the firmware list from rows whose description equals the upgrade-fail text and
     * narrows channelIDList to their IDs, so both stay aligned. Example: a failed NVR and one
     * failed IPC out of two leave two rows, with IDs -1 and that channel's ID.
     */
    fun refreshFirmwareList() {
        val formatList = arrayListOf<ItemWithDesc>()
        val formatIds = arrayListOf<Int>()
        firmwareItems.value?.forEachIndexed { index, it ->
            if (it.desc == appContext.getString(StringRes.nvr_detect_upgrade_fail)) {
                var desc = appContext.getString(StringRes.nvr_detect_firmware_has_new_release)
                // Row 0 uses the NVR text only when channelIDList starts with -1, the marker
                // checkFirmwareStatus uses for the NVR.
                if (index == 0 && channelIDList.first() == -1) {
                    desc = appContext.getString(StringRes.nvr_detect_nvr_has_new_release)
                }
                // 固件列表第一项为NVR自身时使用NVR的描述
                formatList.add(ItemWithDesc(it.name, desc))
                formatIds.add(channelIDList[index])
            }
        }
        // Narrowing happens at once, before the delayed UI update, so a new optimizeAllItems round
        // sees only the failed IDs.
        channelIDList.clear()
        channelIDList.addAll(formatIds)

        // After 2 s on the main looper: no failures marks firmware NORMAL and SUCCESS and regrades
        // the pass; otherwise the remaining rows are shown with FAIL.
        handler.postDelayed({
            if (formatList.isEmpty()) {
                firmwareStatus.value = NVRDetectionStatus.NORMAL
                firmwareOptimize.value = OptimizeStatus.SUCCESS
                finishDetect()
            } else {
                firmwareItems.value = formatList
                firmwareOptimize.value = OptimizeStatus.FAIL
            }
        }, 2000)
    }
    /**
     * Upgrades every listed entry, reading channelIDList in the same order as firmwareItems. With
     * an NVR entry (-1 first) and other rows, only rows 1 onward start now, and the NVR starts
     * after they have all reported; without one, every row starts at once.
     */
    fun optimizeAllItems() {
        firmwareItems.value?.let {
            // Reset here because both listener classes compare the shared count with the list
            // size.
            detectCount = 0
            // A copy is made so the listeners edit and post their own list, not the one
            // firmwareItems holds.
            val list = arrayListOf<ItemWithDesc>()
            list.clear()
            it.forEach { event ->
                list.add(event)
            }

            if (channelIDList.first() == -1) {
                // When the NVR is the only entry it is upgraded directly with the completion
                // listener, so its single report triggers refreshFirmwareList.
                if (channelIDList.size == 1) {
                    upgradeFirstChannel(list)
                } else {
                    for (i in 1 until list.size) {
                        upgradeChannelFirmwareAt(list, i)
                    }
                }
            } else {
                for (i in 0 until list.size) {
                    upgradeChannelAt(list, i)
                }
            }
        }
    }

    private fun upgradeFirstChannel(firmwareList: ArrayList<ItemWithDesc>) {
        upgradeChannelAt(firmwareList, 0)
    }
    private fun upgradeChannelAt(firmwareList: ArrayList<ItemWithDesc>, index: Int) {
        // NVR固件更新
        val name = firmwareList[index].name
        // Registers the completion listener for this row's channel and then requests the upgrade;
        // the -1 entry stands for the NVR row.
        repository.queryDeviceStatus(deviceId, channelIDList[index], UpgradeCompletionListener(firmwareList, index, name, this))

        repository.devReqUpgrade(deviceId, streamId, channelIDList[index], "NVRDetectViewModel_devReqUpgrade")
    }
    private fun upgradeChannelFirmwareAt(firmwareList: ArrayList<ItemWithDesc>, index: Int) {
        // 多路IPC批量升级固件
        val name = firmwareList[index].name
        // Same as upgradeChannelAt but with the per-IPC listener, whose count starts the NVR
        // upgrade once all IPC rows have reported.
        repository.queryDeviceStatus(deviceId, channelIDList[index], UpgradeItemStatusListener(firmwareList, index, name, this))

        repository.devReqUpgrade(deviceId, streamId, channelIDList[index], "NVRDetectViewModel_devReqUpgrade")
    }
    // 检查固件升级
    fun checkFirmwareUpdate(activity: Activity) {
        // Only isDetectDone changes here: false on loading and true on finish, each set after
        // switching to the main dispatcher; the finish result code is not read.
        ServiceLocator.getDepositService().fetchDepositDevices(true, object :
            LoadingListener {
            override fun onLoading() {
                viewModelScope.launch(Dispatchers.Main) {
                    isDetectDone.value = false
                }
            }

            override fun onFinish(result: Int) {
                viewModelScope.launch(Dispatchers.Main) {
                    isDetectDone.value = true
                }
            }
        })
    }
    // 检测回调
    @get:JvmName("detectCallbackValue")
    val detectCallback: NVRDetectCallback = createDetectCallback()

    /**
     * Called by detectCallback's initializer during construction; the returned object reads fields
     * only when invoked, so fields declared later are in place once construction ends.
     */
    fun createDetectCallback(): NVRDetectCallback {
        return object : NVRDetectCallback {
            override fun onRequest() {
                // Device callbacks may arrive on any thread, so each one switches to Main before
                // setting LiveData.
                viewModelScope.launch(Dispatchers.Main) {
                    progressData.value = progress
                }
            }

            override fun onDetectItemFinish(item: Int, chnId: Int, updateTime: Long) {
                // With isNow true only the finished segment runs; its updateTime becomes the start
                // time sent by a later stop request.
                viewModelScope.launch(Dispatchers.Main) {
                    detectStartTime = updateTime
                    runDetectItems(item, chnId, true)
                }
            }
        }
    }
    //获取回调
    fun getDetectCallback(): NVRDetectCallback {
        return detectCallback
    }
    /**
     * Main-looper handler for the 2 s delayed UI updates; onCleared removes its pending runnables.
     */
    var handler = Handler(Looper.getMainLooper())
    //检测开始，不可操作
    private var isDetecting = MutableLiveData<Boolean>(false)
    fun getDetectingLive() : LiveData<Boolean> {
        return isDetecting
    }
    //检测完成
    internal var isDetectDone = MutableLiveData<Boolean>(false)
    fun getDetectDoneLive(): LiveData<Boolean> {
        return isDetectDone
    }
    //检测进度
    var progressData = MutableLiveData<Int>()
    fun getProgressData(): LiveData<Int> {
        return progressData
    }
    //检测结果：正常、一般、异常
    var detectResult = MutableLiveData<NVRDetectResult>()
    fun getDetectResult(): LiveData<NVRDetectResult> {
        return detectResult
    }
    //网络状态
    var networkItems = MutableLiveData<ArrayList<ItemWithDesc>>()
    fun getNetworkItems(): LiveData<ArrayList<ItemWithDesc>> {
        return networkItems
    }
    var networkStatus = MutableLiveData<NVRDetectionStatus>()
    fun getNetworkStatusLive(): LiveData<NVRDetectionStatus> {
        return networkStatus
    }
    //设备联网状态
    var chnConnBtnItems = MutableLiveData<ArrayList<ItemWithDescAndBtn>>()
    fun getChnConnBtnItems(): LiveData<ArrayList<ItemWithDescAndBtn>> {
        return chnConnBtnItems
    }
    var chnConnStatus = MutableLiveData<NVRDetectionStatus>()
    fun getChnConnStatus(): LiveData<NVRDetectionStatus> {
        return chnConnStatus
    }
    //通道网络状态
    var chnNetworkItems = MutableLiveData<ArrayList<ItemOfChnNetwork>>()
    fun getChnNetworkItems(): LiveData<ArrayList<ItemOfChnNetwork>> {
        return chnNetworkItems
    }
    var chnNetworkStatus = MutableLiveData<NVRDetectionStatus>()
    fun getChnNetworkStatus(): LiveData<NVRDetectionStatus> {
        return chnNetworkStatus
    }
    //设备IP冲突
    var ipConflictItems = MutableLiveData<ArrayList<ItemWithBottomDesc>>()
    fun getIpConflictItems(): LiveData<ArrayList<ItemWithBottomDesc>> {
        return ipConflictItems
    }
    var ipConflictStatus = MutableLiveData<NVRDetectionStatus>()
    fun getIpConflictStatus(): LiveData<NVRDetectionStatus> {
        return ipConflictStatus
    }
    var ipConflictOptimize = MutableLiveData<OptimizeStatus>()
    fun getIpConflictOptimize(): LiveData<OptimizeStatus> {
        return ipConflictOptimize
    }
    //硬盘异常
    var hardDiskItems = MutableLiveData<ArrayList<ItemWithDesc>>()
    fun getHardDiskItems(): LiveData<ArrayList<ItemWithDesc>> {
        return hardDiskItems
    }
    var hardDiskStatus = MutableLiveData<NVRDetectionStatus>()
    fun getHardDiskStatus(): LiveData<NVRDetectionStatus> {
        return hardDiskStatus
    }
    //硬盘连接状态
    var hardDiskDisconnectItems = MutableLiveData<ArrayList<ItemWithDesc>>()
    fun getHardDiskDisconnectItems(): LiveData<ArrayList<ItemWithDesc>> {
        return hardDiskDisconnectItems
    }
    var hardDiskDisconnectStatus = MutableLiveData<NVRDetectionStatus>()
    fun getHardDiskDisconnectStatus(): LiveData<NVRDetectionStatus> {
        return hardDiskDisconnectStatus
    }
    //硬盘未格式化
    var unformatItems = MutableLiveData<ArrayList<ItemWithDesc>>()
    fun getUnformatItems(): LiveData<ArrayList<ItemWithDesc>> {
        return unformatItems
    }
    var unformatStatus = MutableLiveData<NVRDetectionStatus>()
    fun getUnformatStatus(): LiveData<NVRDetectionStatus> {
        return unformatStatus
    }
    var unformatOptimize = MutableLiveData<OptimizeStatus>()
    fun getUnformatOptimize(): LiveData<OptimizeStatus> {
        return unformatOptimize
    }
    //通道录像
    var chnRecordItems = MutableLiveData<ArrayList<ItemWithDesc>>()
    fun getChnRecordItems(): LiveData<ArrayList<ItemWithDesc>> {
        return chnRecordItems
    }
    var chnRecordStatus = MutableLiveData<NVRDetectionStatus>()
    fun getChnRecordStatus(): LiveData<NVRDetectionStatus> {
        return chnRecordStatus
    }
    var chnRecordOptimize = MutableLiveData<OptimizeStatus>()
    fun getChnRecordOptimize(): LiveData<OptimizeStatus> {
        return chnRecordOptimize
    }
    //通道码流
    var chnCodecItems = MutableLiveData<ArrayList<ItemWithDesc>>()
    fun getChnCodecItems(): LiveData<ArrayList<ItemWithDesc>> {
        return chnCodecItems
    }
    var chnCodecStatus = MutableLiveData<NVRDetectionStatus>()
    fun getChnCodecStatus(): LiveData<NVRDetectionStatus> {
        return chnCodecStatus
    }
    var chnCodecOptimize = MutableLiveData<OptimizeStatus>()
    fun getChnCodecOptimize(): LiveData<OptimizeStatus> {
        return chnCodecOptimize
    }
    //通道osd
    var chnOsdItems = MutableLiveData<ArrayList<ItemWithDescAndBtn>>()
    fun getChnOsdItems(): LiveData<ArrayList<ItemWithDescAndBtn>> {
        return chnOsdItems
    }
    var chnOsdStatus = MutableLiveData<NVRDetectionStatus>()
    fun getChnOsdStatus(): LiveData<NVRDetectionStatus> {
        return chnOsdStatus
    }
    //通道提权
    var chnSecurityItems = MutableLiveData<ArrayList<ItemWithDescAndBtn>>()
    fun getChnSecurityItems(): LiveData<ArrayList<ItemWithDescAndBtn>> {
        return chnSecurityItems
    }

    var chnSecurityStatus = MutableLiveData<NVRDetectionStatus>()
    fun getChnSecurityStatus(): LiveData<NVRDetectionStatus> {
        return chnSecurityStatus
    }

    //固件升级
    var firmwareItems = MutableLiveData<ArrayList<ItemWithDesc>>()
    fun getFirmwareItems(): LiveData<ArrayList<ItemWithDesc>> {
        return firmwareItems
    }
    var firmwareStatus = MutableLiveData<NVRDetectionStatus>()
    fun getFirmwareStatus(): LiveData<NVRDetectionStatus> {
        return firmwareStatus
    }
    var firmwareOptimize = MutableLiveData<OptimizeStatus>()
    fun getFirmwareOptimize(): LiveData<OptimizeStatus> {
        return firmwareOptimize
    }
    // 状态数组，用于批量检测后刷新界面
    @get:JvmName("statusLiveListValue")
    val statusLiveList = listOf(networkStatus, chnConnStatus, chnNetworkStatus,
        ipConflictStatus, hardDiskStatus, hardDiskDisconnectStatus,
        unformatStatus, chnRecordStatus, chnCodecStatus, chnOsdStatus, chnSecurityStatus, firmwareStatus)
    /**
     * The list is in NVRDetectItem ordinal order, the same index used by checkedItems and
     * completedItems. It is declared after every status field because those fields would still be
     * null if it were initialized earlier.
     */
    fun getStatusLiveList(): List<MutableLiveData<NVRDetectionStatus>> {
        return statusLiveList
    }
    // 检测结果标记，各项是否完成检测
    var checkedItems = MutableList(12) { false }
    // 已完成检测的项目
    private var completedItems = MutableList(12) { false }
    // 检测项编号转换为状态列表下标
    private fun indexOfDetectItem(enableSeg: Int): Int {
        // Segments 10 to 13 and any other unlisted value return -1, so shouldRunItem skips them.
        val item: NVRDetectItem = when (enableSeg) {
            0 -> NVRDetectItem.NETWORK
            1 -> NVRDetectItem.CHN_NETWORK
            2 -> NVRDetectItem.IP_CONFLICT
            3 -> NVRDetectItem.CHN_CONN
            4 -> NVRDetectItem.HARD_DISK
            5 -> NVRDetectItem.HARD_DISK_DISCONNECT
            6 -> NVRDetectItem.HARD_DISK_UNFORMAT
            7 -> NVRDetectItem.CHN_OSD
            8 -> NVRDetectItem.CHN_RECORD
            9 -> NVRDetectItem.CHN_CODEC
            14 -> NVRDetectItem.CHN_SECURITY
            15 -> NVRDetectItem.FIRMWARE
            // 16 returns 12, one past the last status index, which resetAndStartDetect treats as a
            // complete pass.
            16 -> return 12
            else -> {
                return -1
            }
        }
        // The ordinal serves as the index into statusLiveList, checkedItems and completedItems.
        return item.ordinal
    }


    override fun onCleared() {
        // Drops pending delayed updates so they do not run after the view model is cleared.
        handler.removeCallbacksAndMessages(null)
    }

    /********************************* detect items start **********************************/
    // 网络连接正常性检测
    private fun checkNetwork() {
        // This local val shadows the networkStatus LiveData, hence this.networkStatus below.
        val networkStatus = repository.getNetworkStatus()
        val itemList = arrayListOf<ItemWithDesc>()
        itemList.add(
            ItemWithDesc(
            appContext.getString(StringRes.nvr_detect_gate_way_status), networkText(networkStatus.gateWayStatus)
        )
        )
        itemList.add(
            ItemWithDesc(
            appContext.getString(StringRes.nvr_detect_internet_status), networkText(networkStatus.internetStatus)
        )
        )
        itemList.add(
            ItemWithDesc(
                appContext.getString(StringRes.nvr_detect_cloud_service_status), networkText(networkStatus.cloudServiceStatus)
            )
        )
        itemList.add(
            ItemWithDesc(
                appContext.getString(StringRes.nvr_detect_dns_status), networkText(networkStatus.dnsStatus)
            )
        )
        networkItems.value = itemList
        // A gateway failure is ABNORMAL; with the gateway up, a failure of internet, cloud service
        // or DNS is only OPTIMIZABLE.
        if (!networkStatus.gateWayStatus) { // 设备网关异常
            this.networkStatus.value = NVRDetectionStatus.ABNORMAL
        } else if (!networkStatus.internetStatus || !networkStatus.cloudServiceStatus || !networkStatus.dnsStatus) {
            this.networkStatus.value = NVRDetectionStatus.OPTIMIZABLE
        } else {
            this.networkStatus.value = NVRDetectionStatus.NORMAL
        }
    }

    //设备联网状态检测
    private fun buildChnConnBtn(chnConnStatus: ChnConnStatus): ItemWithDescAndBtn? {
        // IPC连接状态检测
        val chnName = chnConnStatus.name.decodeToUTF8()
        // The checks run in order: an IP change wins over any connect status; unknown error,
        // timeout and unsupported encoding share the help button; a wrong password offers
        // revalidation; any other state returns null, meaning the channel is fine.
        return if (chnConnStatus.ipChange == 1) { // IPC IP变更
            ItemWithDescAndBtn(
                chnName, appContext.getString(StringRes.nvr_detect_chn_conn_ip_change), ContentBtnType.RE_ADD_IPC, BtnActionStatus.NONE, chnConnStatus.chnID
            )
        } else if (chnConnStatus.connectStatus == ChnConnectStatus.UNKNOWN_ERROR.value || chnConnStatus.connectStatus == ChnConnectStatus.CONNECTION_TIMEOUT.value || chnConnStatus.connectStatus == ChnConnectStatus.ENCODING_TYPE_NOT_SUPPORTED.value) {
            ItemWithDescAndBtn(
                chnName, appContext.getString(StringRes.nvr_detect_chn_conn_unknown_error), ContentBtnType.VIEW_HELP, BtnActionStatus.NONE, chnConnStatus.chnID
            )
        } else if (chnConnStatus.connectStatus == ChnConnectStatus.USER_NAME_OR_PASSWORD_INCORRECT.value) {
            ItemWithDescAndBtn(
                chnName, appContext.getString(StringRes.nvr_detect_chn_conn_password_incorrect), ContentBtnType.REVALIDATE_IPC, BtnActionStatus.NONE, chnConnStatus.chnID
            )
        } else {
            null
        }
    }
    private fun checkChnConn() {
        // Only channels for which buildChnConnBtn returns a row are listed; an empty result leaves
        // chnConnBtnItems unchanged and reports NORMAL.
        val chnConnStatusList = repository.getChannelConnStatusList()
        val chnConnItems = arrayListOf<ItemWithDescAndBtn>()
        chnConnStatusList.forEach {
            buildChnConnBtn(it)?.also { btnItem ->
                chnConnItems.add(btnItem)
            }
        }
        if (chnConnItems.size == 0) {
            this.chnConnStatus.value = NVRDetectionStatus.NORMAL
        } else {
            this.chnConnBtnItems.value = chnConnItems // 显示list
            this.chnConnStatus.value = NVRDetectionStatus.ABNORMAL // 显示异常
        }
    }
    // 更新某一路IPC的按钮状态
    fun updateChnConnBtnStatus(chnId: Int, status: BtnActionStatus) {
        // The status is changed on the existing row objects, then a new list is set so observers
        // receive a fresh instance.
        val connList = arrayListOf<ItemWithDescAndBtn>()
        this.chnConnBtnItems.value?.forEach {
            if (it.chnID == chnId) {
                it.status = status
            }
            connList.add(it)
        }
        this.chnConnBtnItems.value = connList
    }
    // 重试所选IPC的联网检测
    fun retryChnConn() {
        updateChnConnBtnStatus(selectedChnId, BtnActionStatus.DOING)
        // Clearing the checked flag lets runDetectItems run CHN_CONN again when segment 3 reports
        // back with this chnId.
        checkedItems[NVRDetectItem.CHN_CONN.ordinal] = false
        reqStartDetectItem(3, selectedChnId)
    }
    // 重试某一路IPC
    fun retryChnConnAt(chnId: Int) {
        // 获取被点击ipc的状态
        var retryFinished = true // 该通道已不在异常列表中时为true
        // newItem becomes the rebuilt row for the channel, or stays null if the channel is now
        // fine or no longer listed; retryFinished is true in both of those cases.
        var newItem: ItemWithDescAndBtn? = null
        repository.getChannelConnStatusList().forEach {
            if (it.chnID == chnId) {
                newItem = buildChnConnBtn(it)
                retryFinished = newItem == null
            }
        }
        // 更新被点击ipc的状态为重试完成（成功或失败）
        val connList = arrayListOf<ItemWithDescAndBtn>()
        this.chnConnBtnItems.value?.forEach {
            if (it.chnID == chnId) { // 修改点击的IPC按钮为成功或失败
                it.status = if (retryFinished) {
                    BtnActionStatus.SUCCESS
                } else {
                    BtnActionStatus.FAIL
                }
            }
            connList.add(it)
        }
        // Shows SUCCESS or FAIL on the button at once; the row itself is replaced after the delay
        // below.
        this.chnConnBtnItems.value = connList // 更新按钮状态
        // 两秒后更新被点击IPC按钮或根据联网检测结果更新整体状态
        handler.postDelayed({
            // Channel network rows are rebuilt as well whenever a retry finishes.
            checkChnNetwork()
            val filteredList = arrayListOf<ItemWithDescAndBtn>()
            // The clicked channel's row is swapped for newItem, or dropped when newItem is null,
            // and the other rows stay. Example: two failing channels with one fixed leave one row
            // and ABNORMAL.
            this@NVRDetectViewModel.chnConnBtnItems.value?.forEach {
                if (it.chnID == chnId) { // 更新被点击的IPC的联网状态
                    newItem?.also { item ->
                        filteredList.add(item)
                    }
                } else {
                    filteredList.add(it)
                }
            }
            // An empty list means every listed channel recovered, so the item turns NORMAL and the
            // pass is regraded.
            if (filteredList.size == 0) {
                this.chnConnStatus.value = NVRDetectionStatus.NORMAL
                finishDetect()
            } else {
                this.chnConnBtnItems.value = filteredList
                this.chnConnStatus.value = NVRDetectionStatus.ABNORMAL
            }
        }, 2000)
    }
    //通道网络状态检测
    private fun checkChnNetwork() {
        val channelNetworkList = repository.getChannelNetworkStatusList()
        val chnNetworkItems = arrayListOf<ItemOfChnNetwork>()
        channelNetworkList.forEach {
            // Any level other than NORMAL is listed, with its delay and loss values formatted into
            // the strings.
            if (it.level != ChnNetworkLevel.NORMAL.value) {
                chnNetworkItems.add(
                    ItemOfChnNetwork(
                        it.name.decodeToUTF8(),
                        appContext.getString(StringRes.nvr_detect_chn_network_delay, it.delay),
                        appContext.getString(StringRes.nvr_detect_chn_network_lost, it.lost),
                        it.level.toNetworkLevel()
                    )
                )
            }
        }
        if (chnNetworkItems.size == 0) {
            this.chnNetworkStatus.value = NVRDetectionStatus.NORMAL
        } else {
            this.chnNetworkItems.value = chnNetworkItems
            this.chnNetworkStatus.value = NVRDetectionStatus.ABNORMAL
        }
    }
    //设备IP冲突
    private fun checkIpConflict() {
        val device = deviceForSetting
        // With a nonzero streamId the conflict check is skipped and reported NORMAL.
        if (streamId != 0) {
            ipConflictStatus.value = NVRDetectionStatus.NORMAL
            return
        }
        val ipConflictStatus = repository.getIpConflictStatus()
        val ipConflictStatusList = arrayListOf<ItemWithBottomDesc>()
        // Each LAN with a conflict adds one row, and both rows can appear; the LAN2 row appends
        // (LAN2) to nvrName.
        if (ipConflictStatus.conflictStatus) {
            ipConflictStatusList.add(ItemWithBottomDesc(nvrName, ipConflictStatus.nvrIp, appContext.getString(StringRes.nvr_detect_ip_address_conflict_hint)))
        }
        if (ipConflictStatus.conflictStatusLan2) {
            ipConflictStatusList.add(ItemWithBottomDesc("$nvrName(LAN2)", ipConflictStatus.nvrIpLan2, appContext.getString(StringRes.nvr_detect_ip_address_conflict_hint)))
        }
        if (ipConflictStatusList.size == 0) { // IP未冲突
            this.ipConflictStatus.value = NVRDetectionStatus.NORMAL
        } else { // IP冲突
            this.ipConflictItems.value = ipConflictStatusList
            this.ipConflictStatus.value = NVRDetectionStatus.ABNORMAL
            ipConflictOptimize.value = OptimizeStatus.WAIT_OPTIMIZE
        }
    }
    //设备硬盘异常
    private fun checkHardDisks() {
        // No status LiveData is set here; the results wait in hardDiskAbnormalItems for
        // checkUnformatDisks.
        val hardDiskStatusList = repository.getHardDiskStatusList()
        val hardDiskAbnormals = arrayListOf<ItemWithDesc>()
        hardDiskStatusList.forEach {
            // A disk counts as healthy only when smartStatus and badTrackStatus are both true.
            if (it.smartStatus && it.badTrackStatus) { // 硬盘状态正常
            } else {
                appContext.getString(StringRes.nvr_detect_hard_disk_abnormal)
                hardDiskAbnormals.add(ItemWithDesc(
                    appContext.getString(StringRes.nvr_detect_hard_disk_name, it.hardDiskID),
                    appContext.getString(StringRes.nvr_detect_hard_disk_abnormal)
                ))
            }
        }
        // Cleared and refilled in place; hardDiskItems is later given this same list object.
        hardDiskAbnormalItems.clear()
        hardDiskAbnormalItems.addAll(hardDiskAbnormals)
    }
    val hardDiskAbnormalItems = arrayListOf<ItemWithDesc>()
    //设备硬盘连接状态检测
    private fun checkHardDiskDisconnect() {
        // Each disconnected disk shows its ID and disconnect time; detectTime is treated as
        // seconds, multiplied by 1000 and formatted with the nvr_detect_time_format pattern.
        val statusList = repository.getHardDiskDisconnectStatusList()
        val list = arrayListOf<ItemWithDesc>()
        statusList.forEach {
            list.add(ItemWithDesc(
                appContext.getString(StringRes.nvr_detect_hard_disk_name, it.hardDiskID                ),
                appContext.getString(StringRes.nvr_detect_hard_disk_disconnect_time,
                    TPTimeUtils.getTimeStringFromUTCLong(
                        TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(appContext.getString(StringRes.nvr_detect_time_format)),
                        it.detectTime * 1000
                    )
                )
            ))
        }
        hardDiskDisconnectList.clear()
        hardDiskDisconnectList.addAll(list)
    }
    /**
     * Read only by checkUnformatDisks; like hardDiskAbnormalItems, it reflects the last run of its
     * check.
     */
    private val hardDiskDisconnectList = arrayListOf<ItemWithDesc>()
    //硬盘未格式化
    private fun checkUnformatDisks() {
        val statusList = repository.getHardDiskUnformatStatus()
        val unformatList = arrayListOf<ItemWithDesc>()
        // Cleared and rebuilt together with unformatList so each disk ID stays at the index of its
        // row.
        unformatHardDiskIDs.clear()
        statusList.hardDiskIDs.forEachIndexed { _, hardDiskId ->
            unformatList.add(ItemWithDesc(appContext.getString(StringRes.nvr_detect_hard_disk_name, hardDiskId), appContext.getString(StringRes.nvr_detect_unformat)))
            unformatHardDiskIDs.add(hardDiskId.toString())
        }
        // 所有硬盘状态已经更新完毕
        // 判断显示正常/异常
        if (hardDiskAbnormalItems.size == 0) {
            // Abnormal disks make the section ABNORMAL; otherwise a disconnected or unformatted
            // disk makes it UNDETERMINED, and neither makes it NORMAL. Example: no bad disk and
            // one unformatted disk give UNDETERMINED here and ABNORMAL for unformatStatus.
            if (hardDiskDisconnectList.size == 0 && unformatList.size == 0) {
                hardDiskStatus.value = NVRDetectionStatus.NORMAL
            } else {
                hardDiskStatus.value = NVRDetectionStatus.UNDETERMINED
            }
        } else {
            hardDiskItems.value = hardDiskAbnormalItems
            hardDiskStatus.value = NVRDetectionStatus.ABNORMAL
        }
        if (hardDiskDisconnectList.size == 0) {
            hardDiskDisconnectStatus.value = NVRDetectionStatus.NORMAL
        } else {
            hardDiskDisconnectItems.value = hardDiskDisconnectList
            hardDiskDisconnectStatus.value = NVRDetectionStatus.ABNORMAL
        }
        // Of the three disk results, only the unformat result offers optimization, through
        // optimizeUnformatDisks.
        if (unformatList.size == 0) {
            unformatStatus.value = NVRDetectionStatus.NORMAL
        } else {
            unformatItems.value = unformatList
            unformatStatus.value = NVRDetectionStatus.ABNORMAL
            unformatOptimize.value = OptimizeStatus.WAIT_OPTIMIZE
        }
    }
    //检测通道录像
    private fun checkChnRecord() {
        val status = repository.getChannelRecordStatus()
        val list = arrayListOf<ItemWithDesc>()
        // overWrite false adds a loop-recording row ahead of the channel rows.
        if (!status.overWrite) {
            list.add(ItemWithDesc(
                appContext.getString(StringRes.nvr_detect_chn_record_loop_text),
                appContext.getString(StringRes.nvr_detect_chn_record_loop_hint)
            ))
        }
        status.recordPlanStatusList.forEach {
            var desc = ""
            // A value of 0 means off. Only entries with at least one part off are listed.
            if (it.recordPlanStatus == 0) {
                desc += appContext.getString(StringRes.nvr_detect_chn_record_plan_off)
            }
            // Example: plan and recording both off give the plan text, the separator, then the
            // recording text in one description.
            if (it.recordStatus == 0) {
                if (!TextUtils.isEmpty(desc)) {
                    desc += appContext.getString(StringRes.nvr_detect_record_separator)
                }
                desc += appContext.getString(StringRes.nvr_detect_chn_record_off)
            }
            if (!TextUtils.isEmpty(desc)) {
                list.add(ItemWithDesc(
                    it.name.decodeToUTF8(),
                    desc
                ))
            }
        }
        // In this check, record problems are graded OPTIMIZABLE rather than ABNORMAL.
        if (list.size == 0) {
            this.chnRecordStatus.value = NVRDetectionStatus.NORMAL
        } else {
            this.chnRecordItems.value = list
            this.chnRecordStatus.value = NVRDetectionStatus.OPTIMIZABLE
            this.chnRecordOptimize.value = OptimizeStatus.WAIT_OPTIMIZE
        }
    }
    //检测通道码流
    private fun checkChnCodec() {
        val status = repository.getChannelCodecStatusList()
        val list = arrayListOf<ItemWithDesc>()
        status.forEach {
            var desc = ""
            // Same pattern as the record check: H.265 off and smart codec off are joined by the
            // separator in one row per channel.
            if (it.iH265Status == 0) {
                desc += appContext.getString(StringRes.nvr_detect_chn_codec_h265_off)
            }
            if (it.iSmartCodecStatus == 0) {
                if (!TextUtils.isEmpty(desc)) {
                    desc += appContext.getString(StringRes.nvr_detect_codec_separator)
                }
                desc += appContext.getString(StringRes.nvr_detect_chn_codec_smart_codec_off)
            }
            if (!TextUtils.isEmpty(desc)) {
                list.add(ItemWithDesc(
                    it.name.decodeToUTF8(),
                    desc
                ))
            }
        }
        if (list.size == 0) {
            this.chnCodecStatus.value = NVRDetectionStatus.NORMAL
        } else {
            this.chnCodecItems.value = list
            this.chnCodecStatus.value = NVRDetectionStatus.OPTIMIZABLE
            this.chnCodecOptimize.value = OptimizeStatus.WAIT_OPTIMIZE
        }
    }
    //检测通道osd
    private fun checkChnOsd() {
        val status = repository.getChannelOsdStatusList()
        val list = arrayListOf<ItemWithDescAndBtn>()
        status.forEach {
            // OSD rows are labelled with chnID + 1, so channel 0 shows as 1; the row keeps the raw
            // chnID for its SET_UP_OSD button.
            if (!it.osdStatus) {
                list.add(ItemWithDescAndBtn(
                    appContext.getString(StringRes.nvr_detect_chn_osd_name, it.chnID + 1),
                    appContext.getString(StringRes.nvr_detect_chn_osd_unsettled),
                    ContentBtnType.SET_UP_OSD, BtnActionStatus.NONE, it.chnID
                ))
            }
        }
        if (list.size == 0) {
            this.chnOsdStatus.value = NVRDetectionStatus.NORMAL
        } else {
            this.chnOsdItems.value = list
            this.chnOsdStatus.value = NVRDetectionStatus.OPTIMIZABLE
        }
    }
    //检测固件更新
    private fun checkFirmwareStatus() {
        val status = repository.getFirmwareStatus()
        val list = arrayListOf<ItemWithDesc>()
        // Rebuilt in step with the list, so index i of firmwareItems and of channelIDList name the
        // same device.
        channelIDList.clear()
        if (status.firmwareStatus) {
            list.add(ItemWithDesc(
                nvrName,
                appContext.getString(StringRes.nvr_detect_nvr_has_new_release)
            ))
            // -1 marks the NVR row, which comes first whenever it is present; refreshFirmwareList
            // and optimizeAllItems test channelIDList.first() for it.
            channelIDList.add(-1)
        }
        status.chnFirmwareStatusList.forEach {
            if (it.firmwareStatus) {
                val name = it.name.decodeToUTF8()
                list.add(ItemWithDesc(
                    name,
                    appContext.getString(StringRes.nvr_detect_firmware_has_new_release)
                ))
                channelIDList.add(it.chnID)
            }
        }
        // Any available update grades firmware OPTIMIZABLE and waits for optimizeAllItems.
        if (list.size == 0) {
            firmwareStatus.value = NVRDetectionStatus.NORMAL
        } else {
            firmwareItems.value = list
            firmwareStatus.value = NVRDetectionStatus.OPTIMIZABLE
            firmwareOptimize.value = OptimizeStatus.WAIT_OPTIMIZE
        }
    }
    /**
     * 通道osd重新检测
     */
    fun detectChnOsd() {
        chnOsdStatus.value = NVRDetectionStatus.DETECTING
        // Clearing the checked flag lets segment 7 run CHN_OSD again when it reports back;
        // completedItems stays set.
        checkedItems[NVRDetectItem.CHN_OSD.ordinal] = false
        reqStartDetectItem(7)
    }
    /**
     * 提权检测
     */
    fun detectChnSecurity() {
        // Works like detectChnOsd, for CHN_SECURITY and segment 14.
        chnSecurityStatus.value = NVRDetectionStatus.DETECTING
        checkedItems[NVRDetectItem.CHN_SECURITY.ordinal] = false
        reqStartDetectItem(14)
    }
    /**
     * 获取通道提权状态
     */
    private fun checkChnSecurity() {
        val chnSecurityStatusList = repository.getChannelSecurityStatusList()
        val noSecurityList = arrayListOf<ItemWithDescAndBtn>()
        // Rows get the ENCRYPT_IPC button unless isDepositFromOthers() is true with streamId 0.
        var btnType = ContentBtnType.ENCRYPT_IPC
        if (deviceForSetting.isDepositFromOthers() && streamId == 0) {
            // 不显示提权按钮
            btnType = ContentBtnType.NONE
        }
        // securityChnIds is cleared and refilled in step with the rows.
        securityChnIds.clear()
        chnSecurityStatusList.forEach {
            if (!it.securityStatus) { // 添加无提权IPC到待提权列表
                noSecurityList.add(ItemWithDescAndBtn(
                    it.name.decodeToUTF8(),
                    appContext.getString(StringRes.nvr_detect_chn_security_unencrypted),
                    btnType, BtnActionStatus.NONE, it.chnID
                ))
                securityChnIds.add(it.chnID)
            }
        }
        if (noSecurityList.size == 0) {
            this.chnSecurityStatus.value = NVRDetectionStatus.NORMAL
        } else {
            this.chnSecurityItems.value = noSecurityList
            this.chnSecurityStatus.value = NVRDetectionStatus.OPTIMIZABLE
        }
    }
    private fun networkText(isNormal: Boolean): String {
        return if (isNormal) {
            appContext.getString(StringRes.nvr_detect_network_normal_text)
        } else {
            appContext.getString(StringRes.nvr_detect_network_disconn_text)
        }
    }

    /**
     * Only CONGESTION and DISCONNECT map to themselves; any other value, including unknown ones,
     * becomes NORMAL.
     */
    private fun Int.toNetworkLevel(): ChnNetworkLevel {
        return when(this) {
            ChnNetworkLevel.CONGESTION.value -> ChnNetworkLevel.CONGESTION
            ChnNetworkLevel.DISCONNECT.value -> ChnNetworkLevel.DISCONNECT
            else -> ChnNetworkLevel.NORMAL
        }
    }

    /********************************* detect items end **********************************/
}
