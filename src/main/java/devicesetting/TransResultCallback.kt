package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespCloudVoiceTransResult
import tracelog.MethodTrace

/**
 * Passes a conversion result through unchanged, with an empty message, so code 0 with null data
 * reaches the callback as is.
 */
internal class TransResultCallback(private val callback: ResponseCallback<RespCloudVoiceTransResult?>) : Function1<Pair<Int, RespCloudVoiceTransResult?>, Unit> {
    override fun invoke(p1: Pair<Int, RespCloudVoiceTransResult?>) {
        MethodTrace.enter(92793)
        callback.callback(p1.first, p1.second, "")
        MethodTrace.exit(92793)
    }
}
