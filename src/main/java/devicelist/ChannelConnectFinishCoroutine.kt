package devicelist

import app.callback2.SpeakerResultListener
import tracelog.MethodTrace

/**
 * This passes the final connect result to the listener unchanged.
 */
private fun channelConnectFinishCoroutine(listener: SpeakerResultListener, err: Int) {
    MethodTrace.enter(11910)
    listener.onFinish(err)
    MethodTrace.exit(11910)
}
