/*
 * Runs firmware-style upgrades for a batch of devices concurrently on a fixed-size thread pool and
 * exposes the device list and overall state as LiveData. Callers call start to build a fresh pool
 * and enter READY, then addDevices to queue devices, then startUpgrade, which launches one
 * coroutine per device. Each coroutine marks its device, may wait for a low-power device to wake,
 * then requests the upgrade with a callback. Callback results update the shared UpgradeDeviceInfo
 * objects and call checkComplete, which republishes the list and moves RUNNING to COMPLETE once
 * every device is finished. reset cancels the launched jobs and returns to INVALID.
 */
package app.mine

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callback3.ExtendedCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.log.TPLog
import com.jaltatia.thread.TPThreadUtils
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo
import kotlinx.coroutines.*
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.math.min

/**
 * 批量升级管理单例 (支持多并发，每个设备独立进度)
 */
object DeviceBatchUpgradeManager {

    /** 设备列表LiveData */
    private val upgradeListLiveData = MutableLiveData<ArrayList<UpgradeDeviceInfo>>()

    /**
     * Read-only view of the device list; in this code it is only updated by checkComplete, which
     * posts the same deviceInfos list each time.
     */
    val deviceInfosLiveData: LiveData<ArrayList<UpgradeDeviceInfo>>
        get() {
            return upgradeListLiveData
        }


    /** 管理状态LiveData */
    private val mutableStateLiveData = MutableLiveData<ManagerState>()

    val stateLiveData: LiveData<ManagerState>
        get() {
            return mutableStateLiveData
        }

    /** 设备配置服务 */
    private val service: DeviceSettingService by lazy {
        // Resolved through ARouter on first use, so the route must be registered before any
        // upgrade coroutine touches service.
        ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
    }

    /** 协程上下文 */
    private var coroutineScope: CoroutineScope? = null

    /** 待升级设备列表 */
    val deviceInfos = ArrayList<UpgradeDeviceInfo>()

    /** 所有并发的任务 */
    private val jobs: ArrayList<Job> = ArrayList()

    /** 管理状态 */
    var state = ManagerState.INVALID
        /**
         * The setter writes LiveData.value, which must happen on the main thread; checkComplete
         * posts its COMPLETE transition to the main looper for this reason.
         */
        private set(value) {
            mutableStateLiveData.value = value
            field = value
        }


    /**
     * 取消所有任务并重置
     */
    fun reset() {
        if (jobs.isNotEmpty()) {
            for (job in jobs) {
                job.cancel()
            }
            jobs.clear()
        }
        deviceInfos.clear()
        // INVALID makes addDevices and startUpgrade return early until start is called again.
        state = ManagerState.INVALID
    }

    /**
     * 准备升级任务
     *
     * @param threadCount 并发线程数量
     */
    fun start(threadCount: Int = 1) {
        // reset runs first so old jobs are cancelled before the previous pool's dispatcher is
        // closed on the next line.
        this.reset()
        (coroutineScope?.coroutineContext?.get(ContinuationInterceptor) as? ExecutorCoroutineDispatcher)?.close()
        // Non-positive counts fall back to one thread, e.g. start(0) and start(-3) both build a
        // single-thread pool.
        val minThreadCount = if (threadCount <= 0) 1 else threadCount
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows past
        // minThreadCount threads and extra tasks queue instead of being rejected.
        val coroutineContext = TPThreadUtils.createDispatcherByThreadPool(minThreadCount, minThreadCount, 0,
                TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>(),
                DeviceBatchUpgradeManager::class.java.simpleName)
        // SupervisorJob stops one device's failing coroutine from cancelling the coroutines of the
        // other devices.
        coroutineScope = CoroutineScope(coroutineContext.plus(SupervisorJob()))
        // 状态修改为 [ManagerState.READY]
        state = ManagerState.READY
    }


    /**
     * 检查任务是否完成
     *
     * 所有设备达到 SUCCESS/FAIL 状态，则修改整体管理状态
     *
     * @see [ManagerState.COMPLETE]
     */
    private fun checkComplete() {
        // The list is republished on every callback so observers can redraw per-device progress;
        // postValue is needed because callers run off the main thread.
        upgradeListLiveData.postValue(deviceInfos)
        // 所有设备的状态都为 SUCCESS/FAIL， 则修改整体管理状态
        if (deviceInfos.all { it.isFinished() }) {
            // The RUNNING check runs on the main thread, so a completion posted just before a
            // reset or start cannot overwrite the INVALID or READY state they set.
            Handler(Looper.getMainLooper()).post {
                if (state == ManagerState.RUNNING) {
                    state = ManagerState.COMPLETE
                }
            }
        }
    }

    /**
     * 添加批量升级设备, 只能在 [ManagerState.READY] 状态下添加
     */
    fun addDevices(deviceInfos: List<UpgradeDeviceInfo>) {
        // Outside READY the call is silently ignored, e.g. devices passed after startUpgrade are
        // dropped.
        if (state != ManagerState.READY) return
        deviceInfos.forEach {
            // Each added device is reset to INIT with progress 0, so objects reused from an
            // earlier batch start clean; addAll keeps duplicates, so the same object added twice
            // is upgraded twice.
            it.status = UpgradeStatus2.INIT
            it.progress = 0
        }
        this.deviceInfos.addAll(deviceInfos)

    }

