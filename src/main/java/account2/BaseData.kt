package account2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The scope AccountManager's own requests run in; they belong to no screen.
 */
object BaseData {
    val viewModelScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

/**
 * Runs [block] on IO and hands its result to [onResult] on this scope's dispatcher; the request
 * starts once [DispatchCatching.catch] names what gets a throwable from either.
 */
fun <T> CoroutineScope.launchAndDispatchCatching(block: suspend () -> T, onResult: (T) -> Unit) =
    DispatchCatching(this, block, onResult)

class DispatchCatching<T>(
    private val scope: CoroutineScope,
    private val block: suspend () -> T,
    private val onResult: (T) -> Unit
) {
    fun catch(onError: (Throwable) -> Unit): Job = scope.launch {
        try {
            onResult(withContext(Dispatchers.IO) { block() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }
}
