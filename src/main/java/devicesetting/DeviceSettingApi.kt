/*
 * Declares device channel setting calls: read an enabled flag, read, write or describe a setting
 * value, and set a schedule. Each call takes the caller's scope and answers through a
 * ResponseCallback.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.ipc.bean.PlanBean
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

interface DeviceSettingApi : TaskNameListener {
    fun getEnabledFlag(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: ResponseCallback<Boolean>
    )

    fun getSettingValue(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: ResponseCallback<String>
    )

    fun setSettingValue(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        value: String,
        callback: ResponseCallback<String>
    )

    /**
     * switchEnable, enableDays and planInfo are all nullable, so one call can send any subset of
     * them.
     */
    fun setSchedule(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        switchEnable: Boolean?,
        enableDays: List<Int>?,
        planInfo: PlanBean?,
        callback: ResponseCallback<String>
    )

    fun getSettingText(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: ResponseCallback<String>
    )


}
