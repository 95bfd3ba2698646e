/*
 * Callback contract for a device's connect, error and disconnect events.
 */
package app.device.listener

interface DeviceListener {

    fun onConnected()

    fun onError()

    fun onDisconnected()
}
