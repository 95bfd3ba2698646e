/*
 * Backs a multi-device preview screen. loadDeviceList builds candidateDevices from the device list
 * service, copies it into previewDevices and selects every index. selectIndexes later rebuilds
 * previewDevices from a chosen subset. Covers, flow-card state, wake-up timers and play results
 * are all addressed by an index into previewDevices, so an index means a different device after
 * each rebuild. Low-power channels are woken by WakeUpTimer objects kept in wakeUpTimers; each
 * polls every 500 ms and posts the affected indexes to wakeUpIndexesLive. Password checks record
 * per-channel permission in allowPlayMap, and releaseResources and onCleared stop players, recycle
 * covers and cancel timers.
 */
package app.devicelist2

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.constants.PlayEntranceType
import app.device.DeviceInfo2
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.image.PictureUtils
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardRemainStatusBean
import devicelist.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.async.RequestExecutor
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * 同屏预览vm
 */
class DeviceSyncPreviewViewModel : BaseUiViewModel() {
    companion object {}

    /**
     * 设备列表
     */
    private val candidateDevices = mutableListOf<DeviceInfo2>()

    /**
     * 预览的设备
     */
    private val previewDevices = mutableListOf<DeviceInfo2>()


    /**
     * 已选中的设备索引 默认全选
     */
    private val selectedIndexes = hashSetOf<Int>()


    /**
     * 播放中的player集合
     */
    private val activePlayers = hashSetOf<IPCMediaPlayer>()

    /**
     * 设备封面图集合
     */
    private val coverBitmaps = ConcurrentHashMap<String, Bitmap>()


    /**
     * 唤醒计时器  key 为唤醒的Channel的index  唤醒中设备的channel集合
     */
    private val wakeUpTimers = ConcurrentHashMap<Int, WakeUpTimer>()


    /**
     * 允许播放的map 过程中变更了的
     */
    private var allowPlayMap = ConcurrentHashMap<String, Boolean>()

    /**
     * 是否需要请求流量卡数据map key=cloudDeviceID+channelID value=是否需要请求数据(true)
     */
    private var needReqFlowCardMap = ConcurrentHashMap<String, Boolean>()


    /**
     * 选中状态变化的liveData
     */
    private val selectionState = MutableLiveData<Boolean>(false)

    /**
     * 播放结果 first为true 成功 为false 应该显示锁
     */
    private val playResultLive = MutableLiveData<Pair<Boolean, IntArray>>()

    /**
     * 唤醒的liveData
     */
    private val wakeUpIndexesLive = MutableLiveData<List<Int>>()

    /**
     * 刷新流量卡的
     */
    private val flowCardRefreshLive = MutableLiveData<Int>()

    /**
     * 宽度 头部32的margin
     */
    private val widthLazy = lazy {
        // Card width is the screen width minus 32 dp. For example, a 1080 px screen where
        // dp2px(32) gives 96 yields 984 px; it is computed once on first use.
        TPScreenUtils.getScreenSize(BaseApplication.INSTANCE.getApplication())[0] - TPScreenUtils.dp2px(32)
    }

    /**
     * Height keeps a 16:9 ratio to the width. A width of 984 gives 984 * 9 / 16 = 553.5, which
     * toInt truncates to 553.
     */
    private val heightLazy = lazy {
        (getWidth() * 9f / 16f).toInt()
    }

    /**
     * 拿到高度 16:9
     */
    fun getHeight(): Int {
        return heightLazy.value
    }

    /**
     * 宽度
     */
    fun getWidth(): Int {
        return widthLazy.value
    }

    /**
     * Collects every preview position whose devID matches, so channels that share one devID all
     * come back, for example [1, 3]. An unknown devID gives an empty array.
     */
    fun indexesOfDevice(devID: String): IntArray {
        val indexes = arrayListOf<Int>()
        var index = 0
        previewDevices.forEach {
            if (TextUtils.equals(it.devID, devID)) {
                indexes.add(index)
            }
            index++
        }
        return indexes.toIntArray()
    }

    /**
     * 播放结果的
     */
    fun getPlayResult(): LiveData<Pair<Boolean, IntArray>> {
        return playResultLive
    }

