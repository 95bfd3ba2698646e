/*
 * Sends a reboot command, tells the listener the device is resetting, marks it offline, then after
 * a 20-second wait polls every 2 seconds until it is back online or 70 seconds have passed since
 * startTime. Every listener callback runs on the main dispatcher, and each failure past the
 * command itself reports -2.
 */
package devicesetting

import android.util.Log
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

private const val LOG_TAG = "Reboot"

/**
 * Reboots the device and waits for it to come back online.
 */
class RebootDeviceFlow(
    private val deviceId: String,
    private val channelId: Int,
    private val type: Int,
    private val device: DeviceForSetting,
    private val startTime: Long,
    private val listener: ViewStateListener
) {

    suspend fun run(viewModelScope: CoroutineScope) {
        MethodTrace.enter(90459)
        var onlineResult = 0
        // 重启设备命令发送
        var deviceRebootResp = DeviceCoverManager.relayLoadNetworkState(deviceId, channelId, type)
        // A negative error from the reboot command stops the flow before onReset, and the listener
        // gets that raw error code.
        if (deviceRebootResp.error < 0) {
            withContext(Dispatchers.Main) { listener.onError(deviceRebootResp.error) }
            MethodTrace.exit(90459)
            return
        }
        withContext(Dispatchers.Main) { listener.onReset() }

        // The device is marked offline (status 0) before polling, so a status write that fails
        // reports -2 without waiting.
        if (TPDeviceInfoStorageContext.setOnlineStatus(deviceId, channelId, type, 0) < 0) {
            withContext(Dispatchers.Main) { listener.onError(-2) }
            MethodTrace.exit(90459)
            return
        }
        // 等待设备重启
        delay(startIntervalTime)
        while (true) {
            var reconnectFlag = false
            Log.d(LOG_TAG, "Device reconnecting...")
            // A non-negative channel counts as online when the channel info request returns 0 and
            // the matching entry in device's channel list is online; a negative channel asks the
            // device directly.
            if (channelId >= 0) {
                if (TPDeviceInfoStorageContext.reqChannelInfo(deviceId, type) == 0) {
                    device.getChannelList().forEach {
                        if (it.getChannelID() == channelId && it.isOnline()) {
                            reconnectFlag = true
                        }
                    }
                }
            } else {
                deviceRebootResp = DeviceCoverManager.reqCheckDeviceOnline(deviceId, type, channelId)
                reconnectFlag = (deviceRebootResp.error >= 0)
            }
            if (reconnectFlag) {
                Log.d(LOG_TAG, "reconnect success")
                onlineResult = TPDeviceInfoStorageContext.setOnlineStatus(deviceId, channelId, type, 1)
                break
            }
            Log.d(LOG_TAG, "reconnect fail")
            //重启时间超过70秒
            if (System.currentTimeMillis() - startTime >= rebootIntervalTime) {
                onlineResult = -1
                break
            }
            delay(reconnectIntervalTime)
        }
        // A failed online-status write after reconnecting also ends in -2, not onSuccess.
        if (onlineResult < 0) {
            withContext(Dispatchers.Main) { listener.onError(-2) }
        } else {
            withContext(Dispatchers.Main) { listener.onSuccess() }
        }
        MethodTrace.exit(90459)
    }

    /**
     * 设备重启的等待时间
     */
    private val startIntervalTime = 20 * 1000L


    /**
     * 设备重新连接的等待时间
     */
    private val reconnectIntervalTime = 2 * 1000L


    /**
     * 判定设备重新启动的总时间
     */
    private val rebootIntervalTime = 70 * 1000L
}
