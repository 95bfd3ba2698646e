/*
 * Clears the cell's retry state first, so the following playback refresh starts without it.
 */
package app.torbetix

import tracelog.MethodTrace

suspend fun BaseTorbeTixViewModel.retryPreviewCoroutine(cellIndex: Int) {
    MethodTrace.enter(13557)
    clearRetryState(cellIndex)
    refreshPlay()
    MethodTrace.exit(13557)
}