    /**
     * Returns the backing list itself, so callers see later loadDeviceList changes and must not
     * modify it.
     */
    fun getCandidateDevices(): List<DeviceInfo2> {
        return candidateDevices
    }

    /**
     * 唤醒中的索引
     */
    fun getWakeUpIndexes(): LiveData<List<Int>> {
        return wakeUpIndexesLive
    }

    /**
     * Returns the backing list, which loadDeviceList and selectIndexes clear and refill in place.
     */
    fun getPreviewDevices(): List<DeviceInfo2> {
        return previewDevices
    }

    /**
     * 需要刷新卡片的
     */
    fun getFlowCardRefresh(): LiveData<Int> {
        return flowCardRefreshLive
    }

    /**
     * 已选中的索引
     */
    fun getSelectedIndexes(): HashSet<Int> {
        // Returns the live set, so changes made by loadDeviceList and selectIndexes show through
        // the returned reference.
        return selectedIndexes
    }

    /**
     * 选中的liveData
     */
    fun getSelectionState(): LiveData<Boolean> {
        return selectionState
    }

    /**
     * 设备列表是否改变了
     * 不能用preview的长度作为原始的长度 长度不一样 不一定真的改变了 我可以变更 然后换回去 长度是一样的 其实应该是没有变的
     */
    fun isListChanged(): Boolean {
        // Only the element counts are compared; two lists of equal size count as unchanged.
        return previewDevices.size != candidateDevices.size
    }

    /**
     * 加载设备列表
     */
    fun loadDeviceList() {
        // The device list is requested with the MultiPreview entrance type. Doorbells and devices
        // without normal preview support are dropped before any grouping.
        candidateDevices.clear()
        val deviceForListList =
            ServiceLocator.getDeviceListService().getDeviceList(PlayEntranceType.MultiPreview, 0, 1)
                .filter { deviceForList ->
                    deviceForList.isSupportNormalPreview && !deviceForList.isDoorbellDevice
                }

        // Online NVRs not shown as cameras, and multi-sensor devices with at least one channel,
        // add one entry per qualifying channel. Other IPC devices add one entry, and everything
        // else is skipped.
        deviceForListList.forEach { deviceForList ->
            if ((deviceForList.isNVR && !deviceForList.isCameraDisplay && deviceForList.isOnline) || (deviceForList.isSupportMultiSensor && deviceForList.channelNum > 0)) {
                // The channel list is copied before iterating, so the loop does not walk the
                // device's own collection.
                val channelList = deviceForList.channelList.toList()
                // A multi-sensor device keeps every channel, while an NVR keeps only active
                // channels; in both cases channels bound to a doorbell are left out.
                channelList.forEach { channel ->
                    if (((deviceForList.isSupportMultiSensor || channel.isActive)) && !channel.isChannelBindedDoorbellDevice) {
                        candidateDevices.add(
                            ServiceLocator.getDevInfoPlayService().getDeviceInfo(
                                channel.devID,
                                channel.channelID,
                                deviceForList.listType
                            )
                        )
                    }
                }
            } else if (deviceForList.isIPC) {
                candidateDevices.add(
                    ServiceLocator.getDevInfoPlayService().getDeviceInfo(
                        deviceForList.devID,
                        deviceForList.channelID,
                        deviceForList.listType
                    )
                )
            }
        }
        // The preview starts as a full copy of the candidates, with every index selected, so index
        // i refers to the same device in both lists until selectIndexes runs.
        previewDevices.clear()
        previewDevices.addAll(candidateDevices)
        selectedIndexes.clear()
        for (index in previewDevices.indices) {
            selectedIndexes.add(index)
        }
        activePlayers.clear()
        // Recycles and empties the cover cache before the background decode below refills it.
        releaseResources()

        //在主线程取好封面url 后台直接使用map的值去加载bmp
        val map = ConcurrentHashMap<String, String?>()
        // Cover keys are devID with channelID appended as text, the same key loadDeviceCover
        // reads, for example "cam1" and 2 give "cam12". Empty URLs are not stored.
        for (deviceInfo2 in candidateDevices) {
            val devId = deviceInfo2.devID
            val channelId = deviceInfo2.channelID
            val url: String = IPCPlayerManager.INSTANCE.getDeviceCover(devId, channelId)
            if (!TextUtils.isEmpty(url)) {
                map[devId + channelId] = url
            }
        }

        // Decoding runs on the Default dispatcher inside viewModelScope, so it stops when the
        // ViewModel is cleared. Covers appear in the cache one by one as they finish decoding.
        viewModelScope.launch(Dispatchers.Default) {
            for ((key, value) in map) {
                if (!TextUtils.isEmpty(value)) {
                    // Each bitmap is decoded at the card size from getWidth and getHeight; a null
                    // result leaves that key uncached.
                    val localBmp = PictureUtils.decodeSampledBitmapFromUrl(
                        value,
                        getWidth(),
                        getHeight(),
                        true
                    )
                    localBmp?.let {
                        coverBitmaps[key] = it
                    }
                }
            }
        }
    }

