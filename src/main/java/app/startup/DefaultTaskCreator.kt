/*
 * Builds a new DefaultStartupTask on every call. create keeps the narrow DefaultStartupTask type,
 * while invoke widens it to StartupTask for TaskRegistry's task_default entry.
 */
package app.startup

import tracelog.MethodTrace

object DefaultTaskCreator : () -> StartupTask {
    fun create(): DefaultStartupTask {
        MethodTrace.enter(46853)
        val task = DefaultStartupTask()
        MethodTrace.exit(46853)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(46856)
        val task = create()
        MethodTrace.exit(46856)
        return task
    }

}
