/*
 * Wraps a LoadDevSettingCallback so that each finish notification is forwarded with the same
 * arguments in a new coroutine on the given scope.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.LoadDevSettingCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace

internal class LoadDevSettingCallbackProxy(
    private val scope: CoroutineScope, private val callback: LoadDevSettingCallback
) : LoadDevSettingCallback {
    override fun onLoadDevSettingStatusFinish(status: Int, errorCode: Int, value: String) {
        MethodTrace.begin(90314)
        // Returns without waiting; the wrapped callback runs later on the scope's dispatcher.
        scope.launch {
            MethodTrace.begin(90310)
            callback.onLoadDevSettingStatusFinish(status, errorCode, value)
            MethodTrace.end(90310)
        }
        MethodTrace.end(90314)
    }
}