    /**
     * 拿到播放器的唤醒状态 没有唤醒timer时为空
     */
    fun getPlayerStatus(channelIndex: Int): IPCAppBaseConstants.PlayerAllStatus? {
        // Returns null for channels with no running wake-up timer, so a null result means no
        // wake-up state is tracked.
        return if (wakeUpTimers.containsKey(channelIndex)) {
            wakeUpTimers[channelIndex]?.getPlayerStatus()
        } else {
            null
        }
    }


    fun addPlayer(player: IPCMediaPlayer) {
        activePlayers.add(player)
    }

    fun getDeviceBean(index: Int): DeviceInfo2? {
        // Returns null for any negative index or any index at or past the end, instead of
        // throwing.
        return if (index >= 0 && index < previewDevices.size) {
            previewDevices[index]
        } else
            null
    }


    /**
     * 加载设备封面
     */
    fun loadDeviceCover(index: Int): Bitmap? {
        // Checks the cache first. On a miss it fetches the cover URL and decodes the bitmap
        // synchronously on the calling thread, caching it only when decoding succeeds.
        if (index >= 0 && index < previewDevices.size) {
            val deviceInfo2 = previewDevices[index]
            val devId = deviceInfo2.devID
            val channelId = deviceInfo2.channelID
            val keySoc = devId + channelId
            var bmp = coverBitmaps[keySoc]
            if (bmp != null) {
                return bmp
            }
            //拿到封面url
            val url: String = IPCPlayerManager.INSTANCE.getDeviceCover(devId, channelId)
            if (!TextUtils.isEmpty(url)) {
                bmp = PictureUtils.decodeSampledBitmapFromUrl(
                    url,
                    getWidth(),
                    getHeight(),
                    true
                )
                bmp?.let {
                    coverBitmaps[devId + channelId] = it
                    return it
                }
            }
        }
        // Returns null for an out-of-range index, an empty URL or a failed decode.
        return null
    }

