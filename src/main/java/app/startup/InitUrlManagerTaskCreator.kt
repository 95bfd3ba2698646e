/*
 * Builds a new UrlManagerTask on every call. invoke forwards to create, and TaskRegistry maps
 * task_init_url_manager to this object at high priority.
 */
package app.startup

import tracelog.MethodTrace

object InitUrlManagerTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47282)
        val task = UrlManagerTask()
        MethodTrace.exit(47282)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47284)
        val task = create()
        MethodTrace.exit(47284)
        return task
    }
}
