/*
 * Builds a new StitchCachePathTask on every call. invoke forwards to create, and TaskRegistry
 * lists this object last in its high-priority map as task_init_stitch_cache_path.
 */
package app.startup

import tracelog.MethodTrace

object InitStitchCachePathTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47213)
        val task = StitchCachePathTask()
        MethodTrace.exit(47213)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47215)
        val task = create()
        MethodTrace.exit(47215)
        return task
    }
}
