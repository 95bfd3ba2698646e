package app.cloudstorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * @param list Object List
 * @param batchSize request in batch size
 * @param onComplete called after all batches are done
 * @param worker request sent for each non-empty batch
 * @param callback receives each batch's response on the caller's context
 */
suspend fun <T,R> CoroutineScope.sendInBatchesCoroutine(
                                                    list: List<T>,
                                                    batchSize: Int,
                                                    onComplete: () -> Unit,
                                                    worker: suspend (List<T>) -> R?,
                                                    callback: (R?) -> Unit
) {
    MethodTrace.enter(69240)
    // chunked throws if batchSize is zero or negative; an empty list yields no batches, so only
    // onComplete runs.
    val batches: List<List<T>> = list.chunked(batchSize)

    // Captured before launching so each callback runs back on the caller's context, not on IO.
    val continuation = coroutineContext

    // all batches run in parallel; wait for every one of them
    supervisorScope {

        batches.forEach {
            launch(Dispatchers.IO) {
                // chunked never yields empty chunks, so this guard does not fire for lists it
                // produces.
                if (it.isEmpty()) return@launch
                val res = worker(it)
                withContext(continuation) {
                    callback(res)
                }
            }
        }
    }

    // Runs only after supervisorScope has waited for every launched batch, even ones that failed.
    onComplete()
    MethodTrace.exit(69240)
}
