package app.cloudstorage

import tracelog.MethodTrace

/** Completion handler for cloud storage call: extracts int code from pair and reports it. */
class ResultCodeHandler(
    private val onResult: (Int) -> Unit,
) : (Pair<Int, String>) -> Unit {
    override fun invoke(resp: Pair<Int, String>) {
        MethodTrace.enter(71004)
        // Only the code reaches the caller; the response body is dropped.
        onResult(resp.first)
        MethodTrace.exit(71004)
    }
}
