/*
 * Builds a new InitHomeReceiverTask on every call. invoke forwards to create, and TaskRegistry
 * maps task_init_home_receiver to this object after the grant.
 */
package app.startup

import tracelog.MethodTrace

object HomeReceiverTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(46914)
        val task = InitHomeReceiverTask()
        MethodTrace.exit(46914)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(46916)
        val task = create()
        MethodTrace.exit(46916)
        return task
    }
}
