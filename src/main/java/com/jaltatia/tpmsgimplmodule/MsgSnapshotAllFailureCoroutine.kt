package com.jaltatia.tpmsgimplmodule

import tracelog.MethodTrace

internal class MsgSnapshotAllFailureCoroutine(
    private val action: () -> Unit,
) {
    internal operator fun invoke() {
        MethodTrace.v(6010)
        // The action runs synchronously between the two trace calls.
        action()
        MethodTrace.y(6010)
    }
}
