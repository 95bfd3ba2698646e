/*
 * Converts a "lens_mask" schedule response into PlanBeans: transTo looks up the sensor's list of
 * key-to-schedule maps and fills a HashMap keyed by plan id, which stays empty if the sensor or
 * map is missing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.ipc.bean.PlanBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LensMaskScheduleInfoBeanMap(
    @SerializedName("lens_mask")
    val lensMaskScheduleInfoBeanMap: Map<String?, List<Map<String,LensMaskScheduleInfoBean>>?>? = null
) {
    fun transTo(sensorName : String): HashMap<Int, PlanBean> {
        MethodTrace.enter(56432)
        val res = HashMap<Int, PlanBean>()
        lensMaskScheduleInfoBeanMap?.get(sensorName)?.forEach {
            it.forEach { map ->
                // the plan id is the last character of the key
                val planBeanId= map.key.substring(map.key.length - 1, map.key.length).toInt()
                // A repeated id overwrites the earlier PlanBean.
                res[planBeanId] = map.value.transTo(planBeanId)
            }
        }
        MethodTrace.exit(56432)
        return res
    }
}
