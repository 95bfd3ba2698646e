/*
 * Bridges a load-settings status callback into a coroutine: each notification launches the given
 * lambda in the supplied scope and returns without waiting for it.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.LoadDevSettingCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class SettingLoadCallback(private val scope: CoroutineScope, private val callback: (status: Int, code: Int, value: String) -> Unit): LoadDevSettingCallback {
    override fun onLoadDevSettingStatusFinish(status: Int, code: Int, value: String) {
        MethodTrace.enter(95497)
        scope.launch { callback(status, code, value) }
        MethodTrace.exit(95497)
    }

}
