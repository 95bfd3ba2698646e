/*
 * Builds a new InitBridgeWebViewTask on every call. invoke forwards to create, which lets
 * TaskRegistry list this object as the post-grant creator for task_init_bridge_web_view.
 */
package app.startup

import tracelog.MethodTrace

object BridgeWebViewTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(46948)
        val task = InitBridgeWebViewTask()
        MethodTrace.exit(46948)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(46951)
        val task = create()
        MethodTrace.exit(46951)
        return task
    }
}
