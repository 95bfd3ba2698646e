/*
 * Declares two device queries: a suspending lifetime-support check over device ids and a
 * scope-bound flow-card restriction check, each with an optional callback.
 */
package app.cloudstorage

import kotlinx.coroutines.CoroutineScope

interface CloudDeviceService {
    suspend fun getDeviceSupportLifeTimeSuspend(
        devIds: ArrayList<String>,
        callback: ((Int, Boolean, String) -> Unit)? = null
    )

    fun checkFlowCardDeviceIsRestrictService(
        scope: CoroutineScope,
        list: ArrayList<String>,
        callback: ((Int) -> Unit)? = null
    )
}
