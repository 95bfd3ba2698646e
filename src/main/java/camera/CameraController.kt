/*
 * Common contract for both camera back ends; resume defaults to doing nothing.
 */
package camera

interface CameraController {

    fun resume() {}

    fun startCamera(front: Boolean?)
    fun switchCamera()
    fun setListener(listener: CameraListener)

    fun stopCamera(destroyed: Boolean = false)

}
