/*
 * Adapts a single-service response callback to applyAiAnalysisServiceInfo. The callback method
 * forwards to onServiceInfo, which wraps the one info in a map keyed by the stored pair and
 * applies it with the stored name and jobs.
 */
package app.devicelist2

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import kotlinx.coroutines.Job
import tracelog.MethodTrace

class AiServiceInfoCallback(private val pair:Pair<String, Int>,
                            private val name:String,
                            private val jobs:List<Job>):ResponseCallback<AiAnalysisServiceInfo>{
    fun onServiceInfo(result:Int, serviceInfo:AiAnalysisServiceInfo, s:String){
        MethodTrace.enter(59069)
        // Only result 0 is applied. Any other code is dropped without calling
        // applyAiAnalysisServiceInfo.
        if (result == 0){
            applyAiAnalysisServiceInfo(name, jobs, result, mapOf(Pair(pair, serviceInfo)))
        }
        MethodTrace.exit(59069)
    }
    override fun onRequest() {
        MethodTrace.enter(59072)
        super.onRequest()
        MethodTrace.exit(59072)
    }
    override fun callback(result:Int, data:AiAnalysisServiceInfo, error:String){
        MethodTrace.enter(59075)
        onServiceInfo(result, data as AiAnalysisServiceInfo, error)
        MethodTrace.exit(59075)
    }
}
