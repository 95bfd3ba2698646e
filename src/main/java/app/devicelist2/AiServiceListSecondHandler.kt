/*
 * Has the same shape as AiServiceListFirstHandler. Invoking it routes the result code and
 * service-info map through onServiceListSecond into applyAiAnalysisServiceInfo, along with the
 * stored name and jobs.
 */
package app.devicelist2

import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import kotlinx.coroutines.Job
import tracelog.MethodTrace

class AiServiceListSecondHandler(private val name:String,
                                 private val jobs:List<Job>):(Int, Map<Pair<String, Int>, AiAnalysisServiceInfo>)->Unit{
    override fun invoke(result: Int, serviceList:Map<Pair<String, Int>, AiAnalysisServiceInfo>){
        MethodTrace.enter(59009)
        onServiceListSecond(result, serviceList)
        MethodTrace.exit(59009)
    }

    fun onServiceListSecond(result:Int, serviceList:Map<Pair<String, Int>, AiAnalysisServiceInfo>){
        MethodTrace.enter(59007)
        // There is no check of the result code. The map and the code are handed over as received.
        applyAiAnalysisServiceInfo(name, jobs, result, serviceList)
        MethodTrace.exit(59007)
    }
}
