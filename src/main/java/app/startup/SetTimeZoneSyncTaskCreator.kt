/*
 * Builds a new SetTimeZoneSyncTask on every call. invoke forwards to create, so TaskRegistry can
 * register this object as the high-priority creator for task_set_time_zone_sync.
 */
package app.startup

import tracelog.MethodTrace

object SetTimeZoneSyncTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47146)
        val task = SetTimeZoneSyncTask()
        MethodTrace.exit(47146)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47147)
        val task = create()
        MethodTrace.exit(47147)
        return task
    }
}
