/*
 * Reports the count held in a shared Ref, read when run() executes, to a ResponseCallback with
 * code 0 and no message.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import kotlin.jvm.internal.Ref

internal class BadgeCountDelivery(
    private val callback: ResponseCallback<Int>,
    private val count: Ref.IntRef
) {
    suspend fun run() {
            callback.callback(0, count.element, "")
    }
}
