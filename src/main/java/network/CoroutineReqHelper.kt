package network

import android.util.Log
import app.async.RequestExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Launches a cloud request (a block that answers the server's code and body) in a scope and hands
 * the answer on, logging a failed request before its error handler runs.
 */
object CoroutineReqHelper {

    private const val TAG = "CoroutineReqHelper"

    fun launchReqWithLog(
        scope: CoroutineScope,
        loadBlock: suspend () -> Pair<Int, String>,
        onError: (Throwable) -> Unit = {},
        callback: (Pair<Int, String>) -> Unit
    ): Job {
        return RequestExecutor.executeSingleRequestWithScope(
            tag = TAG,
            scope = scope,
            request = loadBlock,
            onSuccess = callback,
            onException = {
                Log.e(TAG, "request failed: $it")
                onError(it)
            }
        )
    }
}
