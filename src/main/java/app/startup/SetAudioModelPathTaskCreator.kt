/*
 * Builds a new SetAudioModelPathTask on every call. invoke forwards to create, so TaskRegistry can
 * register this object as the low-priority creator for task_set_audio_model_path.
 */
package app.startup

import tracelog.MethodTrace

object SetAudioModelPathTaskCreator : () -> StartupTask {
    fun create(): StartupTask {
        MethodTrace.enter(47376)
        val task = SetAudioModelPathTask()
        MethodTrace.exit(47376)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47379)
        val task = create()
        MethodTrace.exit(47379)
        return task
    }
}
