/*
 * Runs two steps for the given device list in the caller's scope, in order:
 * fetchBatteryDoorbellStates, then reqCheckAccountNeedShowIPCAIAnalysis.
 */
package app.devicelist2

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

suspend fun CoroutineScope.aiAnalysisInfoCoroutine(devicelist:List<DeviceForList>){
    MethodTrace.enter(58369)
    fetchBatteryDoorbellStates(this, devicelist)
    reqCheckAccountNeedShowIPCAIAnalysis(this, devicelist)
    MethodTrace.exit(58369)
}