    /**
     * 唤醒的超时timer
     */
    inner class WakeUpTimer(private var channelIndex: Int, private var remainTime: Long) {
        //唤醒状态
        private val playerStatus: IPCAppBaseConstants.PlayerAllStatus =
            IPCAppBaseConstants.PlayerAllStatus()
        /**
         * Holds the polling loop started by startTimer; cancelTimer cancels it and sets it back to
         * null.
         */
        private var job: Job? = null
        /**
         * Stays false until the device is seen waking or a wake-up command has been sent. The
         * countdown only runs while it is true.
         */
        private var wakeUpFlag = false
        private val scope: CoroutineScope
        /**
         * Counts wake-up command attempts. It is not reset between runs of startTimer, so the
         * three-attempt limit covers the timer's whole life.
         */
        private var retryCount: Int = 0

        /**
         * SupervisorJob with viewModelScope's Job as parent ties every timer to the ViewModel's
         * lifetime. A failure in one status query then does not cancel the polling loop or other
         * children.
         */
        init {
            playerStatus.channelStatus = 0
            //确保job应该是新的
            scope = CoroutineScope(SupervisorJob(viewModelScope.coroutineContext[Job]))
        }

        fun getPlayerStatus(): IPCAppBaseConstants.PlayerAllStatus = playerStatus

        fun getChannelIndex(): Int {
            return channelIndex
        }

        fun getRemainTime(): Long {
            return remainTime
        }

        fun isJobActive(): Boolean {
            return job?.isActive ?: false
        }

        fun setRemainTime(time: Long) {
            this.remainTime = time
        }

        /**
         * Does nothing while a previous loop is still active, or when the index no longer maps to
         * a preview device. The device identifiers are captured once, before the loop starts.
         */
        fun startTimer() {
            //已经在执行了
            if (isJobActive()) {
                return
            }
            val deviceInfo2 = getDeviceBean(channelIndex) ?: return
            val devID = deviceInfo2.devID
            val channelID = deviceInfo2.channelID
            val listType = deviceInfo2.listType
            // A one-element array shared by the loop and the status query. The loop launches a
            // query only while it is false; the query sets it to true and clears it again when
            // another poll is wanted.
            val getwakeStatusFlag = booleanArrayOf(false)
            wakeUpFlag = false
            job = scope.launch(Dispatchers.Default) {
                // Ticks every 500 ms until the remaining time reaches zero or another path removes
                // the timer and cancels this job.
                while (true) {
                    // On timeout the wake-up status is reset to 0, and every index sharing this
                    // device is posted so those cards can refresh.
                    if (remainTime <= 0) {
                        removeWakeUpTimer(channelIndex)
                        playerStatus.wakeUpStatus = 0
                        wakeUpIndexesLive.postValue(getChannelIndexes(channelIndex))
                        break
                    }
                    // While waking, the status reports whole seconds left. For example, 12500 ms
                    // gives 12.
                    if (wakeUpFlag) {
                        playerStatus.wakeUpStatus = 1
                        playerStatus.wakeUpRemainTime = (remainTime / 1000).toInt()
                        wakeUpIndexesLive.postValue(getChannelIndexes(channelIndex))
                    }
                    if (!getwakeStatusFlag[0]) {
                        // Each status query runs in its own child coroutine, so a slow storage
                        // call does not hold up the 500 ms tick.
                        scope.launch(Dispatchers.Default) {
                            getwakeStatusFlag[0] = true
                            val deviceWakeupStatus =
                                TPDeviceInfoStorageContext.getWakeupStatus(devID, channelID, listType)
                            if (wakeUpFlag) {
                                getwakeStatusFlag[0] = false
                            }
                            //成功
                            if (deviceWakeupStatus.errorCode == 0) {
                                // A status of 2 ends waking: on the main thread, if the timer
                                // still exists, it is removed and the indexes are published with
                                // setValue.
                                if (deviceWakeupStatus.lowPower.wakeupStatus.statusInt == 2) {
                                    //唤醒成功
                                    withContext(Dispatchers.Main) {
                                        if (wakeUpTimers.containsKey(channelIndex)) {
                                            removeWakeUpTimer(channelIndex)
                                            wakeUpIndexesLive.value = getChannelIndexes(channelIndex)
                                        }
                                    }
                                } else if (deviceWakeupStatus.lowPower.wakeupStatus.statusInt == 1) {
                                    // A status of 1 means waking is under way: the countdown
                                    // starts and the next tick polls again.
                                    wakeUpFlag = true
                                    getwakeStatusFlag[0] = false
                                } else {
                                    //为false 需要去唤醒
                                    if (!wakeUpFlag) {
                                        // Any other status sends the wake-up command, retrying
                                        // while the result is neither 0 nor -69603 and fewer than
                                        // three attempts have been made.
                                        var error: Int
                                        do {
                                            error =
                                                TPDeviceInfoStorageContext.setLowPowerWakeup(
                                                    devID,
                                                    channelID,
                                                    listType
                                                )
                                            retryCount++
                                        } while (error != 0 && error != -69603 && retryCount < 3)
                                        // After sending the command the countdown starts even if
                                        // every attempt failed, and polling is re-enabled.
                                        wakeUpFlag = true
                                        getwakeStatusFlag[0] = false
                                        // When the third attempt also fails, the timer is dropped
                                        // on the main thread and the status reset, so the card
                                        // stops showing wake-up progress.
                                        if (retryCount == 3 && error != 0 && error != -69603) {
                                            withContext(Dispatchers.Main) {
                                                removeWakeUpTimer(channelIndex)
                                                playerStatus.wakeUpStatus = 0
                                                wakeUpIndexesLive.value =
                                                    getChannelIndexes(channelIndex)
                                            }
                                        }
                                    }
                                }
                            } else {
                                //获取唤醒状态失败 还没开始唤醒时移除timer
                                if (!wakeUpFlag) {
                                    // A failed status query removes the timer only before waking
                                    // has started; once the countdown runs, a failed poll is
                                    // ignored.
                                    withContext(Dispatchers.Main) {
                                        // The indexes are read before removal, while the preview
                                        // entry for this index is known to be in place.
                                        val channelAIndexes = getChannelIndexes(channelIndex)
                                        removeWakeUpTimer(channelIndex)
                                        wakeUpIndexesLive.value = channelAIndexes
                                    }
                                }
                            }
                        }
                    }
                    // Time only counts down once waking has begun. With remainTime 15000, that is
                    // 30 ticks, about 15 s.
                    if (wakeUpFlag) remainTime -= 500
                    delay(500)
                }
            }
        }

        /**
         * Cancelling the job stops both the loop and any status queries it launched, because they
         * share the same scope.
         */
        fun cancelTimer() {
            job?.cancel()
            job = null
        }

    }

