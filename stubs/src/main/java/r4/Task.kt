package r4

/**
 * Stand-in for the task class of the startup-task library whose shortened names (r4.*) the app's
 * startup code imports; no registry serves that library. A task has an id and says whether it may
 * run off the caller's thread; the app's StartupTaskConfig runs it.
 */
abstract class Task(val id: String, val isAsyncTask: Boolean) {
    abstract fun run(name: String)
}
