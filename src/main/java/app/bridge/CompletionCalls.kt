package app.bridge

import app.resources4.BridgeNativeSystemMethod

/** The receiver form of the bridge's completion call (message2.MessageBridge): answered on the main thread. */
fun ((String) -> Unit).callCompletion(result: String) = BridgeNativeSystemMethod.callCompletion(this, result)
