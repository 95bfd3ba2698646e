/*
 * Builds a new TplogInitTask on every call. invoke forwards to create, and TaskRegistry maps
 * task_init_tplog to this object at high priority.
 */
package app.startup

import tracelog.MethodTrace

object InitTplogTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47296)
        val task = TplogInitTask()
        MethodTrace.exit(47296)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47300)
        val task = create()
        MethodTrace.exit(47300)
        return task
    }
}
