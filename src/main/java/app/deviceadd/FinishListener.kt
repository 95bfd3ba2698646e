/*
 * Callback interface whose one method receives an integer error code.
 */
package app.deviceadd

interface FinishListener {
    fun onFinish(errCode: Int)
}
