package coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers for Java callers, which cannot read Dispatchers' properties as such. */
object CoroutineDispatchers {
    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
