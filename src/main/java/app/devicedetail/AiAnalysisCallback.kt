/*
 * Adapts a ResponseCallback for AI analysis service info into a plain listener: callback routes
 * through handleResult, which hands the data object on, with method tracing around each step.
 */
package app.devicedetail

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import tracelog.MethodTrace

internal class AiAnalysisCallback(private val listener: (AiAnalysisServiceInfo) -> Unit) :
    ResponseCallback<AiAnalysisServiceInfo> {

    override fun onRequest() {
        MethodTrace.enter(11358)
        super.onRequest()
        MethodTrace.exit(11358)
    }

    private fun handleResult(code: Int, info: AiAnalysisServiceInfo, error: String) {
        MethodTrace.enter(11354)
        // Code and error are dropped, so the listener gets info even when code is nonzero.
        listener.invoke(info)
        MethodTrace.exit(11354)
    }

    override fun callback(code: Int, data: AiAnalysisServiceInfo, error: String) {
        MethodTrace.enter(11360)
        handleResult(code, data, error)
        MethodTrace.exit(11360)
    }
}
