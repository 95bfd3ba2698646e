/*
 * Builds a new RenameAppFileNameTask on every call. invoke forwards to create, and TaskRegistry
 * lists this object first in its post-grant map as task_rename_app_file_name.
 */
package app.startup

import tracelog.MethodTrace

object RenameAppFileNameTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(46870)
        val task = RenameAppFileNameTask()
        MethodTrace.exit(46870)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(46874)
        val task = create()
        MethodTrace.exit(46874)
        return task
    }

}
