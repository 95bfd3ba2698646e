/*
 * Builds a new RouterRepositoryTask on every call. invoke forwards to create, so TaskRegistry can
 * register this object as the high-priority creator for task_init_router_repository.
 */
package app.startup

import tracelog.MethodTrace

object InitRouterRepositoryTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47316)
        val task = RouterRepositoryTask()
        MethodTrace.exit(47316)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47320)
        val task = create()
        MethodTrace.exit(47320)
        return task
    }

}
