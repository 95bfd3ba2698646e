/*
 * Reports an operation as loading, and its end with an integer error code and a message.
 */
package app.deviceadd

interface FinishCallback {

    fun onLoading()

    fun onFinish(errorCode: Int, errorMessage: String)

}
