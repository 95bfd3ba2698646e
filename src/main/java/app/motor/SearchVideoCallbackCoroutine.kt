package app.motor

import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

/**
 * Forwards the search result to the callback if the request is still current.
 */
suspend fun CoroutineScope.searchVideoCallback(
    manager: PlaybackEventListManagerImpl,
    requestId: String,
    time: Long,
    result: Int,
    eventSize: Int
) {
    MethodTrace.enter(4595)
    // Results from a request that is no longer current are dropped, so outdated searches never
    // reach searchCallback.
    if (!manager.isRequestCurrent(this, requestId, time)) {
        MethodTrace.exit(4595)
        return
    }
    manager.searchCallback?.onSearchVideoResult(result, eventSize, time)
    MethodTrace.exit(4595)
}
