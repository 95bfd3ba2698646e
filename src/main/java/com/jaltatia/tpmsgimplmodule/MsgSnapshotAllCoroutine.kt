/*
 * Runs the supplied action once, bracketed by trace enter and exit marks.
 */
package com.jaltatia.tpmsgimplmodule

import tracelog.MethodTrace

internal class MsgSnapshotAllCoroutine(
    private val action: () -> Unit,
) {
    internal operator fun invoke() {
        MethodTrace.enter(5922)
        action()
        MethodTrace.exit(5922)
    }
}
