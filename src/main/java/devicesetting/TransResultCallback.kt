/*
 * Passes a conversion result pair to a ResponseCallback. The first value is the error code and the
 * second the result, which may be null; the message is empty.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespCloudVoiceTransResult
import tracelog.MethodTrace

internal class TransResultCallback(private val callback: ResponseCallback<RespCloudVoiceTransResult?>) : Function1<Pair<Int, RespCloudVoiceTransResult?>, Unit> {
    override fun invoke(result: Pair<Int, RespCloudVoiceTransResult?>) {
        MethodTrace.enter(92793)
        callback.callback(result.first, result.second, "")
        MethodTrace.exit(92793)
    }
}
