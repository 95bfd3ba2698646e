package app.startup

import app.nav.RouteFiles
import com.jaltatia.tplibcomm.app.BaseApplication
import launch.datarecord.ChannelPlayerRatio
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs TaskRegistry's task groups: high priority at application start, low priority after them,
 * the rest once the user has granted the agreement. A task that is not async runs on the caller's
 * thread, in registry order; async ones run on a worker. The high-priority tasks are the anchors:
 * the caller waits for all of them before it goes on.
 */
object StartupTaskConfig {
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "startup-tasks") }

    /** The router comes up first: tasks and the boot screen navigate through it. */
    fun runHighPriorityTasks() {
        RouteFiles.init(BaseApplication.instance)
        runTasks(TaskRegistry.tasksPriorityHighNames, true)
    }

    fun runLowPriorityTasks() = runTasks(TaskRegistry.tasksPriorityLowNames, false)

    fun runAfterGrantedTasks() = runTasks(TaskRegistry.tasksAfterGrantedNames, false)

    /** Whether the task is an anchor, one the application start waits for. */
    fun isKnownTask(name: String): Boolean = name in TaskRegistry.tasksPriorityHighNames

    /** Whether a phase has recorded as many tasks as it holds, so that it can be reported. */
    fun hasTaskCount(phase: ChannelPlayerRatio, recorded: Int): Boolean {
        val names = when (phase) {
            ChannelPlayerRatio.TaskHighPriority -> TaskRegistry.tasksPriorityHighNames
            ChannelPlayerRatio.TaskLowPriority -> TaskRegistry.tasksPriorityLowNames
            ChannelPlayerRatio.TaskAfterGranted -> TaskRegistry.tasksAfterGrantedNames
            else -> return false
        }
        return recorded >= names.size
    }

    fun getTaskPriority(name: String): ChannelPlayerRatio = when (name) {
        in TaskRegistry.tasksPriorityHighNames -> ChannelPlayerRatio.TaskHighPriority
        in TaskRegistry.tasksPriorityLowNames -> ChannelPlayerRatio.TaskLowPriority
        in TaskRegistry.tasksAfterGrantedNames -> ChannelPlayerRatio.TaskAfterGranted
        else -> ChannelPlayerRatio.INVALID
    }

    /** The record name of a task: its name without the "task_" prefix. */
    fun taskDisplayName(name: String): String = name.removePrefix("task_")

    private fun runTasks(names: Set<String>, wait: Boolean) {
        val pending = ArrayList<Future<*>>()
        for (name in names) {
            val task = TaskRegistry.createTask(name)
            val job = Runnable { task.run(name) }
            if (task.isAsyncTask) pending.add(worker.submit(job)) else job.run()
        }
        if (wait) pending.forEach { it.get() }
    }
}
