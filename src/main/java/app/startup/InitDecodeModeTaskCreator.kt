/*
 * Builds a new InitDecodeModeTask on every call. invoke forwards to create, so TaskRegistry can
 * register this object as the low-priority creator for task_init_decode_mode.
 */
package app.startup

import tracelog.MethodTrace

object InitDecodeModeTaskCreator : () -> StartupTask {

    fun create(): StartupTask {
        MethodTrace.enter(47347)
        val task = InitDecodeModeTask()
        MethodTrace.exit(47347)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47349)
        val task = create()
        MethodTrace.exit(47349)
        return task
    }

}
