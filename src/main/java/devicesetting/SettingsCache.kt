/*
 * Keeps one in-memory holder for the alarm time list and the weather info, created through the
 * BaseSingletonCompanion's constructInstance. The private constructor leaves the companion as the
 * only way to obtain it. Getters hand out the stored objects themselves, so changes to a returned
 * list show up in the cache.
 */
package devicesetting

import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WeatherInfoBean
import tracelog.MethodTrace

class SettingsCache private constructor(){
    companion object : BaseSingletonCompanion<SettingsCache>(){
        override fun constructInstance(): SettingsCache {
            MethodTrace.enter(96712)
            val instance = SettingsCache()
            MethodTrace.exit(96712)
            return instance
        }
    }
    private var alarmTimes: ArrayList<SettingAlarmTimeBean>
    fun getAlarmTimes(): ArrayList<SettingAlarmTimeBean> {
        return alarmTimes
    }
    fun setAlarmTimes(value: ArrayList<SettingAlarmTimeBean>) {
        MethodTrace.enter(96715)
        alarmTimes = value
        MethodTrace.exit(96715)
    }
    private var weatherInfo: WeatherInfoBean
    /**
     * Both properties are declared without initializers, so this block must assign them before any
     * getter can run.
     */
    init {
        MethodTrace.enter(96714)
        alarmTimes = ArrayList()
        weatherInfo = WeatherInfoBean(false, "")
        MethodTrace.exit(96714)
    }
    fun getWeatherInfo(): WeatherInfoBean {
        return weatherInfo
    }
    fun setWeatherInfo(value: WeatherInfoBean) {
        MethodTrace.enter(96716)
        weatherInfo = value
        MethodTrace.exit(96716)
    }
}