    /**
     * 启动批量升级，遍历设备并发执行升级
     */
    fun startUpgrade() {
        // The guard lets startUpgrade run only once per start; a second call while RUNNING does
        // nothing.
        if (state != ManagerState.READY) return
        // 管理状态修改为 RUNNING
        state = ManagerState.RUNNING
        // 对每个设备依次升级
        deviceInfos.forEach { dev ->
            coroutineScope?.launch {
                // runBlocking gets a Job whose parent is the launched coroutine's Job, so
                // cancelling the launched job through reset also cancels this block; the block
                // occupies a pool thread while it runs.
                runBlocking(Job(coroutineContext[Job])) {
                    // 设备状态设置为 UPGRADING
                    withContext(Dispatchers.Main) {
                        dev.status = UpgradeStatus2.UPGRADING
                    }
                    // If the device lookup returns null, the device is marked FAIL at 100 and
                    // completion is checked, so the batch can still finish.
                    val devInfo = service.devGetDeviceForSettingByLong(dev.devID, dev.channelID, dev.listType)
                    if (devInfo == null) {
                        dev.apply {
                            status = UpgradeStatus2.FAIL
                            progress = 100
                        }
                        checkComplete()
                        return@runBlocking
                    }
                    // Only low-power IPCs that report wake-up support wait for wake-up before the
                    // upgrade request.
                    if (devInfo.isLowPowerIPC() && devInfo.getLowPowerCapability()?.wakeUpSupport == true) {
                        reqWakeUpDevice(devInfo.devID, dev.channelID, dev.listType)
                    }
                    service.devReqGetIntPolicy(devInfo.devID, dev.channelID, dev.listType, false)
                    // 发起升级，并设置回调
                    service.devReqSetLongBool(
                            this, dev.devID,
                            dev.channelID,
                            dev.listType,
                            false,
                            // 自定义回调, 支持回调时修改状态
                            object : ExtendedCallback {
                                override fun onLoading() {
                                }

                                // Success pins progress at 100 regardless of the last reported
                                // value.
                                override fun onSuccess() {
                                    TPLog.d("DeviceBatchUpgradeManager", "onSuccess: ${dev.name}")
                                    dev.apply {
                                        status = UpgradeStatus2.SUCCESS
                                        progress = 100
                                    }
                                    // 任务完成检查
                                    checkComplete()
                                }

                                override fun onProgress(status: Int, progress: Int) {
                                    TPLog.d("DeviceBatchUpgradeManager", "onProgressUpdate: ${dev.name}, status = $status, progress = $progress")
                                    // Only reports with status 113 move the bar, and values are
                                    // capped, e.g. 120 shows as 100. Status is left unchanged
                                    // here, so progress alone never finishes a device.
                                    if (status == 113) {
                                        dev.apply { this.progress = min(progress, 100) }
                                        // 任务完成检查
                                        checkComplete()
                                    }
                                }

                                // The error code is kept on the device, and failure also forces
                                // progress to 100.
                                override fun onError(errCode: Int) {
                                    TPLog.d("DeviceBatchUpgradeManager", "onFail: ${dev.name}, error = $errCode")
                                    dev.apply {
                                        status = UpgradeStatus2.FAIL
                                        progress = 100
                                        errorCode = errCode
                                    }
                                    // 任务完成检查
                                    checkComplete()
                                }

                                override fun onCancel() {
                                }
                            })
                }
            }?.let { job ->
                jobs.add(job)
            }
        }
    }


    /**
     * 查询低功耗唤醒状态
     */
    private suspend fun reqWakeUpDevice(devId: String, channelId: Int, listType: Int) {
        // Every early exit is a plain return, so the upgrade request follows whatever the wake-up
        // outcome.
        withContext(Dispatchers.IO) {
            val lowPowerWakeUpEntity = service.devGetLowPowerWakeUpEntity(devId, channelId, listType) ?: return@withContext
            if (lowPowerWakeUpEntity.errorCode != 0) {
                return@withContext
            }
            // Status 2 ends the wait at once. For a status other than 1 or 2, polling starts only
            // when devGetIntValue returns 0; e.g. status 3 with value 5 returns without polling.
            if (lowPowerWakeUpEntity.lowPower.wakeupStatus.getStatusInt() == 2) {
                return@withContext
            }
            if (lowPowerWakeUpEntity.lowPower.wakeupStatus.getStatusInt() != 1) {
                if (service.devGetIntValue(devId, channelId, listType) != 0) {
                    return@withContext
                }
            }
            // Waits 500 ms before the first poll.
            delay(500)
            // 状态为 1 时每 500ms 轮询一次，直到状态改变或查询失败
            while (true) {
                val lowPowerWakeUpEntity = service.devGetLowPowerWakeUpEntity(devId, channelId, listType) ?: return@withContext
                if (lowPowerWakeUpEntity.errorCode != 0) {
                    return@withContext
                }
                if (lowPowerWakeUpEntity.lowPower.wakeupStatus.getStatusInt() == 2) {
                    return@withContext
                }
                // A status other than 1 or 2 breaks out. The delay below is a suspension point, so
                // cancelling the job also ends the loop.
                if (lowPowerWakeUpEntity.lowPower.wakeupStatus.getStatusInt() != 1) {
                    break
                }
                delay(500)
            }
        }
    }
}
