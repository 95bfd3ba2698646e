/*
 * Builds a new AlbumManagerTask on every call. invoke forwards to create, so TaskRegistry can
 * register this object as the low-priority creator for task_init_album_manager.
 */
package app.startup

import tracelog.MethodTrace

object InitAlbumManagerTaskCreator : () -> StartupTask {

    fun create(): StartupTask {
        MethodTrace.enter(47356)
        val task = AlbumManagerTask()
        MethodTrace.exit(47356)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47359)
        val task = create()
        MethodTrace.exit(47359)
        return task
    }

}
