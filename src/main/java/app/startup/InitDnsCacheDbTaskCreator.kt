/*
 * Builds a new InitDnsCacheDbTask on every call. invoke forwards to create, and TaskRegistry lists
 * this object first in its high-priority map as task_init_dns_cache_db.
 */
package app.startup

import tracelog.MethodTrace

object InitDnsCacheDbTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47116)
        val task = InitDnsCacheDbTask()
        MethodTrace.exit(47116)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47117)
        val task = create()
        MethodTrace.exit(47117)
        return task
    }
}
