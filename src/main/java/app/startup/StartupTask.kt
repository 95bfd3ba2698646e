package app.startup

import android.app.Application
import com.jaltatia.tplibcomm.app.BaseApplication
import launch.datarecord.AppLaunchDataRecordFactory
import r4.Task

/**
 * A task of TaskRegistry: [perform] does its work; the launch record times it under its phase.
 */
abstract class StartupTask(name: String, async: Boolean) : Task(name, async) {

    /** The log tag the tasks write under: the task's class name. */
    val TAG: String = javaClass.simpleName

    val application: Application
        get() = BaseApplication.instance

    abstract fun perform(name: String)

    override fun run(name: String) {
        AppLaunchDataRecordFactory.onTaskStart(name, System.currentTimeMillis(), isAsyncTask)
        perform(name)
        AppLaunchDataRecordFactory.getPhaseRecorder(StartupTaskConfig.getTaskPriority(name))
            .finishRecord(StartupTaskConfig.taskDisplayName(name), System.currentTimeMillis())
    }
}

/** The task for a name that has no work of its own. */
class DefaultStartupTask : StartupTask("task_default", false) {
    override fun perform(name: String) {}
}
