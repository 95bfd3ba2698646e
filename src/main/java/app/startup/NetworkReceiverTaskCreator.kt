/*
 * Builds a new InitNetworkReceiverTask on every call. invoke forwards to create, so TaskRegistry
 * can register this object as the post-grant creator for task_init_network_receiver.
 */
package app.startup

import tracelog.MethodTrace

object NetworkReceiverTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(46889)
        val task = InitNetworkReceiverTask()
        MethodTrace.exit(46889)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(46894)
        val task = create()
        MethodTrace.exit(46894)
        return task
    }
}
