/*
 * Forwards the given code to the listener's onErrorCode and does nothing else.
 */
package devicesetting

import tracelog.MethodTrace

suspend fun formatProgressCoroutine(callback: DevResponseListener, what: Int) {
    MethodTrace.enter(89339)
    callback.onErrorCode(what)
    MethodTrace.exit(89339)
}
