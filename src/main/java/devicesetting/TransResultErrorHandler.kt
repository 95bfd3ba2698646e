/*
 * Reports a thrown exception as error code -1 with null data. The throwable's toString text
 * becomes the message.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespCloudVoiceTransResult
import tracelog.MethodTrace

internal class TransResultErrorHandler(private val callback: ResponseCallback<RespCloudVoiceTransResult?>) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(92799)
        callback.callback(-1,null,throwable.toString())
        MethodTrace.exit(92799)
    }
}
