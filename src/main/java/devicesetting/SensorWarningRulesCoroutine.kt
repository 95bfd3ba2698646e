/*
 * Applies a sensor warning-rule response to the matching sensor in the repository's sensor list
 * and reports the outcome through callBack. On success it keeps only the completed rules from the
 * first warningRulesArray entry, initializes each one, stores them as that sensor's
 * variableThresholds and calls back with 0. Otherwise it calls back with -1 and null.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import tracelog.MethodTrace

fun sensorWarningRulesCoroutine(
    devResponse: DevResponse,
    infoResponse: OblaVikSensorInfoResponse?,
    callBack: (Int, List<OblaVikSensorWarningRule>?) -> Unit,
    sensorInfoBean: OblaVikSensorInfoBean
) {
    MethodTrace.enter(96366)
    if (devResponse.error == 0 && infoResponse?.errorCode?.equals(0) == true) {
        //解析获取传感器告警数据后
        val sensorInfo = OblaVikRepository.getSensorInfoList().firstOrNull { it.id == sensorInfoBean.id }
        val warningRules = infoResponse?.warningRulesArray?.firstOrNull()?.warningRules?.let { warningRules ->
            //rules只加入已完成的告警规则
            val rules = arrayListOf<OblaVikSensorWarningRule>()
            warningRules.forEach {
                if (it.isCompleted) {
                    rules.add(it)
                }
            }
            rules
        }
        warningRules?.forEach { it.initWarningRule() }
        //将告警规则更新到SolarControllerRepository.getSensorInfoList()中的相应Bean里面
        sensorInfo?.variableThresholds = warningRules
        callBack.invoke(0, warningRules)
    } else {
        callBack.invoke(-1, null)
    }
    MethodTrace.exit(96366)
}
