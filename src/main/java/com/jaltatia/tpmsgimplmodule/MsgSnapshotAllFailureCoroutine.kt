/*
 * Runs the given action once inside trace marks, like the snapshot runner, under its own trace id.
 */
package com.jaltatia.tpmsgimplmodule

import tracelog.MethodTrace

internal class MsgSnapshotAllFailureCoroutine(
    private val action: () -> Unit,
) {
    internal operator fun invoke() {
        MethodTrace.enter(6010)
        action()
        MethodTrace.exit(6010)
    }
}
