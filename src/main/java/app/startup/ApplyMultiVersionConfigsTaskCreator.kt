/*
 * Builds a new MultiVersionConfigTask on every call. invoke forwards to create, so TaskRegistry
 * can use this object as the high-priority creator for task_apply_multi_version_configs.
 */
package app.startup

import tracelog.MethodTrace

object ApplyMultiVersionConfigsTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47178)
        val task = MultiVersionConfigTask()
        MethodTrace.exit(47178)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47181)
        val task = create()
        MethodTrace.exit(47181)
        return task
    }
}
