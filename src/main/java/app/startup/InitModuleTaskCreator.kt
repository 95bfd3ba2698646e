/*
 * Builds a new InitModuleTask on every call. invoke forwards to create, and TaskRegistry maps
 * task_init_module to this object in its post-grant group.
 */
package app.startup

import tracelog.MethodTrace

object InitModuleTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(46980)
        val task = InitModuleTask()
        MethodTrace.exit(46980)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(46984)
        val task = create()
        MethodTrace.exit(46984)
        return task
    }
}
