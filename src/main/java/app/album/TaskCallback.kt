/*
 * Receives a total and progress count, then a completion signal, from running work.
 */
package app.album

interface TaskCallback {
    fun onUpdate(total: Int, progress: Int)
    fun onComplete()
}
