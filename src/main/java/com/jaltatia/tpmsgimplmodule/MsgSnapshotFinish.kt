/*
 * Reports completion by calling onFinish on the supplied MessageCallback, between trace markers.
 */
package com.jaltatia.tpmsgimplmodule

import app.devmsg.ops.MessageCallback
import tracelog.MethodTrace

private fun msgSnapshotFinish(messageCallback: MessageCallback) {
    MethodTrace.enter(5831)
    messageCallback.onFinish()
    MethodTrace.exit(5831)

}
