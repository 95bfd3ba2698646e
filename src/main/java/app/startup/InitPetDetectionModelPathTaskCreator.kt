/*
 * Builds a new InitPetDetectionModelPathTask on every call. invoke forwards to create, so
 * TaskRegistry can register this object as the low-priority creator for
 * task_init_pet_detection_model_path.
 */
package app.startup

import tracelog.MethodTrace

object InitPetDetectionModelPathTaskCreator : () -> StartupTask {

    fun create(): StartupTask {
        MethodTrace.enter(47404)
        val task = InitPetDetectionModelPathTask()
        MethodTrace.exit(47404)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47405)
        val task = create()
        MethodTrace.exit(47405)
        return task
    }

}
