/*
 * Builds a new TerminalInfoTask on every call. invoke forwards to create, and TaskRegistry maps
 * task_post_terminal_info to this object after the grant.
 */
package app.startup

import tracelog.MethodTrace

object PostTerminalInfoTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47086)
        val task = TerminalInfoTask()
        MethodTrace.exit(47086)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47089)
        val task = create()
        MethodTrace.exit(47089)
        return task
    }
}
