/*
 * Registers the waited task's name on the anchor when built, and releases that anchor once this
 * waiter times out.
 */
package lock

import task.Task

/**
 * 以被等待任务的名字在锚点上登记的等待任务，超时时释放锚点
 */
class AnchorWaiter(wait: Task, lockableAnchor: LockableAnchor): Task(wait.taskName() + "_waiter", true) {
    val anchor = lockableAnchor.apply {
        register(wait.taskName())
    }

    override fun onTimeout(name: String) {
        anchor.release()
    }

    fun isAnchored() = anchor.isAnchored()
}