    /**
     * 移除唤醒的timer
     *
     * @param channelIndex channel的index
     * 传null 就移除所有
     */
    fun removeWakeUpTimer(channelIndex: Int? = null) {
        // isOK becomes true whenever an index is given, even one with no timer, so the remove-all
        // branch runs only for null.
        var isOK = false
        channelIndex?.let {
            if (wakeUpTimers.containsKey(channelIndex)) {
                // The timer is cancelled before it leaves the map, so no loop keeps running
                // unreferenced.
                wakeUpTimers[channelIndex]?.cancelTimer()
                wakeUpTimers.remove(channelIndex)
            }
            isOK = true
        }
        if (!isOK) {
            // Removes every timer by calling itself with each key. The iteration is on a
            // ConcurrentHashMap, whose iterators tolerate removal during the walk.
            wakeUpTimers.forEach {
                removeWakeUpTimer(it.key)
            }
        }
    }

    /**
     * 拿到同设备的播放播放器  如果是nvr和多目的话  这里的列表是有多个的
     */
    fun getChannelIndexes(channelIndex: Int): List<Int> {
        // Lists every preview index woken together with the given channel. An index with no device
        // falls back to a one-element list containing just that index.
        val channelIndexes: MutableList<Int>
        val channelBean = getDeviceBean(channelIndex)
        if (channelBean == null) {
            channelIndexes = mutableListOf()
            channelIndexes.add(channelIndex)
            return channelIndexes
        }
        var multiSensorChannelID = channelBean.multiSensorChannelID
        // Without a multi-sensor channel list, the channel's own ID is the only member, so the NVR
        // branch below cannot match.
        if (multiSensorChannelID == null) {
            multiSensorChannelID = intArrayOf(channelBean.channelID)
        }
        channelIndexes = mutableListOf()
        //*****************************************严格多目IPC形态获取多目通道唤醒中列表 开始*****************************************
        //多目IPC形态下，唤醒根据devId,需要更新对应devId的所有通道布局
        if (channelBean.isMultiSensorStrictIPC) {
            // A strict multi-sensor IPC wakes as one device, so every preview entry with the same
            // deviceID is included. For example, matches at positions 0 and 2 give [0, 2].
            previewDevices.asSequence().withIndex().filter { (_, value) ->
                value.deviceID == channelBean.deviceID
            }.forEach { (index, _) ->
                channelIndexes.add(index)
            }
            //*****************************************严格多目IPC形态获取多目通道唤醒中列表 结束*****************************************
        } else if ((channelBean.isNVR) && multiSensorChannelID.size > 1) {
            // An NVR with more than one multi-sensor channel includes only entries with the same
            // deviceID whose channelID is in that set.
            previewDevices.asSequence().withIndex().filter { (_, value) ->
                value.deviceID == channelBean.deviceID && multiSensorChannelID.contains(value.channelID)
            }.forEach { (index, _) ->
                channelIndexes.add(index)
            }
        } else {
            // All other devices affect only their own card.
            channelIndexes.add(channelIndex)
        }
        return channelIndexes
    }


