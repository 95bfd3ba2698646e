/*
 * Implements AlarmTimeApi by sending weather forecast requests to a device channel through
 * TPDeviceInfoStorageContext, and asks the cloud for a city id from coordinates through
 * TPNetworkContext. The setters run their request on Dispatchers.IO inside the caller's scope and
 * hand the device's error code to the callback on Dispatchers.Main. The getters go through
 * RequestExecutor and turn the JSON reply into SettingAlarmTimeBean lists, falling back to an
 * empty list. The alarm-time methods forward to the forecast methods, so both sets of names reach
 * the same device requests. A successful info write also updates WeatherRepository's current city.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.encodeFromUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CityIdByCoordinateReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CityIdByCoordinateResBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoWeatherForecastPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoWeatherForecastPlans
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDoWeatherForecastPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetWeatherForecastPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqSetWeatherForecastInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WeatherForecast
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WeatherForecastInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WeatherForecastListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WeatherForecastPlanInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weathercity.WeatherRepository

object SettingWeatherForecastImp : AlarmTimeApi {

    override fun devReqSetWeatherForecastPlan(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        alarmTimeBeans: java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>,
        isReportToday: Int,
        callback: (Int) -> Unit
    ) {
        // The blocking sendRequest runs off the main thread, and the callback is switched back to
        // Main at the end, so callers may touch UI inside it.
        scope.launch(Dispatchers.IO) {
            val planList = alarmTimeBeans.map {
                // Each bean becomes one plan entry, in the list's order, and isAlarm true gives
                // "on" while false gives "off".
                WeatherForecastPlanInfo(
                    if (it.isAlarm) "on" else "off",
                    ("${it.alarmHour + it.alarmMinute}," + it.repeatDays).encodeFromUTF8(),
                    if (it.isReportToday) "0" else "1"
                )
            }.toCollection(arrayListOf<WeatherForecastPlanInfo>())
            val doWeatherForecastPlan = DoWeatherForecastPlan(DoWeatherForecastPlans(planList))
            val req = ReqDoWeatherForecastPlan(doWeatherForecastPlan)
            val result = TPDeviceInfoStorageContext.sendRequest(devID, channelId, channelType, req)
            withContext(Dispatchers.Main) {
                callback(result.error)
            }
        }
    }

    override fun devReqGetWeatherForecastPlan(
        devID: String,
        channelId: Int,
        channelType: Int,
        callback: app.async.ResponseCallback<java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>>
    ) {
        // onException reports -1 with an empty list, and otherwise the device's own error code is
        // passed on, so callers get a non-null list in every case.
        app.async.RequestExecutor.executeSingleRequest(request = {
            TPDeviceInfoStorageContext.sendRequest(
                devID,
                channelId,
                channelType,
                ReqGetWeatherForecastPlan()
            )
        }, onException = {
            callback.callback(-1, arrayListOf(), "")
        }, onSuccess = { result ->
            val bean: java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>  =
                if (result.error == 0) {
                    // A reply that parses to null or lacks weatherForecast yields an empty list
                    // instead of failing, so an error code of 0 can arrive with no entries.
                    val weatherForecastBean = TPGson.fromJson(
                        result.data,
                        WeatherForecastListBean::class.java
                    )?.weatherForecast?.transTo() ?: arrayListOf()
                    weatherForecastBean
                } else {
                    arrayListOf<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>()
                }
            callback.callback(result.error, bean, "")
        })
    }

    fun cloudReqGetCityIdByCoordinate(
        scope: CoroutineScope,
        longitude: String, latitude: String,
        callback: (Int, String) -> Unit
    ) {
        // If serialization yields null, the body is sent as an empty string rather than the call
        // being abandoned.
        val json = TPGson.toJson(CityIdByCoordinateReqBean(longitude, latitude)) ?: ""
        app.async.RequestExecutor.executeSingleRequestWithScope(request = {
            TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/weather/v1/",
                "getCityIdByCoordinate",
                json,
                "service.bizCloud"
            )
        },
            onSuccess = {
                if (it.first == 0) {
                    // it.first is the cloud error code and it.second the reply body, and a reply
                    // without cityId gives "" with code 0, so callers must check the string as
                    // well as the code.
                    val bean = TPGson.fromJson(it.second, CityIdByCoordinateResBean::class.java)
                    callback(it.first, bean?.cityId ?: "")
                } else {
                    callback(it.first, "")
                }
            }, onException = {
                callback(-1, "")
            }, scope = scope)
    }

    override fun devReqSetWeatherForecastInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        enabled: Boolean?,
        cityId: String,
        callback: (Int) -> Unit
    ) {
        // As in the plan setter, the write runs on IO and its result is handled on Main.
        scope.launch(Dispatchers.IO) {
            val result = TPDeviceInfoStorageContext.sendRequest(
                devID,
                channelId,
                channelType,
                ReqSetWeatherForecastInfo(
                    WeatherForecast(
                        WeatherForecastInfo(
                            if (enabled == null) null else if (enabled) "on" else "off",
                            cityId
                        )
                    )
                )
            )
            withContext(Dispatchers.Main) {
                if (result.error == 0) {
                    // The current city is stored only after the device accepts it and before
                    // callback runs, so the callback already sees the new city id.
                    WeatherRepository.getInstance().setCurrentCityId(cityId)
                }
                callback(result.error)
            }
        }
    }

    /** Each request runs in the caller's scope and no job is kept under a name, so there is nothing to cancel here. */
    override fun onEventNames(nameList: List<String>?) {
    }

    /** The alarm times are the device's weather forecast plans. */
    override fun setAlarmTimeConfig(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        alarmTimes: java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>,
        type: Int,
        callback: (Int) -> Unit
    ) = devReqSetWeatherForecastPlan(scope, deviceId, channelId, listType, alarmTimes, type, callback)

    override fun getAlarmTimeValue(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: deviceadd.ResultCallback<java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>>
    ) {
        // onLoading fires at once on the calling thread, before the request starts.
        callback.onLoading()
        devReqGetWeatherForecastPlan(deviceId, channelId, listType,
            object : app.async.ResponseCallback<java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>> {
                override fun callback(errorCode: Int, data: java.util.ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean>, error: String) {
                    // Code 0 calls onSuccess with the list, and any other code calls onError with
                    // that code, with the error text dropped.
                    if (errorCode == 0) callback.onSuccess(data) else callback.onError(errorCode)
                }
            })
    }

    /** Switches the forecast on or off for the city named. */
    override fun setAlarmTimeEnabled(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean?,
        name: String,
        callback: (Int) -> Unit
    ) = devReqSetWeatherForecastInfo(scope, deviceId, channelId, listType, enable, name, callback)
}
