/*
 * Interface with two callbacks: one reports that a motor operation is loading, the other reports
 * its finish with an error code.
 */
package devicepreview.cruise

open interface MotorCallback {
    fun onLoading()
    fun onFinish(errorCode : Int)
}
