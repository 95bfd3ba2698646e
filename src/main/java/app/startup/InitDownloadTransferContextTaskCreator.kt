/*
 * Builds a new InitDownloadTransferContextTask on every call. invoke forwards to create, so
 * TaskRegistry can register this object as the high-priority creator for
 * task_init_download_transfer_context.
 */
package app.startup

import tracelog.MethodTrace

object InitDownloadTransferContextTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47269)
        val task = InitDownloadTransferContextTask()
        MethodTrace.exit(47269)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47271)
        val task = create()
        MethodTrace.exit(47271)
        return task
    }
}
