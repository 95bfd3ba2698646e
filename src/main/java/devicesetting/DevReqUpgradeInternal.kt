/*
 * Runs a firmware upgrade as a suspend state machine that loops on the value held in state and
 * returns when the upgrade ends in success or failure. It asks the device to start a download and
 * polls download status every second. It then marks the device offline and waits out the reboot
 * while reporting time-based progress. Finally it reconnects and checks that the firmware version
 * changed, either directly when channelID is negative or through a basic-info request otherwise.
 * Each Ref parameter is a mutable holder shared with the caller, so state, counters and timings
 * carry across steps and stay visible after return. Listener callbacks always run on
 * Dispatchers.Main, while requests and delays run in the caller's context.
 */
package devicesetting

import android.os.SystemClock
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FirmwareDownloadStatus
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

// 状态机的状态
private const val DEV_REQ = 0
/**
 * These are the values of state.element that the loop dispatches on. The function reads the
 * current value on entry, so a caller may start it from any of them.
 */
private const val REQ_DOWNLOAD_STATUS = 1
private const val DISCONNECT_DEV = 2
private const val WAIT_TO_RECONNECT = 3
private const val RECONNECT = 4
private const val GET_CHANNEL_VERSION = 5

// 进度值
private const val PROGRESS_FOR_DEV_DOWNLOAD = 50
/**
 * Used only when a confirmed direct reconnect reports its final value. A time-based progress up to
 * DOWNLOAD_COMPLETE_PROGRESS is halved and offset by PROGRESS_FOR_DEV_DOWNLOAD, and anything above
 * it becomes MAX_PROGRESS.
 */
private const val MAX_PROGRESS = 100
private const val DOWNLOAD_COMPLETE_PROGRESS = 85

/**
 * 设备固件升级状态机
 *
 *  1. 发送doDownloadFirmware
 *  2. 轮询固件下载状态，下载完成后把设备设置为离线状态
 *  3. 等待设备重启后尝试连通设备，按耗时更新进度，并校验固件版本
 */
