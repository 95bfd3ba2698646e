/*
 * Declares a single-method listener that receives one integer value.
 */
package devicesetting

interface FinishListener {
    fun onFinish(integer: Int)
}
