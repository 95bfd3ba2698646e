/*
 * Reports a move-devices result. The code sent is the value the shared IntRef holds at call time,
 * while the message is looked up from the separate errorCode argument, and the result string is
 * empty.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext

import app.async.ResponseCallback

import tracelog.MethodTrace

import kotlin.jvm.internal.Ref

/**
 * @ClassName: MoveDevicesCallbackJob
 * @Description: move devices callback response
 *
 */
internal fun moveDevicesCallbackJob(
    callback: ResponseCallback<String>,
    errorCodeCallback: Ref.IntRef,
    errorCode: Int
) {
    MethodTrace.enter(8600)
    callback.callback(errorCodeCallback.element, "", TPNetworkContext.getErrorMessage(errorCode))
    MethodTrace.exit(8600)
}
