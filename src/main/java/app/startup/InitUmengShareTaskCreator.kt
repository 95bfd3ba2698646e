/*
 * Builds a new UmengShareTask on every call. invoke forwards to create, and TaskRegistry maps
 * task_init_umeng_share to this object at low priority.
 */
package app.startup

import tracelog.MethodTrace

object InitUmengShareTaskCreator : () -> StartupTask {

    fun create(): StartupTask {
        MethodTrace.enter(47389)
        val task = UmengShareTask()
        MethodTrace.exit(47389)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47393)
        val task = create()
        MethodTrace.exit(47393)
        return task
    }
}
