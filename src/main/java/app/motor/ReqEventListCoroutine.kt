package app.motor

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Releases the manager for the given request.
 */
fun PlaybackEventListManagerImpl.eventListMainBlock(requestId: Int) {
    MethodTrace.enter(4506)
    // Only the manager belonging to this requestId is released, so a newer request's manager is
    // left untouched.
    releaseManager(requestId)
    MethodTrace.exit(4506)
}

/**
 * Notifies the callback that the request has started and resets playback.
 */
fun PlaybackEventListManagerImpl.eventListRequestBlock(callback: ResponseCallback<Int>) {
    MethodTrace.enter(4525)
    // onRequest is called before resetPlayback, so the callback learns the request has started
    // before playback state is cleared.
    callback.onRequest()
    resetPlayback()
    MethodTrace.exit(4525)
}

fun PlaybackEventListManagerImpl.eventListDoneBlock(requestId: Int) {
    MethodTrace.enter(4538)
    releaseManager(requestId)
    MethodTrace.exit(4538)
}
