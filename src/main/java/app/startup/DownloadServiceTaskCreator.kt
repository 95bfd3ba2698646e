/*
 * Builds a new InitDownloadServiceTask on every call. invoke forwards to create, so TaskRegistry
 * can register this object under task_init_download_service among the post-grant tasks.
 */
package app.startup

import tracelog.MethodTrace

object DownloadServiceTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47004)
        val task = InitDownloadServiceTask()
        MethodTrace.exit(47004)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47007)
        val task = create()
        MethodTrace.exit(47007)
        return task
    }
}
