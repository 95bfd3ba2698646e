/*
 * Builds a new DownloadLoginStatusTask on every call. invoke forwards to create, so TaskRegistry
 * can register this object as the post-grant creator for
 * task_register_download_login_status_change.
 */
package app.startup

import tracelog.MethodTrace

object RegisterDownloadLoginStatusChangeTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47064)
        val task = DownloadLoginStatusTask()
        MethodTrace.exit(47064)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47066)
        val task = create()
        MethodTrace.exit(47066)
        return task
    }

}
