/*
 * Builds a new InitPipeManagerTask on every call. invoke forwards to create, so TaskRegistry can
 * register this object as the high-priority creator for task_init_pipe_manager.
 */
package app.startup

import tracelog.MethodTrace

object InitPipeManagerTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47196)
        val task = InitPipeManagerTask()
        MethodTrace.exit(47196)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47198)
        val task = create()
        MethodTrace.exit(47198)
        return task
    }
}