    fun startWakeUpTimer(channelIndex: Int) {
        // The timeout is the device's wake-up time plus 5 s, in milliseconds. For example, a
        // wakeupTime of 10 gives (10 + 5) * 1000 = 15000 ms.
        val channelBean = getDeviceBean(channelIndex) ?: return
        //唤醒时间再加5秒作为超时
        val wakeUpTime: Int = channelBean.wakeupTime
        val remainTime = (wakeUpTime + 5) * 1000L
        // A running timer keeps its current countdown, and startTimer then returns at once. A
        // stopped timer is given the fresh timeout and restarted.
        if (wakeUpTimers.containsKey(channelIndex)) {
            wakeUpTimers[channelIndex]?.let {
                if (!it.isJobActive()) {
                    it.setRemainTime(remainTime)
                }
                it.startTimer()
            }
        } else {
            // New timers are stored before they start, so the loop's removeWakeUpTimer and
            // containsKey checks can find them.
            val wakeUpTimer = WakeUpTimer(channelIndex, remainTime)
            wakeUpTimers[channelIndex] = wakeUpTimer
            wakeUpTimer.startTimer()
        }
    }

    fun playPreview(
        channelIndex: Int,
        player: IPCMediaPlayer,
    ) {
        // Returns without doing anything for an unknown index or while this channel is marked not
        // allowed, which includes a check still in progress for it.
        val channelBean = getDeviceBean(channelIndex) ?: return
        val devID = channelBean.devID
        val channelID = channelBean.channelID
        val listType = channelBean.listType
        //判断是否可以播放
        if (!isPlayAllowed(devID, channelID)) {
            return
        }
        //获取当前设备播放状态(是不是共享设备以及密钥信息)
        val shareInfoForPlay =
            ServiceLocator.getShareService().getShareInfoForPlay(channelBean.cloudDeviceID, channelID, false)
        //来自他人分享且已授权访问密码的设备 不再检查
        if (channelBean.isShareFromOthers && shareInfoForPlay.isAuthorizedPasswordPermission) {
            // A device shared from others with password permission already authorized is marked
            // not allowed and left without a user check.
            setAllowPlay(devID, channelID, false)
            return
        }
        //先禁止播放
        player.setAllowPlay(false)
        //拿到检查结果前 记录为不允许播放
        setAllowPlay(devID, channelID, false)
        // Both the player and allowPlayMap are blocked before the asynchronous user check, so
        // repeat calls for this channel return early until the callback re-allows it.
        RequestExecutor.instance.executeSingleRequestWithScope(
            null,
            viewModelScope,
            request = {
                //检查设备用户信息
                ServiceLocator.getDevInfoPlayService().devCheckUserInfo(devID, listType)
            },
            callback = { result ->
                var errorCode = result
                when (result) {
                    // Only a result of 0 re-enables the player, and it also records the device's
                    // password status as true.
                    0 -> { //检查通过 允许播放 设置设备的加密状态
                        player.setAllowPlay(true)
                        ServiceLocator.getDeviceSettingService().updateDevicePasswordStatus(true, devID)
                    }

                    -20506 -> { //共享设备转换错误码
                        // -20506 is passed on as -27001 only for shared devices; otherwise the
                        // original code is kept.
                        if (channelBean.isSharedDevice) {
                            errorCode = -27001
                        }
                    }

                    -40401 -> { //设备加密 根据是否输入过密码转换错误码
                        // -40401 becomes -600812 when no password is stored and -600806 when one
                        // is, and the device's password status is set to false.
                        errorCode = if (TextUtils.isEmpty(channelBean.password)) {
                            -600812
                        } else {
                            -600806
                        }
                        ServiceLocator.getDeviceSettingService().updateDevicePasswordStatus(false, devID)
                    }

                }
                if (result != 0) {
                    // Every non-zero result stops the preview with the mapped code and clears the
                    // block, so a later playPreview can check again.
                    player.stopPreview(errorCode)
                    //解禁播放
                    setAllowPlay(devID, channelID, true)
                }
            }
        )

    }

