/*
 * Builds a new TpwlogTask on every call. invoke forwards to create, and TaskRegistry maps
 * task_init_tpwlog to this object at high priority.
 */
package app.startup

import tracelog.MethodTrace

object InitTpwlogTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47164)
        val task = TpwlogTask()
        MethodTrace.exit(47164)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47166)
        val task = create()
        MethodTrace.exit(47166)
        return task
    }
}
