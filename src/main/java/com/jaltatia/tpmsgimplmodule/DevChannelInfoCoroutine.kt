/*
 * Looks up one device channel's status and passes it, wrapped in a response with an empty string,
 * to a callback on the main thread.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import app.devmsg.ops.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class DevChannelInfoCoroutine(
    private val devId: String,
    private val channel: Int,
    private val onResult: (DevResponse) -> Unit
) {
    internal suspend operator fun invoke() {
        MethodTrace.enter(3984)
        // The lookup runs on the caller's dispatcher; only the callback switches to Main.
        val response = DevResponse(
            ServiceLocator.getDevInfoForList().getChannelStatus(devId, channel), ""
        )
        // Deliver the result on the main thread
        withContext(Dispatchers.Main) {
            MethodTrace.enter(3959)
            onResult(response)
            MethodTrace.exit(3959)
        }
        MethodTrace.exit(3984)
    }
}
