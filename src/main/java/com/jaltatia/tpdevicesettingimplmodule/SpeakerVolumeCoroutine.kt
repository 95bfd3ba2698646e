/*
 * Holds a volume, possibly null, and passes it unchanged to the callback when invoked.
 */
package com.jaltatia.tpdevicesettingimplmodule

import tracelog.MethodTrace

internal class SpeakerVolumeCoroutine(
    private val callback: (Int?) -> Unit,
    private val volume: Int?
) {
    operator fun invoke() {
        MethodTrace.enter(6971)
        callback.invoke(volume)
        MethodTrace.exit(6971)
    }
}
