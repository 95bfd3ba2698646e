/*
 * Builds a new InitNotificationManagerTask on every call. invoke forwards to create, so
 * TaskRegistry can register this object as the high-priority creator for
 * task_init_notification_manager.
 */
package app.startup

import tracelog.MethodTrace

object InitNotificationManagerTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47301)
        val task = InitNotificationManagerTask()
        MethodTrace.exit(47301)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47303)
        val task = create()
        MethodTrace.exit(47303)
        return task
    }
}
