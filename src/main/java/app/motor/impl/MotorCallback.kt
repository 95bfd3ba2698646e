/*
 * Loading and finished-with-code notifications for each motor request.
 */
package app.motor.impl

interface MotorCallback {
    fun onLoading()
    fun onFinish(code: Int)
}
