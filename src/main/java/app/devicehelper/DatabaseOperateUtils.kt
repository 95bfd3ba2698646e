package app.devicehelper

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object DatabaseOperateUtils {

    init {
        MethodTrace.v(84935)
        MethodTrace.y(84935)
    }

    /**
     * 在后台执行数据库操作，结果非空时在主线程回调
     * @param scope CoroutineScope
     * @param request Function0<T> 执行的数据库操作方法
     * @param callback Function1<T?, Unit> 执行结果回调
     * @return Job
     */
    fun <T> databaseOperateExecute(
        scope: CoroutineScope,
        request: () -> T?,
        callback: (data: T?) -> Unit
    ): Job {
        MethodTrace.v(84922)

        // The request runs on the IO dispatcher and the callback on Main; cancelling the returned
        // Job or its scope stops the callback from being delivered.
        val job = scope.launch(Dispatchers.IO) {
            MethodTrace.v(84898)

            // A null result skips the callback entirely, so callback is never invoked with null
            // despite its nullable parameter type.
            executeAndAwait(request)?.run {
                withContext(Dispatchers.Main) {
                    MethodTrace.v(84878)
                    callback(this@run)
                    MethodTrace.y(84878)
                }
            }

            MethodTrace.y(84898)
        }

        MethodTrace.y(84922)

        return job
    }

    /**
     * 执行数据库操作并等待
     * @param request 执行的数据库操作
     * @return T?
     */
    private suspend fun <T> executeAndAwait(request: () -> T?): T? {
        MethodTrace.v(84934)

        // The request runs synchronously inside suspendCoroutine on the calling IO thread; an
        // exception from it propagates out of the launched coroutine.
        val data = suspendCoroutine<T?> { continuation ->
            continuation.resume(request())
        }

        MethodTrace.y(84934)

        return data
    }

}
