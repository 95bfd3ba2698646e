/*
 * Fills list with supported channel ids, then hands it to callback on the main dispatcher.
 */
package app.devicedetail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import tracelog.MethodTrace

internal suspend fun serviceSupportChannelsCoroutine(scope: CoroutineScope, list: MutableList<Int>, collectAll: Boolean, callback: (List<Int>) -> Unit) {
    MethodTrace.enter(12534)
    supervisorScope {
        // supervisorScope waits for all coroutines started in it before returning.
        collectSupportedChannelsCoroutine(this, list, collectAll)
    }
    scope.launch(Dispatchers.Main) { callback(list) }
    MethodTrace.exit(12534)
}
