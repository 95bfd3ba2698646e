/*
 * Builds a new NtpTimeTask on every call. invoke forwards to create, and TaskRegistry uses this
 * object as the post-grant creator for task_get_ntp_time.
 */
package app.startup

import tracelog.MethodTrace

object GetNtpTimeTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47104)
        val task = NtpTimeTask()
        MethodTrace.exit(47104)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47107)
        val task = create()
        MethodTrace.exit(47107)
        return task
    }
}
