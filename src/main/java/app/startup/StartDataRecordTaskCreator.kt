/*
 * Builds a new StartDataRecordTask on every call. invoke forwards to create, so TaskRegistry can
 * register this object as the post-grant creator for task_start_data_record.
 */
package app.startup

import tracelog.MethodTrace

object StartDataRecordTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(46965)
        val task = StartDataRecordTask()
        MethodTrace.exit(46965)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(46967)
        val task = create()
        MethodTrace.exit(46967)
        return task
    }
}
