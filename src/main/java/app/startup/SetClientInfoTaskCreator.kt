/*
 * Builds a new SetClientInfoTask on every call. invoke forwards to create, and TaskRegistry maps
 * task_set_client_info to this object at high priority.
 */
package app.startup

import tracelog.MethodTrace

object SetClientInfoTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47132)
        val task = SetClientInfoTask()
        MethodTrace.exit(47132)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47135)
        val task = create()
        MethodTrace.exit(47135)
        return task
    }
}
