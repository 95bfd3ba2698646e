/*
 * Builds a new InitNetworkTask on every call. invoke forwards to create, and TaskRegistry maps
 * task_init_network to this object at high priority.
 */
package app.startup

import tracelog.MethodTrace

object InitNetworkTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47254)
        val task = InitNetworkTask()
        MethodTrace.exit(47254)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47257)
        val task = create()
        MethodTrace.exit(47257)
        return task
    }
}
