/*
 * Hands the final channel-connect error code to the listener on the caller's thread.
 */
package devicelist

import app.callback2.LoadCallback
import tracelog.MethodTrace

internal fun channelConnectFinishCoroutine(listener: LoadCallback, err: Int) {
    MethodTrace.enter(11910)
    listener.onFinish(err)
    MethodTrace.exit(11910)
}