    /**
     * 拉取流量卡信息 如果流量卡有更新 会执行回调
     */
    fun refreshFlowCard(channelIndex: Int) {
        // Only devices with listType 0 that support LTE are handled; for any other device nothing
        // is published.
        val channelBean = getDeviceBean(channelIndex) ?: return
        //流量卡
        if (channelBean.listType == 0 && channelBean.isSupportLTE) {
            val cloudDeviceID = channelBean.cloudDeviceID
            val deviceIdChannelID = cloudDeviceID + channelBean.channelID
            // A missing entry counts as needing a request. After a response the entry becomes
            // false on success and stays true on error, so only failed lookups are fetched again.
            val needRequest = needReqFlowCardMap[deviceIdChannelID] ?: true
            if (needRequest) {
                ServiceLocator.getServiceService()
                    .reqFlowCardInfo(viewModelScope, cloudDeviceID, callback = { errorCode, list ->
                        needReqFlowCardMap[deviceIdChannelID] = errorCode != 0
                        flowCardRefreshLive.value = channelIndex
                    })
            } else {
                // With data already loaded, the index is published straight away so the card
                // re-reads its cached status.
                flowCardRefreshLive.value = channelIndex
            }
        }
    }

    /**
     * 拿到流量卡状态
     */
    fun getFlowCardStatus(index: Int, isAuthenticating: Boolean): Pair<Int, String> {
        // Returns 3 with an empty supplier when the index has no device.
        var flowStatus = 3
        val channelDevice = getDeviceBean(index) ?: return Pair(flowStatus, "")
        val cloudDeviceID = channelDevice.cloudDeviceID
        with(getFlowCardInfo(index)) {
            //支持4G流量卡
            val isLTESupport: Boolean =
                0 == channelDevice.listType && isTPCard
            val flowCardRemainStatusBean: FlowCardRemainStatusBean =
                ServiceLocator.getServiceService().getFlowCardRemainStatus(this)

            // Codes are chosen in order. A dual-mode IPC gives 4. No LTE support (listType not 0
            // or isTPCard false) gives 3. Authenticating gives 2. A request in flight gives 3.
            // Otherwise the card's remaining-days data decides.
            flowStatus =
                if (channelDevice.isDualModeIPC) {
                    4
                } else if (!isLTESupport) {
                    // 不支持4G流量卡时，界面上不显示流量卡状态
                    3
                } else if (isAuthenticating) {
                    2
                } else if (!ServiceLocator.getServiceService().isFlowCardRequesting(cloudDeviceID)) {
                    if (!flowCardRemainStatusBean.isRemainingDayWarning
                        && flowCardRemainStatusBean.remainingDay.compareTo(0.0) == 0
                    ) {// 无卡与未知状态
                        // Zero remaining days without the warning flag gives 0.
                        0
                    } else if (flowCardRemainStatusBean.remainingDay <= 0) {
                        // Negative days, or zero days with the warning set, give 1. For example,
                        // remainingDay -2 gives 1.
                        1
                    } else {
                        3
                    }
                } else {
                    3
                }
            // The second value is the supplier read from the flow-card info fetched above.
            return Pair(flowStatus, supplier)
        }
    }


    /**
     * 拿到流量卡对象
     */
    fun getFlowCardInfo(channelIndex: Int): FlowCardInfoBean {
        // Uses the service's info for the device's cloudDeviceID when both the device and that ID
        // exist; otherwise it builds a placeholder bean.
        val channelDevice = getDeviceBean(channelIndex)
        channelDevice?.let {
            val deviceCloudDevID: String? = it.cloudDeviceID
            deviceCloudDevID?.let { cloudDevID ->
                return ServiceLocator.getServiceService().getFlowCardInfo(cloudDevID)
            }
        }
        return FlowCardInfoBean(
            null, null,
            false, null, null, null, 0,
            0, false, false, false,
            0, null, null, false, 32767, null
        )
    }

    /**
     * 设置卡片可播放状态
     */
    fun setAllowPlay(devID: String, channelID: Int, isAllowPlay: Boolean) {
        // The key is devID with channelID appended, matching isPlayAllowed and the cover-key
        // scheme.
        allowPlayMap[devID + channelID] = isAllowPlay
    }

    /**
     * 是否允许播放
     */
    fun isPlayAllowed(devID: String, channelID: Int): Boolean {
        // A channel with no recorded entry is allowed to play.
        return allowPlayMap[devID + channelID] ?: true
    }

