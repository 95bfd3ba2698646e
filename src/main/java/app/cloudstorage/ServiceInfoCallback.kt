/*
 * Records a failing service-info result code into an IntRef shared with the request that created
 * this callback, such as BatchServiceInfoRequest.
 */
package app.cloudstorage

import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import kotlin.jvm.internal.Ref.IntRef
import tracelog.MethodTrace

class ServiceInfoCallback(private val ref: IntRef) : (Int, Map<Pair<String, Int>, AiAnalysisServiceInfo>) -> Unit {
    override fun invoke(result: Int, serviceInfoMap: Map<Pair<String, Int>, AiAnalysisServiceInfo>) {
        MethodTrace.enter(76626)
        recordErrorCode(result, serviceInfoMap)
        MethodTrace.exit(76626)
    }

    fun recordErrorCode(code: Int, result: Map<Pair<String, Int>, AiAnalysisServiceInfo>) {
        MethodTrace.enter(76625)
        // A zero code never overwrites, so a recorded failure persists: 0, then 5, then 0 leaves
        // 5, and of two failures the later one is kept.
        if (code != 0) {
            ref.element = code
        }
        MethodTrace.exit(76625)
    }
}
