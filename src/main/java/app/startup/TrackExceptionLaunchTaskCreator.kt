/*
 * Builds a new TrackExceptionLaunchTask on every call. invoke forwards to create, so TaskRegistry
 * can register this object as the post-grant creator for task_track_exception_launch.
 */
package app.startup

import tracelog.MethodTrace

object TrackExceptionLaunchTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47049)
        val task = TrackExceptionLaunchTask()
        MethodTrace.exit(47049)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47051)
        val task = create()
        MethodTrace.exit(47051)
        return task
    }
}
