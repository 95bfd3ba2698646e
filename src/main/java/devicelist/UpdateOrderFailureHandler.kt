/*
 * Logs a failed order update and reports it to the callback as code -1, with the throwable's
 * string form as the message.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.log.TPLog

/**
 * Handle update order failed.
 * 处理更新顺序失败。
 */
internal class UpdateOrderFailureHandler(private val callback: ResponseCallback<String>) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        TPLog.d("devicelist_manager", "updateOrder_failed")
        callback.callback(-1, "", throwable.toString())
    }
}
