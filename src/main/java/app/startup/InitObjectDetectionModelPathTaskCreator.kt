/*
 * Builds a new InitObjectDetectionModelPathTask on every call. invoke forwards to create, and
 * TaskRegistry lists this object last in its low-priority map as
 * task_init_object_detection_model_path.
 */
package app.startup

import tracelog.MethodTrace

object InitObjectDetectionModelPathTaskCreator : () -> StartupTask {

    fun create(): StartupTask {
        MethodTrace.enter(47410)
        val task = InitObjectDetectionModelPathTask()
        MethodTrace.exit(47410)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47413)
        val task = create()
        MethodTrace.exit(47413)
        return task
    }

}
