/*
 * Groups tasks between a startTask and an endTask, both of which must be assigned before start,
 * reset or adding tasks. Starting the group starts only startTask. Added tasks are attached to the
 * start or end task, and reset resets the group and then both ends. TaskCache creates each named
 * task once and returns the same instance after that.
 */
package taskgroup

import task.Task2
import task.TaskCreator

class ChainedTask protected constructor() : Task2(null, false) {
  open class TaskCache constructor(private val taskCreator: TaskCreator) {
    
    private val tasksByName: MutableMap<String, Task2> = mutableMapOf()

    @Synchronized
    fun getOrCreateTask(name: String?): Task2 =
      tasksByName[name] ?: taskCreator.createTask(name!!).also {
        tasksByName[name] = it
      }
  }

  lateinit var startTask: Task2
  lateinit var endTask: Task2


  override fun setName(name: String) {
    // The group does not keep a name of its own.
  }


  @Synchronized
  override fun start() {
    startTask.start()
  }

  override fun addToEndTask(task: Task2) {
    endTask.addToEndTask(task)
  }

  override fun addToStartTask(task: Task2) {
    startTask.addToStartTask(task)
  }

  override fun reset() {
    super.reset()
    endTask.reset()
    startTask.reset()
  }
}
