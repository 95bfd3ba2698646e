/*
 * Builds a new InitCellularRemindTask on every call. invoke forwards to create, which lets
 * TaskRegistry list this object first in its low-priority group as task_init_cellular_remind.
 */
package app.startup

import tracelog.MethodTrace

object InitCellularRemindTaskCreator : () -> StartupTask {

    fun create(): StartupTask {
        MethodTrace.enter(47339)
        val task = InitCellularRemindTask()
        MethodTrace.exit(47339)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47341)
        val task = create()
        MethodTrace.exit(47341)
        return task
    }

}
