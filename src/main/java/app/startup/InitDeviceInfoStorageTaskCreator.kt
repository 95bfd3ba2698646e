/*
 * Builds a new InitDeviceInfoStorageTask on every call. invoke forwards to create, so TaskRegistry
 * can register this object as the high-priority creator for task_init_device_info_storage.
 */
package app.startup

import tracelog.MethodTrace

object InitDeviceInfoStorageTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47233)
        val task = InitDeviceInfoStorageTask()
        MethodTrace.exit(47233)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47235)
        val task = create()
        MethodTrace.exit(47235)
        return task
    }
}
