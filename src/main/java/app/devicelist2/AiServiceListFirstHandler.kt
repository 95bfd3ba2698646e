/*
 * Acts as a function object taking a result code and a service-info map. Invoking it passes both
 * unchanged, through onServiceListFirst, to applyAiAnalysisServiceInfo with the name and jobs
 * fixed at construction.
 */
package app.devicelist2

import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import kotlinx.coroutines.Job
import tracelog.MethodTrace

class AiServiceListFirstHandler(private val name:String,
                                private val jobs:List<Job>):(Int, Map<Pair<String, Int>, AiAnalysisServiceInfo>)->Unit{
    override fun invoke(result: Int, serviceList:Map<Pair<String, Int>, AiAnalysisServiceInfo>){
        MethodTrace.enter(58930)
        onServiceListFirst(result, serviceList)
        MethodTrace.exit(58930)
    }

    fun onServiceListFirst(result: Int, serviceList:Map<Pair<String, Int>, AiAnalysisServiceInfo>){
        MethodTrace.enter(58924)
        // The result is not checked here, unlike AiServiceInfoCallback. A nonzero code still
        // reaches applyAiAnalysisServiceInfo.
        applyAiAnalysisServiceInfo(name, jobs, result, serviceList)
        MethodTrace.exit(58924)
    }
}
