/*
 * Loads the cached state for one id of a device into cacheResult, then reports the response's
 * error code through ImageInfoCallbackCoroutine.
 */
package devicesetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

import java.util.concurrent.ConcurrentHashMap

suspend fun LoadImageInfoCoroutine(
    devID: String,
    id: Int,
    setId: Int,
    cacheResult: ConcurrentHashMap<Int, String>,
    commonErrorCallback: (Int) -> Unit
) {
    MethodTrace.enter(90295)
    // This relay call runs on the caller's dispatcher, before the switch to the main thread.
    val response = DeviceCoverManager.relayLoadCachedState(devID, id, setId, cacheResult)
    // The error code is reported on the main thread
    withContext(Dispatchers.Main) { ImageInfoCallbackCoroutine(commonErrorCallback, response) }
    MethodTrace.exit(90295)
}
