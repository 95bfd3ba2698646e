/*
 * Runs a blocking request on the IO dispatcher inside the caller's scope. A non-null result is
 * passed to the callback on the main dispatcher; a null result ends the job without calling back.
 */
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
        MethodTrace.enter(84935)
        MethodTrace.exit(84935)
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
        MethodTrace.enter(84922)

        // The returned Job is a child of scope and is cancelled with it. An exception thrown by
        // request is not caught here.
        val job = scope.launch(Dispatchers.IO) {
            MethodTrace.enter(84898)

            executeAndAwait(request)?.run {
                withContext(Dispatchers.Main) {
                    MethodTrace.enter(84878)
                    callback(this@run)
                    MethodTrace.exit(84878)
                }
            }

            MethodTrace.exit(84898)
        }

        MethodTrace.exit(84922)

        return job
    }

    /**
     * 执行数据库操作并等待
     * @param request 执行的数据库操作
     * @return T?
     */
    private suspend fun <T> executeAndAwait(request: () -> T?): T? {
        MethodTrace.enter(84934)

        // request runs right here on the IO thread and the continuation is resumed at once with
        // its value, so this returns the same as calling request directly.
        val data = suspendCoroutine<T?> { continuation ->
            continuation.resume(request())
        }

        MethodTrace.exit(84934)

        return data
    }

}