    /**
     * 验证密钥
     *
     * @param channelIndex channelIndex
     * @param password     psd
     */
    fun authenticateDevice(
        channelIndex: Int,
        password: String,
    ) {
        val channelBean = getDeviceBean(channelIndex) ?: return
        val devID = channelBean.devID
        val channelID = channelBean.channelID
        val listType = channelBean.listType
        // Sends the password for this channel. On success the callback publishes every preview
        // index with the same devID, so all its cards can retry.
        RequestExecutor.instance.executeSingleRequestWithScope(
            null,
            viewModelScope,
            request = {
                ServiceLocator.getDeviceSettingService().devReqAuthenticate(
                    devID, channelID, listType, password, false
                )
            },
            callback = { it ->
                updateState(null, true, null, null)
                if (it == 0) {
                    //验证成功，刷新当前设备的加密状态
                    ServiceLocator.getDeviceSettingService().updateDevicePasswordStatus(true, devID)
                    //验证密钥成功
                    playResultLive.value = Pair(true, indexesOfDevice(devID))
                } else {
                    // Any failure marks the device's password status as false. -40401 posts a
                    // false result with no indexes, and other codes are shown through updateState
                    // with the network error message.
                    ServiceLocator.getDeviceSettingService().updateDevicePasswordStatus(false, devID)
                    //由于密钥错误导致的播放失败
                    if (it == -40401) {
                        //密钥错误
                        playResultLive.value = Pair(false, intArrayOf())
                    } else {
                        updateState(
                            null,
                            false,
                            TPNetworkContext.getErrorMessage(it),
                            null
                        )
                    }
                }
            }
        )
        // Runs as soon as executeSingleRequestWithScope returns, independent of the callback.
        updateState("", false, null, null)
    }


    /**
     * Rebuilds the preview from the given candidate positions, skipping out-of-range ones. Order
     * follows the HashSet's iteration, and each entry is a fresh DeviceInfo2 from the play
     * service.
     */
    fun selectIndexes(indexes: HashSet<Int>) {
        selectedIndexes.clear()
        previewDevices.clear()
        val size = candidateDevices.size
        indexes.forEach {
            if (it >= 0 && it < size) {
                selectedIndexes.add(it)
                val deviceInfo2 = candidateDevices[it]
                previewDevices.add(
                    ServiceLocator.getDevInfoPlayService().getDeviceInfo(
                        deviceInfo2.devID,
                        deviceInfo2.channelID,
                        deviceInfo2.listType
                    )
                )
            }
        }
        //选中后 移除所有timer
        removeWakeUpTimer(null)
        // Every timer is removed before this, since preview indexes now point to different
        // devices.
        selectionState.value = true
    }


    /**
     * Reports playable, with the data type, only for online LTE devices with listType 0 whose
     * check returns errorCode 0. Every other case reports false and 0.
     */
    fun checkLtePlayable(deviceInfo: DeviceInfo2, callback: (Boolean, Int) -> Unit) {
        if (deviceInfo.isOnline && deviceInfo.isSupportLTE && deviceInfo.listType == 0) {
            ServiceLocator.getDeviceSettingService().checkLteDataType(
                viewModelScope,
                deviceInfo.devID,
                deviceInfo.channelID,
                deviceInfo.listType
            )
            { errorCode, dataType: Int ->
                if (errorCode == 0) {
                    callback(true, dataType)
                } else {
                    callback(false, 0)
                }
            }
        } else {
            //离线、不支持lte或者不是本地设备 都不可播放
            callback(false, 0)
        }

    }

    /**
     * 释放资源 播放器 封面图
     */
    fun releaseResources() {
        // Stops each player that is not already stopped before releasing it, then forgets all of
        // them.
        if (activePlayers.isNotEmpty()) {
            activePlayers.forEach {
                if (!it.isInStopStatus) {
                    it.stopPreview()
                }
                it.release()
            }
            activePlayers.clear()
        }
        if (coverBitmaps.isNotEmpty()) {
            // Cached covers are recycled, so bitmaps returned earlier by loadDeviceCover must not
            // be drawn after this call.
            coverBitmaps.forEach {
                it.value.recycle()
            }
            coverBitmaps.clear()
        }
    }

    /**
     * Releases players and covers, then cancels and removes every wake-up timer.
     */
    override fun onCleared() {
        super.onCleared()
        releaseResources()
        removeWakeUpTimer(null)
    }
}
