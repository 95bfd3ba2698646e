/*
 * Builds a new RnPluginManagerTask on every call. invoke forwards to create, so TaskRegistry can
 * register this object as the high-priority creator for task_init_rn_plugin_manager.
 */
package app.startup

import tracelog.MethodTrace

object InitRnPluginManagerTaskCreator : () -> StartupTask {

    fun create(): StartupTask {
        MethodTrace.enter(47321)
        val task = RnPluginManagerTask()
        MethodTrace.exit(47321)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47324)
        val task = create()
        MethodTrace.exit(47324)
        return task
    }

}
