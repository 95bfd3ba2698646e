package r4

/** Stand-in (see Task.kt): makes the task registered under a name. */
interface TaskCreator {
    fun createTask(taskName: String): Task
}
