/*
 * Builds a new InitCrashReportTask on every call. invoke forwards to create, and TaskRegistry maps
 * task_init_crash_report to this object in its post-grant group.
 */
package app.startup

import tracelog.MethodTrace

object CrashReportTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47034)
        val task = InitCrashReportTask()
        MethodTrace.exit(47034)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47037)
        val task = create()
        MethodTrace.exit(47037)
        return task
    }
}
