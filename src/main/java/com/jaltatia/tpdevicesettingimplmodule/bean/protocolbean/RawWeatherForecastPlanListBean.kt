/*
 * Turns a parsed list of raw weather-forecast plan maps into SettingAlarmTimeBean objects, reading
 * at most one "plan_" entry from each map. Each entry's time passes through decodeToUTF8.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean
import tracelog.MethodTrace

data class RawWeatherForecastPlanListBean(
    val plan: List<Map<String, WeatherForecastPlanInfo>>?
) {
    fun transTo(): ArrayList<SettingAlarmTimeBean> {
        MethodTrace.enter(66702)
        return ArrayList<SettingAlarmTimeBean>().apply {
            plan?.forEach { planMap->
                for (entry in planMap) {
                    if (entry.key.startsWith("plan_")) {
                        try {
                            // The suffix must parse as an integer: "plan_2" passes, while "plan_a"
                            // throws and the map is skipped.
                            val planIndex = entry.key.substring(5).toInt()
                            entry.value.run {
                                add(
                                    SettingAlarmTimeBean(
                                        time.decodeToUTF8(),
                                        type == "0",
                                        enabled == "on"
                                    )
                                )
                            }
                            // Only the first matching key in each map is used.
                            break
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            break
                        }
                    }
                }
            }

        }.apply {
            MethodTrace.exit(66702)
        }
    }

}
