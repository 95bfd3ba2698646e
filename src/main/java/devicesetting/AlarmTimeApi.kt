/*
 * Declares the operations for a device channel's forecast plans, forecast switch and city, and its
 * alarm times. Setters take a CoroutineScope to run in and report one Int result code through a
 * lambda. Getters take no scope and deliver a list of SettingAlarmTimeBean through a callback
 * object.
 */
package devicesetting

import kotlinx.coroutines.CoroutineScope
import com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean
import devicesetting.contract.TaskNameListener
import deviceadd.ResultCallback
import java.util.ArrayList

interface AlarmTimeApi : TaskNameListener {

    /**
     * Sends the whole list of alarm times as the channel's plans, and the Int given to callback is
     * the result code.
     */
    fun devReqSetWeatherForecastPlan(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        alarmTimeBeans: java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>,
        isReportToday: Int,
        callback: (Int) -> Unit
    )

    fun devReqGetWeatherForecastPlan(
        devID: String,
        channelId: Int,
        channelType: Int,
        callback: app.async.ResponseCallback<java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>>
    )

    /**
     * enabled is nullable, so a caller may send cityId without choosing on or off.
     */
    fun devReqSetWeatherForecastInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        enabled: Boolean?,
        cityId: String,
        callback: (Int) -> Unit
    )

    fun setAlarmTimeConfig(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        alarmTimes: ArrayList<SettingAlarmTimeBean>,
        type: Int,
        callback: (Int) -> Unit
    )

    /**
     * Unlike devReqGetWeatherForecastPlan, the list arrives through a ResultCallback rather than a
     * ResponseCallback.
     */
    fun getAlarmTimeValue(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResultCallback<ArrayList<SettingAlarmTimeBean>>
    )

    fun setAlarmTimeEnabled(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean?,
        name: String,
        callback: (Int) -> Unit
    )
}
