package app.cloudstorage

import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

/**
 * Invokes the given callback once with code 0, true and an empty message, reporting success
 * without any check.
 */
private suspend inline fun CoroutineScope.notifySuccess(callback: (Int, Boolean, String) -> Unit) {
    MethodTrace.enter(71244)
    callback(0, true, "")
    MethodTrace.exit(71244)
}
