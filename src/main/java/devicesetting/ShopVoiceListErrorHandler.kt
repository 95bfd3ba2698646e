/*
 * Reports a failed shop voice list fetch as code -1 with an empty list, and uses the throwable's
 * text as the message.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.ShopVoiceDetailBean
import tracelog.MethodTrace

internal class ShopVoiceListErrorHandler(private val callback: ResponseCallback<List<ShopVoiceDetailBean>>) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(92843)
        callback.callback(-1, mutableListOf(), error.toString())
        MethodTrace.exit(92843)
    }
}