internal suspend fun devReqUpgradeInternal(
    state: Ref.IntRef,
    deviceForSetting: DeviceForSetting,
    devID: Int,
    channelID: Int,
    isBatteryDoorbellWeakDev: Boolean,
    rebootTime: Ref.LongRef,
    retryTimeout: Ref.IntRef,
    waitTime: Ref.IntRef,
    retryCount: Ref.IntRef,
    startTime: Ref.LongRef,
    totalTime: Ref.IntRef,
    originalCloudDeviceID: Long,
    originalDevVersion: String,
    originalChannelVersion: String,
    waitRetryCount: Ref.IntRef,
    stateListener: SettingStateListener,
    scope: CoroutineScope
) {
    // Every return path calls MethodTrace.exit with the same id as this enter, so any new early
    // return must do the same to keep the pair balanced.
    MethodTrace.enter(91281)
    // The loop is left only through break@loop after a confirmed direct upgrade. Every other
    // terminal case returns from inside its state branch.
    loop@ while (true) {
        when (state.element) {
            DEV_REQ -> {
                DeviceSettingManagerImpl.clearCache("req doDownloadFirmware")
                // The result is destructured into an error code and a wait time. A negative code
                // ends the upgrade at once, before any Ref is changed.
                val result = DeviceSettingManagerImpl.comparePlanRange(
                    deviceForSetting.cloudDeviceID,
                    devID,
                    channelID,
                    isBatteryDoorbellWeakDev
                )
                val (errorCode, _waitTime) = result
                if (errorCode < 0) {
                    // device请求失败，上报错误，将示状态机改为结束
                    withContext(Dispatchers.Main) {
                        stateListener.logFailedDownload(result)
                    }
                    MethodTrace.exit(91281)
                    return
                }

                // 请求成功，通知外部
                withContext(Dispatchers.Main) {
                    // invokeCompletion fires on any non-negative result, before waitTime is stored
                    // or the state advances.
                    stateListener.invokeCompletion()
                }
                // A wait time of zero or less keeps the caller's existing rebootTime and
                // retryTimeout. For example, 120 gives rebootTime 120 and retryTimeout
                // 120*1000/2000 = 60, which is half the reboot time in integer division.
                if (_waitTime > 0) {
                    rebootTime.element = _waitTime.toLong()
                    retryTimeout.element = (rebootTime.element * 1000 / 2000).toInt()
                }
                // The non-negative error code becomes waitTime. WAIT_TO_RECONNECT compares elapsed
                // seconds against it, and it also feeds the total-time estimate.
                waitTime.element = errorCode
                state.element = REQ_DOWNLOAD_STATUS
                DeviceSettingManagerImpl.clearCache("req doDownloadFirmware ok, waitTime = ${waitTime.element}")
            }

            REQ_DOWNLOAD_STATUS -> {
                // Because the delay comes first, even the first status request is made one second
                // after entering this state.
                delay(1000) // 轮询间隔：1s

                DeviceSettingManagerImpl.clearCache("req getFirmwareDownloadStatus")
                val response = DeviceSettingManagerImpl.loadPlanRange(
                    deviceForSetting.cloudDeviceID,
                    devID,
                    channelID,
                    isBatteryDoorbellWeakDev
                )

                // 处理请求结果
                if (response.error >= 0) {

                    // These defaults stand when the JSON parses to null or lacks clientInfo
                    // fields. Status 3 then falls into the else branch, and progress -1 makes a
                    // completed download fail.
                    var progressValue = -1
                    var status = 3

                    // 读取数据
                    val firmwareDownloadStatusBean =
                        TPGson.fromJson(response.data, FirmwareDownloadStatus::class.java)
                    firmwareDownloadStatusBean?.cloudStatus?.clientInfo?.let {
                        progressValue = it.downloadProgress ?: progressValue
                        status = it.downloadStatus ?: status
                    }

                    // 读取成功，将错误计数置0
                    retryCount.element = 0

                    // Every readable response resets retryCount to 0 before dispatching, so only
                    // consecutive request failures count toward the limit below.
                    when (status) {

                        // failed，升级流程结束
                        0 -> {
                            DeviceSettingManagerImpl.clearCache("download status: failed, just finish")
                            // Status 0 ends the whole upgrade without any disconnect or reconnect
                            // step.
                            withContext(Dispatchers.Main) {
                                UpgradeStep7Action(stateListener)(this)
                            }
                            MethodTrace.exit(91281)
                            return
                        }

                        // 下载中
                        1 -> {
                            withContext(Dispatchers.Main) {
                                // progressValue is passed in a fresh IntRef. Because state is
                                // unchanged, the status is polled again on the next pass.
                                UpgradeStep8Action(stateListener, Ref.IntRef().apply { element = progressValue })(this)
                            }
                            DeviceSettingManagerImpl.clearCache("download status: downloading, progress = $progressValue")
                        }

                        // 下载完成
                        2 -> {

                            // 异常判断 progress=-1
                            if (progressValue >= 100) {

                                // >=100, 进度条100%
                                withContext(Dispatchers.Main) {
                                    stateListener.reportFullProgress()
                                }

                                // >=100, 转入"断开设备"迭代
                                state.element = DISCONNECT_DEV
                                // Only a reported progress of at least 100 moves on. A value of -1
                                // fails, and 0 to 99 keeps polling through UpgradeStep6Action even
                                // though the status says complete.
                                DeviceSettingManagerImpl.clearCache("download status: complete, disconnect dev")
                            } else if (progressValue == -1) {

                                // =-1, 异常结束
                                DeviceSettingManagerImpl.clearCache("download status: complete, but progress is -1, failed and finish")
                                withContext(Dispatchers.Main) {
                                    stateListener.reportGenericFailure()
                                }
                                MethodTrace.exit(91281)
                                return
                            } else {

                                // 其他进度, 仍在download
                                withContext(Dispatchers.Main) {
                                    UpgradeStep6Action(stateListener, Ref.IntRef().apply { element = progressValue })(this)
                                }
                            }
                        }

                        else -> {
                            DeviceSettingManagerImpl.clearCache("download status: other, retryCount = 0")
                            // Unknown status keeps polling. It never reaches the failure limit by
                            // itself, because the next readable response resets the counter first.
                            retryCount.element += 1
                        }
                    }
                } else {
                    // 请求失败，重试机制
                    DeviceSettingManagerImpl.clearCache("get download status failed: retryCount = ${retryCount.element}")
                    // Failures seen with retryCount 0, 1 and 2 only increment it. The fourth
                    // consecutive failure sees 3, reports through UpgradeStep9Action and moves to
                    // DISCONNECT_DEV rather than ending, and the increment below still runs.
                    if (retryCount.element >= 3) {
                        // 超过3次转入"断开设备"迭代
                        withContext(Dispatchers.Main) {
                            UpgradeStep9Action(stateListener)(this)
                        }
                        DeviceSettingManagerImpl.clearCache("get download status failed: already retry 3 times, disconnect dev")
                        state.element = DISCONNECT_DEV
                    }
                    retryCount.element += 1
                }
            }

            DISCONNECT_DEV -> {
                // 将设备置为离线状态
                val setOnlineStatus = TPDeviceInfoStorageContext.setOnlineStatus(
                    deviceForSetting.cloudDeviceID,
                    channelID,
                    devID,
                    0
                )
                // A negative result from setting status 0 ends the upgrade through
                // notifyUpgradeFailed. Otherwise the device is marked offline before waiting for
                // its reboot.
                if (setOnlineStatus < 0) {
                    DeviceSettingManagerImpl.clearCache("disconnect dev: set dev offline: dev is not found")
                    withContext(Dispatchers.Main) {
                        notifyUpgradeFailed(stateListener)
                    }
                    MethodTrace.exit(91281)
                    return
                }
                DeviceSettingManagerImpl.clearCache("disconnect dev: set dev offline ok, change to wait state")

                // 将状态位转入"等待设备重连"迭代
                state.element = WAIT_TO_RECONNECT

                // 将总时长进行计算, 第一次等待时:
                //  1. 记录开始时间startTime
                //  2. 等待计数器retryCount初始化为：0
                //  3. 总时长totalTime修改：waitTime + rebootTime * 1.25
                startTime.element = SystemClock.elapsedRealtime()
                // retryCount is reused here as a tick counter. It is reset once, then raised once
                // per second in WAIT_TO_RECONNECT and once per attempt in RECONNECT, so the
                // reconnect timeout also counts the wait ticks.
                retryCount.element = 0
                // For example, waitTime 60 and rebootTime 120 give 60 + 150 = 210 seconds, the
                // denominator for every later time-based percentage.
                totalTime.element = (waitTime.element + rebootTime.element * 1.25f).toInt()
            }

            WAIT_TO_RECONNECT -> {

                // 等待设备重启，按耗时上报进度，等待时间达到waitTime后转入"设备重连"迭代

                // 延时1s
                delay(1000)

                val secondTime =
                    (SystemClock.elapsedRealtime() - startTime.element) / 1000 // 距开始的秒数
                // This is integer seconds since startTime. With 42 seconds elapsed and totalTime
                // 210, the ratio is 42*100/210 = 20.
                val secondsRatio = (secondTime * 100 / totalTime.element).toInt()
                DeviceSettingManagerImpl.clearCache(
                    "wait to reconnect: wait retryCount = ${retryCount.element}, upgrade progress = $secondsRatio"
                )
                withContext(Dispatchers.Main) {
                    notifyUpgradeProgress(stateListener, secondsRatio)
                }
                retryCount.element += 1
                // Elapsed time is read again rather than reusing secondTime. With waitTime 60, the
                // state switches after about 60 one-second ticks.
                if ((SystemClock.elapsedRealtime() - startTime.element) / 1000 >= waitTime.element) {
                    DeviceSettingManagerImpl.clearCache("wait to reconnect: wait time up, change to reconnect state")
                    state.element = RECONNECT
                }
            }

            // Each attempt waits 2 s and then connects. The percentage can exceed 100 once elapsed
            // time passes totalTime.
            RECONNECT -> {

                // 尝试设备重连，百分比 = 总耗时 / 总时长

                // 延时进行 dev reconnect
                delay(2000)

                val connectErrorCode =
                    TPDeviceInfoStorageContext.connect(deviceForSetting.cloudDeviceID, channelID, devID)
                // This uses the same elapsed-seconds-over-totalTime formula as the wait state,
                // taken after connect returns, so it includes the connect time.
                val curProgress = ((SystemClock.elapsedRealtime() - startTime.element) / 1000 * 100 / totalTime.element).toInt()
                DeviceSettingManagerImpl.clearCache("reconnect: errorCode = $connectErrorCode")

                // 内部处理的错误码，此时增加一些进度
                when (connectErrorCode) {
                    -600111,
                    -600107,
                    -600106,
                    -600103,
                    -70102,
                    -20573,
                    -20571,
                    -20002 -> {

                        // 重试次数达到retryTimeout + waitTime，结束
                        if (retryCount.element >= (retryTimeout.element + waitTime.element)) {
                            // The listed codes are retried rather than fatal. The limit is
                            // retryTimeout + waitTime, for example 60 + 60 = 120, checked against
                            // a counter that already holds the wait-phase ticks.
                            DeviceSettingManagerImpl.clearCache("reconnect: req timeout, retry count up, failed and finish")
                            withContext(Dispatchers.Main) {
                                notifyUpgradeErrorCode(stateListener, connectErrorCode)
                            }
                            MethodTrace.exit(91281)
                            return
                        }
                        withContext(Dispatchers.Main) {
                            // The same retryCount IntRef that this loop increments is passed here,
                            // alongside a fresh holder for curProgress.
                            waitForUpgradeReconnect(stateListener, retryCount, Ref.IntRef().apply { element = curProgress })
                        }

                        retryCount.element += 1
                    }

                    // 请求成功: req error = 0
                    0 -> {

                        // This is called on every zero result, before any version check, on both
                        // the direct and the channel path.
                        SettingManagerContext.setFirmwareUpgradeSuccess(
                            deviceForSetting.cloudDeviceID,
                            devID,
                            channelID,
                            isBatteryDoorbellWeakDev
                        )

                        // A negative channelID confirms the upgrade here from stored device
                        // settings. Any other value defers confirmation to GET_CHANNEL_VERSION.
                        if (channelID < 0) {

                            // The device is marked online before findDeviceForSetting re-reads its
                            // settings by originalCloudDeviceID.
                            TPDeviceInfoStorageContext.setOnlineStatus(deviceForSetting.cloudDeviceID, channelID, devID, 1)
                            // 再获取这里的版本，如果这里还是没变，则重试
                            val newSettingBean = DeviceSettingManagerImpl.findDeviceForSetting(originalCloudDeviceID, channelID, devID)

                            // dev version has changed
                            val versionChanged = if (isBatteryDoorbellWeakDev) {
                                // Weak-repeater doorbells compare against a different version
                                // getter than other devices do.
                                originalDevVersion != newSettingBean.getBatteryDoorbellWeakRepeaterFirmwareVersion()
                            } else {
                                originalDevVersion != newSettingBean.getFirmwareVersion()
                            }

                            // channel version has changed
                            val channelVersionChange = !deviceForSetting.isSupportProxyUpgrade() || (originalChannelVersion != newSettingBean.getSubDeviceFirmwareVersion())

                            // The upgrade is confirmed only when each side either needs no upgrade
                            // or shows a changed version. channelVersionChange is true outright
                            // when proxy upgrade is unsupported.
                            if (!(
                                // dev.need || 版本不同
                                (!deviceForSetting.needUpgradeDevice() || versionChanged) &&

                                // channel.need & 版本不同
                                (!deviceForSetting.needUpgradeSubDevice() || channelVersionChange)
                            )) {
                                // This allows up to 12 extra attempts. The state stays RECONNECT,
                                // so continue@loop repeats the 2 s delay and the connect call
                                // before checking versions again.
                                if (waitRetryCount.element < 12) {
                                    waitRetryCount.element += 1
                                    DeviceSettingManagerImpl.clearCache("reconnect: successfully, firmware version has not changed, retryCount = ${waitRetryCount.element}")

                                    // 暂时无法确认升级结果，根据耗时预估进度条
                                    val progress = (100 * ((SystemClock.elapsedRealtime() - startTime.element) / 1000) / totalTime.element).toInt()
                                    withContext(Dispatchers.Main) {
                                        notifyUpgradeProgressComplete(stateListener, Ref.IntRef().apply { element = progress })
                                    }
                                    continue@loop
                                }
                                DeviceSettingManagerImpl.clearCache("reconnect: successfully, firmware version has not changed, failed and finish")
                                withContext(Dispatchers.Main) {
                                    notifyUpgradeRetryFailed(stateListener)
                                }
                                MethodTrace.exit(91281)
                                return
                            }

                            // For example, curProgress 80 maps to 80/2 + 50 = 90, 85 maps to 92,
                            // and 86 or more jumps straight to 100.
                            val mProgress = if (curProgress <= DOWNLOAD_COMPLETE_PROGRESS) curProgress / 2 + PROGRESS_FOR_DEV_DOWNLOAD else MAX_PROGRESS
                            DeviceSettingManagerImpl.clearCache("reconnect: successfully, progress = $mProgress")
                            withContext(Dispatchers.Main) {
                                stateListener.reportProgressWithCode(Ref.IntRef().apply { element = mProgress })
                            }
                            // 升级成功
                            break@loop
                        }

                        // 转入"读取子设备版本"迭代
                        DeviceSettingManagerImpl.clearCache("reconnect: successfully, change to get channel version state")
                        // The counter is reset so the channel-version check gets its own 12
                        // attempts, separate from any used on the direct path.
                        waitRetryCount.element = 0
                        state.element = GET_CHANNEL_VERSION
                    }

                    // 请求失败: 其他错误码
                    else -> {
                        // Any other code ends the upgrade immediately without touching the retry
                        // budget.
                        DeviceSettingManagerImpl.clearCache("reconnect: req failed, finish")
                        withContext(Dispatchers.Main) {
                            stateListener.reportFailureMinus111()
                        }
                        MethodTrace.exit(91281)
                        return
                    }
                }
            }

            // The version is later read from SettingManagerContext.basicInfoDetail rather than
            // from this response, so the request must succeed first.
            GET_CHANNEL_VERSION -> {
                // 获取通道设备的版本信息
                val response = DeviceSettingManagerImpl.requestBasicInfo(
                    deviceForSetting.cloudDeviceID,
                    devID, channelID, true
                )
                if (response.error < 0) {

                    // 请求失败，上报错误，将示状态机改为结束
                    DeviceSettingManagerImpl.clearCache("get channel version: req failed, finish")
                    withContext(Dispatchers.Main) {
                        stateListener.reportResponseError(response)
                    }
                    MethodTrace.exit(91281)
                    return
                }

                // The device is marked online only after a successful request. A failed request
                // returns with it still offline.
                TPDeviceInfoStorageContext.setOnlineStatus(deviceForSetting.cloudDeviceID, channelID, devID, 1)

                val basicInfo = SettingManagerContext.basicInfoDetail
                val upgradeChannelVersion = basicInfo?.softwareVersion?.decodeToUTF8() ?: ""
                // Any difference from originalDevVersion counts as a finished upgrade. That case
                // ends through postSuccessEvent, not through the code after the loop.
                if (originalDevVersion != upgradeChannelVersion) {
                    DeviceSettingManagerImpl.clearCache("get channel version: channel upgrade complete")
                    withContext(Dispatchers.Main) {
                        deviceForSetting.postSuccessEvent(stateListener)
                    }
                    MethodTrace.exit(91281)
                    return
                }

                // When the version is unchanged, state stays GET_CHANNEL_VERSION and the request
                // is repeated up to 12 times before reportFailureMinus112 ends the upgrade.
                if (waitRetryCount.element < 12) {
                    waitRetryCount.element += 1
                    DeviceSettingManagerImpl.clearCache("get channel version: req ok, but firmware has not changed, retryCount = ${waitRetryCount.element}")
                    val progress = (100 * ((SystemClock.elapsedRealtime() - startTime.element) / 1000) / totalTime.element).toInt()
                    withContext(Dispatchers.Main) {
                        stateListener.reportClampedProgress(progress)
                    }
                    // Like RECONNECT, each retry waits 2 s before the next request.
                    delay(2000)
                    continue
                }

                // 重试次数已用完，上报失败
                DeviceSettingManagerImpl.clearCache("get channel version: req ok, but firmware has not changed, failed and finish")
                withContext(Dispatchers.Main) {
                    stateListener.reportFailureMinus112()
                }
                MethodTrace.exit(91281)
                return
            }
        }
    }

    // 升级完成
    DeviceSettingManagerImpl.clearCache("reconnect: successfully, upgrade complete")
    // This is reached only through break@loop in RECONNECT, so only the direct path passes scope
    // to postUpgradeSuccess.
    withContext(Dispatchers.Main) {
        // 升级成功
        deviceForSetting.postUpgradeSuccess(scope, stateListener)
    }
    MethodTrace.exit(91281)
}
