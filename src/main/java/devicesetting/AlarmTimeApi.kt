package devicesetting

import kotlinx.coroutines.CoroutineScope

/**
 * Device weather forecast settings. Setters take a scope and deliver the device error code; the
 * getter reports through a ResponseCallback.
 */
interface AlarmTimeApi {

    fun devReqSetWeatherForecastPlan(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        alarmTimeBeans: java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>,
        isReportToday: Int,
        callback: (Int) -> Unit
    )

    /**
     * Delivers the device's forecast plans, with an empty list on any failure.
     */
    fun devReqGetWeatherForecastPlan(
        devID: String,
        channelId: Int,
        channelType: Int,
        callback: app.async.ResponseCallback<java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>>
    )

    /**
     * A null enabled value is sent as null rather than "on" or "off".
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
}
